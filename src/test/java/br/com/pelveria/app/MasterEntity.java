/*
 * A JPA entity for the test application's master rows in tb_master, whose annotations drive the
 * library's CRUD behavior that the tests exercise. The @Where clause hides rows whose dh_exclusao
 * is set, so a logically deleted master drops out of the queries Hibernate builds for this entity.
 * The named graph lets loadCrud fetch the details, and the search annotations declare the filters
 * a search can offer. Details are attached through add, which links both sides, and the cascade
 * with orphan removal stores and removes them along with the master.
 */
package br.com.pelveria.app;

import br.com.pelveria.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.annotation.PelveRiaEntityGraphLoadCrud;
import br.com.pelveria.annotation.PelveRiaNoCloneId;
import br.com.pelveria.annotation.PelveRiaOrderBy;
import br.com.pelveria.annotation.PelveRiaSearchField;
import br.com.pelveria.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.annotation.PelveRiaValidExclusives;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Where;

/** The master of the test application: logical exclusion, details, a lookup and every filter kind. */
@Entity
@Table(name = "tb_master")
@Where(clause = "dh_exclusao is null")
@NamedEntityGraph(name = "master.details", attributeNodes = @NamedAttributeNode("details"))
@PelveRiaEntityGraphLoadCrud(name = "master.details")
@PelveRiaValidExclusives(attributes = { "category", "date" })
@PelveRiaOrderBy(fields = @PelveRiaOrderBy.Field("name"))
@PelveRiaSearchFieldCheckbox(id = "onlyActive", label = "label.ativo", whereJpa = "master.active = true")
@PelveRiaSearchFieldComboboxCommandJpa(id = "amountRange", label = "label.amount", attributeItems = "amountRanges")
@PelveRiaSearchWhereJpa(id = "minDetails", whereJpa = "SIZE(master.details) >= :minDetails", active = false)
public class MasterEntity extends CrudMultiTenantEntity {

	// Generated key that stays null until the entity is persisted, which is how a created but
	// unsaved instance is told apart from a stored one.
	@Id
	@GeneratedValue
	private Long id;

	// Required and exclusive: a master with a null name fails bean validation on insert, and name
	// is also the class-level order field and the first data table column.
	@NotNull
	@PelveRiaValidExclusive
	@PelveRiaSearchField
	@PelveRiaColumnDataTable(title = "label.name", position = 1)
	private String name;

	// Validated as a CPF and exclusive; the query tests leave it null on every row, so an equality
	// filter with null matches them all.
	@PelveRiaValidCpf
	@PelveRiaValidExclusive
	@PelveRiaSearchField(type = FieldType.CPF)
	private String cpf;

	// One attribute carries two search fields with separate ids, a lower and an upper bound, so a
	// search can bound the amount on both sides; for example, amountFrom 10 with amountTo 20
	// admits 10 and 20 but not 30.
	@PelveRiaSearchField(id = "amountFrom", condition = ConditionSearchType.LARGER_EQUAL)
	@PelveRiaSearchField(id = "amountTo", condition = ConditionSearchType.LESS_EQUAL)
	@PelveRiaColumnDataTable(title = "label.amount", type = FieldType.MONEY, position = 2)
	private BigDecimal amount;

	// Stored in dt_reference; its search field keeps rows whose date is on or before the given
	// value, and category plus date form the class-level exclusive pair.
	@Column(name = "dt_reference")
	@PelveRiaSearchField(type = FieldType.DATE, condition = ConditionSearchType.LESS_EQUAL)
	private Date date;

	// Primitive, so a new master is inactive until set; the onlyActive checkbox filter matches the
	// rows where it is true.
	private boolean active;

	/** Filled by the library's auto increment. */
	@GeneratedValue
	@Column(name = "nr_sequence")
	private Long number;

	// Lookup filter on CategoryEntity; a category referenced here cannot be deleted, as DeleteTest
	// checks.
	@ManyToOne
	@PelveRiaSearchFieldLookup(classEntity = CategoryEntity.class, classEntityLookup = CategoryEntity.class)
	private CategoryEntity category;

	// Inverse side of DetailEntity.master. With cascade ALL and orphan removal, the details are
	// inserted, changed and removed along with the master, and a cloned master's details get new
	// ids on insert.
	@PelveRiaNoCloneId
	@OneToMany(mappedBy = "master", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<DetailEntity> details = new ArrayList<>();

	// JPA needs this no-argument constructor to build instances when it loads rows.
	public MasterEntity() {
	}

	public MasterEntity(String name) {
		this.name = name;
	}

	// Builds a detail and links it back to this master, so the owning side of the mappedBy
	// association is set. Without that link the detail would be stored with no master key. It
	// returns this so calls chain, as in new MasterEntity("x").add("a", "1").add("b", "2").
	public MasterEntity add(String code, String item) {
		DetailEntity d = new DetailEntity();
		d.setCode(code);
		d.setItem(item);
		d.setMaster(this);
		details.add(d);
		return this;
	}

	@Override
	public Long getId() { return id; }
	@Override
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCpf() { return cpf; }
	public void setCpf(String cpf) { this.cpf = cpf; }
	public BigDecimal getAmount() { return amount; }
	public void setAmount(BigDecimal amount) { this.amount = amount; }
	public Date getDate() { return date; }
	public void setDate(Date date) { this.date = date; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	public Long getNumber() { return number; }
	public void setNumber(Long number) { this.number = number; }
	public CategoryEntity getCategory() { return category; }
	public void setCategory(CategoryEntity category) { this.category = category; }
	public List<DetailEntity> getDetails() { return details; }
	// Items for the amountRange combobox, which refers to them by attributeItems; each item is a
	// JPQL condition on the master alias, here one for amounts below 100.
	public List<String> getAmountRanges() { return List.of("master.amount < 100"); }
	public void setDetails(List<DetailEntity> details) { this.details = details; }
}
