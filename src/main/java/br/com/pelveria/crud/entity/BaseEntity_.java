package br.com.pelveria.crud.entity;

import javax.persistence.metamodel.StaticMetamodel;

/**
 * Esta classe representa base dos metamodels do PelveRia.
 * <br>
 * Classe: BaseEntity_
 */
@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity_ {

}
