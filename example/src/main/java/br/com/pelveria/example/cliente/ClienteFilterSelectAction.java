package br.com.pelveria.example.cliente;

import br.com.pelveria.annotation.PelveRiaColumnDataTableShow;
import br.com.pelveria.annotation.PelveRiaSearchFieldShow;
import br.com.pelveria.annotation.PelveRiaViewScoped;
import br.com.pelveria.crud.action.BaseFilterSelectAction;

/**
 * Lookup de clientes: o filtro de cliente da pesquisa de pedidos aponta para
 * #{clienteFilterSelectAction}. O dialogo filtra por codigo e nome e mostra codigo, nome e CPF.
 */
@PelveRiaViewScoped
@PelveRiaSearchFieldShow(attributeOrId = { "codigo", "nome" })
@PelveRiaColumnDataTableShow(attributeOrId = { "codigo", "nome", "cpf" })
public class ClienteFilterSelectAction extends BaseFilterSelectAction<ClienteEntity> {

	private static final long serialVersionUID = 1L;

}
