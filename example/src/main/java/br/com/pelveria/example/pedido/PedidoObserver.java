/*
 * Reacts to each PedidoEntity insertion event in two steps. First it starts an approval process
 * instance on the default Flowable engine, using the order id as the business key and the order id
 * and tenant id as process variables. Then it stores a message of type TIPO_PEDIDO_INSERIDO, whose
 * title and body come from bundle messages filled with the order number and description.
 */
package br.com.pelveria.example.pedido;

import br.com.pelveria.annotation.PelveRiaEventAfterSaveInsert;
import br.com.pelveria.crud.communication.CommunicationFacade;
import br.com.pelveria.crud.communication.MessageBuilder;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.BundleUtils;

import java.util.HashMap;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.flowable.engine.ProcessEngines;

/**
 * Pedido inserido: inicia o processo de aprovacao e manda uma mensagem ao usuario que o inseriu.
 * Roda na transacao da insercao.
 */
@ApplicationScoped
public class PedidoObserver {

	/**
	 * Chave do processo em processes/aprovacaoPedido.bpmn20.xml.
	 */
	public static final String PROCESSO_APROVACAO = "aprovacaoPedido";

	/**
	 * Tipo das mensagens de pedido inserido.
	 */
	public static final int TIPO_PEDIDO_INSERIDO = 1;

	@Inject
	private CommunicationFacade communicationFacade;

	@Inject
	private UserInformation userInformation;

	public void pedidoInserido(@Observes @PelveRiaEventAfterSaveInsert PedidoEntity pedido) {
		Map<String, Object> variaveis = new HashMap<>();
		variaveis.put("idPedido", pedido.getId());
		// The task lists filter on this variable so that each tenant sees only its own approvals,
		// and they read idPedido from it to load the order.
		variaveis.put("multiTenantId", pedido.getMultiTenantId());
		// The order id must already be set here, since its string form becomes the business key.
		ProcessEngines.getDefaultProcessEngine().getRuntimeService()
				.startProcessInstanceByKey(PROCESSO_APROVACAO, pedido.getId().toString(), variaveis);

		// The logged-in user is both sender and recipient, so the notice goes back to whoever
		// inserted the order.
		Long usuario = userInformation.get().getId();
		communicationFacade.insert(MessageBuilder.newInstance().type(TIPO_PEDIDO_INSERIDO).code(pedido.getId())
				.title(BundleUtils.messageBundleParams("message.pedidoInseridoTitulo", pedido.getNumero()))
				.body(BundleUtils.messageBundleParams("message.pedidoInseridoCorpo", pedido.getNumero(),
						pedido.getDescricao()))
				.from(usuario).to(usuario).build());
	}

}
