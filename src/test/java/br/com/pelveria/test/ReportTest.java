/*
 * Checks that the master list, fetched through MasterFacade with a MasterSearch, is exported as a
 * PDF and as an Excel workbook. Three rows are stored once for the class under tenant 21, and each
 * test logs in again under that tenant. The PDF test reads only the file signature, while the
 * Excel test opens the workbook with POI and compares its header and first data row with the
 * column list.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.pelveria.app.MasterEntity;
import br.com.pelveria.app.MasterFacade;
import br.com.pelveria.app.MasterSearch;
import br.com.pelveria.crud.action.ColumnsList;
import br.com.pelveria.crud.action.IColumnList;
import br.com.pelveria.crud.action.IReportList;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.primefaces.model.StreamedContent;

/** The list exported to PDF with DynamicJasper and to Excel with POI. */
class ReportTest {

	private static final long TENANT = 21;
	/**
	 * JUnit makes a new instance for each test, so the filter set on this search in one test does
	 * not reach the other.
	 */
	private final MasterSearch search = Cdi.get(MasterSearch.class);
	private final IReportList reportList = Cdi.get(IReportList.class);

	@BeforeAll
	static void seed() {
		Cdi.login(TENANT, 7);
		for (int i = 1; i <= 3; i++) {
			MasterEntity m = new MasterEntity("report-" + i);
			// Amounts are 10, 20 and 30 for report-1 to report-3.
			m.setAmount(new BigDecimal(i * 10));
			Cdi.get(MasterFacade.class).insert(m);
		}
	}

	@BeforeEach
	void login() {
		Cdi.login(TENANT, 7);
	}

	@Test
	void theListIsPrintedToAPdf() throws IOException {
		StreamedContent pdf = reportList.exportPdf(MasterEntity.class, search, rows(), columns(), List.of(Map.of("attribute", "name")));
		byte[] bytes = pdf.getStream().readAllBytes();
		// ISO-8859-1 maps each byte to one character, so the first four bytes must be the PDF
		// signature.
		assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.ISO_8859_1));
		// The subtitle lists the filters as typed: quotes and backslashes must not break the report.
		search.setValue("name", "O\"Brien \\x");
		// rows() now runs with the name filter just set, so the report must be built even if no
		// row matches.
		pdf = reportList.exportPdf(MasterEntity.class, search, rows(), columns(), List.of());
		assertEquals("%PDF", new String(pdf.getStream().readNBytes(4), StandardCharsets.ISO_8859_1));
	}

	@Test
	void theListIsExportedToAnExcelSheetWithItsHeaderAndRows() throws IOException {
		List<IColumnList> columns = columns();
		StreamedContent excel = reportList.exportExcel(rows(), columns);
		assertEquals("lista.xlsx", excel.getName());
		try (XSSFWorkbook book = new XSSFWorkbook(excel.getStream())) {
			Sheet sheet = book.getSheet("Listagem");
			assertEquals(columns.stream().map(IColumnList::getTitle).collect(Collectors.toList()), cells(sheet.getRow(0)));
			// One header row plus the three seeded rows.
			assertEquals(4, sheet.getPhysicalNumberOfRows());
			// The cell is found by the position of the name field in the column list, so the check
			// holds whatever column order ColumnsList gives.
			assertEquals("report-1", cells(sheet.getRow(1)).get(columns.stream().map(IColumnList::getField)
					.collect(Collectors.toList()).indexOf("name")));
		}
	}

	private Collection<?> rows() {
		return Cdi.get(MasterFacade.class).searchAllFilter(search);
	}

	private static List<IColumnList> columns() {
		return ColumnsList.create(MasterEntity.class, Object.class);
	}

	private static List<String> cells(Row row) {
		List<String> cells = new ArrayList<>();
		// POI's getStringCellValue throws on a numeric cell, so the exporter must write every cell
		// of the rows read here as text.
		row.forEach(c -> cells.add(c.getStringCellValue()));
		return cells;
	}
}
