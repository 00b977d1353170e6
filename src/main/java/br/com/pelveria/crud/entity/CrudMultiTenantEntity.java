/*
 * Extends the CRUD base with a tenant column. The Hibernate filter "tenant" adds id_multitenant =
 * :tenantId to queries when it is enabled with a long tenantId parameter. The multi-tenant and
 * exclusive listeners are also registered, in addition to those inherited from CrudEntity.
 */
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
 * Esta classe representa classe Super de entidade CRUD de uma aplicacao.<br>
 * Nesta classe suporta multi inquilino e utiliza auditoria.
 * 
 */
@MappedSuperclass
@Audited
@Filter(name = "tenant")
@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = {
		@ParamDef(name = "tenantId", type = "long") })
@EntityListeners({ MultiTenantJpaListener.class, ExclusiveJpaListener.class })
public abstract class CrudMultiTenantEntity extends CrudEntity implements ICrudMultiTenantEntity {

	// A primitive long, so it is 0 until set. Unlike BaseMultiTenantEntity, it is written on
	// insert, and because updatable is false, later changes are not written.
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
