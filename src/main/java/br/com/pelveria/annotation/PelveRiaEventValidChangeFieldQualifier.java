package br.com.pelveria.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Instância de {@link PelveRiaEventValidChangeField} com o valor informado, para passar a
 * {@code Event.select}.
 */
public class PelveRiaEventValidChangeFieldQualifier extends AnnotationLiteral<PelveRiaEventValidChangeField>
		implements PelveRiaEventValidChangeField {

	private static final long serialVersionUID = 1L;

	private final String value;

	public PelveRiaEventValidChangeFieldQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
