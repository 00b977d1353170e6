/*
 * Builds the template menu as a fixed list of ItemMenu: one EL item, one group holding two URL
 * items, and three more URL items. Labels come from the message bundle through texto. Every URL is
 * absolute, formed from the context path plus /paginas/.
 */
package br.com.pelveria.example.menu;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.menu.BaseMenuAction;
import br.com.pelveria.crud.menu.IMenu;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.JsfUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Menu do template: cadastros, tarefas, mensagens e auditoria por endereco; a pagina inicial por
 * expressao EL.
 */
@PelveRiaViewScoped
public class ExampleMenuAction extends BaseMenuAction {

	private static final long serialVersionUID = 1L;

	@Override
	public List<IMenu> createMenu() {
		// Read on each call from the current request, so the links follow whatever context path
		// the application is deployed under.
		String paginas = JsfUtils.getContextPath() + "/paginas/";
		return Arrays.asList(
				ItemMenu.el("menuInicio", texto("label.inicio"), "#{exampleMenuAction.irParaInicio()}"),
				ItemMenu.group("menuCadastros", texto("label.cadastros"),
						ItemMenu.url("menuClientes", texto("label.clientes"), paginas + "cliente/clienteList.jsf"),
						ItemMenu.url("menuPedidos", texto("label.pedidos"), paginas + "pedido/pedidoList.jsf")),
				ItemMenu.url("menuTarefas", texto("label.tarefas"), paginas + "tarefa/tarefaList.jsf"),
				ItemMenu.url("menuMensagens", texto("label.mensagens"), paginas + "communication/communicationList.jsf"),
				ItemMenu.url("menuAuditoria", texto("label.auditoria"), paginas + "auditoria/auditoria.jsf"));
	}

	/**
	 * Acao EL do item "Inicio".
	 */
	public void irParaInicio() {
		JsfUtils.redirect(JsfUtils.getContextPath() + "/paginas/login/bemVindo.jsf");
	}

	/**
	 * Resolves the key in the message bundle, giving the label shown for the item.
	 */
	private static String texto(String chave) {
		return BundleUtils.messageBundle(chave);
	}

}
