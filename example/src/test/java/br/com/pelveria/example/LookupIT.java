/*
 * Exercises the cliente lookup in two places: typing a code on a new pedido's data screen, and the
 * selection dialog of the pedido list's cliente filter. On the data screen, the name is filled
 * once the code field loses focus. Both users work side by side to show that each code resolves
 * within its own tenant.
 */
package br.com.pelveria.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.html.DomNode;
import org.junit.jupiter.api.Test;

/**
 * The cliente lookup (ClienteFilterSelectAction): by code on the pedido data screen, and the dialog of
 * the pedido list's cliente filter.
 */
class LookupIT {

	@Test
	void codigoTrazOClienteDoInquilino() throws Exception {
		try (Navegador ana = Navegador.entrar("ana"); Navegador bruno = Navegador.entrar("bruno")) {
			for (Navegador navegador : new Navegador[] { ana, bruno }) {
				navegador.abrir("paginas/pedido/pedidoList.jsf");
				// Both browsers are left on an empty pedido data screen.
				navegador.clicar("formLista:incluir");
			}
			// digitar blurs the field, which triggers the lookup; code 3 is expected to resolve to
			// Oficina Dois Irmãos.
			ana.digitar("formDados:codigoCliente", "3");
			assertEquals("Oficina Dois Irmãos", ana.pagina().getElementById("formDados:nomeCliente").asNormalizedText());
			// An unknown code leaves the name empty.
			ana.digitar("formDados:codigoCliente", "99");
			assertEquals("", ana.pagina().getElementById("formDados:nomeCliente").asNormalizedText());
			// The same code 1 resolves within bruno's tenant 2.
			bruno.digitar("formDados:codigoCliente", "1");
			assertEquals("Livraria Central", bruno.pagina().getElementById("formDados:nomeCliente").asNormalizedText());
		}
	}

	@Test
	void dialogoPesquisaEEscolheOClienteDoFiltro() throws Exception {
		String pedido = "Lookup " + System.currentTimeMillis();
		try (Navegador ana = Navegador.entrar("ana")) {
			// Clients 3 and 1 give one pedido that the dialog choice must keep and one it must
			// exclude.
			ana.novoPedido(pedido + " oficina", "3", "Caneta", "1", "1,00");
			ana.novoPedido(pedido + " mercado", "1", "Caneta", "1", "1,00");
			ana.abrir("paginas/pedido/pedidoList.jsf");
			ana.filtro("Descrição", pedido);
			// The Nome text typed here is what the dialog's search button below is expected to
			// filter by, leaving Mercado out of its table.
			ana.filtro("Nome", "Oficina");
			ana.clicar(ana.pagina().querySelector("#formClienteFilterSelectAction .botoes button"));
			assertFalse(ana.pagina().getElementById("formClienteFilterSelectAction").asNormalizedText().contains("Mercado"));
			// Clicks the button of the dialog row whose cell reads Oficina Dois Irmãos, choosing
			// that client for the list's filter.
			ana.clicar(ana.pagina().<DomNode>getFirstByXPath(
					"//*[@id='formClienteFilterSelectAction:tableLookupExtension']//tr[td='Oficina Dois Irmãos']//button"));
			ana.clicar("formLista:pesquisar");
			String tabela = ana.pagina().getElementById("formLista:idDataTable").asNormalizedText();
			assertTrue(tabela.contains(pedido + " oficina"), tabela);
			// With both filters applied, only the oficina pedido should remain.
			assertFalse(tabela.contains(pedido + " mercado"), tabela);
		}
	}

}
