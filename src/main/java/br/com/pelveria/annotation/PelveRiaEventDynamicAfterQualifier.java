package br.com.pelveria.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Instância de {@link PelveRiaEventDynamicAfter} com o valor informado, para passar a
 * {@code Event.select}.
 */
public class PelveRiaEventDynamicAfterQualifier extends AnnotationLiteral<PelveRiaEventDynamicAfter>
		implements PelveRiaEventDynamicAfter {

	private static final long serialVersionUID = 1L;

	private final String value;

	public PelveRiaEventDynamicAfterQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
