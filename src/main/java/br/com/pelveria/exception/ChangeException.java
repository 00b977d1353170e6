package br.com.pelveria.exception;

/**
 * Falha de negócio na alteração de uma entidade.
 */
public class ChangeException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ChangeException(String message) {
		super(message);
	}

}
