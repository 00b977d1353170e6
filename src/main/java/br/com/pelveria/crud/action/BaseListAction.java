/*
 * Backs a paged, filterable entity list page. On construction it reads an optional BPM task from
 * the request, builds menu access, search fields and table columns, and restores the previous
 * search; unless the class's list-action configuration turns it off, it also loads the lazy data
 * model through the facade. Each search fires before/after CDI events around data model creation
 * and then saves the search state under the concrete class. Clearing fires its own pair of events
 * and drops the data model. Pick lists for report grouping and ordering are built from the columns
 * and feed the PDF export.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaEventSearchAfter;
import br.com.pelveria.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.annotation.PelveRiaEventSearchClearAfter;
import br.com.pelveria.annotation.PelveRiaEventSearchClearBefore;
import br.com.pelveria.annotation.PelveRiaListActionConfiguration;
import br.com.pelveria.bpm.util.BpmUtils;
import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.model.type.OrderType;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

public abstract class BaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends BaseAction
        implements IBaseListAction<E, F> {

    /**
     * Creates the paged data model and runs the unpaged searches used by both exports.
     */
    @Inject
    private F facade;

    /**
     * The one search object that holds filters, orders and params; every search, export and clear
     * works on it.
     */
    @Inject
    private ISearch<E> search;

    @Inject
    private IReportList reportList;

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

    /**
     * Created in init with this bean; the insert/print flags and the menu actions all come from
     * it.
     */
    private IAcessMenu acessMenu;

    /**
     * Null until a search runs or init is allowed to load at startup; clearFilter sets it back to
     * null.
     */
    private LazyDataModelPaginator<E> dataModel;

    private List<E> selecionados = new ArrayList<>();

    private ColumnsList columnsList;

    /**
     * Both pick lists hold maps with "label" and "attribute" keys and are filled by
     * loadGroupOrder.
     */
    private DualListModel<Map<String, String>> reportGroupList;

    private DualListModel<Map<String, String>> reportOrderList;

    private OrderType orderType;

    @PostConstruct
    private void init() {
        // With no task-id request parameter the task is empty; otherwise it is loaded from BPM by
        // that id.
        String taskId = JsfUtils.getParameterRequest(TASK_ID);
        setTask(taskId == null ? Optional.empty() : Optional.of(BpmUtils.getTaskBpm(taskId)));
        acessMenu = new AcessMenu<>(this);
        search.createFields(getClass());
        // The logic-from value is the simple name of the direct superclass of the concrete action
        // class.
        search.setLogicFrom(Optional.of(getClass().getSuperclass().getSimpleName()));
        // The order is: fields first, then columns are built and given to the search, then the
        // saved search is restored.
        columnsList = loadColumnDataTable();
        search.setColumnsList(columnsList);
        restoreLastSearch();
        PelveRiaListActionConfiguration archListActionConfiguration = getClass()
                .getAnnotation(PelveRiaListActionConfiguration.class);
        // If the annotation is missing, the data loads at once; if it is present, it loads only
        // when searchAllPosConstruct is true, and otherwise dataModel stays null until
        // fillDataModelList.
        if ((archListActionConfiguration == null || archListActionConfiguration.searchAllPosConstruct())) {
            dataModel = facade.createDataModel(search);
        }
        // Runs last because it reads columnsList.
        loadGroupOrder();
    }

    /**
     * Returns true when the attribute equals an entry in the grouping target, so an attribute used
     * for grouping is disabled for ordering; an empty target gives false.
     */
    @Override
    public boolean isDisabledAttributeOrder(Map<String, String> attribute) {
        for (Map<String, String> item : reportGroupList.getTarget()) {
            if (item.equals(attribute) && reportGroupList.getTarget().contains(attribute)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTransferReportGroup(TransferEvent event) {
        onReorderReportGroup();
    }

    /**
     * Rebuilds the order target so that grouped attributes come first, in grouping order, followed
     * by the order entries that remain. Grouped items are taken out of the order source. Example:
     * group target [A], order target [B, A] gives an order target of [A, B].
     */
    @Override
    public void onReorderReportGroup() {
        List<Map<String, String>> lista = new ArrayList<>();
        for (Map<String, String> item : reportGroupList.getTarget()) {
            reportOrderList.getSource().remove(item);
            reportOrderList.getTarget().remove(item);
            lista.add(item);
        }
        for (Map<String, String> item : reportOrderList.getTarget()) {
            lista.add(item);
        }
        reportOrderList.setTarget(lista);
    }

    @Override
    public List<IColumnList> getListColumnDataTable() {
        // Only visible columns; both exports also use this list.
        return columnsList.stream().filter(c -> c.isVisible()).collect(Collectors.toList());
    }

    @Override
    public void setValueFilter(String attributeOrId, Object value) {
        search.setValue(attributeOrId, value);
    }

    @Override
    public List<E> getListaSelecionados() {
        return selecionados;
    }

    @Override
    public void setListaSelecionados(List<E> selecionados) {
        this.selecionados = selecionados;
    }

    @Override
    public F getFacade() {
        return facade;
    }

    @Override
    public ISearch<E> getSearch() {
        return search;
    }

    @Override
    public boolean isExistsActionDynamic() {
        return getMenuActions().stream().anyMatch(i -> i.isDynamic());
    }

    @Override
    public List<ItemMenuArch> getMenuActions() {
        return acessMenu.getMenuActions().stream().sorted(Comparator.comparing(ItemMenuArch::getOrder))
                .collect(Collectors.toList());
    }

    @Override
    public void processMethodMenuAction(String metodo, Object linhaTabela) {
        try {
            ProcessMethod.execute(this, metodo,
                    IIdentity.class.isAssignableFrom(linhaTabela.getClass()) ? ((IIdentity) linhaTabela).getId()
                            : linhaTabela);
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public void processMethodMenuAction(String metodo) {
        try {

            // Looks up the method by name on the concrete class and calls it with no arguments.
            ReflectionUtils.getMethod(this.getClass(), metodo).invoke(this);
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public StreamedContent processMethodMenuDownload(String metodo, Object linhaTabela) {
        try {
            // On failure it adds a JSF error message and returns null.
            return ProcessMethod.generateStreamedContent(this, metodo, linhaTabela);
        } catch (Exception ex) {
            JsfUtils.addMessageError(ex);
        }
        return null;
    }

    @Override
    public boolean processMethodRenderedEvaluation(String metodo, Object linhaTabela)
            throws InvocationTargetException, IllegalAccessException {
        // A null or empty method name means the item is rendered.
        if (metodo == null || metodo.isEmpty()) {
            return true;
        }
        return ProcessMethod.evaluation(this, metodo, linhaTabela);
    }

    @Override
    public boolean processRenderedEvaluation(Predicate evaluate, Object linhaTabela) {
        // A null predicate means rendered; in processDisabledEvaluation a null predicate means
        // enabled.
        return evaluate == null || evaluate.test(linhaTabela);
    }

    @Override
    public boolean processDisabledEvaluation(Predicate evaluate, Object rowTable) {
        return evaluate != null && evaluate.test(rowTable);
    }

    @Override
    public boolean processMethodDisabledEvaluation(String metodo, Object linhaTabela)
            throws InvocationTargetException, IllegalAccessException {
        // A null or empty method name means the item is not disabled.
        if (metodo == null || metodo.isEmpty()) {
            return false;
        }
        return ProcessMethod.evaluation(this, metodo, linhaTabela);
    }

    @Override
    public void onRowSelect(SelectEvent event) {
        // Adds a global message (null client id) with the selected row's id; the row is cast to
        // IBaseEntity.
        FacesMessage msg = new FacesMessage("ID Marcado", ((IBaseEntity) event.getObject()).getId().toString());
        FacesContext.getCurrentInstance().addMessage(null, msg);
    }

    @Override
    public void onRowUnselect(UnselectEvent event) {
        FacesMessage msg = new FacesMessage("ID Desmarcado", ((IBaseEntity) event.getObject()).getId().toString());
        FacesContext.getCurrentInstance().addMessage(null, msg);
    }

    @Override
    public void fillDataModelList() {
        try {
            // The order is: timer, table reset, before event (listeners can adjust the search),
            // new data model, after event, save. An exception skips the steps that follow it,
            // including saveLastSearch.
            getUserInformation().startTimeExecution();
            resetDataTable();
            eventSearchBefore.fire(search);
            dataModel = facade.createDataModel(search);
            eventSearchAfter.fire(search);
            saveLastSearch();
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public LazyDataModelPaginator<E> getDataModel() {
        return dataModel;
    }

    @Override
    public void changePageDataTableEvent(PageEvent pageEvent) {
        // Stores the page index in the search and persists it, so a restore comes back to the same
        // page.
        search.savePageDataTable(pageEvent.getPage());
        saveLastSearch();
    }

    @Override
    public void saveLastSearch() {
        // Keyed by the concrete class, the same key restoreLastSearch uses.
        search.saveLastSearch(getClass());
    }

    @Override
    public void restoreLastSearch() {
        search.restoreLastSearch(getClass());
    }

    /**
     * Alias kept for callers of the older name.
     */
    @Deprecated(since = "18.9.0", forRemoval = true)
    public StreamedContent exportaPdf() {
        return exportPdf();
    }

    @Override
    public StreamedContent exportPdf() {
        // Uses executeSearch, so the order pick list applies; the grouping target is passed to the
        // report along with the visible columns.
        Collection<E> listaData = executeSearch();
        return reportList.exportPdf(ReflectionUtils.getGenericClass(getClass(), 0), search, listaData,
                getListColumnDataTable(), reportGroupList.getTarget());
    }

    @Deprecated(since = "18.9.0", forRemoval = true)
    public StreamedContent exportaExcel() {
        return exportExcel();
    }

    @Override
    public StreamedContent exportExcel() {
        // Unlike the PDF export, this ignores the order pick list and uses the search's current
        // field order.
        return new ReportList().exportExcel(facade.searchAllFilter(search), getListColumnDataTable());
    }

    @Override
    public boolean isDisabledInsert() {
        return acessMenu.isDisabledInsert();
    }

    @Override
    public boolean isVisibleInsert() {
        return acessMenu.isVisibleInsert();
    }

    @Override
    public boolean isDisabledPrint() {
        return acessMenu.isDisabledPrint();
    }

    @Override
    public boolean isVisiblePrint() {
        return acessMenu.isVisiblePrint();
    }

    @Override
    public IAcessMenu getAcessMenu() {
        return acessMenu;
    }

    @Override
    public void clearFilter() {
        // Listeners see the search before and after it is cleared; the data model is dropped in
        // between.
        eventSearchClearBefore.fire(search);
        dataModel = null;
        search.clearFilter();
        eventSearchClearAfter.fire(search);
    }

    @Override
    public Optional<IColumnList> getColumnDataTable(String attributeOrId) {
        // Returns the first column whose field equals the argument, or empty if none does.
        return columnsList.stream().filter(c -> c.getField().equals(attributeOrId)).findAny();
    }

    @Override
    public FieldSearch newSearchField(FieldType fieldType, String attributte, Object value) {
        return search.newSearchField(fieldType, attributte, value);
    }

    @Override
    public List<String> getListTabFilter() {
        return getSearch().tabs();
    }

    @Override
    public Map<String, FieldSearch> getFilters() {
        return getSearch().getFilters();
    }

    @Override
    public Optional<FieldSearch> getFieldSearch(String attributeOrId) {
        // Keys are unique, so at most one filter matches.
        return getSearch().getFilters().entrySet().stream().filter(es -> es.getKey().equals(attributeOrId))
                .map(es -> es.getValue()).findAny();
    }

    @Override
    public void addParam(String param, Object value) {
        getSearch().addParam(param, value);
    }

    @Override
    public void removeParam(String param) {
        getSearch().removeParam(param);
    }

    @Override
    public Map<String, Object> getParams() {
        // Read-only view; changes go through addParam and removeParam.
        return Collections.unmodifiableMap(getSearch().getParams());
    }

    @Override
    public void addFieldOrder(FieldOrder fieldOrder) {
        search.addFieldOrder(fieldOrder);
    }

    @Override
    public void orderByDesc(String attributeOrder) {
        // Adds a descending order on top of any orders already in the search.
        addFieldOrder(FieldOrder.desc(attributeOrder));
    }

    @Override
    public Class<E> classEntity() {
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

    public boolean isShowOptionReport() {
        // True when either pick list has an entry on either side; a null list counts as empty (&&
        // binds tighter than ||).
        return (reportGroupList != null && !(reportGroupList.getSource().isEmpty() && reportGroupList.getTarget().isEmpty())
                || reportOrderList != null && !(reportOrderList.getSource().isEmpty() && reportOrderList.getTarget().isEmpty()));
    }

    public DualListModel<Map<String, String>> getReportGroupList() {
        return reportGroupList;
    }

    public void setReportGroupList(DualListModel<Map<String, String>> reportGroupList) {
        this.reportGroupList = reportGroupList;
    }

    public DualListModel<Map<String, String>> getReportOrderList() {
        return reportOrderList;
    }

    public void setReportOrderList(DualListModel<Map<String, String>> reportOrderList) {
        this.reportOrderList = reportOrderList;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public OrderType[] getListOrderType() {
        return OrderType.values();
    }

    @Override
    public void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam) {
        getSearch().activeAndAddParamWhereJpa(id, nameParam, valueParam);
    }

    @Override
    public void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter) {
        getSearch().activeAndAddParamsWhereJpa(id, paramsFilter);
    }

    @Override
    public void activeWhereJpa(String id) {
        getSearch().activeWhereJpa(id);
    }

    @Override
    public void deactiveWhereJpa(String id) {
        getSearch().deactiveWhereJpa(id);
    }

    @Override
    public String getTemplateReport() {
        // Defaults: no report template and portrait layout.
        return null;
    }

    @Override
    public boolean isReportPortrait() {
        return true;
    }

    /**
     * If the order target is non-empty, the current field orders are saved and replaced by an
     * ascending order on each picked attribute, in pick order. The unpaged search then runs and
     * the previous orders are put back. Example: orders [desc(name)] with target [{attribute:
     * city}] query with asc(city), and the search holds desc(name) again afterward.
     */
    private Collection<E> executeSearch() {
        Collection listaData;
        if (reportOrderList.getTarget() != null && !reportOrderList.getTarget().isEmpty()) {
            List<FieldOrder> fieldOrderBefore = new ArrayList<>(search.getListFieldOrder());
            search.clearFieldOrder();
            for (Map<String, String> item : reportOrderList.getTarget()) {
                search.addFieldOrder(FieldOrder.asc(item.get("attribute")));
            }
            listaData = facade.searchAllFilter(search);
            search.clearFieldOrder();
            fieldOrderBefore.forEach(f -> search.addFieldOrder(f));
        } else {
            listaData = facade.searchAllFilter(search);
        }
        return listaData;
    }

    /**
     * Builds both pick lists from scratch each time it is called.
     */
    private void loadGroupOrder() {
        reportGroupList = new DualListModel(new ArrayList(), new ArrayList());
        reportOrderList = new DualListModel(new ArrayList(), new ArrayList());
        if (columnsList != null && columnsList.size() > 0) {
            for (IColumnList columnList : columnsList) {
                boolean fieldValid = false;
                boolean fieldEnum = false;
                // For a dotted field such as "customer.name", the part before the first dot is
                // looked up on the search's return class. The column is kept unless that field's
                // type is an enum.
                if (columnList.getField().contains(".")) {
                    fieldValid = true;
                    Field field = ReflectionUtils.getField(getSearch().getClassReturn(),
                            columnList.getField().substring(0, columnList.getField().indexOf(".")), true);
                    fieldEnum = field.getType().isEnum();
                } else {
                    // For a plain field, an exception from the attribute check leaves fieldValid
                    // false, which drops the column.
                    try {
                        fieldValid = ReflectionUtils.isAttribute(getSearch().getClassReturn(), columnList.getField(),
                                false);
                    } catch (Exception e) {
                    }
                }
                if (fieldValid && !fieldEnum) {
                    Map<String, String> mapa = new HashMap<>();
                    mapa.put("label", columnList.getTitle());
                    mapa.put("attribute", columnList.getField());
                    // Maps compare by label and attribute, so a duplicate column is added only
                    // once.
                    if (!reportGroupList.getSource().contains(mapa)) {
                        reportGroupList.getSource().add(mapa);
                    }
                    if (!reportOrderList.getSource().contains(mapa)) {
                        reportOrderList.getSource().add(mapa);
                    }
                }
            }
        }
    }

    private ColumnsList loadColumnDataTable() {
        // Columns come from the facade's entity class and the concrete action class.
        return ColumnsList.create(getFacade().getClassEntity(), getClass());
    }

}
