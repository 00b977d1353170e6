/*
 * Holds every connected WebSocket session for the application and broadcasts text to them. When a
 * sender is given, only sessions with an equal query string receive the text.
 */
package br.com.pelveria.crud.websocket;

import br.com.pelveria.util.LogUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.enterprise.context.ApplicationScoped;
import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

@ApplicationScoped
public class SessionWebSocket implements Serializable {

    /**
     * Iteration works over a snapshot, so add or remove can run during a send; re-adding a present
     * session returns false.
     */
    private Set<Session> remoteUsers = new CopyOnWriteArraySet<>();

    public boolean add(Session remoteUser) {
        return this.remoteUsers.add(remoteUser);
    }

    public void send(String message) {
        // A null sender skips the query-string filter, so every open session receives the message.
        this.send(null, message);
    }

    public void send(Session sessionFrom, String message) {
        for (Session sessionTo : this.remoteUsers) {
            try {
                // Only deliver to sessions sharing the sender's query string
                if (sessionFrom != null && sessionTo != null) {
                    // Objects.equals treats two absent query strings as equal, while "room=1" and
                    // "room=2" differ and are skipped.
                    if (!Objects.equals(sessionFrom.getQueryString(), sessionTo.getQueryString())) {
                        continue;
                    }
                }

                if (sessionFrom != null) {
                    LogUtils.warning("sessionFrom.getQueryString(): " + sessionFrom.getQueryString());
                }
                if (sessionTo != null) {
                    LogUtils.warning("sessionTo.getQueryString(): " + sessionTo.getQueryString());
                }

                // Closed sessions stay registered until onClose removes them; here they are only
                // logged and skipped.
                if (sessionTo.isOpen()) {
                    RemoteEndpoint.Basic remote = sessionTo.getBasicRemote();
                    remote.sendText(message);
                    LogUtils.generate("Mensagem enviada WebSocket " + message);
                } else {
                    LogUtils.warning("Cliente WebSocket não está mais aberto");
                }
            } catch (IOException e) {
                LogUtils.warning("Não foi possivel enviar mensagem para um cliente");
                e.printStackTrace();
            }
        }
    }

    public boolean remove(Session session) {
        return this.remoteUsers.remove(session);
    }
}
