/*
 * The Envers revision row in tb_revision; AuditedListener fills its user column through setUser,
 * and JpaListenersTest finds it by revision number and expects the logged user's id.
 */
package br.com.pelveria.app;

import br.com.pelveria.crud.listener.AuditedListener;
import br.com.pelveria.model.IAudited;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

/** The Envers revision, stamped with the logged user by the library's listener. */
@Entity
@Table(name = "tb_revision")
@RevisionEntity(AuditedListener.class)
public class RevisionInfo implements IAudited {

	@Id
	@GeneratedValue
	@RevisionNumber
	private int id;

	@RevisionTimestamp
	private long timestamp;

	/**
	 * The id of the user who made the revision; an insert with no user in the session is refused
	 * instead.
	 */
	@Column(name = "cd_user")
	private Long user;

	public Long getUser() { return user; }
	@Override
	public void setUser(Long user) { this.user = user; }
}
