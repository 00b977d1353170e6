package br.com.pelveria.jpa.util;

import br.com.pelveria.jpa.param.MapParamValue;
import br.com.pelveria.jpa.param.ParamFieldValues;

import javax.persistence.Query;

/**
 * Atribui à consulta os valores dos parâmetros nomeados.
 */
public final class ValueWhereUtils {

	private ValueWhereUtils() {
	}

	/**
	 * Cada par nome/valor do mapa vira um parâmetro nomeado; mapa null não atribui nada.
	 */
	public static void addValueParam(Query query, MapParamValue mapParamValue) {
		if (mapParamValue != null) {
			mapParamValue.forEach(query::setParameter);
		}
	}

	/**
	 * Valores das condições geradas por
	 * {@link ClauseWhereUtils#generateClauseWhere(Class, ParamFieldValues)}; valores null não têm
	 * parâmetro (viraram IS NULL).
	 */
	public static void addValueParam(Query query, ParamFieldValues paramFieldValues) {
		if (paramFieldValues == null) {
			return;
		}
		paramFieldValues.getFieldValues().stream()
				.filter(f -> f.getValue() != null)
				.forEach(f -> query.setParameter(f.getParameter(), f.getValue()));
	}

}
