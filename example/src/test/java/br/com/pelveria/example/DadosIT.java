/*
 * Drives ana's data screens through one Navegador opened in @BeforeAll and closed in @AfterAll, so
 * every test shares a session and starts by opening the page it needs. Pedidos are inserted with
 * novoPedido and found again by their description. The description carries the current time, so
 * filters match only this run's rows. Successful saves are read with ver before the crud.js timer
 * returns to the list, and then esperar polls until the list is shown.
 */
package br.com.pelveria.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The data screens of ana (tenant 1): save in each state, the refused save, the dynamic action and the
 * pedido with its itens.
 */
class DadosIT {

	private static final String SUCESSO = "Procedimento realizado com sucesso";

	private static Navegador ana;

	@BeforeAll
	static void entrar() throws Exception {
		ana = Navegador.entrar("ana");
	}

	@AfterAll
	static void sair() {
		ana.close();
	}

	@Test
	void incluirAlterarEExcluirPedido() throws Exception {
		String pedido = "Dados " + System.currentTimeMillis();
		ana.novoPedido(pedido, "1", "Caneta", "3", "2,50");
		ana.pedidos(pedido);
		ana.acao(pedido, "Alterar");
		ana.digitar("formDados:descricao", pedido + " alterado");
		assertTrue(ana.ver(ana.pagina().getElementById("formDados:gravar")).contains(SUCESSO));
		ana.esperar("pedidoList.jsf");
		ana.pedidos(pedido);
		// The list is still filtered by the old description, which is expected to match the
		// renamed row too. The row itself is then found by its exact new text.
		ana.acao(pedido + " alterado", "Excluir");
		ana.clicar("formDados:gravar");
		ana.esperar("pedidoList.jsf");
		// After the delete, the same filter is expected to yield the empty-table message.
		assertTrue(ana.pedidos(pedido).asNormalizedText().contains("Nenhum registro encontrado"));
	}

	@Test
	void gravarRecusadoMostraOErroENaoSai() throws Exception {
		ana.abrir("paginas/cliente/clienteList.jsf");
		ana.clicar("formLista:incluir");
		// Client code 1 is the one ana's pedidos are inserted with, so this save is expected to be
		// refused as already registered.
		ana.digitar("formDados:codigo", "1");
		ana.digitar("formDados:nome", "Cliente repetido");
		ana.digitar("formDados:cpf", "27654321988");
		ana.clicar("formDados:gravar");
		assertTrue(ana.pagina().getElementById("formDados:mensagens").asNormalizedText().contains("já cadastrado"),
				ana.texto());
		// A refused save keeps the browser on the data page instead of going back to the list.
		assertTrue(ana.caminho().endsWith("clienteData.jsf"));
	}

	@Test
	void aprovarAbreATelaDinamicaEExecutaAAcao() throws Exception {
		String pedido = "Aprovar " + System.currentTimeMillis();
		ana.novoPedido(pedido, "2", "Caneta", "1", "2,50");
		ana.pedidos(pedido);
		ana.acao(pedido, "Aprovar pedido");
		// The row action first asks for confirmation in the template's dialog.
		ana.confirmar();
		assertTrue(ana.texto().contains("Pedido - Aprovar pedido"), ana.texto());
		// The dynamic action screen is expected to show the description field disabled.
		assertNotNull(ana.pagina().getElementById("formDados:descricao").getAttribute("disabled"));
		ana.clicar("formDados:acaoDinamica");
		assertTrue(ana.ver(ana.pagina().querySelector(".ui-confirmdialog-yes")).contains(SUCESSO));
		assertTrue(ana.pedidos(pedido).asNormalizedText().contains("APROVADO"));
	}

	@Test
	void itensGravadosComOPedidoEAcoesDoItem() throws Exception {
		String pedido = "Itens " + System.currentTimeMillis();
		ana.novoPedido(pedido, "3", "Caneta", "3", "2,50");
		ana.pedidos(pedido);
		ana.acao(pedido, "Alterar");
		// The copied item is expected to appear as "Caneta (2)", which is the row the next action
		// targets.
		ana.acao("Caneta", "Duplicar item");
		ana.acao("Caneta (2)", "Dobrar quantidade");
		ana.clicar("formDados:executarItem");
		ana.clicar("formDados:fecharItem");
		// The item form is opened again and left pending, so the save below must be refused with
		// the pending-data message until fecharItem closes it.
		ana.clicar("formDados:incluirItem");
		ana.clicar("formDados:gravar");
		assertTrue(ana.texto().contains("Existem dados pendentes sem salvar em: Item do pedido"), ana.texto());
		ana.clicar("formDados:fecharItem");
		ana.clicar("formDados:gravar");
		ana.esperar("pedidoList.jsf");
		// Expected total: 3 × 2,50 = 7,50 for the original item plus 6 × 2,50 = 15,00 for the
		// doubled copy, giving 22,50.
		assertTrue(ana.pedidos(pedido).asNormalizedText().contains("22,50"));
	}

	@Test
	void cloneGravaOutroPedidoComItensNovos() throws Exception {
		String pedido = "Clone " + System.currentTimeMillis();
		ana.novoPedido(pedido, "1", "Caneta", "3", "2,50");
		ana.pedidos(pedido);
		ana.acao(pedido, "Clonar");
		ana.digitar("formDados:descricao", pedido + " clonado");
		ana.clicar("formDados:gravar");
		ana.esperar("pedidoList.jsf");
		for (String descricao : new String[] { pedido, pedido + " clonado" }) {
			ana.pedidos(descricao);
			ana.acao(descricao, "Consultar");
			// The first 13 characters are the item's description, quantity and unit value joined
			// by tabs: 6 + 1 + 1 + 1 + 4.
			assertEquals("Caneta\t3\t2,50", ana.linha("Caneta").asNormalizedText().substring(0, 13), descricao);
		}
	}

}
