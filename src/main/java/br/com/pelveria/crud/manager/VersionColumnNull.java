/*
 * Rejects an entity that has an id but no version value, throwing a RuntimeException with a bundle
 * message naming the class. It then repeats the check on each non-null public field that holds an
 * ICrudEntity.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BundleUtils;

import java.lang.reflect.Field;

class VersionColumnNull {

    void validationVersionColumnNull(final ICrudEntity entity) {
        if ((entity.getId() != null) && (entity.getVersionRegister() == null)) {
            throw new RuntimeException(BundleUtils.messageBundle("message.colunaVersaoNull",
                    new Object[]{entity.getClass().getSimpleName()}));
        }
        // getFields returns public fields only, inherited included, so private references are
        // never visited.
        for (final Field field : entity.getClass().getFields()) {
            try {
                if (ICrudEntity.class.isAssignableFrom(field.getType()) && (field.get(entity) != null)) {
                    validationVersionColumnNull((ICrudEntity) field.get(entity));
                }
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

}
