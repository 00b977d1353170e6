/*
 * Collects lookup filters declared with PelveRiaSearchFieldLookup and stores each one as a
 * FieldSearch in the caller's map under an id from createId. The public createFieldSearch scans
 * annotated entity fields, then the entity class, then its package and, when present, the action
 * class, in that order. Each source can also group lookups inside PelveRiaSearchTab. Every path
 * ends in the private createFieldSearch, which filters by tenant and builds an entry whose type is
 * always ENTITY and whose condition is always EQUAL.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.annotation.PelveRiaSearchTab;
import br.com.pelveria.crud.action.IBaseListAction;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Builds FieldSearch entries for lookup filters from PelveRiaSearchFieldLookup annotations on entity
 * fields, the entity class, its package and the action class.
 */
@SuppressWarnings("rawtypes")
final class FieldSearchLookupFactory extends BaseFieldSearchFactory {

    /**
     * The order matters because entries are added with put: if createId yields the same id again
     * for a later source, the new entry replaces the earlier one, so the action class has the
     * final say.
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
     * Adiciona a lista de colunas configuradas na anotalçao {@link PelveRiaSearchFieldLookup}. Campo que
     * serăo utilizados para pesquisa
     **/
    @SuppressWarnings("deprecation")
    private void createFromFields(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        // A field of the entity may carry several lookups; the Field object is handed on so that
        // an empty attribute falls back to the field's name.
        for (Field field : ReflectionUtils.getArrayFields(classActionEntity, true, true)) {
            PelveRiaSearchFieldLookup[] searchFieldLookups = field.getAnnotationsByType(PelveRiaSearchFieldLookup.class);
            Arrays.stream(searchFieldLookups).forEach(anotacao -> this.createFieldSearch(null, classActionEntity, anotacao, field, mapFieldSearch));

            // Lookups may also be grouped in PelveRiaSearchTab on a field; these go onto that tab,
            // and those outside any tab go onto the main tab.
            PelveRiaSearchTab[] searchTabs = field.getAnnotationsByType(PelveRiaSearchTab.class);
            for (PelveRiaSearchTab tab : searchTabs) {
                searchFieldLookups = tab.searchFieldLookups();
                Arrays.stream(searchFieldLookups).forEach(anotacao -> this.createFieldSearch(tab, classActionEntity, anotacao, field, mapFieldSearch));
            }
        }
    }

    /**
     * Adiciona atributo configurado no package-info
     **/
    @SuppressWarnings("deprecation")
    private void createFromPackage(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        Class<?> classEntity;
        // For a list action the entity is taken from its first generic type argument, and package
        // lookups are matched against that class.
        if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
            classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
        } else {
            classEntity = classActionEntity;
        }

        // Adiciona atributo da anotaçăo PelveRiaSearchFieldLookup
        PelveRiaSearchFieldLookup[] fields = classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchFieldLookup.class);
        this.createFromSearchTab(null, fields, classEntity, mapFieldSearch);

        // Colunas que estăo na set {@link PelveRiaSearchTab}
        for (PelveRiaSearchTab tab : classActionEntity.getPackage().getAnnotationsByType(PelveRiaSearchTab.class)) {
            this.createFromSearchTab(tab, tab.searchFieldLookups(), classEntity, mapFieldSearch);
        }
    }


    /**
     * Adiciona atributos das anotações configuradas no package-info que pertencem à classe informada
     **/
    @SuppressWarnings("deprecation")
    private void createFromSearchTab(PelveRiaSearchTab tab, PelveRiaSearchFieldLookup[] fields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        for (PelveRiaSearchFieldLookup anotacao : fields) {
            // Only lookups whose classEntity is left at void.class or equals this class are taken,
            // since package-level annotations apply to every class in the package.
            if (anotacao.classEntity() == void.class || anotacao.classEntity() == classActionEntity) {
                Field field;
                // A set classEntity also decides where the attribute is looked up; with void.class
                // the given class is used.
                if (anotacao.classEntity() != void.class) {
                    field = ReflectionUtils.getField(anotacao.classEntity(), anotacao.attribute(), true);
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
        // Adiciona atributo da anotaçăo PelveRiaSearchFieldLookup
        PelveRiaSearchFieldLookup[] fields = classActionEntity.getAnnotationsByType(PelveRiaSearchFieldLookup.class);
        this.createFromClass(null, fields, classActionEntity, mapFieldSearch);

        // Colunas que estăo na set {@link PelveRiaSearchTab}
        for (PelveRiaSearchTab tab : classActionEntity.getAnnotationsByType(PelveRiaSearchTab.class)) {
            this.createFromClass(tab, tab.searchFieldLookups(), classActionEntity, mapFieldSearch);
        }
    }

    /**
     * Adiciona atributo configurado na classe Action ou Entity
     **/
    @SuppressWarnings("deprecation")
    private void createFromClass(PelveRiaSearchTab tab, PelveRiaSearchFieldLookup[] fields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
        for (PelveRiaSearchFieldLookup anotacao : fields) {
            Class<?> classEntity;
            // Resolved for each annotation, but the result depends only on classActionEntity, so
            // it is identical for all entries of one call.
            if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
                classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
            } else {
                classEntity = classActionEntity;
            }

            Field field;
            // Unlike the package path, lookups declared on a class are never filtered by
            // classEntity; that member only redirects the attribute lookup to the named class.
            if (anotacao.classEntity() == void.class) {
                field = ReflectionUtils.getField(classEntity, anotacao.attribute(), false);
            } else {
                field = ReflectionUtils.getField(anotacao.classEntity(), anotacao.attribute(), false);
            }

            // The id is built from classActionEntity, the scanned action or entity, not from the
            // resolved entity.
            this.createFieldSearch(tab, classActionEntity, anotacao, field, mapFieldSearch);
        }
    }

    private void createFieldSearch(PelveRiaSearchTab tab, Class<?> clazzEntity, PelveRiaSearchFieldLookup anotacao, Field field, Map<String, FieldSearch> mapFieldSearch) {
        // With no tenants listed the lookup is kept for all tenants; with a list it is skipped
        // unless the current multiTenant value is one of them.
        if (anotacao.tenant().length > 0) {
            if (Arrays.stream(anotacao.tenant()).noneMatch(tenant -> tenant == multiTenant.get())) {
                return;
            }
        }
        // Example: a lookup on field cliente with an empty attribute and an empty label becomes
        // attribute cliente and is described by the bundle message for label.cliente.
        String atributo = anotacao.attribute().isEmpty() && field != null ? field.getName() : anotacao.attribute();

        String descricao = anotacao.label() != null && !anotacao.label().isEmpty() ? anotacao.label() : "label." + atributo;
        descricao = BundleUtils.messageBundle(descricao);

        String id = createId(clazzEntity, anotacao.annotationType(), anotacao.id(), atributo, mapFieldSearch);

        // classAttribute takes the annotation's classEntity as given, so it is void.class when
        // that member was not set; classEntityLookup is copied straight from the annotation.
        FieldSearch search = FieldSearch.createInstance()
                .annotation(PelveRiaSearchFieldLookup.class)
                .id(id)
                .clearValueByButton(!anotacao.hide())
                .classAttribute(anotacao.classEntity())
                .attribute(atributo)
                .description(descricao)
                .type(FieldType.ENTITY)
                .condition(ConditionSearchType.EQUAL)
                .line(anotacao.row())
                .column(anotacao.column())
                .span(anotacao.span())
                .where(anotacao.whereJpa())
                .tooltip(anotacao.toolTip().isEmpty() ? "" : BundleUtils.messageBundle(anotacao.toolTip()))
                .classEntityLookup(anotacao.classEntityLookup())
                .tabName(tab == null ? LABEL_PRINCIPAL : tab.name())
                .tabOrder(tab == null ? 0 : tab.order());
        // hideCode and hide are applied after building, as calls on the finished entry; a hidden
        // lookup also has its clear button turned off through clearValueByButton above.
        if (anotacao.hideCode()) {
            search.hideCode();
        }
        if (anotacao.hide()) {
            search.hide();
        }

        mapFieldSearch.put(id, search);
    }

}
