package br.com.pelveria.util;

import br.com.pelveria.exception.BaseException;

/**
 * Erro não verificado de reflexão (campo, método ou construtor inacessível, ou método invocado
 * que falhou). Quando a causa é uma {@link BaseException}, a sua mensagem de negócio é mantida.
 */
public class ReflectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Envolve uma exceção de negócio mantendo a sua mensagem.
	 */
	public ReflectionException(BaseException cause) {
		super(cause.getMessage(), cause);
	}

	/**
	 * Envolve qualquer outra falha.
	 */
	public ReflectionException(Throwable cause) {
		super(cause);
	}

	/**
	 * Falha descrita por uma mensagem.
	 */
	public ReflectionException(String message) {
		super(message);
	}
}
