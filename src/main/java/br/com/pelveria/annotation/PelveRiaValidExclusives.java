package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Combinação de atributos de valor único entre as linhas gravadas da entidade (e entre as linhas
 * de detalhe em memória); pode ser repetida. Um valor repetido lança ExclusiveException.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target(TYPE)
@Repeatable(PelveRiaValidExclusives.List.class)
public @interface PelveRiaValidExclusives {

	/**
	 * Atributos (caminhos) da combinação.
	 */
	String[] attributes();

	/**
	 * Chave do bundle com a mensagem; a padrão monta "entidade: campos mensagem".
	 */
	String message() default "message.validacaoExclusivos";

	/**
	 * Contêiner de {@link PelveRiaValidExclusives} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target(TYPE)
	@interface List {

		PelveRiaValidExclusives[] value();

	}

}
