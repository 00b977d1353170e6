package br.com.pelveria.crud.menu;

import java.util.List;

/**
 * One item of the application menu that {@link BaseMenuAction} renders: a leaf runs its action, a
 * parent holds its sub-menu.
 */
public interface IMenu {

    String getId();

    String getName();

    /**
     * A URL when {@link #isUrl()} is true, otherwise an EL expression (e.g. {@code #{bean.method()}})
     * that executeEL resolves.
     */
    String getAction();

    boolean isUrl();

    /**
     * Empty, never null, for a leaf.
     */
    List<IMenu> getSubMenu();
}
