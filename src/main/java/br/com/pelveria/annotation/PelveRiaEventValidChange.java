package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Qualificador CDI do evento de validação da alteração. O membro {@code dynamic} faz parte da
 * resolução: {@code @Observes @PelveRiaEventValidChange E} recebe só o evento normal, e
 * {@code @Observes @PelveRiaEventValidChange(dynamic = true) E} só o evento das ações dinâmicas.
 */
@Qualifier
@Documented
@Retention(RUNTIME)
@Target({ FIELD, PARAMETER, METHOD, TYPE })
public @interface PelveRiaEventValidChange {

	/**
	 * Verdadeiro para o evento disparado nas ações dinâmicas.
	 */
	boolean dynamic() default false;

}
