package br.com.pelveria.example;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.WebResponse;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;

/**
 * A browser (HtmlUnit, which runs the PrimeFaces scripts) on the deployed example, logged in as one
 * of the seeded users: ana (tenant 1) or bruno (tenant 2).
 */
final class Navegador implements AutoCloseable {

	static final String URL = System.getProperty("example.url", "http://localhost:8080/example/");

	final WebClient web = new WebClient(BrowserVersion.FIREFOX);

	/** Files the server sent as attachments (p:fileDownload), the page staying where it was. */
	final List<WebResponse> anexos = new ArrayList<>();

	Navegador() {
		web.getOptions().setCssEnabled(false);
		web.getOptions().setThrowExceptionOnScriptError(false);
		web.getOptions().setThrowExceptionOnFailingStatusCode(false);
		web.setAttachmentHandler((pagina, nome) -> anexos.add(pagina.getWebResponse()));
	}

	static Navegador entrar(String login) throws Exception {
		Navegador navegador = new Navegador();
		navegador.abrir("?multiTenantId=" + ("bruno".equals(login) ? 2 : 1));
		navegador.login(login, login + "123");
		return navegador;
	}

	HtmlPage login(String login, String senha) throws Exception {
		digitar("formLogin:login", login);
		digitar("formLogin:senha", senha);
		return clicar("formLogin:entrar");
	}

	HtmlPage abrir(String caminho) throws Exception {
		web.getPage(URL + caminho);
		return pagina();
	}

	/** The page in the window once the scripts (ajax, crud.js timers, redirects) have run. */
	HtmlPage pagina() {
		web.waitForBackgroundJavaScript(4000);
		return (HtmlPage) web.getCurrentWindow().getEnclosedPage();
	}

	String texto() {
		return pagina().asNormalizedText();
	}

	String caminho() {
		return pagina().getUrl().getPath();
	}

	HtmlPage clicar(String id) throws Exception {
		return clicar(pagina().getHtmlElementById(id));
	}

	HtmlPage clicar(DomNode elemento) throws Exception {
		((HtmlElement) elemento).click();
		return pagina();
	}

	/** Clicks the "yes" of the global p:confirmDialog of the template. */
	HtmlPage confirmar() throws Exception {
		return clicar(pagina().querySelector(".ui-confirmdialog-yes"));
	}

	void digitar(String id, String texto) throws Exception {
		digitar((HtmlInput) pagina().getElementById(id), texto);
	}

	void digitar(HtmlInput campo, String texto) throws Exception {
		campo.setValue("");
		campo.type(texto);
		campo.blur();
		pagina();
	}

	/** Types into the first search filter labelled so (filtros.xhtml gives them no id). */
	void filtro(String rotulo, String texto) throws Exception {
		digitar((HtmlInput) pagina().getFirstByXPath("//*[@class='campo'][label='" + rotulo + "']//input[@type='text']"),
				texto);
	}

	/** The data-table row that shows this text. */
	HtmlElement linha(String texto) {
		return pagina().getFirstByXPath("//tr[@data-ri][td[normalize-space()='" + texto + "']]");
	}

	/** The row's button of that title (row menu items show their label as title) or text. */
	HtmlElement botao(String linha, String botao) {
		return linha(linha).getFirstByXPath(".//button[@title='" + botao + "' or normalize-space()='" + botao + "']");
	}

	HtmlPage acao(String linha, String botao) throws Exception {
		return clicar(botao(linha, botao));
	}

	/** Clicks a non-ajax download button and returns what the server sent. */
	WebResponse baixar(DomNode botao) throws Exception {
		anexos.clear();
		clicar(botao);
		return anexos.get(0);
	}

	/** Inserts a pedido through the list's Incluir, for the client of that code, with one item. */
	void novoPedido(String descricao, String cliente, String item, String quantidade, String valor) throws Exception {
		abrir("paginas/pedido/pedidoList.jsf");
		clicar("formLista:incluir");
		digitar("formDados:descricao", descricao);
		digitar("formDados:codigoCliente", cliente);
		clicar("formDados:incluirItem");
		digitar("formDados:descricaoItem", item);
		digitar("formDados:quantidade_input", quantidade);
		digitar("formDados:valorUnitario_input", valor);
		clicar("formDados:gravarItem");
		clicar("formDados:gravar");
		esperar("pedidoList.jsf");
	}

	/** Clicks and returns the page text once the ajax answered, before a crud.js timer sends the browser on. */
	String ver(DomNode botao) throws Exception {
		((HtmlElement) botao).click();
		web.waitForBackgroundJavaScriptStartingBefore(1000);
		return ((HtmlPage) web.getCurrentWindow().getEnclosedPage()).asNormalizedText();
	}

	/** Waits for crud.js to send the browser on after a success message. */
	void esperar(String pagina) throws InterruptedException {
		for (int i = 0; i < 20 && !caminho().endsWith(pagina); i++) {
			Thread.sleep(250);
		}
	}

	/** The pedido list filtered by description. */
	HtmlPage pedidos(String descricao) throws Exception {
		abrir("paginas/pedido/pedidoList.jsf");
		filtro("Descrição", descricao);
		return clicar("formLista:pesquisar");
	}

	@Override
	public void close() {
		web.close();
	}

}
