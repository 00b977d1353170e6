package br.com.pelveria.crud.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Esta classe representa MetaModel da classe CrudMultiTenantPessimisticEntity da aplicacao.
 * 
 */
@StaticMetamodel(CrudMultiTenantPessimisticEntity.class)
public abstract class CrudMultiTenantPessimisticEntity_ {

	/**
	 * Declares multiTenantId as a Long attribute for Criteria queries. The provider sets it when
	 * the persistence unit starts.
	 */
	public static volatile SingularAttribute<CrudMultiTenantPessimisticEntity, Long> multiTenantId;

}
