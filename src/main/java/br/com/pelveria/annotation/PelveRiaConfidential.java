package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Marca uma entidade confidencial: cada leitura dela grava um registro de acesso na entidade
 * da aplicação que implementa {@code IConfidential} (ConfidentialJpaListener).
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaConfidential {
}
