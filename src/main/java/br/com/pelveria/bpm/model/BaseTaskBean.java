package br.com.pelveria.bpm.model;

import br.com.pelveria.model.TaskBean;

import java.io.Serializable;

/**
 * Linha de uma lista de tasks: a task do BPM ({@link TaskBean}) com seu id, nome e responsável.
 * A aplicação pode estendê-la com os dados que a sua lista mostra.
 */
public class BaseTaskBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TaskBean task;

	public BaseTaskBean(TaskBean task) {
		this.task = task;
	}

	public TaskBean getTask() {
		return task;
	}

	public String getId() {
		return task.getId();
	}

	public String getName() {
		return task.getName();
	}

	/**
	 * O responsável no momento em que a lista foi lida; null se a task não está atribuída.
	 */
	public String getAssignee() {
		return task.getAssignee();
	}

}
