package br.com.pelveria.exception;

/**
 * Falha de negócio na exclusão de uma entidade.
 */
public class DeleteException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DeleteException(String message) {
		super(message);
	}

}
