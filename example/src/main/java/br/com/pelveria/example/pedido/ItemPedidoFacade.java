/*
 * Facade for ItemPedidoEntity, with all behaviour inherited from CrudFacade and tied to
 * ItemPedidoManager by its type arguments.
 */
package br.com.pelveria.example.pedido;

import br.com.pelveria.crud.facade.CrudFacade;

import javax.enterprise.context.Dependent;

/**
 * Fachada de ItemPedidoEntity.
 */
@Dependent
public class ItemPedidoFacade extends CrudFacade<ItemPedidoEntity, ItemPedidoManager> {

	private static final long serialVersionUID = 1L;

}
