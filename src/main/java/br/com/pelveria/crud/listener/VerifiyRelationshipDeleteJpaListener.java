package br.com.pelveria.crud.listener;

import br.com.pelveria.model.ICrudEntity;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;

/**
 * Verifica os relacionamentos da entidade com outras entidades antes de uma
 * exclusão física ou lógica
 */
public class VerifiyRelationshipDeleteJpaListener {

	/**
	 * A logical exclusion is an update that sets dateHourLogicExclusion, so it gets the same
	 * relationship check as a physical delete.
	 */
	@PreUpdate
	public void preRemoveLogic(final ICrudEntity entity) {
		//verifica se é uma exclusão logica
		if (entity.getDateHourLogicExclusion() == null) {
			return;
		}

		final EntityManager entityManager = CDI.current().select(EntityManager.class).get();
		CDI.current().select(RelationshipAnotherEntity.class).get().verify(entityManager, entity);
	}

	/**
	 * Physical removes are always checked.
	 */
	@PreRemove
	public void preRemove(final ICrudEntity entity) {
		final EntityManager entityManager = CDI.current().select(EntityManager.class).get();
		CDI.current().select(RelationshipAnotherEntity.class).get().verify(entityManager, entity);
	}

}
