/*
 * Facade for ClienteEntity, with all behaviour inherited from CrudFacade and tied to
 * ClienteManager by its type arguments.
 */
package br.com.pelveria.example.cliente;

import br.com.pelveria.crud.facade.CrudFacade;

import javax.enterprise.context.Dependent;

/**
 * Fachada de ClienteEntity.
 */
@Dependent
public class ClienteFacade extends CrudFacade<ClienteEntity, ClienteManager> {

	private static final long serialVersionUID = 1L;

}
