package br.com.pelveria.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Instância de {@link PelveRiaEventDynamicBefore} com o valor informado, para passar a
 * {@code Event.select}.
 */
public class PelveRiaEventDynamicBeforeQualifier extends AnnotationLiteral<PelveRiaEventDynamicBefore>
		implements PelveRiaEventDynamicBefore {

	private static final long serialVersionUID = 1L;

	private final String value;

	public PelveRiaEventDynamicBeforeQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
