package br.com.pelveria.example.cliente;

import br.com.pelveria.crud.manager.CrudManager;

import javax.enterprise.context.Dependent;

/**
 * Regras de persistencia de ClienteEntity: as do CrudManager.
 */
@Dependent
public class ClienteManager extends CrudManager<ClienteEntity> {

	private static final long serialVersionUID = 1L;

}
