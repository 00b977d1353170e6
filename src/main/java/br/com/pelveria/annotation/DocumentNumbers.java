package br.com.pelveria.annotation;

/**
 * Conferência de CPF, CNPJ e raiz de CNPJ, com ou sem máscara, usada pelos validadores de
 * {@link PelveRiaValidCpf}, {@link PelveRiaValidCnpj}, {@link PelveRiaValidCnpjBase} e
 * {@link PelveRiaValidCpfCnpj}.
 */
final class DocumentNumbers {

	private static final int[] WEIGHTS_CNPJ = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	private DocumentNumbers() {
	}

	/**
	 * Verdadeiro para null ou texto em branco: a obrigatoriedade é de outra validação.
	 */
	static boolean isEmpty(CharSequence value) {
		return value == null || value.toString().trim().isEmpty();
	}

	/**
	 * CPF de 11 dígitos com os dois dígitos verificadores corretos ("123.456.789-09" ou
	 * "12345678909"). Sequências de um só dígito repetido são recusadas.
	 */
	static boolean isCpf(CharSequence value) {
		String digits = digits(value);
		if (digits == null || digits.length() != 11 || isRepeated(digits)) {
			return false;
		}
		return checkDigitCpf(digits, 9) == digits.charAt(9) - '0'
				&& checkDigitCpf(digits, 10) == digits.charAt(10) - '0';
	}

	/**
	 * CNPJ de 14 dígitos com os dois dígitos verificadores corretos ("11.222.333/0001-81" ou
	 * "11222333000181"). Sequências de um só dígito repetido são recusadas.
	 */
	static boolean isCnpj(CharSequence value) {
		String digits = digits(value);
		if (digits == null || digits.length() != 14 || isRepeated(digits)) {
			return false;
		}
		return checkDigitCnpj(digits, 12) == digits.charAt(12) - '0'
				&& checkDigitCnpj(digits, 13) == digits.charAt(13) - '0';
	}

	/**
	 * Raiz do CNPJ: os 8 primeiros dígitos ("11.222.333" ou "11222333").
	 */
	static boolean isCnpjBase(CharSequence value) {
		String digits = digits(value);
		return digits != null && digits.length() == 8;
	}

	/*
	 * Retira os caracteres da máscara (ponto, traço, barra) e os espaços das pontas. Retorna
	 * null quando sobra algum caractere que não é dígito.
	 */
	private static String digits(CharSequence value) {
		String digits = value.toString().trim().replace(".", "").replace("-", "").replace("/", "");
		return digits.chars().allMatch(c -> c >= '0' && c <= '9') ? digits : null;
	}

	private static boolean isRepeated(String digits) {
		return digits.chars().allMatch(c -> c == digits.charAt(0));
	}

	/*
	 * Dígito verificador da posição informada (9 ou 10): pesos decrescentes a partir de
	 * position + 1, módulo 11.
	 */
	private static int checkDigitCpf(String digits, int position) {
		int sum = 0;
		for (int i = 0; i < position; i++) {
			sum += (digits.charAt(i) - '0') * (position + 1 - i);
		}
		int rest = sum % 11;
		return rest < 2 ? 0 : 11 - rest;
	}

	/*
	 * Dígito verificador da posição informada (12 ou 13): pesos 5..2, 9..2 (ou 6..2, 9..2),
	 * módulo 11.
	 */
	private static int checkDigitCnpj(String digits, int position) {
		int offset = WEIGHTS_CNPJ.length - position;
		int sum = 0;
		for (int i = 0; i < position; i++) {
			sum += (digits.charAt(i) - '0') * WEIGHTS_CNPJ[offset + i];
		}
		int rest = sum % 11;
		return rest < 2 ? 0 : 11 - rest;
	}

}
