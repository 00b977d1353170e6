package br.com.pelveria.jpa.api;

/**
 * Cria o {@link ClientJpaql} de uma entidade.
 */
public final class ClientJpaqlBuilder {

	private ClientJpaqlBuilder() {
	}

	public static <E> ClientJpaql<E> newInstance(Class<E> clazzEntity) {
		return new ClientJpaql<>(clazzEntity);
	}

}
