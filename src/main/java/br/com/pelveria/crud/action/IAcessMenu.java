/*
 * Declares the menu operations a list or detail screen offers: getMenuActions supplies the
 * ItemMenuArch items, which callers switch by id string, by ActionCrudType, or all together
 * through the All variants.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.model.type.ActionCrudType;

import java.io.Serializable;
import java.util.List;

/**
 * Menu items of a list screen or of a detail, with their enable, disable, show and hide switches.
 */
public interface IAcessMenu extends Serializable {

	List<ItemMenuArch> getMenuActions();

	void enableItemMenuActionDynamic(String id);

	void enableItemMenuAction(String id);

	void enableItemMenuAction(ActionCrudType actionCrudType);

	void showItemMenuActionDynamic(String id);

	void showItemMenuAction(String id);

	void showItemMenuAction(ActionCrudType actionCrudType);

	void disableAllItemMenuActionDynamic();

	void disableAllItemMenuActionPattern();

	void disableAllItemMenuAction();

	void enableAllItemMenuAction();

	void hideAllItemMenuActionDynamic();

	void hideAllItemMenuActionPattern();

	void hideAllItemMenuAction();

	void showAllItemMenuAction();

	/**
	 * Boolean queries for just the insert and print items, read alongside the id and
	 * ActionCrudType switches above.
	 */
	boolean isDisabledInsert();

	boolean isDisabledPrint();

	boolean isVisibleInsert();

	boolean isVisiblePrint();
}
