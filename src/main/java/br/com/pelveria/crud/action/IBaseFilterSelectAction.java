/*
 * Declares the lookup contract over a facade of E. A code typed in the box goes through
 * searchCodeLookup, while the dialog pages rows through getDataModel and reports selection through
 * onRowSelect, onRowUnselect and onToggleSelect. Filters are FieldSearch entries, found by
 * attribute or id, and addValueWhereJpa hands a hidden where-JPA filter its named parameter values
 * by that filter's id.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.type.FieldType;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;

/**
 * Lookup of entity E: the code/description box and the dialog whose table (id
 * tableLookupExtension) selects one row or accumulates rows across pages.
 */
public interface IBaseFilterSelectAction<E extends IBaseEntity> extends IDivListFilter<E> {

	IBaseFacade<E> getFacade();

	void preencheDataModelList();

	void selectRecnoTable(Long id);

	void clearSelected();

	LazyDataModelPaginator<E> getDataModel();

	List<E> getListData();

	<T extends IIdentity> List<T> getListData(Class<T> classReturn);

	List<E> getListaSelecionados();

	void setListaSelecionados(List<E> listaSelecionados);

	/**
	 * getListSelected and getListAccumulated are typed List<? super E>, so they also accept lists
	 * of a supertype of E, unlike getListaSelecionados, which is a List<E>.
	 */
	List<? super E> getListSelected();

	void setListSelected(List<? super E> listSelected);

	List<? super E> getListAccumulated();

	void setListAccumulated(List<? super E> listAccumulated);

	void onToggleSelect(ToggleSelectEvent event);

	void onRowSelect(SelectEvent event);

	void onRowUnselect(UnselectEvent event);

	List<IColumnList> getListColumnDataTable();

	Optional<IColumnList> getColumnDataTable(String field);

	E getUnicoRetorno();

	String getCodeLookup();

	void setCodeLookup(String codigo);

	String getDescriptionLookup();

	void setDescriptionLookup(String descricao);

	void searchCodeLookup();

	void searchCodeLookup(String codeLookup);

	void iniciaUnicoRetorno(E novoUnicoRetorno);

	String classCssPanelGridFilterResponsive();

	/**
	 * The widgetVar of the lookup dialog: the action's simple class name.
	 */
	String getWidgetVar();

	/**
	 * The id names the where-JPA filter, and each map key is a named parameter of its JPQL
	 * fragment.
	 */
	void addValueWhereJpa(String id, Map<String, Object> values);

	void clearLookup();

	void clearDataModelList();

	SelectableDataModel<E> getSelectableDataModel();

	/**
	 * getFieldSearch returns an empty Optional when no filter has that attribute or id.
	 */
	FieldSearch newSearchField(FieldType fieldType, String attribute, Object value);

	Optional<FieldSearch> getFieldSearch(String attributeOrId);
}
