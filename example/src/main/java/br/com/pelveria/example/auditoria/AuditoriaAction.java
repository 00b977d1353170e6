/*
 * Feeds the audit page two lists, each sorted newest first by id and cut to QUANTIDADE rows. Both
 * keep only rows whose user id belongs to a UsuarioEntity of the current tenant, through the same
 * subquery bound to multiTenant.get().
 */
package br.com.pelveria.example.auditoria;

import br.com.pelveria.annotation.PelveRiaRequestScoped;
import br.com.pelveria.model.MultiTenant;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Pagina de auditoria: as ultimas revisoes do Envers e os ultimos acessos a entidades
 * confidenciais feitos por usuarios do inquilino.
 */
@PelveRiaRequestScoped
public class AuditoriaAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final int QUANTIDADE = 20;

	/**
	 * JPQL subquery pasted into both queries; each query must bind its own :tenant parameter.
	 */
	private static final String USUARIOS_DO_INQUILINO = "(SELECT u.id FROM UsuarioEntity u WHERE u.multiTenantId = :tenant)";

	@PersistenceContext
	private EntityManager entityManager;

	@Inject
	private MultiTenant multiTenant;

	/**
	 * Runs the query again on every call, with no result kept in the bean.
	 */
	public List<RevisaoEntity> getRevisoes() {
		return entityManager
				.createQuery("SELECT r FROM RevisaoEntity r WHERE r.user IN " + USUARIOS_DO_INQUILINO + " ORDER BY r.id DESC",
						RevisaoEntity.class)
				.setParameter("tenant", multiTenant.get()).setMaxResults(QUANTIDADE).getResultList();
	}

	public List<AcessoConfidencialEntity> getAcessos() {
		return entityManager
				.createQuery("SELECT a FROM AcessoConfidencialEntity a WHERE a.user IN " + USUARIOS_DO_INQUILINO
						+ " ORDER BY a.id DESC", AcessoConfidencialEntity.class)
				.setParameter("tenant", multiTenant.get()).setMaxResults(QUANTIDADE).getResultList();
	}

}
