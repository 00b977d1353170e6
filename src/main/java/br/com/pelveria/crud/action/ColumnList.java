/*
 * Holds one data table column's title, field, type, style, width, position and sort and visibility
 * flags. Each setter-style method returns this, so a column is built by chaining calls after the
 * constructor.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.util.type.FieldType;

public class ColumnList implements IColumnList {

	private String title, field, subQuery, style;

	private int position;

	/**
	 * Defaults to false, so a column is unsortable until order() is called.
	 */
	private boolean order;

	/**
	 * An Integer, so width can stay null when never set, unlike position, which defaults to 0.
	 */
	private Integer width;

	private FieldType type;

	/**
	 * Defaults to false, so a column built with the constructor alone is hidden until visible() is
	 * called.
	 */
	private boolean visible;

	public ColumnList(String title, String field, FieldType type) {
		this.title = title;
		this.field = field;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public ColumnList title(String title) {
		this.title = title;
		return this;
	}

	public String getField() {
		return field;
	}

	public ColumnList field(String field) {
		this.field = field;
		return this;
	}

	public String getSubQuery() {
		return subQuery;
	}

	public ColumnList subQuery(String subQuery) {
		this.subQuery = subQuery;
		return this;
	}

	public String getStyle() {
		return style;
	}

	public ColumnList style(String style) {
		this.style = style;
		return this;
	}

	public FieldType getType() {
		return type;
	}

	public ColumnList type(FieldType type) {
		this.type = type;
		return this;
	}

	public int getPosition() {
		return position;
	}

	public ColumnList position(int position) {
		this.position = position;
		return this;
	}

	public boolean isOrder() {
		return order;
	}

	public ColumnList order() {
		order = true;
		return this;
	}

	public ColumnList noOrder() {
		order = false;
		return this;
	}

	/**
	 * Only a BOOLEAN type renders as a checkbox; a null type gives false.
	 */
	public boolean isCheckbox() {
		return type == FieldType.BOOLEAN;
	}

	public boolean isNumber() {
		// Needs a non-null type, since it calls isNumber on it directly.
		return type.isNumber();
	}

	public Integer getWidth() {
		return width;
	}

	public ColumnList width(Integer width) {
		this.width = width;
		return this;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public IColumnList hide() {
		this.visible = false;
		return this;
	}

	@Override
	public IColumnList visible() {
		this.visible = true;
		return this;
	}

}
