package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Configuração da action de lista. Sem ela, todos os itens padrão do menu aparecem e a
 * pesquisa roda ao criar a action.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
public @interface PelveRiaListActionConfiguration {

	/**
	 * Falso para retirar o item Incluir.
	 */
	boolean allowInsert() default true;

	/**
	 * Falso para retirar o item Clonar.
	 */
	boolean allowClone() default true;

	/**
	 * Falso para retirar o item Alterar.
	 */
	boolean allowChange() default true;

	/**
	 * Falso para retirar o item Consultar.
	 */
	boolean allowConsult() default true;

	/**
	 * Falso para retirar o item Excluir.
	 */
	boolean allowDelete() default true;

	/**
	 * Falso para retirar o item Imprimir.
	 */
	boolean allowPrint() default true;

	/**
	 * Falso para só pesquisar quando o usuário pedir.
	 */
	boolean searchAllPosConstruct() default true;

	/**
	 * Atributos das colunas exibidas; vazio exibe todas.
	 */
	String[] attributeShowDataTable() default {};

}
