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
 * Filtro de pesquisa oculto com um trecho de JPQL fixo, ex.:
 * {@code @PelveRiaSearchWhereJpa(id = "ativos", whereJpa = "cliente.dataInativacao IS NULL")}.
 * O trecho entra na cláusula WHERE (unido por AND) enquanto o filtro está ativo; um trecho com
 * parâmetros nomeados ({@code :nome}) entra só depois que os valores são informados
 * (activeAndAddParamWhereJpa). Vale no atributo ou na classe da entidade, no pacote e na classe
 * da action.
 */
@Documented
@Inherited
@Retention(RUNTIME)
@Target({ FIELD, TYPE, PACKAGE })
@Repeatable(PelveRiaSearchWhereJpas.class)
public @interface PelveRiaSearchWhereJpa {

	/**
	 * Identificação do filtro, usada para ativar, desativar e informar parâmetros.
	 */
	String id();

	/**
	 * Trecho JPQL, como informado, com o alias da entidade.
	 */
	String whereJpa();

	/**
	 * No pacote: a entidade a que o filtro se aplica; void vale para todas as do pacote.
	 */
	Class<?> clazzEntity() default void.class;

	/**
	 * Inquilinos em que o filtro existe; vazio vale para todos.
	 */
	long[] tenant() default {};

	/**
	 * Chave do bundle com a descrição do filtro na descrição da pesquisa; vazio não descreve.
	 */
	String label() default "";

	/**
	 * false cria o filtro desativado, para a action ativar (activeWhereJpa).
	 */
	boolean active() default true;

}
