package br.com.pelveria.jpa.api;

import br.com.pelveria.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.jpa.param.ParamFieldValues;
import br.com.pelveria.jpa.util.ClauseCountUtils;
import br.com.pelveria.jpa.util.ClauseFromUtils;
import br.com.pelveria.jpa.util.ClauseWhereUtils;
import br.com.pelveria.jpa.util.ValueWhereUtils;
import br.com.pelveria.util.JpaUtils;

import java.util.List;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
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
		private final ParamFieldValueBuilder conditions = ParamFieldValueBuilder.newInstance();

		Where(Class<E> clazzEntity) {
			this.clazzEntity = clazzEntity;
		}

		/**
		 * Atributo (caminho com pontos aceito) igual ao valor; valor null filtra IS NULL.
		 */
		public OperatorJpaql<E> equalsTo(String attribute, Object value) {
			conditions.addFieldValueEqual(attribute, value);
			return new OperatorJpaql<>(this);
		}

		/**
		 * A entidade da classe (pelo seu alias) diferente do valor, ex.: deixa de fora a própria
		 * entidade numa busca de duplicados.
		 */
		public OperatorJpaql<E> notEqualsTo(Class<?> clazz, Object value) {
			conditions.addFieldValueDifferent(JpaUtils.aliasEntity(clazz), value);
			return new OperatorJpaql<>(this);
		}

		Collect<E> collect() {
			return new Collect<>(clazzEntity, conditions.build());
		}
	}

	/**
	 * Execução da consulta montada.
	 */
	public static final class Collect<E> {

		private final Class<E> clazzEntity;
		private final ParamFieldValues conditions;

		Collect(Class<E> clazzEntity, ParamFieldValues conditions) {
			this.clazzEntity = clazzEntity;
			this.conditions = conditions;
		}

		/**
		 * Se alguma linha atende às condições.
		 */
		public boolean exists() {
			TypedQuery<Long> query = entityManager().createQuery(ClauseCountUtils.generateClauseSelectCount()
					+ clauseFromWhere(), Long.class);
			ValueWhereUtils.addValueParam(query, conditions);
			return JpaUtils.createQueryCache(clazzEntity, query).getSingleResult() > 0;
		}

		/**
		 * As entidades que atendem às condições.
		 */
		public List<E> list() {
			TypedQuery<E> query = entityManager().createQuery("SELECT " + JpaUtils.aliasEntity(clazzEntity)
					+ clauseFromWhere(), clazzEntity);
			ValueWhereUtils.addValueParam(query, conditions);
			return JpaUtils.createQueryCache(clazzEntity, query).getResultList();
		}

		private String clauseFromWhere() {
			return ClauseFromUtils.generateClauseFrom(clazzEntity) + " "
					+ ClauseWhereUtils.generateClauseWhere(clazzEntity, conditions);
		}

		private static EntityManager entityManager() {
			return CDI.current().select(EntityManager.class).get();
		}
	}

}
