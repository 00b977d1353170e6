package br.com.pelveria.crud.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Esta classe representa MetaModel da classe CrudMultiTenantEntity da aplicacao.
 * 
 */
@StaticMetamodel(CrudMultiTenantEntity.class)
public abstract class CrudMultiTenantEntity_ {

	/**
	 * Boxed as Long for Criteria queries, and populated by the provider at startup.
	 */
	public static volatile SingularAttribute<CrudMultiTenantEntity, Long> multiTenantId;

}
