/*
 * Observes CDI events qualified with PelveRiaEventLoadCrud that carry a CommunicationEntity. The
 * handler body is empty.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaEventLoadCrud;

import javax.enterprise.event.Observes;

public class CommunicationObserver {

    private void loadCrud(@Observes @PelveRiaEventLoadCrud CommunicationEntity entity) {
    }

}
