/*
 * Adds write operations to the base manager: single-entity persist, merge and remove, a
 * logical-deletion flag, and batch insert, change and delete that return per-entity errors for the
 * given validation groups.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.crud.ICrudData;
import br.com.pelveria.crud.action.ErroEntityForm;
import br.com.pelveria.model.ICrudEntity;

import java.util.Collection;

public interface ICrudManager<E extends ICrudEntity> extends IBaseManager<E>, ICrudData<E> {

    E persist(E entity);

    E merge(E entity);

    void remove(E entity);

    boolean isExclusionLogic();

    Collection<ErroEntityForm<E>> insert(Collection<E> entities, Class<?>... groups);

    Collection<ErroEntityForm<E>> change(Collection<E> entities, Class<?>... groups);

    Collection<ErroEntityForm<E>> delete(Collection<E> entities, Class<?>... groups);
}
