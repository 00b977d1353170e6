package br.com.pelveria.util;

import br.com.pelveria.exception.BaseException;
import br.com.pelveria.util.type.FieldType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.PropertyNotFoundException;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.primefaces.PrimeFaces;

/**
 * Acesso ao contexto JSF da requisição corrente (FacesContext) e ao request, response e sessão do
 * servlet.
 */
public final class JsfUtils {

	private JsfUtils() {
	}

	/**
	 * Parâmetro da requisição; null se ausente.
	 */
	public static String getParameterRequest(String name) {
		return externalContext().getRequestParameterMap().get(name);
	}

	/**
	 * Request do servlet.
	 */
	public static HttpServletRequest getRequest() {
		return (HttpServletRequest) externalContext().getRequest();
	}

	/**
	 * Response do servlet.
	 */
	public static HttpServletResponse getResponse() {
		return (HttpServletResponse) externalContext().getResponse();
	}

	/**
	 * Sessão HTTP, criada se ainda não existir.
	 */
	public static HttpSession getSession() {
		return (HttpSession) externalContext().getSession(true);
	}

	/**
	 * Context path da aplicação, ex.: "/example".
	 */
	public static String getContextPath() {
		return externalContext().getRequestContextPath();
	}

	/**
	 * Redireciona o navegador para a url (relativa à página atual, ou absoluta); funciona também
	 * em requisições ajax.
	 */
	public static void redirect(String url) {
		try {
			externalContext().redirect(url);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Encaminha (forward) a requisição para o caminho e encerra a resposta JSF. O caminho pode vir
	 * com o context path na frente, que é removido.
	 */
	public static void dispatch(String path) {
		String contextPath = getContextPath();
		String target = !contextPath.isEmpty() && path.startsWith(contextPath + "/") ? path.substring(contextPath.length()) : path;
		// The dispatched request replaces the current FacesContext, so this one is kept first.
		FacesContext context = FacesContext.getCurrentInstance();
		try {
			context.getExternalContext().dispatch(target);
			context.responseComplete();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Atributo da sessão; null se ausente.
	 */
	public static Object getAttributeSession(String name) {
		return externalContext().getSessionMap().get(name);
	}

	/**
	 * Atributo da sessão convertido para o tipo.
	 */
	public static <T> T getAttributeSession(Class<T> type, String name) {
		return type.cast(getAttributeSession(name));
	}

	/**
	 * Grava o atributo na sessão.
	 */
	public static void setAttributeSession(String name, Object value) {
		externalContext().getSessionMap().put(name, value);
	}

	/**
	 * Remove o atributo da sessão.
	 */
	public static void removeAttributeSession(String name) {
		externalContext().getSessionMap().remove(name);
	}

	/**
	 * Mostra o erro como FacesMessage SEVERITY_ERROR (global): a mensagem da BaseException da
	 * cadeia de causas, senão o texto do bundle quando a mensagem é uma chave, senão a mensagem da
	 * causa mais interna. Erros que não são de negócio também vão para o log.
	 */
	public static void addMessageError(Exception exception) {
		if (businessException(exception) == null) {
			LogUtils.generate(exception);
		}
		FacesContext.getCurrentInstance().addMessage(null,
				new FacesMessage(FacesMessage.SEVERITY_ERROR, errorMessage(exception), null));
	}

	/**
	 * Parâmetro devolvido ao callback (oncomplete args) da requisição ajax do PrimeFaces.
	 */
	public static void addCallbackParam(String name, Object value) {
		PrimeFaces.current().ajax().addCallbackParam(name, value);
	}

	/**
	 * Indica se a view atual tem um componente com esse id.
	 */
	public static boolean existsComponentId(String id) {
		return findComponent(FacesContext.getCurrentInstance().getViewRoot(), id) != null;
	}

	/**
	 * Client id do componente da view atual com esse id (ex.: "form:idDataTable"); null se não
	 * existir.
	 */
	public static String findComponentClientId(String id) {
		FacesContext context = FacesContext.getCurrentInstance();
		UIComponent component = findComponent(context.getViewRoot(), id);
		return component == null ? null : component.getClientId(context);
	}

	/**
	 * Avalia a expressão "#{...}" com o ExpressionFactory da aplicação e devolve o seu valor. Uma
	 * expressão de método sem parênteses ("#{bean.acao}") é invocada sem argumentos.
	 */
	public static Object resolveExpressionLanguage(String expression) {
		if (expression == null || expression.isEmpty()) {
			return null;
		}
		FacesContext context = FacesContext.getCurrentInstance();
		ELContext elContext = context.getELContext();
		ExpressionFactory factory = context.getApplication().getExpressionFactory();
		try {
			return factory.createValueExpression(elContext, expression, Object.class).getValue(elContext);
		} catch (PropertyNotFoundException e) {
			return factory.createMethodExpression(elContext, expression, Object.class, new Class<?>[0])
					.invoke(elContext, new Object[0]);
		}
	}

	/**
	 * Valor formatado como nas colunas da lista ({@link FieldType#format(Object)}); null dá "" e,
	 * sem tipo, vale o toString.
	 */
	public static String formatColumnDataTable(FieldType type, Object value) {
		if (value == null) {
			return "";
		}
		return type == null ? value.toString() : type.format(value);
	}

	/* Texto mostrado ao usuário para o erro (também usado por JavaScriptUtils). */
	static String errorMessage(Throwable exception) {
		BaseException business = businessException(exception);
		if (business != null) {
			return BundleUtils.messageBundle(business.getMessage());
		}
		String message = exception.getMessage();
		String text = BundleUtils.find(message);
		if (text != null) {
			return text;
		}
		Throwable root = exception;
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		if (root.getMessage() != null) {
			return root.getMessage();
		}
		return message != null ? message : exception.getClass().getSimpleName();
	}

	/* A primeira BaseException (com mensagem) da cadeia de causas; null se não houver. */
	static BaseException businessException(Throwable exception) {
		for (Throwable t = exception; t != null; t = t.getCause() == t ? null : t.getCause()) {
			if (t instanceof BaseException && t.getMessage() != null) {
				return (BaseException) t;
			}
		}
		return null;
	}

	private static UIComponent findComponent(UIComponent component, String id) {
		if (component == null) {
			return null;
		}
		if (id.equals(component.getId())) {
			return component;
		}
		Iterator<UIComponent> children = component.getFacetsAndChildren();
		while (children.hasNext()) {
			UIComponent found = findComponent(children.next(), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static ExternalContext externalContext() {
		return FacesContext.getCurrentInstance().getExternalContext();
	}
}
