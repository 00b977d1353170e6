package br.com.pelveria.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Instância de {@link PelveRiaEventChangeField} com o valor informado, para passar a
 * {@code Event.select}.
 */
public class PelveRiaEventChangeFieldQualifier extends AnnotationLiteral<PelveRiaEventChangeField>
		implements PelveRiaEventChangeField {

	private static final long serialVersionUID = 1L;

	private final String value;

	public PelveRiaEventChangeFieldQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
