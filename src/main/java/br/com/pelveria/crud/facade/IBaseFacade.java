package br.com.pelveria.crud.facade;

import br.com.pelveria.crud.IDynamic;
import br.com.pelveria.crud.ISearchData;
import br.com.pelveria.crud.action.LazyDataModelPaginator;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;

import java.io.Serializable;

/**
 * Interface generica de camada <code>facade</code> para todos os serviços da
 * aplicação
 *
 * @param <T> entidade manipulada pela <code>facade</code>
 */
public interface IBaseFacade<T extends IBaseEntity> extends ISearchData<T>, IDynamic, Serializable {

	/**
	 * Mètodo que retorna a entidade principal da classe <code>Facade</code>
	 *
	 * @return {@link Class}
	 */
	Class<T> getClassEntity();

	/**
	 * Método responsável por realizar a paginação e listar todos os
	 * registros para apresentar no componente gráfico
	 * <code>LazyDataModel</code>
	 *
	 * @param search filtro de consulta
	 * @return LazyDataModel
	 */
	LazyDataModelPaginator<T> createDataModel(ISearch<T> search);

	/**
	 * Efetua uma consulta por um código especifico
	 *
	 * @param search filtro de consulta
	 * @param code   codigo a ser consultado
	 * @return Entity
	 */
	T searchCodeLookup(ISearch<T> search, final Object code);

	/**
	 * Tenant context this facade works under.
	 */
	MultiTenant getMultiTenant();

	/**
	 * Identifies the user on whose behalf this facade acts.
	 */
	UserInformation getUserInformation();

}
