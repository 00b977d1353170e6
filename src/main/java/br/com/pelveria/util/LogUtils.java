package br.com.pelveria.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log da biblioteca sobre java.util.logging (logger "br.com.pelveria").
 */
public final class LogUtils {

	private static final Logger LOGGER = Logger.getLogger("br.com.pelveria");

	private LogUtils() {
	}

	/**
	 * Registra uma mensagem informativa.
	 */
	public static void generate(String message) {
		LOGGER.info(message);
	}

	/**
	 * Registra o erro com a pilha de chamadas (nível SEVERE).
	 */
	public static void generate(Throwable throwable) {
		LOGGER.log(Level.SEVERE, throwable.getMessage(), throwable);
	}

	/**
	 * Registra um aviso.
	 */
	public static void warning(String message) {
		LOGGER.warning(message);
	}
}
