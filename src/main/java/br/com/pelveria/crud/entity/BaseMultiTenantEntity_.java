package br.com.pelveria.crud.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Esta classe representa MetaModel da classe BaseMultiTenantEntity da aplicacao.
 * 
 */
@StaticMetamodel(BaseMultiTenantEntity.class)
public abstract class BaseMultiTenantEntity_ {

	/**
	 * The JPA provider populates this at startup for Criteria queries on multiTenantId.
	 */
	public static volatile SingularAttribute<BaseMultiTenantEntity, Long> multiTenantId;

}
