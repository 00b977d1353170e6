package br.com.pelveria.crud.validation;

/**
 * Grupo do Bean Validation validado na alteração (CrudFacade e CrudManager).
 */
public interface ChangeValidation {
}
