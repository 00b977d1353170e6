package br.com.pelveria.jpa.api;

import br.com.pelveria.jpa.util.ClauseCountUtils;
import br.com.pelveria.jpa.util.ClauseFromUtils;
import br.com.pelveria.util.JpaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

/**
 * Consulta JPQL fluente sobre a entidade E, criada por {@link ClientJpaqlBuilder}:
 * {@code where().equalsTo("nome", v).and().notEqualsTo(Cliente.class, c).collect().list()}.
 * Cada valor vai como parâmetro nomeado. O EntityManager vem do CDI (o produtor da biblioteca,
 * com o filtro do inquilino).
 */
public final class ClientJpaql<E> {

	private final Class<E> clazzEntity;

	ClientJpaql(Class<E> clazzEntity) {
		this.clazzEntity = clazzEntity;
	}

	/**
	 * Começa uma nova cláusula WHERE.
	 */
	public Where<E> where() {
		return new Where<>(clazzEntity);
	}

	/**
	 * Condições da cláusula WHERE, unidas por AND.
	 */
	public static final class Where<E> {

		private final Class<E> clazzEntity;
		private final String alias;
		private final List<String> conditions = new ArrayList<>();
		private final Map<String, Object> params = new HashMap<>();

		Where(Class<E> clazzEntity) {
			this.clazzEntity = clazzEntity;
			this.alias = JpaUtils.aliasEntity(clazzEntity);
		}

		/**
		 * Atributo (caminho com pontos aceito) igual ao valor; valor null filtra IS NULL.
		 */
		public OperatorJpaql<E> equalsTo(String attribute, Object value) {
			return add(path(attribute), "=", "IS NULL", value);
		}

		/**
		 * A entidade da classe (pelo seu alias) diferente do valor, ex.: deixa de fora a própria
		 * entidade numa busca de duplicados.
		 */
		public OperatorJpaql<E> notEqualsTo(Class<?> clazz, Object value) {
			return add(path(JpaUtils.aliasEntity(clazz)), "<>", "IS NOT NULL", value);
		}

		private String path(String attribute) {
			return attribute.equals(alias) ? alias : alias + "." + attribute;
		}

		private OperatorJpaql<E> add(String path, String operator, String nullCondition, Object value) {
			if (value == null) {
				conditions.add(path + " " + nullCondition);
			} else {
				String parameter = "param" + params.size();
				conditions.add(path + " " + operator + " :" + parameter);
				params.put(parameter, value);
			}
			return new OperatorJpaql<>(this);
		}

		Collect<E> collect() {
			return new Collect<>(this);
		}

		private String clauseWhere() {
			return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
		}
	}

	/**
	 * Execução da consulta montada.
	 */
	public static final class Collect<E> {

		private final Where<E> where;

		Collect(Where<E> where) {
			this.where = where;
		}

		/**
		 * Se alguma linha atende às condições.
		 */
		public boolean exists() {
			TypedQuery<Long> query = entityManager().createQuery(ClauseCountUtils.generateClauseSelectCount()
					+ ClauseFromUtils.generateClauseFrom(where.clazzEntity) + where.clauseWhere(), Long.class);
			return JpaUtils.createQueryCache(where.clazzEntity, addParams(query)).getSingleResult() > 0;
		}

		/**
		 * As entidades que atendem às condições.
		 */
		public List<E> list() {
			TypedQuery<E> query = entityManager().createQuery("SELECT " + where.alias
					+ ClauseFromUtils.generateClauseFrom(where.clazzEntity) + where.clauseWhere(), where.clazzEntity);
			return JpaUtils.createQueryCache(where.clazzEntity, addParams(query)).getResultList();
		}

		private <Q extends Query> Q addParams(Q query) {
			where.params.forEach(query::setParameter);
			return query;
		}

		private static EntityManager entityManager() {
			return CDI.current().select(EntityManager.class).get();
		}
	}

}
