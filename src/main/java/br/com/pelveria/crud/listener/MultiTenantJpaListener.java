/*
 * Fills in the tenant id from the injected MultiTenant before an entity is first persisted.
 */
package br.com.pelveria.crud.listener;

import br.com.pelveria.exception.MultiTenantException;
import br.com.pelveria.model.ICrudMultiTenantEntity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.util.BundleUtils;

import javax.inject.Inject;
import javax.persistence.PrePersist;

public class MultiTenantJpaListener {

	@Inject
	private MultiTenant multiTenant;

	@PrePersist
	public void prePersist(final ICrudMultiTenantEntity entity) {
		// Zero means no tenant was set, and any nonzero id is kept. An unset id with no session
		// tenant aborts the insert.
		if (entity.getMultiTenantId() == 0) {
			if (!multiTenant.exists()) {
				throw new MultiTenantException(BundleUtils.messageBundle("message.multiTenantIdNaoAdicionadoSessao"));
			}
			entity.setMultiTenantId(multiTenant.get());
		}
	}
}
