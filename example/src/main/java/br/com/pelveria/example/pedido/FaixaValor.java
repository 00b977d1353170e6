package br.com.pelveria.example.pedido;

/**
 * Itens do filtro "faixa de valor": cada um traz o trecho JPQL que a pesquisa acrescenta.
 */
public enum FaixaValor {

	ATE_100("Até R$ 100,00", "pedido.valorTotal <= 100"),
	DE_100_A_1000("De R$ 100,00 a R$ 1.000,00", "pedido.valorTotal > 100 AND pedido.valorTotal <= 1000"),
	ACIMA_1000("Acima de R$ 1.000,00", "pedido.valorTotal > 1000");

	private final String descricao;
	private final String comandoJpa;

	FaixaValor(String descricao, String comandoJpa) {
		this.descricao = descricao;
		this.comandoJpa = comandoJpa;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getComandoJpa() {
		return comandoJpa;
	}

}
