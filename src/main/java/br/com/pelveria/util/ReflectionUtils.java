package br.com.pelveria.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Utilitários de reflexão: campos (declarados e herdados), getters e setters, valores por caminho
 * ("cliente.nome"), tipos genéricos, busca e execução de métodos e criação de instâncias.
 * <p>
 * Onde o primeiro parâmetro é {@code Object}, ele aceita tanto uma instância quanto uma
 * {@code Class}. Subclasses de proxy do CDI (Weld) são atravessadas até a classe real.
 */
public final class ReflectionUtils {

	private static final String WELD_PROXY = "$Proxy$_$$_Weld";

	private static final Map<Class<?>, Class<?>> WRAPPERS = Map.of(boolean.class, Boolean.class, byte.class, Byte.class,
			char.class, Character.class, short.class, Short.class, int.class, Integer.class, long.class, Long.class,
			float.class, Float.class, double.class, Double.class, void.class, Void.class);

	private ReflectionUtils() {
	}

	/**
	 * Campos da classe (ou da classe da instância), em ordem de declaração, das superclasses para a
	 * subclasse. Campos sintéticos e os das subclasses de proxy do CDI ficam de fora.
	 *
	 * @param object instância ou {@code Class}
	 * @param superclass inclui os campos herdados das superclasses (até {@code Object}, exclusive)
	 * @param staticFields inclui os campos {@code static}
	 */
	public static List<Field> getListFields(Object object, boolean superclass, boolean staticFields) {
		List<Class<?>> hierarchy = new ArrayList<>();
		for (Class<?> c = toClass(object); c != null && c != Object.class; c = c.getSuperclass()) {
			if (isProxy(c)) {
				continue;
			}
			hierarchy.add(c);
			if (!superclass) {
				break;
			}
		}
		Collections.reverse(hierarchy);
		List<Field> fields = new ArrayList<>();
		for (Class<?> c : hierarchy) {
			for (Field field : c.getDeclaredFields()) {
				if (!field.isSynthetic() && (staticFields || !Modifier.isStatic(field.getModifiers()))) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/**
	 * Como {@link #getListFields(Object, boolean, boolean)}, em array.
	 */
	public static Field[] getArrayFields(Object object, boolean superclass, boolean staticFields) {
		return getListFields(object, superclass, staticFields).toArray(new Field[0]);
	}

	/**
	 * Campo pelo nome, procurado na classe e nas superclasses; aceita caminho com pontos
	 * ("cliente.nome" devolve o campo nome do tipo de cliente). Devolve null se não existir.
	 */
	public static Field getField(Object object, String name) {
		return getField(object, name, false);
	}

	/**
	 * Campo pelo nome, procurado na classe e nas superclasses; aceita caminho com pontos.
	 *
	 * @param required true lança {@link ReflectionException} se o campo não existir; false
	 *            devolve null
	 */
	public static Field getField(Object object, String name, boolean required) {
		Class<?> clazz = toClass(object);
		Field field = null;
		if (name != null && !name.isEmpty()) {
			for (String part : name.split("\\.")) {
				field = findField(clazz, part);
				if (field == null) {
					break;
				}
				clazz = field.getType();
			}
		}
		if (field == null && required) {
			throw new ReflectionException("Atributo " + name + " não encontrado em " + toClass(object).getName());
		}
		return field;
	}

	/**
	 * Indica se o atributo (caminho com pontos aceito) existe.
	 *
	 * @param object instância ou {@code Class}
	 * @param superclass procura também nos campos herdados; false só na própria classe
	 */
	public static boolean isAttribute(Object object, String name, boolean superclass) {
		if (superclass || name.contains(".")) {
			return getField(object, name, false) != null;
		}
		Class<?> clazz = realClass(toClass(object));
		return Arrays.stream(clazz.getDeclaredFields()).anyMatch(f -> f.getName().equals(name));
	}

	/**
	 * Getter ("get" ou "is") do atributo; aceita caminho com pontos. Devolve null se não existir.
	 *
	 * @param object instância ou {@code Class}
	 */
	public static Method getGetter(Object object, String name) {
		Class<?> clazz = toClass(object);
		String[] parts = name.split("\\.");
		Method getter = null;
		for (String part : parts) {
			getter = findGetter(clazz, part);
			if (getter == null) {
				return null;
			}
			clazz = getter.getReturnType();
		}
		return getter;
	}

	/**
	 * Getter do campo, na classe que o declara (ou subclasses). Devolve null se não existir.
	 */
	public static Method getGetter(Field field) {
		return findGetter(field.getDeclaringClass(), field.getName());
	}

	/**
	 * Valor do campo na instância: pelo getter quando houver (funciona com proxies do Hibernate),
	 * senão lendo o campo.
	 */
	public static Object getValueByField(Object object, Field field) {
		if (object == null) {
			return null;
		}
		Method getter = findGetter(object.getClass(), field.getName());
		try {
			if (getter != null && getter.getParameterCount() == 0) {
				return getter.invoke(object);
			}
			makeAccessible(field);
			return field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Valor do campo convertido para o tipo informado.
	 */
	public static <T> T getValueByField(Object object, Field field, Class<T> type) {
		return type.cast(getValueByField(object, field));
	}

	/**
	 * Valor pelo caminho ("cliente.nome"); null quando um passo intermediário é null.
	 *
	 * @throws ReflectionException se um atributo do caminho não existir
	 */
	public static Object getValueByName(Object object, String name) {
		Object value = object;
		for (String part : name.split("\\.")) {
			if (value == null) {
				return null;
			}
			value = readAttribute(value, part, true);
		}
		return value;
	}

	/**
	 * Valor pelo caminho, vazio quando o atributo não existe ou o valor é null.
	 */
	public static Optional<Object> getOptionalValueByName(Object object, String name) {
		Object value = object;
		for (String part : name.split("\\.")) {
			if (value == null) {
				return Optional.empty();
			}
			value = readAttribute(value, part, false);
		}
		return Optional.ofNullable(value);
	}

	/**
	 * Atribui o valor ao campo da instância (diretamente no campo).
	 */
	public static void setValue(Field field, Object object, Object value) {
		try {
			makeAccessible(field);
			field.set(object, value);
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * Argumento genérico {@code index} da primeira superclasse parametrizada, ignorando as subclasses
	 * de proxy do CDI. Ex.: {@code ClienteManager extends CrudManager<ClienteEntity>} dá
	 * ClienteEntity para o índice 0.
	 */
	public static <T> Class<T> getGenericClass(Class<?> clazz, int index) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type superclass = c.getGenericSuperclass();
			if (!isProxy(c) && superclass instanceof ParameterizedType) {
				return typeToClass(((ParameterizedType) superclass).getActualTypeArguments()[index]);
			}
		}
		throw new ReflectionException("Classe " + clazz.getName() + " sem tipo genérico na posição " + index);
	}

	/**
	 * Argumento genérico {@code index} do tipo declarado do campo (ex.: {@code DataDetail<ItemEntity>}).
	 */
	public static <T> Class<T> getGenericClass(Field field, int index) {
		Type type = field.getGenericType();
		if (!(type instanceof ParameterizedType)) {
			throw new ReflectionException("Campo " + field.getName() + " sem tipo genérico");
		}
		return typeToClass(((ParameterizedType) type).getActualTypeArguments()[index]);
	}

	/**
	 * Método com exatamente esses tipos de parâmetro: público (inclusive herdado) ou declarado na
	 * classe ou numa superclasse. Devolve null se não existir.
	 */
	public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
		try {
			Method method = clazz.getMethod(name, parameterTypes);
			makeAccessible(method);
			return method;
		} catch (NoSuchMethodException e) {
			for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
				try {
					Method method = c.getDeclaredMethod(name, parameterTypes);
					makeAccessible(method);
					return method;
				} catch (NoSuchMethodException ignored) {
					// continua na superclasse
				}
			}
			return null;
		}
	}

	/**
	 * Executa na instância o método de nome {@code name} cujos parâmetros aceitam os argumentos
	 * informados (pelo tipo em tempo de execução; null aceita qualquer tipo não primitivo).
	 *
	 * @throws ReflectionException se nenhum método servir
	 */
	public static Object executeMethod(Object object, String name, Object... args)
			throws InvocationTargetException, IllegalAccessException {
		Object[] arguments = args == null ? new Object[0] : args;
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name) && !method.isBridge() && accepts(method.getParameterTypes(), arguments)) {
					return executeMethod(object, method, arguments);
				}
			}
		}
		throw new ReflectionException("Método " + name + " não encontrado em " + object.getClass().getName()
				+ " para os parâmetros informados");
	}

	/**
	 * Executa o método na instância.
	 */
	public static Object executeMethod(Object object, Method method, Object... args)
			throws InvocationTargetException, IllegalAccessException {
		makeAccessible(method);
		return method.invoke(object, args);
	}

	/**
	 * Cria instância da classe. Com um só argumento: o próprio argumento quando já é do tipo, senão
	 * o construtor ou o {@code valueOf} de String sobre o seu texto (ex.: Long de "15", BigDecimal
	 * de 0.1). Nos demais casos, o construtor público que aceita os argumentos. Tipos primitivos
	 * viram o wrapper.
	 *
	 * @throws ReflectionException se a criação falhar (ex.: texto não numérico para Long)
	 */
	public static Object createInstance(Class<?> clazz, Object... args) {
		Class<?> type = wrapper(clazz);
		Object[] arguments = args == null ? new Object[0] : args;
		try {
			if (arguments.length == 1 && arguments[0] != null) {
				if (type.isInstance(arguments[0])) {
					return arguments[0];
				}
				Object fromText = fromText(type, arguments[0].toString());
				if (fromText != null) {
					return fromText;
				}
			}
			for (Constructor<?> constructor : type.getConstructors()) {
				if (accepts(constructor.getParameterTypes(), arguments)) {
					makeAccessible(constructor, type);
					return constructor.newInstance(arguments);
				}
			}
			throw new ReflectionException("Não foi possível criar " + type.getName() + " com " + Arrays.toString(arguments));
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new ReflectionException(e);
		}
	}

	/* Instância pelo construtor de String ou pelo valueOf(String) estático; null se não houver. */
	private static Object fromText(Class<?> type, String text) throws ReflectiveOperationException {
		try {
			Constructor<?> constructor = type.getConstructor(String.class);
			makeAccessible(constructor, type);
			return constructor.newInstance(text);
		} catch (NoSuchMethodException e) {
			try {
				Method valueOf = type.getMethod("valueOf", String.class);
				makeAccessible(valueOf);
				return Modifier.isStatic(valueOf.getModifiers()) && type.isAssignableFrom(valueOf.getReturnType())
						? valueOf.invoke(null, text) : null;
			} catch (NoSuchMethodException e2) {
				return null;
			}
		}
	}

	private static Class<?> toClass(Object object) {
		return object instanceof Class ? (Class<?>) object : object.getClass();
	}

	/* Subclasse gerada (sintética ou de proxy do Weld). */
	static boolean isProxy(Class<?> clazz) {
		return clazz.isSynthetic() || clazz.getName().contains(WELD_PROXY);
	}

	private static Class<?> realClass(Class<?> clazz) {
		Class<?> c = clazz;
		while (isProxy(c) && c.getSuperclass() != null) {
			c = c.getSuperclass();
		}
		return c;
	}

	private static Field findField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(name)) {
					return field;
				}
			}
		}
		return null;
	}

	private static Method findGetter(Class<?> clazz, String name) {
		if (name.isEmpty()) {
			return null;
		}
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method getter = getMethod(clazz, "get" + suffix);
		if (getter == null) {
			getter = getMethod(clazz, "is" + suffix);
		}
		return getter;
	}

	private static Object readAttribute(Object object, String name, boolean required) {
		Method getter = findGetter(object.getClass(), name);
		Field field = getter == null ? findField(object.getClass(), name) : null;
		if (getter == null && field == null) {
			if (required) {
				throw new ReflectionException("Atributo " + name + " não encontrado em " + object.getClass().getName());
			}
			return null;
		}
		try {
			if (getter != null) {
				return getter.invoke(object);
			}
			makeAccessible(field);
			return field.get(Modifier.isStatic(field.getModifiers()) ? null : object);
		} catch (InvocationTargetException e) {
			throw new ReflectionException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new ReflectionException(e);
		}
	}

	private static void makeAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}

	private static void makeAccessible(Constructor<?> constructor, Class<?> type) {
		if (!Modifier.isPublic(type.getModifiers())) {
			constructor.setAccessible(true);
		}
	}

	private static void makeAccessible(Method method) {
		if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
			method.setAccessible(true);
		}
	}

	private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
		if (parameterTypes.length != args.length) {
			return false;
		}
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null ? parameterTypes[i].isPrimitive() : !wrapper(parameterTypes[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> wrapper(Class<?> clazz) {
		return clazz.isPrimitive() ? WRAPPERS.get(clazz) : clazz;
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> typeToClass(Type type) {
		if (type instanceof Class) {
			return (Class<T>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<T>) ((ParameterizedType) type).getRawType();
		}
		if (type instanceof TypeVariable) {
			return typeToClass(((TypeVariable<?>) type).getBounds()[0]);
		}
		if (type instanceof WildcardType) {
			return typeToClass(((WildcardType) type).getUpperBounds()[0]);
		}
		throw new ReflectionException("Tipo genérico não resolvido: " + type);
	}
}
