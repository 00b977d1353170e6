/*
 * Provides the read and query operations of a generic JPA manager for one entity type E, where E
 * is resolved from the subclass's first generic argument. Every operation obtains its
 * EntityManager through getEntityManager, which applies the multi-tenant filter before handing it
 * out. Queries are either assembled as JPQL strings from FROM, WHERE and ORDER BY helper clauses
 * or built with the Criteria API, then passed through JpaUtils caching, and only then given their
 * parameter values. Most overloads funnel into a few core methods:
 * searchAllFilter(ParamFieldValues, FieldOrder), the private count, countFilter(ISearch) and
 * searchAllFilterWithPaginator.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaEntityGraphSearchList;
import br.com.pelveria.crud.search.IPaginator;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.crud.search.Paginator;
import br.com.pelveria.crud.util.InitializeUtils;
import br.com.pelveria.jpa.api.ClientJpaql;
import br.com.pelveria.jpa.api.ClientJpaqlBuilder;
import br.com.pelveria.jpa.param.MapParamValue;
import br.com.pelveria.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.jpa.util.ClauseCountUtils;
import br.com.pelveria.jpa.util.ClauseFromUtils;
import br.com.pelveria.jpa.util.ClauseOrderByUtils;
import br.com.pelveria.jpa.util.ClauseWhereUtils;
import br.com.pelveria.jpa.util.ValueWhereUtils;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.model.type.OrderType;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.EntityGraphType;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.SingularAttribute;

public abstract class BaseManager<E extends IBaseEntity> implements IBaseManager<E> {

	/**
	 * Standard JPA hint property names: with a fetch graph, attributes outside the graph are
	 * treated as lazy, while with a load graph they keep their mapped fetch type.
	 */
	private static final String HINT_FETCHGRAPH = "javax.persistence.fetchgraph";
	private static final String HINT_LOADGRAPH = "javax.persistence.loadgraph";
	
	/**
	 * Read only through getEntityManager, so the tenant filter is applied before any query created
	 * here; it is set by the injected setter.
	 */
	private transient EntityManager entityManager;
	
	@Inject 
	private MultiTenant multiTenant;
	@Inject
	private UserInformation userInformation;

	/**
	 * Not read by any query in this class; it is only stored and returned through its accessors.
	 */
	private String idDynamic;
	
	@Override
	@SuppressWarnings("nls")
	public Object[] aggregate(String[] aggregateFields, ParamFieldValues paramFieldValues) {
		String comandoJpa = "SELECT ";
		comandoJpa += Arrays.stream(aggregateFields).collect(Collectors.joining(", "));
		comandoJpa += ClauseFromUtils.generateClauseFrom(this.getClassEntity()) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(this.getClassEntity(), paramFieldValues);
		
		Query query = this.getEntityManager().createQuery(comandoJpa);
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		// JPA returns a single selected item as the bare value, not an array: it is wrapped in one.
		Object result = query.getSingleResult();
		return result instanceof Object[] ? (Object[]) result : new Object[] { result };
	}

	@Override
	public Class<E> getClassEntity() {
		// Resolved on every call from the runtime class and type argument index 0, so a concrete
		// subclass must bind E for queries to target the right entity.
		return ReflectionUtils.getGenericClass(this.getClass(), 0);
	}

	@Override
	public ClientJpaql<E> clientJpaql() {
		// A fresh builder for the entity class is returned on each call; nothing is shared between
		// callers.
		return ClientJpaqlBuilder.newInstance(getClassEntity());
	}

	/**
	 * Count entities
	 * 
	 * @return long
	 */
	@Override
	public long count(){
		// Criteria count over every row of E; no filter is applied beyond whatever the tenant
		// filter adds through getEntityManager.
		CriteriaBuilder builder = this.getEntityManager().getCriteriaBuilder();
		CriteriaQuery<Long> countQuery = builder.createQuery(Long.class);
		Root<E> root = countQuery.from(this.getClassEntity());

		countQuery.select(builder.count(root));
		TypedQuery<Long> query = this.getEntityManager().createQuery(countQuery);
		query = JpaUtils.createQueryCache(this.getClassEntity(), query);
		return query.getSingleResult();
	}

	@Override
	public long countFilter(ParamFieldValues paramFieldValues){
		// Delegates with cache false, so caching follows the per-entity rule in
		// JpaUtils.createQueryCache rather than being forced.
		return count(paramFieldValues, false); 
	}

	@Override
	@SuppressWarnings("nls")
	public long countFilter(ISearch<E> pesquisa){
		// The ISearch supplies both the WHERE text and its values; the values can only be bound
		// after the query exists, so addValueFilterAndParam comes after createQuery.
		String comandoJpa = ClauseCountUtils.generateClauseSelectCount() + " ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(this.getClassEntity()) + " ";
		comandoJpa += pesquisa.generateClauseWhere();

		TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
		query = JpaUtils.createQueryCache(this.getClassEntity(), query);
		pesquisa.addValueFilterAndParam(query);

		return query.getSingleResult();
	}

	@Override
	public long countFilterCache(ParamFieldValues paramFieldValues){
		// Same query as countFilter, but with cache true, so the private count forces caching
		// instead of deciding per entity.
		return count(paramFieldValues, true); 
	}

	@Override
	public boolean existsFilter(ParamFieldValues paramFieldValues){
		// True for any positive count, while existsUniqueFilter needs exactly one: two matching
		// rows give true here and false there.
		return countFilter(paramFieldValues) > 0; 
	}

	@Override
	public boolean existsFilter(String attribute, Object value){
		ParamFieldValues paramFieldValues = 
				ParamFieldValueBuilder.newInstance()
				.addFieldValueEqual(attribute, value).build();
		return countFilter(paramFieldValues) > 0; 
	}

	@Override
	public boolean existsUniqueFilter(ParamFieldValues paramFieldValues){
		// Exactly one match is required; zero or two or more matches both give false.
		return countFilter(paramFieldValues) == 1; 
	}

	@Override
	public boolean existsUniqueFilter(String attribute, Object value){
		ParamFieldValues paramFieldValues = 
				ParamFieldValueBuilder.newInstance()
				.addFieldValueEqual(attribute, value).build();
		return existsUniqueFilter(paramFieldValues); 
	}

	@Override
	public E find(Long id) {
		// Standard EntityManager.find: it returns null when no row has this id rather than
		// throwing.
		return this.getEntityManager().find(this.getClassEntity(), id);
	}

	@Override
	public E find(Long id, MapParamValue mapParamValue) {
		// The MapParamValue is handed to find as its properties map, the same way the fetch and
		// load graph maps are passed below.
		return this.getEntityManager().find(this.getClassEntity(), id, mapParamValue);
	}

	@Override
	public E find(Long id, LockModeType lockModeType) {
		return this.getEntityManager().find(this.getClassEntity(), id, lockModeType);
	}

	@Override
	public E find(Long id, LockModeType lockModeType, MapParamValue mapParamValue) {
		return this.getEntityManager().find(this.getClassEntity(), id, lockModeType, mapParamValue);
	}

	@Override
	public E findWithFetchGraph(Long id, String graphName) {
		// The named graph is looked up on each call; JPA rejects a name that has no declared
		// entity graph with IllegalArgumentException.
		return getEntityManager().find(this.getClassEntity(), id, this.getMapFetchGraph(graphName));
	}
	
	@Override
	public E findWithLoadGraph(Long id, String graphName) {
		return getEntityManager().find(this.getClassEntity(), id, this.getMapLoadGraph(graphName));
	}

	@Override
	public EntityManager getEntityManager() {
		// The tenant filter is applied on every access, not once at injection, so each caller
		// receives a manager that has just been filtered.
		EntityManagerWithMultiTenantFilter.addFilterMultitenant(this.entityManager, this.multiTenant);
		return this.entityManager;
	}

	@Inject
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	@SuppressWarnings("nls")
	public Collection<E> searchAll() {
		// The FROM form taking true is used wherever whole entities are selected; the plain form
		// appears only in count and aggregate queries.
		String comandoJpa = ClauseFromUtils.generateClauseFrom(this.getClassEntity(), true) + " ";

		TypedQuery<E> query = this.getEntityManager().createQuery(comandoJpa, this.getClassEntity());
		query = JpaUtils.createQueryCache(this.getClassEntity(), query);
		return query.getResultList();
	}

	@Override
	@SuppressWarnings("nls")
	public Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue, boolean caseSensitive) {
		// Queries the given class, not E, so the alias, the FROM clause and the cache rule all
		// come from clazz.
		String aliasEntidade = JpaUtils.aliasEntity(clazz);
		StringBuilder comandoJpa = new StringBuilder(ClauseFromUtils.generateClauseFrom(clazz, true).concat(" "));

		// Each map key serves as both the attribute path and the parameter name, and the
		// conditions are joined with AND. For keys name and code with caseSensitive false this
		// yields "LOWER(a.name) = LOWER(:name) AND LOWER(a.code) = LOWER(:code)", where a is the
		// alias.
		String where = 
				mapParamValue
				.entrySet()
				.stream()
				.map(l -> (caseSensitive ? "" : "LOWER(") + aliasEntidade + "." + l.getKey() + (caseSensitive ? "" : ")") + " = " + (caseSensitive ? "" : "LOWER(") + ":" + l.getKey() + (caseSensitive?"":")"))
				.collect(Collectors.joining(" AND "));

		// An empty map produces no WHERE clause, so every row of clazz is returned.
		if (!where.isEmpty()) {
			comandoJpa.append("WHERE ".concat(where));
		}

		TypedQuery<IBaseEntity> query = getEntityManager().createQuery(comandoJpa.toString(), IBaseEntity.class);
		query = JpaUtils.createQueryCache(clazz, query);
		// Values are bound under the same keys that named the parameters, so every key used in the
		// WHERE clause gets a value.
		for (Map.Entry<String, Object> keyValue : mapParamValue.entrySet()) {
			query.setParameter(keyValue.getKey(), keyValue.getValue());
		}
		return query.getResultList();
	}

	@Override
	public Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue) {
		return searchAllFilter(clazz, mapParamValue, true);
	}

	@Override
	@SuppressWarnings("nls")
	public Collection<E> searchAllFilter(ParamFieldValues paramFieldValues, FieldOrder fieldOrder) {
		String comandoJpa = ClauseFromUtils.generateClauseFrom(this.getClassEntity(), true) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(this.getClassEntity(), paramFieldValues) + " ";
		// A null order becomes an empty list, letting the ORDER BY helper decide what to emit when
		// no order is given.
		comandoJpa += ClauseOrderByUtils.generateClauseOrderBy(this.getClassEntity(), fieldOrder == null ? List.of() : List.of(fieldOrder));

		TypedQuery<E> query = this.getEntityManager().createQuery(comandoJpa, this.getClassEntity());
		query = JpaUtils.createQueryCache(this.getClassEntity(), query);
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		
		return query.getResultList();
	}

	@Override
	public Collection<?> searchAllFilter(ISearch<E> pesquisa) {
		// Resets the caller's own search object to start at zero with no limit, so the paginator
		// returns every matching row; the caller sees these changed values afterwards.
		pesquisa.setFirst(0);
		pesquisa.setMaxResults(0);
		return this.searchAllFilterWithPaginator(pesquisa).getLista();
	}

	@Override
	public Collection<E> searchAllFilter(String attributte, Object value) {
		return searchAllFilter(attributte, value, true);
	}

	@Override
	public Collection<E> searchAllFilter(String attributte, Object value, boolean caseSensitive) {
		return searchAllFilter(attributte, value, null, caseSensitive);
	}

	@Override
	public Collection<E> searchAllFilter(String attributte, Object value, FieldOrder fieldOrder, boolean caseSensitive) {
		ParamFieldValues paramFieldValues = 
				ParamFieldValueBuilder.newInstance()
				.addFieldValueEqual(attributte, value, caseSensitive)
				.build();
		return searchAllFilter(paramFieldValues, fieldOrder);
	}

	@Override
	public Collection<E> searchAllFilter(ParamFieldValues paramFieldValues) {
		return searchAllFilter(paramFieldValues, null);
	}

	@Override
	public Collection<E> searchAllFilter(String attributte, Object value, FieldOrder fieldOrder) {
		return searchAllFilter(attributte, value, fieldOrder, true);
	}

	@Override
	public <T> Collection<E> searchAllFilter(SingularAttribute<E, T> singularAttribute, T value) {
		return searchAllFilter(singularAttribute.getName(), value);
	}

	@Override
	@SuppressWarnings({ "nls", "unchecked" })
	public IPaginator<?> searchAllFilterWithPaginator(ISearch<E> search) {
		IPaginator<?> paginacao = new Paginator<>();
		paginacao.setFirst(search.getFirst());
		// The total comes from the same WHERE clause as the page query, so first can be checked
		// against it before the page is fetched.
		paginacao.setTotal(this.countFilter(search));
		// Clamps a start offset that lies past the end to the start of the last page. With total
		// 25, page size 10 and first 30, first becomes (25/10)*10 = 20, and the page holds the
		// last 5 rows.
		if((paginacao.getFirst() >= paginacao.getTotal()) && (search.getMaxResults()>0)) {
			paginacao.setFirst((paginacao.getTotal()/search.getMaxResults())*search.getMaxResults());
		}
		// When first lands exactly on the total, it steps back one page. With total 20 and page
		// size 10, first becomes 20 and then 10, the last full page. With total 0, first becomes
		// 0, then -10, and is clamped to 0.
		if(paginacao.getFirst() == paginacao.getTotal()) {
			paginacao.setFirst(paginacao.getTotal() - search.getMaxResults());
			if(paginacao.getFirst() < 0) {
				paginacao.setFirst(0);	
			}
		}

		String comandoJpa = "";
		// Explicit constructor parameters win, giving "SELECT new R(id, p1, p2)"; the id is always
		// passed as the first constructor argument.
		if (!search.getParamsConstructorClassReturn().isEmpty()){
			String classReturn = search.getClassReturn().getName();
			comandoJpa = "SELECT new " + classReturn + "(id, " + search.getParamsConstructorClassReturn().stream().collect(Collectors.joining(", ")) + ") ";
		}else if (search.getColumnsList().isPresent()){
			@SuppressWarnings("rawtypes")
			List<Constructor> constructors = Arrays.stream(search.getClassReturn().getConstructors()).collect(Collectors.toList());
			// The column list is used only if the return class has a public constructor taking one
			// more parameter than there are columns, with Long as its first parameter for the id.
			// Otherwise the command stays empty and whole entities are selected.
			if (!constructors.isEmpty() && (constructors.stream().anyMatch(c -> c.getParameterCount() == search.getColumnsList().get().size()+1 && c.getParameterTypes()[0]==Long.class))){
				String classReturn = search.getClassReturn().getName();
				// Each column contributes its sub-query when one is set, and its field name
				// otherwise.
				comandoJpa = "SELECT new " + classReturn + "(id, " + search.getColumnsList().get().stream().map(c -> c.getSubQuery().isEmpty() ? c.getField(): c.getSubQuery()).collect(Collectors.joining(", ")) + ") ";
			}
		}
		// Without a SELECT the query yields whole entities, so it is typed by the entity class.
		Class<?> classQuery = comandoJpa.isEmpty() ? this.getClassEntity() : search.getClassReturn();
		comandoJpa += ClauseFromUtils.generateClauseFrom(this.getClassEntity(), true) + " ";
		comandoJpa += search.generateClauseWhere() + " ";
		comandoJpa += search.generateClauseOrderBy();
		
		TypedQuery<?> query = this.getEntityManager().createQuery(comandoJpa, classQuery);
		// The cache rule is always taken from the entity class, even when the rows are constructor
		// results of another class.
		query = JpaUtils.createQueryCache(this.getClassEntity(), query);
		// The long offset is narrowed to int, as setFirstResult requires.
		query = query.setFirstResult((int) paginacao.getFirst());
		// A page size of 0 leaves the query unlimited, which is the setting
		// searchAllFilter(ISearch) relies on.
		if(search.getMaxResults() > 0) {
			query = query.setMaxResults(search.getMaxResults());	
		}
		search.addValueFilterAndParam(query);
		
		// A class-level annotation on E chooses the entity graph for list queries; FETCH uses the
		// fetch-graph hint, and every other type uses the load-graph hint.
		PelveRiaEntityGraphSearchList archEntityGraphSearchList = this.getClassEntity().getAnnotation(PelveRiaEntityGraphSearchList.class);
		if (archEntityGraphSearchList != null){
			if (EntityGraphType.FETCH.equals(archEntityGraphSearchList.type())) {
				query = query.setHint(HINT_FETCHGRAPH, getEntityManager().getEntityGraph(archEntityGraphSearchList.name()));			
			} else {
				query = query.setHint(HINT_LOADGRAPH, getEntityManager().getEntityGraph(archEntityGraphSearchList.name()));			
			}
		}
				
		List<?> listaEntidade = query.getResultList();

		// Records how many rows were actually returned, not the requested page size: a last page
		// of 5 rows with page size 10 stores 5.
		paginacao.setMaxResults(listaEntidade.size());
		paginacao.setLista(listaEntidade);

		return paginacao;
	}

	@Override
	public Collection<E> searchAllOrderBy(FieldOrder fieldOrder) {
		// Criteria form of a full listing; the field in fieldOrder must be an attribute of E, or
		// root.get fails.
		CriteriaBuilder builder = this.getEntityManager().getCriteriaBuilder();
		CriteriaQuery<E> criteriaQuery = builder.createQuery(this.getClassEntity());
		Root<E> root = criteriaQuery.from(this.getClassEntity());
		criteriaQuery.select(root);
		if (fieldOrder != null) {
			// Any order type other than ASC sorts descending. A null fieldOrder leaves the result
			// unordered.
			if (OrderType.ASC.equals(fieldOrder.getOrderType())) {
				criteriaQuery.orderBy( builder.asc( root.get( fieldOrder.getField() )) );
			}else {
				criteriaQuery.orderBy( builder.desc( root.get( fieldOrder.getField() )));
			}
		}
		TypedQuery<E> query = this.getEntityManager().createQuery( criteriaQuery );
		query = JpaUtils.createQueryCache(this.getClassEntity(), query);
		return query.getResultList();
	}
	
	@Override
	public E searchUniqueFilter(String attributte, Object value) {
		// A single equality condition built with the builder's default case handling, passed to
		// the ParamFieldValues form.
		ParamFieldValues paramFieldValues = 
				ParamFieldValueBuilder.newInstance()
				.addFieldValueEqual(attributte, value)
				.build();
		return searchUniqueFilter(paramFieldValues);
	}

	@Override
	public <T> E searchUniqueFilter(SingularAttribute<E, T> singularAttribute, T value) {
		return searchUniqueFilter(singularAttribute.getName(), value);
	}

	// The searchAny forms load the whole filtered list and take any element, as the facade does.
	@Override
	public Optional<?> searchAny(ISearch<E> search) {
		return searchAllFilter(search).stream().findAny();
	}

	@Override
	public Optional<IBaseEntity> searchAny(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue) {
		return searchAllFilter(clazz, mapParamValue).stream().findAny();
	}

	@Override
	public Optional<IBaseEntity> searchAny(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue, boolean caseSensitive) {
		return searchAllFilter(clazz, mapParamValue, caseSensitive).stream().findAny();
	}

	@Override
	public Optional<E> searchAny(ParamFieldValues paramFieldValues) {
		return searchAllFilter(paramFieldValues).stream().findAny();
	}

	@Override
	public Optional<E> searchAny(ParamFieldValues paramFieldValues, FieldOrder fieldOrder) {
		return searchAllFilter(paramFieldValues, fieldOrder).stream().findAny();
	}

	@Override
	public Optional<E> searchAny(String attributte, Object value) {
		return searchAllFilter(attributte, value).stream().findAny();
	}

	@Override
	public <T> Optional<E> searchAny(SingularAttribute<E, T> singularAttribute, T value) {
		return searchAllFilter(singularAttribute, value).stream().findAny();
	}

	@Override
	public Optional<E> searchAny(String attributte, Object value, boolean caseSensitive) {
		return searchAllFilter(attributte, value, caseSensitive).stream().findAny();
	}

	@Override
	public Optional<E> searchAny(String attributte, Object value, FieldOrder fieldOrder, boolean caseSensitive) {
		return searchAllFilter(attributte, value, fieldOrder, caseSensitive).stream().findAny();
	}
	
	@Override
	@SuppressWarnings("nls")
	public E searchUniqueFilter(Predicate predicate) {
		// The builder is taken from the factory, but the query is still created through
		// getEntityManager, so the tenant filter is applied.
		CriteriaBuilder builder = this.getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<E> criteria = builder.createQuery(this.getClassEntity());
		Root<E> root = criteria.from(this.getClassEntity());
		// The caller's predicate is built on a root of its own: both take the entity's alias, so
		// its paths name this query's root.
		root.alias(JpaUtils.aliasEntity(this.getClassEntity()));
		criteria.select(root);
		criteria.where(predicate);
		
		TypedQuery<E> query = this.getEntityManager().createQuery(criteria);
		query = JpaUtils.createQueryCache(this.getClassEntity(), query);
		// getSingleResult throws when the predicate matches no row or more than one row.
		return query.getSingleResult();
	}
	
	@Override
	@SuppressWarnings("nls")
	public E searchUniqueFilter(ParamFieldValues paramFieldValues) {
		// Uses the FROM clause that selects whole entities, plus the generated WHERE clause; the
		// values are bound only after the query is created.
		String comandoJpa = ClauseFromUtils.generateClauseFrom(this.getClassEntity(), true) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(this.getClassEntity(), paramFieldValues);
		TypedQuery<E> query = this.getEntityManager().createQuery(comandoJpa, this.getClassEntity());
		query = JpaUtils.createQueryCache(this.getClassEntity(), query);
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		return query.getSingleResult();
	}
	
	@Override
	public E searchUniqueFilterAndInitializeCollections(String attribute, Object value) {
		// If no single row matches, searchUniqueFilter has already thrown, so initialization only
		// ever runs on a found entity.
		E entity = searchUniqueFilter(attribute, value);
		InitializeUtils.initializeCollectionLazy(entity);
		return entity;
	}
	
	@Override
	public E searchWithJpaqlSingleResult(String jpaql, MapParamValue mapParamValue) {
		// The caller's JPQL must select E, since the query is typed by the entity class. It is
		// always passed to forceCache, not to the per-entity createQueryCache used by generated
		// queries.
		TypedQuery<E> query = this.getEntityManager().createQuery(jpaql, this.getClassEntity());
		query = JpaUtils.forceCache(query);
		ValueWhereUtils.addValueParam(query, mapParamValue);
		return query.getSingleResult();
	}
	
	@Override
	public Collection<E> searchWithJpaqlResultList(String jpaql, MapParamValue mapParamValue) {
		// Same handling as the single-result form, but returns every row.
		TypedQuery<E> query = this.getEntityManager().createQuery(jpaql, this.getClassEntity());
		query = JpaUtils.forceCache(query);
		ValueWhereUtils.addValueParam(query, mapParamValue);
		return query.getResultList();
	}
	
	@Override
	public E searchUniqueFilterIdAndInitializeCollections(Long id) {
		// Uses plain find, so a missing id passes null on to the initializer.
		E entity = find(id);
		InitializeUtils.initializeCollectionLazy(entity);
		return entity;
	}
	
	@Override
	public MultiTenant getMultiTenant() {
		return this.multiTenant;
	}

	@Override
	public UserInformation getUserInformation() {
		return this.userInformation;
	}
	
	@Override
	public String getIdDynamic() {
		return this.idDynamic;
	}
	
	@Override
	public void setIdDynamic(String idDynamic) {
		this.idDynamic = idDynamic;
	}
	
	/**
	 * Builds a one-entry hint map for find, so the named graph applies only to this lookup.
	 */
	private Map<String, Object> getMapFetchGraph(String graphName) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(HINT_FETCHGRAPH, getEntityManager().getEntityGraph(graphName));
		return map;
	}
	
	/**
	 * Same as getMapFetchGraph, but uses the load-graph hint, so attributes outside the graph keep
	 * their mapped fetch type.
	 */
	private Map<String, Object> getMapLoadGraph(String graphName) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(HINT_LOADGRAPH, getEntityManager().getEntityGraph(graphName));
		return map;
	}
	
	@SuppressWarnings("nls")
	private long count(ParamFieldValues paramFieldValues, boolean cache){
		String comandoJpa = ClauseCountUtils.generateClauseSelectCount() + " ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(this.getClassEntity()) + " ";
		comandoJpa += ClauseWhereUtils.generateClauseWhere(this.getClassEntity(), paramFieldValues);

		TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
		query = (cache ? JpaUtils.forceCache(query) : JpaUtils.createQueryCache(this.getClassEntity(), query));
		ValueWhereUtils.addValueParam(query, paramFieldValues);

		return query.getSingleResult();
	}
}
