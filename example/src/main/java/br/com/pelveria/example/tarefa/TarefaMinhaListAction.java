/*
 * Second tab of the task page, titled from label.minhasTarefas and showing only tasks assigned to
 * the logged-in user.
 */
package br.com.pelveria.example.tarefa;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.util.BundleUtils;

import org.flowable.task.api.TaskQuery;

/**
 * Aba 2: tarefas atribuidas ao usuario logado.
 */
@PelveRiaViewScoped
public class TarefaMinhaListAction extends TarefaPedidoListAction {

	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return BundleUtils.messageBundle("label.minhasTarefas");
	}

	@Override
	public Integer getOrderTab() {
		return 2;
	}

	@Override
	protected TaskQuery filtrar(TaskQuery query) {
		// Flowable keeps assignees as strings, so the user's numeric id is matched in text form;
		// for example, user 7 matches assignee "7".
		return query.taskAssignee(getUserInformation().get().getId().toString());
	}

}
