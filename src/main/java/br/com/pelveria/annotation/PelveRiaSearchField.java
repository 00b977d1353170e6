package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PACKAGE;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Campo do filtro da lista. Lido nos campos da entidade, na classe da entidade, no package-info
 * do pacote da entidade e na classe da action de lista; pode ser repetida.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target({ TYPE, FIELD, PACKAGE })
@Repeatable(PelveRiaSearchField.List.class)
public @interface PelveRiaSearchField {

	/**
	 * Atributo (caminho) da entidade; em um campo, vazio usa o nome do campo.
	 */
	String attribute() default "";

	/**
	 * Entidade a que se aplica; void.class vale para a entidade da lista.
	 */
	Class<?> clazzEntity() default void.class;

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
	 * Tipo do campo; os tipos de texto pesquisam EQUAL como CONTAINS.
	 */
	FieldType type() default FieldType.GENERIC;

	/**
	 * Condição da pesquisa.
	 */
	ConditionSearchType condition() default ConditionSearchType.EQUAL;

	/**
	 * Verdadeiro para o usuário poder trocar a condição.
	 */
	boolean visibleCondition() default false;

	/**
	 * Verdadeiro para mostrar a condição desabilitada.
	 */
	boolean disableCondition() default false;

	/**
	 * Enum do campo quando não há campo na entidade; void.class sem enum.
	 */
	Class<?> enumeration() default void.class;

	/**
	 * Máscara de entrada.
	 */
	String mask() default "";

	/**
	 * Verdadeiro para completar com zeros à esquerda.
	 */
	boolean zeroLeft() default false;

	/**
	 * Tamanho completado com zeros à esquerda.
	 */
	int quantityZeroLeft() default 0;

	/**
	 * Cláusula JPQL usada no lugar da comparação padrão; vazio compara o atributo.
	 */
	String whereJpa() default "";

	/**
	 * Verdadeiro para o campo ficar oculto (e não ser limpo pelo botão).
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
	 * Contêiner de {@link PelveRiaSearchField} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target({ TYPE, FIELD, PACKAGE })
	@interface List {

		PelveRiaSearchField[] value();

	}

}
