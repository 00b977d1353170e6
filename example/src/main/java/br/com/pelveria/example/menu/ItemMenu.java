/*
 * Menu entry with final fields, built only through three factories. url sets isUrl to true; el
 * keeps the expression as the action with isUrl false; group has a null action and holds the
 * children. Every factory passes a new ArrayList, so getSubMenu is never null. group copies the
 * varargs array, so later changes to that array do not reach the menu.
 */
package br.com.pelveria.example.menu;

import br.com.pelveria.crud.menu.IMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Item do menu da aplicacao: um endereco, uma expressao EL ou um grupo de itens.
 */
public class ItemMenu implements IMenu {

	private final String id;
	private final String name;
	private final String action;
	private final boolean url;
	private final List<IMenu> subMenu;

	private ItemMenu(String id, String name, String action, boolean url, List<IMenu> subMenu) {
		this.id = id;
		this.name = name;
		this.action = action;
		this.url = url;
		this.subMenu = subMenu;
	}

	public static ItemMenu url(String id, String name, String url) {
		return new ItemMenu(id, name, url, true, new ArrayList<>());
	}

	public static ItemMenu el(String id, String name, String expression) {
		return new ItemMenu(id, name, expression, false, new ArrayList<>());
	}

	public static ItemMenu group(String id, String name, IMenu... items) {
		return new ItemMenu(id, name, null, false, new ArrayList<>(Arrays.asList(items)));
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public boolean isUrl() {
		return url;
	}

	@Override
	public List<IMenu> getSubMenu() {
		return subMenu;
	}

}
