package br.com.pelveria.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formatação de números no padrão pt-BR.
 */
public final class NumberUtils {

	private static final Locale PT_BR = new Locale("pt", "BR");

	private NumberUtils() {
	}

	/**
	 * Valor com duas casas decimais, ex.: 1234.5 dá "1.234,50"; null dá "".
	 */
	public static String formatMoney(Double value) {
		return format(value, "#,##0.00");
	}

	/**
	 * Valor inteiro (arredondado), ex.: 1234.0 dá "1.234"; null dá "".
	 */
	public static String formatInteger(Double value) {
		return format(value, "#,##0");
	}

	private static String format(Double value, String pattern) {
		if (value == null) {
			return "";
		}
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(PT_BR)).format(value);
	}
}
