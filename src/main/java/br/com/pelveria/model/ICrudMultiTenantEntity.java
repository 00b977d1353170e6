package br.com.pelveria.model;

/**
 * Entidade de CRUD com inquilino (CrudMultiTenantEntity); 0 significa sem inquilino.
 */
public interface ICrudMultiTenantEntity extends ICrudEntity {

	long getMultiTenantId();

	void setMultiTenantId(long multiTenantId);

}
