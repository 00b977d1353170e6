package br.com.pelveria.example.pedido;

import br.com.pelveria.crud.manager.CrudManager;

import javax.enterprise.context.Dependent;

/**
 * Regras de persistencia de PedidoEntity: as do CrudManager.
 */
@Dependent
public class PedidoManager extends CrudManager<PedidoEntity> {

	private static final long serialVersionUID = 1L;

}
