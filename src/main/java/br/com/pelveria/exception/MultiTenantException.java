package br.com.pelveria.exception;

/**
 * Operação que exige um inquilino sem inquilino na sessão.
 */
public class MultiTenantException extends BaseException {

	private static final long serialVersionUID = 1L;

	public MultiTenantException(String message) {
		super(message);
	}

}
