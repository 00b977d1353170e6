package br.com.pelveria.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * Valida um CNPJ, com ou sem máscara, pelos dígitos verificadores.
 * Null ou texto em branco é válido; a obrigatoriedade fica com outra validação. O campo é
 * gravado e comparado sem a máscara (RemoveMaskJpaListener e validações de exclusividade).
 */
@Documented
@Constraint(validatedBy = PelveRiaValidCnpj.Validator.class)
@Retention(RUNTIME)
@Target({ FIELD, METHOD })
public @interface PelveRiaValidCnpj {

	String message() default "{message.cnpjInvalido}";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/**
	 * Validador de {@link PelveRiaValidCnpj}.
	 */
	class Validator implements ConstraintValidator<PelveRiaValidCnpj, CharSequence> {

		@Override
		public boolean isValid(CharSequence value, ConstraintValidatorContext context) {
			return DocumentNumbers.isEmpty(value) || DocumentNumbers.isCnpj(value);
		}

	}

}
