/*
 * Describes one DataTable column through a fluent API, where each setter returns the column so
 * calls can be chained.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.util.type.FieldType;

public interface IColumnList {

	String getTitle();

	IColumnList title(String title);

	String getField();

	IColumnList field(String field);

	String getSubQuery();

	/**
	 * Unlike the other fluent setters, this one returns the concrete ColumnList type.
	 */
	ColumnList subQuery(String subQuery);

	String getStyle();

	IColumnList style(String style);

	FieldType getType();

	IColumnList type(FieldType type);

	int getPosition();

	IColumnList position(int position);

	boolean isOrder();

	/**
	 * Ordering and visibility are toggled by paired no-argument methods instead of a boolean
	 * setter.
	 */
	IColumnList order();

	IColumnList noOrder();

	Integer getWidth();

	IColumnList width(Integer width);

	boolean isCheckbox();

	boolean isNumber();

	boolean isVisible();

	IColumnList hide();

	IColumnList visible();

}
