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
 * Qualificador CDI do evento de abertura da tela em uma ação dinâmica, disparado por
 * CrudDataAction através de {@link PelveRiaEventLoadDynamicQualifier}. O valor faz parte da
 * resolução, então só o observador daquele valor é notificado: {@code @Observes
 * @PelveRiaEventLoadDynamic("valor") E}.
 */
@Qualifier
@Documented
@Retention(RUNTIME)
@Target({ FIELD, PARAMETER, METHOD, TYPE })
public @interface PelveRiaEventLoadDynamic {

	/**
	 * O id da ação dinâmica.
	 */
	String value();

}
