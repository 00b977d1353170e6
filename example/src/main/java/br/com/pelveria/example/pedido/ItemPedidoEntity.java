/*
 * Maps tb_itempedido: one order line with description, quantity and unit price, linked to its
 * PedidoEntity and audited by Envers. @PelveRiaValidExclusives names the pair pedido and
 * descricao. getValorTotal derives the line total, which PedidoEntity.calcularValorTotal adds up
 * into the order total.
 */
package br.com.pelveria.example.pedido;

import br.com.pelveria.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.annotation.PelveRiaValidExclusives;
import br.com.pelveria.crud.entity.CrudEntity;
import br.com.pelveria.util.type.FieldType;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.envers.Audited;

/**
 * Item de um pedido (detalhe). A mesma descricao nao se repete no pedido.
 */
@Entity
@Table(name = "tb_itempedido")
@Audited
@PelveRiaValidExclusives(attributes = { "pedido", "descricao" })
public class ItemPedidoEntity extends CrudEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_itempedido")
	private Long id;

	// Owning side of PedidoEntity.itens. The join column is not nullable, so every item needs its
	// order set before flush, which PedidoDataAction.prepararItens does.
	@ManyToOne
	@JoinColumn(name = "id_pedido", nullable = false)
	private PedidoEntity pedido;

	@NotBlank(message = "label.obrigatorio")
	@Size(max = 100, message = "{message.maxSizeExceeded}")
	@Column(name = "ds_item", nullable = false, length = 100)
	@PelveRiaColumnDataTable(title = "label.descricao", type = FieldType.DESCRIPTION, position = 1)
	private String descricao;

	// Starts at 1 for a new item and may not go below 1.
	@NotNull(message = "label.obrigatorio")
	@Min(value = 1, message = "message.quantidadeMinima")
	@Column(name = "qt_item", nullable = false)
	@PelveRiaColumnDataTable(title = "label.quantidade", type = FieldType.QUANTIDADE, position = 2)
	private Integer quantidade = 1;

	// Starts at zero, may not be negative, and is stored with 2 decimals in 15 digits.
	@NotNull(message = "label.obrigatorio")
	@DecimalMin(value = "0.00", message = "message.valorNegativo")
	@Column(name = "vl_unitario", nullable = false, precision = 15, scale = 2)
	@PelveRiaColumnDataTable(title = "label.valorUnitario", type = FieldType.VALOR, position = 3)
	private BigDecimal valorUnitario = BigDecimal.ZERO;

	/**
	 * Quantidade vezes valor unitario.
	 */
	public BigDecimal getValorTotal() {
		// A null quantity or price gives zero instead of an exception, so a half-filled item still
		// adds up: 3 units with no price give 0.
		if (quantidade == null || valorUnitario == null) {
			return BigDecimal.ZERO;
		}
		// Exact product whose scale is taken from the price: 3 units at 12.50 give 37.50.
		return valorUnitario.multiply(BigDecimal.valueOf(quantidade));
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public PedidoEntity getPedido() {
		return pedido;
	}

	public void setPedido(PedidoEntity pedido) {
		this.pedido = pedido;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

}
