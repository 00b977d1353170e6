package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.enterprise.inject.Stereotype;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * Estereótipo CDI das actions de tela: bean com nome EL padrão (nome simples da classe com a
 * inicial minúscula) e escopo {@link ViewScoped} do JSF, que vive enquanto a mesma view é
 * exibida.
 */
@Named
@ViewScoped
@Stereotype
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaViewScoped {
}
