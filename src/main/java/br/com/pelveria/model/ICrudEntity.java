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
	 * Recebe, ao criar a entidade, o nome simples da action que a criou. Por padrão não guarda
	 * nada; a entidade que precisar do valor sobrescreve este método.
	 */
	default void setLogicFrom(Optional<String> logicFrom) {
	}

}
