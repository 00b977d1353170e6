/*
 * Implements the WebSocket endpoint at /websocket, with each lifecycle event logged and then
 * handed to the injected SessionWebSocket registry. Opening a connection registers its session,
 * closing removes it, and each incoming text message is relayed to registered sessions that have
 * the sender's query string.
 */
package br.com.pelveria.crud.websocket;

import br.com.pelveria.util.LogUtils;

import javax.inject.Inject;
import javax.websocket.CloseReason;
import javax.websocket.OnClose;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

@ServerEndpoint("/websocket")
public class ServerEndpointWebSocket {

    @Inject
    private SessionWebSocket sessionWebSocket;

    @OnOpen
    public void onNewUser(Session session) {
        LogUtils.generate("Nova Sessão WebSocket: " + session);
        sessionWebSocket.add(session);
    }

    @OnClose
    public void onClose(Session session, CloseReason closeReason) {
        LogUtils.generate("Fechando Sessão WebSocket: " + session +
                " Motivo: " + closeReason.getCloseCode().getCode() +
                " - " + closeReason.getReasonPhrase());
        sessionWebSocket.remove(session);
    }

    @OnMessage
    public void onMessage(String message, Session session) {
        LogUtils.generate("Sessao: " + session + " Mensagem: " + message);
        // The sender is itself registered with a matching query string, so it also receives its
        // own message back.
        sessionWebSocket.send(session, message);
    }
}
