package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Na entidade, a ordenação padrão da pesquisa, por exemplo
 * {@code @PelveRiaOrderBy(fields = { @PelveRiaOrderBy.Field("nome"),
 * @PelveRiaOrderBy.Field(value = "id", desc = true) })}.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaOrderBy {

	/**
	 * Atributos na ordem da ordenação.
	 */
	Field[] fields();

	/**
	 * Atributo da ordenação.
	 */
	@Documented
	@Retention(RUNTIME)
	@Target({})
	@interface Field {

		/**
		 * Atributo (caminho) da entidade.
		 */
		String value();

		/**
		 * Verdadeiro para ordem decrescente.
		 */
		boolean desc() default false;

	}

}
