package br.com.pelveria.crud.action;

/**
 * Contrato das ações simples do sistema (ver {@link Action}).
 */
public interface IAction {

	String getTextoAjuda();

	void setTextoAjuda(String textoAjuda);

	String getContextoAplicacao();

	void redireciona(String pagina);

	void addCallbackParam(String nome, Object value);
}
