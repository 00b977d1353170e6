package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PACKAGE;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Caixa de seleção do filtro da lista, que ativa a cláusula {@link #whereJpa()}; pode ser
 * repetida.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target({ TYPE, FIELD, PACKAGE })
@Repeatable(PelveRiaSearchFieldCheckbox.List.class)
public @interface PelveRiaSearchFieldCheckbox {

	/**
	 * Chave do bundle com o rótulo.
	 */
	String label();

	/**
	 * Cláusula JPQL aplicada quando marcada.
	 */
	String whereJpa() default "";

	/**
	 * Atributo (caminho) da entidade.
	 */
	String attribute() default "";

	/**
	 * Entidade a que se aplica; void.class vale para qualquer entidade.
	 */
	Class<?> clazzEntity() default void.class;

	/**
	 * Id do campo no filtro; vazio gera um id pela classe.
	 */
	String id() default "";

	/**
	 * Verdadeiro para o campo ficar oculto.
	 */
	boolean hide() default false;

	/**
	 * Linha do campo no filtro; 0 sem linha.
	 */
	int row() default 0;

	/**
	 * Coluna do campo na linha.
	 */
	int column() default 0;

	/**
	 * Colunas ocupadas pelo campo.
	 */
	int span() default 0;

	/**
	 * Inquilinos em que vale; vazio vale para todos.
	 */
	long[] tenant() default {};

	/**
	 * Contêiner de {@link PelveRiaSearchFieldCheckbox} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target({ TYPE, FIELD, PACKAGE })
	@interface List {

		PelveRiaSearchFieldCheckbox[] value();

	}

}
