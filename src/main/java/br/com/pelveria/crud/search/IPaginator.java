/*
 * Contract for one page of results: the offset of the first row, page size, total count, the rows
 * and keyed totals.
 */
package br.com.pelveria.crud.search;

import java.util.List;
import java.util.Map;

public interface IPaginator<T> {

	long getFirst();

	void setFirst(long first);

	int getMaxResults();

	void setMaxResults(int maxResults);

	long getTotal();

	void setTotal(long total);

	List<?> getLista();

	void setLista(List<?> lista);

	Map<String, Object> getTotalizador();

}
