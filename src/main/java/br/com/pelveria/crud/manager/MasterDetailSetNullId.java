package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaNoCloneId;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;

class MasterDetailSetNullId {

    private IBaseEntity entity;

    MasterDetailSetNullId(final IBaseEntity entity) {
        this.entity = entity;
    }

    void setNullId() {
        ReflectionUtils.getListFields(entity, true, false).stream()
                // Verifica se tem annotation de Clone Não Fazer.
                .filter(field -> field.isAnnotationPresent(PelveRiaNoCloneId.class))
                // Verifica se tem uma coleção
                .filter(field -> Collection.class.isAssignableFrom(field.getType()))
                // Verifica se o valor da coleção é diferente de nulo
                .filter(field -> ReflectionUtils.getValueByField(entity, field) != null)
                // Percorre os itens da coleção e limpa os ids de cada campo dos itens
                .forEach(field -> ((Collection<IBaseEntity>) ReflectionUtils.getValueByField(entity, field, Collection.class))
                        .forEach(item ->
                                ReflectionUtils.getListFields(item, true, false).forEach(fieldItem -> setNullIdDetail(item, fieldItem))
                        )
                );
        if (entity.getClass().isAnnotationPresent(GeneratedValue.class)
                || ReflectionUtils.getListFields(entity, true, true).stream()
                .anyMatch(f -> f.isAnnotationPresent(Id.class) && f.isAnnotationPresent(GeneratedValue.class))) {
            entity.setId(null);
        }
    }

    private void setNullIdDetail(final Object item, final Field fieldItem) {
        final Object fieldItemValue = ReflectionUtils.getValueByField(item, fieldItem);
        // Fields com valores nulos não faz nada.
        if (fieldItemValue == null) {
            return;
        }
        // Verificação se tem alguma @Id, caso tenha o valor do campo muda para nulo.
        if (fieldItem.isAnnotationPresent(Id.class)) {
            ReflectionUtils.setValue(fieldItem, item, null);
        }
        // Verificação se o campo é a própria entidade atual. Caso seja,
        // muda o id dele para nulo.
        if (fieldItemValue.getClass().equals(entity.getClass())
                && ((IBaseEntity) fieldItemValue).getId() != null
                && ((IBaseEntity) fieldItemValue).getId().equals(entity.getId())) {
            ((IBaseEntity) fieldItemValue).setId(null);
        }
    }
}
