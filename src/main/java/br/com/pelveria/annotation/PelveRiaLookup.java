package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Na entidade, os atributos de código e de descrição usados na pesquisa de lookup.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaLookup {

	/**
	 * Atributo com o código.
	 */
	String codeAttribute();

	/**
	 * Atributo (caminho) com a descrição.
	 */
	String descriptionAttribute();

}
