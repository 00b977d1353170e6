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

import javax.faces.convert.Converter;

/**
 * Combobox do filtro da lista, com os itens lidos do getter {@link #attributeItems()} de uma
 * instância nova da entidade; pode ser repetida.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target({ TYPE, FIELD, PACKAGE })
@Repeatable(PelveRiaSearchFieldCombobox.List.class)
public @interface PelveRiaSearchFieldCombobox {

	/**
	 * Chave do bundle com o rótulo.
	 */
	String label();

	/**
	 * Atributo da entidade cujo getter devolve a coleção de itens.
	 */
	String attributeItems();

	/**
	 * Atributo (caminho) filtrado; em um campo, vazio usa o nome do campo.
	 */
	String attribute() default "";

	/**
	 * Atributo do item exibido; vazio exibe o item.
	 */
	String attributeShow() default "";

	/**
	 * Entidade a que se aplica fora de um campo.
	 */
	Class<?> clazzEntity() default void.class;

	/**
	 * Id do campo no filtro; vazio usa o atributo.
	 */
	String id() default "";

	/**
	 * Converter JSF dos itens; a interface Converter, o padrão, não cria nenhum.
	 */
	Class<? extends Converter> converterJsf() default Converter.class;

	/**
	 * Chave do bundle com o texto do primeiro item (vazio).
	 */
	String labelFirstItem() default "label.todos";

	/**
	 * Falso para não ter o primeiro item vazio.
	 */
	boolean visibleFirstItem() default true;

	/**
	 * Verdadeiro para o usuário poder trocar a condição.
	 */
	boolean visibleCondition() default false;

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
	 * Contêiner de {@link PelveRiaSearchFieldCombobox} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target({ TYPE, FIELD, PACKAGE })
	@interface List {

		PelveRiaSearchFieldCombobox[] value();

	}

}
