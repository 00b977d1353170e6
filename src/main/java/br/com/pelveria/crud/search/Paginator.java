/*
 * Plain holder implementing IPaginator: each accessor reads or writes one field with no checks,
 * and the totals map also has a setter outside the interface.
 */
package br.com.pelveria.crud.search;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Paginator<T> implements IPaginator<T> {

    /**
     * The offset of the first row is a long while the page size is an int, matching IPaginator.
     */
    private long first;
    private int maxResults;
    private long total;
    private List<?> lista;
    /**
     * Starts as an empty HashMap, so getTotalizador returns a usable map unless setTotalizador is
     * given null.
     */
    private Map<String, Object> totalizador = new HashMap<>();

    @Override
    public long getFirst() {
        return first;
    }

    @Override
    public void setFirst(long first) {
        this.first = first;
    }

    @Override
    public int getMaxResults() {
        return maxResults;
    }

    @Override
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public List<?> getLista() {
        return lista;
    }

    @Override
    public void setLista(List<?> lista) {
        this.lista = lista;
    }

    @Override
    public Map<String, Object> getTotalizador() {
        return totalizador;
    }

    public void setTotalizador(Map<String, Object> totalizador) {
        this.totalizador = totalizador;
    }

}
