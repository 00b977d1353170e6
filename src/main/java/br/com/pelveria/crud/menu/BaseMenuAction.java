/*
 * Builds the menu tree once after construction through the subclass's createMenu, renders it as
 * HTML list markup and serves menu clicks. The executeEL and redirectURL overrides read their
 * request parameter and act only when the value matches an action of the right kind somewhere in
 * the tree. getMenuXhtml walks the tree recursively. Each leaf's onclick calls saveMenuParent and
 * then redirectURL or executeEL with its action. A parent item gets the active class when the
 * hierarchy stored in the session contains that item's top-level name.
 */
package br.com.pelveria.crud.menu;

import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.JsfUtils;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;

public abstract class BaseMenuAction implements IBaseMenuAction, Serializable {

    /**
     * The list is not serialized. If the bean is restored without init running again, the list is
     * null, containsAction returns false and the menu renders empty.
     */
    private transient List<IMenu> menu;

    public abstract List<IMenu> createMenu();

    @PostConstruct
    public void init() {
        menu = createMenu();
    }

    @Override
    public void executeEL() {
        final String expression = JsfUtils.getParameterRequest("expressionLanguageMenu");
        if (containsAction(menu, expression, false)) {
            JsfUtils.resolveExpressionLanguage(expression);
        }
    }

    @Override
    public void redirectURL() {
        final String url = JsfUtils.getParameterRequest("urlMenu");
        if (containsAction(menu, url, true)) {
            JsfUtils.redirect(url);
        }
    }

    /**
     * Depth-first search in which an item must match both the action text and the url flag, so a
     * URL action never satisfies an EL request and an EL action never satisfies a URL request.
     */
    private static boolean containsAction(final List<IMenu> listaMenu, final String action, final boolean url) {
        if (listaMenu == null || action == null) {
            return false;
        }
        for (final IMenu item : listaMenu) {
            if (item.isUrl() == url && action.equals(item.getAction())) {
                return true;
            }
            if (containsAction(item.getSubMenu(), action, url)) {
                return true;
            }
        }
        return false;
    }

    public String getMenuXhtml() {
        final StringBuilder sbMenu = new StringBuilder();
        montaMenu(menu, sbMenu, 0, "menu_", "");
        return sbMenu.toString();
    }

    private void montaMenu(final List<IMenu> listaMenu, final StringBuilder sbMenu, final int index,
                           final String nomeVariavel, final String hierarchyName) {
        String archMenuParent = JsfUtils.getAttributeSession(String.class, "archMenuParent");
        archMenuParent = archMenuParent == null ? "" : archMenuParent;
        if (listaMenu == null) {
            return;
        }
        for (int i = 0; i < listaMenu.size(); i++) {
            final IMenu menu = listaMenu.get(i);
            final String hierarchyNameMenu = hierarchyName + (hierarchyName.isEmpty() ? "" : "->") + menu.getName();
            String nomeMenu = menu.getName();
            final String[] split = hierarchyNameMenu.split("->");
            // Example: the path "A->B->C" has three parts, so alinharTextoDireita is called with
            // width (3-2)*3 = 3 and fill "&nbsp" before the name. Paths of one or two levels get
            // no prefix.
            if (split != null && split.length > 2) {
                nomeMenu = CaracterUtils.alinharTextoDireita("", (split.length - 2) * 3, "&nbsp") + nomeMenu;
            }
            // getSubMenu must return a list here, empty for leaves, because unlike containsAction
            // this line has no null check.
            if (menu.getSubMenu().isEmpty()) {
                sbMenu.append("\t<li id=\"" + menu.getId() + "\">");
                // The hierarchy path is sent first so the session holds it, and the next render
                // uses it to mark the open parent.
                sbMenu.append("\t\t<a onclick=\"saveMenuParent([{name:'nameMenu', value:'" + hierarchyNameMenu + "'}]); ");
                if (menu.getAction() != null) {
                    if (menu.isUrl()) {
                        sbMenu.append("redirectURL([{name:'urlMenu', value:'" + menu.getAction() + "'}]); ");
                    }
                    if (!menu.isUrl()) {
                        sbMenu.append("executeEL([{name:'expressionLanguageMenu', value:'" + menu.getAction() + "'}]); ");
                    }
                    sbMenu.append("showMessageProcess(true);");
                }
                sbMenu.append("\">");
                sbMenu.append("\t\t\t<span class=\"nav-label\">" + nomeMenu + "</span> ");
                sbMenu.append("\t\t</a> ");
            } else {
                sbMenu.append("<li id=\"" + menu.getId() + "\" class=\"" //parent
                        + (archMenuParent.contains(parentHierarchy(menu, hierarchyNameMenu)) ? "active" : "") + "\"> ");
                sbMenu.append("\t\t<a href=\"#\"> ");
                sbMenu.append("\t\t\t<span class=\"nav-label\">" + nomeMenu + "</span> ");
                sbMenu.append("\t\t\t<span class=\"fa arrow\"> </span> ");
                sbMenu.append("\t\t</a> ");

                sbMenu.append("\t\t<ul class=\"nav nav-second-level\" onclick=\"\"> ");

                montaMenu(menu.getSubMenu(), sbMenu, index, nomeVariavel + index, hierarchyNameMenu);

                sbMenu.append("\t\t</ul> ");
            }
            sbMenu.append("\t</li> ");
        }
    }

    /**
     * Returns the text before the first "->", or the menu name when the path has no arrow.
     */
    public String parentHierarchy(final IMenu menu, final String hierarchyNameMenu) {
        String nomePai = menu.getName();
        if (hierarchyNameMenu.indexOf("->") >= 0) {
            nomePai = hierarchyNameMenu.substring(0, hierarchyNameMenu.indexOf("->"));
        }
        return nomePai;
    }
}
