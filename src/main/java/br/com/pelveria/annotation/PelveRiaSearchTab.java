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
 * Aba do filtro da lista com os seus campos; pode ser repetida.
 */
@Inherited
@Documented
@Retention(RUNTIME)
@Target({ TYPE, FIELD, PACKAGE })
@Repeatable(PelveRiaSearchTab.List.class)
public @interface PelveRiaSearchTab {

	/**
	 * Chave do bundle com o nome da aba.
	 */
	String name();

	/**
	 * Ordem da aba.
	 */
	int order() default 0;

	/**
	 * Campos da aba.
	 */
	PelveRiaSearchField[] searchFields() default {};

	/**
	 * Caixas de seleção da aba.
	 */
	PelveRiaSearchFieldCheckbox[] searchFieldCheckboxes() default {};

	/**
	 * Combobox da aba.
	 */
	PelveRiaSearchFieldCombobox[] searchFieldComboboxes() default {};

	/**
	 * Combobox de comando JPQL da aba.
	 */
	PelveRiaSearchFieldComboboxCommandJpa[] searchFieldComboboxCommandJpas() default {};

	/**
	 * Lookups da aba.
	 */
	PelveRiaSearchFieldLookup[] searchFieldLookups() default {};

	/**
	 * Contêiner de {@link PelveRiaSearchTab} repetida.
	 */
	@Inherited
	@Documented
	@Retention(RUNTIME)
	@Target({ TYPE, FIELD, PACKAGE })
	@interface List {

		PelveRiaSearchTab[] value();

	}

}
