package br.com.pelveria.exception;

/**
 * Exceção de negócio, não verificada. A mensagem é mostrada ao usuário (quando é uma chave do
 * bundle, o seu texto).
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

}
