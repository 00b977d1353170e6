/*
 * Binds the generic DataDetail to CommunicationEntity without adding anything.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.action.DataDetail;

public class CommunicationDataDetail extends DataDetail<CommunicationEntity> {

}
