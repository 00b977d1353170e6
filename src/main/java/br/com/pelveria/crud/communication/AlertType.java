package br.com.pelveria.crud.communication;

/**
 * Severity of an {@link Alert}, as set by AlertBuilder.success(), warning() and danger().
 */
public enum AlertType {

    SUCCESS,

    WARNING,

    DANGER
}
