/*
 * Produces the container-injected EntityManager for CDI injection, adding the multi-tenant filter
 * for the injected MultiTenant each time it is produced.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.model.MultiTenant;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Produces;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Produtor do Entity Manager do JPA
 */
@Dependent
public class EntityManagerProducer {
	
	@PersistenceContext
	private EntityManager entityManager;
	
	@Produces
	public EntityManager createEntityManager(MultiTenant multiTenant) {
		EntityManagerWithMultiTenantFilter.addFilterMultitenant(entityManager, multiTenant);
		return entityManager;
	}

}
