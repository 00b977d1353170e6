package br.com.pelveria.example.tarefa;

import br.com.pelveria.bpm.model.BaseTaskBean;
import br.com.pelveria.model.TaskBean;

/**
 * Linha da lista de tarefas: a tarefa e o pedido que ela revisa.
 */
public class TarefaPedido extends BaseTaskBean {

	private static final long serialVersionUID = 1L;

	private final Long numeroPedido;

	private final String descricaoPedido;

	public TarefaPedido(TaskBean task, Long numeroPedido, String descricaoPedido) {
		super(task);
		this.numeroPedido = numeroPedido;
		this.descricaoPedido = descricaoPedido;
	}

	public Long getNumeroPedido() {
		return numeroPedido;
	}

	public String getDescricaoPedido() {
		return descricaoPedido;
	}

}
