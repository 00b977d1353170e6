package br.com.pelveria.crud.action;

import java.io.Serializable;
import java.util.Collection;

/**
 * Tabs of task lists: each tab is one {@link BaseListTaskAction}, ordered by its tab order.
 * Serializable, so a subclass can be a view-scoped bean.
 */
public interface IBaseCollectionTaskListAction extends Serializable {

	Collection<? extends BaseListTaskAction> getListTaskAction();

	void addListTaskAction(BaseListTaskAction baseListTaskAction);

	String getIdUser();

	Integer getLastTab();
}
