package br.com.pelveria.report;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJValueFormatter;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.FastReportBuilder;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;
import br.com.pelveria.util.type.FileType;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Relatório em PDF montado com o DynamicJasper: uma coluna por atributo dos objetos da lista
 * (atributos aninhados com ponto, ex. "cliente.nome"), totais no rodapé e grupos.
 */
public final class ReportBuilder {

	private final FastReportBuilder builder = new FastReportBuilder();

	private Collection<?> listData = new ArrayList<>();

	private ReportBuilder() {
		builder.setUseFullPageWidth(true);
		builder.setPrintBackgroundOnOddRows(true);
		// Sem registros o PDF ainda traz título, subtítulo e cabeçalhos.
		builder.setWhenNoDataAllSectionNoDetail();
	}

	public static ReportBuilder createInstance() {
		return new ReportBuilder();
	}

	public ReportBuilder setTitle(String title) {
		builder.setTitle(literal(title));
		return this;
	}

	public ReportBuilder setSubtitle(String subtitle) {
		builder.setSubtitle(literal(subtitle));
		return this;
	}

	/* O DynamicJasper põe o texto entre aspas numa expressão Java: aspas e barras são escapadas. */
	private static String literal(String text) {
		return text == null ? null : text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	/**
	 * Os objetos (beans) das linhas do relatório.
	 */
	public ReportBuilder withListData(Collection<?> listData) {
		this.listData = listData;
		return this;
	}

	/**
	 * Legenda da linha de totais gerais.
	 */
	public ReportBuilder addGrandTotalLegend(String legend) {
		builder.setGrandTotalLegend(legend);
		return this;
	}

	/**
	 * Adiciona a coluna do atributo field. Tipos primitivos passam ao wrapper; tipos que não são
	 * texto, número, data ou booleano são impressos pelo toString.
	 */
	public ReportBuilder addField(String title, String field, int width, Class<?> type) {
		builder.addColumn(ColumnBuilder.getNew()
				.setTitle(title)
				.setColumnProperty(field, columnClass(type).getName())
				.setWidth(width)
				.build());
		return this;
	}

	/**
	 * Cálculo no rodapé geral sobre a coluna do atributo field, com o valor precedido de legend.
	 */
	public ReportBuilder addGlobalFooterVariable(String legend, String field, DJCalculation calculation) {
		builder.addGlobalFooterVariable(getColumn(field), calculation, null, new LegendFormatter(legend));
		return this;
	}

	/**
	 * Cálculo no rodapé geral sobre a coluna do atributo field.
	 */
	public ReportBuilder addGlobalFooterVariable(String field, DJCalculation calculation) {
		builder.addGlobalFooterVariable(getColumn(field), calculation);
		return this;
	}

	public ReportBuilder addGroup(ReportGroup group) {
		builder.addGroup(group.getGroup());
		return this;
	}

	public ReportBuilder withPortraitOrientation() {
		builder.setPageSizeAndOrientation(Page.Page_A4_Portrait());
		return this;
	}

	public ReportBuilder withLandscapeOrientation() {
		builder.setPageSizeAndOrientation(Page.Page_A4_Landscape());
		return this;
	}

	/**
	 * As colunas já adicionadas, na ordem.
	 */
	public List<?> getColumns() {
		return builder.getColumns();
	}

	/**
	 * Gera o PDF; o arquivo se chama name + ".pdf".
	 */
	public StreamedContent exportPdf(String name) throws JRException {
		JasperPrint jasperPrint = DynamicJasperHelper.generateJasperPrint(builder.build(), new ClassicLayoutManager(),
				new JRBeanCollectionDataSource(listData));
		byte[] pdf = JasperExportManager.exportReportToPdf(jasperPrint);
		return new DefaultStreamedContent(new ByteArrayInputStream(pdf), FileType.PDF.getContentType(), name + ".pdf");
	}

	/**
	 * A coluna do atributo field.
	 *
	 * @throws IllegalArgumentException se nenhuma coluna foi adicionada para o atributo
	 */
	PropertyColumn getColumn(String field) {
		for (Object column : builder.getColumns()) {
			if (column instanceof PropertyColumn
					&& ((PropertyColumn) column).getColumnProperty().getProperty().equals(field)) {
				return (PropertyColumn) column;
			}
		}
		throw new IllegalArgumentException("Coluna não adicionada ao relatório: " + field);
	}

	private static Class<?> columnClass(Class<?> type) {
		if (type.isPrimitive()) {
			return MethodType.methodType(type).wrap().returnType();
		}
		if (Number.class.isAssignableFrom(type) || String.class == type || Date.class.isAssignableFrom(type)
				|| Boolean.class == type) {
			return type;
		}
		return Object.class;
	}

	/**
	 * Imprime o valor calculado precedido da legenda, ex. "Total - 12".
	 */
	private static final class LegendFormatter implements DJValueFormatter, Serializable {

		private static final long serialVersionUID = 1L;

		private final String legend;

		private LegendFormatter(String legend) {
			this.legend = legend;
		}

		@Override
		public Object evaluate(Object value, Map fields, Map variables, Map parameters) {
			return legend + (value == null ? "" : value);
		}

		@Override
		public String getClassName() {
			return String.class.getName();
		}

	}

}
