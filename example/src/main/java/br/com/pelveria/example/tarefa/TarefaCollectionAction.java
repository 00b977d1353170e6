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

	private int abaAtiva;

	@PostConstruct
	public void init() {
		addListTaskAction(tarefaDisponivelListAction);
		addListTaskAction(tarefaMinhaListAction);
		abaAtiva = getLastTab() - 1;
	}

	/**
	 * A lista da aba aberta e lida de novo (a acao feita na outra aba pode te-la mudado).
	 */
	public void abaAlterada(TabChangeEvent evento) {
		int indice = evento.getComponent().getChildren().indexOf(evento.getTab());
		new ArrayList<>(getListTaskAction()).get(indice).executeSearch();
	}

	/**
	 * Indice (a partir de 0) da aba aberta; ao abrir a pagina, a ultima aba usada.
	 */
	public int getAbaAtiva() {
		return abaAtiva;
	}

	public void setAbaAtiva(int abaAtiva) {
		this.abaAtiva = abaAtiva;
	}

}
