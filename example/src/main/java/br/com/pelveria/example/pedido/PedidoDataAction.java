package br.com.pelveria.example.pedido;

import br.com.pelveria.annotation.PelveRiaCrudDataAfterSave;
import br.com.pelveria.annotation.PelveRiaCrudDataBeforeSave;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentChange;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentClone;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentConsult;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentDelete;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentDynamic;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentInsert;
import br.com.pelveria.annotation.PelveRiaDynamicDetailDirectAction;
import br.com.pelveria.annotation.PelveRiaDynamicDetailDownload;
import br.com.pelveria.annotation.PelveRiaDynamicDetailShowDataAction;
import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.CrudDataAction;
import br.com.pelveria.crud.action.DataDetail;
import br.com.pelveria.crud.action.TransferListToData;
import br.com.pelveria.crud.content.DownloadContent;
import br.com.pelveria.example.cliente.ClienteFilterSelectAction;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.JsfUtils;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.inject.Inject;

import org.flowable.engine.ProcessEngines;
import org.primefaces.model.StreamedContent;

/**
 * Tela de dados de um pedido e de seus itens. Aberta pela lista ou pela tarefa de aprovacao
 * (parametro taskId), quando pode concluir a tarefa ao gravar.
 */
@PelveRiaViewScoped
public class PedidoDataAction extends CrudDataAction<PedidoEntity, PedidoFacade> {

	private static final long serialVersionUID = 1L;

	@PelveRiaDynamicDetailShowDataAction(id = "dobrarQuantidade", labelMenu = "label.dobrarQuantidade",
			methodName = "dobrarQuantidade", icon = "fa fa-plus", order = 1)
	@PelveRiaDynamicDetailDirectAction(id = "duplicarItem", labelMenu = "label.duplicarItem",
			methodName = "duplicarItem", icon = "fa fa-copy", order = 2)
	@PelveRiaDynamicDetailDownload(id = "etiqueta", labelMenu = "label.etiqueta", methodName = "etiqueta",
			icon = "fa fa-download", order = 3)
	private DataDetail<ItemPedidoEntity> itens = new DataDetail<>();

	@Inject
	private ClienteFilterSelectAction clienteFilterSelectAction;

	/**
	 * Vinda da tarefa de aprovacao, a tela altera o pedido que a tarefa traz na variavel idPedido.
	 */
	@Override
	public void startEnviroment() {
		String taskId = JsfUtils.getParameterRequest(TASK_ID);
		if (taskId != null) {
			TransferListToData<PedidoEntity> transfer = new TransferListToData<>(PedidoEntity.class);
			transfer.clear();
			transfer.setActionCrud(ActionCrudType.CHANGE);
			transfer.setIdEntity((Long) ProcessEngines.getDefaultProcessEngine().getTaskService()
					.getVariable(taskId, "idPedido"));
			transfer.setIdTask(taskId);
		}
		super.startEnviroment();
	}

	@Override
	public String getPageList() {
		return isStartedWorkFlow() ? "../tarefa/tarefaList.jsf" : "pedidoList.jsf";
	}

	/**
	 * Os itens da tela sao os do pedido carregado, e o cliente do lookup e o dele; um pedido novo
	 * comeca com a data de hoje.
	 */
	@PelveRiaCrudDataStartEnviromentInsert
	@PelveRiaCrudDataStartEnviromentClone
	@PelveRiaCrudDataStartEnviromentChange
	@PelveRiaCrudDataStartEnviromentConsult
	@PelveRiaCrudDataStartEnviromentDelete
	@PelveRiaCrudDataStartEnviromentDynamic
	public void vincularItens() {
		if (getEntity().getDataPedido() == null) {
			getEntity().setDataPedido(new Date());
		}
		itens.setDataModel(getEntity().getItens());
		clienteFilterSelectAction.iniciaUnicoRetorno(getEntity().getCliente());
	}

	/**
	 * Codigo de cliente digitado: procura o cliente e o poe no pedido.
	 */
	public void selecionarCliente() {
		clienteFilterSelectAction.searchCodeLookup();
		aplicarCliente();
	}

	/**
	 * O cliente escolhido no lookup passa a ser o do pedido.
	 */
	public void aplicarCliente() {
		getEntity().setCliente(clienteFilterSelectAction.getUnicoRetorno());
	}

	/**
	 * O clone e um pedido novo: comeca em aberto (o numero, auto incremento, vem vazio do clone).
	 */
	@PelveRiaCrudDataStartEnviromentClone
	public void prepararClone() {
		getEntity().setSituacao(SituacaoPedido.ABERTO);
	}

	@PelveRiaCrudDataBeforeSave
	public void prepararItens() {
		getEntity().getItens().forEach(item -> item.setPedido(getEntity()));
		getEntity().calcularValorTotal();
	}

	/**
	 * Gravado com "concluir tarefa", conclui a tarefa de aprovacao.
	 */
	@PelveRiaCrudDataAfterSave
	public void concluirTarefa() {
		if (isStartedWorkFlow() && getEntity().isEndTaskWorkFlow()) {
			completeTask();
		}
	}

	/**
	 * Acao dinamica "aprovar" da lista.
	 */
	public void aprovar(PedidoEntity pedido) {
		pedido.setSituacao(SituacaoPedido.APROVADO);
		getFacade().change(pedido);
	}

	/**
	 * Acao do item aberta na tela do item: dobra a quantidade.
	 */
	public void dobrarQuantidade(ItemPedidoEntity item) {
		item.setQuantidade(item.getQuantidade() * 2);
	}

	/**
	 * Acao direta no item: acrescenta uma copia.
	 */
	public void duplicarItem(ItemPedidoEntity item) {
		ItemPedidoEntity copia = new ItemPedidoEntity();
		copia.setPedido(getEntity());
		copia.setDescricao(item.getDescricao() + " (2)");
		copia.setQuantidade(item.getQuantidade());
		copia.setValorUnitario(item.getValorUnitario());
		getEntity().getItens().add(copia);
	}

	/**
	 * Download do item: uma etiqueta em texto.
	 */
	public StreamedContent etiqueta(ItemPedidoEntity item) {
		String texto = item.getDescricao() + "\nQuantidade: " + item.getQuantidade() + "\n";
		return new DownloadContent(texto.getBytes(StandardCharsets.UTF_8), "text/plain", "etiqueta.txt", "UTF-8");
	}

	public DataDetail<ItemPedidoEntity> getItens() {
		return itens;
	}

}
