/*
 * Enforces PelveRiaValidExclusive uniqueness. For each annotated field it looks for other rows
 * with the same value through manager.searchAllFilter. Inside detail collections it also looks for
 * repeats among the sibling items in memory. The scan recurses into each item of a detail list
 * with OneToMany and cascade ALL or MERGE, passing the list as the memory to check against. A
 * clash throws ExclusiveException with a message built from the bundle.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaValidCnpj;
import br.com.pelveria.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.jpa.param.MapParamValueBuilder;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * <ul>
 * <li>Validador das anotações
 * <li>{@link PelveRiaValidExclusive}
 * </ul>
 */
final class Exclusive {

	/**
	 * Passes a null memory list, so the top-level entity is checked only against the database.
	 */
	public <E extends IBaseEntity, M extends IBaseManager<?>> void validationUniqueField(M manager, E entity) {
		validationUniqueField(manager, entity, null);
	}

	/**
	 * <ul>
	 * <li>Valida campos únicos do banco de dados
	 * <li>{@link PelveRiaValidExclusive}
	 * <li>Valida também composições @OneToMany (CascadeType.ALL ou CascadeType.MERGE)
	 * </ul>
	 */
	private static <E extends IBaseEntity, M extends IBaseManager<?>> void validationUniqueField(M manager, E entity, Collection<?> memoryList) {
		try {
			// getDeclaredFields covers only fields declared on the runtime class, not inherited
			// ones.
			for (Field field : entity.getClass().getDeclaredFields()) {
				if (Collection.class.isAssignableFrom(field.getType())) {
					// A collection field is descended into before its own annotation is checked,
					// so detail clashes are reported first.
					verifyRecursive(manager, entity, field);
				}
				PelveRiaValidExclusive exclusiveAnnotation = field.getAnnotation(PelveRiaValidExclusive.class);
				if (exclusiveAnnotation != null) {
					Object value = ReflectionUtils.getValueByField(entity, field);
					// The in-memory check runs before the database check for each annotated field.
					verifyMemory(entity, memoryList, field, exclusiveAnnotation, value);
					validExistsDataBase(manager, entity, field, exclusiveAnnotation, value);
				}
			}
		} catch (SecurityException ex) {
			// A SecurityException from reflection becomes an ExclusiveException carrying its
			// message.
			throw new ExclusiveException("ERRO VALIDAÇÃO CAMPO: " + ex.getMessage());
		}
	}

	private static <E extends IBaseEntity> void messageErro(PelveRiaValidExclusive annotationExclusive, E entity, Field field) {
		// A custom message key is resolved and thrown as it stands, without entity or field
		// labels.
		if (!annotationExclusive.message().equals("message.validacaoExclusivo")) {
			throw new ExclusiveException(BundleUtils.messageBundle(annotationExclusive.message()));
		}
		// The default message is built from three keys. For example, an entity alias "cliente" and
		// a field "email" give label.cliente, label.email and message.validacaoExclusivo, joined
		// as "entity: field message"; a non-empty annotation label replaces the field key.
		String labelEntity = "label." + JpaUtils.aliasEntity(entity.getClass());
		String labelField = "label." + field.getName();
		if (annotationExclusive.label() != null && !annotationExclusive.label().isEmpty()) {
			labelField = annotationExclusive.label();
		}
		String messageError = BundleUtils.messageBundle(labelEntity) + ": " + BundleUtils.messageBundle(labelField) + " " + BundleUtils.messageBundle("message.validacaoExclusivo");

		throw new ExclusiveException(messageError);
	}

	private static Object removeMasks(Object entity, String fieldName, Object value) {
		if (value == null) {
			return value;
		}
		// Only fields carrying one of the four document validation annotations have their values
		// changed.
		Field field = ReflectionUtils.getField(entity, fieldName, false);
		if (field.getAnnotation(PelveRiaValidCnpj.class) == null && field.getAnnotation(PelveRiaValidCpf.class) == null && field.getAnnotation(PelveRiaValidCnpjBase.class) == null && field.getAnnotation(PelveRiaValidCpfCnpj.class) == null ) {
			return value;
		}
		// The string form of the value goes through CaracterUtils.somenteNumero, so the search
		// uses the unmasked form.
		return CaracterUtils.somenteNumero(value.toString());
	}

	private static <E extends IBaseEntity, M extends IBaseManager<?>> void validExistsDataBase(M manager, E entity, Field field, PelveRiaValidExclusive annotationExclusive, Object value) {
		Object valueNoMask = removeMasks(entity, field.getName(), value);
		// The search filters the entity's own class by the field name and value, with case
		// sensitivity taken from the annotation.
		Collection<?> list = manager.searchAllFilter(entity.getClass(),
				MapParamValueBuilder.newInstance().add(field.getName(), valueNoMask).build(), annotationExclusive.caseSensitive());
		// Valida Objetos Retornados
		for (Object item : list) {
			Long id = (Long) ReflectionUtils.getValueByName(item, "id");
			if (item != null) {
				// A match is a clash unless it is the same row. For example, a new entity with a
				// null id fails on any match, while an entity with id 7 passes a match with id 7
				// and fails on one with id 9.
				if (entity.getId() == null || (id.longValue() != entity.getId().longValue())) {
					messageErro(annotationExclusive, entity, field);
				}
			}
		}
	}

	private static void verifyMemory(IBaseEntity entity, Collection<?> listMemory, Field field, PelveRiaValidExclusive annotationExclusive, Object value) {
		if (listMemory != null) {
			// The list holds the entity itself, so one match is the entity and a count above one
			// means a sibling repeats the value. For example, codes "A", "A", "B" give a count of
			// 2 when checking either "A".
			int found = 0;
			for (Object item : listMemory) {
				Object valueItem = ReflectionUtils.getValueByField(item, field);
				// An empty value repeats nothing, as in the database check.
				if (value != null && value.equals(valueItem)) {
					found += 1;
				}
			}
			if (found > 1) {
				messageErro(annotationExclusive, entity, field);
			}
		}
	}

	private static <E extends IBaseEntity, M extends IBaseManager<?>> boolean verifyRecursive(M manager, E entity, Field field) {
		// Only OneToMany collections with cascade ALL or MERGE are checked; a null list stops here
		// with nothing to check.
		if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeMerge(entity, field)) {
			Collection<?> listDetail = (Collection<?>) ReflectionUtils.getValueByField(entity, field);
			if (listDetail == null) {
				return true;
			}
			for (Object item : listDetail) {
				// Items that are not ICrudEntity are skipped; each other item is checked with the
				// whole list as its memory.
				if (item instanceof ICrudEntity) {
					IBaseEntity baseEntity = (IBaseEntity) item;
					validationUniqueField(manager, baseEntity, listDetail);
				}
			}
		}
		return false;
	}

}
