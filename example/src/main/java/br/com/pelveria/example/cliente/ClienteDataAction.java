/*
 * Data screen for ClienteEntity; CrudDataAction does the work, and this class only names the list
 * page to return to, clienteList.jsf.
 */
package br.com.pelveria.example.cliente;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.CrudDataAction;

/**
 * Tela de dados de um cliente.
 */
@PelveRiaViewScoped
public class ClienteDataAction extends CrudDataAction<ClienteEntity, ClienteFacade> {

	private static final long serialVersionUID = 1L;

	@Override
	public String getPageList() {
		return "clienteList.jsf";
	}

}
