package br.com.pelveria.crud.action;

import br.com.pelveria.model.IBaseEntity;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

import org.primefaces.model.StreamedContent;

/**
 * Data screen of one entity through its facade F: the master and detail locks, the menu actions of
 * the detail rows and the BPM task of the screen.
 */
public interface IBaseDataAction<F> extends IBaseAction {

	F getFacade();

	boolean isBlockedMaster();

	void setBlockedMaster(boolean blockedMaster);

	boolean isBlockedDetail();

	void setBlockedDetail(boolean blockedDetail);

	boolean isVisibleMaster();

	boolean isVisibleDetail();

	void processaMetodoActionMenuArch(String metodo) throws InvocationTargetException, IllegalAccessException;

	void processaMetodoActionMenuArch(String metodo, IBaseEntity linhaTabela)
			throws InvocationTargetException, IllegalAccessException;

	/**
	 * A null predicate means rendered.
	 */
	boolean processRenderedEvaluation(Predicate evaluate, IBaseEntity linhaTabela);

	/**
	 * A null predicate means enabled.
	 */
	boolean processDisabledEvaluation(Predicate evaluate, IBaseEntity rowTable);

	StreamedContent processMethodMenuDownload(String metodo, Object linhaTabela)
			throws InvocationTargetException, IllegalAccessException;

	void viewDiagram();

	Class<?> classEntity();

	void completeTask();
}
