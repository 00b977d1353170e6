package br.com.pelveria.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Geração de planilhas Excel (.xlsx).
 */
public final class ExcelUtils {

	private ExcelUtils() {
	}

	/**
	 * Escreve em out uma planilha com a aba sheet: uma linha de cabeçalho com as chaves do primeiro
	 * mapa e uma linha por mapa, na ordem das chaves. Números saem como números, os demais valores
	 * pelo toString. title é o título do documento (propriedades do arquivo).
	 */
	public static void generate(String sheet, String title, List<Map<String, Object>> rows, OutputStream out)
			throws IOException {
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			workbook.getProperties().getCoreProperties().setTitle(title);
			Sheet planilha = workbook.createSheet(sheet);
			if (!rows.isEmpty()) {
				Row header = planilha.createRow(0);
				int coluna = 0;
				for (String key : rows.get(0).keySet()) {
					header.createCell(coluna++).setCellValue(key);
				}
			}
			int linha = 1;
			for (Map<String, Object> row : rows) {
				Row registro = planilha.createRow(linha++);
				int coluna = 0;
				for (Object value : row.values()) {
					Cell cell = registro.createCell(coluna++);
					if (value instanceof Number) {
						cell.setCellValue(((Number) value).doubleValue());
					} else if (value != null) {
						cell.setCellValue(value.toString());
					}
				}
			}
			workbook.write(out);
		}
	}

}
