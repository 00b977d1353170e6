package br.com.pelveria.report;

import ar.com.fdvs.dj.domain.entities.DJGroup;

/**
 * Grupo do relatório, montado pelo {@link ReportGroupBuilder} e adicionado com
 * {@link ReportBuilder#addGroup(ReportGroup)}.
 */
public final class ReportGroup {

	private final DJGroup group;

	ReportGroup(DJGroup group) {
		this.group = group;
	}

	DJGroup getGroup() {
		return group;
	}

}
