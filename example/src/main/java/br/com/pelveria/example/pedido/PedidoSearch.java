package br.com.pelveria.example.pedido;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Filtros e ordem da pesquisa de PedidoEntity, lidos das anotacoes da entidade.
 */
@Dependent
public class PedidoSearch extends Search<PedidoEntity> {

	private static final long serialVersionUID = 1L;

}
