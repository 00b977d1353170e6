package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.manager.ICrudManager;

/**
 * Manager of the stored communications, used by {@link CommunicationFacade}.
 */
public interface ICommunicationManager extends ICrudManager<CommunicationEntity> {
}
