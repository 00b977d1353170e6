package br.com.pelveria.util.type;

/**
 * Forma de aplicar um entity graph: FETCH (hint javax.persistence.fetchgraph, atributos fora do
 * grafo tratados como lazy) ou LOAD (hint javax.persistence.loadgraph, atributos fora do grafo
 * mantêm o fetch mapeado).
 */
public enum EntityGraphType {

	FETCH,
	LOAD
}
