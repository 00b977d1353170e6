package br.com.pelveria.example.comunicacao;

import br.com.pelveria.crud.communication.Messages;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.SessionScoped;
import javax.enterprise.inject.Produces;
import javax.inject.Named;

/**
 * As mensagens em memoria do usuario, uma lista por sessao (#{mensagens} nas paginas).
 */
@ApplicationScoped
public class MessagesProducer {

	@Produces
	@Named("mensagens")
	@SessionScoped
	public Messages messages() {
		return new Messages();
	}

}
