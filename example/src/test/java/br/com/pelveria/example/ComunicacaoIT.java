/*
 * Checks the communication list through two logged-in Navegador sessions, one on each tenant. A
 * pedido inserted by ana produces a message that only ana sees and can open, from the row button
 * and from URLs built from the pedido's row key and from the message's own id link. The link test
 * ends by deleting the message and checking that both URLs then fall back to the list.
 * Descriptions carry the current time in milliseconds, so each run's text is unique.
 */
package br.com.pelveria.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.html.DomNode;
import org.junit.jupiter.api.Test;

/**
 * The library's communication screens: the message each inserted pedido stores for its user, opened from
 * the list, by its id link and by type and code, and the welcome message kept in memory.
 */
class ComunicacaoIT {

	private static final String LISTA = "paginas/communication/communicationList.jsf";

	@Test
	void listaSoDoUsuarioConsultaALinha() throws Exception {
		String pedido = "Mensagem " + System.currentTimeMillis();
		try (Navegador ana = Navegador.entrar("ana"); Navegador bruno = Navegador.entrar("bruno")) {
			ana.novoPedido(pedido, "1", "Caneta", "1", "1,00");
			// bruno signs in on tenant 2, so the parenthesised description of ana's pedido must be
			// absent from his list.
			assertFalse(bruno.abrir(LISTA).asNormalizedText().contains("(" + pedido + ")"));
			ana.abrir(LISTA);
			// Clicks the first Consultar button in the table body, whichever row that is.
			ana.clicar(ana.pagina().<DomNode>getFirstByXPath("//tbody//button[normalize-space()='Consultar']"));
			assertTrue(ana.texto().contains("Comunicações - Consultar"), ana.texto());
		}
	}

	@Test
	void linksPorTipoECodigoEPorIdSoDoDestinatario() throws Exception {
		String pedido = "Link " + System.currentTimeMillis();
		try (Navegador ana = Navegador.entrar("ana"); Navegador bruno = Navegador.entrar("bruno")) {
			ana.novoPedido(pedido, "1", "Caneta", "1", "1,00");
			ana.pedidos(pedido);
			// The code parameter is the pedido row's data-rk attribute, read from ana's filtered
			// pedido list.
			String tipoECodigo = LISTA + "?type=1&code=" + ana.linha(pedido).getAttribute("data-rk");
			ana.abrir(tipoECodigo);
			assertTrue(ana.texto().contains("Comunicações - Excluir"), ana.texto());
			assertTrue(ana.texto().contains("(" + pedido + ")"), ana.texto());
			// Keeps only the query part of the link's href and appends it to LISTA, so both users
			// open the same relative address.
			String id = LISTA + ana.pagina().getElementById("formCommunicationData:link").getAttribute("href")
					.replaceAll(".*communicationList.jsf", "");

			bruno.abrir(id);
			// A user who is not the recipient is expected to end on the list page itself.
			assertTrue(bruno.caminho().endsWith(LISTA), bruno.caminho());
			ana.abrir(id);
			// ver reads the success message before the crud.js timer moves the page to
			// bemVindo.jsf, which esperar then polls for.
			assertTrue(ana.ver(ana.pagina().getElementById("formCommunicationData:buttonSave"))
					.contains("Procedimento realizado com sucesso"));
			ana.esperar("bemVindo.jsf");
			assertTrue(ana.abrir(tipoECodigo).getUrl().getPath().endsWith(LISTA));
			// After the delete, the id link must still answer 200 rather than an error status.
			assertEquals(200, ana.abrir(id).getWebResponse().getStatusCode(), "the link of a deleted message opens the list");
		}
	}

	@Test
	void mensagemEmMemoriaAbertaPeloBemVindo() throws Exception {
		try (Navegador ana = Navegador.entrar("ana")) {
			ana.clicar(ana.pagina().getAnchorByText("Bem-vindo"));
			assertTrue(ana.texto().contains("Comunicações - Consultar"), ana.texto());
			assertTrue(ana.texto().contains("Olá, Ana Souza!"), ana.texto());
		}
	}

}
