/*
 * Dependent-scoped CRUD facade for communication entities. Its extra insert wraps any
 * ICommunication in a new CommunicationEntity and passes it to the inherited insert.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.facade.CrudFacade;

import javax.enterprise.context.Dependent;

@Dependent
public class CommunicationFacade extends CrudFacade<CommunicationEntity, ICommunicationManager> {

    public CommunicationEntity insert(ICommunication communication) {
        return this.insert(new CommunicationEntity(communication));
    }

}
