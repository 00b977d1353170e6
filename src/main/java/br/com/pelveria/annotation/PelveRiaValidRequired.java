package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import br.com.pelveria.util.BundleUtils;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * Recusa o valor null. A mensagem começa pelo rótulo do campo, lido no bundle pela chave
 * informada: {@code @PelveRiaValidRequired("label.versaoRegistro")} dá
 * "Versão do registro: campo obrigatório".
 */
@Documented
@Constraint(validatedBy = PelveRiaValidRequired.Validator.class)
@Retention(RUNTIME)
@Target({ FIELD, METHOD })
public @interface PelveRiaValidRequired {

	/**
	 * Chave do bundle com o rótulo do campo.
	 */
	String value();

	String message() default "{message.campoObrigatorio}";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/**
	 * Validador de {@link PelveRiaValidRequired}.
	 */
	class Validator implements ConstraintValidator<PelveRiaValidRequired, Object> {

		private String label;

		@Override
		public void initialize(PelveRiaValidRequired annotation) {
			label = annotation.value();
		}

		@Override
		public boolean isValid(Object value, ConstraintValidatorContext context) {
			if (value != null) {
				return true;
			}
			// The label text is escaped so the interpolation does not read it as a template.
			String labelText = BundleUtils.messageBundle(label).replace("\\", "\\\\").replace("{", "\\{")
					.replace("}", "\\}").replace("$", "\\$");
			context.disableDefaultConstraintViolation();
			context.buildConstraintViolationWithTemplate(labelText + ": " + context.getDefaultConstraintMessageTemplate())
					.addConstraintViolation();
			return false;
		}

	}

}
