/*
 * Backs a BPM task list page. On construction it restores the last saved search and runs it,
 * except during a system-test run where no filter holds an added value. Users can claim, unclaim,
 * claim-and-execute or execute tasks, and each of these first stores the tab order in the session.
 * Execution completes a task with no form key directly; otherwise it redirects to the form key
 * with a taskId parameter. Task names from getListTask feed a name filter and a slice of at most
 * four filtered tasks.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaEventSearchAfter;
import br.com.pelveria.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.annotation.PelveRiaEventSearchClearAfter;
import br.com.pelveria.annotation.PelveRiaEventSearchClearBefore;
import br.com.pelveria.annotation.PelveRiaListTask;
import br.com.pelveria.bpm.exception.TaskException;
import br.com.pelveria.bpm.model.BaseTaskBean;
import br.com.pelveria.bpm.util.BpmUtils;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.TaskBean;
import br.com.pelveria.util.BundleUtils;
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
import javax.inject.Inject;

@PelveRiaListTask
public abstract class BaseListTaskAction<E extends BaseTaskBean> extends BaseAction implements IBaseListTaskAction<E> {

    /**
     * Holds the filters and orders; it is saved and restored under the concrete class.
     */
    @Inject
    private ISearch<E> search;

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
     * Matched against task names with newlines removed; null or empty means no filtering.
     */
    private String taskNameFilter;

    @PostConstruct
    private void init() {
        getSearch().restoreLastSearch(getClass());
        // In a system-test run the search executes only when some filter has an added value.
        if (!getUserInformation().isExecutionSystemTest() || getSearch().getFilters().entrySet()
                .stream().filter(m -> m.getValue().isAddedValue()).findAny().isPresent()) {
            executeSearch();
        }
    }

    @Override
    public ISearch<E> getSearch() {
        return search;
    }

    @Override
    public void viewDiagram(E task) {
        BpmUtils.showDiagram(task.getTask().getId());
    }

    @Override
    public void executeTask(E taskExecute) {
        saveTabSession();
        try {
            // Reads the current BPM state, not the passed bean. An unassigned task raises
            // TaskException, which the catch below shows as an error message.
            TaskBean task = BpmUtils.getTaskBpm(taskExecute.getId());
            if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
                throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
            }
            if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
                endTask(task);
            } else {
                JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task));
            }
        } catch (Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    @Override
    public void assigneeExecuteTask(E task) {
        saveTabSession();
        try {
            verifyTaskAssigneed(task);
            BpmUtils.claim(task.getId());
            if (task.getTask().getFormKey() == null || task.getTask().getFormKey().isEmpty()) {
                BpmUtils.complete(task.getId());
                executeSearch();
            } else {
                JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task.getTask()));
            }
        } catch (Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    @Override
    public void assigneeTask(E task) {
        saveTabSession();
        try {
            verifyTaskAssigneed(task);
            BpmUtils.claim(task.getId());
            executeSearch();
        } catch (Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    @Override
    public void revokeTask(E task) {
        saveTabSession();
        // Checks the assignee on the passed bean. The TaskException here is outside any try, so it
        // reaches the caller, unlike the errors in the other task actions.
        if (task.getAssignee() != null && !task.getAssignee().isEmpty()) {
            BpmUtils.unClaim(task.getId());
            executeSearch();
        } else {
            throw new TaskException(BundleUtils.messageBundle("message.taskNaoAtribuida"));
        }
    }

    @Override
    public void fillDataModelList() {
        try {
            // The order is: timer, before event, search, after event, save. The save happens only
            // if nothing before it throws.
            getUserInformation().startTimeExecution();
            eventSearchBefore.fire(search);
            executeSearch();
            eventSearchAfter.fire(search);
            search.saveLastSearch(getClass());
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public String getTaskNameFilter() {
        return taskNameFilter;
    }

    @Override
    public void setTaskNameFilter(String taskNameFilter) {
        this.taskNameFilter = taskNameFilter;
    }

    @Override
    public List<String> getListTaskName() {
        // Names are distinct and sorted, with newlines removed the same way the filter comparison
        // removes them.
        return getListTask().stream().map(t -> t.getTask().getName().replace("\n", "")).distinct()
                .sorted().collect(Collectors.toList());
    }

    @Override
    public List<E> getListTaskFiltered() {
        // Compares t.getName(), while getListTaskName uses t.getTask().getName().
        return getListTask().stream().filter(t -> taskNameFilter == null || taskNameFilter.isEmpty()
                || t.getName().replace("\n", "").equals(taskNameFilter)).collect(Collectors.toList());
    }

    @Override
    public List<E> nextFourListTaskFiltered(int indexStart) {
        // A negative start gives an empty list.
        if (indexStart < 0) {
            return new ArrayList<>();
        }
        try {
            // The end is capped at the list size. With 10 tasks, start 8 gives end 10 and two
            // tasks. Start 12 gives end 10, and subList then throws; the exception is logged and
            // rethrown wrapped in a RuntimeException.
            int indexEnd = (indexStart + 4) > getListTaskFiltered().size()
                    ? getListTaskFiltered().size() : indexStart + 4;
            return getListTaskFiltered().subList(indexStart, indexEnd);
        } catch (Exception ex) {
            LogUtils.warning(ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void clearFilter() {
        eventSearchClearBefore.fire(search);
        search.clearFilter();
        eventSearchClearAfter.fire(search);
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
        return getSearch().getFilters().entrySet().stream().filter(es -> es.getKey().equals(attributeOrId))
                .map(es -> es.getValue()).findAny();
    }

    @Override
    public void addFieldOrder(FieldOrder fieldOrder) {
        getSearch().addFieldOrder(fieldOrder);
    }

    @Override
    public void removeFieldSearch(String attributeOrId) {
        getSearch().removeFilter(attributeOrId);
    }

    @Override
    public FieldSearch newSearchField(FieldType fieldType, String attributte, Object value) {
        return getSearch().newSearchField(fieldType, attributte, value);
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
    public Optional<IColumnList> getColumnDataTable(String field) {
        // Empty when the search has no column list.
        if (!getSearch().getColumnsList().isPresent()) {
            return Optional.empty();
        }
        return getSearch().getColumnsList().get().stream()
                .filter(c -> c.getField().equals(field)).findAny();
    }

    private String adicionaParametrosTaskIdCallbackUrl(TaskBean task) {
        // Uses "?" unless the form key already contains one. "/form.xhtml" becomes
        // "/form.xhtml?taskId=42"; "/form.xhtml?x=1" becomes "/form.xhtml?x=1&taskId=42".
        String separador = task.getFormKey().contains("?") ? "&" : "?";
        return task.getFormKey()
                .concat(separador)
                .concat("taskId=")
                .concat(task.getId());
    }

    private void endTask(TaskBean task) {
        BpmUtils.complete(task.getId());
    }

    /**
     * Verifica se a task ainda não foi atribuída a nenhum usuário.
     *
     * @throws TaskException se a task já estiver atribuída
     */
    private void verifyTaskAssigneed(E task) {
        // Checks the current BPM state rather than the assignee stored on the passed bean.
        TaskBean taskAtual = BpmUtils.getTaskBpm(task.getId());
        if (taskAtual.getAssignee() != null && !taskAtual.getAssignee().isEmpty()) {
            throw new TaskException("Essa task já foi atribuída para outro usuário");
        }
    }

    private void saveTabSession() {
        // Stores getOrderTab() in the session under "session.task.tab".
        JsfUtils.setAttributeSession("session.task.tab", getOrderTab());
    }

}
