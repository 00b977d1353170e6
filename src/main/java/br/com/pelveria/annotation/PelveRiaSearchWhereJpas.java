/*
 * Groups the PelveRiaSearchWhereJpa filters repeated on one field, type or package; Java builds
 * this container whenever the filter annotation appears more than once.
 */
package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.PACKAGE;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Contêiner de {@link PelveRiaSearchWhereJpa} repetida.
 */
@Documented
@Inherited
@Retention(RUNTIME)
@Target({ FIELD, TYPE, PACKAGE })
public @interface PelveRiaSearchWhereJpas {

	// The repeated filters, in the order they are written; Java accepts the repetition only
	// because this container's retention and targets match those of PelveRiaSearchWhereJpa.
	PelveRiaSearchWhereJpa[] value();

}
