/*
 * JPA entity for table tb_detail, a multi-tenant CRUD row with a generated id, a code, an item and
 * a many-to-one link to its master. The class-level annotation names the fields master and item by
 * string, so renaming either field means changing those strings too.
 */
package br.com.pelveria.app;

import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.annotation.PelveRiaValidExclusives;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** A detail row of {@link MasterEntity}: its code is unique, its item unique within the master. */
@Entity
@Table(name = "tb_detail")
@PelveRiaValidExclusives(attributes = { "master", "item" })
public class DetailEntity extends CrudMultiTenantEntity {

	@Id
	@GeneratedValue
	private Long id;

	// The message value is a key, label.codigoRepetido, not display text.
	@PelveRiaValidExclusive(message = "label.codigoRepetido")
	private String code;

	private String item;

	// Named in the class-level exclusives list, together with item.
	@ManyToOne
	private MasterEntity master;

	@Override
	public Long getId() { return id; }
	@Override
	public void setId(Long id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getItem() { return item; }
	public void setItem(String item) { this.item = item; }
	public MasterEntity getMaster() { return master; }
	public void setMaster(MasterEntity master) { this.master = master; }
}
