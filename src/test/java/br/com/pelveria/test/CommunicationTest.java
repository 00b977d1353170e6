/*
 * Sends messages through CommunicationFacade as user 7 of tenant 20. It checks that a stored
 * message ignores a given id, takes the session tenant, gets a link built from its own id and is
 * listed only for its addressee, and that an over-long title is refused.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import br.com.pelveria.crud.communication.CommunicationEntity;
import br.com.pelveria.crud.communication.CommunicationFacade;
import br.com.pelveria.crud.communication.CommunicationSearch;
import br.com.pelveria.crud.communication.MessageBuilder;
import br.com.pelveria.exception.ValidationException;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A message sent through CommunicationFacade and the list of its addressee. */
class CommunicationTest {

	private final CommunicationFacade facade = Cdi.get(CommunicationFacade.class);

	@BeforeEach
	void login() {
		Cdi.login(20, 7);
	}

	@Test
	void aMessageIsStoredWithItsOwnIdAndListedOnlyForItsAddressee() {
		// The id 999 set in the builder is not kept; the entity gets a generated id instead.
		CommunicationEntity sent = facade.insert(message("hello", 8L).id(999L).build());
		facade.insert(message("other", 9L).build());
		assertNotEquals(999L, sent.getId());
		assertEquals(20, sent.getMultiTenantId());
		// The link is built from the generated id, so it can only be checked after insert.
		assertEquals("../communication/communicationList.jsf?id=" + sent.getId(), sent.getLink());

		CommunicationSearch search = Cdi.get(CommunicationSearch.class);
		search.setValue("to", 8L);
		assertEquals(List.of("hello"), facade.searchAllFilter(search).stream()
				.map(c -> ((CommunicationEntity) c).getTitle()).collect(Collectors.toList()));

		// A 501-character title fails validation.
		Cdi.fails(ValidationException.class, () -> facade.insert(message("x".repeat(501), 8L).build()));
	}

	/**
	 * Every message shares type 1, code 5, the body and sender 7; only the title and the addressee
	 * vary.
	 */
	private static MessageBuilder message(String title, Long to) {
		return MessageBuilder.newInstance().type(1).code(5L).title(title).body("body").from(7L).to(to);
	}
}
