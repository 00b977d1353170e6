package br.com.pelveria.example.tarefa;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.BaseCollectionTaskListAction;

import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.primefaces.event.TabChangeEvent;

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
	 * A lista da aba aberta e lida de novo (a acao feita na outra aba pode te-la mudado).
	 */
	public void abaAlterada(TabChangeEvent evento) {
		int indice = evento.getComponent().getChildren().indexOf(evento.getTab());
		new ArrayList<>(getListTaskAction()).get(indice).executeSearch();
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
