/*
 * Binds CrudFacade to CategoryEntity and CategoryManager, adding nothing.
 */
package br.com.pelveria.app;

import br.com.pelveria.crud.facade.CrudFacade;

public class CategoryFacade extends CrudFacade<CategoryEntity, CategoryManager> {
}
