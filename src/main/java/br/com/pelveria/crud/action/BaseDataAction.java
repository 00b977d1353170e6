/*
 * Base for CRUD screen actions bound to an entity E and its injected facade F. After injection,
 * init resolves the workflow task, first from the transfer data and otherwise from the taskId
 * request parameter. It then builds the menu of each DataDetail field, fills its column list and
 * sets the four master and detail flags to true. Menu items call methods of this action by name
 * through reflection. Optional predicates decide, row by row, whether an item is rendered or
 * disabled.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.bpm.util.BpmUtils;
import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.TaskBean;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.primefaces.model.StreamedContent;

public abstract class BaseDataAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends BaseAction
		implements IBaseDataAction<F> {

	@Inject
	private F facade;
	
	/**
	 * Flag to mixer, consult (true) and insert (false). Default true
	 */
	private boolean blockedMaster;
	
	/**
	 * Flag to mixer, consult (true) and insert (false). Default true
	 */
	private boolean blockedDetail;
	
	/**
	 * Flag utilize visible elements to collection master
	 */
	private boolean visibleMaster;
	
	/**
	 * Flag utilize visible elements to collection detail
	 */
	private boolean visibleDetail;
	
	/**
	 * List selecteds DataTable while utilize multiple registers
	 */
	private List<E> listaSelecionados = new ArrayList<E>();
	
	@PostConstruct
	private void init() {		
		// The transfer data for this entity class wins, and the request parameter is read only
		// when it gives no task id.
		String taskId = new TransferListToData<>(classEntity()).getIdTask();
		if (taskId == null) {
			taskId = JsfUtils.getParameterRequest(TASK_ID);
		}
		// setTask always receives a non-null Optional here, so isStartedWorkFlow can be called
		// once init has run.
		setTask(taskId == null ? Optional.empty() : Optional.of(BpmUtils.getTaskBpm(taskId)));
		
		// Menus are created before loadColumnDataTable runs, because that step reads each
		// DataDetail's entity class.
		Arrays.stream(ReflectionUtils.getArrayFields(getClass(), true, true))
		      .filter(field -> DataDetail.class.isAssignableFrom(field.getType()))
              .forEach(field -> ((DataDetail<?>)ReflectionUtils.getValueByField(this, field)).createMenu(field));              		    
		
		loadColumnDataTable();			
		// The four flags are set only after the columns are loaded, and all of them start as true.
		blockedMaster = true;
		blockedDetail = true;
		visibleMaster = true;
		visibleDetail = true;		
	}	
	
	@Override
	public F getFacade() {
		return facade;
	}
	
	/**
	 * Flag to consult (true) or insert (false)
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isBlockedMaster() {
		return blockedMaster;
	}

	@Override
	public void setBlockedMaster(boolean blockedMaster) {
		this.blockedMaster = blockedMaster;
	}

	/**
	 * Showing status the collection detail
	 * 
	 * @return Ture, False
	 */
	@Override
	public boolean isBlockedDetail() {
		return blockedDetail;
	}

	@Override
	public void setBlockedDetail(boolean blockedDetail) {
		this.blockedDetail = blockedDetail;
	}

	@Override
	public boolean isVisibleMaster() {
		return visibleMaster;
	}

	@Override
	public boolean isVisibleDetail() {
		return visibleDetail;
	}

	public List<E> getListaSelecionados() {
		return listaSelecionados;
	}

	public void setListaSelecionados(List<E> listaSelecionados) {
		this.listaSelecionados = listaSelecionados;
	}

	@Override
	public void processaMetodoActionMenuArch(String metodo) throws InvocationTargetException, IllegalAccessException{
		// The named method is looked up on the runtime class and invoked with no arguments. An
		// exception thrown inside it arrives wrapped in InvocationTargetException.
		Method m = ReflectionUtils.getMethod(getClass(), metodo);
        m.invoke(this);
	}
	
	@Override
	public void processaMetodoActionMenuArch(String metodo, IBaseEntity linhaTabela) throws InvocationTargetException, IllegalAccessException{
        ProcessMethod.execute(this, metodo, linhaTabela);
	}
	
	@Override
	public boolean processRenderedEvaluation(Predicate evaluate, IBaseEntity linhaTabela) {
		// With no predicate the item is always rendered. Otherwise the row decides, for example a
		// predicate that fails for the row hides the item.
		if (evaluate == null) {
			return true;
		}
		return evaluate.test(linhaTabela);
	}
	
	@Override
	public boolean processDisabledEvaluation(Predicate evaluate, IBaseEntity rowTable) {
		// With no predicate the item is enabled, which is the opposite default from
		// processRenderedEvaluation.
		if(evaluate == null) {
			return false;
		}		
		return evaluate.test(rowTable);
	}
	
	@Override
	public StreamedContent processMethodMenuDownload(String metodo, Object linhaTabela) throws InvocationTargetException, IllegalAccessException {
		return ProcessMethod.generateStreamedContent(this, metodo, linhaTabela);		
	}
	
	@Override
	public void viewDiagram(){
		// A task is required, since get on an empty Optional throws NoSuchElementException. Call
		// this only when isStartedWorkFlow is true.
		BpmUtils.showDiagram(getTask().get().getId());
	}
	
	@Override
	public Class<E> classEntity() {
		// Asks ReflectionUtils for generic type argument 0 of the runtime class. init relies on it
		// to find the transfer data.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

	@Override
	public void completeTask() {
		// This has the same precondition as viewDiagram: a task must be present.
		BpmUtils.complete(getTask().get().getId());
	}
	
	private void loadColumnDataTable(){
		for(Field field : ReflectionUtils.getArrayFields(this, true, true)){
			// Fields declared as DataDetail or a subclass, as in init; the row class is the one that
			// createMenu took.
			if(DataDetail.class.isAssignableFrom(field.getType())){	
				DataDetail<?> dataDetail = (DataDetail<?>) ReflectionUtils.getValueByField(this, field);
				// Columns are built from the detail's entity class together with this action's
				// class.
				dataDetail.setListColumnDataTable(
					ColumnsList.create(dataDetail.getClassEntity(), getClass()));
			}
		}		
	}
}
