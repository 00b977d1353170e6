/*
 * Gives pages the current user, cast to UsuarioEntity, and the current tenant id.
 */
package br.com.pelveria.example.usuario;

import br.com.pelveria.annotation.PelveRiaRequestScoped;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * O usuario logado e o inquilino da sessao, para as paginas.
 */
@PelveRiaRequestScoped
public class SessaoAction implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private UserInformation userInformation;

	@Inject
	private MultiTenant multiTenant;

	public UsuarioEntity getUsuario() {
		return (UsuarioEntity) userInformation.get();
	}

	/**
	 * Reads the same tenant holder that ExampleLoginAction sets when a login succeeds.
	 */
	public long getInquilino() {
		return multiTenant.get();
	}

}
