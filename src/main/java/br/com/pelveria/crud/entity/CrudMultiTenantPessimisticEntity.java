package br.com.pelveria.crud.entity;

import br.com.pelveria.crud.listener.ExclusiveJpaListener;
import br.com.pelveria.crud.listener.MultiTenantJpaListener;
import br.com.pelveria.model.ICrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;

/**
 * Esta classe representa classe Super de entidade CRUD pessimista de uma aplicacao.<br>
 * Nesta classe suporta multi inquilino e utiliza auditoria.
 * 
 */
@MappedSuperclass
@Audited
@Filter(name = "tenant")
@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = {
		@ParamDef(name = "tenantId", type = "long") })
@EntityListeners({ MultiTenantJpaListener.class, ExclusiveJpaListener.class })
public abstract class CrudMultiTenantPessimisticEntity extends CrudPessimisticEntity implements ICrudMultiTenantEntity {

	// As in CrudMultiTenantEntity: written on insert, never null, and never changed afterwards.
	@Column(name = "id_multitenant", nullable = false, updatable = false)
	private long multiTenantId;

	@Override
	public long getMultiTenantId() {
		return multiTenantId;
	}

	@Override
	public void setMultiTenantId(long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}

}
