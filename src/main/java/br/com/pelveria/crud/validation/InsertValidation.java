package br.com.pelveria.crud.validation;

/**
 * Grupo do Bean Validation validado na inclusão (CrudFacade e CrudManager).
 */
public interface InsertValidation {
}
