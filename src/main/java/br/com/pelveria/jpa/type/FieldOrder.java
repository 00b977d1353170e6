package br.com.pelveria.jpa.type;

import br.com.pelveria.model.type.OrderType;

import java.io.Serializable;

/**
 * Ordenação de um atributo da entidade (caminho com pontos aceito, ex.: "cliente.nome").
 * Serializable porque fica guardada na pesquisa (ISearch) entre requisições.
 */
public final class FieldOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String field;
	private final OrderType orderType;

	private FieldOrder(String field, OrderType orderType) {
		this.field = field;
		this.orderType = orderType;
	}

	/**
	 * Ordem crescente do atributo.
	 */
	public static FieldOrder asc(String field) {
		return new FieldOrder(field, OrderType.ASC);
	}

	/**
	 * Ordem decrescente do atributo.
	 */
	public static FieldOrder desc(String field) {
		return new FieldOrder(field, OrderType.DESC);
	}

	public String getField() {
		return field;
	}

	public OrderType getOrderType() {
		return orderType;
	}

}
