/*
 * Contract for a search over entity type E, whose filters are FieldSearch entries keyed by id.
 * Many methods take such an id to set values, change conditions, or switch JPQL where fragments
 * and their parameters on and off. The interface also carries paging, ordering, tab layout and
 * output shape, generates the where and order by clauses, and binds values to a javax.persistence
 * Query. It extends Serializable, so implementations must keep their state serializable.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.crud.action.ColumnsList;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.Query;

/**
 * E is the entity type searched, returned by getClassEntity.
 */
public interface ISearch<E> extends Serializable {

    void addFieldOrder(FieldOrder fieldOrder);

    void clearFieldOrder();

    void setCodeLookup(String field, Object codeLookup);

    void removeFilterLookup();

    void setValue(String id, Object value);

    void setDescriptionValueForId(String id, String description, Object value);

    void addParamWhereJpa(String id, Map<String, Object> params);

    void activeAndAddParamWhereJpa(String id, String param, Object value);

    void addParamWhereJpa(String id, String param, Object value);

    void activeAndAddParamsWhereJpa(String id, Map<String, Object> params);

    void activeWhereJpa(String id);

    void deactiveWhereJpa(String id);

    void changeCondition(String id, ConditionSearchType condition);

    long getFirst();

    void setFirst(long first);

    int getMaxResults();

    void setMaxResults(int maxResults);

    long getTotal();

    void setTotal(long total);

    void clearFilter();

    void createFields(Class<?> classAction);

    void removeFilter(String id);

    Map<String, FieldSearch> getFilters();

    Integer columns(String tabName, Integer line);

    List<FieldSearch> orderedRowColumn(String tabName, Integer line);

    Integer maxRow(String tabName);

    List<FieldOrder> getListFieldOrder();

    List<String> tabs();

    Class<E> getClassEntity();

    /**
     * Works on an already created JPA Query object rather than on query text.
     */
    void addValueFilterAndParam(Query query);

    void addParamValueWhereJpaId(String id, String param, Object value);

    void removeParamValueWhereJpaId(String id, String param);

    String generateClauseWhere();

    String generateClauseOrderBy();

    void savePageDataTable(int page);

    void saveLastSearch(Class<?> classAction);

    void restoreLastSearch(Class<?> classAction);

    FieldSearch newSearchLookup(String id, String attribute, Object value);

    FieldSearch newSearchField(FieldType type, String attributte, Object value);

    boolean isNullValue(String id);

    boolean isNotNullValue(String id);

    Object getValue(String id);

    Optional<FieldSearch> getFieldSearch(String id);

    String getDescriptionFilter();

    /**
     * The default returns an empty Optional and the matching setter ignores its argument, so
     * implementations without a column list need not override either one.
     */
    default Optional<ColumnsList> getColumnsList() {
        return Optional.empty();
    }

    default void setColumnsList(ColumnsList colunms){}

    Class<?> getClassReturn();

    void setClassReturn(Class<?> classReturn);

    void addParam(String key, Object param);

    void removeParam(String key);

    Map<String, Object> getParams();

    /**
     * Pegar os parâmetros de saída para criar uma instancia da classe. Elas devem estar na ordem para ser passado para
     * o construtor da classReturn.
     */
    List<String> getParamsConstructorClassReturn();

    /**
     * The getter and setter share Optional<String>, so an absent from clause is modelled as an
     * empty Optional.
     */
    void setLogicFrom(Optional<String> from);

    Optional<String> getLogicFrom();
}
