/*
 * Checks MasterFacade's query methods on three masters seeded once for tenant 13: q-apple with 10
 * and active, q-banana with 20 and inactive, q-cherry with 30 and active with one detail. Each
 * test logs in to the same tenant again, so tenant filtering keeps other tests' masters out of the
 * counts. The helpers build equality filters, map results to names and create the seeded masters.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.app.CategoryEntity;
import br.com.pelveria.app.CategoryFacade;
import br.com.pelveria.app.CategorySearch;
import br.com.pelveria.app.MasterEntity;
import br.com.pelveria.app.MasterFacade;
import br.com.pelveria.jpa.param.MapParamValueBuilder;
import br.com.pelveria.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.util.JpaUtils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Root;

import org.hibernate.Hibernate;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** count, exists, find, the searchAllFilter forms, unique searches, aggregate, JPQL, ClientJpaql and the code lookup. */
class QueryApiTest {

	private static final long TENANT = 13;
	/**
	 * Id of q-cherry, the only seeded master with a detail, used by the fetch graph and criteria
	 * checks.
	 */
	private static Long cherry;
	private final MasterFacade facade = Cdi.get(MasterFacade.class);

	@BeforeAll
	static void seed() {
		// @BeforeAll runs before any per-test login, so the seed opens a session of its own.
		Cdi.login(TENANT, 7);
		MasterFacade facade = Cdi.get(MasterFacade.class);
		facade.insert(master("q-apple", 10, true));
		facade.insert(master("q-banana", 20, false));
		cherry = facade.insert(master("q-cherry", 30, true).add("q1", "a")).getId();
	}

	@BeforeEach
	void login() {
		Cdi.login(TENANT, 7);
	}

	@Test
	void countExistsAndFind() {
		assertEquals(3, facade.count());
		ParamFieldValues banana = equal("name", "q-banana");
		assertEquals(1, facade.countFilter(banana));
		assertTrue(facade.existsFilter(banana));
		// Only q-banana matches, so both the plain and the unique checks hold.
		assertTrue(facade.existsUniqueFilter(banana));
		assertTrue(facade.existsFilter("active", true));
		assertFalse(facade.existsUniqueFilter("active", true), "two rows are not unique");
		assertEquals(3, facade.countFilter(equal("cpf", null)), "equal to null is IS NULL");
		MasterEntity found = facade.findWithFetchGraph(cherry, "master.details");
		assertTrue(Hibernate.isInitialized(found.getDetails()));
	}

	@Test
	void theSearchFormsBindTheirValuesAsParameters() {
		assertEquals(List.of("q-apple"), names(facade.searchAllFilter("name", "q-apple")));
		// With false the comparison ignores case and finds q-apple; with true it does not.
		assertEquals(List.of("q-apple"), names(facade.searchAllFilter("name", "Q-APPLE", false)));
		assertEquals(List.of(), names(facade.searchAllFilter("name", "Q-APPLE", true)));
		// The quote in the value does not alter the query, since values are bound as parameters,
		// and no name equals that text.
		assertEquals(List.of(), names(facade.searchAllFilter("name", "q-apple' OR '1'='1")));
		// The active rows are q-apple and q-cherry, and descending order by name puts q-cherry
		// first.
		assertEquals(List.of("q-cherry", "q-apple"), names(facade.searchAllFilter(equal("active", true), FieldOrder.desc("name"))));
		// Amounts 10, 20 and 30 give this ascending order.
		assertEquals(List.of("q-apple", "q-banana", "q-cherry"), names(facade.searchAllOrderBy(FieldOrder.asc("amount"))));
	}

	@Test
	void uniqueSearchAndAggregate() {
		// compareTo rather than equals, because BigDecimal equals also compares scale.
		assertEquals(0, new BigDecimal("30").compareTo(facade.searchUniqueFilter("name", "q-cherry").getAmount()));
		Cdi.fails(NoResultException.class, () -> facade.searchUniqueFilter("name", "q-none"));
		// Two active rows make a unique search fail.
		Cdi.fails(NonUniqueResultException.class, () -> facade.searchUniqueFilter("active", true));
		String alias = JpaUtils.aliasEntity(MasterEntity.class);
		// The expressions must use the alias the facade gives MasterEntity, hence
		// JpaUtils.aliasEntity; the active rows sum 10 + 30 = 40 and count 2.
		Object[] result = facade.aggregate(new String[] { "SUM(" + alias + ".amount)", "COUNT(" + alias + ")" }, equal("active", true));
		assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) result[0]));
		assertEquals(2L, result[1]);
		assertEquals(2L, facade.aggregate(new String[] { "COUNT(" + alias + ")" }, equal("active", true))[0]);

		CriteriaBuilder builder = Cdi.get(EntityManager.class).getCriteriaBuilder();
		Root<MasterEntity> root = builder.createQuery(MasterEntity.class).from(MasterEntity.class);
		// The root takes the facade's alias so that a criteria predicate built on it can serve as
		// the filter.
		root.alias(alias);
		assertEquals(cherry, facade.searchUniqueFilter(builder.equal(root.get("name"), "q-cherry")).getId());
	}

	@Test
	void jpqlAndTheFluentClient() {
		// Amounts above 15 are 20 and 30; the query fixes no order, so the names are sorted before
		// comparing.
		Collection<MasterEntity> dear = facade.searchWithJpaqlResultList("SELECT m FROM MasterEntity m WHERE m.amount > :min",
				MapParamValueBuilder.newInstance().add("min", new BigDecimal("15")).build());
		assertEquals(List.of("q-banana", "q-cherry"), names(dear).stream().sorted().collect(Collectors.toList()));
		assertEquals(List.of("q-apple"), names(facade.clientJpaql().where().equalsTo("active", true).and()
				.equalsTo("name", "q-apple").collect().list()));
		assertTrue(facade.clientJpaql().where().equalsTo("name", "q-banana").collect().exists());
		assertFalse(facade.clientJpaql().where().equalsTo("name", "q-none").collect().exists());
	}

	@Test
	void theLookupFindsACodeOrItsDigitsAndGivesTheSearchBack() {
		CategoryFacade categories = Cdi.get(CategoryFacade.class);
		// The code 123 is found from 1-2-3 through its digits, 999 matches nothing and gives null,
		// and the search passed in has no filters afterwards.
		CategoryEntity c = categories.insert(new CategoryEntity("123", "q-category"));
		CategorySearch search = Cdi.get(CategorySearch.class);
		assertEquals(c.getId(), categories.searchCodeLookup(search, "1-2-3").getId());
		assertNull(categories.searchCodeLookup(search, "999"));
		assertTrue(search.getFilters().isEmpty());
	}

	private static ParamFieldValues equal(String attribute, Object value) {
		// Equality filter on one MasterEntity attribute; a null value becomes IS NULL.
		return ParamFieldValueBuilder.newInstance(MasterEntity.class).addFieldValueEqual(attribute, value).build();
	}

	private static List<String> names(Collection<MasterEntity> masters) {
		return masters.stream().map(MasterEntity::getName).collect(Collectors.toList());
	}

	/**
	 * new BigDecimal(int) has scale 0, so 10 is stored as plain 10.
	 */
	private static MasterEntity master(String name, int amount, boolean active) {
		MasterEntity m = new MasterEntity(name);
		m.setAmount(new BigDecimal(amount));
		m.setActive(active);
		return m;
	}
}
