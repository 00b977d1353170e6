/*
 * Declares CategoryEntity as the type argument getGenericClass reads at index 0.
 */
package br.com.pelveria.app;

import br.com.pelveria.crud.manager.CrudManager;

public class CategoryManager extends CrudManager<CategoryEntity> {
}
