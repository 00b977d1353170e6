/*
 * Audited mapped superclass for CRUD entities. It adds a version column used by JPA for optimistic
 * locking and a logical-deletion timestamp column. It also registers the mask-removal,
 * relationship-delete and auto-increment listeners, which run alongside the listener inherited
 * from BaseEntity.
 */
package br.com.pelveria.crud.entity;

import br.com.pelveria.crud.listener.AutoIncrementJpaListener;
import br.com.pelveria.crud.listener.RemoveMaskJpaListener;
import br.com.pelveria.crud.listener.VerifiyRelationshipDeleteJpaListener;
import br.com.pelveria.model.ICrudEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 * Esta classe representa classe Super de entidade CRUD de uma aplicacao.
 * 
 */
@MappedSuperclass
@Audited
@EntityListeners({ RemoveMaskJpaListener.class, VerifiyRelationshipDeleteJpaListener.class, AutoIncrementJpaListener.class })
public abstract class CrudEntity extends BaseEntity implements ICrudEntity {

	// Because it is annotated with @Version, JPA raises this value on each update and rejects a
	// write whose version is stale. It starts at 0 so that new instances pass the @NotNull check.
	@Version
	@Column(name = "sq_versaoregistro", nullable = false)
	@NotNull(message = "label.obrigatorio")
	private Integer versionRegister = 0;

	// Nullable column; it stays null until setDateHourLogicExclusion assigns a date.
	@Column(name = "dh_exclusao")
	private Date dateHourLogicExclusion;

	/**
	 * Retorna versaoRegistro.
	 * 
	 * @return Integer
	 */
	@Override
	public Integer getVersionRegister() {
		return versionRegister;
	}

	/**
	 * Atribui versaoRegistro.
	 * 
	 * @param versaoRegistro
	 *            Integer
	 */
	public void setVersionRegister(Integer versaoRegistro) {
		this.versionRegister = versaoRegistro;
	}

	/**
	 * Retorna dateHourLogicExclusion
	 */
	@Override
	public Date getDateHourLogicExclusion() {
		return dateHourLogicExclusion;
	}

	/**
	 * Atribui dateHourLogicExclusion
	 */
	@Override
	public void setDateHourLogicExclusion(Date dateHourLogicExclusion) {
		this.dateHourLogicExclusion = dateHourLogicExclusion;
	}

}
