package br.com.pelveria.jpa.util;

/**
 * Cláusula SELECT de contagem, seguida de {@link ClauseFromUtils#generateClauseFrom(Class)}.
 */
public final class ClauseCountUtils {

	private ClauseCountUtils() {
	}

	/**
	 * "SELECT COUNT(*)": conta as linhas da cláusula FROM que vier depois.
	 */
	public static String generateClauseSelectCount() {
		return "SELECT COUNT(*)";
	}

}
