package br.com.pelveria.model.type;

/**
 * Estado da tela de dados e item padrão do menu da lista. O id identifica o item do menu; a
 * descrição é o texto da ação mostrado na tela de dados.
 */
public enum ActionCrudType {

	INSERT("insert", "Incluir"),
	CLONE("clone", "Clonar"),
	CHANGE("change", "Alterar"),
	CONSULT("consult", "Consultar"),
	DELETE("delete", "Excluir"),
	DYNAMIC("dynamic", "A\u00e7\u00e3o"),
	PRINT("print", "Imprimir");

	private final String id;

	private final String description;

	ActionCrudType(String id, String description) {
		this.id = id;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public boolean isInsert() {
		return this == INSERT;
	}

	public boolean isClone() {
		return this == CLONE;
	}

	public boolean isChange() {
		return this == CHANGE;
	}

	public boolean isConsult() {
		return this == CONSULT;
	}

	public boolean isDelete() {
		return this == DELETE;
	}

	public boolean isDynamic() {
		return this == DYNAMIC;
	}

}
