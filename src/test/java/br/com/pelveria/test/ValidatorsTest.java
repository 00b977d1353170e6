/*
 * Runs BeanValidationUtils.validation on a small bean whose four fields carry the CPF, CNPJ, CNPJ
 * base and CPF-or-CNPJ constraints. Valid numbers must pass with or without their mask. Each
 * invalid one must raise a ValidationException whose text after the first colon is that
 * constraint's message from the ValidationMessages bundle.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.pelveria.annotation.PelveRiaValidCnpj;
import br.com.pelveria.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.util.BeanValidationUtils;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/** The CPF and CNPJ constraints: check digits, masked or not, through BeanValidationUtils. */
class ValidatorsTest {

	static class Documents {
		@PelveRiaValidCpf
		String cpf;
		@PelveRiaValidCnpj
		String cnpj;
		@PelveRiaValidCnpjBase
		String cnpjBase;
		@PelveRiaValidCpfCnpj
		String cpfCnpj;

		Documents(String cpf, String cnpj, String cnpjBase, String cpfCnpj) {
			this.cpf = cpf;
			this.cnpj = cnpj;
			this.cnpjBase = cnpjBase;
			this.cpfCnpj = cpfCnpj;
		}
	}

	@Test
	void validNumbersPassMaskedOrNot() {
		BeanValidationUtils.validation(new Documents("529.982.247-25", "11.222.333/0001-81", "11.222.333", "52998224725"));
		BeanValidationUtils.validation(new Documents("52998224725", "11222333000181", "11222333", "11.222.333/0001-81"));
		// Null fields and an empty CPF-or-CNPJ are not refused.
		BeanValidationUtils.validation(new Documents(null, null, null, ""));
	}

	@Test
	void aWrongCheckDigitOrLengthIsRefusedWithItsMessage() {
		// Differs from the valid CPF above only in its last digit.
		refused("message.cpfInvalido", new Documents("529.982.247-24", null, null, null));
		// A number made of one repeated digit is refused.
		refused("message.cpfInvalido", new Documents("111.111.111-11", null, null, null));
		// Ten digits, one short of a CPF.
		refused("message.cpfInvalido", new Documents("5299822472", null, null, null));
		refused("message.cnpjInvalido", new Documents(null, "11.222.333/0001-82", null, null));
		// Seven digits, one short of the eight-digit base.
		refused("message.cnpjBaseInvalido", new Documents(null, null, "1122233", null));
		// Fourteen digits are read as a CNPJ here, and the last digit differs from the valid one.
		refused("message.cpfCnpjInvalido", new Documents(null, null, null, "11222333000182"));
	}

	private static void refused(String key, Documents documents) {
		String message = assertThrows(ValidationException.class, () -> BeanValidationUtils.validation(documents)).getMessage();
		// The prefix before the first colon is cut off so only the bundle text is compared; the
		// full message is shown on failure.
		assertEquals(ResourceBundle.getBundle("ValidationMessages").getString(key), message.substring(message.indexOf(':') + 1).trim(), message);
	}
}
