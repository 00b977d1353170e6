package br.com.pelveria.example.usuario;

import br.com.pelveria.annotation.PelveRiaEventLoginAfter;
import br.com.pelveria.crud.communication.MessageBuilder;
import br.com.pelveria.crud.cookie.CookieSso;
import br.com.pelveria.crud.communication.Messages;
import br.com.pelveria.model.IUser;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.JsfUtils;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.servlet.http.Cookie;

/**
 * Depois do login: grava o cookie USUARIO_CA (o login volta sozinho enquanto o cookie vale; o
 * logout o expira) e poe a mensagem de boas-vindas nas mensagens em memoria do usuario.
 */
@ApplicationScoped
public class LoginObserver {

	/**
	 * Tipo das mensagens em memoria de boas-vindas.
	 */
	public static final int TIPO_BOAS_VINDAS = 2;

	@Inject
	private Messages messages;

	public void depoisDoLogin(@Observes @PelveRiaEventLoginAfter IUser user) {
		UsuarioEntity usuario = (UsuarioEntity) user;
		Cookie cookie = new Cookie(CookieSso.USUARIO_CA, usuario.getLogin());
		cookie.setPath(CookieSso.PATH);
		cookie.setHttpOnly(true);
		JsfUtils.getResponse().addCookie(cookie);

		messages.clear();
		messages.add(MessageBuilder.newInstance().type(TIPO_BOAS_VINDAS).code(usuario.getId())
				.title(BundleUtils.messageBundle("label.boasVindas"))
				.body(BundleUtils.messageBundleParams("message.boasVindas", usuario.getNome()))
				.link("../communication/communicationList.jsf?type=" + TIPO_BOAS_VINDAS + "&code=" + usuario.getId())
				.from(usuario.getId()).to(usuario.getId()).build());
	}

}
