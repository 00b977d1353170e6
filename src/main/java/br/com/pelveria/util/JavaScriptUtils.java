package br.com.pelveria.util;

import org.primefaces.PrimeFaces;

/**
 * Chama as funções do script da biblioteca (recurso JSF library="crud" name="crud.js") no
 * navegador, via {@code PrimeFaces.current().executeScript}. A página precisa incluir o script
 * ({@code <h:outputScript library="crud" name="crud.js"/>}).
 */
public final class JavaScriptUtils {

	private JavaScriptUtils() {
	}

	/**
	 * Mostra a mensagem de erro no cabeçalho (o texto é o de {@link JsfUtils#addMessageError}) e
	 * esconde o indicador de processamento. Erros que não são de negócio também vão para o log.
	 */
	public static void showMessageHeaderError(Exception exception) {
		if (JsfUtils.businessException(exception) == null) {
			LogUtils.generate(exception);
		}
		execute("showMessageHeaderError(" + quote(JsfUtils.errorMessage(exception)) + ");");
	}

	/**
	 * Mostra a mensagem de sucesso padrão (message.procedimentoRealizadoSucesso), sem
	 * redirecionar.
	 */
	public static void showMessageBodySuccessNoRedirect() {
		showMessageBodySuccessNoRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"), "");
	}

	/**
	 * Mostra a mensagem de sucesso com título e descrição, sem redirecionar.
	 */
	public static void showMessageBodySuccessNoRedirect(String title, String description) {
		execute("showMessageBodySuccess(" + quote(title) + ", " + quote(description) + ");");
	}

	/**
	 * Mostra a mensagem de sucesso e em seguida leva o navegador para a url.
	 */
	public static void showMessageBodySuccessRedirect(String title, String description, String url) {
		execute("showMessageBodySuccess(" + quote(title) + ", " + quote(description) + ", " + quote(url) + ");");
	}

	/**
	 * Esconde o indicador de processamento; {@code all} true o esconde mesmo com outros
	 * processamentos ainda abertos.
	 */
	public static void hideMessageProcess(boolean all) {
		execute("hideMessageProcess(" + all + ");");
	}

	private static void execute(String script) {
		PrimeFaces.current().executeScript(script);
	}

	/* Literal de string JavaScript entre aspas simples; null dá ''. */
	private static String quote(String text) {
		if (text == null) {
			return "''";
		}
		StringBuilder result = new StringBuilder("'");
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\'':
				result.append("\\'");
				break;
			case '"':
				result.append("\\\"");
				break;
			case '\\':
				result.append("\\\\");
				break;
			case '\n':
				result.append("\\n");
				break;
			case '\r':
				result.append("\\r");
				break;
			case '\t':
				result.append("\\t");
				break;
			case '<':
				result.append("\\x3C");
				break;
			case '\u2028':
				result.append("\\u2028");
				break;
			case '\u2029':
				result.append("\\u2029");
				break;
			default:
				result.append(c);
			}
		}
		return result.append('\'').toString();
	}
}
