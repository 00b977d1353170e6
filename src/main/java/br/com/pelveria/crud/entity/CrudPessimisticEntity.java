/*
 * Audited mapped superclass with the same version and logical-deletion columns as CrudEntity. It
 * does not declare @Version, so JPA performs no optimistic check on sq_versaoregistro. No
 * listeners are declared here, only those inherited from BaseEntity.
 */
package br.com.pelveria.crud.entity;

import br.com.pelveria.annotation.PelveRiaValidRequired;
import br.com.pelveria.model.ICrudEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 * Esta classe representa classe Super de entidade CRUD pessimista de uma aplicacao.
 * 
 */
@MappedSuperclass
@Audited
public abstract class CrudPessimisticEntity extends BaseEntity implements ICrudEntity {

	@Column(name = "sq_versaoregistro", nullable = false)
	@PelveRiaValidRequired("label.versaoRegistro")
	@NotNull(message = "label.obrigatorio")
	private Integer versionRegister = 0;

	/**
	 * Nullable column; it stays null until a date is assigned through the setter.
	 */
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
