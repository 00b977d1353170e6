package br.com.pelveria.crud;

import br.com.pelveria.crud.search.IPaginator;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.jpa.api.ClientJpaql;
import br.com.pelveria.jpa.param.MapParamValue;
import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.IBaseEntity;

import java.util.Collection;
import java.util.Optional;

import javax.persistence.LockModeType;
import javax.persistence.criteria.Predicate;
import javax.persistence.metamodel.SingularAttribute;

/**
 * Searchs Data Interface; Generic class for passing one argument: Bean
 *
 */
public interface ISearchData<E extends IBaseEntity>  {
		
	/**
	 * JPQL Raw Client Access
	 * @return ClientJpaql
	 */
	ClientJpaql<E> clientJpaql();
	
	/**
	 * Total number
	 * @return long
	 */
	long count();
	
	/**
	 * Total number to the filter
	 * 
	 * @param mapParam - Parameters Map 
	 * @return long
	 */
	long countFilter(ParamFieldValues mapParam);
	
	Object[] aggregate(String[] fields, ParamFieldValues params);

	long countFilter(ISearch<E> search);
	
	/**
	 * Total number to the filter
	 * 
	 * @param mapParam - Parameters Map
	 * @return long
	 */
	long countFilterCache(ParamFieldValues mapParam);

	/**
	 * If the filter exists
	 * Filter recording according to parameters
	 * 
	 * @param mapParam - Parameters Map
	 * @return boolean 
	 */
	boolean existsFilter(ParamFieldValues mapParam);
	
	/**
	 * If the filter exists Filter record 
	 * from one field and value
	 * 
	 * @param nameCampo
	 * @param value
	 * @return boolean
	 */
	boolean existsFilter(String nameCampo, Object value);

	boolean existsUniqueFilter(ParamFieldValues mapParam);
	
	boolean existsUniqueFilter(String nameField, Object value);
	
	/**
	 * Loads Entity
	 * @param id - Id Entity
	 * @return E
	 */
	E find(Long id);
	
	E find(Long id, MapParamValue mapParamValue);
	
	E find(Long id,LockModeType lockMode);
	
	E find(Long id,LockModeType lockMode,MapParamValue mapParamValue);
	
	E findWithFetchGraph(Long id,String namedEntityGraph);
	
	E findWithLoadGraph(Long id,String namedEntityGraph);
	
	Collection<E> searchAll();
	
	/**
	 * The entity class is chosen per call, so results are typed IBaseEntity and must be cast to
	 * the concrete class.
	 */
	Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue param);
	
	Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue param, boolean caseSensitive);
	
	/**
	 * Search with filter by field and value
	 * passing param without cache capability
	 * @param nameField - Field Name
	 * @param value - Search value
	 * 
	 * @return Collection<E>
	 */
	Collection<E> searchAllFilter(String nameField, Object value);
    
	/**
	 * Search with filter by field and value
	 * @param nameField - Field Name
	 * @param value  - Search value
	 * @param caseSensitive - Specifies if text is compared case sensitive
	 * 
	 * @return Collection<E>
	 */
	Collection<E> searchAllFilter(String nameField, Object value,boolean caseSensitive);
	
	/**
	 * Search with filter by field and value
	 * @param nameField - Field Name
	 * @param value  - Search value
	 * @param fieldOrder
	 * @param caseSensitive - Specifies if text is compared case sensitive
	 * 
	 * @return Collection<E>
	 */
	Collection<E> searchAllFilter(String nameField, Object value,FieldOrder fieldOrder,
	           boolean caseSensitive);

	/**
	 * Searches according to the parameters
	 * Using a MapParam
	 *
	 * @param mapParam
	 * @return Collection<E>
	 */
	Collection<E> searchAllFilter(ParamFieldValues mapParam);
	
	Collection<E> searchAllFilter(ParamFieldValues mapParam, FieldOrder fieldOrder);
	
	/**
	 * Typed Collection<?>, so nothing here guarantees the elements are E; callers must check or
	 * cast.
	 */
	Collection<?> searchAllFilter(ISearch<E> search);
	
	/**
	 * Search with filter by field and value Filter recording by field and value
	 * 
	 */
	<T> Collection<E> searchAllFilter(SingularAttribute<E, T> singularAttribute, T value);
	
	Collection<E> searchAllFilter (String nameField, Object value, FieldOrder fieldOrder); 
    /**
     * Searches all records and orders.
     * @param fieldOrder
     * @return
     */
	Collection<E> searchAllOrderBy (FieldOrder fieldOrder); 
	
	/**
	 * Typed Optional<?> like the collection version above, so the contained value is not known to
	 * be E.
	 */
	Optional<?> searchAny(ISearch<E> search);
	
	Optional<IBaseEntity> searchAny(Class<? extends IBaseEntity> clazz, MapParamValue param);
	
	/**
	 * Like the other searchAny overloads, a missing match is expressed by the Optional rather than
	 * by the entity type.
	 */
	Optional<E> searchAny(ParamFieldValues paramFieldValues, FieldOrder fieldOrder);
	
	Optional<IBaseEntity> searchAny(Class<? extends IBaseEntity> clazz, MapParamValue param, boolean caseSensitive);
	
	Optional<E> searchAny(String nameField, Object valor);

	<T> Optional<E> searchAny(SingularAttribute<E,T> singularAttribute,T value);

	Optional<E> searchAny(String nameField, Object valorFilter, boolean caseSensitive);
	
	Optional<E> searchAny(String nameField, Object valorFilter, FieldOrder fieldOrder, boolean caseSensitive);
		
	Optional<E> searchAny(ParamFieldValues paramFieldValues);
	
	/**
	 * The paginator element type is a wildcard, matching searchAllFilter(ISearch), so pages are
	 * not known to hold E.
	 */
	IPaginator<?> searchAllFilterWithPaginator(ISearch<E> search);
	
	/**
	 * Unlike searchAny, the result is not wrapped in Optional, so the no-match case is not
	 * expressed in the type.
	 */
	E searchUniqueFilter(String nameField, Object valor);
	
	<T> E searchUniqueFilter(SingularAttribute<E,T> singularAttribute,T value);

	E searchUniqueFilter(ParamFieldValues paramFieldValues);
	
	/**
	 * Takes a criteria Predicate directly, so the caller builds it against a criteria query for E
	 * whose root takes the entity's alias ({@code JpaUtils.aliasEntity}).
	 */
	E searchUniqueFilter(Predicate predicate);
	
	/**
	 * Find by id, and initialize ALL collections of the entity
	 * @param id
	 * @return
	 */
	E searchUniqueFilterIdAndInitializeCollections(Long id);

	E searchUniqueFilterAndInitializeCollections(String nameField, Object valor);

	/**
	 * Busca dados conforme a JPQL passada
	 * @param jpaql
	 * @param param
	 * @return
	 */
	E searchWithJpaqlSingleResult(String jpaql, MapParamValue param);

	Collection<E> searchWithJpaqlResultList(String jpaql, MapParamValue param);
}
