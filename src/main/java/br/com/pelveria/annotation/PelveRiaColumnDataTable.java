package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PACKAGE;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import br.com.pelveria.util.type.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Coluna da tabela da lista. Lida na classe da entidade, nos seus campos, no package-info do
 * pacote da entidade e na classe da action de lista; pode ser repetida.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target({ TYPE, FIELD, PACKAGE })
@Repeatable(PelveRiaColumnDataTable.List.class)
public @interface PelveRiaColumnDataTable {

	/**
	 * Chave do bundle com o título da coluna.
	 */
	String title();

	/**
	 * Atributo (caminho) da entidade; em um campo, o nome do campo.
	 */
	String attribute() default "";

	/**
	 * Entidade a que se aplica; void.class vale para qualquer entidade.
	 */
	Class<?> clazzEntity() default void.class;

	/**
	 * Tipo do valor, que define formato, alinhamento e largura padrão.
	 */
	FieldType type() default FieldType.GENERIC;

	/**
	 * Posição da coluna.
	 */
	int position() default 0;

	/**
	 * Largura em pixels; 0 usa a largura padrão do tipo.
	 */
	int width() default 0;

	/**
	 * Verdadeiro quando a coluna pode ordenar a lista.
	 */
	boolean order() default true;

	/**
	 * Falso para a coluna começar oculta.
	 */
	boolean visible() default true;

	/**
	 * Subconsulta JPQL que dá o valor da coluna; vazio lê o atributo.
	 */
	String subQuery() default "";

	/**
	 * Inquilinos em que vale; vazio vale para todos.
	 */
	long[] tenant() default {};

	/**
	 * Contêiner de {@link PelveRiaColumnDataTable} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target({ TYPE, FIELD, PACKAGE })
	@interface List {

		PelveRiaColumnDataTable[] value();

	}

}
