/*
 * Gives PedidoEntity the CRUD operations of CrudFacade, backed by PedidoManager, and adds nothing
 * of its own.
 */
package br.com.pelveria.example.pedido;

import br.com.pelveria.crud.facade.CrudFacade;

import javax.enterprise.context.Dependent;

/**
 * Fachada de PedidoEntity.
 */
@Dependent
public class PedidoFacade extends CrudFacade<PedidoEntity, PedidoManager> {

	private static final long serialVersionUID = 1L;

}
