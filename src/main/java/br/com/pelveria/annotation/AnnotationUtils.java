package br.com.pelveria.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utilitário de anotações.
 */
public final class AnnotationUtils {

	private AnnotationUtils() {
	}

	/**
	 * Executa os métodos da instância marcados com a anotação, da classe mais genérica para a
	 * mais específica e, em cada classe, na ordem em que a JVM os devolve. Percorre toda a
	 * hierarquia, então o método anotado na classe real é achado também quando a instância é
	 * uma subclasse gerada pelo container CDI. Um método sobrescrito roda uma vez só. O método
	 * sem parâmetros é chamado sem argumentos; o que declara parâmetros recebe {@code args}.
	 *
	 * @param annotation anotação de método (RUNTIME)
	 * @param instance instância dona dos métodos
	 * @param args argumentos dos métodos que declaram parâmetros
	 * @throws RuntimeException a exceção não verificada lançada pelo método, como foi lançada;
	 *             uma exceção verificada chega dentro de uma {@link UndeclaredThrowableException}
	 */
	public static void processMethodAnnotedIntoInstance(Class<? extends Annotation> annotation,
			Object instance, Object... args) {
		for (Method method : findMethodsAnnoted(annotation, instance.getClass())) {
			invoke(method, instance, method.getParameterCount() == 0 ? new Object[0] : args);
		}
	}

	/*
	 * Methods are collected from the most specific class up. A non-private method is identified
	 * by name and parameter types, so an override counts once, even when only the overridden
	 * declaration carries the annotation (as in a proxy subclass). Private methods do not
	 * override each other, so each annotated one counts.
	 */
	private static List<Method> findMethodsAnnoted(Class<? extends Annotation> annotation,
			Class<?> clazz) {
		List<List<Method>> byClass = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (Class<?> current = clazz; current != null && current != Object.class;
				current = current.getSuperclass()) {
			List<Method> methods = new ArrayList<>();
			for (Method method : current.getDeclaredMethods()) {
				if (method.isBridge() || method.isSynthetic()) {
					continue;
				}
				boolean isPrivate = Modifier.isPrivate(method.getModifiers());
				if (!isPrivate && !seen.add(signature(method))) {
					continue;
				}
				if (method.isAnnotationPresent(annotation)) {
					methods.add(method);
				} else if (!isPrivate) {
					// Not annotated here: an overridden declaration further up may carry it.
					seen.remove(signature(method));
				}
			}
			byClass.add(0, methods);
		}
		List<Method> result = new ArrayList<>();
		byClass.forEach(result::addAll);
		return result;
	}

	private static String signature(Method method) {
		StringBuilder signature = new StringBuilder(method.getName());
		for (Class<?> type : method.getParameterTypes()) {
			signature.append(',').append(type.getName());
		}
		return signature.toString();
	}

	private static void invoke(Method method, Object instance, Object[] args) {
		try {
			method.setAccessible(true);
			method.invoke(instance, args);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new UndeclaredThrowableException(cause);
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

}
