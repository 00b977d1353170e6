/*
 * Runs AutoIncrementUtils.generate on every ICrudEntity just before JPA persists it.
 */
package br.com.pelveria.crud.listener;

import br.com.pelveria.crud.util.AutoIncrementUtils;
import br.com.pelveria.model.ICrudEntity;

import javax.persistence.PrePersist;

public class AutoIncrementJpaListener {

	@PrePersist
	public void prePersist(final ICrudEntity entity) {
		AutoIncrementUtils.generate(entity);
	}

}
