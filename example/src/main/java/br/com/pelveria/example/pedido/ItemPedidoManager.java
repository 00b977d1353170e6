package br.com.pelveria.example.pedido;

import br.com.pelveria.crud.manager.CrudManager;

import javax.enterprise.context.Dependent;

/**
 * Regras de persistencia de ItemPedidoEntity: as do CrudManager.
 */
@Dependent
public class ItemPedidoManager extends CrudManager<ItemPedidoEntity> {

	private static final long serialVersionUID = 1L;

}
