package br.com.pelveria.model;

import br.com.pelveria.util.JsfUtils;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;

/**
 * Inquilino da sessão do usuário. O valor 0 significa sem inquilino, como o LogoutAction o envia
 * quando não havia inquilino.
 */
@SessionScoped
public class MultiTenant implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String PARAMETER = "multiTenantId";

	@Inject
	private UserInformation userInformation;

	private Long id;

	/**
	 * Inquilino da sessão; 0 quando não há.
	 */
	public long get() {
		return id == null ? 0L : id;
	}

	public void set(Long id) {
		this.id = id;
	}

	/**
	 * Verdadeiro quando a sessão tem inquilino (diferente de null e de 0).
	 */
	public boolean exists() {
		return get() != 0L;
	}

	/**
	 * Lê o endereço de login (IndexAction, BaseLoginAction): guarda o inquilino do parâmetro
	 * {@code multiTenantId} quando ele vem preenchido e diferente de 0, e repassa o parâmetro
	 * {@code ativaTempoExecucao} para {@link UserInformation#setQueryString()}.
	 *
	 * @return verdadeiro quando guardou o inquilino
	 * @throws NumberFormatException quando o parâmetro não é um número
	 */
	public boolean setQueryString() {
		userInformation.setQueryString();
		String value = JsfUtils.getParameterRequest(PARAMETER);
		if (value == null || value.isBlank()) {
			return false;
		}
		long tenant = Long.parseLong(value.trim());
		if (tenant == 0L) {
			return false;
		}
		set(tenant);
		return true;
	}

}
