package br.com.pelveria.crud.search;

import br.com.pelveria.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.crud.action.IBaseListAction;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Builds the hidden where-JPA filters of {@link PelveRiaSearchWhereJpa}: the JPQL fragment goes
 * into the WHERE clause while the filter is active, and its named parameters come from the values
 * the action adds by id (Search.activeAndAddParamWhereJpa).
 */
final class WhereJpaFieldSearchFactory extends BaseFieldSearchFactory {

	/**
	 * Sources run in the same order as the other factories: entity fields, entity class, entity
	 * package, then the action class.
	 */
	@Override
	void createFieldSearch(Class<?> clazzAction, Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (Field field : ReflectionUtils.getArrayFields(clazzEntity, true, true)) {
			add(clazzEntity, field.getAnnotationsByType(PelveRiaSearchWhereJpa.class), mapFieldSearch);
		}
		add(clazzEntity, clazzEntity.getAnnotationsByType(PelveRiaSearchWhereJpa.class), mapFieldSearch);
		createFromPackage(clazzEntity, mapFieldSearch);
		if (clazzAction != null) {
			add(clazzAction, clazzAction.getAnnotationsByType(PelveRiaSearchWhereJpa.class), mapFieldSearch);
		}
	}

	private void createFromPackage(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		// As in the other factories, a list action stands for its entity, its first type argument.
		Class<?> classEntity = IBaseListAction.class.isAssignableFrom(classActionEntity)
				? ReflectionUtils.getGenericClass(classActionEntity, 0) : classActionEntity;
		// A clazzEntity of void.class applies a package annotation to every entity in the package.
		PelveRiaSearchWhereJpa[] annotations = Arrays.stream(classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchWhereJpa.class))
				.filter(a -> a.clazzEntity() == void.class || a.clazzEntity() == classEntity)
				.toArray(PelveRiaSearchWhereJpa[]::new);
		add(classEntity, annotations, mapFieldSearch);
	}

	private void add(final Class<?> clazz, final PelveRiaSearchWhereJpa[] annotations, final Map<String, FieldSearch> mapFieldSearch) {
		for (PelveRiaSearchWhereJpa annotation : annotations) {
			// An empty tenant list means every tenant; otherwise the filter exists only for the
			// listed tenants.
			if (annotation.tenant().length > 0 && Arrays.stream(annotation.tenant()).noneMatch(t -> t == multiTenant.get())) {
				continue;
			}
			final String id = createId(clazz, annotation.annotationType(), annotation.id(), null, mapFieldSearch);
			// Hidden and kept by the clear button: its values are set by code, not by the user.
			FieldSearch fieldSearch = FieldSearch.createInstance().annotation(PelveRiaSearchWhereJpa.class)
					.id(id).where(annotation.whereJpa()).active(annotation.active())
					.description(annotation.label().isEmpty() ? null : BundleUtils.messageBundle(annotation.label()))
					.visibleCondition(false).hide().noClearValueByButton();
			mapFieldSearch.put(id, fieldSearch);
		}
	}

}
