package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Na action de lista, item do menu da linha que abre a tela de dados no estado DYNAMIC, com o
 * botão que chama o método {@link #nameMethodDataAction()} da action de dados; pode ser
 * repetida. O id chega aos observadores dos eventos dinâmicos.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
@Repeatable(PelveRiaDynamicShowDataAction.List.class)
public @interface PelveRiaDynamicShowDataAction {

	/**
	 * Id da ação dinâmica.
	 */
	String id();

	/**
	 * Chave do bundle com o texto do item e da tela; vazio usa a descrição de DYNAMIC.
	 */
	String labelMenu() default "";

	/**
	 * Nome do método da action de dados chamado pelo botão da ação.
	 */
	String nameMethodDataAction() default "";

	/**
	 * Chave do bundle com o texto do botão da ação na tela de dados.
	 */
	String labelButton() default "";

	/**
	 * Chave do bundle com o texto do botão que executa a ação sem finalizar a tarefa do workflow.
	 */
	String labelButtonDontEndTask() default "";

	/**
	 * Classe CSS do botão da ação.
	 */
	String styleClass() default "";

	/**
	 * Verdadeiro para bloquear a edição do mestre e dos detalhes na tela de dados.
	 */
	boolean blockedMaster() default false;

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
	 * Contêiner de {@link PelveRiaDynamicShowDataAction} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target(TYPE)
	@interface List {

		PelveRiaDynamicShowDataAction[] value();

	}

}
