/*
 * Builds boolean checkbox search fields from @PelveRiaSearchFieldCheckbox annotations on entity
 * fields, the entity class, its package and the action class, either directly or nested in
 * @PelveRiaSearchTab. Every source ends in addSearchFieldCheckBox. That method drops annotations
 * meant for other tenants, resolves the label through the message bundle and stores the
 * FieldSearch under an id from createId. Sources are read in a fixed order, so a later annotation
 * that repeats an id gets a numeric suffix instead of replacing the earlier one.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.annotation.PelveRiaSearchTab;
import br.com.pelveria.crud.action.IBaseListAction;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

final class CheckBoxFieldSearchFactory extends BaseFieldSearchFactory {

	/**
	 * Order matters: fields, then the entity class, then the package, then the action class, so
	 * earlier sources keep the plain ids.
	 */
	@Override
	void createFieldSearch(Class<?> clazzAction, Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
		// @PelveRiaSearchFieldCheckbox em atributo
		createFromFields(clazzEntity, mapFieldSearch);
		// @PelveRiaSearchFieldCheckbox em classe
		createFromClass(clazzEntity, mapFieldSearch);
		// @PelveRiaSearchFieldCheckbox em pacote
		createFromPackage(clazzEntity, mapFieldSearch);

		if (clazzAction != null) {
			// Action - @PelveRiaSearchFieldCheckbox em classe
			createFromClass(clazzAction, mapFieldSearch);
		}

	}

	private void createFromPackage(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		Class<?> classEntity;
		// When given a list action, package annotations are matched against its generic type
		// argument at index 0 rather than against the action class itself.
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}
		// SEM TAB
		createFromPackage(null, classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchFieldCheckbox.class),
				classEntity, mapFieldSearch);
		
		// COM TAB
		for (PelveRiaSearchTab searchTab : classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchTab.class)) {
			createFromPackage(searchTab, searchTab.searchFieldCheckboxes(), classEntity, mapFieldSearch);			
		}
	}

	private void createFromPackage(final PelveRiaSearchTab searchTab, final PelveRiaSearchFieldCheckbox[] searchFields,
			final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		for (PelveRiaSearchFieldCheckbox anotacao : searchFields) {
			// An annotation whose clazzEntity is left as void applies to every entity in the
			// package; otherwise it applies only to the class it names.
			if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity) {
				addSearchFieldCheckBox(searchTab, classActionEntity, anotacao, mapFieldSearch);
			}
		}	}

	private void createFromClass(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		// SEM TAB
		createFromClass(null, classActionEntity.getAnnotationsByType(PelveRiaSearchFieldCheckbox.class), classActionEntity, mapFieldSearch);
		
		// COM TAB
		for (PelveRiaSearchTab searchTab : classActionEntity.getAnnotationsByType(PelveRiaSearchTab.class)) {
			createFromClass(searchTab, searchTab.searchFieldCheckboxes(), classActionEntity, mapFieldSearch);
		}
	}

	/**
	 * Class-level annotations are taken without the clazzEntity filter that the package path
	 * applies.
	 */
	private void createFromClass(final PelveRiaSearchTab searchTab, final PelveRiaSearchFieldCheckbox[] searchFields,
			final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		for (PelveRiaSearchFieldCheckbox searchFieldCheckbox : searchFields) {
			addSearchFieldCheckBox(searchTab, classActionEntity, searchFieldCheckbox, mapFieldSearch);
		}		
	}

	private void createFromFields(final Class<?> clazzEntity, final Map<String, FieldSearch> mapFieldSearch) {
		for (Field field : ReflectionUtils.getArrayFields(clazzEntity, true, true)) {
			// SEM TAB
			PelveRiaSearchFieldCheckbox[] camposPesquisaCheckboxes = field.getAnnotationsByType(PelveRiaSearchFieldCheckbox.class);
			for (PelveRiaSearchFieldCheckbox searchFieldCheckbox : camposPesquisaCheckboxes) {
				addSearchFieldCheckBox(null, clazzEntity, searchFieldCheckbox, mapFieldSearch);
			}
			
			// COM TAB
			PelveRiaSearchTab[] searchTabs = field.getAnnotationsByType(PelveRiaSearchTab.class);
			for (PelveRiaSearchTab searchTab : searchTabs) {
				for (PelveRiaSearchFieldCheckbox searchFieldCheckbox : searchTab.searchFieldCheckboxes()) {
					addSearchFieldCheckBox(searchTab, clazzEntity, searchFieldCheckbox, mapFieldSearch);
				}
			}
		}
	}

	private void addSearchFieldCheckBox(final PelveRiaSearchTab searchTab, final Class<?> clazzEntity,
			final PelveRiaSearchFieldCheckbox pelveRiaSearchFieldCheckbox, final Map<String, FieldSearch> mapFieldSearch) {
		// An empty tenant list means the field is added for all tenants; otherwise the current
		// tenant must be listed, compared with ==.
		if (pelveRiaSearchFieldCheckbox.tenant().length > 0
				&& Arrays.stream(pelveRiaSearchFieldCheckbox.tenant()).noneMatch(t -> t == multiTenant.get())) {
			return;
		}

		final String descricao = BundleUtils.messageBundle(pelveRiaSearchFieldCheckbox.label());
		// The field name is passed as null, so an empty id falls back to the class name; for
		// example, two unnamed checkboxes on Pessoa get id_pessoa and id_pessoa1.
		final String id = createId(clazzEntity, pelveRiaSearchFieldCheckbox.annotationType(),
				pelveRiaSearchFieldCheckbox.id(), null, mapFieldSearch);
		// Checkboxes always compare with EQUAL on a Boolean value; without a tab they go to the
		// main tab with order 0.
		FieldSearch fieldSearch = FieldSearch.createInstance().annotation(PelveRiaSearchFieldCheckbox.class)
				.classAttribute(Boolean.class).type(FieldType.BOOLEAN).id(id)
				.attribute(pelveRiaSearchFieldCheckbox.attribute()).description(descricao)
				.condition(ConditionSearchType.EQUAL).where(pelveRiaSearchFieldCheckbox.whereJpa())
				.line(pelveRiaSearchFieldCheckbox.row()).column(pelveRiaSearchFieldCheckbox.column())
				.span(pelveRiaSearchFieldCheckbox.span()).tabName(searchTab == null ? LABEL_PRINCIPAL : searchTab.name())
				.tabOrder(searchTab == null ? 0 : searchTab.order());
		// A hidden checkbox also has clearing by button turned off.
		if (pelveRiaSearchFieldCheckbox.hide()) {
			fieldSearch.hide();
			fieldSearch.clearValueByButton(false);
		}
		mapFieldSearch.put(id, fieldSearch);
	}

}
