/*
 * Keeps the values a list screen passes to its data screen in the HTTP session through JsfUtils,
 * under keys derived from the entity class. The object itself stores only the seven key names, all
 * built in the constructor. Every getter reads and casts the current session value and every
 * setter overwrites it, so separate instances for the same entity see the same data. clear removes
 * all seven entries.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaDynamicShowDataAction;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.JsfUtils;

/**
 * Guarda na sessão, por entidade, os parâmetros passados da listagem para a
 * tela de dados.
 */
public class TransferListToData<E extends IBaseEntity> {

    private String actionCrud;
    private String idEntity;
    private String idDynamic;
    private String labelMenuDynamic;
    private String annotationDynamic;
    private String entity;
    private String idTask;

    /**
     * Each key ends with the entity's simple name, so for an entity class named Order the id key
     * is session.listToData.idEntity.Order. Classes that share a simple name in different packages
     * therefore share the same entries.
     */
    public TransferListToData(Class<E> clazzEntity) {
        actionCrud = "session.listToData.actionCrud." + clazzEntity.getSimpleName();
        idEntity = "session.listToData.idEntity." + clazzEntity.getSimpleName();
        idDynamic = "session.listToData.idDynamic." + clazzEntity.getSimpleName();
        labelMenuDynamic = "session.listToData.labelMenuDynamic." + clazzEntity.getSimpleName();
        annotationDynamic = "session.listToData.annotationDynamic." + clazzEntity.getSimpleName();
        entity = "session.listToData.entity." + clazzEntity.getSimpleName();
        idTask = "session.listToData.idTask." + clazzEntity.getSimpleName();
    }

    public ActionCrudType getActionCrud() {
        return (ActionCrudType) JsfUtils.getAttributeSession(actionCrud);
    }

    public void setActionCrud(ActionCrudType actionCrud) {
        JsfUtils.setAttributeSession(this.actionCrud, actionCrud);
    }

    public Long getIdEntity() {
        return (Long) JsfUtils.getAttributeSession(idEntity);
    }

    public void setIdEntity(Long id) {
        JsfUtils.setAttributeSession(this.idEntity, id);
    }

    public String getIdDynamic() {
        return (String) JsfUtils.getAttributeSession(idDynamic);
    }

    public void setIdDynamic(String idDynamic) {
        JsfUtils.setAttributeSession(this.idDynamic, idDynamic);
    }

    public String getLabelMenuDynamic() {
        return (String) JsfUtils.getAttributeSession(labelMenuDynamic);
    }

    public void setLabelMenuDynamic(String labelMenuDynamic) {
        JsfUtils.setAttributeSession(this.labelMenuDynamic, labelMenuDynamic);
    }

    public PelveRiaDynamicShowDataAction getAnnotationDynamic() {
        return (PelveRiaDynamicShowDataAction) JsfUtils.getAttributeSession(annotationDynamic);
    }

    public void setAnnotationDynamic(PelveRiaDynamicShowDataAction annotationDynamic) {
        JsfUtils.setAttributeSession(this.annotationDynamic, annotationDynamic);
    }

    /**
     * The cast to E is unchecked, so the stored object is returned without a type check, and a
     * wrong type surfaces as a ClassCastException only where the caller uses it.
     */
    public E getEntity() {
        return (E) JsfUtils.getAttributeSession(entity);
    }

    public void setEntity(E entity) {
        JsfUtils.setAttributeSession(this.entity, entity);
    }

    public String getIdTask() {
        return (String) JsfUtils.getAttributeSession(idTask);
    }

    public void setIdTask(String idTask) {
        JsfUtils.setAttributeSession(this.idTask, idTask);
    }

    /**
     * Removes all seven session entries kept for this entity class, including the stored entity
     * object.
     */
    public void clear() {
        JsfUtils.removeAttributeSession(actionCrud);
        JsfUtils.removeAttributeSession(idEntity);
        JsfUtils.removeAttributeSession(idDynamic);
        JsfUtils.removeAttributeSession(labelMenuDynamic);
        JsfUtils.removeAttributeSession(annotationDynamic);
        JsfUtils.removeAttributeSession(entity);
        JsfUtils.removeAttributeSession(idTask);
    }

}
