package br.com.pelveria.crud.action;

import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.LogUtils;

import java.util.function.Predicate;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.inject.Named;

import org.primefaces.component.commandlink.CommandLink;

/**
 * Builds the PrimeFaces CommandLink of a dynamic show-data action on the data screen. The link calls
 * {@code callMethodDynamic('<method>')} on the data action through its CDI bean name, and is
 * rendered and disabled by the annotation's Predicate classes evaluated against the entity.
 */
final class GenerateCommandLink {

	private GenerateCommandLink() {
	}

	/**
	 * @param action           data action that runs the method (through its bean name)
	 * @param entity           entity handed to the rendered and disabled predicates
	 * @param id               component id
	 * @param label            bundle key of the link text
	 * @param styleClass       style class of the link
	 * @param methodName       data-action method called by callMethodDynamic
	 * @param evaluateRendered predicate class, an interface meaning always rendered
	 * @param evaluateDisabled predicate class, an interface meaning never disabled
	 */
	static CommandLink createCommandLink(IBaseDataAction<?> action, IBaseEntity entity, String id, String label,
			String styleClass, String methodName, Class<? extends Predicate> evaluateRendered,
			Class<? extends Predicate> evaluateDisabled) {
		FacesContext context = FacesContext.getCurrentInstance();
		MethodExpression methodExpression = context.getApplication().getExpressionFactory().createMethodExpression(
				context.getELContext(), "#{" + beanName(action.getClass()) + ".callMethodDynamic('" + methodName + "')}",
				Void.class, new Class<?>[0]);

		CommandLink commandLink = new CommandLink();
		commandLink.setId(id);
		commandLink.setValue(BundleUtils.messageBundle(label));
		commandLink.setStyleClass(styleClass);
		commandLink.setActionExpression(methodExpression);
		// The whole form is sent and redrawn, so the entity's edits reach the method and its
		// messages show.
		commandLink.setProcess("@form");
		commandLink.setUpdate("@form");
		commandLink.setRendered(action.processRenderedEvaluation(newPredicate(evaluateRendered), entity));
		commandLink.setDisabled(action.processDisabledEvaluation(newPredicate(evaluateDisabled), entity));
		return commandLink;
	}

	/**
	 * The @Named value, or else the CDI default name: the simple class name with its first letter in
	 * lower case. A Weld subclass (its name holds "$$") is skipped for the bean class it extends.
	 */
	private static String beanName(Class<?> clazz) {
		while (clazz.getName().contains("$$")) {
			clazz = clazz.getSuperclass();
		}
		Named named = clazz.getAnnotation(Named.class);
		if (named != null && !named.value().isEmpty()) {
			return named.value();
		}
		return CaracterUtils.firstCaracterLowerCase(clazz.getSimpleName());
	}

	/**
	 * Null for an interface (no evaluator) or when the class cannot be built; the failure is logged,
	 * as for the menu items.
	 */
	private static Predicate newPredicate(Class<? extends Predicate> evaluate) {
		if (evaluate == null || evaluate.isInterface()) {
			return null;
		}
		try {
			return evaluate.getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}
}
