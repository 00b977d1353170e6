package br.com.pelveria.util;

import br.com.pelveria.model.ICrudEntity;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Collection;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.EntityType;

import org.hibernate.Hibernate;
import org.hibernate.annotations.Where;
import org.hibernate.proxy.HibernateProxy;

/**
 * Utilitários de JPA/Hibernate: alias das entidades, cache de consultas, estado de inicialização e
 * os testes de relacionamento e cascata usados pelos managers. Os mapeamentos são lidos das
 * anotações nos campos (acesso por campo).
 */
public final class JpaUtils {

	private static final String HINT_CACHEABLE = "org.hibernate.cacheable";
	private static final String SUFFIX_ENTITY = "Entity";
	private static final String COLUMN_EXCLUSION = "dh_exclusao";

	private JpaUtils() {
	}

	/**
	 * Alias da entidade: o nome simples da classe sem o sufixo "Entity" e com a primeira letra
	 * minúscula, ex.: ClienteEntity dá "cliente". É a variável das consultas JPQL
	 * ({@code FROM ClienteEntity cliente}) e a parte variável das chaves {@code label.<alias>}.
	 * Subclasses de proxy (Hibernate, CDI) dão o alias da entidade real.
	 */
	public static String aliasEntity(Class<?> clazz) {
		Class<?> entityClass = clazz;
		while (entityClass.getSuperclass() != null && entityClass.getSuperclass() != Object.class
				&& (HibernateProxy.class.isAssignableFrom(entityClass) || ReflectionUtils.isProxy(entityClass))) {
			entityClass = entityClass.getSuperclass();
		}
		String name = entityClass.getSimpleName();
		if (name.endsWith(SUFFIX_ENTITY) && name.length() > SUFFIX_ENTITY.length()) {
			name = name.substring(0, name.length() - SUFFIX_ENTITY.length());
		}
		return CaracterUtils.firstCaracterLowerCase(name);
	}

	/**
	 * Liga o cache de consulta do Hibernate ({@value #HINT_CACHEABLE}) quando a entidade (ou uma
	 * superclasse) é {@code @Cacheable}.
	 */
	public static <T> TypedQuery<T> createQueryCache(Class<?> clazz, TypedQuery<T> query) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			Cacheable cacheable = c.getAnnotation(Cacheable.class);
			if (cacheable != null) {
				return cacheable.value() ? forceCache(query) : query;
			}
		}
		return query;
	}

	/**
	 * Liga o cache de consulta do Hibernate sempre.
	 */
	public static <T> TypedQuery<T> forceCache(TypedQuery<T> query) {
		return query.setHint(HINT_CACHEABLE, Boolean.TRUE);
	}

	/**
	 * Indica se a entidade e o valor do campo nela estão carregados (não são proxies ou coleções
	 * lazy ainda não inicializados). Nada é carregado por esta verificação.
	 */
	public static boolean isObjectInitialize(Object entity, Field field) {
		if (entity == null || !Hibernate.isInitialized(entity)
				|| !Hibernate.isPropertyInitialized(entity, field.getName())) {
			return false;
		}
		Object target = entity instanceof HibernateProxy
				? ((HibernateProxy) entity).getHibernateLazyInitializer().getImplementation()
				: entity;
		try {
			field.setAccessible(true);
			return Hibernate.isInitialized(field.get(target));
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Campo coleção mapeado com {@code @OneToMany}.
	 */
	public static boolean isCollectionOneToMany(Object entity, Field field) {
		return Collection.class.isAssignableFrom(field.getType()) && field.isAnnotationPresent(OneToMany.class);
	}

	/**
	 * Coleção {@code @OneToMany} com cascade ALL ou MERGE.
	 */
	public static boolean collectionOneToManyWithCascadeAllOrCascadeMerge(Object entity, Field field) {
		return isCollectionOneToMany(entity, field) && hasCascade(field.getAnnotation(OneToMany.class).cascade(), CascadeType.MERGE);
	}

	/**
	 * Coleção {@code @OneToMany} com cascade ALL ou REMOVE.
	 */
	public static boolean isCollectionOneToManyWithCascadeAllOrCascadeRemove(Object entity, Field field) {
		return isCollectionOneToMany(entity, field) && hasCascade(field.getAnnotation(OneToMany.class).cascade(), CascadeType.REMOVE);
	}

	/**
	 * A entidade excluída tem uma coleção {@code @OneToMany} de itens do tipo {@code entityType}
	 * que são removidos com ela (cascade ALL ou REMOVE, ou orphanRemoval).
	 */
	public static boolean isOneToManyAndCascadeRemove(ICrudEntity entityDelete, EntityType<?> entityType) {
		return ReflectionUtils.getListFields(entityDelete, true, false).stream()
				.filter(f -> isCollectionOneToMany(entityDelete, f))
				.filter(f -> entityType.getJavaType().isAssignableFrom(elementType(f)))
				.map(f -> f.getAnnotation(OneToMany.class))
				.anyMatch(a -> a.orphanRemoval() || hasCascade(a.cascade(), CascadeType.REMOVE));
	}

	/**
	 * A entidade excluída tem um {@code @OneToOne} para {@code entityType} que é removido com ela
	 * (cascade ALL ou REMOVE, ou orphanRemoval).
	 */
	public static boolean isOneToOneAndCascadeRemove(ICrudEntity entityDelete, EntityType<?> entityType) {
		return ReflectionUtils.getListFields(entityDelete, true, false).stream()
				.filter(f -> f.isAnnotationPresent(OneToOne.class))
				.filter(f -> entityType.getJavaType().isAssignableFrom(f.getType()))
				.map(f -> f.getAnnotation(OneToOne.class))
				.anyMatch(a -> a.orphanRemoval() || hasCascade(a.cascade(), CascadeType.REMOVE));
	}

	/**
	 * {@code entityType} aponta para {@code clazzEntity} por um {@code @OneToOne(mappedBy=...)}, ou
	 * seja, a chave fica na tabela de {@code clazzEntity} e não há vínculo a verificar.
	 */
	public static boolean isOneToOneAndMappedBy(Class<?> clazzEntity, EntityType<?> entityType) {
		return ReflectionUtils.getListFields(entityType.getJavaType(), true, false).stream()
				.filter(f -> f.isAnnotationPresent(OneToOne.class))
				.filter(f -> f.getType().isAssignableFrom(clazzEntity))
				.anyMatch(f -> !f.getAnnotation(OneToOne.class).mappedBy().isEmpty());
	}

	/**
	 * Exclusão lógica: a entidade (ou uma superclasse) tem o {@code @Where} do Hibernate com a
	 * coluna dh_exclusao, ex.: {@code @Where(clause = "dh_exclusao is null")}.
	 */
	public static boolean isExclusionLogic(Class<?> clazz) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			Where where = c.getAnnotation(Where.class);
			if (where != null && where.clause().toLowerCase().contains(COLUMN_EXCLUSION)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasCascade(CascadeType[] cascades, CascadeType cascade) {
		return Arrays.stream(cascades).anyMatch(c -> c == CascadeType.ALL || c == cascade);
	}

	/* Tipo dos itens da coleção: o targetEntity do mapeamento ou o argumento genérico. */
	private static Class<?> elementType(Field field) {
		OneToMany oneToMany = field.getAnnotation(OneToMany.class);
		if (oneToMany.targetEntity() != void.class) {
			return oneToMany.targetEntity();
		}
		return field.getGenericType() instanceof ParameterizedType ? ReflectionUtils.getGenericClass(field, 0) : Object.class;
	}
}
