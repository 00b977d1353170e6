package br.com.pelveria.crud.action;

import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.TaskBean;
import br.com.pelveria.model.UserInformation;

import java.io.Serializable;
import java.util.Optional;

/**
 * Contract shared by the list, data, filter-select and task actions: the logged user, the tenant
 * and the BPM task the screen works in. Serializable, since these actions are view-scoped.
 */
public interface IBaseAction extends Serializable {

	Optional<TaskBean> getTask();

	void setTask(Optional<TaskBean> taskBean);

	boolean isSystemTest();

	UserInformation getUserInformation();

	MultiTenant getMultiTenant();

	boolean isStartedWorkFlow();
}
