package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.manager.CrudManager;

import javax.enterprise.context.Dependent;

/**
 * Manager of CommunicationEntity. It only fixes the generic type.
 */
@Dependent
public class CommunicationManager extends CrudManager<CommunicationEntity> implements ICommunicationManager {
}
