package br.com.pelveria.crud.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * This class represents the metamodel class CrudEntity of this project.
 * 
 */
@StaticMetamodel(CrudEntity.class)
public abstract class CrudEntity_ {

	/**
	 * The provider fills these at startup, and they stay null until it does.
	 */
	public static volatile SingularAttribute<CrudEntity, Integer> versionRegister;
	public static volatile SingularAttribute<CrudEntity, Date> dateHourLogicExclusion;

}
