package br.com.pelveria.crud.action;

import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.model.IBaseEntity;

/**
 * O interface <code>IFilterSelectAction</code> foi descontinuado.
 *
 * @param <E> Entidade
 * @param <F> Facade
 * @see IBaseFilterSelectAction
 */
@Deprecated
public interface IFilterSelectAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends IBaseFilterSelectAction<E> {

}
