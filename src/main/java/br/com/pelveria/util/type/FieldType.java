package br.com.pelveria.util.type;

import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * Tipos de campo (filtros e colunas), com a classe Java e a largura padrão de coluna de cada um.
 * Há nomes em inglês e em português para os mesmos formatos (DATE/DATA, DATE_TIME/DATA_HORA,
 * QUANTITY/QUANTIDADE, MONEY/VALOR).
 */
public enum FieldType {

	BOOLEAN(Boolean.class, 50),
	CEP(String.class, 70),
	CNPJ(String.class, 110),
	CNPJ_BASE(String.class, 80),
	CODE(String.class, 60),
	CPF(String.class, 90),
	CPFCNPJ(String.class, 110),
	DATA(Date.class, 100),
	DATA_HORA(Date.class, 150),
	DATE(Date.class, 100),
	DATE_TIME(Date.class, 150),
	DESCRIPTION(String.class, 200),
	EMAIL(String.class, 150),
	ENTITY(IBaseEntity.class, 150),
	GENERIC(String.class, 100),
	HOUR(Date.class, 50),
	IM(String.class, 100),
	MEMO(String.class, 250),
	MONEY(BigDecimal.class, 100),
	MONTH_YEAR(Date.class, 60),
	NAME(String.class, 200),
	NUMBER(Long.class, 60),
	PASSWORD(String.class, 80),
	PERCENTAGE(BigDecimal.class, 60),
	QUANTIDADE(Long.class, 50),
	QUANTITY(Long.class, 50),
	RATE(BigDecimal.class, 60),
	RG(String.class, 80),
	SEQUENCE(Long.class, 50),
	SHORT_DESCRIPTION(String.class, 100),
	SHORT_NAME(String.class, 100),
	TELEPHONE(String.class, 100),
	TYPE(Enum.class, 80),
	VALOR(BigDecimal.class, 100);

	private final Class<?> classType;
	private final int widthXhtml;

	FieldType(Class<?> classType, int widthXhtml) {
		this.classType = classType;
		this.widthXhtml = widthXhtml;
	}

	/**
	 * Classe Java dos valores do tipo.
	 */
	public Class<?> getClassType() {
		return classType;
	}

	/**
	 * Largura padrão da coluna (px) quando a coluna não informa a sua.
	 */
	public int getWidthXhtml() {
		return widthXhtml;
	}

	/**
	 * Coluna numérica que soma no rodapé: valores, quantidades, percentuais e taxas.
	 */
	public boolean isNumber() {
		return this == MONEY || this == VALOR || this == QUANTITY || this == QUANTIDADE || this == PERCENTAGE
				|| this == RATE;
	}

	/**
	 * Tipo de texto: a pesquisa com EQUAL vira CONTAINS.
	 */
	public boolean isString() {
		return classType == String.class;
	}

	/**
	 * Valor formatado como nas colunas da lista: datas dd/MM/yyyy, data e hora dd/MM/yyyy HH:mm,
	 * valores com duas casas no formato pt-BR, booleanos Sim/Não, máscaras de CPF, CNPJ e CEP,
	 * entidades pela descrição do lookup e enums pela descrição. Coleções têm os itens separados
	 * por ", "; null vira "".
	 */
	public String format(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).stream().map(this::format).collect(Collectors.joining(", "));
		}
		switch (this) {
		case BOOLEAN:
			return value instanceof Boolean ? ((Boolean) value ? "Sim" : "Não") : value.toString();
		case DATA:
		case DATE:
			return formatDate(value, "dd/MM/yyyy");
		case DATA_HORA:
		case DATE_TIME:
			return formatDate(value, "dd/MM/yyyy HH:mm");
		case HOUR:
			return formatDate(value, "HH:mm");
		case MONTH_YEAR:
			return formatDate(value, "MM/yyyy");
		case MONEY:
		case VALOR:
		case PERCENTAGE:
		case RATE:
			return value instanceof Number ? NumberUtils.formatMoney(((Number) value).doubleValue()) : value.toString();
		case QUANTITY:
		case QUANTIDADE:
			return formatQuantity(value);
		case CPF:
			return mask(value, 11, "###.###.###-##");
		case CNPJ:
			return mask(value, 14, "##.###.###/####-##");
		case CNPJ_BASE:
			return mask(value, 8, "##.###.###");
		case CPFCNPJ:
			return CaracterUtils.somenteNumero(value.toString()).length() == 11 ? mask(value, 11, "###.###.###-##")
					: mask(value, 14, "##.###.###/####-##");
		case CEP:
			return mask(value, 8, "#####-###");
		case PASSWORD:
			return "******";
		default:
			return describe(value);
		}
	}

	private static String formatDate(Object value, String pattern) {
		if (value instanceof Date) {
			return new SimpleDateFormat(pattern).format((Date) value);
		}
		if (value instanceof TemporalAccessor) {
			try {
				return DateTimeFormatter.ofPattern(pattern).format((TemporalAccessor) value);
			} catch (DateTimeException e) {
				return value.toString();
			}
		}
		return value.toString();
	}

	private static String formatQuantity(Object value) {
		if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof BigInteger) {
			return NumberUtils.formatInteger(((Number) value).doubleValue());
		}
		return value instanceof Number ? NumberUtils.formatMoney(((Number) value).doubleValue()) : value.toString();
	}

	/* Aplica a máscara (# = dígito) quando a quantidade de dígitos confere; senão devolve o texto. */
	private static String mask(Object value, int digits, String mask) {
		String numbers = CaracterUtils.somenteNumero(value.toString());
		if (numbers.length() != digits) {
			return value.toString();
		}
		StringBuilder result = new StringBuilder();
		int i = 0;
		for (char c : mask.toCharArray()) {
			result.append(c == '#' ? numbers.charAt(i++) : c);
		}
		return result.toString();
	}

	private static String describe(Object value) {
		if (value instanceof IBaseEntity) {
			String description = ((IBaseEntity) value).getDescriptionLookup();
			return description != null ? description : value.toString();
		}
		if (value instanceof Enum) {
			return ReflectionUtils.getOptionalValueByName(value, "descricao")
					.or(() -> ReflectionUtils.getOptionalValueByName(value, "description"))
					.map(Object::toString)
					.orElse(value.toString());
		}
		return value.toString();
	}
}
