package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Na action de lista, restringe a tabela às colunas dos atributos informados.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaColumnDataTableShow {

	/**
	 * Atributos das colunas exibidas.
	 */
	String[] attributeOrId();

}
