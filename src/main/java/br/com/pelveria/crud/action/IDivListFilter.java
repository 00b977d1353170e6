/*
 * Gives the filter panel and the DataTable of a list view their shared behaviour. Most default
 * methods pass straight through to the ISearch object from getSearch(), so that object holds all
 * filter, row and ordering state. Implementers supply the search, the tab names and the code that
 * refills the data model.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.util.JsfUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.primefaces.component.datatable.DataTable;

public interface IDivListFilter<E> extends Serializable {

	List<String> getListTabFilter();

	default Integer maxNumberRowFilter(String tab) {
		return getSearch().maxRow(tab);
	}

	default List<FieldSearch> listFieldSearch(String tab, Integer row) {
		return getSearch().orderedRowColumn(tab, row);
	}

	default Map<String, FieldSearch> getFilters() {
		return getSearch().getFilters();
	}

	default Integer columnsFilter(String tab, Integer row) {
		return getSearch().columns(tab, row);
	}

	ISearch<E> getSearch();

	void fillDataModelList();

	/**
	 * Always adds an ascending order; for descending, build a FieldOrder and pass it to
	 * addFieldOrder.
	 */
	default void addAttributeOrder(String key) {
		getSearch().addFieldOrder(FieldOrder.asc(key));
	}

	void clearFilter();

	default void addFieldOrder(FieldOrder fieldOrder) {
		getSearch().addFieldOrder(fieldOrder);
	}

	void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam);

	void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter);

	void activeWhereJpa(String id);

	void deactiveWhereJpa(String id);

	default void removeFieldSearch(String atributoOuId) {
		getSearch().removeFilter(atributoOuId);
	}

	/**
	 * Moving the first row back to 0 makes the next fillDataModelList start on the first page, so
	 * a narrower filter does not open on a page past the end of the results.
	 */
	default void clearSearchBeforeFillDataModelList() {
		getSearch().setFirst(0);
	}

	/**
	 * Acts only when a component with id "idDataTable" exists in the current view. It resolves the
	 * client id first, because findComponent on the view root needs the full id. The PrimeFaces
	 * reset then clears the table's own paging, sorting and filtering state.
	 */
	default void resetDataTable() {
		if (JsfUtils.existsComponentId("idDataTable")) {
			DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot()
				.findComponent(JsfUtils.findComponentClientId("idDataTable"));
			dataTable.reset();
		}
	}

}
