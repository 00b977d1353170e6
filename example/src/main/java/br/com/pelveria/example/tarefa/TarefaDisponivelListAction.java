/*
 * First tab of the task page, titled from label.tarefasDisponiveis and showing only tasks that
 * have no assignee yet.
 */
package br.com.pelveria.example.tarefa;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.util.BundleUtils;

import org.flowable.task.api.TaskQuery;

/**
 * Aba 1: tarefas ainda sem responsavel.
 */
@PelveRiaViewScoped
public class TarefaDisponivelListAction extends TarefaPedidoListAction {

	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return BundleUtils.messageBundle("label.tarefasDisponiveis");
	}

	@Override
	public Integer getOrderTab() {
		// Order 1 places this tab before the tab of the user's own tasks, which has order 2.
		return 1;
	}

	@Override
	protected TaskQuery filtrar(TaskQuery query) {
		return query.taskUnassigned();
	}

}
