/*
 * Holds the search filters for one entity type E, built from annotations by a fixed chain of
 * factories, and turns them into a JPQL WHERE clause, the matching parameter bindings, an ORDER BY
 * clause, paging counters and a screen grid layout. The usual flow is: init calls createFields,
 * callers set values or switch where-JPA entries on by id or attribute, generateClauseWhere builds
 * the text, and addValueFilterAndParam binds values on a Query built from that text. One
 * FieldSearch can sit under more than one map key (its id and its attribute), so the id-based
 * mutators scan every entry and match on getId. saveLastSearch and restoreLastSearch keep the
 * filters and paging counters in the session, under keys built from a class name.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.annotation.PelveRiaOrderBy;
import br.com.pelveria.annotation.PelveRiaSearchField;
import br.com.pelveria.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.annotation.PelveRiaSearchFieldShow;
import br.com.pelveria.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.crud.action.ColumnsList;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.jpa.util.ClauseOrderByUtils;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.persistence.Query;

/**
 * Classe que define os campos usados para filtrar/ordenar informações das consultas
 *
 */
public abstract class Search<E> implements ISearch<E>, Serializable {

    /**
     * Map key and id of the hidden lookup filter; setCodeLookup creates it under this key, and
     * removeFilterLookup finds it by this id.
     */
    private static final String CODE_LOOKUP = "codeLookup";
    /**
     * Width of the filter grid; columns divides it by the number of fields in a row, so three
     * fields in a row get 4 each.
     */
    private static final int COLUMNS_DATATABLE = 12;
    /**
     * Session keys are built as SESSION_DOT + class name + one of the three suffixes below, so
     * each class keeps its own saved search.
     */
    private static final String SESSION_DOT = "session.";
    private static final String DOT_RECNO_START = ".recnoStart";
    private static final String DOT_LAST_FILTER = ".lastFilter";
    private static final String DOT_RECNO_TOTAL = ".recnoTotal";

	/**
	 * Paging state: first is the offset of the first row and maxResults the page size
	 * (savePageDataTable derives first from both); total is the row count kept with the saved
	 * search.
	 */
	private long first;
	private int maxResults;
	private long total;
	private ColumnsList columnsList;
	
	/**
	 * Identificação do campo do filtro: attributte ou id
	 */
	private Map<String, FieldSearch> filters = new HashMap<>();
	/**
	 * Extra named parameters, bound at the end of addValueFilterAndParam only when the query
	 * declares them.
	 */
	private Map<String, Object> params = new HashMap<>();
	/**
	 * Sort fields in insertion order; generateClauseOrderBy turns them into the ORDER BY text.
	 */
	private List<FieldOrder> listFieldOrder = new ArrayList<>();
	/**
	 * Defaults to the entity class in init; a caller may replace it.
	 */
	private Class<?> classReturn;
	/**
	 * Kept as null when empty, so getLogicFrom gives Optional.empty.
	 */
	private String logicFrom;

    /**
     * Runs after injection; createFields(null) builds the filters without an action class, so
     * removeNotSearchFieldShow returns at once and no field is hidden by it.
     */
    @PostConstruct
	private void init() {
		this.createFields(null);
		// Preenche o tipo default da classe
		classReturn = getClassEntity();
	}
	
	/**
	 * @param classAction classe para efetuar a referencia das anotacoes
	 */
	@Override
	public final void createFields(Class<?> classAction) {
		// Cleared first so filters from an earlier classAction do not remain; the factories then
		// run in this fixed order and all write into the same map.
		filters.clear();
		new FieldSearchFactory().createFieldSearch(classAction, getClassEntity(), filters);
		new FieldSearchLookupFactory().createFieldSearch(classAction, getClassEntity(), filters);
		new CheckBoxFieldSearchFactory().createFieldSearch(classAction, getClassEntity(), filters);
		new ComboBoxFieldSearchFactory().createFieldSearch(classAction, getClassEntity(), filters);
		new ComboBoxCommandJpaFieldSearchFactory().createFieldSearch(classAction, getClassEntity(), filters);
		new WhereJpaFieldSearchFactory().createFieldSearch(classAction, getClassEntity(), filters);
		
		// Entity-level sort fields are appended to listFieldOrder, and fields the action class
		// does not list in PelveRiaSearchFieldShow are hidden.
		addOrderbyFromEntity();
		removeNotSearchFieldShow(classAction);
	}
	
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
    public void setMaxResults(int quantity) {
        this.maxResults = quantity;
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
    public void addFieldOrder(FieldOrder fieldOrder) {
    	listFieldOrder.add(fieldOrder);    	
    }
    
    @Override    
    public final List<FieldOrder> getListFieldOrder() {
    	// Read-only view; change the list only through addFieldOrder and clearFieldOrder.
    	return Collections.unmodifiableList(listFieldOrder);
    }
    
    @Override
    public final void clearFieldOrder() {
    	listFieldOrder.clear();
    }

    @Override
	public final void setCodeLookup(String field, Object codeLookup) {
		// The first call creates the hidden lookup filter under both the codeLookup key and the
		// attribute key; later calls only replace its value.
		FieldSearch fieldSearch = filters.get(CODE_LOOKUP);
		if (fieldSearch == null) { 
			newSearchLookup(CODE_LOOKUP, field, codeLookup).attribute(field).setId(CODE_LOOKUP);
		} else {
			fieldSearch.setValue(codeLookup);
		}
	}

    @Override
	public final void removeFilterLookup() {
		// The lookup is kept under its id and under its attribute: both entries go.
		filters.values().removeIf(fieldSearch -> CODE_LOOKUP.equals(fieldSearch.getId()));
	}

    @Override
	public final FieldSearch newSearchLookup(String id, String attributte, Object value) {
		// Finds the filter's class: the type of the entity field with that name; the entity class
		// itself when no such field exists but the name equals the entity alias; otherwise Object.
		Field fieldAttribute = ReflectionUtils.getField(getClassEntity(),  attributte, false);
		Class<?> clazzAttribute = Object.class;
		if (fieldAttribute == null && JpaUtils.aliasEntity(getClassEntity()).equals(attributte)) {
			clazzAttribute = getClassEntity();
		} else if (fieldAttribute != null) {
			clazzAttribute = fieldAttribute.getType();
		}
		Class<?> clazzAttributeFinal = clazzAttribute;
		// Keyed by id, an existing filter keeps its settings and only gets the new value; a new
		// one is hidden, not cleared by the clear button, and uses EQUAL.
		FieldSearch fieldSearch = filters.computeIfAbsent(id, f -> FieldSearch.createInstance().
		        annotation(PelveRiaSearchField.class).
		        id(id).classAttribute(clazzAttributeFinal).
		        attribute(attributte).hide().
		        noClearValueByButton().
		        visibleCondition(false).
		        condition(ConditionSearchType.EQUAL));
		fieldSearch.value(value);
		// The same object is also stored under the attribute, so either key reaches it and
		// removeFilterLookup must drop both entries.
		filters.put(attributte, fieldSearch);
		return fieldSearch;
	}

    @Override
	public final FieldSearch newSearchField(FieldType fieldType, String attributte, Object value) {
	    // Same class resolution as newSearchLookup.
	    Field fieldAttribute = ReflectionUtils.getField(getClassEntity(), attributte, false);
        Class<?> clazzAttribute = Object.class;
        if (fieldAttribute == null && JpaUtils.aliasEntity(getClassEntity()).equals(attributte)) {
            clazzAttribute = getClassEntity();
        } else if (fieldAttribute != null) {
            clazzAttribute = fieldAttribute.getType();
        } 
        Class<?> clazzAttributeFinal = clazzAttribute;
        // Keyed and identified by the attribute, so this filter has a single map entry; type and
        // value are written on every call, even for an existing filter.
        FieldSearch fieldSearch = filters.computeIfAbsent(attributte,
                f -> FieldSearch.createInstance().annotation(PelveRiaSearchField.class).
                classAttribute(clazzAttributeFinal).attribute(attributte).
               id(attributte).hide().noClearValueByButton().
               visibleCondition(false).
               condition(ConditionSearchType.EQUAL));
        fieldSearch.type(fieldType).value(value);
	    filters.put(attributte, fieldSearch);
		return fieldSearch;
	}
	
	@Override    
    public final void setValue(String fieldOrId, Object value) {
		// The guard looks up the key directly, but the update goes to every entry whose id
		// matches; a name that is only an attribute key, with a different id, passes the guard and
		// changes nothing.
		if (filters.get(fieldOrId) == null) {
		    LogUtils.warning("FIELD/ID: " + fieldOrId + " NÃO LOCALIZADO PARA @PelveRiaSearchField  ***** "
					+ fieldOrId + " FILTRO NÃO ADICIONADO *****");
			return;
		}
		// A filter stored under two keys is reached once per key; both hits are the same object.
		filters.entrySet().stream().
		    filter(p -> p.getValue().getId().equals(fieldOrId)).
			forEach(c -> c.getValue().value(value));			    		
	}

    @Override
    public final void setDescriptionValueForId(String id, String description, Object value) {
        if (filters.get(id) == null) {
            LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @PelveRiaSearchField  ***** "
                    + id + " FILTRO NÃO ADICIONADO *****");
            return;
        }
        // Value and description are set together on each entry whose id matches.
        filters.entrySet().stream().
            filter(p -> p.getValue().getId().equals(id)).
            forEach(c -> {
                c.getValue().value(value);
                c.getValue().description(description);  
            }); 
    }

    @Override
    public final void addParamWhereJpa(String id, String namedParameter, Object valueParameter) {
        if (filters.get(id) == null) {
            LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @PelveRiaSearchWhereJpa  ***** "
                    + id + " FILTRO NÃO ADICIONADO *****");
            return;
        }
        // Wraps the single name/value pair in a map and hands it to the map overload, which stores
        // it as the filter's value.
        Map<String, Object> mapValues = new HashMap<>();
        mapValues.put(namedParameter, valueParameter);
        addParamWhereJpa(id, mapValues);
    }
    
    @Override
    public final void addParamWhereJpa(String id, Map<String, Object> values) {
        if (filters.get(id) == null) {
            LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @PelveRiaSearchWhereJpa  ***** "
                    + id + " FILTRO NÃO ADICIONADO *****");
            return;
        }
        // Stores the whole map as the value; addValueFilterAndParam later binds each of its
        // entries by name.
        filters.entrySet().stream().
            filter(p -> p.getValue().getId().equals(id)).
            forEach(c -> c.getValue().value(values));
    }
    
    @Override
    public final void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam) {
        // Switches the filter on first, then stores the parameter; each step logs and stops by
        // itself if the id is missing.
        activeWhereJpa(id);
        addParamWhereJpa(id, nameParam, valueParam);
    }
    
    @Override
    public final void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter) {
        activeWhereJpa(id);
        addParamWhereJpa(id, paramsFilter);
    }
    
    @Override
    public final void activeWhereJpa(String id) {
        if (filters.get(id) == null) {
            LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @PelveRiaSearchWhereJpa  ***** "
                    + id + " FILTRO NÃO ADICIONADO *****");
            return;
        }
        // Only active filters take part in generateClauseWhere and addValueFilterAndParam.
        filters.entrySet().stream().
            filter(p -> p.getValue().getId().equals(id)).
            forEach(c -> c.getValue().active());
    }

    @Override
    public final void deactiveWhereJpa(String id) {
        if (filters.get(id) == null) {
            LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @PelveRiaSearchWhereJpa  ***** "
                    + id + " FILTRO NÃO ADICIONADO *****");
            return;
        }
        filters.entrySet().stream().
            filter(p -> p.getValue().getId().equals(id)).
            forEach(c -> c.getValue().inactive());
    }
        
    @Override
    public final void changeCondition(String id, ConditionSearchType condicao) {
        if (filters.get(id) == null) {
            LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @PelveRiaSearchField  ***** "
                    + id + " FILTRO NÃO ADICIONADO *****");
            return;
        }
        filters.entrySet().stream().
            filter(p -> p.getValue().getId().equals(id)).
            forEach(c -> c.getValue().condition(condicao));
    }

    @Override
    public final void removeFilter(String attributteOrId) {
		filters.remove(attributteOrId);
	}
	                    
	@Override    
	public final Map<String, FieldSearch> getFilters() {
		return Collections.unmodifiableMap(filters);
	}

	@Override    
	public final List<FieldSearch> orderedRowColumn(String aba, Integer linha) {			
		// Visible filters of the given tab and row, left to right by column.
		return filtersVisible().entrySet().stream().
				 map(m -> m.getValue()).
				 filter(f -> f.getTabName().equals(aba) && f.getLinha().equals(linha)).
				 sorted(Comparator.comparing(FieldSearch::getColuna)).
				 collect(Collectors.toList());
	}
	
	@Override    
	public final void clearFilter() {
		filters.entrySet().stream().
			filter(f -> f.getValue().isClearValueByButton()).
			forEach(f -> f.getValue().value(null));
	}

	@Override    
	public final Integer columns(String tabName, Integer row) {
		// Row null or 0 means the whole width, 12.
		if (row == null || row == 0) {
			return COLUMNS_DATATABLE;
		} 
		Integer result = 0;
		// Counts visible fields on this tab and row; with 3 the result is 12 / 3 = 4, with 5 it is
		// 2 (integer division), and with none it is 12.
		for (String atributo : filtersVisible().keySet()) {
			FieldSearch filtroParaPesquisa = filtersVisible().get(atributo);
			if (filtroParaPesquisa.getTabName().equals(tabName)
					&& filtroParaPesquisa.getLinha().equals(row)) {
				result++;
				if (row == 0) {
					return COLUMNS_DATATABLE / result;	
				}
			}
		}
		return COLUMNS_DATATABLE / (result == 0 ? 1 : result);
	}

	@Override    
	public final Integer maxRow(String tabName) {
		// Highest row number on the tab, ignoring fields without a row; 0 when there are none.
		return filtersVisible().entrySet().stream().
				 filter(c -> c.getValue().getLinha() != null).
				 filter(c -> c.getValue().getTabName().equals(tabName)).
				 mapToInt(f -> f.getValue().getLinha()).max().orElse(0);
	}
	
	@Override    
	public final List<String> tabs() {
		// Tab names ordered by each field's tabOrder; distinct keeps the first name seen, so each
		// tab sits where its lowest tabOrder field puts it.
		return filtersVisible().entrySet().stream().
                sorted(Comparator.comparingInt(f -> f.getValue().getTabOrder())).
                map(c -> c.getValue().getTabName()).
                distinct().
                collect(Collectors.toList());
	}
	
	@Override    
	public final Class<E> getClassEntity() {
		// Read from the generic argument of the concrete subclass, so a subclass must bind E for
		// this to resolve.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}
	
	/**
	 * Adiciona todos os filtros na consulta<br><br>
	 * 
	 * @param query Consulta para colocar os parâmetros
	 */
	@Override
	public void addValueFilterAndParam(Query query) {						
		// Also skips inactive filters, and checkbox filters with where-JPA text whose value is
		// false or null.
		for (String atributo : filters.keySet()) {
			FieldSearch filtroParaPesquisa = filters.get(atributo);			
			if (filtroParaPesquisa == null || !filtroParaPesquisa.isActive() ||
					// Checkbox só coloca na consulta quando valor verdadeiro
					filtroParaPesquisa.getAnotacao() == PelveRiaSearchFieldCheckbox.class 
					&& !filtroParaPesquisa.getWhereJpa().isEmpty() 
					&& (Boolean.FALSE.equals(filtroParaPesquisa.getValue()) 
							|| filtroParaPesquisa.getValue() == null)) {					
				continue;
			}				
			// WhereJPA preenchido com mapa de valores (nameParam, value)
			if (filtroParaPesquisa.isAddedValue() 
			        && filtroParaPesquisa.getAnotacao() == PelveRiaSearchWhereJpa.class
					&& Map.class.isAssignableFrom(filtroParaPesquisa.getValue().getClass())) {
				Map<String, Object> parametros = (Map<String, Object>)filtroParaPesquisa.getValue();
				for (String nameParametro : parametros.keySet()) {
					query.setParameter(nameParametro, parametros.get(nameParametro));
				}
				continue;
			}
			
			// Binds the extra parameters kept on the filter, then its own parameter only if the
			// query declares it. generateClauseWhere leaves that parameter out for null or
			// where-JPA-only filters, and JPA's setParameter throws IllegalArgumentException for
			// an undeclared name.
			filtroParaPesquisa.getValueWhereJpa().entrySet().stream().forEach(p -> query.setParameter(p.getKey(), p.getValue()));			
			if (!query.getParameters().stream().anyMatch(p -> p.getName().equals(filtroParaPesquisa.getParametroJpaql()))) {
				continue; // WhereJpa ou valor nulo
			}									
			// Se tiver valor direto e condicao, utiliza para criar valor
			query.setParameter(filtroParaPesquisa.getParametroJpaql(), filtroParaPesquisa.getValueReadyFilter());				
		}	
		// Free parameters go through the same declared-name check.
		getParams().entrySet().stream().
		filter(p1 -> query.getParameters().stream().
	    anyMatch(p2 -> p2.getName().equals(p1.getKey()))).
		forEach(param -> query.setParameter(param.getKey(), param.getValue()));
	}

	@Override
	public void addParamValueWhereJpaId(String id, String nameParam, Object valueParam) {
		if (filters.get(id) == null) {
            LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @PelveRiaSearchField  ***** " 
                    + id + " FILTRO NÃO ADICIONADO *****");
			return;
		}
		// Adds one named parameter to each filter with this id; the loop in addValueFilterAndParam
		// binds them.
		filters.entrySet().stream().
			filter(p -> p.getValue().getId().equals(id)).
			forEach(c -> c.getValue().addParamValueWhereJpa(nameParam, valueParam));			
	}
	
	@Override
	public void removeParamValueWhereJpaId(String id, String nameParam) {
		if (filters.get(id) == null) {
            LogUtils.warning("ID: " + id + " NÃO LOCALIZADO PARA @PelveRiaSearchField  ***** " 
                    + id + " FILTRO NÃO ADICIONADO *****");
            return;
        }
		// Removes the named parameter from each filter with this id.
		filters.entrySet().stream().
			filter(p -> p.getValue().getId().equals(id)).
			forEach(c -> c.getValue().removeParamValueWhereJpa(nameParam));			
	}

	@Override
	public String generateClauseWhere() {						
		// Each included filter appends "AND <condition> ". At the end the first "AND " (4
		// characters) is dropped and "WHERE " put in front, so "AND e.name = :p1 AND e.age > :p2 "
		// becomes "WHERE e.name = :p1 AND e.age > :p2 ". Terms follow HashMap iteration order.
		String comandoJpa = "";
				
		// Skipped: missing or inactive filters; filters without a value whose where-JPA text is
		// empty or has ":" (it needs parameters); checkbox or combobox filters with a null value;
		// checkbox filters with where-JPA text and a false value. Where-JPA text without ":" is
		// added even with no value.
		for (String campoFiltro : filters.keySet()) {				
			FieldSearch fieldSearch = filters.get(campoFiltro);
			// Não adiciona
			if (fieldSearch == null || !fieldSearch.isActive() ||
					//WhereJPA já possui definição dos parâmetros ou é WhereJPA numérica
					!fieldSearch.isAddedValue() && 
					(fieldSearch.getWhereJpa().isEmpty() || fieldSearch.getWhereJpa().contains(":"))
					|| fieldSearch.isCheckbox() && fieldSearch.getValue() == null
					|| fieldSearch.isCombobox() && fieldSearch.getValue() == null
					// Checkbox só coloca na consulta quando valor verdadeiro
					|| fieldSearch.getAnotacao() == PelveRiaSearchFieldCheckbox.class && 
					!fieldSearch.getWhereJpa().isEmpty() && 
					Boolean.FALSE.equals(fieldSearch.getValue())) {
				continue;
			}			
			// Combobox Comando JPA - Coloca o valor completo como where JPA
            if (fieldSearch.getAnotacao() == PelveRiaSearchFieldComboboxCommandJpa.class
            		&& fieldSearch.getValue() != null 
                    && !fieldSearch.getValue().toString().isEmpty()) {
            	// A non-empty value from a JPA-command combobox is written as the whole condition.
            	comandoJpa += "AND " + fieldSearch.getValue().toString().concat(" ");
            } 
			else if (!fieldSearch.getWhereJpa().isEmpty()) {
                // Fixed where-JPA text is used as written.
                comandoJpa += "AND " + fieldSearch.getWhereJpa().concat(" ");
            }
            else {
				// The entity alias is put in front of the attribute, except when the attribute is
				// the alias itself.
				String prefixo = fieldSearch.getAtributo().equals(JpaUtils.aliasEntity(getClassEntity())) ? "" :
			    	JpaUtils.aliasEntity(getClassEntity()) + ".";
				if (fieldSearch.isCollection()) {
					// Collection values use IN, or NOT IN when the condition is DIFFERENT.
					String condicaoStr = fieldSearch.getCondition().equals(ConditionSearchType.DIFFERENT) ? "NOT IN" : "IN";
					comandoJpa = comandoJpa + "AND " + prefixo + fieldSearch.getAtributo() + " " + 
							condicaoStr + " (:" + fieldSearch.getParametroJpaql() + ") ";
				} else if (fieldSearch.isEntity()) {
		            comandoJpa = comandoJpa + "AND " + prefixo + fieldSearch.getAtributo() + " = :" + fieldSearch.getParametroJpaql() + " ";
		        }
				else if (fieldSearch.isComboboxCommandJpa()) {
					comandoJpa += "AND " + fieldSearch.getValue() + " ";
		        } else {
					// Text-matching conditions wrap the attribute in LOWER; all others compare the
					// attribute as it is.
					if (fieldSearch.getCondition().equals(ConditionSearchType.CONTAINS) ||
					    fieldSearch.getCondition().equals(ConditionSearchType.NOT_CONTAINS) ||
					    fieldSearch.getCondition().equals(ConditionSearchType.STARTS_WITH) ||
					    fieldSearch.getCondition().equals(ConditionSearchType.ENDS_WITH)) {
						comandoJpa = comandoJpa + "AND LOWER(" + prefixo + fieldSearch.getAtributo() + ")";						
					} else {
						comandoJpa = comandoJpa + "AND " + prefixo + fieldSearch.getAtributo();
					}						
					// The condition's JPQL operator and the named parameter follow, e.g. "AND
					// e.age > :age ".
					comandoJpa = comandoJpa + " ".concat(fieldSearch.getCondition().getJpql()).concat(" :").concat(fieldSearch.getParametroJpaql()).concat(" ");
				}
			}
		}		
		if (!comandoJpa.isEmpty()) {
			comandoJpa = "WHERE " + comandoJpa.substring(4);
		}
        
		return comandoJpa;
	}
	
	@Override
	public String generateClauseOrderBy() {
		return ClauseOrderByUtils.generateClauseOrderBy(getClassEntity(), listFieldOrder);
	}

	@Override
	public void savePageDataTable(int page) {
		// Offset from the page number, e.g. page 2 with 10 rows gives first = 20.
		first = page * maxResults;
	}
	
	@Override
	public final void saveLastSearch(Class<?> classe) {
		// Stores the filter map, offset and total under this class's three session keys.
		JsfUtils.setAttributeSession(SESSION_DOT + classe.getName() + DOT_LAST_FILTER, filters);
		JsfUtils.setAttributeSession(SESSION_DOT + classe.getName() + DOT_RECNO_START, first);
		JsfUtils.setAttributeSession(SESSION_DOT + classe.getName() + DOT_RECNO_TOTAL, total);
	}
	
	@Override
	public final void restoreLastSearch(Class<?> classe) {
		@SuppressWarnings("unchecked")
		Map<String, FieldSearch> filtroSalvo = (Map<String, FieldSearch>) JsfUtils.getAttributeSession(SESSION_DOT + classe.getName() + DOT_LAST_FILTER);
		Long recnoFirst = (Long) JsfUtils.getAttributeSession(SESSION_DOT + classe.getName() + DOT_RECNO_START);
		Long totalRecno = (Long)JsfUtils.getAttributeSession(SESSION_DOT + classe.getName() + DOT_RECNO_TOTAL);
		
		// Saved entries are put over the current ones by key; current keys missing from the saved
		// map stay as they are.
		if (filtroSalvo != null) {
			filtroSalvo.forEach((atributo, filtroParaPesquisa) -> {
				filters.put(atributo, filtroParaPesquisa);	
			});
			
		}
		if (recnoFirst != null) {
            first = recnoFirst;
        }
		if (totalRecno != null) {
            total = totalRecno;
        }
	}
	
	@Override
	public boolean isNullValue(String attributteOrId) {
		// A missing key and a filter with no value both count as null.
		return filters.get(attributteOrId) == null || !filters.get(attributteOrId).isAddedValue();
	}

	@Override
	public boolean isNotNullValue(String attributteOrId) {
		return !isNullValue(attributteOrId);
	}
	
	@Override
	public Object getValue(String attributteOrId) {
		// Throws NullPointerException for an unknown key; check isNotNullValue first.
		return filters.get(attributteOrId).getValue();
	}

	@Override
	public Optional<FieldSearch> getFieldSearch(String fieldOrId) {
		// Matches on the map key (attribute or id) and logs a warning when it is absent.
		Optional<FieldSearch> optionalFieldSearch = filters.entrySet().stream().
			filter(es -> es.getKey().equals(fieldOrId)).
			map(es -> es.getValue()).
			findAny();
		
		if (!optionalFieldSearch.isPresent()) {
			LogUtils.warning("FIELD/ID: " + fieldOrId + " NÃO LOCALIZADO PARA @PelveRiaSearchField  ***** "
					+ fieldOrId + " FILTRO NÃO ADICIONADO *****");
		}
		
		return optionalFieldSearch;
	}

	private void addOrderbyFromEntity() {
        // Each field listed in the entity's PelveRiaOrderBy becomes an ascending or descending
        // FieldOrder, added after any already present.
        PelveRiaOrderBy archOrderBy = getClassEntity().getAnnotation(PelveRiaOrderBy.class);
        if (archOrderBy == null) {
            return;
        }
        Arrays.stream(archOrderBy.fields()).
            map(f -> f.desc() ? FieldOrder.desc(f.value()) : FieldOrder.asc(f.value())).
            forEach(f -> addFieldOrder(f));
    }

	private Map<String, FieldSearch> filtersVisible() {
		// New map of the visible filters on every call; callers that loop call it more than once.
		return filters.entrySet().stream().
				 filter(p -> p.getValue().isVisible()).
				 collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	private void removeNotSearchFieldShow(Class<?> classAction) {
		if (classAction == null) {
			return;
		}
		PelveRiaSearchFieldShow archSearchFieldShow = classAction.getAnnotation(PelveRiaSearchFieldShow.class);
		if (archSearchFieldShow == null) {
			return;
		}
		List<String> listaRemover = new ArrayList<>();
		// A visible key is kept if it equals a listed name or that name followed by "1" or "2", so
		// listing "date" keeps "date1" and "date2". The others are hidden, not removed from the
		// map.
		for (String atributo : filtersVisible().keySet()) {				
			boolean mostra = false;
			for (String campoTela : archSearchFieldShow.attributeOrId()) {
				if (atributo.equals(campoTela) 
						|| atributo.equals(campoTela + "1") 
						|| atributo.equals(campoTela + "2")) {
					mostra = true;
					break;
				}					
			}
			if (!mostra) {				
				listaRemover.add(atributo);
			}
		}
		listaRemover.forEach(a -> filters.entrySet().stream().
		        filter(m -> m.getKey().equals(a)).
		        forEach(f -> f.getValue().hide()));
	}

	@Override
	public String getDescriptionFilter() {
		// Lists filters that have a value, or are active with where-JPA text, ordered by row and
		// then column.
		List<FieldSearch> lista = getFilters().values().stream().
                filter(fieldSearch -> fieldSearch.isAddedValue() || fieldSearch.isActive() && !fieldSearch.getWhereJpa().isEmpty()).
                // By row, then column; a filter without them comes after those that have them.
                sorted(Comparator.comparing(FieldSearch::getLinha, Comparator.nullsLast(Comparator.<Integer>naturalOrder()))
                		.thenComparing(FieldSearch::getColuna, Comparator.nullsLast(Comparator.<Integer>naturalOrder()))).
                collect(Collectors.toList());	
		// Each filter is shown as its description, then ":" for EQUAL or the condition's
		// description for other conditions, then the formatted value; items are joined with ", ".
		String filter = lista.stream().
				map(f -> (f.getDescricao() == null ? "" : f.getDescricao()) +
				(f.getCondition() == null ? "" : f.getCondition() == ConditionSearchType.EQUAL ? ": " :
					" " + f.getCondition().getDescription()) + " " + f.getFormattedValue()).collect(Collectors.joining(", "));
		// With no items the bundle's label.nenhumFiltro text is returned; otherwise label.filtros
		// followed by ": " and the list.
		return filter.isEmpty() ? BundleUtils.messageBundle("label.nenhumFiltro") : 
					BundleUtils.messageBundle("label.filtros") + ": " + filter;
	}

	@Override
	public Optional<ColumnsList> getColumnsList() {
		return Optional.ofNullable(columnsList);
	}

	@Override
	public void setColumnsList(ColumnsList columnsList) {
		this.columnsList = columnsList;
	}
	
	@Override
	public Class<?> getClassReturn() {
		return classReturn ;
	}

	@Override
	public void setClassReturn(Class<?> classReturn) {
		this.classReturn = classReturn;
	}

	@Override
	public void addParam(String param, Object value) {
		params.put(param, value);		
	}
	
	@Override
	public void removeParam(String param) {
		params.remove(param);
	}
	
	@Override
	public final Map<String, Object> getParams() {
		return Collections.unmodifiableMap(params);
	}
	
    @Override
    public List<String> getParamsConstructorClassReturn() {
        // No constructor parameters by default; subclasses may override this.
        return List.of();
    }

    @Override
	public Optional<String> getLogicFrom() {
		return Optional.ofNullable(logicFrom);
	}

	@Override
	public void setLogicFrom(Optional<String> logicFrom) {
		this.logicFrom = logicFrom.orElse(null);
	}
}
