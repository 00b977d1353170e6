/*
 * Checks that ServerEndpointWebSocket and SessionWebSocket deliver texts to registered sessions,
 * using proxy sessions that record what is sent to them. A text sent through the endpoint reaches
 * the open sessions with the sender's query string, the sender included. SessionWebSocket.send
 * with only a text reaches every registered session. Each test closes or removes its sessions at
 * the end, so they do not receive the other test's texts.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.pelveria.crud.websocket.ServerEndpointWebSocket;
import br.com.pelveria.crud.websocket.SessionWebSocket;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.websocket.CloseReason;
import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

import org.junit.jupiter.api.Test;

/** The /websocket endpoint relays a text to the open sessions of the same query string. */
class WebSocketTest {

	@Test
	void aTextReachesEveryOpenSessionWithTheSameQueryStringAndNoOther() {
		ServerEndpointWebSocket endpoint = Cdi.get(ServerEndpointWebSocket.class);
		List<String> a = new ArrayList<>();
		List<String> b = new ArrayList<>();
		List<String> c = new ArrayList<>();
		Session sa = session("room=1", a);
		Session sb = session("room=1", b);
		Session sc = session("room=2", c);
		// The endpoint's sessions are later reached by SessionWebSocket.send("all"), so the test
		// expects both to use the same set of sessions.
		endpoint.onNewUser(sa);
		endpoint.onNewUser(sb);
		endpoint.onNewUser(sc);

		endpoint.onMessage("hi", sa);
		assertEquals(List.of("hi"), a);
		assertEquals(List.of("hi"), b);
		assertEquals(List.of(), c);

		// Once closed, sb gets neither the next room text nor the broadcast.
		endpoint.onClose(sb, new CloseReason(CloseReason.CloseCodes.NORMAL_CLOSURE, "bye"));
		endpoint.onMessage("again", sa);
		Cdi.get(SessionWebSocket.class).send("all");
		assertEquals(List.of("hi"), b);
		assertEquals(List.of("hi", "again", "all"), a);
		assertEquals(List.of("all"), c);
		endpoint.onClose(sa, new CloseReason(CloseReason.CloseCodes.NORMAL_CLOSURE, "bye"));
		endpoint.onClose(sc, new CloseReason(CloseReason.CloseCodes.NORMAL_CLOSURE, "bye"));
	}

	@Test
	void aClientConnectingDuringADeliveryDoesNotStopIt() {
		SessionWebSocket sessions = Cdi.get(SessionWebSocket.class);
		List<Session> late = new ArrayList<>();
		// Each delivery into this list registers a new session, so the set of sessions grows while
		// send is walking it.
		List<String> received = new ArrayList<>() {
			@Override
			public boolean add(String text) {
				Session session = session("room=5", new ArrayList<>());
				late.add(session);
				sessions.add(session);
				return super.add(text);
			}
		};
		Session a = session("room=5", received);
		Session b = session("room=5", received);
		sessions.add(a);
		sessions.add(b);
		sessions.send(a, "hi");
		// Both a and b still receive "hi"; the sessions added during delivery record into their
		// own lists.
		assertEquals(List.of("hi", "hi"), received);
		late.forEach(sessions::remove);
		sessions.remove(a);
		sessions.remove(b);
	}

	/** The container's session of one client: only what the endpoint reads of it. */
	private static Session session(String queryString, List<String> received) {
		// Every call on the remote, whatever the method, appends its first argument to the list.
		RemoteEndpoint.Basic remote = (RemoteEndpoint.Basic) Proxy.newProxyInstance(Session.class.getClassLoader(),
				new Class<?>[] { RemoteEndpoint.Basic.class }, (p, m, args) -> received.add((String) args[0]));
		return (Session) Proxy.newProxyInstance(Session.class.getClassLoader(), new Class<?>[] { Session.class },
				(p, m, args) -> {
					switch (m.getName()) {
					case "getQueryString":
						return queryString;
					case "isOpen":
						return true;
					case "getBasicRemote":
						return remote;
					// Identity equals and hashCode let the registry find the same session again
					// when it is removed.
					case "equals":
						return p == args[0];
					case "hashCode":
						return System.identityHashCode(p);
					default:
						// Any other method, such as getId, answers with the query string.
						return queryString;
					}
				});
	}
}
