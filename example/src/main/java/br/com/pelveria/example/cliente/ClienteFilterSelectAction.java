package br.com.pelveria.example.cliente;

import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.BaseFilterSelectAction;

/**
 * Lookup de clientes: o filtro de cliente da pesquisa de pedidos aponta para
 * #{clienteFilterSelectAction}.
 */
@PelveRiaViewScoped
public class ClienteFilterSelectAction extends BaseFilterSelectAction<ClienteEntity> {

	private static final long serialVersionUID = 1L;

}
