/*
 * Feeds a lazily loaded table from either a facade query or a fixed in-memory list, choosing the
 * path by whether a facade was given. Each load call writes the page window into the shared search
 * object, builds or fetches a paginator holding the page rows and total, and sorts those rows. It
 * then publishes the total both as the row count and on the search. getRowKey and getRowData map
 * rows to and from the value of an id attribute, and getRowData looks only at the page left by the
 * last load.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.crud.search.IPaginator;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.crud.search.Paginator;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SelectableDataModel;
import org.primefaces.model.SortOrder;

public class LazyDataModelPaginator<E extends IBaseEntity> extends LazyDataModel<Object>
        implements SelectableDataModel<Object>, Serializable {

    private IBaseFacade<E> facade;
    private ISearch<E> search;
    private IPaginator<?> paginacao;
    private List<E> listEntity;
    private boolean firstTime = true; // No primeiro carregamento o início informado não é aplicado à pesquisa.

    /**
     * Facade-backed mode: listEntity stays null and every load queries the facade.
     */
    public LazyDataModelPaginator(IBaseFacade<E> facade, ISearch<E> search) {
        this.facade = facade;
        this.search = search;
    }

    /**
     * In-memory mode: facade stays null, which steers load into the fixed-list branch; each load
     * copies the list before sorting, so this list's order is left unchanged.
     */
    public LazyDataModelPaginator(List<E> list, ISearch<E> search) {
        this.search = search;
        this.listEntity = list;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List load(int inicio, int quantidade, String campoOrdenacao, SortOrder sentidoOrdenacao,
                     Map<String, Object> filtros) {
        if(!firstTime) {
            search.setFirst(inicio);
        }
        firstTime = false;
        search.setMaxResults(quantidade);
        if(facade == null) { // Lista fixa em tela
            paginacao = new Paginator();
            paginacao.setFirst(inicio);
            paginacao.setMaxResults(quantidade);
            paginacao.setTotal(listEntity.size());
            if(campoOrdenacao == null) {
                // Without a requested column, the first FieldOrder of the search supplies the sort
                // field, and it also drives the second sort below.
                campoOrdenacao = search.getListFieldOrder().stream().map(FieldOrder::getField).findFirst().orElse(null);
            }
            // The whole list is sorted before the page is cut in memory. For example, inicio 20 and
            // quantidade 10 yield elements 20 to 29, while the total stays the full list size.
            List<E> lista = new ArrayList<>(listEntity);
            if(campoOrdenacao != null && !campoOrdenacao.isEmpty()) {
                Collections.sort(lista, new LazySorter(campoOrdenacao, sentidoOrdenacao));
            }
            paginacao.setLista(lista.stream().skip(inicio).limit(quantidade).collect(Collectors.toList()));
        } else {
            paginacao = facade.searchAllFilterWithPaginator(search);
        }
        // The paginator's list must be modifiable, because Collections.sort reorders it in place.
        if(campoOrdenacao != null && !campoOrdenacao.isEmpty()) {
            // Sorting runs after the page is fetched, so for the facade it orders only the rows
            // being returned.
            Collections.sort(paginacao.getLista(), new LazySorter(campoOrdenacao, sentidoOrdenacao));
        }
        setRowCount((int) paginacao.getTotal());
        search.setTotal(paginacao.getTotal());
        return paginacao.getLista();
    }

    @Override
    public Object getRowKey(Object object) {
        if (ReflectionUtils.isAttribute(object, "id", true)) {
            return ReflectionUtils.getValueByName(object, "id");
        }
        return super.getRowKey(object);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object getRowData(String rowKey) {
        // Before the first load there is no page, so no row can be found.
        if (paginacao == null) {
            return null;
        }
        // Linear scan of the current page comparing the id's string form with rowKey; for example,
        // a Long 42 matches the key "42". Rows outside the page give null.
        for (Object o : paginacao.getLista()) {
            if (ReflectionUtils.isAttribute(o, "id", true)) {
                if (ReflectionUtils.getValueByName(o, "id").toString().equals(rowKey)) {
                    return o;
                }
            }
        }
        return null;
    }

    public IPaginator<?> getPaginacao() {
        return paginacao;
    }

}
