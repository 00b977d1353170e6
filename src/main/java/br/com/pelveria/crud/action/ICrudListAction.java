package br.com.pelveria.crud.action;

import br.com.pelveria.crud.facade.ICrudFacade;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.model.IIdentity;

import org.primefaces.model.StreamedContent;

public interface ICrudListAction<E extends ICrudEntity, F extends ICrudFacade<E>> extends IBaseListAction<E, F> {

	String getPageData();

	@Override
	StreamedContent exportPdf();

	@Override
	StreamedContent exportExcel();

	void callInsert();

	/**
	 * The processBefore hooks are empty by default, so implementers override only the ones they
	 * need.
	 */
	default void processaBeforeCallClone(){

	}
	/**
	 * Each call action comes in two overloads, one by numeric id and one by IIdentity.
	 */
	void callClone(Long id);

	default void processBeforeCallChange(){

	}
	void callClone(IIdentity identity);

	void callChange(Long id);
	default void processBeforeCallConsult(){

	}
	void callChange(IIdentity identity);

	void callConsult(Long id);
	default void processBeforeCallDelete(){

	}

	void callConsult(IIdentity identity);

	void callDelete(Long id);
	default void processBeforeCallDeleteLogic(){

	}

	default void processBeforeCallDynamic(){

	}
	void callDelete(IIdentity identity);

	void callActionDynamic(Long id, String idDynamic);

	void callActionDynamic(IIdentity identity, String idDynamic);

	/**
	 * The labelMenu overloads carry the menu label, matching the labelMenuDynamic parameter of
	 * processMethodDynamic.
	 */
	void callActionDynamic(Long id, String idDynamic, String labelMenu);

	void callActionDynamic(IIdentity identity, String idDynamic, String labelMenu);

	void processMethodDynamic(String metodo, String idDynamic, IIdentity rowTable, String labelMenuDynamic);

	void processMethodDynamic(String metodo, String idDynamic, IIdentity rowTable, String labelMenuDynamic, boolean exibirMensagemSucesso);

	String getWidgetVar();

	/**
	 * Retorna se a entidade tem a exclusao logica definida
	 *
	 * @return verdadeiro se a exclusão lógica estiver definida
	 */
	boolean isExclusionLogic();

	/**
	 * Retorna o Id da dynamicTaskAction da lista de componentes dinâmico
	 *
	 * @return Id da ação dinâmica
	 */
	String getIdDynamicAction();

	/**
	 * Returns the total for one column as a String.
	 */
	String totalizer(IColumnList columnList);

	boolean isExistColumnsTotalizer();

}
