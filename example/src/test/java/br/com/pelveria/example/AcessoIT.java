/*
 * Browser-level integration tests that drive the running application through the Navegador helper.
 * They cover entry with a tenant in the URL, form login, automatic login from the USUARIO_CA
 * cookie, logout, menu navigation and websocket notices. Each test opens its browsers in
 * try-with-resources, so they are closed even when an assertion fails.
 */
package br.com.pelveria.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;

import org.htmlunit.html.DomElement;
import org.htmlunit.util.Cookie;
import org.junit.jupiter.api.Test;

/**
 * Entry, login, SSO cookie, logout, the application menu and the websocket client of the welcome page.
 */
class AcessoIT {

	@Test
	void entradaLevaAoLoginDoInquilinoDaUrl() throws Exception {
		try (Navegador navegador = new Navegador()) {
			navegador.abrir("?multiTenantId=2");
			// The presence of the login form shows that the entry page sent the visitor to login.
			assertNotNull(navegador.pagina().getElementById("formLogin:login"));
			// ana is not a user of tenant 2, so her login fails here even with her own password.
			navegador.login("ana", "ana123");
			assertTrue(navegador.texto().contains("Login ou senha inválidos para este inquilino"), navegador.texto());
			navegador.login("bruno", "bruno123");
			assertTrue(navegador.texto().contains("Bruno Lima (inquilino 2)"), navegador.texto());
		}
	}

	@Test
	void loginAbreBemVindo() throws Exception {
		try (Navegador ana = Navegador.entrar("ana")) {
			assertEquals(URI.create(Navegador.URL).getPath() + "paginas/login/bemVindo.jsf", ana.caminho());
			assertTrue(ana.texto().contains("Bem-vindo, Ana Souza"), ana.texto());
		}
	}

	@Test
	void cookieUsuarioCaEntraSemFormulario() throws Exception {
		try (Navegador navegador = new Navegador()) {
			navegador.web.getCookieManager()
					.addCookie(new Cookie(URI.create(Navegador.URL).getHost(), "USUARIO_CA", "ana", "/", null, false));
			navegador.abrir("");
			assertTrue(navegador.caminho().endsWith("/paginas/login/bemVindo.jsf"), navegador.caminho());
			assertTrue(navegador.texto().contains("Bem-vindo, Ana Souza"), navegador.texto());
		}
	}

	@Test
	void sairEncerraASessaoEExpiraOCookie() throws Exception {
		try (Navegador ana = Navegador.entrar("ana")) {
			assertNotNull(ana.web.getCookieManager().getCookie("USUARIO_CA"));
			ana.clicar("formLogout:sair");
			// Logout returns to the entry page with the user's tenant 1 and ativaTempoExecucao=N
			// in the query string.
			assertEquals("multiTenantId=1&ativaTempoExecucao=N", ana.pagina().getUrl().getQuery());
			assertNull(ana.web.getCookieManager().getCookie("USUARIO_CA"));
			// Once logged out, a protected page shows the login form again.
			ana.abrir("paginas/login/bemVindo.jsf");
			assertNotNull(ana.pagina().getElementById("formLogin:login"), ana.caminho());
		}
	}

	@Test
	void menuAbreEnderecosEExecutaSoAsExpressoesDoMenu() throws Exception {
		try (Navegador ana = Navegador.entrar("ana")) {
			ana.clicar(ana.pagina().querySelector("#menuPedidos a"));
			ana.esperar("pedidoList.jsf");
			assertTrue(ana.caminho().endsWith("/paginas/pedido/pedidoList.jsf"), ana.caminho());
			assertEquals("active", ana.pagina().getElementById("menuCadastros").getAttribute("class"));

			// An expression that the menu did not supply is planted before the click. The test
			// then checks that the welcome page still opens, which means that expression was not
			// run.
			ana.pagina().executeJavaScript(
					"executeEL([{name:'expressionLanguageMenu', value:'#{logoutAction.redirectLogin()}'}])");
			ana.clicar(ana.pagina().querySelector("#menuInicio a"));
			ana.esperar("bemVindo.jsf");
			assertTrue(ana.texto().contains("Bem-vindo, Ana Souza"), ana.texto());
		}
	}

	@Test
	void avisoPeloWebsocketChegaSoAoMesmoInquilino() throws Exception {
		try (Navegador ana = Navegador.entrar("ana"); Navegador bruno = Navegador.entrar("bruno")) {
			DomElement estado = ana.pagina().getElementById("estadoAviso");
			DomElement avisos = ana.pagina().getElementById("logAvisos");
			// Waits up to 20 polls of 250 ms each, about 5 seconds, for the socket to connect
			// before sending.
			for (int i = 0; i < 20 && !"conectado".equals(estado.getTextContent()); i++) {
				Thread.sleep(250);
			}
			ana.pagina().getHtmlElementById("textoAviso").type("pedido novo");
			ana.clicar("enviarAviso");
			// Waits the same way, up to about 5 seconds, for the notice to arrive.
			for (int i = 0; i < 20 && avisos.getTextContent().isEmpty(); i++) {
				Thread.sleep(250);
			}
			assertTrue(avisos.getTextContent().endsWith("ana: pedido novo"), avisos.getTextContent());
			// bruno belongs to another tenant, so the notice must not reach his page.
			assertFalse(bruno.pagina().getElementById("logAvisos").getTextContent().contains("pedido novo"));
		}
	}

}
