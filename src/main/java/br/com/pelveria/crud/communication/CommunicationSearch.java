/*
 * Dependent-scoped binding of the generic Search to CommunicationEntity, adding no members.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

@Dependent
public class CommunicationSearch extends Search<CommunicationEntity> {
}
