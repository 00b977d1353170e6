/*
 * Backs a search-and-select screen for one entity type. At construction it builds the filter
 * fields and the column list from the concrete subclass and hands both to the injected search
 * object. A search fires before and after events around asking the facade for a lazy data model
 * built from that search. Clearing fires its own pair of events around dropping the model and
 * resetting the filter. Row and select-all events keep an accumulated list across pages, separate
 * from the selected list. Lookup methods hold one chosen entity and a typed code, and the code
 * getter prefers the entity's code.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaEventSearchAfter;
import br.com.pelveria.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.annotation.PelveRiaEventSearchClearAfter;
import br.com.pelveria.annotation.PelveRiaEventSearchClearBefore;
import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.type.FieldType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;

public abstract class BaseFilterSelectAction<E extends IBaseEntity> extends BaseAction implements IBaseFilterSelectAction<E> {

	@Inject
	private IBaseFacade<E> facade;

	// controla os dados do filtro
	@Inject
	private ISearch<E> search;

	// Eventos
	@Inject
	@PelveRiaEventSearchClearBefore
	private Event<ISearch<E>> eventSearchClearBefore;
	@Inject
	@PelveRiaEventSearchClearAfter
	private Event<ISearch<E>> eventSearchClearAfter;
	@Inject
	@PelveRiaEventSearchBefore
	private Event<ISearch<E>> eventSearchBefore;
	@Inject
	@PelveRiaEventSearchAfter
	private Event<ISearch<E>> eventSearchAfter;

	// controle de paginacao
	private LazyDataModelPaginator<E> dataModel;
	// para multiplas selecoes
	private List listaSelecionados = new ArrayList<>();
	/**
	 * Changed only by the select, unselect and toggle handlers and by clearSelected, so it keeps
	 * rows picked on earlier pages.
	 */
	private List listaAcumulados = new ArrayList<>();

	// para o primefaces extensions
	private SelectableDataModel<E> selectableDataModel;
	private ColumnsList columnList;
	// para aconsultar com o lookup
	private E unicoRetorno;
	private String codeLookup;

	@PostConstruct
	private void init() {
		// Fields come from the runtime subclass, not this base class, so each concrete action
		// shapes its own filter.
		this.search.createFields(this.getClass());
		this.search.setLogicFrom(Optional.of(this.getClass().getSimpleName()));
		// columns list
		columnList = ColumnsList.create(this.getFacade().getClassEntity(), this.getClass());
		// The search and this bean share one column list, so visibility read by
		// getListColumnDataTable matches what the search holds.
		search.setColumnsList(columnList);
	}

	@Override
	public IBaseFacade<E> getFacade() {
		return facade;
	}

	@Override
	public void preencheDataModelList() {
		dataModel = facade.createDataModel(search);
	}

	@Override
	public void selectRecnoTable(Long id) {
		// The id must match a stored record, because the found entity is used without a null
		// check.
		E entity = this.getFacade().find(id);
		unicoRetorno = entity;
		codeLookup = entity.getCodigoLookup();
	}

	@Override
	public void clearSelected() {
		listaSelecionados = new ArrayList<>();
		listaAcumulados = new ArrayList<>();
	}

	@Override
	public LazyDataModelPaginator<E> getDataModel() {
		// Before any search the table gets a fresh empty paginator on each call, and it is not
		// stored, so dataModel stays null until a search runs.
		if (dataModel == null) {
			return new LazyDataModelPaginator<>(new ArrayList<>(), search);
		}
		return dataModel;
	}

	@Override
	public List<E> getListData() {
		// Each call runs the full filtered query again and returns a new list.
		return (List<E>) new ArrayList<>(this.getFacade().searchAllFilter(search));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IIdentity> List<T> getListData(Class<T> classReturn) {
		return (List<T>) new ArrayList<>(this.getFacade().searchAllFilter(search));
	}

	@Override
	public List<E> getListaSelecionados() {
		return listaSelecionados;
	}

	@Override
	public List<? super E> getListSelected() {
		return listaSelecionados;
	}

	@Override
	public void setListaSelecionados(List<E> listaSelecionados) {
		this.listaSelecionados = listaSelecionados;
	}

	@Override
	public void setListSelected(List<? super E> listaSelecionados) {
		this.listaSelecionados = listaSelecionados;
	}

	@Override
	public void onToggleSelect(ToggleSelectEvent event) {
		// Select-all only touches rows of the current page: selecting adds each row not yet
		// accumulated, deselecting removes each one. With no search run, neither branch acts.
		if (event.isSelected() && dataModel != null) {
			for (E item : (List<E>) dataModel.getPaginacao().getLista()) {
				if (!listaAcumulados.contains(item))
					listaAcumulados.add(item);
			}
		} else if (dataModel != null) {
			for (E item : (List<E>) dataModel.getPaginacao().getLista()) {
				listaAcumulados.remove(item);
			}
		}
	}

	@Override
	public void onRowSelect(SelectEvent event) {
		// The contains check relies on the entity's equals, so selecting the same row twice leaves
		// one entry.
		if (!listaAcumulados.contains(event.getObject()))
			listaAcumulados.add(event.getObject());
	}

	@Override
	public void onRowUnselect(UnselectEvent event) {
		listaAcumulados.remove(event.getObject());
	}

	@Override
	public List<IColumnList> getListColumnDataTable() {
		// Only visible columns, kept in list order.
		return columnList.stream().filter(c -> c.isVisible()).collect(Collectors.toList());
	}

	@Override
	public Optional<IColumnList> getColumnDataTable(String field) {
		return columnList.stream().filter(c -> c.getField().equals(field)).findAny();
	}

	@Override
	public E getUnicoRetorno() {
		return unicoRetorno;
	}

	@Override
	public String getCodeLookup() {
		// Once an entity is chosen its code wins. For example, if the user types "A1" and no
		// entity is chosen, "A1" comes back; after a match, the entity's own code comes back.
		if (unicoRetorno == null)
			return codeLookup;
		return unicoRetorno.getCodigoLookup();
	}

	@Override
	public void setCodeLookup(String codigo) {
		codeLookup = codigo;
	}

	@Override
	public String getDescriptionLookup() {
		if (unicoRetorno == null)
			return "";
		return unicoRetorno.getDescriptionLookup();
	}

	@Override
	public void setDescriptionLookup(String descricao) {
		// The description is always derived from unicoRetorno, so a value set from the view is
		// only logged.
		LogUtils.warning(descricao);
	}

	/**
	 * Consulta de acordo com o estabelecido no PelveRiaSearch
	 */
	@Override
	public void searchCodeLookup() {
		// Uses the code stored by setCodeLookup.
		unicoRetorno = facade.searchCodeLookup(this.search, codeLookup);
	}

	/**
	 * Consulta de acordo com o estabelecido no PelveRiaSearch
	 */
	@Override
	public void searchCodeLookup(String codeLookup) {
		// Uses the argument and leaves the stored codeLookup unchanged.
		unicoRetorno = facade.searchCodeLookup(this.search, codeLookup);
	}

	@Override
	public void iniciaUnicoRetorno(E novoUnicoRetorno) {
		unicoRetorno = novoUnicoRetorno;
		// Clearing the code as well keeps getCodeLookup from falling back to a stale typed code.
		if (unicoRetorno == null) {
			codeLookup = null;
		}
	}

	@Override
	public String classCssPanelGridFilterResponsive() {
		// Twelve one-column grid classes, comma separated, one per panel grid column.
		return "ui-grid-col-1,ui-grid-col-1,"
				+ "ui-grid-col-1,ui-grid-col-1," + "ui-grid-col-1,ui-grid-col-1,"
				+ "ui-grid-col-1,ui-grid-col-1," + "ui-grid-col-1,ui-grid-col-1,"
				+ "ui-grid-col-1,ui-grid-col-1";
	}

	@Override
	public String getWidgetVar() {
		// The simple class name doubles as the widget variable, so each action class gets its own
		// client-side name.
		return this.getClass().getSimpleName();
	}

	@Override
	public ISearch<E> getSearch() {
		return search;
	}

	@Override
	public void addValueWhereJpa(String id, Map<String, Object> values) {
		search.addParamWhereJpa(id, values);
	}

	/**
	 * Metodo para limpar o registro escolhido para lookup.
	 */
	@Override
	public void clearLookup() {
		unicoRetorno = null;
		codeLookup = null;
	}

	@Override
	public void clearFilter() {

		// Listeners of the before event see the old filter values; listeners of the after event
		// see the cleared search and no data model.
		eventSearchClearBefore.fire(this.search);

		clearDataModelList();
		search.clearFilter();

		eventSearchClearAfter.fire(this.search);
	}

	@Override
	public void fillDataModelList() {
		try {
			// Marks the start of execution timing in the user information before the search work
			// begins.
			this.getUserInformation().startTimeExecution();

			// The lookup table is reset only when a component with that id exists in the current
			// view.
			if (JsfUtils.existsComponentId("tableLookupExtension")) {
				DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot()
						.findComponent(JsfUtils.findComponentClientId("tableLookupExtension"));
				dataTable.reset();
			}

			eventSearchBefore.fire(this.search);

			// If this throws, the old data model is kept and the after event is not fired.
			dataModel = facade.createDataModel(this.search);

			eventSearchAfter.fire(this.search);
		} catch (Exception ex) {
			// Any failure in the search path is shown to the user as a header error instead of
			// propagating.
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	@Override
	public void clearDataModelList() {
		dataModel = null;
	}

	@Override
	public SelectableDataModel<E> getSelectableDataModel() {
		// Built once from a full query and then cached; later searches and clearDataModelList do
		// not rebuild it.
		if (selectableDataModel == null) {
			selectableDataModel = new SelectableDataModelImpl<>(this.getListData());
		}
		return selectableDataModel;
	}

	@Override
	public FieldSearch newSearchField(FieldType fieldType, String attributte, Object value) {
		return search.newSearchField(fieldType, attributte, value);
	}

	public List<E> getListaAcumulados() {
		return listaAcumulados;
	}

	@Override
	public List<? super E> getListAccumulated() {
		return listaAcumulados;
	}

	public void setListaAcumulados(List<E> listaAcumulados) {
		this.listaAcumulados = listaAcumulados;
	}

	@Override
	public void setListAccumulated(List<? super E> listAccumulated) {
		listaAcumulados = listAccumulated;
	}

	@Override
	public List<String> getListTabFilter() {
		return this.getSearch().tabs();
	}

	@Override
	public Map<String, FieldSearch> getFilters() {
		return this.getSearch().getFilters();
	}

	@Override
	public Optional<FieldSearch> getFieldSearch(String attributeOrId) {
		// Matches only the map key, so the argument must equal the key under which the filter was
		// stored.
		return this.getSearch().getFilters().entrySet().stream()
				.filter(es -> es.getKey().equals(attributeOrId))
				.map(es -> es.getValue())
				.findAny();
	}

	@Override
	public void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam) {
		this.getSearch().activeAndAddParamWhereJpa(id, nameParam, valueParam);
	}

	@Override
	public void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter) {
		this.getSearch().activeAndAddParamsWhereJpa(id, paramsFilter);
	}

	@Override
	public void activeWhereJpa(String id) {
		this.getSearch().activeWhereJpa(id);
	}

	@Override
	public void deactiveWhereJpa(String id) {
		this.getSearch().deactiveWhereJpa(id);
	}
}
