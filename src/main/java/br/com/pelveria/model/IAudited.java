package br.com.pelveria.model;

/**
 * Entidade de revisão do Envers da aplicação ({@code @RevisionEntity(AuditedListener.class)}),
 * que recebe o id do usuário que fez a alteração.
 */
public interface IAudited {

	void setUser(Long user);

}
