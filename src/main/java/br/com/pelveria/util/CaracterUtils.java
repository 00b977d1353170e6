package br.com.pelveria.util;

/**
 * Utilitários de texto.
 */
public final class CaracterUtils {

	private CaracterUtils() {
	}

	/**
	 * Somente os dígitos do texto, ex.: "123.456.789-09" dá "12345678909"; null dá null.
	 */
	public static String somenteNumero(String text) {
		return text == null ? null : text.replaceAll("\\D", "");
	}

	/**
	 * Primeira letra em minúscula, ex.: "ClienteEntity" dá "clienteEntity"; null ou vazio volta como
	 * veio.
	 */
	public static String firstCaracterLowerCase(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		return Character.toLowerCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * Alinha o texto à direita completando à esquerda com {@code fill} (repetido como uma unidade)
	 * até {@code size} unidades, ex.: ("42", 5, "0") dá "00042" e ("", 3, "&amp;nbsp") dá três
	 * "&amp;nbsp". Um texto já maior que {@code size} volta sem alteração; null conta como "".
	 */
	public static String alinharTextoDireita(String text, int size, String fill) {
		String value = text == null ? "" : text;
		return fill.repeat(Math.max(0, size - value.length())) + value;
	}
}
