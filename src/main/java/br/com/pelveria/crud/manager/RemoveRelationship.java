package br.com.pelveria.crud.manager;

import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import javax.persistence.EntityManager;

import org.hibernate.Hibernate;

/**
 * Removes, on change, the detail rows that were dropped from the master's one-to-many
 * collections (cascade ALL or REMOVE), which merge alone would leave in the database.
 */
class RemoveRelationship {

	<E extends ICrudEntity> void removeRelationship(Class<E> classEntity, EntityManager entityManager, E entity) {
		if (entity.getId() == null) {
			return;
		}
		// The stored master holds the details as they are in the database before the change.
		E stored = entityManager.find(classEntity, entity.getId());
		if (stored == null || stored == entity) {
			return;
		}
		for (Field field : classEntity.getDeclaredFields()) {
			if (!JpaUtils.isCollectionOneToManyWithCascadeAllOrCascadeRemove(entity, field)) {
				continue;
			}
			Collection<?> details = (Collection<?>) ReflectionUtils.getValueByField(entity, field);
			Collection<?> storedDetails = (Collection<?>) ReflectionUtils.getValueByField(stored, field);
			if (details == null || storedDetails == null) {
				continue;
			}
			for (Object storedDetail : storedDetails.toArray()) {
				// A detail is kept while the changed collection still holds an item with its id.
				boolean kept = details.stream().anyMatch(d -> d instanceof IBaseEntity && storedDetail instanceof IBaseEntity
						&& Objects.equals(((IBaseEntity) d).getId(), ((IBaseEntity) storedDetail).getId()));
				if (kept) {
					continue;
				}
				storedDetails.remove(storedDetail);
				// Details with logical exclusion keep their row, marked as excluded, like a delete.
				if (storedDetail instanceof ICrudEntity && JpaUtils.isExclusionLogic(Hibernate.getClass(storedDetail))) {
					((ICrudEntity) storedDetail).setDateHourLogicExclusion(new Date());
				} else {
					entityManager.remove(storedDetail);
				}
			}
		}
	}

}
