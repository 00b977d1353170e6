/*
 * JPA entity for table tb_category, a multi-tenant CRUD entity with a generated id, a code and a
 * name. The lookup annotation names the fields code and name by string, so renaming either field
 * means changing those strings too.
 */
package br.com.pelveria.app;

import br.com.pelveria.annotation.PelveRiaConfidential;
import br.com.pelveria.annotation.PelveRiaLookup;
import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

/** The looked-up entity: audited, confidential, deleted physically. */
@Entity
@Table(name = "tb_category")
@Audited
@PelveRiaConfidential
@PelveRiaLookup(codeAttribute = "code", descriptionAttribute = "name")
public class CategoryEntity extends CrudMultiTenantEntity {

	@Id
	@GeneratedValue
	private Long id;

	private String code;

	@PelveRiaValidExclusive(caseSensitive = false)
	private String name;

	/**
	 * JPA builds loaded instances through a no-argument constructor, so it must stay beside the
	 * two-argument one.
	 */
	public CategoryEntity() {
	}

	public CategoryEntity(String code, String name) {
		this.code = code;
		this.name = name;
	}

	@Override
	public Long getId() { return id; }
	@Override
	public void setId(Long id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
