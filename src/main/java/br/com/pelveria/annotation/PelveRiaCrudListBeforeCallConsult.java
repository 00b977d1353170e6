package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Marca um método da CrudListAction executado antes de abrir a consulta; recebe o id (Long) quando
 * declara parâmetro. Uma exceção lançada pelo método interrompe a operação.
 *
 * @see AnnotationUtils#processMethodAnnotedIntoInstance(Class, Object, Object...)
 */
@Documented
@Retention(RUNTIME)
@Target(METHOD)
public @interface PelveRiaCrudListBeforeCallConsult {
}
