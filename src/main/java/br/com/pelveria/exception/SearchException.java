package br.com.pelveria.exception;

/**
 * Configuração inválida de um campo do filtro da pesquisa.
 */
public class SearchException extends BaseException {

	private static final long serialVersionUID = 1L;

	public SearchException(String message) {
		super(message);
	}

}
