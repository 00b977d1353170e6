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
 * Combobox do filtro da lista cujo item escolhido dá o valor da cláusula JPQL; os itens vêm do
 * getter {@link #attributeItems()} de uma instância nova da entidade; pode ser repetida.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target({ TYPE, FIELD, PACKAGE })
@Repeatable(PelveRiaSearchFieldComboboxCommandJpa.List.class)
public @interface PelveRiaSearchFieldComboboxCommandJpa {

	/**
	 * Id do campo no filtro.
	 */
	String id();

	/**
	 * Chave do bundle com o rótulo.
	 */
	String label();

	/**
	 * Atributo da entidade cujo getter devolve a coleção de itens.
	 */
	String attributeItems();

	/**
	 * Atributo do item exibido; vazio exibe o item.
	 */
	String attributeShow() default "";

	/**
	 * Atributo do item com o comando JPQL.
	 */
	String attributeCommandJpa() default "";

	/**
	 * Entidade a que se aplica; void.class vale para qualquer entidade.
	 */
	Class<?> clazzEntity() default void.class;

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
	 * Contêiner de {@link PelveRiaSearchFieldComboboxCommandJpa} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target({ TYPE, FIELD, PACKAGE })
	@interface List {

		PelveRiaSearchFieldComboboxCommandJpa[] value();

	}

}
