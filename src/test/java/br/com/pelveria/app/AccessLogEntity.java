/*
 * JPA entity for table tb_accesslog that holds one access record: the action, its date and hour, a
 * user id, and the id and name of the accessed entity. It has only setters, each overriding
 * IConfidential, so its values are written through that interface.
 */
package br.com.pelveria.app;

import br.com.pelveria.model.IConfidential;
import br.com.pelveria.model.type.ActionCrudType;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/** The application's access log of confidential entities. */
@Entity
@Table(name = "tb_accesslog")
public class AccessLogEntity implements IConfidential {

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Stored as the constant's name, so reordering ActionCrudType constants leaves saved rows
	 * valid but renaming one does not.
	 */
	@Enumerated(EnumType.STRING)
	private ActionCrudType action;

	private Date dateHour;

	/**
	 * A plain numeric id in column cd_user, not a relation to another entity.
	 */
	@Column(name = "cd_user")
	private Long user;

	private Long entityId;

	private String entityName;

	@Override
	public void setAction(ActionCrudType action) { this.action = action; }
	@Override
	public void setDateHour(Date dateHour) { this.dateHour = dateHour; }
	@Override
	public void setUser(Long user) { this.user = user; }
	@Override
	public void setEntityId(Long entityId) { this.entityId = entityId; }
	@Override
	public void setEntityName(String entityName) { this.entityName = entityName; }
}
