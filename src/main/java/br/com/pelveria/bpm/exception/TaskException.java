package br.com.pelveria.bpm.exception;

/**
 * Operação não permitida sobre uma task do BPM (ex. executar uma task não atribuída).
 */
public class TaskException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TaskException(String message) {
		super(message);
	}

}
