package br.com.pelveria.example.tarefa;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Pesquisa das listas de tarefas (o filtro por nome da tarefa e da propria lista).
 */
@Dependent
public class TarefaSearch extends Search<TarefaPedido> {

	private static final long serialVersionUID = 1L;

}
