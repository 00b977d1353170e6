package br.com.pelveria.example.pedido;

import java.util.function.Predicate;

/**
 * Mostra a acao "aprovar" so nas linhas de pedidos em aberto.
 */
public class PedidoAberto implements Predicate<Object> {

	@Override
	public boolean test(Object linha) {
		return linha instanceof PedidoEntity && ((PedidoEntity) linha).getSituacao() == SituacaoPedido.ABERTO;
	}

}
