package br.com.pelveria.crud.facade;

import br.com.pelveria.crud.manager.ICrudManager;
import br.com.pelveria.model.ICrudEntity;

import java.io.Serializable;

import javax.enterprise.context.Dependent;
import javax.transaction.Transactional;

/**
 * Class transaction for objects CrudFacade
 * 
 *
 */
@Dependent
public class CrudFacadeTransaction implements Serializable {

	/**
	 * Method to add records passed as parameter
	 * 
	 * @param entity Entity to be added
	 * @param crudManager Manager that persists the entity
	 * @param classValidation ID that indicates the validation for save record
	 */
	@Transactional
	public Object insert(ICrudEntity entity, ICrudManager crudManager, Class<?>... classValidation) {
		return crudManager.insert(entity, classValidation);
	}

	/**
	 * Method to update records passed as parameter
	 * 
	 * @param entity Entity with changes
	 * @param crudManager Manager that persists the entity
	 * @param classValidation Validation for change record
	 * 
	 * @return Entity with all records updated
	 */
	@Transactional
	public Object change(ICrudEntity entity, ICrudManager crudManager, Class<?>... classValidation) {
		// The result is returned as Object; CrudFacade.change casts it back to E.
		return crudManager.change(entity, classValidation);
	}

	/**
	 * Method to delete record passed as parameter
	 * 
	 * @param entity Entity that will be deleted
	 * @param crudManager Manager that deletes the entity
	 * @param classValidation Validation for delete record
	 */
	@Transactional
	public void delete(ICrudEntity entity, ICrudManager crudManager, Class<?>... classValidation) {
		// Runs inside the transaction opened by @Transactional on this method.
		crudManager.delete(entity, classValidation);
	}

}
