/*
 * Binds CrudFacade to MasterEntity and MasterManager, adding no members.
 */
package br.com.pelveria.app;

import br.com.pelveria.crud.facade.CrudFacade;

public class MasterFacade extends CrudFacade<MasterEntity, MasterManager> {
}
