/*
 * Checks the search built from MasterEntity's annotations: which filters the form offers, how each
 * one narrows the query, and how ordering and paging work in the facade and the lazy data model.
 * Three masters are stored once under tenant 14, with amounts 10, 20 and 30 and dates on 10, 11
 * and 12 January 2020. Only s-beta and s-gamma are in the shared category. Each check takes a
 * fresh MasterSearch from the container and compares the names returned in the default order,
 * which starts with name.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.app.CategoryEntity;
import br.com.pelveria.app.CategoryFacade;
import br.com.pelveria.app.MasterEntity;
import br.com.pelveria.app.MasterFacade;
import br.com.pelveria.app.MasterSearch;
import br.com.pelveria.crud.action.LazyDataModelPaginator;
import br.com.pelveria.crud.search.IPaginator;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.primefaces.model.SortOrder;

/** The filter form built from the annotations, the filtered, ordered and paged query. */
class SearchTest {

	private static final long TENANT = 14;
	private static CategoryEntity category;
	private final MasterFacade facade = Cdi.get(MasterFacade.class);

	@BeforeAll
	static void seed() {
		Cdi.login(TENANT, 7);
		category = Cdi.get(CategoryFacade.class).insert(new CategoryEntity("s1", "search-category"));
		MasterFacade facade = Cdi.get(MasterFacade.class);
		facade.insert(master("s-alpha", 10, 10, 15, true, null));
		facade.insert(master("s-beta", 20, 11, 9, false, category));
		// s-gamma gets two details, which the minDetails filter at 2 relies on.
		facade.insert(master("s-gamma", 30, 12, 0, true, category).add("s1", "a").add("s2", "b"));
	}

	@BeforeEach
	void login() {
		Cdi.login(TENANT, 7);
	}

	@Test
	void theFormIsBuiltFromTheAnnotations() {
		MasterSearch search = Cdi.get(MasterSearch.class);
		assertTrue(search.getFilters().keySet().containsAll(
				List.of("name", "cpf", "amountFrom", "amountTo", "date", "category", "onlyActive", "minDetails", "amountRange")),
				search.getFilters().keySet().toString());
		// The message records that a field declared EQUAL is searched as CONTAINS on text.
		assertEquals(ConditionSearchType.CONTAINS, search.getFieldSearch("name").get().getCondition(), "EQUAL widened on text");
		assertEquals(ConditionSearchType.LARGER_EQUAL, search.getFieldSearch("amountFrom").get().getCondition());
		assertEquals("name", search.getListFieldOrder().get(0).getField());
	}

	@Test
	void eachFilterKindNarrowsTheRows() {
		// "ALP" matches s-alpha, so this CONTAINS match ignores case.
		assertEquals(List.of("s-alpha"), names(s -> s.setValue("name", "ALP")));
		assertEquals(List.of("s-alpha"), names(s -> s.setValue("cpf", "529.982.247-25")));
		assertEquals(List.of("s-beta"), names(s -> {
			// Only s-beta's amount of 20 falls between 15 and 25.
			s.setValue("amountFrom", new BigDecimal("15"));
			s.setValue("amountTo", new BigDecimal("25"));
		}));
		// The filter is midnight of day 10 and s-alpha is at 15:00 that day, so the match runs to
		// the day's end; s-beta at 09:00 on day 11 stays out.
		assertEquals(List.of("s-alpha"), names(s -> s.setValue("date", day(10, 0))), "the day's end is included");
		assertEquals(List.of("s-alpha", "s-gamma"), names(s -> s.setValue("onlyActive", true)));
		// false does not select inactive rows only: all three come back.
		assertEquals(List.of("s-alpha", "s-beta", "s-gamma"), names(s -> s.setValue("onlyActive", false)));
		assertEquals(List.of("s-beta", "s-gamma"), names(s -> s.setValue("category", category)));
		// Only s-gamma, with two details, reaches the minimum of 2.
		assertEquals(List.of("s-gamma"), names(s -> s.activeAndAddParamWhereJpa("minDetails", "minDetails", 2)));
		assertEquals(List.of("s-alpha", "s-beta", "s-gamma"), names(s -> {
			s.setValue("name", "ALP");
			// clearFilter drops the name value set just before, so every row returns.
			s.clearFilter();
		}));
		assertEquals(List.of("s-beta", "s-gamma"),
				names(s -> s.newSearchField(FieldType.NAME, "category.name", "CATEGORY").setCondition(ConditionSearchType.CONTAINS)));

		MasterSearch lookup = Cdi.get(MasterSearch.class);
		lookup.setCodeLookup("amount", new BigDecimal("20"));
		assertEquals(List.of("s-beta"), names(facade.searchAllFilter(lookup)));
		lookup.removeFilterLookup();
		assertEquals(3, facade.searchAllFilter(lookup).size(), "the lookup leaves the search");
	}

	@Test
	void theOrderAndThePagesFollowTheSearch() {
		MasterSearch search = Cdi.get(MasterSearch.class);
		search.clearFieldOrder();
		search.addFieldOrder(FieldOrder.desc("amount"));
		assertEquals(List.of("s-gamma", "s-beta", "s-alpha"), names(facade.searchAllFilter(search)));
		assertEquals(3, facade.countFilter(search));

		MasterSearch paged = Cdi.get(MasterSearch.class);
		paged.setMaxResults(2);
		paged.setFirst(10);
		IPaginator<?> page = facade.searchAllFilterWithPaginator(paged);
		// With 3 rows and pages of 2 the page starts are 0 and 2, so a start of 10 is moved to 2.
		assertEquals(2, page.getFirst(), "a start past the end goes to the last page");
		assertEquals(3, page.getTotal());
		assertEquals(List.of("s-gamma"), names(page.getLista()));
		paged.setMaxResults(1);
		paged.setFirst(3);
		// With pages of 1 the last start is 2, and a start equal to the total of 3 is moved back
		// to it.
		assertEquals(2, facade.searchAllFilterWithPaginator(paged).getFirst(), "a start at the total steps one page back");

		LazyDataModelPaginator<MasterEntity> model = facade.createDataModel(Cdi.get(MasterSearch.class));
		// The expected page is s-beta then s-alpha, amounts 20 and 10, while the fixed list at the
		// end, sorted the same way, yields s-gamma and s-beta.
		assertEquals(List.of("s-beta", "s-alpha"), names(model.load(0, 2, "amount", SortOrder.DESCENDING, Map.of())));
		assertEquals(3, model.getRowCount());
		// From offset 2 with no sort field, the third row in name order, s-gamma, comes back.
		assertEquals(List.of("s-gamma"), names(model.load(2, 2, null, SortOrder.UNSORTED, Map.of())));

		MasterSearch fixed = Cdi.get(MasterSearch.class);
		LazyDataModelPaginator<MasterEntity> list = new LazyDataModelPaginator<>(new ArrayList<>(facade.searchAllOrderBy(FieldOrder.asc("name"))), fixed);
		// Sorted whole by amount descending, the list is gamma, beta, alpha, and the page of 2 is
		// cut from that.
		assertEquals(List.of("s-gamma", "s-beta"), names(list.load(0, 2, "amount", SortOrder.DESCENDING, Map.of())),
				"a fixed list is sorted whole before its page is cut");
	}

	private List<String> names(Consumer<MasterSearch> filter) {
		MasterSearch search = Cdi.get(MasterSearch.class);
		filter.accept(search);
		return names(facade.searchAllFilter(search));
	}

	private static List<String> names(Collection<?> rows) {
		return rows.stream().map(r -> ((MasterEntity) r).getName()).collect(Collectors.toList());
	}

	private static Date day(int day, int hour) {
		// GregorianCalendar counts months from 0, so day(10, 15) is 15:00 on 10 January 2020 in
		// the default time zone.
		return new GregorianCalendar(2020, 0, day, hour, 0).getTime();
	}

	private static MasterEntity master(String name, int amount, int day, int hour, boolean active, CategoryEntity category) {
		MasterEntity m = new MasterEntity(name);
		m.setAmount(new BigDecimal(amount));
		m.setDate(day(day, hour));
		m.setActive(active);
		m.setCategory(category);
		// Only s-alpha gets a CPF, which the cpf filter check expects to find alone.
		if (name.equals("s-alpha")) {
			m.setCpf("529.982.247-25");
		}
		return m;
	}
}
