package br.com.pelveria.report;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.GroupLayout;

/**
 * Monta um grupo do relatório pela coluna de um atributo, com as variáveis do rodapé do grupo.
 */
public final class ReportGroupBuilder {

	private final ReportBuilder reportBuilder;

	private final GroupBuilder groupBuilder = new GroupBuilder();

	private ReportGroupBuilder(ReportBuilder reportBuilder, String field) {
		this.reportBuilder = reportBuilder;
		groupBuilder.setCriteriaColumn(reportBuilder.getColumn(field));
	}

	/**
	 * Agrupa pela coluna do atributo field, já adicionada com {@link ReportBuilder#addField}.
	 */
	public static ReportGroupBuilder createInstance(ReportBuilder reportBuilder, String field) {
		return new ReportGroupBuilder(reportBuilder, field);
	}

	public ReportGroupBuilder setGroupLayout(GroupLayout groupLayout) {
		groupBuilder.setGroupLayout(groupLayout);
		return this;
	}

	/**
	 * Adiciona ao rodapé do grupo o cálculo sobre a coluna do atributo field.
	 */
	public ReportGroupBuilder addFooterVariable(String field, DJCalculation calculation) {
		groupBuilder.addFooterVariable(reportBuilder.getColumn(field), calculation);
		return this;
	}

	public ReportGroup build() {
		return new ReportGroup(groupBuilder.build());
	}

}
