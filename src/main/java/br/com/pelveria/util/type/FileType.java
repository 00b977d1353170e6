package br.com.pelveria.util.type;

/**
 * Tipos de arquivo gerados pela biblioteca, com o content type de cada um.
 */
public enum FileType {

	DOC("application/msword"),
	PDF("application/pdf"),
	XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

	private final String contentType;

	FileType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Content type (MIME) do arquivo.
	 */
	public String getContentType() {
		return contentType;
	}
}
