package br.com.pelveria.crud.manager;

/**
 * Declares no members.
 */
class RemoveRelationship {

}
