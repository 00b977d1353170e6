/*
 * Authenticates users for the framework's login flow, which has two paths. The form path looks up
 * the typed login and checks the password hash. The cookie path stores the cookie's login in
 * loginSso and runs the same login without any password check. When a tenant is already set, only
 * a user of that tenant can match, and after a successful login the user's tenant becomes the
 * current tenant.
 */
package br.com.pelveria.example.usuario;

import br.com.pelveria.annotation.PelveRiaRequestScoped;
import br.com.pelveria.crud.action.BaseLoginAction;
import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.model.IUser;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.util.BundleUtils;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.Cookie;

/**
 * Login por formulario (login e senha) ou pelo cookie USUARIO_CA, que traz o login do usuario.
 * Com o inquilino ja escolhido (multiTenantId na URL), so entra o usuario desse inquilino.
 */
@PelveRiaRequestScoped
public class ExampleLoginAction extends BaseLoginAction {

	private static final long serialVersionUID = 1L;

	@PersistenceContext
	private EntityManager entityManager;

	@Inject
	private MultiTenant multiTenant;

	/**
	 * Set only by callLoginSso; a non-null value is what makes processLogin skip the password
	 * check.
	 */
	private String loginSso;

	@Override
	public void callLoginSso(Cookie cookie) {
		loginSso = cookie.getValue();
		callLogin();
	}

	@Override
	public IUser processLogin() {
		boolean sso = loginSso != null;
		UsuarioEntity usuario = buscar(sso ? loginSso : getLogin());
		// An unknown login and a wrong password raise the same message, so the two cases cannot be
		// told apart.
		if (usuario == null || !sso && !usuario.senhaConfere(getPassword())) {
			throw new ValidationException(BundleUtils.messageBundle("message.loginInvalido"));
		}
		// From here on, the session tenant follows the user who logged in.
		multiTenant.set(usuario.getMultiTenantId());
		return usuario;
	}

	@Override
	public void forgotPassword(String login) {
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO,
				BundleUtils.messageBundleParams("message.esqueciSenha", login), null));
	}

	private UsuarioEntity buscar(String login) {
		List<UsuarioEntity> usuarios = entityManager
				.createQuery("SELECT u FROM UsuarioEntity u WHERE u.login = :login", UsuarioEntity.class)
				.setParameter("login", login).getResultList();
		// The login column is unique, so the query returns at most one row; that row is dropped
		// when a tenant is set and it belongs to a different one.
		return usuarios.stream().filter(u -> !multiTenant.exists() || u.getMultiTenantId() == multiTenant.get())
				.findAny().orElse(null);
	}

}
