/*
 * Runs insert, change and delete for one entity type through a fixed pipeline of CDI events:
 * validation events, Bean Validation groups, uniqueness checks, before events, the JPA write, then
 * after events. When getIdDynamic() is non-empty, each stage also fires a dynamic event qualified
 * with that id. The collection overloads call the single-entity methods one at a time and gather
 * the operation's own exception type into a list of ErroEntityForm instead of stopping. loadCrud
 * chooses a plain find or an entity graph from an annotation on the entity class, sets logicFrom
 * and fires the load event; change returns its result through loadCrud.
 */
package br.com.pelveria.crud.manager;

import br.com.pelveria.annotation.PelveRiaEntityGraphLoadCrud;
import br.com.pelveria.annotation.PelveRiaEventAfterSaveChange;
import br.com.pelveria.annotation.PelveRiaEventAfterSaveDelete;
import br.com.pelveria.annotation.PelveRiaEventAfterSaveInsert;
import br.com.pelveria.annotation.PelveRiaEventAfterSaveInsertChange;
import br.com.pelveria.annotation.PelveRiaEventBeforeSaveChange;
import br.com.pelveria.annotation.PelveRiaEventBeforeSaveDelete;
import br.com.pelveria.annotation.PelveRiaEventBeforeSaveInsert;
import br.com.pelveria.annotation.PelveRiaEventBeforeSaveInsertChange;
import br.com.pelveria.annotation.PelveRiaEventDynamicAfterQualifier;
import br.com.pelveria.annotation.PelveRiaEventDynamicBeforeQualifier;
import br.com.pelveria.annotation.PelveRiaEventLoadCrud;
import br.com.pelveria.annotation.PelveRiaEventManagerAfterChange;
import br.com.pelveria.annotation.PelveRiaEventManagerAfterDelete;
import br.com.pelveria.annotation.PelveRiaEventManagerAfterInsert;
import br.com.pelveria.annotation.PelveRiaEventManagerAfterInsertChange;
import br.com.pelveria.annotation.PelveRiaEventManagerBeforeChange;
import br.com.pelveria.annotation.PelveRiaEventManagerBeforeDelete;
import br.com.pelveria.annotation.PelveRiaEventManagerBeforeInsert;
import br.com.pelveria.annotation.PelveRiaEventManagerBeforeInsertChange;
import br.com.pelveria.annotation.PelveRiaEventValidChange;
import br.com.pelveria.annotation.PelveRiaEventValidDelete;
import br.com.pelveria.annotation.PelveRiaEventValidDynamicQualifier;
import br.com.pelveria.annotation.PelveRiaEventValidInsert;
import br.com.pelveria.annotation.PelveRiaEventValidInsertChange;
import br.com.pelveria.crud.action.ErroEntityForm;
import br.com.pelveria.crud.validation.ChangeValidation;
import br.com.pelveria.crud.validation.InsertChangeValidation;
import br.com.pelveria.crud.validation.InsertValidation;
import br.com.pelveria.exception.BaseException;
import br.com.pelveria.exception.ChangeException;
import br.com.pelveria.exception.DeleteException;
import br.com.pelveria.exception.InsertException;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.BeanValidationUtils;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.type.EntityGraphType;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.transaction.Transactional;

/**
 * <ul>
 * <li>Crud Manager
 * <li>Onde ficam as regras de processamento de cada Entidade
 * </ul>
 *
 * @param <E> Tipo da Entidade
 */
@Transactional
public abstract class CrudManager<E extends ICrudEntity> extends BaseManager<E> implements ICrudManager<E> {

	/**
	 * <ul>
	 * <li>Eventos disparados nas operações de Insert, Change e Delete
	 * </ul>
	 */
	@Inject
	@PelveRiaEventBeforeSaveInsert
	private Event<E> eventBeforeSaveInsert;

	@Inject
	@PelveRiaEventAfterSaveInsert
	private Event<E> eventAfterSaveInsert;

	/**
	 * Manager-level before events fire after the save-level ones, and manager-level after events
	 * fire before the save-level ones, so the two levels nest around the write.
	 */
	@Inject
	@PelveRiaEventManagerBeforeInsert
	private Event<E> eventManagerBeforeInsert;

	@Inject
	@PelveRiaEventManagerAfterInsert
	private Event<E> eventManagerAfterInsert;

	@Inject
	@PelveRiaEventManagerBeforeInsertChange
	private Event<E> eventManagerBeforeInsertChange;

	@Inject
	@PelveRiaEventManagerAfterInsertChange
	private Event<E> eventManagerAfterInsertChange;

	@Inject
	@PelveRiaEventBeforeSaveInsertChange
	private Event<E> eventBeforeSaveInsertChange;

	@Inject
	@PelveRiaEventAfterSaveInsertChange
	private Event<E> eventAfterSaveInsertChange;

	@Inject
	@PelveRiaEventManagerBeforeChange
	private Event<E> eventManagerBeforeChange;

	@Inject
	@PelveRiaEventManagerAfterChange
	private Event<E> eventManagerAfterChange;

	@Inject
	@PelveRiaEventBeforeSaveChange
	private Event<E> eventBeforeSaveChange;

	@Inject
	@PelveRiaEventAfterSaveChange
	private Event<E> eventAfterSaveChange;

	@Inject
	@PelveRiaEventManagerBeforeDelete
	private Event<E> eventManagerBeforeDelete;

	@Inject
	@PelveRiaEventManagerAfterDelete
	private Event<E> eventManagerAfterDelete;

	@Inject
	@PelveRiaEventBeforeSaveDelete
	private Event<E> eventBeforeSaveDelete;

	@Inject
	@PelveRiaEventAfterSaveDelete
	private Event<E> eventAfterSaveDelete;

	@Inject
	@PelveRiaEventValidInsert
	private Event<E> eventValidInsert;

	@Inject
	@PelveRiaEventValidChange
	private Event<E> eventValidChange;

	@Inject
	@PelveRiaEventValidDelete
	private Event<E> eventValidDelete;

	@Inject
	@PelveRiaEventValidInsertChange
	private Event<E> eventValidInsertChange;

	/**
	 * Carries no qualifier of its own and is used only through select with a dynamic qualifier in
	 * the three private helpers at the end of the class.
	 */
	@Inject
	private Event<E> eventDynamic;

	/**
	 * <ul>
	 * <li>Evento disparado com a entidade carregada em loadCrud e
	 * loadCrudAndDetach
	 * </ul>
	 */
	@Inject
	@PelveRiaEventLoadCrud
	private Event<E> eventLoadCrud;

	/**
	 * Order is fixed: validation events, Bean Validation groups, uniqueness checks, before events,
	 * persist, after events; an exception thrown at any step stops the steps after it, including
	 * the write.
	 */
	@Override
	public E insert(E entityInsert, Class<?>... classValidation) {

		// Runs ahead of every validation event and check, so all later steps see the entity as it
		// is after this call.
		new MasterDetailSetNullId(entityInsert).setNullId();

		// Validações
		eventValidInsertChange.fire(entityInsert);
		// The shared insert/change validation event fires before the insert-only one, and the
		// dynamic validation comes last.
		eventValidInsert.fire(entityInsert);
		eventValidActionDynamic(entityInsert);

		// Type Validation
		BeanValidationUtils.validation(entityInsert, InsertValidation.class);
		// Groups run as InsertValidation, then InsertChangeValidation, then the caller's groups.
		BeanValidationUtils.validation(entityInsert, InsertChangeValidation.class);

		// Bean Validation
		BeanValidationUtils.validation(entityInsert, classValidation);
		// Validations
		new Exclusive().validationUniqueField(this, entityInsert);
		// Exclusive checks fields marked PelveRiaValidExclusive against the database and against
		// sibling items in cascaded detail collections.
		new Exclusives<E, CrudManager<E>>().validationMultipleFields(this, entityInsert);

		// Before Fire
		eventBeforeSaveInsertChange.fire(entityInsert);
		eventBeforeSaveInsert.fire(entityInsert);
		// The shared event fires before the specific one at this level too.
		eventManagerBeforeInsertChange.fire(entityInsert);
		eventManagerBeforeInsert.fire(entityInsert);
		// The dynamic before event is the last step before the write.
		eventBeforeActionDynamic(entityInsert);

		// The reference is replaced with whatever persist returns, so the after events and the
		// caller get that instance.
		entityInsert = persist(entityInsert);

		// After Fire
		eventManagerAfterInsert.fire(entityInsert);
		// After events go from specific to shared at each level: manager insert, manager
		// insert/change, save insert, save insert/change, then dynamic.
		eventManagerAfterInsertChange.fire(entityInsert);
		eventAfterSaveInsert.fire(entityInsert);
		eventAfterSaveInsertChange.fire(entityInsert);
		eventAfterActionDynamic(entityInsert);

		return entityInsert;
	}

	/**
	 * Makes the given instance managed through JPA persist and returns that same instance.
	 */
	@Override
	public E persist(E entityInsert) {
		getEntityManager().persist(entityInsert);
		return entityInsert;
	}

	/**
	 * Follows the insert pipeline with change events, adding a version-column check, relationship
	 * removal, a merge and a reload at the end.
	 */
	@Override
	public E change(E entityChange, Class<?>... classValidation) {
		// Valida
		eventValidInsertChange.fire(entityChange);
		eventValidChange.fire(entityChange);
		// Validation events fire before the version check, so listeners can still see an entity
		// with a null version.
		eventValidActionDynamic(entityChange);

		// No Null ID Version
		new VersionColumnNull().validationVersionColumnNull(entityChange);

		// Type Validation
		BeanValidationUtils.validation(entityChange, InsertChangeValidation.class);
		// The group order is the reverse of insert: InsertChangeValidation runs before
		// ChangeValidation, then the caller's groups.
		BeanValidationUtils.validation(entityChange, ChangeValidation.class);

		// Bean Validation
		BeanValidationUtils.validation(entityChange, classValidation);
		// Validations
		new Exclusive().validationUniqueField(this, entityChange);
		new Exclusives<E, CrudManager<E>>().validationMultipleFields(this, entityChange);

		// Before Fire
		eventBeforeSaveInsertChange.fire(entityChange);
		eventBeforeSaveChange.fire(entityChange);
		eventManagerBeforeInsertChange.fire(entityChange);
		eventManagerBeforeChange.fire(entityChange);
		// The dynamic before event fires before relationships are removed and the entity is
		// merged.
		eventBeforeActionDynamic(entityChange);

		// Remove relacionamentos
		new RemoveRelationship().removeRelationship(getClassEntity(), getEntityManager(), entityChange);
		// Change
		E entityAfterChanged = merge(entityChange);

		// After Fire
		eventManagerAfterChange.fire(entityAfterChanged);
		// The after events receive the managed instance returned by merge, not the argument.
		eventManagerAfterInsertChange.fire(entityAfterChanged);
		eventAfterSaveChange.fire(entityAfterChanged);
		eventAfterSaveInsertChange.fire(entityAfterChanged);
		eventAfterActionDynamic(entityAfterChanged);

		// Reload Entity
		entityAfterChanged = loadCrud(entityAfterChanged.getId());
		// The returned instance comes from loadCrud, so the load event fires again and logicFrom
		// is set to empty.
		return entityAfterChanged;
	}

	@Override
	public E merge(E entityChange) {
		// JPA merge returns the managed instance; an argument that was detached stays detached, so
		// callers must use the return value.
		return getEntityManager().merge(entityChange);
	}

	/**
	 * Unlike insert and change, the only validation here is the delete and dynamic validation
	 * events; no Bean Validation groups or uniqueness checks run.
	 */
	@Override
	public void delete(E entityDelete, Class<?>... classValidation) {
		// Evento antes da exclusão
		eventValidDelete.fire(entityDelete);
		eventValidActionDynamic(entityDelete);
		// The save-level before event fires ahead of the manager-level one, then the dynamic
		// event.
		eventBeforeSaveDelete.fire(entityDelete);
		eventManagerBeforeDelete.fire(entityDelete);
		eventBeforeActionDynamic(entityDelete);

		// Remove Entity
		if (JpaUtils.isExclusionLogic(entityDelete.getClass())) {
			// Logical exclusion keeps the row: the entity is merged, then the managed instance is
			// marked, and the after events get it.
			entityDelete = merge(entityDelete);
			new RemoveExclusionLogic(getEntityManager()).removeLogic(entityDelete);
		} else {
			// getReference gives an instance by id without reading its full state; the after
			// events still receive the argument, not this reference.
			remove(getEntityManager().getReference(getClassEntity(), entityDelete.getId()));
		}

		// After Fire
		eventManagerAfterDelete.fire(entityDelete);
		eventAfterSaveDelete.fire(entityDelete);
		eventAfterActionDynamic(entityDelete);
	}

	@Override
	public boolean isExclusionLogic() {
		// Checks the manager's entity class, whereas delete checks the runtime class of the entity
		// it is given.
		return JpaUtils.isExclusionLogic(getClassEntity());
	}

	@Override
	public void remove(E entityDelete) {
		getEntityManager().remove(entityDelete);
	}

	@Override
	public void delete(Long id, Class<?>... classValidation) {
		// Looks the entity up with find and runs the full delete pipeline on it.
		delete(find(id), classValidation);
	}

	@Override
	public Collection<ErroEntityForm<E>> insert(Collection<E> entitysInsert, Class<?>... classValidation) {
		List<ErroEntityForm<E>> erros = new ArrayList<>();
		for (E e : entitysInsert) {
			try {
				insert(e, classValidation);
			} catch (InsertException ex) {
				addError(erros, e, ex);
			}
		}
		return erros;
	}

	@Override
	public Collection<ErroEntityForm<E>> change(Collection<E> entitysChange, Class<?>... classValidation) {
		List<ErroEntityForm<E>> erros = new ArrayList<>();
		for (E e : entitysChange) {
			try {
				change(e, classValidation);
			} catch (ChangeException ex) {
				addError(erros, e, ex);
			}
		}
		return erros;
	}

	@Override
	public Collection<ErroEntityForm<E>> delete(Collection<E> entitysDelete, Class<?>... classValidation) {
		List<ErroEntityForm<E>> erros = new ArrayList<>();
		for (E e : entitysDelete) {
			try {
				delete(e, classValidation);
			} catch (DeleteException ex) {
				addError(erros, e, ex);
			}
		}
		return erros;
	}

	@Override
	public E loadCrud(Long id) {
		// Same as loadCrud(id, logicFrom) with an empty logicFrom.
		return loadCrud(id, Optional.empty());
	}

	@Override
	public E loadCrud(Long id, Optional<String> logicFrom) {
		// The annotation is read from the manager's entity class, not from any subclass.
		PelveRiaEntityGraphLoadCrud archEntityGraphLoadCrud = getClassEntity()
				.getAnnotation(PelveRiaEntityGraphLoadCrud.class);
		E e;
		// Without the annotation a plain find is used, which gives null for a missing id; the load
		// event fires only for an entity found (CDI refuses a null event).
		if (archEntityGraphLoadCrud == null) {
			e = getEntityManager().find(getClassEntity(), id);
		} else {
			// A FETCH type uses the fetch graph; any other type uses the load graph, both named by
			// the annotation.
			if (EntityGraphType.FETCH.equals(archEntityGraphLoadCrud.type())) {
				e = findWithFetchGraph(id, archEntityGraphLoadCrud.name());
			} else {
				e = findWithLoadGraph(id, archEntityGraphLoadCrud.name());
			}
		}
		if (e != null) {
			e.setLogicFrom(logicFrom);
			eventLoadCrud.fire(e);
		}
		return e;
	}

	@Override
	public E loadCrudAndDetach(Long id) {
		return loadCrudAndDetach(id, Optional.empty());
	}

	@Override
	public E loadCrudAndDetach(Long id, Optional<String> logicFrom) {
		// Uses find, not the annotation's entity graph. The entity is detached after the load
		// event, so listeners still work on a managed instance, while later changes by the caller
		// are not written by the persistence context.
		E e = find(id);
		if (e != null) {
			e.setLogicFrom(logicFrom);
			eventLoadCrud.fire(e);
			getEntityManager().detach(e);
		}
		return e;
	}

	/**
	 * <ul>
	 * <li>Adiciona erros dentro do erros
	 * <li>Exception
	 * <li>Entity
	 * <li>Log
	 * </ul>
	 */
	private <T extends BaseException> void addError(List<ErroEntityForm<E>> erros, E e, T ex) {
		// The exception is logged before it is recorded, so each failure in a batch shows up in
		// the log.
		LogUtils.generate(ex);
		ErroEntityForm<E> erro = new ErroEntityForm<>();
		erro.setException(ex);
		erro.setEntity(e);
		erros.add(erro);
	}

	/**
	 * <ul>
	 * <li>Validação dinâmica desta operação
	 * </ul>
	 */
	private void eventValidActionDynamic(E entity) {
		// A null or empty id fires nothing. For example, an id of "pedido" builds the validation
		// qualifier with that value, and only observers whose qualifier carries the same value get
		// the entity.
		if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
			Annotation qualifier = new PelveRiaEventValidDynamicQualifier(getIdDynamic());
			Event<E> eventQualifier = eventDynamic.select(qualifier);
			eventQualifier.fire(entity);
		}
	}

	/**
	 * <ul>
	 * <li>Evento dinâmico antes desta operação
	 * </ul>
	 */
	private void eventBeforeActionDynamic(E entity) {
		// Same rule as the dynamic validation, using the before qualifier.
		if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
			Annotation qualifier = new PelveRiaEventDynamicBeforeQualifier(getIdDynamic());
			Event<E> eventQualifier = eventDynamic.select(qualifier);
			eventQualifier.fire(entity);
		}
	}

	/**
	 * <ul>
	 * <li>Evento dinâmico depois desta operação
	 * </ul>
	 */
	private void eventAfterActionDynamic(E entity) {
		// Same rule as the dynamic validation, using the after qualifier.
		if (getIdDynamic() != null && !getIdDynamic().isEmpty()) {
			Annotation qualifier = new PelveRiaEventDynamicAfterQualifier(getIdDynamic());
			Event<E> eventQualifier = eventDynamic.select(qualifier);
			eventQualifier.fire(entity);
		}
	}

}
