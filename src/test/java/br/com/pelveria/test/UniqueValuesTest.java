/*
 * Checks the exclusivity constraints on MasterEntity, CategoryEntity and master details through
 * the facades' insert and change, all under tenant 12. Every refused insert must throw
 * ExclusiveException. Two tests also check that its message ends with the field labels followed by
 * the bundle text, with a comma between labels when a combined key is refused.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.app.CategoryEntity;
import br.com.pelveria.app.CategoryFacade;
import br.com.pelveria.app.MasterEntity;
import br.com.pelveria.app.MasterFacade;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.util.BundleUtils;

import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** @PelveRiaValidExclusive and @PelveRiaValidExclusives among stored rows and among detail rows. */
class UniqueValuesTest {

	private final MasterFacade facade = Cdi.get(MasterFacade.class);

	@BeforeEach
	void login() {
		Cdi.login(12, 7);
	}

	@Test
	void aStoredValueIsRefusedWithTheBundleMessageButNotAgainstItself() {
		MasterEntity m = facade.insert(new MasterEntity("unique-a"));
		String message = Cdi.fails(ExclusiveException.class, () -> facade.insert(new MasterEntity("unique-a"))).getMessage();
		String text = BundleUtils.messageBundle("message.validacaoExclusivo");
		// The first condition makes sure the bundle key resolved to a text rather than coming back
		// as the key itself.
		assertTrue(!text.equals("message.validacaoExclusivo")
				&& message.endsWith(": " + BundleUtils.messageBundle("label.name") + " " + text), message);

		m.setCpf("52998224725");
		// The changed row keeps its own name, which must not count as a duplicate of itself.
		assertEquals("52998224725", facade.change(m).getCpf());
	}

	@Test
	void aMaskedValueMatchesItsStoredDigitsAndCaseMattersOnlyWhenSensitive() {
		MasterEntity m = new MasterEntity("unique-cpf-a");
		m.setCpf("111.444.777-35");
		facade.insert(m);
		MasterEntity other = new MasterEntity("unique-cpf-b");
		other.setCpf("11144477735");
		// The stored masked CPF and these bare digits are the same number, so they collide.
		Cdi.fails(ExclusiveException.class, () -> facade.insert(other));

		facade.insert(new MasterEntity("Unique-Case"));
		// Both master names differ only in case and both are stored, so case matters for that
		// name, while the category name below is compared without it.
		facade.insert(new MasterEntity("UNIQUE-CASE"));
		CategoryFacade categories = Cdi.get(CategoryFacade.class);
		categories.insert(new CategoryEntity("u1", "Unique-Case"));
		Cdi.fails(ExclusiveException.class, () -> categories.insert(new CategoryEntity("u2", "UNIQUE-CASE")));
	}

	@Test
	void aCombinedKeyIsRefusedOnlyWhenEveryAttributeMatches() {
		CategoryFacade categories = Cdi.get(CategoryFacade.class);
		CategoryEntity a = categories.insert(new CategoryEntity("k1", "unique-key-a"));
		CategoryEntity b = categories.insert(new CategoryEntity("k2", "unique-key-b"));
		// 1000 days after the epoch; the third row adds one day of 86,400,000 ms.
		Date day = new Date(86_400_000L * 1000);
		facade.insert(master("unique-key-1", a, day));
		facade.insert(master("unique-key-2", b, day));
		facade.insert(master("unique-key-3", a, new Date(day.getTime() + 86_400_000L)));
		// Category a and the first day are both taken by unique-key-1, while unique-key-2 and
		// unique-key-3 each differ in one attribute and pass.
		String message = Cdi.fails(ExclusiveException.class, () -> facade.insert(master("unique-key-4", a, day))).getMessage();
		assertTrue(message.endsWith(": " + BundleUtils.messageBundle("label.category") + ", "
				+ BundleUtils.messageBundle("label.date") + " " + BundleUtils.messageBundle("message.validacaoExclusivos")), message);
	}

	@Test
	void duplicateDetailsInMemoryAreRefused() {
		String message = Cdi.fails(ExclusiveException.class,
				() -> facade.insert(new MasterEntity("unique-detail-a").add("d1", "x").add("d1", "y"))).getMessage();
		// Two details with the same first argument d1 in one master.
		assertEquals(BundleUtils.messageBundle("label.codigoRepetido"), message);
		Cdi.fails(ExclusiveException.class,
				() -> facade.insert(new MasterEntity("unique-detail-b").add("d2", "x").add("d3", "x")));

		facade.insert(new MasterEntity("unique-detail-c").add("d4", "x"));
		facade.insert(new MasterEntity("unique-detail-d").add("d5", "x"));
		// d4 is already stored under unique-detail-c, so the first argument is checked against
		// stored rows too, while x repeated across masters c and d is accepted.
		Cdi.fails(ExclusiveException.class, () -> facade.insert(new MasterEntity("unique-detail-e").add("d4", "z")));
		// Null first arguments are not counted as duplicates of each other.
		facade.insert(new MasterEntity("unique-detail-f").add("d6", "x").add(null, "y").add(null, "z"));
	}

	private static MasterEntity master(String name, CategoryEntity category, Date date) {
		MasterEntity m = new MasterEntity(name);
		m.setCategory(category);
		m.setDate(date);
		return m;
	}
}
