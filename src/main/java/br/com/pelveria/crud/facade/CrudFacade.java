package br.com.pelveria.crud.facade;

import br.com.pelveria.annotation.PelveRiaEventCloneEntity;
import br.com.pelveria.annotation.PelveRiaEventCreateEntity;
import br.com.pelveria.annotation.PelveRiaEventValidChange;
import br.com.pelveria.annotation.PelveRiaEventValidDelete;
import br.com.pelveria.annotation.PelveRiaEventValidInsert;
import br.com.pelveria.annotation.PelveRiaEventValidInsertChange;
import br.com.pelveria.crud.action.ErroEntityForm;
import br.com.pelveria.crud.event.EventChangeField;
import br.com.pelveria.crud.manager.ICrudManager;
import br.com.pelveria.crud.util.CloneEntityUtils;
import br.com.pelveria.crud.validation.ChangeValidation;
import br.com.pelveria.crud.validation.InsertChangeValidation;
import br.com.pelveria.crud.validation.InsertValidation;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BeanValidationUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Optional;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.transaction.Transactional;
import javax.validation.groups.Default;

public abstract class CrudFacade<E extends ICrudEntity, M extends ICrudManager<E>> extends BaseFacade<E, M> implements ICrudFacade<E> {

	@Inject
	private CrudFacadeTransaction crudFacadeTransaction;
	
	@Inject
	@PelveRiaEventCreateEntity
	private Event<E> eventCreateEntity;

	@Inject
	@PelveRiaEventCloneEntity
	private Event<E> eventCloneInstance;
	
	@Inject
	@PelveRiaEventValidInsert
	private Event<E> eventValidInsertNormal;

	@Inject
	@PelveRiaEventValidInsert(dynamic=true)
	private Event<E> eventValidInsertDynamic;

	@Inject
	@PelveRiaEventValidChange
	private Event<E> eventValidChangeNormal;

	@Inject
	@PelveRiaEventValidChange(dynamic=true)
	private Event<E> eventValidChangeDynamic;

	@Inject
	@PelveRiaEventValidInsertChange
	private Event<E> eventValidInsertChangeNormal;

	@Inject
	@PelveRiaEventValidInsertChange(dynamic=true)
	private Event<E> eventValidInsertChangeDynamic;

	@Inject
	@PelveRiaEventValidDelete
	private Event<E> eventValidDeleteNormal;

	@Inject
	@PelveRiaEventValidDelete(dynamic=true)
	private Event<E> eventValidDeleteDynamic;

	@Inject
	private Event<E> event;

	@Override
	public E insert(E entity, Class<?>... classValidation) {
		// Validation groups run before any transaction is opened. The insert and insert/change
		// groups are checked first, then the caller's groups.
		BeanValidationUtils.validation(entity, InsertValidation.class, Default.class);
		BeanValidationUtils.validation(entity, InsertChangeValidation.class, Default.class);
		BeanValidationUtils.validation(entity, classValidation);
		// Persistence is delegated to a separate bean so that its @Transactional interceptor
		// applies. A call on this would not pass through the interceptor.
		return (E) crudFacadeTransaction.insert(entity, getManager(), classValidation);
	}

	@Override
	public Collection<ErroEntityForm<E>> insert(Collection<E> entitys, Class<?>... classValidation) {
		return insertTransaction(entitys, classValidation);
	}
	
	@Transactional
	public Collection<ErroEntityForm<E>> insertTransaction(Collection<E> entitys, Class<?>... classValidation) {
		return getManager().insert(entitys, classValidation);
	}
	
	/**
	 * Method to update records passed as parameter
	 * 
	 * @param entityChange Entity with changes
	 * @param classValidation Validation groups applied before change
	 * 
	 * @return Entity with all records updated
	 */
	@Override
	public E change(E entityChange, Class<?>... classValidation) {
		BeanValidationUtils.validation(entityChange, InsertChangeValidation.class, Default.class);
		BeanValidationUtils.validation(entityChange, ChangeValidation.class, Default.class);
		BeanValidationUtils.validation(entityChange, classValidation);
		// Fire valid events for the changed fields before persisting the change
		E entityOld = loadCrud(entityChange.getId());
		EventChangeField.fireValid(event, entityOld, entityChange);
		return (E) crudFacadeTransaction.change(entityChange, getManager(), classValidation);
	}

	/**
	 * Method to delete record passed as parameter
	 * 
	 * @param entity Entity that will be deleted
	 * @param classValidation ID that indicates the validation for delete record
	 */
	@Override
	public void delete(E entity, Class<?>... classValidation) {
		crudFacadeTransaction.delete(entity, getManager(), classValidation);
	}

	@Override
	public void delete(Long id, Class<?>... classValidation) {
		// The entity is loaded by id first, so the manager deletes the stored instance.
		delete(loadCrud(id), classValidation);
	}
	
	/**
	 * Method to search the record by identify
	 * 
	 * @param id Unique identify for entity record
	 * @return Entity from database
	 */
	@Override
	public E loadCrud(Long id) {
		return loadCrud(id, Optional.empty());
	}

	/**
	 * Method to search the record by identify
	 * 
	 * @param id Unique identify for entity record
	 * @param logicFrom Logic from that is using entity
	 * @return Entity from database
	 */
	@Override
	public E loadCrud(Long id, Optional<String> logicFrom) {
		return getManager().loadCrud(id, logicFrom);
	}

	/**
	 * Method to search the record by identify and detach entity of ORM
	 * 
	 * @param id Unique identify for entity record
	 * @return Entity from database
	 */
	@Override
	public E loadCrudAndDetach(Long id) {
		return loadCrudAndDetach(id, Optional.empty());
	}

	@Override
	public E loadCrudAndDetach(Long id, Optional<String> logicFrom) {
		return getManager().loadCrudAndDetach(id, logicFrom);
	}

	/**
	 * Method to create entity using the default constructor
	 * 
	 * @return E New entity instance, or null if it cannot be created
	 */
	@Override
	public E createEntity() {
		try {
			Constructor<?> constructor = getClassEntity().getDeclaredConstructor();
			E entity = (E) constructor.newInstance();
			this.eventCreateEntity.fire(entity);
			return entity;
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Method to create entity using the default constructor
	 * 
	 * @param logicFrom For who logic the entity will be used
	 * @return E New entity instance, or null if it cannot be created
	 */
	@Override
	public E createEntity(Optional<String> logicFrom) {
		try {
			Constructor<?> constructor = getClassEntity().getDeclaredConstructor();
			E entity = (E) constructor.newInstance();
			// logicFrom is set before the event fires, so observers can read it.
			entity.setLogicFrom(logicFrom);
			this.eventCreateEntity.fire(entity);
			return entity;
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Method clone instance entity, reloading it first when it has an id
	 * 
	 * @param entity Entity with data for clone
	 * @return Entity clone
	 */
	@Override
	public E cloneEntity(E entity) {
		return this.cloneEntity(entity, true);
	}
	
	@Override
	public E cloneEntity(E entity, boolean loadCrud) {
		E entidadeClonar;
		// Reloading happens only for a persisted entity when loadCrud is true. An entity without
		// an id is cloned as given.
		if (entity.getId() != null && loadCrud) {
			entidadeClonar = this.loadCrud(entity.getId());
		} else {
			entidadeClonar = entity;
		}
		E entityClone = CloneEntityUtils.clone(entidadeClonar);
		eventCloneInstance.fire(entityClone);
		return entityClone;
	}

	/**
	 * Method to validate insert operation
	 * 
	 * @param entity Entity adicionada ou modificada
	 */
	@Override
	public void validInsert(E entity) {
		BeanValidationUtils.validation(entity, InsertValidation.class, Default.class);
		BeanValidationUtils.validation(entity, InsertChangeValidation.class, Default.class);
		// A non-null, non-blank idDynamic selects the dynamic qualifiers. Each branch fires the
		// specific event first and the insert/change event second.
		if (this.getIdDynamic() != null && !this.getIdDynamic().isBlank()) {
			eventValidInsertDynamic.fire(entity);
			eventValidInsertChangeDynamic.fire(entity);
		}else {
			eventValidInsertNormal.fire(entity);
			eventValidInsertChangeNormal.fire(entity);
		}
	}
	
	/**
	 * Method to validate change operation
	 * 
	 * @param entity Entity adicionada ou modificada
	 */
	@Override
	public void validChange(E entity) {
		BeanValidationUtils.validation(entity, ChangeValidation.class, Default.class);
		BeanValidationUtils.validation(entity, InsertChangeValidation.class, Default.class);
		// The same rule as validInsert, with the change event fired before the insert/change
		// event.
		if (this.getIdDynamic() != null && !this.getIdDynamic().isBlank()) {
			eventValidChangeDynamic.fire(entity);
			eventValidInsertChangeDynamic.fire(entity);
		}else {
			eventValidChangeNormal.fire(entity);
			eventValidInsertChangeNormal.fire(entity);
		}
	}

	/**
	 * Method to validate delete operation
	 * 
	 * @param entidade Entity adicionada ou modificada
	 */
	@Override
	public void validDelete(E entidade) {
		if (this.getIdDynamic() != null && !this.getIdDynamic().isBlank()) {
			eventValidDeleteDynamic.fire(entidade);
		}else {
			eventValidDeleteNormal.fire(entidade);
		}
	}

	@Override
	public boolean isExclusionLogic() {
		return getManager().isExclusionLogic();
	}
	
}
