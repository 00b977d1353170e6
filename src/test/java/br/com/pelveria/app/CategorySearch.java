/*
 * Binds Search to CategoryEntity; no members of its own.
 */
package br.com.pelveria.app;

import br.com.pelveria.crud.search.Search;

public class CategorySearch extends Search<CategoryEntity> {
}
