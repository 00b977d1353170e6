/*
 * Builds combobox search fields from @PelveRiaSearchFieldCombobox annotations on declared entity
 * fields, the entity class, its package and the action class, either directly or inside
 * @PelveRiaSearchTab. Class and package annotations go through createFromArray, which resolves the
 * Field named by the annotation's attribute; field annotations pass their own Field.
 * addSearchFieldCombobox then filters by tenant, loads the items from a getter on a new entity
 * instance and stores the FieldSearch under an id from createId. Unlike the command JPA variant,
 * instantiation and getter failures throw SearchException to the caller.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.annotation.PelveRiaSearchTab;
import br.com.pelveria.crud.action.IBaseListAction;
import br.com.pelveria.exception.SearchException;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

final class ComboBoxFieldSearchFactory extends BaseFieldSearchFactory {

	/**
	 * Sources run in this order, so a repeated id gets a numeric suffix on the later source.
	 */
	@Override
	void createFieldSearch(Class<?> clazzAction, Class<?> clazzEntity, Map<String, FieldSearch> mapFieldSearch) {
		// @PelveRiaSearchFieldCombobox em campo
		createFromFields(clazzEntity, mapFieldSearch);
		// @PelveRiaSearchFieldCombobox em classe
		createFromClass(clazzEntity, mapFieldSearch);
		// @PelveRiaSearchFieldCombobox em pacote
		createFromPackage(clazzEntity, mapFieldSearch);

		if (clazzAction != null) {
			// Action @PelveRiaSearchFieldCombobox em classe
			createFromClass(clazzAction, mapFieldSearch);
		}
		
	}

	private void createFromPackage(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		Class<?> classEntity;
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}

		// SEM TAB
		createFromArray(null, classEntity, classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchFieldCombobox.class), mapFieldSearch);

		// COM TAB
		for (PelveRiaSearchTab searchTab : classEntity.getPackage().getAnnotationsByType(PelveRiaSearchTab.class)) {
			createFromArray(searchTab, classEntity, searchTab.searchFieldComboboxes(), mapFieldSearch);
		}		
	}

	private void createFromClass(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
		// SEM TAB
		createFromArray(null, classActionEntity, classActionEntity.getAnnotationsByType(PelveRiaSearchFieldCombobox.class), mapFieldSearch);

		// COM TAB
		for (PelveRiaSearchTab searchTab : classActionEntity.getAnnotationsByType(PelveRiaSearchTab.class)) {
			createFromArray(searchTab, classActionEntity, searchTab.searchFieldComboboxes(), mapFieldSearch);
		}
	}

	private void createFromFields(final Class<?> clazzActionEntity, final Map<String, FieldSearch> mapFieldSearch) {		
		for (Field field : clazzActionEntity.getDeclaredFields()) {								
			// SEM TAB
			PelveRiaSearchFieldCombobox[] searchFieldComboboxes = field.getAnnotationsByType(PelveRiaSearchFieldCombobox.class);
			for (PelveRiaSearchFieldCombobox searchFieldCombobox : searchFieldComboboxes) {		
				addSearchFieldCombobox(null, clazzActionEntity, searchFieldCombobox, field, mapFieldSearch);				
			}
			
			// COM TAB
			PelveRiaSearchTab[] searchTabs = field.getAnnotationsByType(PelveRiaSearchTab.class);
			for (PelveRiaSearchTab searchTab : searchTabs) {
				for (PelveRiaSearchFieldCombobox searchFieldCombobox : searchTab.searchFieldComboboxes()) {
					addSearchFieldCombobox(searchTab, clazzActionEntity, searchFieldCombobox, field, mapFieldSearch);
				}
			}
		}		
	}

	private void createFromArray(final PelveRiaSearchTab searchTab, final Class<?> clazzActionEntity, final PelveRiaSearchFieldCombobox[] searchFieldComboboxes, final Map<String, FieldSearch> mapFieldSearch) {
		// Only annotations whose clazzEntity is exactly this class pass; one naming another class,
		// or void, is skipped.
		Arrays.stream(searchFieldComboboxes).filter(a -> a.clazzEntity() == clazzActionEntity).forEach(a -> {
			// Looked up by the annotation's attribute; its declared type becomes the value type of
			// the search field.
			Field field = ReflectionUtils.getField(clazzActionEntity, a.attribute(), true);
			addSearchFieldCombobox(searchTab, clazzActionEntity, a, field, mapFieldSearch);
		});

	}

	private void addSearchFieldCombobox(final PelveRiaSearchTab searchTab, final Class<?> classActionEntity, final PelveRiaSearchFieldCombobox anotacao, final Field field, 
			final Map<String, FieldSearch> mapFieldSearch) {

		if (anotacao.tenant().length > 0 && Arrays.stream(anotacao.tenant()).noneMatch(t -> t == multiTenant.get())) {
			return;
		}

		// Se a classe for do tipo IBaseListAction o tipo
		// generico irá virar a entidade principal
		Class<?> classEntity;
		// For a list action, the entity comes from the generic type at index 0; for example, an
		// action typed on Pessoa instantiates Pessoa.
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}

		Object entidadeParcial;
		try {
			// Requires an accessible no-arg constructor; any failure becomes a SearchException
			// naming the class and the items attribute.
			entidadeParcial = classEntity.newInstance();
		} catch (Exception ex) {
			throw new SearchException("Erro ao instanciar " + classEntity.getSimpleName()
					+ " para recuperar o atributo " + anotacao.attributeItems());

		}
		Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());
		if (campoItems == null) {
			throw new SearchException("Não localizado o atributo " + anotacao.attributeItems() + " em "
					+ entidadeParcial.getClass().getSimpleName());
		}
		Collection<?> itemsCombobox;
		try {
			// The getter runs on a default-built instance, so the items are what such an instance
			// returns.
			itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);
		} catch (IllegalAccessException | InvocationTargetException ex) {
			throw new SearchException("Erro ao carregar lista de itens do atributo " + anotacao.attributeItems()
					+ " em " + entidadeParcial.getClass().getSimpleName());
		}
		
		final String descricao = BundleUtils.messageBundle(anotacao.label());
		// Field annotations may leave attribute empty and use the annotated field's name instead.
		final String atributo = anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute(); 
		// The attribute also serves as the id fallback; for example, an empty id with attribute
		// cidade gives cidade, then cidade1 for a second one.
		String id = createId(classActionEntity, anotacao.annotationType(), anotacao.id(), atributo, mapFieldSearch);

		// The value type is the Field's declared type, and labelFirstItem is resolved through the
		// message bundle like the label.
		FieldSearch fieldSearch = FieldSearch.createInstance()
				.annotation(PelveRiaSearchFieldCombobox.class)
				.id(id)
				.clearValueByButton(!anotacao.hide())
				.classAttribute(field.getType())
				.converterJsf(anotacao.converterJsf())
				.type(FieldType.TYPE)
				.attribute(atributo)
				.description(descricao)
				.condition(ConditionSearchType.EQUAL)
				.visibleCondition(anotacao.visibleCondition())
				.itemsCombobox(itemsCombobox)
				.fieldShowCombobox(anotacao.attributeShow())
				.line(anotacao.row())
				.column(anotacao.column())
				.span(anotacao.span())
				.tabName(searchTab == null ? LABEL_PRINCIPAL : searchTab.name())
				.tabOrder(searchTab == null ? 0 : searchTab.order())
				.labelFirstItem(BundleUtils.messageBundle(anotacao.labelFirstItem()))
				.visibleFirstItem(anotacao.visibleFirstItem());
		
		// Hiding happens after the clear button was set from !hide(), so hidden fields cannot be
		// cleared by button.
		if (anotacao.hide()) {
			fieldSearch.hide();
		}
		mapFieldSearch.put(id, fieldSearch);
	}

}
