package br.com.pelveria.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Instância de {@link PelveRiaEventValidDynamic} com o valor informado, para passar a
 * {@code Event.select}.
 */
public class PelveRiaEventValidDynamicQualifier extends AnnotationLiteral<PelveRiaEventValidDynamic>
		implements PelveRiaEventValidDynamic {

	private static final long serialVersionUID = 1L;

	private final String value;

	public PelveRiaEventValidDynamicQualifier(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}

}
