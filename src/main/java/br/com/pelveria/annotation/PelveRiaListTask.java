package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.enterprise.inject.Stereotype;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * Marca a classe base {@code BaseListTaskAction}. É um estereótipo {@link Inherited herdado}: toda
 * subclasse concreta vira um bean com nome EL padrão (nome simples da classe com a inicial
 * minúscula) e escopo {@link ViewScoped}, o mesmo de {@link PelveRiaViewScoped}, que pode
 * ser repetido na subclasse. Outro escopo exige declarar o escopo na própria subclasse.
 */
@Named
@ViewScoped
@Stereotype
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaListTask {
}
