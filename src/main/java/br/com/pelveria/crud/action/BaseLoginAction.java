/*
 * Abstract login backing bean that runs tenant setup and a single sign-on cookie check once after
 * injection, then performs form logins on demand. The cookie check looks for the USUARIO_CA cookie
 * and passes it to callLoginSso, which does nothing here. callLogin gets the user from
 * processLogin, stores it in UserInformation, fires the PelveRiaEventLoginAfter event and
 * redirects to getPageForward. The fields hold the login form's values and display flags.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaEventLoginAfter;
import br.com.pelveria.crud.cookie.CookieSso;
import br.com.pelveria.model.IUser;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.JsfUtils;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public abstract class BaseLoginAction implements IBaseLoginAction {

	@Inject
	@PelveRiaEventLoginAfter
	private Event<IUser> eventAfterLogin;

	@Inject
	private MultiTenant multiTenant;

	@Inject
	private UserInformation userInformation;

	private String login, password, loginForgotPassword;
	private boolean enableCaptcha, showUrlNewUser;

	/**
	 * Runs once after injection, so the tenant query string and the SSO cookie check happen before
	 * any form action on this bean.
	 */
	@PostConstruct
	private void init() {
		multiTenant.setQueryString();
		callLoginCookieSso();
	}

	private void callLoginCookieSso() {
		HttpServletRequest request = JsfUtils.getRequest();
		// Outside a request, or when the request has no cookies, the SSO lookup is skipped
		// entirely.
		if (request == null || request.getCookies() == null) {
			return;
		}
		Cookie cookie = CookieSso.findCookie("USUARIO_CA");
		if (cookie != null) {
			callLoginSso(cookie);
		}
	}

	/**
	 * Empty by default; a subclass can override it to act on the found SSO cookie.
	 */
	public void callLoginSso(Cookie cookie) {
	}

	@Override
	public void callLogin() {
		// Each step runs only if the one before it succeeded, so a failing processLogin leaves
		// UserInformation unchanged and fires no event.
		try {
			IUser user = processLogin();
			userInformation.set(user);
			eventAfterLogin.fire(user);
			JsfUtils.redirect(getPageForward());
		} catch (Exception e) {
			// Any exception, whether from login, an event observer or the redirect, becomes a JSF
			// error message instead of propagating.
			JsfUtils.addMessageError(e);
		}
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public void setLogin(String login) {
		this.login = login;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getLoginForgotPassword() {
		return loginForgotPassword;
	}

	@Override
	public void setLoginForgotPassword(String loginForgotPassword) {
		this.loginForgotPassword = loginForgotPassword;
	}

	@Override
	public boolean isEnableCaptcha() {
		return enableCaptcha;
	}

	@Override
	public void setEnableCaptcha(boolean enableCaptcha) {
		this.enableCaptcha = enableCaptcha;
	}

	@Override
	public boolean isShowUrlNewUser() {
		return showUrlNewUser;
	}

	@Override
	public void setShowUrlNewUser(boolean showUrlNewUser) {
		this.showUrlNewUser = showUrlNewUser;
	}

	@Override
    public void processBeforeLogin() {
    }

}
