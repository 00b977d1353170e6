package br.com.pelveria.crud.util;

import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.model.ICrudMultiTenantEntity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Query;

import org.hibernate.Hibernate;
import org.hibernate.engine.spi.EntityEntry;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.persister.entity.AbstractEntityPersister;

/**
 * Numeração automática dos campos que não são id e têm o @GeneratedValue do JPA (o provedor só
 * gera o id): o maior valor da coluna mais um, dentro do inquilino nas entidades multi-inquilino.
 */
public final class AutoIncrementUtils {

	private static final String PARAM_TENANT = "tenantId";

	private AutoIncrementUtils() {
	}

	/**
	 * Preenche cada campo numérado ainda null da entidade. Conta também as entidades da mesma
	 * classe já incluídas na transação e ainda não gravadas.
	 */
	public static void generate(ICrudEntity entity) {
		EntityManager entityManager = null;
		for (Field field : ReflectionUtils.getListFields(entity, true, false)) {
			if (!field.isAnnotationPresent(GeneratedValue.class) || field.isAnnotationPresent(Id.class)
					|| ReflectionUtils.getValueByField(entity, field) != null) {
				continue;
			}
			if (entityManager == null) {
				entityManager = CDI.current().select(EntityManager.class).get();
			}
			Long tenant = tenant(entity);
			long max = Math.max(maxStored(entityManager, entity, field, tenant), maxInMemory(entityManager, entity, field, tenant));
			ReflectionUtils.setValue(field, entity, ReflectionUtils.createInstance(field.getType(), String.valueOf(max + 1)));
		}
	}

	/* Inquilino da entidade; antes do MultiTenantJpaListener preenchê-lo, o da sessão. */
	private static Long tenant(ICrudEntity entity) {
		if (!(entity instanceof ICrudMultiTenantEntity)) {
			return null;
		}
		long tenant = ((ICrudMultiTenantEntity) entity).getMultiTenantId();
		return tenant != 0 ? tenant : CDI.current().select(MultiTenant.class).get().get();
	}

	/* SQL on the table, so the rows of a logical exclusion (hidden from JPQL by @Where) count too. */
	private static long maxStored(EntityManager entityManager, ICrudEntity entity, Field field, Long tenant) {
		AbstractEntityPersister persister = (AbstractEntityPersister) entityManager.getEntityManagerFactory()
				.unwrap(SessionFactoryImplementor.class).getMetamodel().entityPersister(Hibernate.getClass(entity));
		Query query = entityManager.createNativeQuery("SELECT MAX(" + persister.getPropertyColumnNames(field.getName())[0]
				+ ") FROM " + persister.getTableName() + (tenant == null ? ""
						: " WHERE " + persister.getPropertyColumnNames("multiTenantId")[0] + " = :" + PARAM_TENANT));
		if (tenant != null) {
			query.setParameter(PARAM_TENANT, tenant);
		}
		// No flush inside the persist callback: pending rows are counted by maxInMemory.
		query.setFlushMode(FlushModeType.COMMIT);
		Object max = query.getSingleResult();
		return max == null ? 0 : ((Number) max).longValue();
	}

	private static long maxInMemory(EntityManager entityManager, ICrudEntity entity, Field field, Long tenant) {
		long max = 0;
		for (Map.Entry<Object, EntityEntry> entry : entityManager.unwrap(SharedSessionContractImplementor.class)
				.getPersistenceContext().reentrantSafeEntityEntries()) {
			Object other = entry.getKey();
			if (other != entity && Hibernate.getClass(other) == entity.getClass()
					&& (tenant == null || ((ICrudMultiTenantEntity) other).getMultiTenantId() == tenant)) {
				Object value = ReflectionUtils.getValueByField(other, field);
				if (value != null) {
					max = Math.max(max, ((Number) value).longValue());
				}
			}
		}
		return max;
	}

}
