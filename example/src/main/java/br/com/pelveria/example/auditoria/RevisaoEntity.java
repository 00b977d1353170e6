/*
 * Maps tb_revisao, the revision table Envers writes for audited changes. Envers fills the number
 * and timestamp, and the listener named in @RevisionEntity sets the user through IAudited's
 * setUser.
 */
package br.com.pelveria.example.auditoria;

import br.com.pelveria.crud.listener.AuditedListener;
import br.com.pelveria.model.IAudited;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

/**
 * Revisao do Envers: cada gravacao auditada guarda aqui a hora e o usuario logado (AuditedListener).
 */
@Entity
@Table(name = "tb_revisao")
@RevisionEntity(AuditedListener.class)
public class RevisaoEntity implements IAudited, Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@RevisionNumber
	@Column(name = "id_revisao")
	private Long id;

	/**
	 * Epoch milliseconds; getDataHora wraps the same value in a new Date for display.
	 */
	@RevisionTimestamp
	@Column(name = "dh_revisao", nullable = false)
	private long timestamp;

	/**
	 * Not nullable, so a revision whose listener leaves the user unset fails to insert.
	 */
	@Column(name = "id_usuario", nullable = false)
	private Long user;

	public Long getId() {
		return id;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Date getDataHora() {
		return new Date(timestamp);
	}

	public Long getUser() {
		return user;
	}

	@Override
	public void setUser(Long user) {
		this.user = user;
	}

}
