package br.com.pelveria.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

/**
 * Textos por chave: primeiro o bundle da aplicação, depois o bundle da biblioteca
 * ({@value #LIBRARY_BUNDLE}); uma chave que não existe em nenhum volta como ela mesma.
 * <p>
 * O bundle da aplicação é o {@code <message-bundle>} do seu faces-config.xml (JSF não lista os
 * {@code <resource-bundle>}), por isso a aplicação declara ali os seus labels. Sem FacesContext
 * (testes, threads assíncronas) vale só o bundle da biblioteca. O idioma é o da view, ou pt_BR.
 */
public final class BundleUtils {

	/** Nome base do bundle da biblioteca. */
	public static final String LIBRARY_BUNDLE = "br.com.pelveria.crud.messages";

	private static final Locale DEFAULT_LOCALE = new Locale("pt", "BR");

	private BundleUtils() {
	}

	/**
	 * Texto da chave, sem formatação de parâmetros.
	 */
	public static String messageBundle(String key) {
		String text = find(key);
		return text == null ? key : text;
	}

	/**
	 * Texto da chave com os parâmetros {0}, {1}... preenchidos (MessageFormat).
	 */
	public static String messageBundle(String key, Object[] args) {
		String text = find(key);
		if (text == null) {
			return key;
		}
		return new MessageFormat(text, locale()).format(args == null ? new Object[0] : args);
	}

	/**
	 * Como {@link #messageBundle(String, Object[])}, com os parâmetros em varargs.
	 */
	public static String messageBundleParams(String key, Object... args) {
		return messageBundle(key, args);
	}

	/* Texto da chave no bundle da aplicação ou no da biblioteca; null se não existir. */
	static String find(String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		Locale locale = locale();
		FacesContext context = facesContext();
		if (context != null && context.getApplication().getMessageBundle() != null) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			String text = lookup(context.getApplication().getMessageBundle(), key, locale,
					loader != null ? loader : BundleUtils.class.getClassLoader());
			if (text != null) {
				return text;
			}
		}
		return lookup(LIBRARY_BUNDLE, key, locale, BundleUtils.class.getClassLoader());
	}

	private static String lookup(String baseName, String key, Locale locale, ClassLoader loader) {
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale, loader);
			return bundle.containsKey(key) ? bundle.getString(key) : null;
		} catch (MissingResourceException e) {
			return null;
		}
	}

	private static Locale locale() {
		FacesContext context = facesContext();
		if (context != null && context.getViewRoot() != null && context.getViewRoot().getLocale() != null) {
			return context.getViewRoot().getLocale();
		}
		return DEFAULT_LOCALE;
	}

	/* FacesContext da thread; null fora de uma requisição JSF ou sem implementação JSF (testes). */
	private static FacesContext facesContext() {
		try {
			return FacesContext.getCurrentInstance();
		} catch (LinkageError e) {
			return null;
		}
	}
}
