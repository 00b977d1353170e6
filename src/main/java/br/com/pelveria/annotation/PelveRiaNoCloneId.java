package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Marca uma coleção de detalhes cujos itens não levam o id na inclusão: antes de incluir o
 * mestre (por exemplo um clone), o id de cada item é limpo e os itens são gravados como novas
 * linhas (MasterDetailSetNullId).
 */
@Documented
@Retention(RUNTIME)
@Target(FIELD)
public @interface PelveRiaNoCloneId {
}
