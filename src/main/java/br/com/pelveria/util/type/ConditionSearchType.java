package br.com.pelveria.util.type;

/**
 * Condições de pesquisa com o operador JPQL de cada uma. Nas condições de LIKE o valor recebe
 * os curingas {@code %} de quem monta o parâmetro (FieldSearch).
 */
public enum ConditionSearchType {

	EQUAL("=", "igual a"),
	DIFFERENT("<>", "diferente de"),
	CONTAINS("LIKE", "contém"),
	NOT_CONTAINS("NOT LIKE", "não contém"),
	STARTS_WITH("LIKE", "começa com"),
	ENDS_WITH("LIKE", "termina com"),
	LESS_EQUAL("<=", "menor ou igual a"),
	LARGER_EQUAL(">=", "maior ou igual a");

	private final String jpql;
	private final String description;

	ConditionSearchType(String jpql, String description) {
		this.jpql = jpql;
		this.description = description;
	}

	/**
	 * Operador JPQL, ex.: "LIKE".
	 */
	public String getJpql() {
		return jpql;
	}

	/**
	 * Descrição exibida na descrição do filtro, ex.: "contém".
	 */
	public String getDescription() {
		return description;
	}
}
