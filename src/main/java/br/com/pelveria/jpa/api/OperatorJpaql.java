package br.com.pelveria.jpa.api;

/**
 * Ponto da consulta fluente depois de uma condição: mais uma condição ({@link #and()}) ou a
 * execução ({@link #collect()}).
 */
public final class OperatorJpaql<E> {

	private final ClientJpaql.Where<E> where;

	OperatorJpaql(ClientJpaql.Where<E> where) {
		this.where = where;
	}

	/**
	 * Próxima condição, unida às anteriores por AND.
	 */
	public ClientJpaql.Where<E> and() {
		return where;
	}

	public ClientJpaql.Collect<E> collect() {
		return where.collect();
	}

}
