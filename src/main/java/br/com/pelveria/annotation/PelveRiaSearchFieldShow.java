package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Na action de lista, restringe o filtro aos campos dos atributos ou ids informados; os
 * demais ficam ocultos.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaSearchFieldShow {

	/**
	 * Atributos ou ids dos campos exibidos.
	 */
	String[] attributeOrId();

}
