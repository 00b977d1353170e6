package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Campo de valor único entre as linhas gravadas da entidade (e entre as linhas de detalhe em
 * memória). Na inclusão e na alteração, um valor repetido lança ExclusiveException.
 */
@Documented
@Retention(RUNTIME)
@Target(FIELD)
public @interface PelveRiaValidExclusive {

	/**
	 * Chave do bundle com o rótulo do campo; vazio usa "label." mais o nome do campo.
	 */
	String label() default "";

	/**
	 * Chave do bundle com a mensagem; a padrão monta "entidade: campo mensagem".
	 */
	String message() default "message.validacaoExclusivo";

	/**
	 * Falso para comparar sem diferenciar maiúsculas e minúsculas.
	 */
	boolean caseSensitive() default true;

}
