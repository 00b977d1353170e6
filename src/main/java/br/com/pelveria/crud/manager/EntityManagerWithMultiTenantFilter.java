/*
 * Enables the Hibernate "tenant" filter on the EntityManager's session, bound to the current
 * tenant id, when the session factory defines it.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.model.MultiTenant;

import javax.persistence.EntityManager;

import org.hibernate.Session;

public class EntityManagerWithMultiTenantFilter {

	static void addFilterMultitenant(EntityManager em, MultiTenant multiTenant) {
		
		// Factories without a "tenant" filter definition are left unfiltered.
		if(em.unwrap(Session.class).getSessionFactory().getDefinedFilterNames().contains("tenant")) {
			// validate() fails if any filter parameter is left unset.
			em.unwrap(Session.class)
						.enableFilter("tenant")
						.setParameter("tenantId", multiTenant.get()).validate();
		}
	}
}
