/*
 * Blocks deleting an entity while rows of other entity types still reference it. verify scans the
 * JPA metamodel for entity types with an attribute of the deleted entity's class, and drops types
 * whose relation JpaUtils reports as a cascading remove or a mapped one-to-one. For each remaining
 * attribute, existsRegister counts referencing rows. On the first type found with such a row,
 * verify throws DeleteException with a localized message naming both entities.
 */
package br.com.pelveria.crud.listener;

import br.com.pelveria.exception.DeleteException;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.JpaUtils;

import java.util.Optional;
import java.util.stream.Collectors;

import javax.enterprise.context.Dependent;
import javax.persistence.EntityManager;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;
import javax.transaction.Transactional;

@Dependent
class RelationshipAnotherEntity {

    /**
     * NOT_SUPPORTED suspends any caller transaction while the count queries run.
     */
    @Transactional(Transactional.TxType.NOT_SUPPORTED)
    public void verify(EntityManager entityManager, ICrudEntity entityDelete) {

        Class<?> clazzEntity = entityDelete.getClass();
        // findAny stops at the first type with a referencing row, so when several types reference
        // the entity, which one gets reported is not fixed.
        Optional<EntityType<?>> optionalEntityType =
                entityManager.getMetamodel()
                        .getEntities()
                        .stream()
                        .filter(e -> e.getAttributes().stream().anyMatch(a -> a.getJavaType() == clazzEntity))
                        .filter(e -> !JpaUtils.isOneToManyAndCascadeRemove(entityDelete, e))
                        .filter(e -> !JpaUtils.isOneToOneAndCascadeRemove(entityDelete, e))
                        .filter(e -> !JpaUtils.isOneToOneAndMappedBy(clazzEntity, e))
                        .collect(Collectors.toList())
                        .stream()
                        .filter(e -> e.getAttributes()
                                .stream()
                                .anyMatch(a -> a.getJavaType() == clazzEntity &&
                                        existsRegister(entityManager, entityDelete, e.getJavaType(), a))
                        )
                        .findAny();

        if (optionalEntityType.isPresent()) {

            // EntityType.getName is the JPA entity name, while the deleted side below uses the
            // Java simple class name.
            String labelEntityVinculo = optionalEntityType.get().getName();
            // The name is trimmed at "Entity" and its first letter is lowercased, so
            // "OrderItemEntity" becomes "orderItem" and is looked up as "label.orderItem".
            labelEntityVinculo = labelEntityVinculo.endsWith("Entity") ?
                    labelEntityVinculo.substring(0, labelEntityVinculo.indexOf("Entity")) :
                    labelEntityVinculo;
            labelEntityVinculo = labelEntityVinculo.
                    substring(0, 1)
                    .toLowerCase()
                    .concat(labelEntityVinculo.substring(1));

            String labelEntityDelete = entityDelete.getClass().getSimpleName();
            labelEntityDelete = labelEntityDelete.endsWith("Entity") ?
                    labelEntityDelete.substring(0, labelEntityDelete.indexOf("Entity")) :
                    labelEntityDelete;
            labelEntityDelete = labelEntityDelete.
                    substring(0, 1)
                    .toLowerCase()
                    .concat(labelEntityDelete.substring(1));

            // The first message argument is the deleted entity's label and the second is the
            // referencing entity's label.
            throw new DeleteException(BundleUtils.messageBundle("message.registroComVinculoEncontradoEm",
                    new Object[]{
                            BundleUtils.messageBundle("label." + labelEntityDelete),
                            BundleUtils.messageBundle("label." + labelEntityVinculo),
                    }));
        }
    }

    /**
     * Returns true when at least one row of classAnotherEntity has attribute a pointing at an
     * object whose id equals entityDelete.getId().
     */
    private Boolean existsRegister(EntityManager entityManager, ICrudEntity entityDelete, Class<?> classAnotherEntity,
                                   Attribute<?,?> a) {

        // The entity name and attribute name are concatenated into the JPQL; only the id is bound
        // as a parameter.
        return entityManager.createQuery("SELECT COUNT(a) FROM " + entityManager.getMetamodel().entity(classAnotherEntity).getName() +
                " a WHERE a." + a.getName() + ".id = :id", Long.class)
                .setParameter("id", entityDelete.getId())
                .getSingleResult() > 0;
    }
}
