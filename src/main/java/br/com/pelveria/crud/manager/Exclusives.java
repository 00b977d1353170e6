/*
 * Enforces the uniqueness rules declared by PelveRiaValidExclusives annotations on an entity and
 * on its cascaded one-to-many detail collections, throwing ExclusiveException at the first
 * conflict. The public entry stores the manager and starts a private recursion. That recursion
 * first descends into the detail collections, checking each item against its sibling list. Then,
 * for each annotation, it builds a field-to-value map, counts duplicates among the in-memory
 * siblings and queries the database through the manager. The manager field is shared state, so the
 * public method must run before any check.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaValidCnpj;
import br.com.pelveria.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.annotation.PelveRiaValidExclusives;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.jpa.param.MapParamValue;
import br.com.pelveria.jpa.param.MapParamValueBuilder;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Exclusives<E extends IBaseEntity, M extends IBaseManager<E>> {

    /**
     * Set by the public entry point and read only by verifyExistsDataBase for the database query.
     */
    private M manager;

    public void validationMultipleFields(final M manager, final E entity) {
        this.manager = manager;
        // The root entity has no siblings, so an empty set makes verifyMemory count nothing and
        // leaves every database row in the check.
        validationMultipleFields(entity, Set.of());
    }

    private void validationMultipleFields(final IBaseEntity entity, final Collection<IBaseEntity> listaMemoria) {
        // Details are validated before the entity's own annotations, so a conflict inside a detail
        // collection is thrown first.
        verificationRecursiveExclusives(entity);
        Arrays.stream(entity.getClass().getAnnotationsByType(PelveRiaValidExclusives.class))
                .forEach(a -> {
                    final MapParamValue mapParamValue = getMapFieldAndValue(entity, a);
                    verifyMemory(entity, listaMemoria, a, mapParamValue);
                    verifyExistsDataBase(entity, a, mapParamValue, listaMemoria);
                });

    }

    private MapParamValue getMapFieldAndValue(final IBaseEntity entity, final PelveRiaValidExclusives exclusivesAnnotation) {
        final MapParamValueBuilder mapParamValueBuilder = MapParamValueBuilder.newInstance();

        for (final String fieldName : exclusivesAnnotation.attributes()) {
            Object value = ReflectionUtils.getValueByName(entity, fieldName);
            // A referenced entity without an id is replaced by null, so the filter and the memory
            // comparison never receive an unsaved object.
            if (value instanceof IBaseEntity &&
                    ((IBaseEntity) value).getId() == null) {
                value = null;
            }
            value = removeMasks(entity, fieldName, value);
            mapParamValueBuilder.add(fieldName, value);
        }
        return mapParamValueBuilder.build();
    }

    private void verifyExistsDataBase(final IBaseEntity entity, final PelveRiaValidExclusives exclusiveAnnotation,
                                      final MapParamValue mapParamValue, final Collection<IBaseEntity> memoryList) {
        final Collection<IBaseEntity> lista = manager.searchAllFilter(entity.getClass(), mapParamValue);
        // Exclui da lista de validação os itens que estão em memória. Se o objeto removido for igual ao passado
        // por parâmetro também será removido.
        lista.removeIf(i -> memoryList.stream().anyMatch(lm -> lm.equals(i)));

        for (final IBaseEntity baseEntity : lista) {
            // A row is a conflict when the entity is new, or when the row has a different id; the
            // entity's own stored row is skipped.
            if (baseEntity != null && (entity.getId() == null || baseEntity.getId().longValue() != entity.getId().longValue())) {
                messageErro(exclusiveAnnotation, entity);
            }
        }
    }

    private void verifyMemory(final IBaseEntity entity, final Collection<?> memoryList,
                              final PelveRiaValidExclusives annotation, final MapParamValue mapParamValue) {
        if (memoryList == null) {
            return;
        }
        int found = 0;
        for (final Object item : memoryList) {
            if (isDuplicity(entity, mapParamValue, item)) {
                found++;
            }
        }
        // The sibling list contains the entity itself, which always matches its own values, so one
        // match is expected. Example: in siblings A, B, C where A and C share the key, checking A
        // finds 2 and raises the error.
        if (found > 1) {
            messageErro(annotation, entity);
        }
    }

    private boolean isDuplicity(final IBaseEntity entity, final Map<String, Object> keyValues, final Object item) {
        Object conteudoAtributoItem;
        // An empty key map never counts as a duplicate.
        boolean duplicity = keyValues.size() > 0;
        for (final String fieldName : keyValues.keySet()) {
            conteudoAtributoItem = ReflectionUtils.getValueByName(item, fieldName);
            // Caso faça parte de campo da entidade e o valor seja nulo, verifica se é IBaseEntity. Pois, se for considera que é em duplicidade em memória
            if (keyValues.get(fieldName) == null) {
                final Field field = ReflectionUtils.getField(entity.getClass(), fieldName, true);
                // A null value for an entity-typed field is skipped rather than compared, so items
                // that differ only in an unsaved reference still count as duplicates.
                if (IBaseEntity.class.isAssignableFrom(field.getType())) {
                    continue;
                }
            }
            // A null value in any other field ends the check as not duplicate.
            if ((keyValues.get(fieldName) == null) || !keyValues.get(fieldName).equals(conteudoAtributoItem)) {
                duplicity = false;
                break;
            }
        }
        return duplicity;
    }

    private void verificationRecursiveExclusives(final IBaseEntity entity) {
        for (final Field field : entity.getClass().getDeclaredFields()) {
            // Only collections accepted by the JpaUtils check are visited.
            if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeMerge(entity, field)) {
                final Collection<IBaseEntity> listDetail = (Collection<IBaseEntity>) ReflectionUtils.getValueByField(entity, field);
                if (listDetail != null) {
                    for (final Object item : listDetail) {
                        // Only ICrudEntity items are checked, each against the whole collection,
                        // and the call recurses further into that item's own details.
                        if (item instanceof ICrudEntity) {
                            final IBaseEntity baseEntity = (IBaseEntity) item;
                            validationMultipleFields(baseEntity, listDetail);
                        }
                    }
                }
            }
        }
    }

    private static void messageErro(final PelveRiaValidExclusives annotation, final IBaseEntity entity) {
        // Verifica se alguma mensagem não padrão foi definida. Caso tenha algo diferente do padrão interrompe a execução e manda objeto de mensagem.
        if (!"message.validacaoExclusivos".equals(annotation.message())) {
            throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
        }
        final String mensagemExclusivos = BundleUtils.messageBundle("label." + JpaUtils.aliasEntity(entity.getClass())) + ": " +
                Arrays.stream(annotation.attributes())
                        .map(s -> BundleUtils.messageBundle("label.".concat(s)))
                        .collect(Collectors.joining(", "))
                        .concat(" ")
                        .concat(BundleUtils.messageBundle("message.validacaoExclusivos"));
        throw new ExclusiveException(mensagemExclusivos);
    }

    private static Object removeMasks(final Object entity, final String fieldName, final Object value) {
        Object newValue = value;
        // Null returns before any reflection lookup, so null values never reach the field check.
        if (newValue == null) {
            return newValue;
        }
        final Field field = ReflectionUtils.getField(entity, fieldName, true);
        if (field.getAnnotation(PelveRiaValidCnpj.class) != null ||
                field.getAnnotation(PelveRiaValidCpf.class) != null ||
                field.getAnnotation(PelveRiaValidCnpjBase.class) != null ||
                field.getAnnotation(PelveRiaValidCpfCnpj.class) != null) {

            // The value becomes the String returned by somenteNumero, and that form is what gets
            // filtered and compared.
            newValue = CaracterUtils.somenteNumero(newValue.toString());
        }
        return newValue;
    }
}
