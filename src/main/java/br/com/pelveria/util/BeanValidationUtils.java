package br.com.pelveria.util;

import br.com.pelveria.annotation.PelveRiaValidRequired;
import br.com.pelveria.exception.ValidationException;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Executa o Bean Validation (fábrica padrão do javax.validation) e transforma as violações em
 * {@link ValidationException}.
 */
public final class BeanValidationUtils {

	private BeanValidationUtils() {
	}

	/**
	 * Valida a entidade nos grupos informados (nenhum grupo = Default). Com violações, lança
	 * {@link ValidationException} com as mensagens separadas por "; ", cada uma como
	 * "&lt;label do atributo&gt;: &lt;mensagem&gt;". A mensagem que é chave do bundle (ex.:
	 * "label.obrigatorio" ou "{message.maxSizeExceeded}") vira o seu texto; o label do atributo é
	 * a chave de {@code @PelveRiaValidRequired} no campo, ou "label.&lt;atributo&gt;", usada só
	 * quando existe no bundle.
	 */
	public static void validation(Object entity, Class<?>... groups) {
		Set<ConstraintViolation<Object>> violations = Holder.VALIDATOR.validate(entity,
				groups == null ? new Class<?>[0] : groups);
		if (violations.isEmpty()) {
			return;
		}
		String message = violations.stream()
				.sorted(Comparator.comparing(v -> v.getPropertyPath().toString()))
				.map(BeanValidationUtils::message)
				.distinct()
				.collect(Collectors.joining("; "));
		throw new ValidationException(message);
	}

	private static String message(ConstraintViolation<Object> violation) {
		String text = violation.getMessage();
		if (text.startsWith("{") && text.endsWith("}")) {
			text = text.substring(1, text.length() - 1);
		}
		text = BundleUtils.messageBundle(text);
		String path = violation.getPropertyPath().toString();
		String attribute = (path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : path).replaceAll("\\[.*\\]", "");
		if (attribute.isEmpty()) {
			return text;
		}
		Field field = violation.getLeafBean() == null ? null : ReflectionUtils.getField(violation.getLeafBean(), attribute);
		PelveRiaValidRequired required = field == null ? null : field.getAnnotation(PelveRiaValidRequired.class);
		String label = BundleUtils.find(required != null ? required.value() : "label." + attribute);
		return label == null || text.startsWith(label) ? text : label + ": " + text;
	}

	/* Validador criado na primeira validação. */
	private static final class Holder {
		private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();
	}
}
