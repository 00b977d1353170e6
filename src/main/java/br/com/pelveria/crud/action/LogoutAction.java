/*
 * Ends the user's session and sends the browser to the login page. The tenant id (0 when no
 * MultiTenant is injected) and the time-execution flag (S or N) are read before the SSO cookie is
 * expired and the session invalidated. Both values are then passed on as query parameters of the
 * redirect.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.cookie.CookieSso;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;

import java.io.IOException;
import java.io.Serializable;

import javax.inject.Inject;

@PelveRiaViewScoped
public class LogoutAction implements Serializable {

	@Inject
	private MultiTenant multiTenant;

	@Inject
	private UserInformation userInformation;

	public void redirectLogin() {
		long tenantId = 0L;
		if(multiTenant != null) {
			tenantId = multiTenant.get();
		}
		String ativaTempoExecucao = userInformation.isTimeExecution() ? "S" : "N";
		CookieSso.expireCookieUsuarioCa();
		JsfUtils.getSession().invalidate();
		try {
			JsfUtils.getResponse().sendRedirect(JsfUtils.getContextPath() + "/paginas/login/login.jsf?multiTenantId="
					+ tenantId + "&ativaTempoExecucao=" + ativaTempoExecucao);
		} catch (IOException e) {
			// A failed redirect is only logged; the cookie and session are already gone by then.
			LogUtils.generate(e);
		}
	}

}
