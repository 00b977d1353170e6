package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.enterprise.context.RequestScoped;
import javax.enterprise.inject.Stereotype;
import javax.inject.Named;

/**
 * Estereótipo CDI de bean com nome EL padrão (nome simples da classe com a inicial minúscula) e
 * escopo {@link RequestScoped}.
 */
@Named
@RequestScoped
@Stereotype
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaRequestScoped {
}
