/*
 * Contract for a tab that lists workflow tasks: it has a name and a tab order, runs a search that
 * fills the task list, filters by task name, and acts on single tasks. The filter layout comes
 * from the IDivListFilter defaults, which all read the shared search object.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.util.type.FieldType;

import java.util.List;
import java.util.Optional;

public interface IBaseListTaskAction<E> extends IDivListFilter<E> {

	String getName();

	Integer getOrderTab();

	void executeSearch();

	List<E> getListTask();

	String getTaskNameFilter();

	void setTaskNameFilter(String taskNameFilter);

	List<String> getListTaskName();

	void viewDiagram(E task);

	void executeTask(E task);

	void assigneeExecuteTask(E task);

	void assigneeTask(E task);

	void revokeTask(E task);

	List<E> getListTaskFiltered();

	/**
	 * The offset picks where the next slice of the filtered list starts.
	 */
	List<E> nextFourListTaskFiltered(int offset);

	Optional<FieldSearch> getFieldSearch(String atributo);

	FieldSearch newSearchField(FieldType fieldType, String attribute, Object value);

	Optional<IColumnList> getColumnDataTable(String field);

}
