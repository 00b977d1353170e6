/*
 * Base list-screen action for CRUD views. Insert, clone, change, consult and delete first pass
 * this instance, plus the row id except for insert, to AnnotationUtils with the matching
 * before-call annotation. They then hand off to the data page through redirectPageData, which
 * fills a TransferListToData and redirects with faces-redirect=true. Dynamic actions skip the
 * before-call step. processMethodDynamic either routes to that dynamic hand-off or invokes a named
 * method reflectively while the facade's dynamic id is set. totalizer sums a numeric column over
 * the rows of the current page.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.AnnotationUtils;
import br.com.pelveria.annotation.PelveRiaCrudList;
import br.com.pelveria.annotation.PelveRiaCrudListBeforeCallChange;
import br.com.pelveria.annotation.PelveRiaCrudListBeforeCallClone;
import br.com.pelveria.annotation.PelveRiaCrudListBeforeCallConsult;
import br.com.pelveria.annotation.PelveRiaCrudListBeforeCallDelete;
import br.com.pelveria.annotation.PelveRiaCrudListBeforeCallInsert;
import br.com.pelveria.annotation.PelveRiaDynamicShowDataAction;
import br.com.pelveria.crud.facade.ICrudFacade;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.model.IIdentity;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * Super Classe de implementaçao de uma Action do tipo "Crud List". <br>
 * Use-a em views que ira consultar, paginar e mostrar entidades do sistema.
 *
 * @param <E> Entidade que possuira a lista
 * @param <F> Facade
 */
@PelveRiaCrudList
public abstract class CrudListAction<E extends ICrudEntity, F extends ICrudFacade<E>> extends BaseListAction<E, F>
        implements ICrudListAction<E, F> {

    /**
     * Holds the dynamic id of the latest hand-off; redirectPageData overwrites it on every call,
     * so non-dynamic actions reset it to null.
     */
    private String idDynamicAction;

    @Override
    public String getWidgetVar() {
        // Taken from the runtime subclass, so a concrete subclass named ProductListAction yields
        // "ProductListAction".
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isExclusionLogic() {
        return getFacade().isExclusionLogic();
    }

    @Override
    public void callInsert() {
        // Only insert catches failures, from the hook or the redirect, and shows them as a header
        // error; the id-based calls below let exceptions propagate.
        try {
            AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallInsert.class, this);
            redirectPageDataInsert();
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public void callClone(Long id) {
        // The hook receives the source id, and a hook that throws stops the redirect.
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallClone.class, this, id);
        redirectPageDataClone(id);
    }

    @Override
    public void callClone(IIdentity entity) {
        // The row overloads read getId(), so the row must be non-null.
        callClone(entity.getId());
    }

    @Override
    public void callChange(Long id) {
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallChange.class, this, id);
        redirectPageDataChange(id);
    }

    @Override
    public void callChange(IIdentity entity) {
        callChange(entity.getId());
    }

    @Override
    public void callConsult(Long id) {
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallConsult.class, this, id);
        redirectPageDataConsult(id);
    }

    @Override
    public void callConsult(IIdentity entity) {
        // Unlike the other row overloads, this passes the row itself along with its id to the data
        // page when it is an entity of this list.
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallConsult.class, this, entity.getId());
        // The isInstance check makes the unchecked cast hold; a row of another IIdentity type
        // passes only its id.
        redirectPageData(ActionCrudType.CONSULT, classEntity().isInstance(entity) ? (E) entity : null, entity.getId(), null, null);
    }

    @Override
    public void callDelete(Long id) {
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallDelete.class, this, id);
        redirectPageDataDelete(id);
    }

    @Override
    public void callDelete(IIdentity entity) {
        callDelete(entity.getId());
    }

    @Override
    public void callActionDynamic(Long idEntity, String idDynamic) {
        // No before-call hook runs for dynamic actions, and the label stays null.
        redirectPageDataDynamic(idEntity, idDynamic, null);
    }

    @Override
    public void callActionDynamic(IIdentity rowTable, String idDynamic) {
        callActionDynamic(rowTable.getId(), idDynamic);
    }

    @Override
    public void callActionDynamic(Long idEntity, String idDynamic, String labelMenu) {
        redirectPageDataDynamic(idEntity, idDynamic, labelMenu);
    }

    @Override
    public void callActionDynamic(IIdentity rowTable, String idDynamic, String labelMenu) {
        callActionDynamic(rowTable.getId(), idDynamic, labelMenu);
    }

    @Override
    public void processMethodDynamic(String method, String idDynamic, IIdentity rowTable, String labelMenuDynamic) {
        processMethodDynamic(method, idDynamic, rowTable, labelMenuDynamic, false);
    }

    @Override
    public void processMethodDynamic(String method, String idDynamic, IIdentity rowTable, String labelMenuDynamic,
                                     boolean exibirMensagemSucesso) {
        // The literal name "callActionDynamic" redirects instead of being invoked reflectively;
        // method must be non-null, as equals is called on it.
        if (method.equals("callActionDynamic")) {
            callActionDynamic(rowTable, idDynamic, labelMenuDynamic);
        } else {
            // The facade sees this dynamic id only while the reflective call runs; the finally
            // block clears it even when the call throws.
            getFacade().setIdDynamic(idDynamic);
            try {

                // Invokes the method with the given name on this action, passing the row as its
                // argument.
                ReflectionUtils.executeMethod(this, method, rowTable);

                // With the flag set a success message is shown; otherwise only the processing
                // indicator is hidden.
                if (exibirMensagemSucesso) {
                    JavaScriptUtils.showMessageBodySuccessNoRedirect();
                } else {
                    JavaScriptUtils.hideMessageProcess(true);
                }

            } catch (Exception ex) {
                // On failure the indicator is hidden before the error is shown.
                JavaScriptUtils.hideMessageProcess(true);
                JavaScriptUtils.showMessageHeaderError(ex);
            } finally {
                getFacade().setIdDynamic(null);
            }
        }
    }

    @Override
    public String getIdDynamicAction() {
        return idDynamicAction;
    }

    private void redirectPageDataInsert() {
        redirectPageData(ActionCrudType.INSERT, null, null, null, null);
    }

    private void redirectPageDataClone(Long idEntity) {
        redirectPageData(ActionCrudType.CLONE, null, idEntity, null, null);
    }

    private void redirectPageDataChange(Long idEntity) {
        redirectPageData(ActionCrudType.CHANGE, null, idEntity, null, null);
    }

    private void redirectPageDataConsult(Long idEntity) {
        redirectPageData(ActionCrudType.CONSULT, null, idEntity, null, null);
    }

    private void redirectPageDataDelete(Long idEntity) {
        redirectPageData(ActionCrudType.DELETE, null, idEntity, null, null);
    }

    private void redirectPageDataDynamic(E entity, String idDynamic, String labelMenuDynamic) {
        // The entity must be non-null, since its id is read here.
        redirectPageData(ActionCrudType.DYNAMIC, entity, entity.getId(), idDynamic, labelMenuDynamic);
    }

    private void redirectPageDataDynamic(Long idEntity, String idDynamic, String labelMenuDynamic) {
        redirectPageData(ActionCrudType.DYNAMIC, null, idEntity, idDynamic, labelMenuDynamic);
    }

    private void redirectPageData(ActionCrudType actionCrud, E entity, Long idEntity, String idDynamic,
                                  String labelMenuDynamic) {

        // Stored before the redirect so getIdDynamicAction reports the action being opened.
        idDynamicAction = idDynamic;

        String pageData = getPageData();
        // "/data.xhtml" becomes "/data.xhtml?faces-redirect=true" and "/data.xhtml?x=1" becomes
        // "/data.xhtml?x=1&faces-redirect=true"; a URL already holding "faces-redirect=" is kept
        // as is, whatever its value.
        if (!pageData.contains("faces-redirect=")) {
            pageData = pageData.concat(pageData.contains("?") ? "&" : "?").concat("faces-redirect=true");
        }

        TransferListToData<E> transferListToData = new TransferListToData<>(classEntity());
        // Cleared first, then every field is set for this action, nulls included.
        transferListToData.clear();
        transferListToData.setActionCrud(actionCrud);
        transferListToData.setEntity(entity);
        transferListToData.setIdEntity(idEntity);
        transferListToData.setIdDynamic(idDynamic);
        transferListToData.setLabelMenuDynamic(labelMenuDynamic);
        // Looked up only for dynamic actions. It is null when no PelveRiaDynamicShowDataAction on the
        // class has this id. If several share the id, any one may be returned.
        transferListToData.setAnnotationDynamic(idDynamic == null ? null : getArchDynamicMenuWithDataAction(idDynamic));
        // Null when no task is present.
        transferListToData.setIdTask(getTask().isPresent() ? getTask().get().getId() : null);

        // Runs last, once the transfer holds every value for the data page.
        JsfUtils.redirect(pageData);
    }

    private PelveRiaDynamicShowDataAction getArchDynamicMenuWithDataAction(String idDynamic) {
        // Reads annotations of the runtime subclass, repeated ones included; idDynamic is non-null
        // here because the caller checks it.
        return Arrays.stream(getClass().getAnnotationsByType(PelveRiaDynamicShowDataAction.class))
                .filter(annotation -> annotation.id().equals(idDynamic)).findAny().orElse(null);
    }

    @Override
    public String totalizer(IColumnList columnList) {
        // An empty string comes back when there is no data model, no column, or a non-numeric
        // column.
        String valorRetorno = "";
        if ((getDataModel() != null) && (columnList != null) && columnList.isNumber()) {

            // Only rows of the loaded page are summed, not every result of the query.
            List<?> lista = getDataModel().getPaginacao().getLista();
            Double total = 0d;

            for (Object entity : lista) {
                // A field such as "amount.abs()" is read as "amount"; the raw value is summed,
                // without taking an absolute value.
                Object valor = ReflectionUtils.getValueByName(entity, columnList.getField().replace(".abs()", ""));
                // A row without a value adds nothing.
                if (valor == null) {
                    continue;
                }

                // BigDecimal, BigInteger and Integer all end up as doubles, so the sum uses double
                // arithmetic.
                if (BigDecimal.class.isAssignableFrom(valor.getClass())) {
                    total += ((BigDecimal) valor).doubleValue();
                    continue;
                }

                if (BigInteger.class.isAssignableFrom(valor.getClass())) {
                    total += ((BigInteger) valor).doubleValue();
                    continue;
                }

                if (Integer.class.isAssignableFrom(valor.getClass())) {
                    total += ((Integer) valor).doubleValue();
                    continue;
                }

                // Any other number (Long, Double, Float, Short...) is added by its double value.
                total += ((Number) valor).doubleValue();
            }

            // The format follows the column's declared type: BigDecimal rows 1.5 and 2.25 give
            // 3.75 formatted as money, while Integer rows 2 and 3 give 5.0 formatted as an
            // integer.
            if (BigDecimal.class.isAssignableFrom(columnList.getType().getClassType())) {
                valorRetorno = NumberUtils.formatMoney(total);
            } else {
                valorRetorno = NumberUtils.formatInteger(total);
            }
        }

        return valorRetorno;
    }

    @Override
    public boolean isExistColumnsTotalizer() {
        // True as soon as one column of the table is numeric.
        return getListColumnDataTable().stream().anyMatch(column -> column.isNumber());
    }

}
