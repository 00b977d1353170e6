/*
 * Wraps a list of entities as a PrimeFaces selectable model whose row key is the entity id.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.model.IBaseEntity;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

/**
 * Classe padrão para selecionar dados na UI.
 */
public class SelectableDataModelImpl<E extends IBaseEntity> extends ListDataModel<E> implements SelectableDataModel<E> {

    public SelectableDataModelImpl(List<E> data) {
        super(data);
    }

    @Override
    public E getRowData(String rowKey) {
        @SuppressWarnings("unchecked")
        List<E> list = (List<E>) getWrappedData();
        for (E ejb : list) {
            // rowKey is parsed to a Long, which throws NumberFormatException when it is not
            // numeric. The list is scanned linearly, and null is returned when no id matches.
            if (ejb.getId().equals(new Long(rowKey))) {
                return ejb;
            }
        }

        return null;
    }

    @Override
    public Object getRowKey(E item) {
        return item.getId();
    }
}
