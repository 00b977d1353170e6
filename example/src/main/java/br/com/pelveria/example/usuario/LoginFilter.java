/*
 * Guards every request under /paginas/. When no user is logged in, the filter redirects to the
 * application root, except for requests to the login page, which always pass so the login form can
 * still be shown.
 */
package br.com.pelveria.example.usuario;

import br.com.pelveria.model.UserInformation;

import java.io.IOException;

import javax.inject.Inject;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sem usuario logado, as paginas (fora a de login) voltam para a entrada da aplicacao.
 */
@WebFilter("/paginas/*")
public class LoginFilter extends HttpFilter {

	private static final long serialVersionUID = 1L;

	@Inject
	private UserInformation userInformation;

	@Override
	protected void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// The prefix test lets through the login page under any extension, such as login.jsf.
		if (userInformation.get() == null && !request.getServletPath().startsWith("/paginas/login/login.")) {
			response.sendRedirect(request.getContextPath() + "/");
			// Returning here stops the chain, so the requested page is never rendered.
			return;
		}
		chain.doFilter(request, response);
	}

}
