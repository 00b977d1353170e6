package br.com.pelveria.jpa.util;

import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.type.ConditionSearchType;

import java.util.stream.Collectors;

/**
 * Cláusula WHERE de um {@link ParamFieldValues}: cada condição vira
 * {@code alias.atributo <operador> :parametro}, unidas por AND. Os valores entram depois por
 * {@link ValueWhereUtils#addValueParam(javax.persistence.Query, ParamFieldValues)}.
 */
public final class ClauseWhereUtils {

	private ClauseWhereUtils() {
	}

	/**
	 * "WHERE ..." ou texto vazio quando não há condição (paramFieldValues null ou vazio).
	 */
	public static String generateClauseWhere(Class<?> clazz, ParamFieldValues paramFieldValues) {
		if (paramFieldValues == null || paramFieldValues.getFieldValues().isEmpty()) {
			return "";
		}
		String alias = JpaUtils.aliasEntity(clazz);
		return "WHERE " + paramFieldValues.getFieldValues().stream()
				.map(f -> condition(alias, f))
				.collect(Collectors.joining(" AND "));
	}

	private static String condition(String alias, ParamFieldValues.FieldValue fieldValue) {
		String path = fieldValue.getAttribute().equals(alias) ? alias : alias + "." + fieldValue.getAttribute();
		// Comparar com um parâmetro null nunca é verdadeiro: igual/diferente de null vira IS [NOT] NULL.
		if (fieldValue.getValue() == null) {
			return path + (ConditionSearchType.DIFFERENT.equals(fieldValue.getCondition()) ? " IS NOT NULL" : " IS NULL");
		}
		if (!fieldValue.isCaseSensitive() && fieldValue.getValue() instanceof String) {
			return "LOWER(" + path + ") " + fieldValue.getCondition().getJpql() + " LOWER(:" + fieldValue.getParameter() + ")";
		}
		return path + " " + fieldValue.getCondition().getJpql() + " :" + fieldValue.getParameter();
	}

}
