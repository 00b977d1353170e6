/*
 * Writes an access record whenever JPA loads an entity annotated with PelveRiaConfidential, noting
 * the action, the time, the reading user, the entity id and the entity class name. The record is
 * an IConfidential obtained from CDI that must itself be a JPA entity, and it is persisted through
 * the EntityManager, also obtained from CDI.
 */
package br.com.pelveria.crud.listener;

import br.com.pelveria.annotation.PelveRiaConfidential;
import br.com.pelveria.exception.ConfidentialException;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.IConfidential;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.BundleUtils;

import java.util.Date;

import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.CDI;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.PostLoad;

public class ConfidentialJpaListener {

	@PostLoad
	public void postLoad(final IBaseEntity baseEntity) {
		persistDataBase(baseEntity, ActionCrudType.CONSULT);
	}

	/**
	 * The action is a parameter, and postLoad passes CONSULT. Checks run in the order annotation,
	 * user, record entity, and a failing check throws ConfidentialException before anything is
	 * persisted.
	 */
	public void persistDataBase(final IBaseEntity baseEntity, final ActionCrudType acao) {
		// Entities without @PelveRiaConfidential return before any CDI lookup.
		if (!baseEntity.getClass().isAnnotationPresent(PelveRiaConfidential.class)) {
			return;
		}

		final Instance<UserInformation> userInformation = CDI.current().select(UserInformation.class);
		// Without a UserInformation bean or its user the reader cannot be identified, so the
		// operation fails.
		if (userInformation.isUnsatisfied() || userInformation.get().get() == null) {
			throw new ConfidentialException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
		}

		final IConfidential confidential = CDI.current().select(IConfidential.class).get();
		// getDeclaredAnnotation reads only the bean's own class, so Entity must be declared
		// directly on that class rather than inherited.
		if (confidential.getClass().getDeclaredAnnotation(Entity.class) == null) {
			throw new ConfidentialException(BundleUtils.messageBundle("message.entityConfidentialNotFoundByCdi"));
		}

		final EntityManager entityManager = CDI.current().select(EntityManager.class).get();

		confidential.setAction(acao);
		confidential.setDateHour(new Date());
		confidential.setUser(userInformation.get().get().getId());
		confidential.setEntityId(baseEntity.getId());
		confidential.setEntityName(baseEntity.getClass().getSimpleName());
		entityManager.persist(confidential);
	}

}
