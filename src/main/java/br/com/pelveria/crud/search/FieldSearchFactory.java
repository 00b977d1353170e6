/*
 * Collects search filters declared with PelveRiaSearchField and turns each one into a FieldSearch
 * stored in the caller's map under an id from createId. The public createFieldSearch runs the scan
 * in a fixed order: annotated entity fields, then the entity class, then its package, then the
 * action class if one is given. Each source may also nest annotations inside PelveRiaSearchTab,
 * which places them on that tab instead of the main one. Every path ends in the private
 * createFieldSearch, which applies the tenant filter, resolves attribute, label, type and
 * condition, and writes the entry with Map.put.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.annotation.PelveRiaSearchField;
import br.com.pelveria.annotation.PelveRiaSearchTab;
import br.com.pelveria.crud.action.IBaseListAction;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Builds FieldSearch entries from PelveRiaSearchField annotations found on entity fields, on the
 * entity class, on its package and on the action class.
 */
@SuppressWarnings("rawtypes")
final class FieldSearchFactory extends BaseFieldSearchFactory {

	/**
	 * Every entry is stored with put, so if a later source gets the same createId result as an
	 * earlier one, it replaces that entry; the action class, scanned last, wins such clashes.
	 */
	@Override
	void createFieldSearch(Class<?> classAction, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
		createFromFields(classEntity, mapFieldSearch);
		createFromClass(classEntity, mapFieldSearch);
		createFromPackage(classEntity, mapFieldSearch);
		if (classAction != null) {
			this.createFromClass(classAction, mapFieldSearch);
		}
	}

	/**
	 * Adiciona a lista de colunas configuradas na anotalçao {@link PelveRiaSearchField}. Campo que serão utilizados para
	 * pesquisa
	 **/
	@SuppressWarnings("deprecation")
	private void createFromFields(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		// getAnnotationsByType is used so that each of several PelveRiaSearchField annotations on
		// one field yields its own entry; the field itself is passed on, so an annotation with an
		// empty attribute takes the field's name.
		for (Field field : ReflectionUtils.getArrayFields(classActionEntity, true, true)) {
			// Colunas anotadas diretamente com @PelveRiaSearchField
			PelveRiaSearchField[] fSearchFields = field.getAnnotationsByType(PelveRiaSearchField.class);
			Arrays.stream(fSearchFields)
					.forEach(anotacao -> this.createFieldSearch(null, classActionEntity, anotacao, field, mapFieldSearch));

			// Colunas que estão configurada com @PelveRiaSearchTab
			PelveRiaSearchTab[] searchTabs = field.getAnnotationsByType(PelveRiaSearchTab.class);
			// Every field is also scanned for PelveRiaSearchTab, and the searchFields of each tab go
			// onto that tab.
			for (PelveRiaSearchTab tab : searchTabs) {
				fSearchFields = tab.searchFields();
				Arrays.stream(fSearchFields)
						.forEach(anotacao -> this.createFieldSearch(tab, classActionEntity, anotacao, field, mapFieldSearch));
			}
		}
	}

	/**
	 * Adiciona atributo configurado no package-info
	 **/
	@SuppressWarnings("deprecation")
	private void createFromPackage(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		Class<?> classEntity;
		// When the class given is a list action, package filters are matched against the entity
		// named by its first generic type argument rather than against the action itself.
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}

		// Adiciona atributo da anotaçăo PelveRiaSearchField
		PelveRiaSearchField[] fSearchFields = classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchField.class);
		this.createFromSearchTab(null, fSearchFields, classEntity, mapFieldSearch);

		// Colunas que estão na set {@link PelveRiaSearchTab}
		for (PelveRiaSearchTab tab : classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchTab.class)) {
			this.createFromSearchTab(tab, tab.searchFields(), classEntity, mapFieldSearch);
		}
	}

	/**
	 * Adiciona atributos das anotações configuradas no package-info que pertencem à classe informada
	 **/
	@SuppressWarnings("deprecation")
	private void createFromSearchTab(PelveRiaSearchTab tab, PelveRiaSearchField[] fSearchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (PelveRiaSearchField anotacao : fSearchFields) {
			// Package annotations are shared by every class in the package, so only those whose
			// clazzEntity is left at void.class or names exactly this class are used; any other is
			// skipped.
			if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity) {
				Field field;
				// An explicit clazzEntity is the class where the attribute is looked up; otherwise
				// the attribute is looked up on the resolved class.
				if (anotacao.clazzEntity() != void.class) {
					field = ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), true);
				} else {
					field = ReflectionUtils.getField(classActionEntity, anotacao.attribute(), true);
				}
				this.createFieldSearch(tab, classActionEntity, anotacao, field, mapFieldSearch);
			}
		}
	}

	/**
	 * Adiciona atributo configurado na classe Action ou Entity
	 **/
	@SuppressWarnings("deprecation")
	private void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		// Adiciona atributo da anotaçăo PelveRiaSearchField
		PelveRiaSearchField[] fSearchFields = classActionEntity.getAnnotationsByType(PelveRiaSearchField.class);
		this.createFromClass(null, fSearchFields, classActionEntity, mapFieldSearch);

		// Colunas que estão na set {@link PelveRiaSearchTab}
		for (PelveRiaSearchTab tab : classActionEntity.getAnnotationsByType(PelveRiaSearchTab.class)) {
			this.createFromClass(tab, tab.searchFields(), classActionEntity, mapFieldSearch);
		}
	}


	/**
	 * Adiciona atributo configurado na classe Action ou Entity
	 **/
	@SuppressWarnings("deprecation")
	private void createFromClass(PelveRiaSearchTab tab, PelveRiaSearchField[] fSearchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (PelveRiaSearchField anotacao : fSearchFields) {

			Class<?> classEntity;
			// The entity is recomputed on each pass but depends only on classActionEntity, so it
			// is the same for every annotation in one call.
			if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
				classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
			} else {
				classEntity = classActionEntity;
			}

			Field field;
			if (anotacao.clazzEntity() == void.class) {
				field = ReflectionUtils.getField(classEntity, anotacao.attribute(), false);
			} else {
				field = ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), false);
			}

			// The class passed on for building the id is classActionEntity, the action or entity
			// being scanned, not the resolved entity.
			this.createFieldSearch(tab, classActionEntity, anotacao, field, mapFieldSearch);
		}
	}

	private void createFieldSearch(PelveRiaSearchTab tab, Class<?> clazzEntity, PelveRiaSearchField anotacao, Field field, Map<String, FieldSearch> mapFieldSearch) {
		// An empty tenant list means the filter applies to every tenant; otherwise the entry is
		// dropped unless one listed tenant matches the current multiTenant value.
		if (anotacao.tenant().length > 0) {
			if (Arrays.stream(anotacao.tenant()).noneMatch(tenant -> tenant == multiTenant.get())) {
				return;
			}
		}

		// Example: a field named nome annotated with an empty attribute and an empty label yields
		// attribute nome and the bundle key label.nome; a non-empty attribute is kept as written
		// even when a field was found.
		String atributo = anotacao.attribute().isEmpty() && field != null ? field.getName() : anotacao.attribute();

		String descricao = anotacao.label() != null && !anotacao.label().isEmpty() ? anotacao.label() : "label." + atributo;
		descricao = BundleUtils.messageBundle(descricao);

		String id = createId(clazzEntity, anotacao.annotationType(), anotacao.id(), atributo, mapFieldSearch);

		Class<?> classAtribute = null;
		// The value type comes first from the resolved field, then from the enumeration member,
		// and only as a last resort defaults to String with a logged warning.
		if (field != null) {
			classAtribute = field.getType();
		}
		if (classAtribute == null) {
			classAtribute = anotacao.enumeration();
		}
		if (classAtribute == null) {
			LogUtils.warning("PELVERIA WARNING: @PelveRiaSearchField não identificou o tipo de campo " + anotacao);
			classAtribute = String.class;
		}

		ConditionSearchType condition = anotacao.condition();
		// An EQUAL condition on a string-typed filter is widened to CONTAINS, so typing part of a
		// text still matches; any other condition is kept as declared.
		if (condition == ConditionSearchType.EQUAL && anotacao.type().isString()) {
			condition = ConditionSearchType.CONTAINS;
		}

		// Hidden filters get no clear button, and filters outside a tab land on LABEL_PRINCIPAL
		// with tab order 0.
		FieldSearch search = FieldSearch.createInstance()
				.annotation(PelveRiaSearchField.class)
				.id(id)
				.mask(anotacao.mask())
				.clearValueByButton(!anotacao.hide())
				.classAttribute(classAtribute)
				.type(anotacao.type())
				.attribute(atributo)
				.description(descricao)
				.condition(condition)
				.visibleCondition(anotacao.visibleCondition())
				.disabledCondition(anotacao.disableCondition())
				.line(anotacao.row())
				.column(anotacao.column())
				.where(anotacao.whereJpa())
				.span(anotacao.span())
				.zeroLeft(anotacao.zeroLeft())
				.quantityZeroLeft(anotacao.quantityZeroLeft())
				.hide(anotacao.hide())
				.tooltip(anotacao.toolTip().isEmpty() ? "" : BundleUtils.messageBundle(anotacao.toolTip()))
				.tabName(tab == null ? LABEL_PRINCIPAL : tab.name())
				.tabOrder(tab == null ? 0 : tab.order());
		mapFieldSearch.put(id, search);
	}


}
