package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Em um método público da action de lista, item do menu da linha que chama o método
 * diretamente, sem abrir a tela de dados.
 */
@Documented
@Retention(RUNTIME)
@Target(METHOD)
public @interface PelveRiaDynamicDirectAction {

	/**
	 * Id da ação.
	 */
	String id();

	/**
	 * Chave do bundle com o texto do item; vazio usa {@link #title()}.
	 */
	String labelMenu() default "";

	/**
	 * Chave do bundle com o texto do item quando {@link #labelMenu()} é vazio.
	 */
	String title() default "";

	/**
	 * Ordem do item no menu.
	 */
	int order() default 0;

	/**
	 * Classe CSS do ícone do item.
	 */
	String icon() default "";

	/**
	 * Verdadeiro para pedir confirmação antes de executar.
	 */
	boolean confirmation() default false;

	/**
	 * Chave do bundle com o título da confirmação.
	 */
	String headerConfirmation() default "";

	/**
	 * Chave do bundle com a mensagem da confirmação.
	 */
	String messageConfirmation() default "";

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

}
