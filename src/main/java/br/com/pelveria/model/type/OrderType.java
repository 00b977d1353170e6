/*
 * Sort direction held by FieldOrder; ClauseOrderByUtils writes DESC only for DESC, and ASC
 * otherwise, including null.
 */
package br.com.pelveria.model.type;

/**
 * Sentido da ordenação.
 */
public enum OrderType {

	ASC("Crescente"),
	DESC("Decrescente");

	private final String description;

	OrderType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
