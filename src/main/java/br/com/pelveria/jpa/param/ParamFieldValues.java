package br.com.pelveria.jpa.param;

import br.com.pelveria.util.type.ConditionSearchType;

import java.util.Collections;
import java.util.List;

/**
 * Condições de filtro sobre atributos da entidade (atributo, condição e valor), unidas por AND.
 * Montada por {@link ParamFieldValueBuilder}; cada valor vai para a consulta como parâmetro
 * nomeado ({@link FieldValue#getParameter()}).
 */
public final class ParamFieldValues {

	private final List<FieldValue> fieldValues;

	ParamFieldValues(List<FieldValue> fieldValues) {
		this.fieldValues = Collections.unmodifiableList(fieldValues);
	}

	public List<FieldValue> getFieldValues() {
		return fieldValues;
	}

	/**
	 * Uma condição: atributo (caminho com pontos aceito), condição com o seu operador JPQL, valor
	 * e o nome do parâmetro que o leva. Sem caseSensitive, texto é comparado em LOWER.
	 */
	public static final class FieldValue {

		private final String attribute;
		private final ConditionSearchType condition;
		private final Object value;
		private final boolean caseSensitive;
		private final String parameter;

		FieldValue(String attribute, ConditionSearchType condition, Object value, boolean caseSensitive, String parameter) {
			this.attribute = attribute;
			this.condition = condition;
			this.value = value;
			this.caseSensitive = caseSensitive;
			this.parameter = parameter;
		}

		public String getAttribute() {
			return attribute;
		}

		public ConditionSearchType getCondition() {
			return condition;
		}

		public Object getValue() {
			return value;
		}

		public boolean isCaseSensitive() {
			return caseSensitive;
		}

		public String getParameter() {
			return parameter;
		}
	}

}
