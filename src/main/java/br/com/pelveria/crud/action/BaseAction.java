/*
 * Base for actions that carry the injected user information, the tenant and an optional workflow
 * task. The task is set from outside through setTask, and isStartedWorkFlow reports whether one is
 * present.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.TaskBean;
import br.com.pelveria.model.UserInformation;

import java.util.Optional;

import javax.inject.Inject;

public abstract class BaseAction implements IBaseAction {

	public static final String TASK_ID = "taskId";
	
	@Inject
	private UserInformation userInformation;
	
	@Inject
	private MultiTenant multiTenant;

	/**
	 * This stays null until setTask runs. isStartedWorkFlow calls isPresent on it, so setTask must
	 * come first.
	 */
	private Optional<TaskBean> task;
	
	@Override
	public Optional<TaskBean> getTask() {
		return task;
	}
	
	@Override
	public void setTask(Optional<TaskBean> taskBean) {
		this.task = taskBean;
	}
	
	@Override
	public boolean isSystemTest() {
		return userInformation.isExecutionSystemTest();
	}
	
	@Override
	public UserInformation getUserInformation() {
		return userInformation;
	}
	
	@Override
	public MultiTenant getMultiTenant() {
		return multiTenant;
	}
	
	@Override
	public boolean isStartedWorkFlow() {	
		return task.isPresent();
	}
	
}
