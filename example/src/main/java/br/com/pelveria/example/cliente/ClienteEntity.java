/*
 * Maps tb_cliente per tenant through CrudMultiTenantEntity, audited by Envers and sorted by nome
 * in lists. Field annotations drive the generic screens: @PelveRiaSearchField places a filter on
 * the search grid by row, column and span, and @PelveRiaColumnDataTable orders list columns by
 * position, here codigo, nome, cpf, email.
 */
package br.com.pelveria.example.cliente;

import br.com.pelveria.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.annotation.PelveRiaConfidential;
import br.com.pelveria.annotation.PelveRiaLookup;
import br.com.pelveria.annotation.PelveRiaOrderBy;
import br.com.pelveria.annotation.PelveRiaSearchField;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.util.type.FieldType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.envers.Audited;

/**
 * Cliente do pedido: a entidade consultada pelo lookup (codigo e nome). Cada leitura fica
 * registrada no log de acesso, por ser confidencial (CPF).
 */
@Entity
@Table(name = "tb_cliente")
@Audited
@PelveRiaLookup(codeAttribute = "codigo", descriptionAttribute = "nome")
@PelveRiaConfidential
@PelveRiaOrderBy(fields = @PelveRiaOrderBy.Field("nome"))
public class ClienteEntity extends CrudMultiTenantEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Identity surrogate key; codigo, not this id, is what users type and what the lookup matches.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_cliente")
	private Long id;

	@NotNull(message = "label.obrigatorio")
	@Column(name = "cd_cliente", nullable = false)
	@PelveRiaValidExclusive(label = "label.codigo")
	@PelveRiaSearchField(type = FieldType.NUMBER, row = 1, column = 1, span = 2)
	@PelveRiaColumnDataTable(title = "label.codigo", type = FieldType.NUMBER, position = 1, width = 80)
	private Long codigo;

	/**
	 * Required and at most 100 characters, the column width; the lookup shows it as the
	 * description beside the code. Its filter takes the widest cell of row 1: span 6, against 2
	 * for codigo and 4 for cpf.
	 */
	@NotBlank(message = "label.obrigatorio")
	@Size(max = 100, message = "{message.maxSizeExceeded}")
	@Column(name = "nm_cliente", nullable = false, length = 100)
	@PelveRiaSearchField(type = FieldType.NAME, row = 1, column = 2, span = 6)
	@PelveRiaColumnDataTable(title = "label.nome", type = FieldType.NAME, position = 2)
	private String nome;

	/**
	 * Digitado com mascara; gravado so com os digitos (RemoveMaskJpaListener).
	 */
	@NotBlank(message = "label.obrigatorio")
	@PelveRiaValidCpf
	@PelveRiaValidExclusive(label = "label.cpf")
	@Column(name = "nr_cpf", nullable = false, length = 14)
	@PelveRiaSearchField(type = FieldType.CPF, mask = "999.999.999-99", row = 1, column = 3, span = 4)
	@PelveRiaColumnDataTable(title = "label.cpf", type = FieldType.CPF, position = 3, width = 130)
	private String cpf;

	/**
	 * Optional and at most 100 characters; it appears as a list column but has no search filter.
	 */
	@Size(max = 100, message = "{message.maxSizeExceeded}")
	@Column(name = "ee_email", length = 100)
	@PelveRiaColumnDataTable(title = "label.email", type = FieldType.EMAIL, position = 4)
	private String email;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
