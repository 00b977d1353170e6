/*
 * Follows the approval task that inserting a pedido is expected to start, in the task list and in
 * the pedido data screen. The first test walks one task through a refused execute, a claim, a
 * second refused claim, a release, claim-and-execute and save-and-conclude. The second test
 * downloads the task's diagram image. Each test logs ana in on its own and tags its pedido with
 * the current time.
 */
package br.com.pelveria.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebResponse;
import org.junit.jupiter.api.Test;

/**
 * The approval task that each inserted pedido starts: the task list tabs, claim, release, execute in the
 * pedido data screen, and the diagram.
 */
class TarefaIT {

	private static final String TAREFAS = "paginas/tarefa/tarefaList.jsf";

	@Test
	void tarefaAtribuidaExecutadaEConcluidaNaTelaDoPedido() throws Exception {
		String pedido = "Tarefa " + System.currentTimeMillis();
		try (Navegador ana = Navegador.entrar("ana")) {
			ana.novoPedido(pedido, "1", "Caneta", "1", "1,00");
			ana.abrir(TAREFAS);
			ana.acao(pedido, "Executar");
			// Executing is refused while the task has no assignee.
			assertTrue(ana.texto().contains("Essa task precisa ser atribuída antes de ser executada"), ana.texto());
			ana.acao(pedido, "Atribuir");
			ana.abrir(TAREFAS);
			// A second claim on the now-assigned task is expected to be refused with the
			// already-assigned message.
			ana.acao(pedido, "Atribuir");
			assertTrue(ana.texto().contains("Essa task já foi atribuída para outro usuário"), ana.texto());
			// Once ana holds a task, reopening the list is expected to land on the Minhas tarefas
			// tab.
			assertEquals("Minhas tarefas", ana.abrir(TAREFAS).querySelector(".ui-tabs-selected").asNormalizedText());
			ana.acao(pedido, "Devolver");
			ana.abrir(TAREFAS);
			// After the release, the row no longer offers Devolver.
			assertNull(ana.botao(pedido, "Devolver"));
			ana.acao(pedido, "Atribuir e executar");
			// Claim-and-execute opens the pedido data screen for the task, with its id passed in
			// the taskId parameter.
			assertTrue(ana.pagina().getUrl().getQuery().startsWith("taskId="), ana.pagina().getUrl().toString());
			assertEquals(pedido, ana.pagina().getElementById("formDados:descricao").getAttribute("value"));
			assertTrue(ana.ver(ana.pagina().getElementById("formDados:gravarConcluir")).contains("sucesso"));
			// After the success message the crud.js timer returns to the task list, and the
			// concluded task must no longer appear there.
			ana.esperar("tarefaList.jsf");
			assertFalse(ana.abrir(TAREFAS).asNormalizedText().contains(pedido));
		}
	}

	@Test
	void diagramaDaTarefa() throws Exception {
		String pedido = "Diagrama " + System.currentTimeMillis();
		try (Navegador ana = Navegador.entrar("ana")) {
			ana.novoPedido(pedido, "1", "Caneta", "1", "1,00");
			ana.abrir(TAREFAS);
			// The diagram is read from the page the click returns, not through baixar's attachment
			// list.
			WebResponse diagrama = ana.botao(pedido, "Diagrama").click().getWebResponse();
			assertEquals("image/png", diagrama.getContentType());
			// A PNG file's signature holds the letters PNG in bytes 1 to 3, after a first non-text
			// byte.
			assertEquals("PNG", new String(diagrama.getContentAsStream().readNBytes(4), 1, 3, "US-ASCII"));
		}
	}

}
