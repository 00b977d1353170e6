package br.com.pelveria.test;

import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.model.UserInformation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.enterprise.inject.spi.InjectionPoint;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundRequestContext;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.jboss.weld.injection.spi.JpaInjectionServices;
import org.jboss.weld.injection.spi.ResourceReferenceFactory;
import org.jboss.weld.injection.spi.helpers.SimpleResourceReference;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.function.Executable;

/**
 * The container the tests run in: Weld SE with the library's and the test application's beans, the
 * persistence unit "test" on H2, a transaction-scoped EntityManager as a Java EE container hands it
 * out ({@link Tx} opens and ends the transactions) and a bound session with a tenant and a user.
 */
public final class Cdi {

	private static WeldContainer container;
	private static EntityManagerFactory emf;
	private static EntityManager txEm;
	private static EntityManager looseEm;
	private static BoundSessionContext session;
	private static BoundRequestContext request;
	private static Map<String, Object> sessionStore;
	private static Map<String, Object> requestStore;

	private Cdi() {
	}

	private static synchronized void start() {
		if (container != null) {
			return;
		}
		EntityManager em = (EntityManager) Proxy.newProxyInstance(Cdi.class.getClassLoader(),
				new Class<?>[] { EntityManager.class }, (proxy, method, args) -> {
					if (method.getName().equals("close")) {
						return null;
					}
					try {
						return method.invoke(current(), args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		JpaInjectionServices jpa = new JpaInjectionServices() {
			@Override
			public ResourceReferenceFactory<EntityManager> registerPersistenceContextInjectionPoint(InjectionPoint ip) {
				return () -> new SimpleResourceReference<>(em);
			}

			@Override
			public ResourceReferenceFactory<EntityManagerFactory> registerPersistenceUnitInjectionPoint(InjectionPoint ip) {
				return () -> new SimpleResourceReference<>(emf);
			}

			@Override
			public void cleanup() {
			}
		};
		container = new Weld().addServices(jpa).initialize();
		Map<String, Object> properties = new HashMap<>();
		properties.put("javax.persistence.bean.manager", container.getBeanManager());
		emf = Persistence.createEntityManagerFactory("test", properties);
		session = container.select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
		request = container.select(BoundRequestContext.class, BoundLiteral.INSTANCE).get();
		newSession();
	}

	/** A bean of the container. */
	public static <T> T get(Class<T> type) {
		start();
		return container.select(type).get();
	}

	/** Opens a new HTTP-like session with no tenant and no user, in a new request. */
	public static void newSession() {
		start();
		if (sessionStore != null) {
			request.deactivate();
			request.dissociate(requestStore);
			session.deactivate();
			session.dissociate(sessionStore);
		}
		sessionStore = new HashMap<>();
		session.associate(sessionStore);
		session.activate();
		requestStore = new HashMap<>();
		request.associate(requestStore);
		request.activate();
	}

	/** A new session of the tenant, with the user logged in. */
	public static void login(long tenant, long user) {
		newSession();
		get(MultiTenant.class).set(tenant);
		setUser(user);
	}

	public static void setUser(long id) {
		get(UserInformation.class).set(() -> id);
	}

	/** Runs test code in a transaction of its own, on the EntityManager the beans get. */
	@SuppressWarnings("unchecked")
	public static <R> R tx(Function<EntityManager, R> work) {
		try {
			return (R) inTx(() -> work.apply(txEm), RuntimeException.class::isInstance);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The exception of the type that the call ends with, itself or one of its causes. */
	public static <T extends Throwable> T fails(Class<T> type, Executable call) {
		Throwable thrown = Assertions.assertThrows(Throwable.class, call);
		for (Throwable t = thrown; t != null; t = t.getCause()) {
			if (type.isInstance(t)) {
				return type.cast(t);
			}
		}
		throw new AssertionError("expected " + type.getName() + ", got " + thrown, thrown);
	}

	private static EntityManager current() {
		if (txEm != null) {
			return txEm;
		}
		if (looseEm == null) {
			looseEm = emf.createEntityManager();
		}
		return looseEm;
	}

	/**
	 * TxType.REQUIRED: joins the open transaction, else opens one for the call. An exception for
	 * which rollback answers true marks the transaction for rollback; any other one leaves it to
	 * commit.
	 */
	static Object inTx(Callable<Object> call, Predicate<Exception> rollback) throws Exception {
		if (txEm != null) {
			try {
				return call.call();
			} catch (Exception e) {
				if (rollback.test(e)) {
					txEm.getTransaction().setRollbackOnly();
				}
				throw e;
			}
		}
		txEm = emf.createEntityManager();
		try {
			txEm.getTransaction().begin();
			Object result;
			try {
				result = call.call();
			} catch (Exception e) {
				if (rollback.test(e)) {
					txEm.getTransaction().rollback();
				} else {
					txEm.getTransaction().commit();
				}
				throw e;
			}
			txEm.getTransaction().commit();
			return result;
		} finally {
			if (txEm.getTransaction().isActive()) {
				txEm.getTransaction().rollback();
			}
			txEm.close();
			txEm = null;
		}
	}

	/** TxType.NOT_SUPPORTED: the open transaction is suspended during the call. */
	static Object withoutTx(Callable<Object> call) throws Exception {
		EntityManager suspended = txEm;
		EntityManager loose = looseEm;
		txEm = null;
		looseEm = emf.createEntityManager();
		try {
			return call.call();
		} finally {
			looseEm.close();
			looseEm = loose;
			txEm = suspended;
		}
	}
}
