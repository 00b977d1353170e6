package br.com.pelveria.crud.action;

import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.report.ReportBuilder;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.primefaces.model.StreamedContent;

/**
 * Export for list screens: exportPdf also takes the entity class, search and group titles, while
 * exportExcel needs only the in-memory rows and the columns.
 */
public interface IReportList extends Serializable {
  /**
   * Export listing results to a Pdf file
   */
  StreamedContent exportPdf(Class<?> entity, ISearch<?> search, Collection<?> dataset, List<IColumnList> columns,
      Collection<Map<String, String>> groupTitle);

  /**
   * Export listing results to an Excel file given a collection in memory
   */
  StreamedContent exportExcel(Collection<?> dataset, List<IColumnList> columns);

  void configColumns(ReportBuilder reportBuilder, Class<?> entity, List<IColumnList> columns,
      Collection<Map<String, String>> groupTitle);
}
