/*
 * List screen for ClienteEntity. CrudListAction does the work, the annotation turns off cloning,
 * and getPageData names clienteData.jsf, the data screen that rows open.
 */
package br.com.pelveria.example.cliente;

import br.com.pelveria.annotation.PelveRiaListActionConfiguration;
import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.CrudListAction;

/**
 * Lista de clientes. Um cliente nao se clona.
 */
@PelveRiaViewScoped
@PelveRiaListActionConfiguration(allowClone = false)
public class ClienteListAction extends CrudListAction<ClienteEntity, ClienteFacade> {

	private static final long serialVersionUID = 1L;

	@Override
	public String getPageData() {
		return "clienteData.jsf";
	}

}
