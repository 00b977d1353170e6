package br.com.pelveria.model;

import java.io.Serializable;

/**
 * Usuário logado, guardado na sessão por {@link UserInformation}.
 */
public interface IUser extends Serializable {

	Long getId();

}
