package br.com.pelveria.jpa.util;

import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.type.OrderType;
import br.com.pelveria.util.JpaUtils;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Cláusula ORDER BY com os atributos prefixados pelo alias da entidade.
 */
public final class ClauseOrderByUtils {

	private ClauseOrderByUtils() {
	}

	/**
	 * "ORDER BY alias.a ASC, alias.b DESC" na ordem da lista, ou texto vazio para lista null ou
	 * vazia.
	 */
	public static String generateClauseOrderBy(Class<?> clazz, List<FieldOrder> listFieldOrder) {
		if (listFieldOrder == null || listFieldOrder.isEmpty()) {
			return "";
		}
		String alias = JpaUtils.aliasEntity(clazz);
		return "ORDER BY " + listFieldOrder.stream()
				.map(f -> (f.getField().equals(alias) ? alias : alias + "." + f.getField())
						+ (OrderType.DESC.equals(f.getOrderType()) ? " DESC" : " ASC"))
				.collect(Collectors.joining(", "));
	}

}
