package br.com.pelveria.model;

import java.io.Serializable;
import java.util.Optional;

/**
 * Entidade da aplicação (implementada por BaseEntity). O id é definido em cada entidade concreta.
 */
public interface IBaseEntity extends IIdentity, Serializable {

	void setId(Long id);

	/**
	 * Valor do atributo de código de {@code @PelveRiaLookup}.
	 */
	String getCodigoLookup();

	/**
	 * Valor do atributo de descrição de {@code @PelveRiaLookup}.
	 */
	String getDescriptionLookup();

	/**
	 * Tarefa do workflow em que a entidade está sendo editada.
	 */
	void setTask(Optional<TaskBean> task);

	/**
	 * Verdadeiro quando a gravação deve finalizar a tarefa do workflow.
	 */
	boolean isEndTaskWorkFlow();

	void setEndTaskWorkFlow(boolean endTaskWorkFlow);

}
