/*
 * Contract a manager exposes for one entity type: its entity class, JPA EntityManager, tenant and
 * user information, plus the search and dynamic behaviour of the inherited interfaces.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.crud.IDynamic;
import br.com.pelveria.crud.ISearchData;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;

import java.io.Serializable;

import javax.persistence.EntityManager;

public interface IBaseManager<E extends IBaseEntity> extends ISearchData<E>, IDynamic, Serializable {

    Class<E> getClassEntity();

    EntityManager getEntityManager();

    MultiTenant getMultiTenant();

    UserInformation getUserInformation();

}
