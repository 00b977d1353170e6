package br.com.pelveria.model;

import java.io.Serializable;

/**
 * Dados de uma tarefa do workflow.
 */
public class TaskBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String name;

	private final String assignee;

	private final String formKey;

	public TaskBean(String id, String name, String assignee, String formKey) {
		this.id = id;
		this.name = name;
		this.assignee = assignee;
		this.formKey = formKey;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Usuário a quem a tarefa está atribuída; null se ninguém a assumiu.
	 */
	public String getAssignee() {
		return assignee;
	}

	/**
	 * Endereço da tela que executa a tarefa.
	 */
	public String getFormKey() {
		return formKey;
	}

}
