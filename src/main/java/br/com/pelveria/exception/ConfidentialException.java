package br.com.pelveria.exception;

/**
 * Falha ao registrar o acesso a uma entidade confidencial.
 */
public class ConfidentialException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ConfidentialException(String message) {
		super(message);
	}

}
