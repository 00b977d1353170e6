package br.com.pelveria.crud.util;

import br.com.pelveria.annotation.PelveRiaNoCloneId;
import br.com.pelveria.util.ReflectionException;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Version;

import org.hibernate.Hibernate;

/**
 * Cópia de uma entidade para a tela de clone: editar a cópia não altera o original, e a cópia é
 * gravada como registro novo.
 */
public final class CloneEntityUtils {

	private CloneEntityUtils() {
	}

	/**
	 * Copia a entidade campo a campo. Regras de id, as mesmas que MasterDetailSetNullId aplica na
	 * inclusão:
	 * <ul>
	 * <li>os campos gerados (@GeneratedValue: o id e a numeração automática) ficam null, e a
	 * versão não é copiada;
	 * <li>as coleções anotadas com @PelveRiaNoCloneId recebem cópias dos itens, sem id e apontando
	 * para a cópia em vez do original; as demais coleções são novas, com os mesmos itens;
	 * <li>associações a outras entidades são as mesmas; objetos embutidos são copiados.
	 * </ul>
	 * Coleções ainda não carregadas (lazy) ficam com o valor inicial da classe.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T clone(T entity) {
		if (entity == null) {
			return null;
		}
		return (T) copy(entity, new IdentityHashMap<>(), false);
	}

	private static Object copy(Object source, Map<Object, Object> copies, boolean detail) {
		Object original = Hibernate.unproxy(source);
		Object clone = newInstance(original.getClass());
		copies.put(source, clone);
		copies.put(original, clone);
		for (Field field : ReflectionUtils.getListFields(original, true, false)) {
			Object value = read(field, original);
			boolean id = field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(EmbeddedId.class);
			if (value == null || field.isAnnotationPresent(Version.class)
					|| field.isAnnotationPresent(GeneratedValue.class) || id && detail
					|| value instanceof Collection && !Hibernate.isInitialized(value)) {
				continue;
			}
			ReflectionUtils.setValue(field, clone, copyValue(field, value, copies));
		}
		return clone;
	}

	private static Object copyValue(Field field, Object value, Map<Object, Object> copies) {
		if (copies.containsKey(value)) {
			// Back reference of a detail to the entity being copied.
			return copies.get(value);
		}
		if (value instanceof Collection) {
			Collection<Object> collection = newCollection((Collection<?>) value);
			boolean noCloneId = field.isAnnotationPresent(PelveRiaNoCloneId.class);
			for (Object item : (Collection<?>) value) {
				collection.add(noCloneId && item != null ? copy(item, copies, true) : item);
			}
			return collection;
		}
		if (value instanceof Map) {
			return new LinkedHashMap<>((Map<?, ?>) value);
		}
		if (value.getClass().isAnnotationPresent(Embeddable.class)) {
			return copy(value, copies, false);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Collection<Object> newCollection(Collection<?> value) {
		if (value instanceof SortedSet) {
			return new TreeSet<>(((SortedSet<Object>) value).comparator());
		}
		if (value instanceof Set) {
			return new LinkedHashSet<>();
		}
		return new ArrayList<>();
	}

	/* Lê o campo direto, sem getter: um getter pode devolver um valor calculado. */
	private static Object read(Field field, Object object) {
		try {
			field.setAccessible(true);
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		}
	}

	private static Object newInstance(Class<?> clazz) {
		try {
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ReflectionException(e);
		}
	}

}
