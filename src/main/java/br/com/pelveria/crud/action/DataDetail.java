package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaDynamicDetailShowDataAction;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Detail rows of a master on the data screen. The data action holds one per detail collection in a
 * field (annotated with the PelveRiaDynamicDetail* actions of its rows) and points it at the
 * master's collection with {@link #setDataModel(List)} once the master is loaded.
 * <p>
 * One row at a time is edited: {@link #insert()}, {@link #change(IBaseEntity)},
 * {@link #delete(IBaseEntity)}, {@link #consult(IBaseEntity)} or a dynamic action open it, and
 * {@link #save()} or {@link #cancel()} close it. Until then the action is not CONSULT, which
 * blocks the save of the master (CrudDataAction.validDataDetailDontSave). A changed row is edited
 * in place; an inserted row joins the rows and a deleted one leaves them only on {@link #save()}.
 *
 * @param <E> Entidade do detalhe
 */
public class DataDetail<E extends IBaseEntity> implements Serializable {

	private Class<E> classEntity;

	private IAcessMenu acessMenu;

	private List<IColumnList> listColumnDataTable = new ArrayList<>();

	private List<E> dataModel = new ArrayList<>();

	private E entity;

	private ActionCrudType action = ActionCrudType.CONSULT;

	private PelveRiaDynamicDetailShowDataAction annotationDynamic;

	/**
	 * Builds the row menu from the detail annotations of the field that holds this detail, and
	 * takes the row class from the field's type argument (or from this class's own, for a subclass
	 * such as CommunicationDataDetail).
	 */
	public void createMenu(Field field) {
		acessMenu = new AcessMenu<>(field);
		classEntity = field.getGenericType() instanceof ParameterizedType ? ReflectionUtils.getGenericClass(field, 0)
				: ReflectionUtils.getGenericClass(getClass(), 0);
	}

	public Class<E> getClassEntity() {
		return classEntity;
	}

	public IAcessMenu getAcessMenu() {
		return acessMenu;
	}

	/**
	 * Row actions of the detail, sorted by order.
	 */
	public List<ItemMenuArch> getMenuActions() {
		return acessMenu.getMenuActions().stream().sorted(Comparator.comparing(ItemMenuArch::getOrder))
				.collect(Collectors.toList());
	}

	/**
	 * Visible columns only.
	 */
	public List<IColumnList> getListColumnDataTable() {
		return listColumnDataTable.stream().filter(IColumnList::isVisible).collect(Collectors.toList());
	}

	public void setListColumnDataTable(List<IColumnList> listColumnDataTable) {
		this.listColumnDataTable = listColumnDataTable;
	}

	public List<E> getDataModel() {
		return dataModel;
	}

	/**
	 * The rows: usually the master's own collection, so that inserts and deletes reach it and the
	 * master's cascade persists them.
	 */
	public void setDataModel(List<E> dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * Drops the rows and any row being edited; called when the data screen enters a state.
	 */
	public void clearDataModel() {
		dataModel = new ArrayList<>();
		close();
	}

	/**
	 * The row being edited, null when none is.
	 */
	public E getEntity() {
		return entity;
	}

	public ActionCrudType getAction() {
		return action;
	}

	/**
	 * The annotation of the last dynamic action opened; it stays after the row is closed, since
	 * the data action reads it once the row's method has run.
	 */
	public PelveRiaDynamicDetailShowDataAction getAnnotationDynamic() {
		return annotationDynamic;
	}

	@SuppressWarnings("unchecked")
	public void insert() {
		open((E) ReflectionUtils.createInstance(classEntity), ActionCrudType.INSERT);
	}

	public void change(E row) {
		open(row, ActionCrudType.CHANGE);
	}

	public void consult(E row) {
		open(row, ActionCrudType.CONSULT);
	}

	public void delete(E row) {
		open(row, ActionCrudType.DELETE);
	}

	/**
	 * Opens the row for the dynamic show-data action of the detail; its method runs through
	 * CrudDataAction.callMethodDynamic(DataDetail).
	 */
	public void dynamic(E row, PelveRiaDynamicDetailShowDataAction annotationDynamic) {
		open(row, ActionCrudType.DYNAMIC);
		this.annotationDynamic = annotationDynamic;
	}

	/**
	 * Applies the open row to the rows (insert adds it, delete removes it) and closes it.
	 */
	public void save() {
		if (ActionCrudType.INSERT.equals(action)) {
			dataModel.add(entity);
		} else if (ActionCrudType.DELETE.equals(action)) {
			// By identity: entities without an id are never equal, even to themselves.
			dataModel.removeIf(row -> row == entity);
		}
		close();
	}

	/**
	 * Closes the open row without touching the rows.
	 */
	public void cancel() {
		close();
	}

	private void open(E row, ActionCrudType actionRow) {
		entity = row;
		action = actionRow;
	}

	private void close() {
		open(null, ActionCrudType.CONSULT);
	}
}
