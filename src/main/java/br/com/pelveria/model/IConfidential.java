package br.com.pelveria.model;

import br.com.pelveria.model.type.ActionCrudType;

import java.util.Date;

/**
 * Registro de acesso a uma entidade {@code @PelveRiaConfidential}. A aplicação fornece um bean
 * CDI que implementa esta interface e cuja classe é uma {@code @Entity}; cada leitura grava um.
 */
public interface IConfidential {

	void setAction(ActionCrudType action);

	void setDateHour(Date dateHour);

	void setUser(Long user);

	void setEntityId(Long entityId);

	void setEntityName(String entityName);

}
