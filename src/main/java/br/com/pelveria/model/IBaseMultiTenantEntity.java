package br.com.pelveria.model;

/**
 * Entidade base com inquilino (BaseMultiTenantEntity).
 */
public interface IBaseMultiTenantEntity extends IBaseEntity {
}
