/*
 * Builds the columns of an entity's data table from PelveRiaColumnDataTable annotations found in
 * four places: the entity class, the entity's declared fields, the entity's package and the action
 * class. Each annotation is kept only if it targets this entity and the current tenant. It then
 * becomes a ColumnList whose alignment and width follow its type. Two annotations on the action
 * class can then narrow the list by field name. Every private constructor call refreshes the
 * static MultiTenant, which the tenant check reads.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.annotation.PelveRiaColumnDataTableShow;
import br.com.pelveria.annotation.PelveRiaListActionConfiguration;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.MultiTenant;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.enterprise.inject.spi.CDI;

/**
 * Columns for an entity's data table, built from PelveRiaColumnDataTable annotations and then
 * filtered by annotations on the action class.
 */
public class ColumnsList extends ArrayList<IColumnList> {

	/**
	 * Static and reassigned on every construction; each builder constructs its list before calling
	 * addColumnDataTable, so this is set before the tenant check reads it.
	 */
	private static MultiTenant multiTenant;

	private ColumnsList() {
		multiTenant = CDI.current().select(MultiTenant.class).get();
	}

	/**
	 * The columns appear in source order: entity class, then entity fields, then package, then
	 * action class. Duplicates are not merged. Both filters run last, so they apply to columns
	 * from every source, and a column must pass both to remain.
	 */
	public static ColumnsList create(Class<?> clazzEntity, Class<?> clazzAction) {
		ColumnsList columnsList = createColumnsFromClassEntity(clazzEntity);
		columnsList.addAll(createColumnsFromFieldsEntity(clazzEntity));
		columnsList.addAll(createColumnsFromPackage(clazzEntity.getPackage(), clazzEntity));
		columnsList.addAll(createColumnsFromAction(clazzEntity, clazzAction));
		removeColumnsNotColumnListActionConfiguration(clazzAction, columnsList);
		removeColumnsNotColumnDataTableShow(clazzAction, columnsList);
		return columnsList;
	}

	private static List<IColumnList> createColumnsFromAction(Class<?> classEntity, Class<?> classAction) {
		ColumnsList listaColunaLista = new ColumnsList();
		PelveRiaColumnDataTable[] archColumnDataTables = classAction.getAnnotationsByType(PelveRiaColumnDataTable.class);
		addColumnDataTable(classEntity, listaColunaLista, archColumnDataTables);
		return listaColunaLista;
	}

	private static ColumnsList createColumnsFromClassEntity(Class<?> clazzEntity) {
		ColumnsList listaColunaLista = new ColumnsList();
		PelveRiaColumnDataTable[] archColumnDataTables = clazzEntity.getAnnotationsByType(PelveRiaColumnDataTable.class);
		addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables);
		return listaColunaLista;
	}

	private static ColumnsList createColumnsFromPackage(Package packageSource, Class<?> clazzEntity) {
		ColumnsList listaColunaLista = new ColumnsList();
		PelveRiaColumnDataTable[] archColumnDataTables = packageSource.getAnnotationsByType(PelveRiaColumnDataTable.class);
		addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables);
		return listaColunaLista;
	}

	private static ColumnsList createColumnsFromFieldsEntity(Class<?> clazzEntity) {
		ColumnsList listaColunaLista = new ColumnsList();
		for (Field field : clazzEntity.getDeclaredFields()) {
			// Fields whose type is an IBaseEntity, and the field named versao, never become
			// columns. For the other fields, the field name is passed on so the column resolves to
			// that field rather than to the annotation's attribute.
			if (IBaseEntity.class.isAssignableFrom(field.getType()) || field.getName().equals("versao")) {
				continue;
			}
			PelveRiaColumnDataTable[] colunasDataTable = field.getAnnotationsByType(PelveRiaColumnDataTable.class);
			addColumnDataTable(clazzEntity, listaColunaLista, colunasDataTable, field.getName());
		}
		return listaColunaLista;
	}

	private static void addColumnDataTable(Class<?> clazzEntity, ColumnsList listaColunaLista, PelveRiaColumnDataTable[] archColumnDataTables) {
		addColumnDataTable(clazzEntity, listaColunaLista, archColumnDataTables, null);
	}

	private static void addColumnDataTable(Class<?> clazzEntity, ColumnsList listaColunaLista, PelveRiaColumnDataTable[] archColumnDataTables,
			String fieldName) {
		for (PelveRiaColumnDataTable colunaDataTable : archColumnDataTables) {
			// A clazzEntity left as void applies the annotation to any entity; otherwise it must
			// be exactly this class, not a subclass.
			if (colunaDataTable.clazzEntity() == void.class || colunaDataTable.clazzEntity() == clazzEntity) {
				// An empty tenant list means every tenant. Otherwise the current tenant must be
				// listed by identity: with tenant {A, B} and current C, the column is skipped.
				if (colunaDataTable.tenant().length > 0 && Arrays.stream(colunaDataTable.tenant()).noneMatch(t -> t == multiTenant.get())) {
					continue;
				}
				Field field = null;
				try {
					// A non-empty fieldName wins over the annotation's attribute. A failed lookup
					// is swallowed and leaves field null, so styling then falls back to the
					// declared type only.
					field = ReflectionUtils.getField(clazzEntity, fieldName != null && !fieldName.isEmpty() ? fieldName : colunaDataTable.attribute(), false);
				} catch (Exception e) {
				}
				IColumnList colunaLista = configDataTable(field, colunaDataTable);
				colunaLista.subQuery(colunaDataTable.subQuery());
				listaColunaLista.add(colunaLista);
			}
		}
	}

	private static IColumnList configDataTable(Field field, PelveRiaColumnDataTable anotacao) {
		// When attribute is empty, the column's field is the Java field's name, which needs the
		// lookup above to have found a field.
		IColumnList columnList = new ColumnList(BundleUtils.messageBundle(anotacao.title()),
			anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute(), anotacao.type()).position(anotacao.position())
								.width(anotacao.width());
		columnList = anotacao.order() ? columnList.order() : columnList.noOrder();
		columnList = anotacao.visible() ? columnList.visible() : columnList.hide();
		// The declared type picks the style first. For example, VALOR with width 0 gives
		// "text-align: right; width: 100px", and BOOLEAN with width 0 gives just "text-align:
		// center".
		if (anotacao.type().equals(FieldType.BOOLEAN)) {
			columnList = columnList.style("text-align: center" + (anotacao.width() > 0 ? "; width:" + anotacao.width() + "px" : ""));

		} else if (anotacao.type().equals(FieldType.VALOR)) {
			columnList = columnList.style("text-align: right; width: " + (anotacao.width() == 0 ? 100 : anotacao.width()) + "px");

		} else if (anotacao.type().equals(FieldType.QUANTIDADE)) {
			columnList = columnList.style("text-align: right; width: " + (anotacao.width() == 0 ? 50 : anotacao.width()) + "px");

		} else if (anotacao.type().equals(FieldType.DATA)) {
			columnList = columnList.style("text-align: center; width: " + (anotacao.width() == 0 ? 100 : anotacao.width()) + "px");

		} else if (anotacao.type().equals(FieldType.DATA_HORA)) {
			columnList = columnList.style("text-align: center; width: " + (anotacao.width() == 0 ? 150 : anotacao.width()) + "px");

			// outros tipos
		} else if (field != null && BigDecimal.class.isAssignableFrom(field.getType())) {
			columnList = columnList.style("text-align: right; width: " + (anotacao.width() == 0 ? 100 : anotacao.width()) + "px");

		} else if (field != null && Number.class.isAssignableFrom(field.getType())) {
			columnList = columnList.style("text-align: right; width: " + (anotacao.width() == 0 ? 50 : anotacao.width()) + "px");

		} else if (field != null && Date.class.isAssignableFrom(field.getType())) {
			columnList = columnList.style("text-align: center; width: " + (anotacao.width() == 0 ? 70 : anotacao.width()) + "px");

		} else {
			// Left-aligned, with a width added only when it is positive.
			columnList = columnList.style("text-align: left" + (anotacao.width() > 0 ? "; width:" + anotacao.width() + "px" : ""));
		}
		return columnList;
	}

	private static void removeColumnsNotColumnDataTableShow(Class<?> clazzAction, ColumnsList listReturn) {
		PelveRiaColumnDataTableShow archColumnDataTableFilter = clazzAction.getAnnotation(PelveRiaColumnDataTableShow.class);
		if (archColumnDataTableFilter != null) {
			// Keeps only columns whose field equals one of attributeOrId; an empty attributeOrId
			// array removes every column.
			listReturn.removeIf(c -> Arrays.stream(archColumnDataTableFilter.attributeOrId()).noneMatch(a -> a.equals(c.getField())));
		}
	}

	private static void removeColumnsNotColumnListActionConfiguration(Class<?> clazzAction, ColumnsList listaColunaLista) {
        PelveRiaListActionConfiguration archListActionConfiguration = clazzAction.getAnnotation(PelveRiaListActionConfiguration.class);
        // Unlike the show filter, a missing annotation or an empty attributeShowDataTable leaves
        // the list untouched.
        if (archListActionConfiguration == null || archListActionConfiguration.attributeShowDataTable().length <= 0) {
        	return;
        }
        listaColunaLista.removeIf(c -> Arrays.stream(archListActionConfiguration.attributeShowDataTable())
                                             .noneMatch(a -> c.getField().equals(a)));
	}

}
