package br.com.pelveria.jpa.param;

import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Monta um {@link ParamFieldValues}:
 * {@code ParamFieldValueBuilder.newInstance(Cliente.class).addFieldValueEqual("nome", v).build()}.
 */
public final class ParamFieldValueBuilder {

	private final Class<?> clazzEntity;
	private final List<ParamFieldValues.FieldValue> fieldValues = new ArrayList<>();

	private ParamFieldValueBuilder(Class<?> clazzEntity) {
		this.clazzEntity = clazzEntity;
	}

	/**
	 * Sem a entidade, os valores vão à consulta como informados.
	 */
	public static ParamFieldValueBuilder newInstance() {
		return new ParamFieldValueBuilder(null);
	}

	/**
	 * Com a entidade, um texto informado para atributo de outro tipo (número, enum...) é convertido
	 * para o tipo do atributo, ex.: "15" para um Long.
	 */
	public static ParamFieldValueBuilder newInstance(Class<?> clazzEntity) {
		return new ParamFieldValueBuilder(clazzEntity);
	}

	/**
	 * Atributo igual ao valor, diferenciando maiúsculas de minúsculas; valor null filtra IS NULL.
	 */
	public ParamFieldValueBuilder addFieldValueEqual(String attribute, Object value) {
		return addFieldValueEqual(attribute, value, true);
	}

	/**
	 * Atributo igual ao valor; com caseSensitive false o texto é comparado em LOWER.
	 */
	public ParamFieldValueBuilder addFieldValueEqual(String attribute, Object value, boolean caseSensitive) {
		return add(attribute, ConditionSearchType.EQUAL, value, caseSensitive);
	}

	/**
	 * Atributo diferente do valor; valor null filtra IS NOT NULL.
	 */
	public ParamFieldValueBuilder addFieldValueDifferent(String attribute, Object value) {
		return add(attribute, ConditionSearchType.DIFFERENT, value, true);
	}

	public ParamFieldValues build() {
		return new ParamFieldValues(new ArrayList<>(fieldValues));
	}

	private ParamFieldValueBuilder add(String attribute, ConditionSearchType condition, Object value, boolean caseSensitive) {
		// O índice mantém o nome do parâmetro único quando o mesmo atributo se repete.
		String parameter = attribute.replace(".", "_") + "_" + fieldValues.size();
		fieldValues.add(new ParamFieldValues.FieldValue(attribute, condition, convert(attribute, value),
				caseSensitive, parameter));
		return this;
	}

	private Object convert(String attribute, Object value) {
		if (clazzEntity == null || !(value instanceof String)) {
			return value;
		}
		Field field = ReflectionUtils.getField(clazzEntity, attribute, false);
		if (field == null || field.getType().isAssignableFrom(String.class)) {
			return value;
		}
		return ReflectionUtils.createInstance(field.getType(), value);
	}

}
