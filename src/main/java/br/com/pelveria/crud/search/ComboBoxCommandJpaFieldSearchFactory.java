/*
 * Builds combobox search fields whose items come from a getter on a fresh entity instance. The
 * fields come from @PelveRiaSearchFieldComboboxCommandJpa annotations on declared entity fields,
 * the entity class, its package and the action class, either directly or inside
 * @PelveRiaSearchTab. All sources end in addSearchFieldComboboxCommandJpa, which filters by
 * tenant, loads the items and stores the FieldSearch under the annotation's own id. Failures while
 * building a field are logged and that field is skipped, so the remaining fields are still
 * produced.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.annotation.PelveRiaSearchTab;
import br.com.pelveria.crud.action.IBaseListAction;
import br.com.pelveria.exception.SearchException;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

final class ComboBoxCommandJpaFieldSearchFactory extends BaseFieldSearchFactory {

	/**
	 * Entries are stored under the raw annotation id, so when two sources share an id, the one
	 * read later in this order replaces the earlier one.
	 */
	@Override
	void createFieldSearch(Class<?> classAction, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
		// @PelveRiaSearchFieldComboboxCommandJpa em campo
		createFromFields(classEntity, mapFieldSearch);
		// @PelveRiaSearchFieldComboboxCommandJpa em classe
		createFromClass(classEntity, mapFieldSearch);
		// @PelveRiaSearchFieldComboboxCommandJpa em pacote
		createFromPackage(classEntity, mapFieldSearch);

		
		if (classAction != null) {
			// Action @PelveRiaSearchFieldComboboxCommandJpa em classe
			createFromClass(classAction, mapFieldSearch);
		}
		
	}

	private void createFromPackage(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		Class<?> classEntity;
		// A list action is swapped for its generic type at index 0, and package annotations are
		// matched against that type.
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}

		// SEM TAB
		createFromPackage(null, classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchFieldComboboxCommandJpa.class),
				classEntity, mapFieldSearch);
		
		// COM TAB
		for (PelveRiaSearchTab searchTab : classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchTab.class)) {
			createFromPackage(searchTab, searchTab.searchFieldComboboxCommandJpas(), classEntity, mapFieldSearch);
		}
	}

	private void createFromPackage(final PelveRiaSearchTab searchTab, final PelveRiaSearchFieldComboboxCommandJpa[] searchFields, final Class<?> classActionEntity,
			final Map<String, FieldSearch> mapFieldSearch) {
		for (PelveRiaSearchFieldComboboxCommandJpa anotacao : searchFields) {
			if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity) {
				addSearchFieldComboboxCommandJpa(searchTab, classActionEntity, anotacao, mapFieldSearch);
			}
		}
	}
	
	private void createFromClass(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		// SEM TAB
		Arrays.stream(classActionEntity.getAnnotationsByType(PelveRiaSearchFieldComboboxCommandJpa.class)).filter(a -> a.clazzEntity() == void.class || a.clazzEntity() == classActionEntity).forEach(a -> {
			addSearchFieldComboboxCommandJpa(null, classActionEntity, a, mapFieldSearch);
		});

		// COM TAB
		for (PelveRiaSearchTab searchTab : classActionEntity.getAnnotationsByType(PelveRiaSearchTab.class)) {
			Arrays.stream(searchTab.searchFieldComboboxCommandJpas())
				.filter(a -> a.clazzEntity() == void.class || a.clazzEntity() == classActionEntity)
				.forEach(a -> {
				addSearchFieldComboboxCommandJpa(searchTab, classActionEntity, a, mapFieldSearch);
			});
		}
	}

	private void createFromFields(final Class<?> clazzActionEntity, final Map<String, FieldSearch> mapFieldSearch) {		
		// getDeclaredFields covers only the fields declared in this class, not inherited ones.
		for (Field field : clazzActionEntity.getDeclaredFields()) {								
			// SEM TAB
			PelveRiaSearchFieldComboboxCommandJpa[] searchFieldComboboxes = field.getAnnotationsByType(PelveRiaSearchFieldComboboxCommandJpa.class);
			for (PelveRiaSearchFieldComboboxCommandJpa searchFieldCombobox : searchFieldComboboxes) {		
				addSearchFieldComboboxCommandJpa(null, clazzActionEntity, searchFieldCombobox, mapFieldSearch);				
			}
			
			// COM TAB
			PelveRiaSearchTab[] searchTabs = field.getAnnotationsByType(PelveRiaSearchTab.class);
			for (PelveRiaSearchTab searchTab : searchTabs) {
				for (PelveRiaSearchFieldComboboxCommandJpa searchFieldCombobox : searchTab.searchFieldComboboxCommandJpas()) {
					addSearchFieldComboboxCommandJpa(searchTab, clazzActionEntity, searchFieldCombobox, mapFieldSearch);
				}
			}
		}
	}
	
	private void addSearchFieldComboboxCommandJpa(final PelveRiaSearchTab searchTab, final Class<?> clazzEntity, final PelveRiaSearchFieldComboboxCommandJpa anotacao, 
			final Map<String, FieldSearch> mapFieldSearch) {
		// An empty tenant array means every tenant; otherwise the current tenant must be in it.
		if (anotacao.tenant().length > 0 && Arrays.stream(anotacao.tenant()).noneMatch(t -> t == multiTenant.get())) {
			return;
		}
		
		try {
			// Needs an accessible no-arg constructor; the getter runs on this new instance, so the
			// items are whatever a default-built entity returns.
			Object entidadeParcial = clazzEntity.newInstance();
			String descricao = BundleUtils.messageBundle(anotacao.label());
			Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());
			if (campoItems == null) {
				// Thrown inside the try, so it ends up logged by the catch below rather than
				// propagated.
				throw new SearchException("Não localizado o atributo " + anotacao.attributeItems() + " em " + entidadeParcial.getClass().getSimpleName());
			}
			// A getter returning something other than a Collection throws ClassCastException,
			// which is also caught and logged.
			Collection<?> itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);
			// The id does not go through createId, visibleCondition is false, and
			// attributeCommandJpa becomes the value field of each item.
			FieldSearch fieldSearch = FieldSearch.createInstance()
					.annotation(PelveRiaSearchFieldComboboxCommandJpa.class)
					.clearValueByButton(!anotacao.hide())
					.type(FieldType.TYPE)
					.id(anotacao.id())
					.description(descricao)
					.visibleCondition(false)
					.itemsCombobox(itemsCombobox)
					.fieldShowCombobox(anotacao.attributeShow())
					.fieldValueCombobox(anotacao.attributeCommandJpa())
					.line(anotacao.row())
					.column(anotacao.column())
					.span(anotacao.span())
					.tabName(searchTab == null ? LABEL_PRINCIPAL : searchTab.name())
					.tabOrder(searchTab == null ? 0 : searchTab.order());
			// Clearing by button was already set above from !hide(), so hidden fields have it off.
			if (anotacao.hide()) {
				fieldSearch.hide();
			}
			mapFieldSearch.put(anotacao.id(), fieldSearch);
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}		
	}

}
