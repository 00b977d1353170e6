package br.com.pelveria.example.pedido;

import javax.faces.convert.EnumConverter;

/**
 * Conversor do filtro de situacao (o combobox traz os valores da enum).
 */
public class SituacaoPedidoConverter extends EnumConverter {

	public SituacaoPedidoConverter() {
		super(SituacaoPedido.class);
	}

}
