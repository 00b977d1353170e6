package br.com.pelveria.test;

import java.io.Serializable;
import java.util.Arrays;

import javax.annotation.Priority;
import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;
import javax.transaction.Transactional;
import javax.transaction.Transactional.TxType;

/**
 * The container's {@code @Transactional} for the tests, on the resource-local transaction of
 * {@link Cdi}, as JTA 1.2 says: REQUIRED joins or opens a transaction, which a runtime exception
 * (or one named in rollbackOn, unless named in dontRollbackOn) rolls back, and NOT_SUPPORTED runs
 * the call outside it.
 */
public final class Tx {

	private Tx() {
	}

	@Transactional
	@Interceptor
	@Priority(Interceptor.Priority.PLATFORM_BEFORE + 200)
	public static class Required implements Serializable {
		@AroundInvoke
		public Object around(InvocationContext ic) throws Exception {
			Transactional t = ic.getMethod().getAnnotation(Transactional.class);
			for (Class<?> c = ic.getTarget().getClass(); t == null; c = c.getSuperclass()) {
				t = c.getAnnotation(Transactional.class);
			}
			Transactional binding = t;
			return Cdi.inTx(ic::proceed, e -> !matches(binding.dontRollbackOn(), e)
					&& (e instanceof RuntimeException || matches(binding.rollbackOn(), e)));
		}

		private static boolean matches(Class<?>[] types, Exception e) {
			return Arrays.stream(types).anyMatch(type -> type.isInstance(e));
		}
	}

	@Transactional(TxType.NOT_SUPPORTED)
	@Interceptor
	@Priority(Interceptor.Priority.PLATFORM_BEFORE + 200)
	public static class NotSupported implements Serializable {
		@AroundInvoke
		public Object around(InvocationContext ic) throws Exception {
			return Cdi.withoutTx(ic::proceed);
		}
	}
}
