package br.com.pelveria.crud.facade;

import br.com.pelveria.annotation.PelveRiaLookup;
import br.com.pelveria.crud.action.LazyDataModelPaginator;
import br.com.pelveria.crud.entity.BaseEntity;
import br.com.pelveria.crud.manager.IBaseManager;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.crud.search.IPaginator;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.jpa.api.ClientJpaql;
import br.com.pelveria.jpa.param.MapParamValue;
import br.com.pelveria.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.util.Collection;
import java.util.Optional;

import javax.inject.Inject;
import javax.persistence.LockModeType;
import javax.persistence.criteria.Predicate;
import javax.persistence.metamodel.SingularAttribute;

public abstract class BaseFacade<E extends IBaseEntity, M extends IBaseManager<E>> implements IBaseFacade<E> {

	@Inject
	private M manager;

	@Inject
	private MultiTenant multiTenant;

	@Inject
	private UserInformation userInformation;

	private String idDynamic;

	protected M getManager() {
		return this.manager;
	}

	@Override
	public Object[] aggregate(String[] aggregateFields, ParamFieldValues paramFieldValues) {
		return this.manager.aggregate(aggregateFields, paramFieldValues);
	}

	@Override
	public Class<E> getClassEntity() {
		// The entity class is the first type argument of the concrete subclass, so the facade must
		// be subclassed with a concrete E.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

	@Override
	public ClientJpaql<E> clientJpaql() {
		return getManager().clientJpaql();
	}

	/**
	 * Method that counts records
	 * 
	 * @return Quantidade de registros existentes
	 */
	@Override
	public long count() {
		return manager.count();
	}

	/**
	 * Method that uses the search filter to count records
	 * 
	 * @param pesquisa
	 *            - API for search filter
	 * @return
	 */
	@Override
	public long countFilter(ISearch<E> pesquisa) {
		return manager.countFilter(pesquisa);
	}
	
	/**
	 * Method that count records with param field values
	 * 
	 * @param paramFieldValues All informations for search
	 * @return Count records
	 */
	@Override
	public long countFilter(ParamFieldValues paramFieldValues) {
		return manager.countFilter(paramFieldValues);
	}
	
	/**
	 * Method that count records with param field values with cache
	 *  
	 * @param paramFieldValues All informations for search
	 * @return Count records
	 */
	@Override
	public long countFilterCache(ParamFieldValues paramFieldValues) {
		return manager.countFilterCache(paramFieldValues);
	}

	/**
	 * Method that checks if there is any record from param field values
	 * 
	 * @param paramFieldValues All informations for search
	 * @return True or False
	 */
	@Override
	public boolean existsFilter(ParamFieldValues paramFieldValues) {
		// This runs a full count rather than stopping at the first match.
		return this.countFilter(paramFieldValues) > 0;
	}

	/**
	 * Method that checks if there is any record from an expression to query entity
	 * 
	 * @param attribute Attribute for search
	 * @param value Value attribute
	 * 
	 * @return True or False
	 */
	@Override
	public boolean existsFilter(String attribute, Object value) {
		return this.countFilter(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(attribute, value).build()) > 0;
	}

	/**
	 * Method that checks if there is a single record from param field values
	 * 
	 * @param paramFieldValues All informations for search
	 * @return True or False
	 */
	@Override
	public boolean existsUniqueFilter(ParamFieldValues paramFieldValues) {
		// True only when the count is exactly 1; both 0 and 2 or more give false.
		return this.countFilter(paramFieldValues) == 1;
	}

	/**
	 * Method that checks if there is a single record from an expression to query entity
	 * 
	 * @param attribute Attribute for search
	 * @param value Value attribute
	 * @return True or False
	 */
	@Override
	public boolean existsUniqueFilter(String attribute, Object value) {
		return this.existsUniqueFilter(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(attribute, value).build());
	}

	/**
	 * Method that create LazyDataModel
	 * 
	 * @param search Search informations
	 * @return LazyDataModel instance
	 */
	@Override
	public LazyDataModelPaginator<E> createDataModel(ISearch<E> search) {
		return new LazyDataModelPaginator<E>(this, search);
	}

	@Override
	public E find(Long id) {
		return manager.find(id);
	}

	@Override
	public E find(Long id, MapParamValue mapParamValue) {
		return manager.find(id, mapParamValue);
	}

	@Override
	public E find(Long id, LockModeType lockModeType) {
		return manager.find(id, lockModeType);
	}

	@Override
	public E find(Long id, LockModeType lockModeType, MapParamValue mapParamValue) {
		return manager.find(id, lockModeType, mapParamValue);
	}

	@Override
	public E findWithFetchGraph(Long id, String graphName) {
		return manager.findWithFetchGraph(id, graphName);
	}

	@Override
	public E findWithLoadGraph(Long id, String graphName) {
		return manager.findWithLoadGraph(id, graphName);
	}

	/**
	 * Method that queries all records of the entity
	 * 
	 * @return All records queried
	 */
	@Override
	public Collection<E> searchAll() {
		return manager.searchAll();
	}

	/**
	 * Method that queries all records from a Bean Search filter
	 * 
	 * @param search
	 *            - API for search filter
	 * @return List of records filtered by search filter
	 */
	@Override
	public Collection<?> searchAllFilter(ISearch<E> search) {
		return manager.searchAllFilter(search);
	}

	@Override
	public Optional<?> searchAny(ISearch<E> search) {
		// The whole filtered list is loaded and then any element is taken. There is no order
		// guarantee and no limit in the query.
		return manager.searchAllFilter(search).stream().findAny();
	}

	/**
	 * Method to create a list with objects from an expression to query entity returning an object list without using generics.
	 * 
	 * @param clazz Entity class that will make the query
	 * @param mapParamValue Map with param values
	 * @return List of objects
	 */
	@Override
	public Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue) {
		// Defaults to a case-sensitive search.
		return searchAllFilter(clazz, mapParamValue, true);
	}

	@Override
	public Optional<IBaseEntity> searchAny(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue) {
		return searchAllFilter(clazz, mapParamValue, true).stream().findAny();
	}

	/**
	 * Method that query the entity according to search parameters
	 * 
	 * @param paramFieldValues All informations for search
	 * @param fieldOrder Order of the result
	 * @return Entities found
	 */
	@Override
	public Collection<E> searchAllFilter(ParamFieldValues paramFieldValues, FieldOrder fieldOrder) {
		return manager.searchAllFilter(paramFieldValues, fieldOrder);
	}
	
	@Override
	public Optional<E> searchAny(ParamFieldValues paramFieldValues, FieldOrder fieldOrder) {
		return manager.searchAllFilter(paramFieldValues, fieldOrder).stream().findAny();
	}

	/**
	 * Method that create a list with objects from an expression to query entity returning an object list without using generics
	 * 
	 * @param clazz Entity class that will make the query
	 * @param mapParamValue Map with param values
	 * @param caseSensitive Indicates that the search is case sensitive
	 * @return List of objects
	 */
	@Override
	public Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue, boolean caseSensitive) {
		return manager.searchAllFilter(clazz, mapParamValue, caseSensitive);
	}

	@Override
	public Optional<IBaseEntity> searchAny(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue, boolean caseSensitive) {
		return manager.searchAllFilter(clazz, mapParamValue, caseSensitive).stream().findAny();
	}

	/**
	 * Method that search for entities using attribute and param value with equality criteria
	 * 
	 * @param attributte Attribute for search
	 * @param value Value for attribute
	 * @return List of entity using attribute and value
	 */
	@Override
	public Collection<E> searchAllFilter(String attributte, Object value) {
		// This overload goes through clientJpaql. The String/value overloads that take
		// caseSensitive build a ParamFieldValues filter instead.
		return this.clientJpaql().where().equalsTo(attributte, value).collect().list();
	}

	@Override
	public Optional<E> searchAny(String attributte, Object value) {
		// searchAny uses the case-sensitive ParamFieldValues path, not the clientJpaql path used
		// by searchAllFilter(String, Object).
		return searchAllFilter(attributte, value, true).stream().findAny();
	}

	@Override
	public <T> Collection<E> searchAllFilter(SingularAttribute<E, T> singularAttribute, T value) {
		// Only the attribute name is used, so this behaves like the String overload.
		return searchAllFilter(singularAttribute.getName(), value);
	}

	@Override
	public <T> Optional<E> searchAny(SingularAttribute<E, T> singularAttribute, T value) {
		return searchAllFilter(singularAttribute.getName(), value).stream().findAny();
	}

	/**
	 * Method that search for entities using attribute and param value with equality criteria
	 * 
	 * @param attributte Attribute for search
	 * @param value Value for attribute
	 * @param caseSensitive Indicates that the search is case sensitive
	 * 
	 * @return List of entity using attribute and value
	 */
	@Override
	public Collection<E> searchAllFilter(String attributte, Object value, boolean caseSensitive) {
		return this.searchAllFilter(attributte, value, null, caseSensitive);
	}
	
	@Override
	public Optional<E> searchAny(String attributte, Object value, boolean caseSensitive) {
		return this.searchAllFilter(attributte, value, null, caseSensitive).stream().findAny();
	}
	
	@Override
	public Collection<E> searchAllFilter(String attributte, Object value, FieldOrder fieldOrder, boolean caseSensitive) {
		return this.searchAllFilter(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(attributte, value, caseSensitive).build(), fieldOrder);
	}

	@Override
	public Optional<E> searchAny(String attributte, Object value, FieldOrder fieldOrder, boolean caseSensitive) {
		return this.searchAllFilter(ParamFieldValueBuilder.newInstance(getClassEntity()).addFieldValueEqual(attributte, value, caseSensitive).build(), fieldOrder).stream().findAny();
	}

	@Override
	public Collection<E> searchAllFilter(ParamFieldValues paramFieldValues) {
		// A null fieldOrder leaves ordering to the manager.
		return this.searchAllFilter(paramFieldValues, null);
	}
	
	@Override
	public Optional<E> searchAny(ParamFieldValues paramFieldValues) {
		return this.searchAllFilter(paramFieldValues, null).stream().findAny();
	}
	
	@Override
	public Collection<E> searchAllFilter(String attributte, Object value, FieldOrder fieldOrder) {
		// Defaults to a case-sensitive search.
		return searchAllFilter(attributte, value, fieldOrder, true);
	}
	
	/**
	 * Method that query for all entity with order clause
	 * 
	 * @param fieldOrder Order of the result
	 * @return Collection of Entity
	 */
	@Override
	public Collection<E> searchAllOrderBy(FieldOrder fieldOrder) {
		return manager.searchAllOrderBy(fieldOrder);
	}

	@Override
	public IPaginator<?> searchAllFilterWithPaginator(ISearch<E> search) {
		return manager.searchAllFilterWithPaginator(search);
	}

	/**
	 * Search record with code lookup
	 * 
	 * @param pesquisa Search user informations
	 * @param value Value search
	 * @return Entity connected with code
	 */
	@Override
	public E searchCodeLookup(ISearch<E> pesquisa, Object value) {

		// A null value, or an entity without @PelveRiaLookup, returns null before the search is
		// touched.
		if (value == null) {
			return null;
		}
		PelveRiaLookup lookup = getClassEntity().getAnnotation(PelveRiaLookup.class);
		if (lookup == null) {
			LogUtils.warning("Classe " + getClass().getSimpleName() + " NAO POSSUI ANOTACAO @PelveRiaLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
			return null;
		}

		Optional<FieldSearch> fieldSearchCode = pesquisa.getFieldSearch(lookup.codeAttribute());
		FieldType fieldType = null;
		// A String code attribute is searched as CODE and any other type as NUMBER. This type is
		// also used for the retry.
		if (ReflectionUtils.getField(getClassEntity(), lookup.codeAttribute()).getType() == String.class) {
			fieldType = FieldType.CODE;
		} else {
			fieldType = FieldType.NUMBER;
		}
		ConditionSearchType condition = null;
		if (fieldSearchCode.isEmpty()) {
			// The value is converted to the declared type of the code attribute before it is added
			// as a filter.
			pesquisa.newSearchField(fieldType, lookup.codeAttribute(),
					ReflectionUtils.createInstance(ReflectionUtils.getField(getClassEntity(), lookup.codeAttribute()).getType(), value));
			pesquisa.getFieldSearch(lookup.codeAttribute()).get().setCondition(ConditionSearchType.EQUAL);
		} else {
			fieldSearchCode.get().setValue(value);
			// The caller's condition is saved here so it can be put back later. It is then forced
			// to EQUAL for the lookup.
			condition = fieldSearchCode.get().getCondition();
			fieldSearchCode.get().setCondition(ConditionSearchType.EQUAL);
		}

		Collection<?> lista = this.searchAllFilter(pesquisa);
		IIdentity result = (IIdentity) lista.stream().findAny().orElse(null);
		if (result == null) {
			// Retry using only the digits of the value
			if (fieldSearchCode.isEmpty()) {
				pesquisa.newSearchField(fieldType, lookup.codeAttribute(),
						ReflectionUtils.createInstance(ReflectionUtils.getField(getClassEntity(), lookup.codeAttribute()).getType(), CaracterUtils.somenteNumero(value.toString())));
			} else {
				// The condition is still EQUAL from the first attempt. Only the value changes, to
				// the digits of value.toString().
				fieldSearchCode.get().setValue(CaracterUtils.somenteNumero(value.toString()));
			}
			lista = this.searchAllFilter(pesquisa);
			result = (IIdentity) lista.stream().findAny().orElse(null);
		}

		// Restore the search filter to its previous state
		if (fieldSearchCode.isEmpty()) {
			pesquisa.removeFilter(lookup.codeAttribute());
		} else {
			FieldSearch fieldSearch = fieldSearchCode.get();
			fieldSearch.setCondition(condition);
			// The condition is restored, but the value is left null rather than set back to what
			// the caller had before.
			fieldSearch.setValue(null);
		}

		if (result == null) {
			return null;
		}

		// A result that is not a BaseEntity is reloaded by id, so the caller always gets an
		// instance from find. The cast is unchecked.
		return (E) (BaseEntity.class.isAssignableFrom(result.getClass()) ? result : this.find(result.getId()));
	}

	/**
	 * Method used to make unique query. Used when attribute is unique constraint
	 * 
	 * @param attributte Attribute for search
	 * @param value Value for the attribute
	 * 
	 * @return Object selected
	 */
	@Override
	public E searchUniqueFilter(String attributte, Object value) {
		return manager.searchUniqueFilter(attributte, value);
	}
	
	@Override
	public <T> E searchUniqueFilter(SingularAttribute<E, T> singularAttribute, T value) {
		return this.manager.searchUniqueFilter(singularAttribute.getName(), value);
	}

	/**
	 * Method that query the entity according to search parameters and with selection criteria
	 * 
	 * @param paramFieldValues All informations
	 * @return Entity with parameters defined in paramFieldValues
	 */
	@Override
	public E searchUniqueFilter(ParamFieldValues paramFieldValues) {
		return manager.searchUniqueFilter(paramFieldValues);
	}

	/**
	 * Method that query the entity according to search parameters and with predicate criteria
	 * 
	 * @param predicate All search informations
	 * @return Entity found
	 */
	@Override
	public E searchUniqueFilter(Predicate predicate) {
		return manager.searchUniqueFilter(predicate);
	}

	/**
	 * Method that search entity queried by attribute that is unique constraint with lazy collections initialize
	 * 
	 * @param attribute Attribute that is unique constraint
	 * @param value Value of the attribute
	 * @return Entity found
	 */
	@Override
	public E searchUniqueFilterAndInitializeCollections(String attribute, Object value) {
		return this.manager.searchUniqueFilterAndInitializeCollections(attribute, value);
	}
	
	/**
	 * Method to make search with JPQL and MapParam value with unique result
	 * 
	 * @param jpaql JPQL Expression
	 * @param mapParamValue All informations for search
	 * @return Entity object with value from JPQL expression
	 */
	@Override
	public E searchWithJpaqlSingleResult(String jpaql, MapParamValue mapParamValue) {
		return manager.searchWithJpaqlSingleResult(jpaql, mapParamValue);
	}

	@Override
	public Collection<E> searchWithJpaqlResultList(String jpaql, MapParamValue mapParamValue) {
		return manager.searchWithJpaqlResultList(jpaql, mapParamValue);
	}

	@Override
	public E searchUniqueFilterIdAndInitializeCollections(Long id) {
		return getManager().searchUniqueFilterIdAndInitializeCollections(id);
	}

	@Override
	public MultiTenant getMultiTenant() {
		return multiTenant;
	}

	@Override
	public UserInformation getUserInformation() {
		return userInformation;
	}

	@Override
	public String getIdDynamic() {
		return idDynamic;
	}

	@Override
	public void setIdDynamic(String idDynamic) {
		this.idDynamic = idDynamic;
		// The manager gets the same idDynamic, so facade and manager stay in step. CrudFacade uses
		// a non-blank value to choose the dynamic validation events.
		getManager().setIdDynamic(idDynamic);
	}

}
