package br.com.pelveria.example.tarefa;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.BaseCollectionTaskListAction;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * As abas da pagina de tarefas.
 */
@PelveRiaViewScoped
public class TarefaCollectionAction extends BaseCollectionTaskListAction {

	private static final long serialVersionUID = 1L;

	@Inject
	private TarefaDisponivelListAction tarefaDisponivelListAction;

	@Inject
	private TarefaMinhaListAction tarefaMinhaListAction;

	@PostConstruct
	public void init() {
		addListTaskAction(tarefaDisponivelListAction);
		addListTaskAction(tarefaMinhaListAction);
	}

	/**
	 * Indice (a partir de 0) da aba aberta: a ultima usada.
	 */
	public int getAbaAtiva() {
		return getLastTab() - 1;
	}

	/**
	 * A aba escolhida e guardada pelas proprias listas a cada acao.
	 */
	public void setAbaAtiva(int abaAtiva) {
	}

}
