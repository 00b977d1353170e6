/*
 * Backs the order list page. Before each search, the customer picked in the filter lookup is
 * copied into the "cliente" filter. A page toggle turns the entity's "semCancelados" JPA filter on
 * or off, and clearing the filters also clears the lookup. Two row actions first reload the row's
 * order by id: one sets it to CANCELADO and saves it through the facade, and the other builds a
 * plain-text receipt that it returns as a UTF-8 download. Opening an order leads to
 * pedidoData.jsf.
 */
package br.com.pelveria.example.pedido;

import br.com.pelveria.annotation.PelveRiaDynamicDirectAction;
import br.com.pelveria.annotation.PelveRiaDynamicDownload;
import br.com.pelveria.annotation.PelveRiaDynamicShowDataAction;
import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.CrudListAction;
import br.com.pelveria.crud.content.DownloadContent;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.example.cliente.ClienteFilterSelectAction;

import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

import org.primefaces.model.StreamedContent;

/**
 * Lista de pedidos, com tres acoes alem do CRUD: aprovar (abre a tela de dados), cancelar (direto
 * na linha) e baixar o comprovante.
 */
@PelveRiaViewScoped
@PelveRiaDynamicShowDataAction(id = "aprovar", labelMenu = "label.aprovarPedido", labelButton = "label.aprovar",
		icon = "fa fa-check", order = 1, nameMethodDataAction = "aprovar", blockedMaster = true, confirmation = true,
		headerConfirmation = "label.aprovarPedido", messageConfirmation = "message.confirmaAprovacao",
		evaluateRendered = PedidoAberto.class)
public class PedidoListAction extends CrudListAction<PedidoEntity, PedidoFacade> {

	private static final long serialVersionUID = 1L;

	/**
	 * Filter name shared by the getter and the setter, so both must use this same constant.
	 */
	private static final String SEM_CANCELADOS = "semCancelados";

	@Inject
	private ClienteFilterSelectAction clienteFilterSelectAction;

	@Override
	public String getPageData() {
		return "pedidoData.jsf";
	}

	/**
	 * O cliente escolhido no lookup do filtro entra no filtro "cliente".
	 */
	@Override
	public void fillDataModelList() {
		// Runs before the search so the query always reflects the current lookup choice, and the
		// lookup's single result goes in as it comes.
		setValueFilter("cliente", clienteFilterSelectAction.getUnicoRetorno());
		super.fillDataModelList();
	}

	/**
	 * Filtro where-JPA "semCancelados" da entidade, ligado e desligado pela pagina.
	 */
	public boolean isOcultarCancelados() {
		// Reads false when the filter is missing as well as when it is inactive.
		return getFieldSearch(SEM_CANCELADOS).map(FieldSearch::isActive).orElse(false);
	}

	public void setOcultarCancelados(boolean ocultarCancelados) {
		if (ocultarCancelados) {
			activeWhereJpa(SEM_CANCELADOS);
		} else {
			deactiveWhereJpa(SEM_CANCELADOS);
		}
	}

	@Override
	public void clearFilter() {
		// The lookup is cleared first, because otherwise any later fillDataModelList would copy
		// the old customer back into the "cliente" filter.
		clienteFilterSelectAction.clearLookup();
		super.clearFilter();
	}

	/**
	 * Cancela o pedido da linha.
	 */
	@PelveRiaDynamicDirectAction(id = "cancelar", labelMenu = "label.cancelarPedido", icon = "fa fa-ban", order = 2,
			confirmation = true, headerConfirmation = "label.cancelarPedido",
			messageConfirmation = "message.confirmaCancelamento")
	public void cancelar(PedidoEntity linha) {
		// Loads the stored order by id, so the change is made on the persisted state and not on
		// the row object held by the list.
		PedidoEntity pedido = getFacade().loadCrud(linha.getId());
		pedido.setSituacao(SituacaoPedido.CANCELADO);
		getFacade().change(pedido);
	}

	/**
	 * Comprovante do pedido da linha, em texto.
	 */
	@PelveRiaDynamicDownload(id = "comprovante", labelMenu = "label.comprovante", icon = "fa fa-download", order = 3)
	public StreamedContent comprovante(PedidoEntity linha) {
		PedidoEntity pedido = getFacade().loadCrud(linha.getId());
		// pt-BR currency format, so amounts carry the R$ symbol, dots as thousands separators and
		// a comma for decimals.
		NumberFormat moeda = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
		StringBuilder texto = new StringBuilder();
		texto.append("Pedido ").append(pedido.getNumero()).append(" - ").append(pedido.getDescricao()).append('\n');
		texto.append("Data: ").append(new SimpleDateFormat("dd/MM/yyyy").format(pedido.getDataPedido())).append('\n');
		texto.append("Cliente: ").append(pedido.getCliente().getNome()).append('\n');
		// One line per item, in the form "quantity x description = item total".
		pedido.getItens().forEach(item -> texto.append(item.getQuantidade()).append(" x ").append(item.getDescricao())
				.append(" = ").append(moeda.format(item.getValorTotal())).append('\n'));
		texto.append("Total: ").append(moeda.format(pedido.getValorTotal())).append('\n');
		// The bytes are encoded in UTF-8 and the declared charset matches; for example, order 42
		// downloads as pedido-42.txt.
		return new DownloadContent(texto.toString().getBytes(StandardCharsets.UTF_8), "text/plain",
				"pedido-" + pedido.getNumero() + ".txt", "UTF-8");
	}

}
