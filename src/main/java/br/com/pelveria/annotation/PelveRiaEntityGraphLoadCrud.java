package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import br.com.pelveria.util.type.EntityGraphType;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Na entidade, entity graph nomeado aplicado na loadCrud (tela de dados).
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaEntityGraphLoadCrud {

	/**
	 * Nome do entity graph (@NamedEntityGraph).
	 */
	String name();

	/**
	 * FETCH (javax.persistence.fetchgraph) ou LOAD (javax.persistence.loadgraph).
	 */
	EntityGraphType type() default EntityGraphType.FETCH;

}
