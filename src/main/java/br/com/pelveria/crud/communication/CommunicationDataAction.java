/*
 * View-scoped data action for communication entities. It reports the welcome page as its list
 * page, and delete hands the entity being edited to the facade for removal.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.CrudDataAction;

@PelveRiaViewScoped
public class CommunicationDataAction extends CrudDataAction<CommunicationEntity, CommunicationFacade> {

    @Override
    public String getPageList() {
        return "../login/bemVindo.jsf";
    }

    public void delete() {
        getFacade().delete(getEntity());
    }

}
