/*
 * A request-scoped bean that chooses a tenant and then sends the user to the login page.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaRequestScoped;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.util.JsfUtils;

import java.io.Serializable;

import javax.inject.Inject;

@PelveRiaRequestScoped
public class IndexAction implements Serializable {

	@Inject
	private MultiTenant multiTenant;

	/**
	 * With no argument, tenant 1 is the fallback.
	 */
	public void redirectLogin() {
		redirectLogin(1L);
	}

	public void redirectLogin(Long idMultiTenant) {
		// The given id is used only when setQueryString returns false, so a tenant set from the
		// query string wins over the argument.
		if (!multiTenant.setQueryString()) {
			multiTenant.set(idMultiTenant);
		}
		JsfUtils.dispatch(JsfUtils.getContextPath().concat("/paginas/login/login.jsf"));
	}

}
