/*
 * Shared task search for the tabs. It queries the default Flowable engine for tasks of the order
 * approval process whose multiTenantId variable equals the current tenant. Each subclass narrows
 * the query in filtrar, and the results are sorted oldest first by creation time. Each task then
 * becomes a row carrying the number and description of its order. The rows stay in a field, and
 * getListTask returns them until the next executeSearch.
 */
package br.com.pelveria.example.tarefa;

import br.com.pelveria.crud.action.BaseListTaskAction;
import br.com.pelveria.example.pedido.PedidoEntity;
import br.com.pelveria.example.pedido.PedidoFacade;
import br.com.pelveria.example.pedido.PedidoObserver;
import br.com.pelveria.model.TaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.flowable.engine.ProcessEngines;
import org.flowable.task.api.Task;
import org.flowable.task.api.TaskQuery;

/**
 * Tarefas abertas do processo de aprovacao de pedidos no inquilino do usuario; cada aba escolhe
 * quais em {@link #filtrar(TaskQuery)}.
 */
public abstract class TarefaPedidoListAction extends BaseListTaskAction<TarefaPedido> {

	private static final long serialVersionUID = 1L;

	@Inject
	private PedidoFacade pedidoFacade;

	/**
	 * Empty until the first executeSearch, so the list shows nothing before a search has run.
	 */
	private List<TarefaPedido> tarefas = new ArrayList<>();

	protected abstract TaskQuery filtrar(TaskQuery query);

	@Override
	public void executeSearch() {
		TaskQuery query = ProcessEngines.getDefaultProcessEngine().getTaskService().createTaskQuery()
				.processDefinitionKey(PedidoObserver.PROCESSO_APROVACAO)
				.processVariableValueEquals("multiTenantId", getMultiTenant().get()).includeProcessVariables();
		tarefas = filtrar(query).orderByTaskCreateTime().asc().list().stream().map(this::criar)
				.collect(Collectors.toList());
	}

	@Override
	public List<TarefaPedido> getListTask() {
		return tarefas;
	}

	private TarefaPedido criar(Task task) {
		// The cast requires idPedido to have been stored as a Long. An order that can no longer be
		// found leaves the number and description null instead of failing.
		PedidoEntity pedido = pedidoFacade.find((Long) task.getProcessVariables().get("idPedido"));
		return new TarefaPedido(new TaskBean(task.getId(), task.getName(), task.getAssignee(), task.getFormKey()),
				pedido == null ? null : pedido.getNumero(), pedido == null ? null : pedido.getDescricao());
	}

}
