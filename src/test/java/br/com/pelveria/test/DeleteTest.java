/*
 * Checks both kinds of deletion through the facades as user 7 of tenant 19. A category row is
 * removed physically, while a master row is only marked in dh_exclusao together with its details.
 * A category still referenced by a master is refused, with a message naming both entities.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.pelveria.app.CategoryEntity;
import br.com.pelveria.app.CategoryFacade;
import br.com.pelveria.app.MasterEntity;
import br.com.pelveria.app.MasterFacade;
import br.com.pelveria.exception.DeleteException;
import br.com.pelveria.util.BundleUtils;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Physical and logical deletion, and the refusal to delete a referenced row. */
class DeleteTest {

	private final MasterFacade masters = Cdi.get(MasterFacade.class);
	private final CategoryFacade categories = Cdi.get(CategoryFacade.class);

	@BeforeEach
	void login() {
		Cdi.login(19, 7);
	}

	@Test
	void aPhysicalDeleteRemovesTheRow() {
		CategoryEntity c = categories.insert(new CategoryEntity("p1", "delete-physical"));
		categories.delete(c.getId());
		assertNull(categories.find(c.getId()));
	}

	@Test
	void aLogicalDeleteMarksTheRowAndItsDetailsAndListsThemNoMore() {
		MasterEntity m = masters.insert(new MasterEntity("delete-logical").add("x1", "a"));
		// The counts before and after the delete must differ by one, showing that the marked row
		// leaves the listing.
		long before = masters.count();
		masters.delete(m.getId());
		assertEquals(before - 1, masters.count());
		assertFalse(masters.existsFilter("name", "delete-logical"));
		// Native SQL does not apply the entity's @Where clause, so the marked rows can still be
		// read here; the join gives one row per detail, and this master has one.
		List<?> marks = Cdi.tx(em -> em.createNativeQuery("SELECT m.dh_exclusao AS master_mark, d.dh_exclusao AS detail_mark FROM tb_master m"
				+ " JOIN tb_detail d ON d.master_id = m.id WHERE m.id = :id").setParameter("id", m.getId()).getResultList());
		Object[] row = (Object[]) marks.get(0);
		assertNotNull(row[0], "master kept and marked");
		assertNotNull(row[1], "detail kept and marked");
	}

	@Test
	void aReferencedRowIsNotDeleted() {
		CategoryEntity c = categories.insert(new CategoryEntity("r1", "delete-referenced"));
		MasterEntity m = new MasterEntity("delete-referencing");
		m.setCategory(c);
		masters.insert(m);
		DeleteException ex = Cdi.fails(DeleteException.class, () -> categories.delete(c.getId()));
		// The message takes the label of the referenced entity first and then the label of the
		// referencing one.
		assertEquals(BundleUtils.messageBundle("message.registroComVinculoEncontradoEm",
				new Object[] { BundleUtils.messageBundle("label.category"), BundleUtils.messageBundle("label.master") }),
				ex.getMessage());
		// The refused delete leaves the category in place.
		assertNotNull(categories.find(c.getId()));
	}
}
