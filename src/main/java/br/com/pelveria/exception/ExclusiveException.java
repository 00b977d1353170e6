package br.com.pelveria.exception;

/**
 * Valor repetido em campo ou combinação de campos de valor único.
 */
public class ExclusiveException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ExclusiveException(String message) {
		super(message);
	}

}
