package br.com.pelveria.exception;

/**
 * Falha de validação dos dados.
 */
public class ValidationException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}

}
