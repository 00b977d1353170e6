package br.com.pelveria.example.pedido;

/**
 * Situacao de um pedido; a descricao e o texto mostrado nas telas.
 */
public enum SituacaoPedido {

	ABERTO("Aberto"), APROVADO("Aprovado"), CANCELADO("Cancelado");

	private final String descricao;

	SituacaoPedido(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	public String toString() {
		return descricao;
	}

}
