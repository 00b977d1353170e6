package br.com.pelveria.exception;

/**
 * Falha de negócio na inclusão de uma entidade.
 */
public class InsertException extends BaseException {

	private static final long serialVersionUID = 1L;

	public InsertException(String message) {
		super(message);
	}

}
