/*
 * Holds the menu items of a screen and switches their disabled and rendered flags, either all at
 * once, by group or by id. The item list is built once in a constructor, from a list action or
 * from a field, and is never replaced afterwards. String-id lookups in enableItemMenuAction and
 * showItemMenuActionDynamic ignore case. showItemMenuAction and the ActionCrudType overloads match
 * case-sensitively. All lookups skip items whose id is null. The query methods report whether any
 * insert or print item is disabled or rendered.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.model.type.ActionCrudType;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class AcessMenu<A extends IBaseListAction<?, ?>> implements IAcessMenu {

	private List<ItemMenuArch> menuActions;
	
	/**
	 * Cria o menu a partir da action de listagem
	 * @param action
	 */
	public AcessMenu(A action) {
		menuActions = ItemMenuArch.createMenuFromListAction(action);
	}
	
	public AcessMenu(Field field) {
		menuActions = ItemMenuArch.createMenuFromField(field);
	}
	
	@Override
	public List<ItemMenuArch> getMenuActions() {
		// Callers get a read-only view, so they can't add or remove items, but they can still
		// change each item's flags.
		return Collections.unmodifiableList(menuActions);
	}
	
	@Override
	public void enableItemMenuActionDynamic(String id) {
		// The dynamic variant only delegates, so it matches any item by id, not just dynamic ones.
		enableItemMenuAction(id);
	}

	@Override
	public void enableItemMenuAction(String id) {		
         // The id argument must not be null because it is lower-cased. For example, "Edit" matches
         // an item with id "EDIT".
         menuActions.stream().filter(menu -> menu.getId() != null && 
        		              menu.getId().toLowerCase().equals(id.toLowerCase()))
    					.forEach(menu -> menu.setDisabled(false));
	}

	@Override
	public void showItemMenuActionDynamic(String id) {
		 menuActions.stream().filter(menu -> menu.getId() != null && 
        		              menu.getId().toLowerCase().equals(id.toLowerCase()))
    					.forEach(menu -> menu.setRendered(true));
	}
	
	@Override
	public void disableAllItemMenuActionDynamic() {
		// Only items that report isDynamic are disabled. The others keep their state.
		menuActions.stream().filter(ItemMenuArch::isDynamic)
		      .forEach(menu -> menu.setDisabled(true));
	}
	
	@Override
	public void disableAllItemMenuActionPattern() {
		 menuActions.stream().filter(ItemMenuArch::isCrud)
		               .forEach(menu -> menu.setDisabled(true));
	}
	
	@Override
	public void disableAllItemMenuAction() {
		menuActions.stream().forEach(menu -> menu.setDisabled(true));
	}

	@Override
	public void enableAllItemMenuAction() {
		menuActions.stream().forEach(menu -> menu.setDisabled(false));
	}

	@Override
	public void hideAllItemMenuActionDynamic() {
		 menuActions.stream().filter(ItemMenuArch::isDynamic)
		               .forEach(menu -> menu.setRendered(false));
	}
	
	@Override
	public void hideAllItemMenuActionPattern() {
		// Hidden items are chosen by the four flags (change, clone, consult, delete), not by
		// isCrud as in disableAllItemMenuActionPattern.
		menuActions.stream().filter(menu -> menu.isChange() || menu.isClone() || 
											menu.isConsult() || menu.isDelete())
		               .forEach(menu -> menu.setRendered(false));
	}
	
	@Override
	public void hideAllItemMenuAction() {
		menuActions.stream().forEach(menu -> menu.setRendered(false));			
	}
	
	@Override
	public void showAllItemMenuAction() {
		menuActions.stream().forEach(menu -> menu.setRendered(true));		
		
	}

	@Override
	public boolean isDisabledInsert() {
		// This is true if at least one insert item is disabled. It is false when the menu has no
		// insert item at all.
		return menuActions.stream().filter(ItemMenuArch::isInsert)
				                    .anyMatch(ItemMenuArch::isDisabled);
	}

	@Override
	public boolean isDisabledPrint() {
		return menuActions.stream().filter(ItemMenuArch::isPrint)
                				    .anyMatch(ItemMenuArch::isDisabled);
	}


	@Override
	public boolean isVisibleInsert() {		
		// This is true if at least one insert item is rendered, so a menu with no insert item
		// reports it as not visible.
		return menuActions.stream().filter(ItemMenuArch::isInsert)
                					.anyMatch(ItemMenuArch::isRendered);
	}
	
	@Override
	public boolean isVisiblePrint() {
		return menuActions.stream().filter(ItemMenuArch::isPrint)
				                    .anyMatch(ItemMenuArch::isRendered);
	}

	@Override
	public void enableItemMenuAction(ActionCrudType actionCrudType) {
		// This is an exact, case-sensitive comparison against the type's id.
		menuActions.stream().filter(menu -> menu.getId() != null &&
				                  menu.getId().equals(actionCrudType.getId()))
	                .forEach(menu -> menu.setDisabled(false));
	}

	@Override
	public void showItemMenuAction(String id) {		
		// Unlike showItemMenuActionDynamic, the match here is case-sensitive.
		menuActions.stream().filter(menu -> menu.getId() != null &&
				                  menu.getId().equals(id))
        					.forEach(menu -> menu.setRendered(true));
	}

	@Override
	public void showItemMenuAction(ActionCrudType actionCrudType) {		
		menuActions.stream().filter(menu -> menu.getId() != null &&
				                  menu.getId().equals(actionCrudType.getId()))
					    .forEach(menu -> menu.setRendered(true));
	}
	
}
