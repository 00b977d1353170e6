package br.com.pelveria.example.cliente;

import br.com.pelveria.crud.search.Search;

import javax.enterprise.context.Dependent;

/**
 * Filtros e ordem da pesquisa de ClienteEntity, lidos das anotacoes da entidade.
 */
@Dependent
public class ClienteSearch extends Search<ClienteEntity> {

	private static final long serialVersionUID = 1L;

}
