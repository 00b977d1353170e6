package br.com.pelveria.crud.action;

import br.com.pelveria.exception.BaseException;

import java.io.Serializable;

/**
 * One entity of a batch insert, change or delete that failed, with the exception it raised.
 *
 * @param <E> Entidade
 */
public class ErroEntityForm<E> implements Serializable {

	private E entity;

	private BaseException exception;

	public E getEntity() {
		return entity;
	}

	public void setEntity(E entity) {
		this.entity = entity;
	}

	public BaseException getException() {
		return exception;
	}

	public void setException(BaseException exception) {
		this.exception = exception;
	}
}
