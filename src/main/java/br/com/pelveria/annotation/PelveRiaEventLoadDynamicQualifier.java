package br.com.pelveria.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Instância de {@link PelveRiaEventLoadDynamic} com o valor informado, para passar a
 * {@code Event.select}.
 */
public class PelveRiaEventLoadDynamicQualifier extends AnnotationLiteral<PelveRiaEventLoadDynamic>
		implements PelveRiaEventLoadDynamic {

	private static final long serialVersionUID = 1L;

	private final String value;

	public PelveRiaEventLoadDynamicQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
