package br.com.pelveria.crud.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * This class represents the metamodel class CrudPessimisticEntity of this project.
 * 
 */
@StaticMetamodel(CrudPessimisticEntity.class)
public abstract class CrudPessimisticEntity_ {

	/**
	 * Uses the same attribute names as CrudEntity_, so Criteria code can reach these columns on
	 * either base class.
	 */
	public static volatile SingularAttribute<CrudPessimisticEntity, Integer> versionRegister;
	public static volatile SingularAttribute<CrudPessimisticEntity, Date> dateHourLogicExclusion;

}
