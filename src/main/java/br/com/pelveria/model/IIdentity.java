package br.com.pelveria.model;

/**
 * Linha identificada por um id numérico: entidade ou DTO das listas.
 */
public interface IIdentity {

	Long getId();

}
