/*
 * Tests ana's pedido list against two pedidos, A and B. Both are inserted once in @BeforeAll under
 * a shared time-stamped prefix and reused by every test through one static Navegador. A search by
 * the prefix lists both rows, while a search by the prefix plus " A" lists only one. Row menu
 * checks use Navegador.botao, which looks for a button by title or text inside the row found by
 * its exact cell text. Downloads go through baixar, which clears the attachment list, clicks and
 * returns the first file the server sent.
 */
package br.com.pelveria.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlElement;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The pedido list of ana (tenant 1): columns and totals, the row menu, selection, reports and downloads.
 */
class ListaIT {

	private static final String PEDIDO = "Lista " + System.currentTimeMillis();

	private static Navegador ana;

	@BeforeAll
	static void inserirPedidos() throws Exception {
		ana = Navegador.entrar("ana");
		ana.novoPedido(PEDIDO + " A", "1", "Caneta", "3", "2,50");
		ana.novoPedido(PEDIDO + " B", "2", "Lápis", "2", "1,25");
	}

	@AfterAll
	static void sair() {
		ana.close();
	}

	@Test
	void colunasETotalDaPagina() throws Exception {
		ana.pedidos(PEDIDO);
		String cabecalho = ana.pagina().getElementById("formLista:idDataTable_head").asNormalizedText();
		assertTrue(cabecalho.contains("Cliente\tNúmero\tDescrição\tData do pedido\tSituação\tUrgente\tValor total"),
				cabecalho);
		// The colon of the JSF id is escaped, since CSS would otherwise read it as a pseudo-class.
		// The footer is expected to hold 3 × 2,50 + 2 × 1,25 = 7,50 + 2,50 = 10,00.
		assertEquals("10,00", ana.pagina().querySelector("#formLista\\:idDataTable tfoot").asNormalizedText().trim());
	}

	@Test
	void aUltimaPesquisaVoltaAoReabrirALista_eLimparEsvazia() throws Exception {
		ana.pedidos(PEDIDO + " A");
		ana.abrir("paginas/cliente/clienteList.jsf");
		ana.abrir("paginas/pedido/pedidoList.jsf");
		assertNotNull(ana.linha(PEDIDO + " A"));
		// Reopening the list restores the last filter, A only, so B's row is absent.
		assertNull(ana.linha(PEDIDO + " B"), "the filter of the last search is restored");
		ana.clicar("formLista:limpar");
		// limpar clears the filter and leaves the table empty until the next search.
		assertNull(ana.linha(PEDIDO + " A"), "an empty table until the next search");
	}

	@Test
	void menuDaLinhaAbreATelaDeDadosNoEstado() throws Exception {
		// Each pass searches again, since the previous action left the list for the data screen.
		for (String acao : List.of("Clonar", "Alterar", "Consultar", "Excluir")) {
			ana.pedidos(PEDIDO + " A");
			ana.acao(PEDIDO + " A", acao);
			assertTrue(ana.texto().contains("Pedido - " + acao), ana.texto());
			assertEquals(PEDIDO + " A", ana.pagina().getElementById("formDados:descricao").getAttribute("value"));
		}
	}

	@Test
	void marcarLinhaAvisaOId() throws Exception {
		ana.pedidos(PEDIDO + " A");
		HtmlElement linha = ana.linha(PEDIDO + " A");
		ana.clicar(linha.querySelector(".ui-chkbox-box"));
		String aviso = ana.pagina().getElementById("formLista:mensagens").asNormalizedText().trim();
		// The message must end with the row key, the same data-rk value that identifies the row.
		assertTrue(aviso.startsWith("ID Marcado") && aviso.endsWith(linha.getAttribute("data-rk")), aviso);
		// The row is looked up again because the ajax update after the first click may have
		// replaced it.
		ana.clicar(ana.linha(PEDIDO + " A").querySelector(".ui-chkbox-box"));
		assertTrue(ana.pagina().getElementById("formLista:mensagens").asNormalizedText().contains("ID Desmarcado"));
	}

	@Test
	void menuDaLinhaSegueAConfiguracaoEACondicaoDaLinha() throws Exception {
		ana.abrir("paginas/cliente/clienteList.jsf");
		// Cliente rows offer Alterar but not Clonar, unlike pedido rows.
		assertNotNull(ana.botao("Mercado Boa Vista", "Alterar"));
		assertNull(ana.botao("Mercado Boa Vista", "Clonar"));
		ana.pedidos(PEDIDO + " B");
		assertNotNull(ana.botao(PEDIDO + " B", "Aprovar pedido"));
		// Cancelling asks for confirmation. Afterwards B shows CANCELADO and no longer offers
		// Aprovar pedido.
		ana.acao(PEDIDO + " B", "Cancelar pedido");
		ana.confirmar();
		assertTrue(ana.linha(PEDIDO + " B").asNormalizedText().contains("CANCELADO"));
		assertNull(ana.botao(PEDIDO + " B", "Aprovar pedido"));
	}

	@Test
	void pdfDaLista() throws Exception {
		ana.pedidos(PEDIDO);
		WebResponse pdf = ana.baixar(ana.pagina().getElementById("formLista:pdf"));
		assertEquals("application/pdf", pdf.getContentType());
		// A PDF file starts with the bytes "%PDF".
		assertTrue(pdf.getContentAsString().startsWith("%PDF"));
	}

	@Test
	void excelDaLista() throws Exception {
		ana.pedidos(PEDIDO);
		WebResponse excel = ana.baixar(ana.pagina().getElementById("formLista:excel"));
		assertTrue(excel.getResponseHeaderValue("Content-Disposition").contains("lista.xlsx"));
		// An xlsx file is a ZIP archive, so its content starts with "PK".
		assertTrue(excel.getContentAsString().startsWith("PK"));
	}

	@Test
	void comprovanteBaixadoDoMenuDaLinha() throws Exception {
		ana.pedidos(PEDIDO + " A");
		WebResponse comprovante = ana.baixar(ana.botao(PEDIDO + " A", "Comprovante"));
		assertEquals("text/plain", comprovante.getContentType());
		// The receipt text is expected to contain a line ending with " - " followed by the
		// description.
		assertTrue(comprovante.getContentAsString().contains(" - " + PEDIDO + " A\n"), comprovante.getContentAsString());
	}

	@Test
	void outroInquilinoNaoVeEstesRegistros() throws Exception {
		try (Navegador bruno = Navegador.entrar("bruno")) {
			// bruno is on tenant 2, so searching for ana's prefix must return the empty-table
			// message.
			assertTrue(bruno.pedidos(PEDIDO).asNormalizedText().contains("Nenhum registro encontrado"));
			String clientes = bruno.abrir("paginas/cliente/clienteList.jsf").asNormalizedText();
			// Each tenant has its own clients: bruno sees Livraria Central but not ana's Mercado
			// Boa Vista.
			assertTrue(clientes.contains("Livraria Central"));
			assertFalse(clientes.contains("Mercado Boa Vista"));
		}
	}

}
