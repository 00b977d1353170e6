package br.com.pelveria.crud.validation;

/**
 * Grupo do Bean Validation validado na inclusão e na alteração (CrudFacade e CrudManager).
 */
public interface InsertChangeValidation {
}
