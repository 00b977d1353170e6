/*
 * Lists the logged user's messages and, when the page is opened with request parameters, acts on
 * one message as the view is built. init fixes the hidden recipient filter to the current user and
 * enables consult and delete. It then tries three lookups in order: a stored row by type and code,
 * an in-memory message by type and code, and a stored row by id. Each of the first two ends the
 * chain when it finds a match, so the id lookup runs only when neither did.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.CrudListAction;
import br.com.pelveria.jpa.param.ParamFieldValueBuilder;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.JsfUtils;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@PelveRiaViewScoped
public class CommunicationListAction extends CrudListAction<CommunicationEntity, CommunicationFacade> {

    /**
     * Supplies the current user's id, used both for the list filter and for the ownership checks
     * before a delete.
     */
    @Inject
    private UserInformation userInformation;

    /**
     * Resolved through Instance, so get() looks the Messages bean up at the moment it is needed.
     */
    @Inject
    private Instance<Messages> instanceMessages;

    @PostConstruct
    private void init() {

        // Set before any lookup, so the list holds only rows whose recipient is the current user.
        this.setValueFilter("to", userInformation.get().getId());

        //permite consultar
        getAcessMenu().enableItemMenuAction(ActionCrudType.CONSULT);

        //permite excluir
        getAcessMenu().enableItemMenuAction(ActionCrudType.DELETE);

        //chamar delete pela get, verificar primeiro se tem type e code
        if (isAccessDeleteForTypeCodeFromTable()) return;
        // Reached only when the table lookup found nothing or lacked parameters. A match here
        // opens a consult view and does not delete.
        if (isAccessDeleteForTypeCodeFromMemory()) return;

        //id
        accessDeleteForIdFromTable();
    }

    /**
     * Deletes the row named by the id parameter. For example, ?id=42 deletes row 42 only if its
     * recipient equals the current user's id.
     */
    private void accessDeleteForIdFromTable() {
        //id referente a tb_comunicacaomensagem
        String paramId = JsfUtils.getParameterRequest("id");
        if (paramId == null || paramId.isEmpty()) return;
        // A non-numeric value such as id=abc makes Long.valueOf throw NumberFormatException, and
        // the exception leaves init.
        Long id = Long.valueOf(paramId);

        CommunicationEntity comunicationEntity = this.getFacade().find(id);
        // Deletes only if the row exists and is addressed to the current user. Otherwise the
        // request is ignored silently.
        if (comunicationEntity == null || !Objects.equals(comunicationEntity.getTo(), userInformation.get().getId())) return;
        callDelete(comunicationEntity.getId());
    }

    /**
     * Finds a stored message with the given type and code that is addressed to the current user.
     * On a match it deletes the message and returns true. It returns false when either parameter
     * is missing or empty, or when no row matches.
     */
    private boolean isAccessDeleteForTypeCodeFromTable() {
        String paramType = JsfUtils.getParameterRequest("type");
        String paramCode = JsfUtils.getParameterRequest("code");

        if (paramType == null || paramCode == null || paramType.isEmpty() || paramCode.isEmpty()) return false;

        // Non-numeric parameters make these parsers throw NumberFormatException.
        Integer type = Integer.valueOf(paramType);
        Long code = Long.valueOf(paramCode);

        Optional<CommunicationEntity> optional = this.getFacade().searchAllFilter(
                ParamFieldValueBuilder.newInstance()
                        .addFieldValueEqual("type", type)
                        .addFieldValueEqual("code", code)
                        .addFieldValueEqual("to", userInformation.get().getId())
                        .build()
        )
                .stream()
                .findAny();

        optional.ifPresent(m->{
            callDelete(m.getId());
        });

        return optional.isPresent();
    }

    /**
     * Searches the injected Messages list, not the table, for a message with the same type and
     * code. On a match it opens a consult view of an entity copied from that message and returns
     * true.
     */
    private boolean isAccessDeleteForTypeCodeFromMemory() {
        String paramType = JsfUtils.getParameterRequest("type");
        String paramCode = JsfUtils.getParameterRequest("code");

        if (paramType == null || paramCode == null || paramType.isEmpty() || paramCode.isEmpty()) return false;

        Integer type = Integer.valueOf(paramType);
        Long code = Long.valueOf(paramCode);

        Optional<Message> optional = instanceMessages.get().stream()
                .filter(m-> m.getType().equals(type) && m.getCode().equals(code))
                .findAny();

        // Message must be an ICommunication for this constructor to accept it.
        optional.ifPresent(m->callConsult(new CommunicationEntity(m)));

        return optional.isPresent();
    }

    /**
     * Page opened to show a single message.
     */
    @Override
    public String getPageData() {
        return "communicationData.jsf";
    }
}
