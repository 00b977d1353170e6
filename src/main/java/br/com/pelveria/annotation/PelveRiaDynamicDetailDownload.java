package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Em um campo DataDetail da action de dados, item do menu da linha de detalhe que baixa um
 * arquivo gerado por um método da action; pode ser repetida.
 */
@Documented
@Retention(RUNTIME)
@Target(FIELD)
@Repeatable(PelveRiaDynamicDetailDownload.List.class)
public @interface PelveRiaDynamicDetailDownload {

	/**
	 * Id da ação.
	 */
	String id();

	/**
	 * Nome do método da action de dados que gera o arquivo.
	 */
	String methodName();

	/**
	 * Chave do bundle com o texto do item.
	 */
	String labelMenu() default "";

	/**
	 * Ordem do item no menu.
	 */
	int order() default 0;

	/**
	 * Classe CSS do ícone do item.
	 */
	String icon() default "";

	/**
	 * Expressão EL que decide se o item aparece; vazio não restringe.
	 */
	String elRendered() default "";

	/**
	 * Expressão EL que decide se o item fica desabilitado; vazio não restringe.
	 */
	String elDisabled() default "";

	/**
	 * Predicate cuja classe concreta (com construtor sem argumentos) decide se o item aparece;
	 * a interface Predicate, o padrão, não avalia nada.
	 */
	Class<? extends Predicate> evaluateRendered() default Predicate.class;

	/**
	 * Predicate cuja classe concreta (com construtor sem argumentos) decide se o item fica
	 * desabilitado; a interface Predicate, o padrão, não avalia nada.
	 */
	Class<? extends Predicate> evaluateDisabled() default Predicate.class;

	/**
	 * Contêiner de {@link PelveRiaDynamicDetailDownload} repetida.
	 */
	@Documented
	@Retention(RUNTIME)
	@Target(FIELD)
	@interface List {

		PelveRiaDynamicDetailDownload[] value();

	}

}
