package br.com.pelveria.crud.cookie;

import br.com.pelveria.util.JsfUtils;

import java.util.Arrays;

import javax.servlet.http.Cookie;

/**
 * The single sign-on cookie USUARIO_CA, read from the current request and expired at logout.
 */
public final class CookieSso {

	/**
	 * Name of the cookie that carries the SSO user.
	 */
	public static final String USUARIO_CA = "USUARIO_CA";

	/**
	 * Path the SSO sets the cookie on; an expiring cookie only replaces one of the same path.
	 */
	public static final String PATH = "/";

	private CookieSso() {
	}

	/**
	 * The cookie of that name sent with the current request, or null.
	 */
	public static Cookie findCookie(String name) {
		Cookie[] cookies = JsfUtils.getRequest().getCookies();
		if (cookies == null) {
			return null;
		}
		return Arrays.stream(cookies).filter(c -> c.getName().equals(name)).findFirst().orElse(null);
	}

	/**
	 * Sends USUARIO_CA back empty with max age 0, so the browser drops it.
	 */
	public static void expireCookieUsuarioCa() {
		Cookie cookie = new Cookie(USUARIO_CA, "");
		cookie.setMaxAge(0);
		cookie.setPath(PATH);
		JsfUtils.getResponse().addCookie(cookie);
	}
}
