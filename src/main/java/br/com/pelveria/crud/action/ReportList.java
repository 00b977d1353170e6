/*
 * Turns a collection of list rows and the visible column definitions into downloadable reports.
 * exportExcel flattens each row into a title-to-formatted-text map and hands the rows to
 * ExcelUtils. exportPdf sets a title, subtitle and data set on a ReportBuilder, lets configColumns
 * add columns, footer totals, orientation and groups, then renders the PDF. Both export methods
 * log any exception and return null instead of propagating it. The class has no fields, so one
 * instance can serve any number of calls.
 */
package br.com.pelveria.crud.action;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.constants.GroupLayout;

import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.report.ReportBuilder;
import br.com.pelveria.report.ReportGroupBuilder;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.ExcelUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.FileType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.context.Dependent;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Geração dos relatórios (Excel e PDF) da listagem.
 *
 */
@Dependent
public class ReportList implements IReportList {

    @Override
    public StreamedContent exportExcel(Collection<?> listaDados, List<IColumnList> columnsList) {
        // The spreadsheet is written into memory and its bytes are copied into a new input stream,
        // so closing fos when the try block ends does not affect the returned content.
        try (ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
            List<Map<String, Object>> listaRegistro = montaListaRegistro(listaDados, columnsList);
            ExcelUtils.generate("Listagem", "lista", listaRegistro, fos); // gera a planilha
            InputStream inputStream = new ByteArrayInputStream(fos.toByteArray());
            return new DefaultStreamedContent(inputStream, FileType.XLSX.getContentType(), "lista.xlsx");
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
        return null;
    }

    @Override
    public StreamedContent exportPdf(Class<?> classEntity, ISearch<?> search, Collection<?> listaDados, List<IColumnList> columnsList, Collection<Map<String, String>> listaGroup) {
        try {
            // The bundle key comes from the entity's simple name. Its first character goes through
            // firstCaracterLowerCase, every occurrence of Entity is removed, and label. is
            // prefixed.
            String labelTitle = "label." + CaracterUtils.firstCaracterLowerCase(classEntity.getSimpleName()).replace("Entity", "");
            ReportBuilder reportBuilder = ReportBuilder.createInstance()
                    .setTitle(BundleUtils.messageBundle("label.relatorio") + " " + BundleUtils.messageBundle(labelTitle))
                    .setSubtitle(search.getDescriptionFilter())
                    .withListData(listaDados);
            reportBuilder.addGrandTotalLegend("");
            configColumns(reportBuilder, classEntity, columnsList, listaGroup);
            // The file name joins the translated report label and the simple name minus Entity,
            // with no separator between them.
            return reportBuilder.exportPdf(BundleUtils.messageBundle("label.relatorio") + classEntity.getSimpleName().replace("Entity", ""));
        } catch (Exception ex) {
            LogUtils.generate(ex);
        }
        return null;
    }

    /**
     * Builds one comparator per field name in listaOrdenacao and chains them with thenComparing,
     * so the first name is the primary sort key and later names only break ties. An empty list
     * returns the input unchanged; otherwise a new sorted List is returned.
     */
    private Collection<?> orderResult(Collection<?> listaDados, Collection<String> listaOrdenacao) {
        if (listaOrdenacao.isEmpty()) {
            return listaDados;
        }
        Comparator<Object> comparator = null;
        for (String item : listaOrdenacao) {
            Comparator<Object> comparatorAux = (o1, o2) -> {
                // The field and both values are read by reflection on every comparison, and a
                // getter that throws leaves its value null.
                Field campo = ReflectionUtils.getField(o1.getClass(), item);
                Object value1 = null;
                Object value2 = null;
                try {
                    value1 = ReflectionUtils.executeMethod(o1, ReflectionUtils.getGetter(campo));
                } catch (Exception e) {
                }
                try {
                    value2 = ReflectionUtils.executeMethod(o2, ReflectionUtils.getGetter(campo));
                } catch (Exception e) {
                }
                if (value1 != null && value2 != null) {
                    // BigDecimal, Double, Integer and Date fields compare by their natural order.
                    // Any other type compares by toString, so the text 10 sorts before 9.
                    if (campo.getType() == BigDecimal.class) {
                        return ((BigDecimal) value1).compareTo((BigDecimal) value2);
                    } else if (campo.getType() == Double.class) {
                        return ((Double) value1).compareTo((Double) value2);
                    } else if (campo.getType() == Integer.class) {
                        return ((Integer) value1).compareTo((Integer) value2);
                    } else if (campo.getType() == Date.class) {
                        return ((Date) value1).compareTo((Date) value2);
                    }
                    return value1.toString().compareTo(value2.toString());
                }
                return -1;
            };
            if (comparator == null) {
                comparator = comparatorAux;
            } else {
                comparator = comparator.thenComparing(comparatorAux);
            }
        }
        listaDados = listaDados.stream().sorted(comparator).collect(Collectors.toList());
        return listaDados;
    }

    @Override
    public void configColumns(ReportBuilder reportBuilder, Class<?> classEntity, List<IColumnList> columnsList, Collection<Map<String, String>> listaGroup) {
        List<String> listaCampoNumerico = new ArrayList<>();
        int i = 0;
        for (IColumnList columnList : columnsList) {
            i++;
            // When the entity has no field with this name, the Java type declared by the column's
            // type is used instead. A width of zero likewise falls back to that type's default
            // width.
            Field field = ReflectionUtils.getField(classEntity, columnList.getField());
            Class<?> classField = field == null ? columnList.getType().getClassType() : field.getType();
            int width = columnList.getWidth().intValue() == 0 ? columnList.getType().getWidthXhtml() : columnList.getWidth();
            reportBuilder.addField(columnList.getTitle(), columnList.getField(), width, classField);
            // The first column always carries the record count in the grand-total footer, even
            // when it is numeric, so it is never added to listaCampoNumerico. Later numeric
            // columns get a SUM and are remembered for the group footers; all others get a SYSTEM
            // variable.
            if (i == 1) {
                reportBuilder.addGlobalFooterVariable(BundleUtils.messageBundle("label.total") + " - ", columnList.getField(), DJCalculation.COUNT);
            } else if (Number.class.isAssignableFrom(classField)) {
                listaCampoNumerico.add(columnList.getField());
                reportBuilder.addGlobalFooterVariable(columnList.getField(), DJCalculation.SUM);
            } else {
                reportBuilder.addGlobalFooterVariable(columnList.getField(), DJCalculation.SYSTEM);
            }
        }
        // Orientation depends on the builder's column count after the loop: four columns print
        // portrait, five or more print landscape.
        if (reportBuilder.getColumns().size() <= 4) {
            reportBuilder.withPortraitOrientation();
        } else {
            reportBuilder.withLandscapeOrientation();
        }
        ReportGroupBuilder reportGroupBuilder;
        // Each map adds one group, keyed by its attribute entry and shown in the group header,
        // with a SUM footer for every numeric column gathered above. For columns Name, Price and
        // Qty, where Price and Qty are numbers, each group sums Price and Qty.
        for (Map<String, String> item : listaGroup) {
            reportGroupBuilder = ReportGroupBuilder.createInstance(reportBuilder, item.get("attribute"));
            reportGroupBuilder.setGroupLayout(GroupLayout.VALUE_IN_HEADER);
            for (String campo : listaCampoNumerico) {
                reportGroupBuilder = reportGroupBuilder.addFooterVariable(campo, DJCalculation.SUM);
            }
            reportBuilder.addGroup(reportGroupBuilder.build());
        }
    }

    /**
     * Each row becomes a LinkedHashMap keyed by column title, so cells keep the column order. If
     * two columns share a title, the later value replaces the earlier one but stays in the earlier
     * position.
     */
    private static List<Map<String, Object>> montaListaRegistro(Collection<?> listaDados, List<IColumnList> columnsList) {
        return listaDados.stream().map(line -> {
            Map<String, Object> mapRegistro = new LinkedHashMap<>();
            columnsList.stream().forEach(column -> {
                Object valorOriginal = ReflectionUtils.getValueByName(line, column.getField());
                String valorFormatado = JsfUtils.formatColumnDataTable(column.getType(), valorOriginal);
                mapRegistro.put(column.getTitle(), valorFormatado);
            });
            return mapRegistro;
        }).collect(Collectors.toList());
    }

}
