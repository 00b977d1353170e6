package br.com.pelveria.example.pedido;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Filtros e ordem da pesquisa de ItemPedidoEntity, lidos das anotacoes da entidade.
 */
@Dependent
public class ItemPedidoSearch extends Search<ItemPedidoEntity> {

	private static final long serialVersionUID = 1L;

}
