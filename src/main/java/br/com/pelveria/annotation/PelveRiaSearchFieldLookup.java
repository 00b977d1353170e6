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
 * Campo de lookup do filtro da lista (código e descrição de outra entidade); pode ser
 * repetida.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target({ TYPE, FIELD, PACKAGE })
@Repeatable(PelveRiaSearchFieldLookup.List.class)
public @interface PelveRiaSearchFieldLookup {

	/**
	 * Atributo (caminho) da entidade; em um campo, vazio usa o nome do campo.
	 */
	String attribute() default "";

	/**
	 * Classe do valor do campo e entidade a que se aplica fora de um campo; void.class vale para
	 * qualquer entidade.
	 */
	Class<?> classEntity() default void.class;

	/**
	 * Entidade pesquisada pelo lookup.
	 */
	Class<?> classEntityLookup() default void.class;

	/**
	 * Id do campo no filtro; vazio usa o atributo.
	 */
	String id() default "";

	/**
	 * Chave do bundle com o rótulo; vazio usa "label." mais o atributo.
	 */
	String label() default "";

	/**
	 * Chave do bundle com a dica do campo.
	 */
	String toolTip() default "";

	/**
	 * Cláusula JPQL usada no lugar da comparação padrão.
	 */
	String whereJpa() default "";

	/**
	 * Verdadeiro para ocultar o código.
	 */
	boolean hideCode() default false;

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
	 * Contêiner de {@link PelveRiaSearchFieldLookup} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target({ TYPE, FIELD, PACKAGE })
	@interface List {

		PelveRiaSearchFieldLookup[] value();

	}

}
