package br.com.pelveria.model;

import java.util.Date;
import java.util.Optional;

/**
 * Entidade de CRUD: versão do registro e data da exclusão lógica (CrudEntity,
 * CrudPessimisticEntity).
 */
public interface ICrudEntity extends IBaseEntity {

	Integer getVersionRegister();

	/**
	 * Data da exclusão lógica; null enquanto a linha não foi excluída.
	 */
	Date getDateHourLogicExclusion();

	void setDateHourLogicExclusion(Date dateHourLogicExclusion);

	/**
	 * Recebe, ao criar ou carregar a entidade, a lógica (ex.: o nome simples da action) que vai
	 * usá-la; os observers dos eventos o leem.
	 */
	void setLogicFrom(Optional<String> logicFrom);

}
