/*
 * Maps tb_pedido per tenant, audited by Envers. Hibernate adds dh_exclusao is null to its queries
 * of this entity, so logically deleted rows stay hidden. The list search fetches through graph
 * pedido.cliente, and the CRUD load uses pedido.itens, which also brings the items. Lists sort by
 * numero descending. Field annotations lay out the main filters and an outrosFiltros tab, and
 * semCancelados, which hides CANCELADO orders, starts inactive.
 */
package br.com.pelveria.example.pedido;

import br.com.pelveria.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.annotation.PelveRiaEntityGraphLoadCrud;
import br.com.pelveria.annotation.PelveRiaEntityGraphSearchList;
import br.com.pelveria.annotation.PelveRiaNoCloneId;
import br.com.pelveria.annotation.PelveRiaOrderBy;
import br.com.pelveria.annotation.PelveRiaSearchField;
import br.com.pelveria.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.annotation.PelveRiaSearchTab;
import br.com.pelveria.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.example.cliente.ClienteEntity;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Where;
import org.hibernate.envers.Audited;

/**
 * Pedido: a entidade mestre, com os itens como detalhe e o cliente como lookup. A exclusao e
 * logica (dh_exclusao), e o numero e preenchido pelo auto incremento.
 */
@Entity
@Table(name = "tb_pedido")
@Audited
@Where(clause = "dh_exclusao is null")
@NamedEntityGraph(name = "pedido.itens", attributeNodes = { @NamedAttributeNode("cliente"), @NamedAttributeNode("itens") })
@NamedEntityGraph(name = "pedido.cliente", attributeNodes = @NamedAttributeNode("cliente"))
@PelveRiaEntityGraphLoadCrud(name = "pedido.itens")
@PelveRiaEntityGraphSearchList(name = "pedido.cliente")
@PelveRiaOrderBy(fields = @PelveRiaOrderBy.Field(value = "numero", desc = true))
@PelveRiaColumnDataTable(attribute = "cliente.nome", title = "label.cliente", position = 3)
@PelveRiaSearchWhereJpa(id = "semCancelados", label = "label.semCancelados", active = false,
		whereJpa = "pedido.situacao <> br.com.pelveria.example.pedido.SituacaoPedido.CANCELADO")
public class PedidoEntity extends CrudMultiTenantEntity {

	private static final long serialVersionUID = 1L;

	// Identity surrogate key; numero is the order number users see and search by.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_pedido")
	private Long id;

	/**
	 * Auto incremento: maior numero do inquilino mais um, preenchido ao inserir.
	 */
	@GeneratedValue
	@Column(name = "nr_pedido", nullable = false)
	@PelveRiaSearchField(type = FieldType.NUMBER, row = 1, column = 1, span = 2)
	@PelveRiaColumnDataTable(title = "label.numero", type = FieldType.NUMBER, position = 1, width = 80)
	private Long numero;

	// Required, at most 100 characters. It is list column 4. Counting the class-level cliente.nome
	// at 3, the columns run numero, dataPedido, cliente, descricao, situacao, urgente, valorTotal.
	@NotBlank(message = "label.obrigatorio")
	@Size(max = 100, message = "{message.maxSizeExceeded}")
	@Column(name = "ds_pedido", nullable = false, length = 100)
	@PelveRiaSearchField(type = FieldType.DESCRIPTION, row = 1, column = 2, span = 5)
	@PelveRiaColumnDataTable(title = "label.descricao", type = FieldType.DESCRIPTION, position = 4)
	private String descricao;

	// Stored as a date without time. It has no plain filter. The outrosFiltros tab adds
	// dataInicial, which keeps dates on or after the value, and dataFinal, which keeps dates on or
	// before it, so using both keeps a range with both ends included.
	@NotNull(message = "label.obrigatorio")
	@Temporal(TemporalType.DATE)
	@Column(name = "dt_pedido", nullable = false)
	@PelveRiaSearchTab(name = "label.outrosFiltros", order = 1, searchFields = {
			@PelveRiaSearchField(id = "dataInicial", label = "label.dataInicial", type = FieldType.DATE,
					condition = ConditionSearchType.LARGER_EQUAL, row = 1, column = 1, span = 3),
			@PelveRiaSearchField(id = "dataFinal", label = "label.dataFinal", type = FieldType.DATE,
					condition = ConditionSearchType.LESS_EQUAL, row = 1, column = 2, span = 3) })
	@PelveRiaColumnDataTable(title = "label.dataPedido", type = FieldType.DATA, position = 2)
	private Date dataPedido;

	// Defaults to ABERTO and is stored by constant name, up to 20 characters. Its combobox takes
	// its items from getSituacoes, shows each item's descricao and converts with
	// SituacaoPedidoConverter.
	@NotNull(message = "label.obrigatorio")
	@Enumerated(EnumType.STRING)
	@Column(name = "tp_situacao", nullable = false, length = 20)
	@PelveRiaSearchFieldCombobox(label = "label.situacao", attributeItems = "situacoes", attributeShow = "descricao",
			converterJsf = SituacaoPedidoConverter.class, row = 2, column = 2, span = 3)
	@PelveRiaColumnDataTable(title = "label.situacao", position = 5, width = 100)
	private SituacaoPedido situacao = SituacaoPedido.ABERTO;

	// Primitive, so a new order starts as not urgent and the value is never null. Its checkbox
	// filter carries the fixed condition pedido.urgente = true.
	@Column(name = "fl_urgente", nullable = false)
	@PelveRiaSearchTab(name = "label.outrosFiltros", order = 1, searchFieldCheckboxes = {
			@PelveRiaSearchFieldCheckbox(id = "urgente", label = "label.urgente", whereJpa = "pedido.urgente = true",
					row = 2, column = 1, span = 2) })
	@PelveRiaColumnDataTable(title = "label.urgente", type = FieldType.BOOLEAN, position = 6, width = 70)
	private boolean urgente;

	// Required link to the customer, filtered through a ClienteEntity lookup. The list shows
	// cliente.nome through the class-level column, and graph pedido.cliente fetches it with the
	// list.
	@NotNull(message = "label.obrigatorio")
	@ManyToOne
	@JoinColumn(name = "id_cliente", nullable = false)
	@PelveRiaSearchFieldLookup(classEntity = ClienteEntity.class, classEntityLookup = ClienteEntity.class,
			label = "label.cliente", row = 2, column = 1, span = 5)
	private ClienteEntity cliente;

	// Whatever is set here is replaced by calcularValorTotal before each insert and update. Its
	// filter lists FaixaValor items, and the chosen item's comandoJpa becomes the condition. The
	// three ranges do not overlap: 100 falls in ATE_100, 1000 in DE_100_A_1000, and ACIMA_1000
	// adds pedido.valorTotal > 1000.
	@Column(name = "vl_total", nullable = false, precision = 15, scale = 2)
	@PelveRiaSearchTab(name = "label.outrosFiltros", order = 1, searchFieldComboboxCommandJpas = {
			@PelveRiaSearchFieldComboboxCommandJpa(id = "faixaValor", label = "label.faixaValor",
					attributeItems = "faixasValor", attributeShow = "descricao", attributeCommandJpa = "comandoJpa",
					row = 2, column = 2, span = 4) })
	@PelveRiaColumnDataTable(title = "label.valorTotal", type = FieldType.VALOR, position = 7)
	private BigDecimal valorTotal = BigDecimal.ZERO;

	/**
	 * Os itens de um pedido clonado sao novos: seus ids sao limpos.
	 */
	@PelveRiaNoCloneId
	@OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<ItemPedidoEntity> itens = new ArrayList<>();

	/**
	 * Soma dos itens, gravada em vl_total.
	 */
	@PrePersist
	@PreUpdate
	public void calcularValorTotal() {
		// Adds each item's getValorTotal, starting from zero, so no items give 0, and items of 3 x
		// 12.50 and 1 x 5.00 give 42.50. PedidoDataAction.prepararItens also calls it before
		// saving, so the total is current before the flush. The list must not be null.
		valorTotal = itens.stream().map(ItemPedidoEntity::getValorTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Itens do filtro de situacao.
	 */
	public List<SituacaoPedido> getSituacoes() {
		// A new fixed-size list of every SituacaoPedido in declaration order; it rejects add and
		// remove.
		return Arrays.asList(SituacaoPedido.values());
	}

	/**
	 * Itens do filtro de faixa de valor.
	 */
	public List<FaixaValor> getFaixasValor() {
		// ATE_100, DE_100_A_1000 and ACIMA_1000 in declaration order, so the combobox shows ranges
		// from lowest to highest.
		return Arrays.asList(FaixaValor.values());
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public SituacaoPedido getSituacao() {
		return situacao;
	}

	public void setSituacao(SituacaoPedido situacao) {
		this.situacao = situacao;
	}

	public boolean isUrgente() {
		return urgente;
	}

	public void setUrgente(boolean urgente) {
		this.urgente = urgente;
	}

	public ClienteEntity getCliente() {
		return cliente;
	}

	public void setCliente(ClienteEntity cliente) {
		this.cliente = cliente;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	// Returns the live list: PedidoDataAction binds it to the detail table and appends copies to
	// it. With cascade ALL and orphanRemoval, added items are saved and removed ones deleted along
	// with the order.
	public List<ItemPedidoEntity> getItens() {
		return itens;
	}

	public void setItens(List<ItemPedidoEntity> itens) {
		this.itens = itens;
	}

}
