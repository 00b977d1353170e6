/*
 * Builds the menu entries shown for a list screen or a detail field. Each entry carries a label
 * read from the message bundle, an icon class and an action name. It also holds flags naming which
 * kind of operation it is, plus optional EL expressions and Predicate instances for showing or
 * disabling it. createMenuFromListAction reads the list action's class: its list configuration
 * annotation gates the six standard CRUD and print items, and annotations on the class and its
 * public methods add dynamic actions and downloads. createMenuFromField builds entries from the
 * detail annotations on a field. Predicate classes named in annotations are instantiated through
 * their no-argument constructor; a failure there is logged and the item is still added without
 * that predicate.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaDynamicDetailDirectAction;
import br.com.pelveria.annotation.PelveRiaDynamicDetailDownload;
import br.com.pelveria.annotation.PelveRiaDynamicDetailShowDataAction;
import br.com.pelveria.annotation.PelveRiaDynamicDirectAction;
import br.com.pelveria.annotation.PelveRiaDynamicDownload;
import br.com.pelveria.annotation.PelveRiaDynamicShowDataAction;
import br.com.pelveria.annotation.PelveRiaListActionConfiguration;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.LogUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ItemMenuArch implements Serializable {

	private String id;
	private String value;
	// Second label taken from the show-data annotation's labelButtonDontEndTask as is, without
	// passing through the bundle like the main label.
	private String valueDontSaveTask;
	// What the item triggers: a fixed name such as callInsert or exportPdf for standard items,
	// callActionDynamic for class-level show-data actions, and the annotated method's name or the
	// annotation's methodName for the others.
	private String action;
	// The EL expressions are copied verbatim from annotations; only dynamic and detail items set
	// them, so standard items leave both null.
	private String elRendered;
	private String elDisabled;
	private String headerConfirmation;
	private String messageConfirmation;
	// Built from the Predicate classes named in an annotation; stays null when the annotation
	// names an interface or the instance cannot be created.
	private Predicate evaluationRendered;
	private Predicate evaluationDisabled;
	private String icon;
	// Insert and print keep the default 0, clone through delete get -4 to -1, and dynamic items
	// copy the annotation's order. Nothing in this class sorts by it.
	private int order;
	private boolean disabled;
	// Every factory here sets rendered true and disabled false; the EL expressions and predicates
	// are stored beside these flags, not applied to them in this class.
	private boolean rendered;
	// Kind flags: each factory sets exactly one of these six or of the three dynamic flags below,
	// and isCrud and isDynamic group them.
	private boolean insert;
	private boolean clone;
	private boolean change;
	private boolean consult;
	private boolean delete;
	private boolean print;
	private boolean dynamicDownload;
	private boolean dynamicWithData;
	private boolean dynamicNoData;
	private boolean confirmation;

	// Package-private, so code outside the package gets items only through the static factories;
	// value is the label already resolved through the bundle.
	ItemMenuArch(String value) {
		this.value = value;
	}

	// Builds the items for a detail field from its repeatable detail annotations; a field with
	// none of them yields an empty list.
	public static List<ItemMenuArch> createMenuFromField(final Field field) {
		return listItemMenuFromAnnotationDataDetail(field);
	}

	// When the class has no PelveRiaListActionConfiguration, all six standard items are added. The
	// list is built as standard items, then dynamic actions, then dynamic downloads.
	public static <A extends IBaseListAction<?, ?>> List<ItemMenuArch> createMenuFromListAction(final A listaAction) {
		PelveRiaListActionConfiguration listaActionConfiguracao = listaAction.getClass().getAnnotation(PelveRiaListActionConfiguration.class);
		List<ItemMenuArch> menuActions = new ArrayList<>();
		ItemMenuArch.addMenuInsert(listaActionConfiguracao, menuActions);
		ItemMenuArch.addMenuClone(listaActionConfiguracao, menuActions);
		ItemMenuArch.addMenuChange(listaActionConfiguracao, menuActions);
		ItemMenuArch.addMenuConsult(listaActionConfiguracao, menuActions);
		ItemMenuArch.addMenuDelete(listaActionConfiguracao, menuActions);
		ItemMenuArch.addMenuPrint(listaActionConfiguracao, menuActions);
		// Class-level show-data actions come first, then public methods carrying
		// PelveRiaDynamicDirectAction.
		ItemMenuArch.addMenusDynamicAction(listaAction, menuActions);
		ItemMenuArch.addMenusDynamicDownload(listaAction, menuActions);
		return menuActions;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueDontSaveTask() {
		return valueDontSaveTask;
	}

	public void setValueDontSaveTask(String valueDontSaveTask) {
		this.valueDontSaveTask = valueDontSaveTask;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isRendered() {
		return rendered;
	}

	public void setRendered(boolean rendered) {
		this.rendered = rendered;
	}

	public boolean isInsert() {
		return insert;
	}

	public void setInsert(boolean insert) {
		this.insert = insert;
	}

	public boolean isClone() {
		return clone;
	}

	public void setClone(boolean clone) {
		this.clone = clone;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public boolean isConsult() {
		return consult;
	}

	public void setConsult(boolean consult) {
		this.consult = consult;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isPrint() {
		return print;
	}

	public void setPrint(boolean print) {
		this.print = print;
	}

	public boolean isDynamicDownload() {
		return dynamicDownload;
	}

	public void setDynamicDownload(boolean dynamicDownload) {
		this.dynamicDownload = dynamicDownload;
	}

	public boolean isDynamicWithData() {
		return dynamicWithData;
	}

	public void setDynamicWithData(boolean dynamicWithData) {
		this.dynamicWithData = dynamicWithData;
	}

	public boolean isDynamicNoData() {
		return dynamicNoData;
	}

	public void setDynamicNoData(boolean dynamicNoData) {
		this.dynamicNoData = dynamicNoData;
	}

	// Print is left out, so an item flagged only as print is not counted as a CRUD operation.
	public boolean isCrud() {
		return isInsert() || isClone() || isChange() || isConsult() || isDelete();
	}

	public String getElRendered() {
		return elRendered;
	}

	public void setElRendered(final String elRendered) {
		this.elRendered = elRendered;
	}

	public String getElDisabled() {
		return elDisabled;
	}

	public void setElDisabled(final String elDisabled) {
		this.elDisabled = elDisabled;
	}

	public Predicate getEvaluationRendered() {
		return evaluationRendered;
	}

	public void setEvaluationRendered(Predicate evaluationRendered) {
		this.evaluationRendered = evaluationRendered;
	}

	public Predicate getEvaluationDisabled() {
		return evaluationDisabled;
	}

	public void setEvaluationDisabled(Predicate evaluationDisabled) {
		this.evaluationDisabled = evaluationDisabled;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getHeaderConfirmation() {
		return headerConfirmation;
	}

	public void setHeaderConfirmation(String headerConfirmation) {
		this.headerConfirmation = headerConfirmation;
	}

	public String getMessageConfirmation() {
		return messageConfirmation;
	}

	public void setMessageConfirmation(String messageConfirmation) {
		this.messageConfirmation = messageConfirmation;
	}

	public boolean isConfirmation() {
		return confirmation;
	}

	public void setConfirmation(boolean confirmation) {
		this.confirmation = confirmation;
	}

	// Downloads are left out: an item flagged only as dynamicDownload returns false here.
	public boolean isDynamic() {
		return dynamicNoData || dynamicWithData;
	}

	private static ItemMenuArch createItem(String value, String icon, String action, Class<? extends Predicate> predicateRendered, Class<? extends Predicate> predicateDisabled, boolean rendered) {
		ItemMenuArch item = new ItemMenuArch(value);
		item.setIcon(icon);
		item.setAction(action);
		ItemMenuArch.addInstanceEvaluateRenderedDisabled(item, predicateRendered, predicateDisabled);
		item.setRendered(rendered);
		return item;
	}

	// Every standard item uses the same guard: a null annotation means allowed, otherwise the
	// matching allow flag decides whether the item is added.
	private static void addMenuInsert(PelveRiaListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
		if(anotacao != null && !anotacao.allowInsert()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.incluir"));
		item.setId(ActionCrudType.INSERT.getId());
		item.setIcon("fa fa-plus-circle");
		item.setAction("callInsert");
		item.setInsert(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	private static void addMenuClone(PelveRiaListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
		if(anotacao != null && !anotacao.allowClone()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.clonar"));
		item.setOrder(-4);
		item.setId(ActionCrudType.CLONE.getId());
		item.setIcon("fa fa-copy");
		item.setAction("callClone");
		item.setClone(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	private static void addMenuChange(PelveRiaListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
		if(anotacao != null && !anotacao.allowChange()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.alterar"));
		item.setOrder(-3);
		item.setId(ActionCrudType.CHANGE.getId());
		item.setIcon("fa fa-pencil-square-o");
		item.setAction("callChange");
		item.setChange(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	private static void addMenuConsult(PelveRiaListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
		if(anotacao != null && !anotacao.allowConsult()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.consultar"));
		item.setOrder(-2);
		item.setId(ActionCrudType.CONSULT.getId());
		item.setIcon("fa fa-search-plus");
		item.setAction("callConsult");
		item.setConsult(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	private static void addMenuDelete(PelveRiaListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
		if(anotacao != null && !anotacao.allowDelete()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.excluir"));
		item.setOrder(-1);
		item.setId(ActionCrudType.DELETE.getId());
		item.setIcon("fa fa-trash-o");
		item.setAction("callDelete");
		item.setDelete(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	private static void addMenuPrint(PelveRiaListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
		if(anotacao != null && !anotacao.allowPrint()) {
			return;
		}
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle("label.imprimir"));
		item.setId(ActionCrudType.PRINT.getId());
		item.setIcon("fa fa-print");
		item.setAction("exportPdf");
		item.setPrint(true);
		item.setDisabled(false);
		item.setRendered(true);
		menuActions.add(item);
	}

	// Show-data actions come from repeatable annotations on the runtime class, while direct
	// actions come from getMethods, so only public methods produce items, inherited ones included.
	private static <A extends IBaseListAction<?, ?>> void addMenusDynamicAction(final A listaAction, List<ItemMenuArch> menuAcoes) {
        Arrays.stream(listaAction.getClass().getAnnotationsByType(PelveRiaDynamicShowDataAction.class))
					.forEach(a -> menuAcoes.add(addMenusDynamicShowDataAction(a)));
        Arrays.stream(listaAction.getClass().getMethods())
					.filter(m -> m.getAnnotation(PelveRiaDynamicDirectAction.class) != null)
					.forEach(m -> menuAcoes.add(addMenusDynamicDirectAction(m.getAnnotation(PelveRiaDynamicDirectAction.class), m.getName())));
	}

	// All class-level show-data items share the action callActionDynamic and differ only by the
	// values copied from their annotation, such as id, label and icon.
	private static ItemMenuArch addMenusDynamicShowDataAction(final PelveRiaDynamicShowDataAction annotation) {
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(annotation.labelMenu()));
		item.setValueDontSaveTask(annotation.labelButtonDontEndTask());
		item.setOrder(annotation.order());
		item.setId(annotation.id());
		item.setIcon(annotation.icon());
		item.setAction("callActionDynamic");
		item.setDynamicWithData(true);
		item.setRendered(true);
		item.setDisabled(false);
		item.setElRendered(annotation.elRendered());
		item.setElDisabled(annotation.elDisabled());
		item.setConfirmation(annotation.confirmation());
		// Header and message are resolved through the bundle even when confirmation is false, so
		// every item carries both texts.
		item.setHeaderConfirmation(BundleUtils.messageBundle(annotation.headerConfirmation()));
		item.setMessageConfirmation(BundleUtils.messageBundle(annotation.messageConfirmation()));
		ItemMenuArch.addInstanceEvaluateRenderedDisabled(item, annotation.evaluateRendered(), annotation.evaluateDisabled());
		return item;
	}

	private static ItemMenuArch addMenusDynamicDirectAction(final PelveRiaDynamicDirectAction annotation, final String nameMethod) {
		// The label falls back to title when labelMenu is null or empty; for example, an empty
		// labelMenu with title "x.title" resolves the bundle key x.title.
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(annotation.labelMenu() != null && !annotation.labelMenu().isEmpty() ? annotation.labelMenu() : annotation.title()));
		item.setOrder(annotation.order());
		item.setId(annotation.id());
		item.setIcon(annotation.icon());
		item.setAction(nameMethod);
		item.setDynamicNoData(true);
		item.setRendered(true);
		item.setDisabled(false);
		item.setElRendered(annotation.elRendered());
		item.setElDisabled(annotation.elDisabled());
		item.setConfirmation(annotation.confirmation());
		item.setHeaderConfirmation(BundleUtils.messageBundle(annotation.headerConfirmation()));
		item.setMessageConfirmation(BundleUtils.messageBundle(annotation.messageConfirmation()));
		ItemMenuArch.addInstanceEvaluateRenderedDisabled(item, annotation.evaluateRendered(), annotation.evaluateDisabled());
		return item;
	}

	// Detail items are gathered in three passes: show-data, then direct, then download. Each uses
	// the annotation's methodName as its action, and unlike list-level actions none gets
	// confirmation texts or a second label.
	private static List<ItemMenuArch> listItemMenuFromAnnotationDataDetail(final Field f) {
		List<ItemMenuArch> listMenu = Arrays.stream(f.getAnnotationsByType(PelveRiaDynamicDetailShowDataAction.class))
				.map(a -> {
					ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(a.labelMenu()));
					item.setOrder(a.order());
					item.setId(a.id());
					item.setIcon(a.icon());
					item.setAction(a.methodName());
					item.setDynamicWithData(true);
					item.setRendered(true);
					item.setDisabled(false);
					item.setElRendered(a.elRendered());
					item.setElDisabled(a.elDisabled());
					ItemMenuArch.addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
					return item;
				}).collect(Collectors.toList());
		listMenu.addAll(Arrays.stream(f.getAnnotationsByType(PelveRiaDynamicDetailDirectAction.class))
				.map(a -> {
					ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(a.labelMenu()));
					item.setOrder(a.order());
					item.setId(a.id());
					item.setIcon(a.icon());
					item.setAction(a.methodName());
					item.setDynamicNoData(true);
					item.setRendered(true);
					item.setDisabled(false);
					item.setElRendered(a.elRendered());
					item.setElDisabled(a.elDisabled());
					ItemMenuArch.addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
					return item;
				}).collect(Collectors.toList()));
		listMenu.addAll(Arrays.stream(f.getAnnotationsByType(PelveRiaDynamicDetailDownload.class))
				.map(a -> {
					ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(a.labelMenu()));
					item.setOrder(a.order());
					item.setId(a.id());
					item.setIcon(a.icon());
					item.setAction(a.methodName());
					item.setDynamicDownload(true);
					item.setRendered(true);
					item.setDisabled(false);
					item.setElRendered(a.elRendered());
					item.setElDisabled(a.elDisabled());
					ItemMenuArch.addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
					return item;
				}).collect(Collectors.toList()));
		return listMenu;
	}

	private static <T> void addMenusDynamicDownload(final T listAction, List<ItemMenuArch> menuAcoes) {
        // Only public methods are seen, so a non-public method annotated with PelveRiaDynamicDownload
        // produces no item.
        Arrays.stream(listAction.getClass().getMethods())
				.filter(m -> m.getAnnotation(PelveRiaDynamicDownload.class) != null)
				.forEach(m -> menuAcoes.add(addMenuDynamicDownload(m)));
	}

	private static ItemMenuArch addMenuDynamicDownload(final Method m) {
		PelveRiaDynamicDownload archDynamicDownload = m.getAnnotation(PelveRiaDynamicDownload.class);
		// As with direct actions, an empty labelMenu falls back to the annotation's title.
		ItemMenuArch item = new ItemMenuArch(BundleUtils.messageBundle(archDynamicDownload.labelMenu().isEmpty() ? archDynamicDownload.title() : archDynamicDownload.labelMenu()));
		item.setOrder(archDynamicDownload.order());
		item.setId(archDynamicDownload.id());
		item.setIcon(archDynamicDownload.icon());
		item.setAction(m.getName());
		item.setDynamicDownload(true);
		item.setRendered(true);
		item.setDisabled(false);
		item.setElRendered(archDynamicDownload.elRendered());
		item.setElDisabled(archDynamicDownload.elDisabled());
		ItemMenuArch.addInstanceEvaluateRenderedDisabled(item, archDynamicDownload.evaluateRendered(), archDynamicDownload.evaluateDisabled());
		return item;
	}

	// Each predicate gets its own try block, so failing to create one does not stop the other; the
	// failure is only logged and that field stays null.
	private static void addInstanceEvaluateRenderedDisabled(ItemMenuArch itemMenuArch, final Class<? extends Predicate> evaluationRendered,
															final Class<? extends Predicate> evaluationDisabled) {
		try {
			// An interface type counts as no predicate and is skipped; a concrete class needs a
			// no-argument constructor, since getDeclaredConstructor() looks up exactly that one.
			if(!evaluationRendered.isInterface()) {
				itemMenuArch.setEvaluationRendered(evaluationRendered.getDeclaredConstructor().newInstance());
			}
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
		try {
			if(!evaluationDisabled.isInterface()) {
				itemMenuArch.setEvaluationDisabled(evaluationDisabled.getDeclaredConstructor().newInstance());
			}
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
	}
}
