package br.com.pelveria.crud.action;

import br.com.pelveria.util.JsfUtils;

/**
 * Classe base das ações do sistema.
 */
public abstract class Action implements IAction {

	//Texto que será exibido ao atribuir o cursor do mouse sobre o componente
	private String textoAjuda;
	
	@Override
	public String getTextoAjuda() {
		return textoAjuda;
	}

	@Override
	public void setTextoAjuda(String textoAjuda) {
		this.textoAjuda = textoAjuda;
	}

	@Override
	public String getContextoAplicacao() {
		return JsfUtils.getContextPath();
	}

	@Override
	public void redireciona(String pagina){
		JsfUtils.redirect(pagina);
	}
	
	public void efetuaLogoff(){
		// The session is invalidated before redirecting, so the login page no longer sees its
		// attributes; the path is resolved relative to the current page URL.
		JsfUtils.getSession().invalidate();
        redireciona("../login/login.jsf");
	}
	
	@Override
	public void addCallbackParam(String nome, Object value) {
		JsfUtils.addCallbackParam(nome, value);
	}	
}
