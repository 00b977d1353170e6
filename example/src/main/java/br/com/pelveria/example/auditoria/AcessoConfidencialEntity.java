/*
 * Maps one row of tb_acessoconfidencial: which action, when, by which user id, and on which entity
 * name and id. Values arrive only through the setters that override IConfidential. The getters are
 * not part of that interface and serve reads such as the tenant-filtered list in AuditoriaAction.
 */
package br.com.pelveria.example.auditoria;

import br.com.pelveria.model.IConfidential;
import br.com.pelveria.model.type.ActionCrudType;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Log de acesso as entidades confidenciais: uma linha por leitura (ConfidentialJpaListener). E
 * tambem o bean CDI de IConfidential que o listener pede ao container.
 */
@Entity
@Table(name = "tb_acessoconfidencial")
@SequenceGenerator(name = "AcessoConfidencialSequence", sequenceName = "sq_idacessoconfidencial", allocationSize = 1)
public class AcessoConfidencialEntity implements IConfidential, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Drawn from sequence sq_idacessoconfidencial with allocationSize 1, so each insert asks the
	 * sequence for a single id and no block is reserved ahead. AuditoriaAction sorts by this id to
	 * put the newest accesses first.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AcessoConfidencialSequence")
	@Column(name = "id_acessoconfidencial")
	private Long id;

	/**
	 * Stored as the constant's name, so renaming an ActionCrudType constant leaves older rows
	 * holding a name that no longer matches. Names must fit in 20 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "tp_acao", nullable = false, length = 20)
	private ActionCrudType action;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dh_acesso", nullable = false)
	private Date dateHour;

	/**
	 * A plain user id, not a relation; AuditoriaAction matches it against UsuarioEntity ids to
	 * keep only the current tenant's rows.
	 */
	@Column(name = "id_usuario", nullable = false)
	private Long user;

	@Column(name = "id_entidade")
	private Long entityId;

	@Column(name = "nm_entidade", nullable = false, length = 100)
	private String entityName;

	public Long getId() {
		return id;
	}

	public ActionCrudType getAction() {
		return action;
	}

	@Override
	public void setAction(ActionCrudType action) {
		this.action = action;
	}

	public Date getDateHour() {
		return dateHour;
	}

	@Override
	public void setDateHour(Date dateHour) {
		this.dateHour = dateHour;
	}

	public Long getUser() {
		return user;
	}

	@Override
	public void setUser(Long user) {
		this.user = user;
	}

	public Long getEntityId() {
		return entityId;
	}

	@Override
	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	@Override
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

}
