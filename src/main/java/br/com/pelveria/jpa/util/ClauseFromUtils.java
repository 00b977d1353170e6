package br.com.pelveria.jpa.util;

import br.com.pelveria.util.JpaUtils;

import javax.persistence.Entity;

/**
 * Cláusula FROM de uma entidade, ex.: " FROM Cliente cliente". A variável de identificação é o
 * alias da entidade ({@link JpaUtils#aliasEntity(Class)}), o mesmo que as cláusulas WHERE e
 * ORDER BY usam como prefixo dos atributos.
 */
public final class ClauseFromUtils {

	private ClauseFromUtils() {
	}

	/**
	 * FROM com o alias da entidade. Começa com espaço para seguir direto uma lista de SELECT.
	 */
	public static String generateClauseFrom(Class<?> clazz) {
		return generateClauseFrom(clazz, true);
	}

	/**
	 * @param alias true declara o alias da entidade depois do nome; false só o nome da entidade
	 */
	public static String generateClauseFrom(Class<?> clazz, boolean alias) {
		return " FROM " + entityName(clazz) + (alias ? " " + JpaUtils.aliasEntity(clazz) : "");
	}

	/*
	 * Nome JPQL da entidade: o name de @Entity, ou o nome simples da classe. Sobe pelas superclasses
	 * para atravessar subclasses de proxy.
	 */
	private static String entityName(Class<?> clazz) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			Entity entity = c.getAnnotation(Entity.class);
			if (entity != null) {
				return entity.name().isEmpty() ? c.getSimpleName() : entity.name();
			}
		}
		return clazz.getSimpleName();
	}

}
