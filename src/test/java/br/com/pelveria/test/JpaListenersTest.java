/*
 * Checks the library's JPA listeners through the facades. The session tenant is stamped on inserts
 * and filters queries, and an insert missing the tenant or the user is refused. Each Envers
 * revision records the logged user, the sequence field is numbered per tenant, and each load of
 * CategoryEntity writes an access log row. Every test starts as user 7 of tenant 15 and may switch
 * sessions through Cdi.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.pelveria.app.CategoryEntity;
import br.com.pelveria.app.CategoryFacade;
import br.com.pelveria.app.MasterEntity;
import br.com.pelveria.app.MasterFacade;
import br.com.pelveria.app.RevisionInfo;
import br.com.pelveria.exception.MultiTenantException;
import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.BundleUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.envers.AuditReaderFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Tenant stamping and filtering, the audit user, the auto increment and the confidential log. */
class JpaListenersTest {

	private final MasterFacade masters = Cdi.get(MasterFacade.class);
	private final CategoryFacade categories = Cdi.get(CategoryFacade.class);

	@BeforeEach
	void login() {
		Cdi.login(15, 7);
	}

	@Test
	void theTenantIsStampedAndEveryQueryFilteredByIt() {
		assertEquals(15, masters.insert(new MasterEntity("tenant-a")).getMultiTenantId());
		MasterEntity explicit = new MasterEntity("tenant-b");
		// A tenant set explicitly is kept instead of the session's 15.
		explicit.setMultiTenantId(16);
		assertEquals(16, masters.insert(explicit).getMultiTenantId());

		// In tenant 16 only tenant-b is visible, though tenant-a sits in the same database.
		Cdi.login(16, 7);
		assertEquals(List.of("tenant-b"), masters.searchAll().stream().map(MasterEntity::getName).collect(Collectors.toList()));
		assertFalse(masters.existsFilter("name", "tenant-a"));
	}

	@Test
	void anInsertWithoutTenantIsRefused() {
		// A fresh session has neither tenant nor user; setting the user leaves only the tenant
		// missing.
		Cdi.newSession();
		Cdi.setUser(7);
		MultiTenantException ex = Cdi.fails(MultiTenantException.class, () -> masters.insert(new MasterEntity("tenant-none")));
		assertEquals(BundleUtils.messageBundle("message.multiTenantIdNaoAdicionadoSessao"), ex.getMessage());
	}

	@Test
	void theRevisionCarriesTheLoggedUserAndNeedsOne() {
		Cdi.setUser(42);
		CategoryEntity c = categories.insert(new CategoryEntity("a1", "audit-a"));
		Long user = Cdi.tx(em -> {
			// The first revision of the new category is the one its insert made, and that number
			// is the RevisionInfo id.
			Number revision = AuditReaderFactory.get(em).getRevisions(CategoryEntity.class, c.getId()).get(0);
			return em.find(RevisionInfo.class, revision.intValue()).getUser();
		});
		assertEquals(42L, user);

		// This time the tenant is set but no user is, so the insert is refused for lack of a user.
		Cdi.newSession();
		Cdi.get(MultiTenant.class).set(15L);
		ValidationException ex = Cdi.fails(ValidationException.class, () -> categories.insert(new CategoryEntity("a2", "audit-b")));
		assertEquals(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"), ex.getMessage());
	}

	@Test
	void theSequenceFieldIsFilledWithinTheTenant() {
		// A tenant of its own makes numbering start from empty: 1 and 2 are assigned, a given 10
		// is kept, and the next one gets 11, one above the highest.
		Cdi.login(17, 7);
		assertEquals(1L, masters.insert(new MasterEntity("auto-a")).getNumber());
		assertEquals(2L, masters.insert(new MasterEntity("auto-b")).getNumber());
		MasterEntity given = new MasterEntity("auto-c");
		given.setNumber(10L);
		assertEquals(10L, masters.insert(given).getNumber());
		MasterEntity last = masters.insert(new MasterEntity("auto-d"));
		assertEquals(11L, last.getNumber());
		// Deleting 11 is logical and keeps the row, so the next number is 12 rather than 11 again.
		masters.delete(last.getId());
		assertEquals(12L, masters.insert(new MasterEntity("auto-f")).getNumber(), "a logically excluded row keeps its number");
		// Tenant 18 starts its own sequence at 1.
		Cdi.login(18, 7);
		assertEquals(1L, masters.insert(new MasterEntity("auto-e")).getNumber());
	}

	@Test
	void eachLoadOfAConfidentialEntityIsLogged() {
		CategoryEntity c = categories.insert(new CategoryEntity("c1", "confidential-a"));
		// Two loads give two access log rows with action CONSULT for user 7.
		categories.find(c.getId());
		categories.find(c.getId());
		long logged = Cdi.tx(em -> em.createQuery("SELECT COUNT(a) FROM AccessLogEntity a WHERE a.entityId = :id"
				+ " AND a.entityName = 'CategoryEntity' AND a.user = 7 AND a.action = :action", Long.class)
				.setParameter("id", c.getId()).setParameter("action", ActionCrudType.CONSULT).getSingleResult());
		assertEquals(2, logged);
	}
}
