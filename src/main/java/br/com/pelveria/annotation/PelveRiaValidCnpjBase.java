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
 * Valida a raiz de um CNPJ (os 8 primeiros dígitos), com ou sem máscara.
 * Null ou texto em branco é válido; a obrigatoriedade fica com outra validação. O campo é
 * gravado e comparado sem a máscara (RemoveMaskJpaListener e validações de exclusividade).
 */
@Documented
@Constraint(validatedBy = PelveRiaValidCnpjBase.Validator.class)
@Retention(RUNTIME)
@Target({ FIELD, METHOD })
public @interface PelveRiaValidCnpjBase {

	String message() default "{message.cnpjBaseInvalido}";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/**
	 * Validador de {@link PelveRiaValidCnpjBase}.
	 */
	class Validator implements ConstraintValidator<PelveRiaValidCnpjBase, CharSequence> {

		@Override
		public boolean isValid(CharSequence value, ConstraintValidatorContext context) {
			return DocumentNumbers.isEmpty(value) || DocumentNumbers.isCnpjBase(value);
		}

	}

}
