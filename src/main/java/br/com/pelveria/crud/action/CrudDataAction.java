/*
 * Abstract JSF/CDI backing action that drives one entity through insert, clone, change, consult,
 * delete or dynamic mode. After injection it reads its parameters through TransferListToData,
 * reloads the entity through the facade, sets master/detail blocking and enters the environment
 * for the mode. Each environment clears every DataDetail field, fires a CDI event for the mode and
 * runs the methods annotated for that mode. Save and the end-task calls first check that no detail
 * grid is left mid-edit, and save runs before-save and after-save annotated methods around the
 * facade call. The fired flags record which button was used.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.annotation.AnnotationUtils;
import br.com.pelveria.annotation.PelveRiaCrudData;
import br.com.pelveria.annotation.PelveRiaCrudDataAfterSave;
import br.com.pelveria.annotation.PelveRiaCrudDataBeforeSave;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentChange;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentClone;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentConsult;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentDelete;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentDynamic;
import br.com.pelveria.annotation.PelveRiaCrudDataStartEnviromentInsert;
import br.com.pelveria.annotation.PelveRiaDynamicDetailDirectAction;
import br.com.pelveria.annotation.PelveRiaDynamicDetailShowDataAction;
import br.com.pelveria.annotation.PelveRiaDynamicShowDataAction;
import br.com.pelveria.annotation.PelveRiaEventLoadChange;
import br.com.pelveria.annotation.PelveRiaEventLoadClone;
import br.com.pelveria.annotation.PelveRiaEventLoadConsult;
import br.com.pelveria.annotation.PelveRiaEventLoadDelete;
import br.com.pelveria.annotation.PelveRiaEventLoadDynamicQualifier;
import br.com.pelveria.annotation.PelveRiaEventLoadInsert;
import br.com.pelveria.crud.facade.ICrudFacade;
import br.com.pelveria.exception.BaseException;
import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.model.type.ActionCrudType;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.JavaScriptUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.ReflectionException;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.faces.event.AbortProcessingException;
import javax.inject.Inject;

import org.primefaces.component.commandlink.CommandLink;

/**
 * Action responsável pela Inserção, Clonagem, Alteração, Exclusão, Consulta e
 * ações dinâmicas, incluindo a finalização de tarefas do workFlow.
 */
@PelveRiaCrudData
public abstract class CrudDataAction<E extends ICrudEntity, F extends ICrudFacade<E>>
		extends BaseDataAction<E, F> implements ICrudDataAction<E, F> {

	/**
	 * Each of these events is fired with the entity when its mode's environment is entered, and
	 * observers choose one by its qualifier.
	 */
	@Inject
	@PelveRiaEventLoadInsert
	private Event<E> eventLoadInsert;

	@Inject
	@PelveRiaEventLoadClone
	private Event<E> eventLoadClone;

	@Inject
	@PelveRiaEventLoadChange
	private Event<E> eventLoadChange;

	@Inject
	@PelveRiaEventLoadConsult
	private Event<E> eventLoadConsult;

	@Inject
	@PelveRiaEventLoadDelete
	private Event<E> eventLoadDelete;

	/**
	 * This event has no qualifier here; dynamicEnviroment narrows it at runtime with a qualifier
	 * built from idDynamic.
	 */
	@Inject
	private Event<E> eventLoadDynamic;

	/**
	 * Holds the execution timer that the save and dynamic calls start and that
	 * getMessageTimeExecution reads.
	 */
	@Inject
	private UserInformation userInformation;

	/**
	 * The current mode, set by loadParams and switched to CHANGE after an insert or clone save
	 * that stays on the page; every isState method dereferences it, so it must be set before they
	 * run.
	 */
	private ActionCrudType actionCrud;

	/**
	 * Entity id received as a parameter; when present, loadParams reloads the entity by this id.
	 */
	private Long idEntity;

	/**
	 * Dynamic-action settings; getMethodDynamic and the command-link getters tolerate null here,
	 * while the confirmation getters require it to be set.
	 */
	private PelveRiaDynamicShowDataAction annotationDynamic;

	/**
	 * Passed to the facade in loadParams and used to build the qualifier for the dynamic load
	 * event.
	 */
	private String idDynamic;

	/**
	 * When not null, it wins over the annotation's labelMenu in labelDynamic.
	 */
	private String labelMenuDynamic;

	private E entity;

	/**
	 * The four fired flags are only ever set to true in this class, by their button handlers, and
	 * are exposed through the isFired getters.
	 */
	private boolean firedCancel;

	private boolean firedReturn;

	private boolean firedSave;

	private boolean firedDynamic;

	/**
	 * Runs after injection so the facade, events and userInformation are available when
	 * startEnviroment reads parameters.
	 */
	@PostConstruct
	private void initCrudDataAction() {
		startEnviroment();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#startEnviroment()
	 */
	@Override
	public void startEnviroment() {
		// Any failure during setup is shown as a header error instead of propagating, so the
		// entity or mode may be left as loadParams set them.
		try {
			// Must run first: every isState call below reads the actionCrud that loadParams sets.
			loadParams();
			// Since && binds tighter than ||, consult and delete always block, and dynamic blocks
			// only when the annotation exists and its blockedMaster is true; with blockedMaster
			// false in dynamic mode the result is false.
			setBlockedMaster(isStateConsult() || isStateDelete()
							|| isStateDynamic() && annotationDynamic != null && annotationDynamic.blockedMaster());
			// The detail flag is computed from the same blockedMaster attribute, so in dynamic
			// mode detail and master are blocked together.
			setBlockedDetail(isStateConsult() || isStateDelete()
							|| isStateDynamic() && annotationDynamic != null && annotationDynamic.blockedMaster());
			// Only insert builds a new entity; every other branch works on the entity that
			// loadParams loaded.
			if (isStateInsert()) {
				insertEnviroment();
			} else if (isStateClone()) {
				cloneEnviroment(entity);
			} else if (isStateChange()) {
				changeEnviroment(entity);
			} else if (isStateConsult()) {
				consultEnviroment(entity);
			} else if (isStateDelete()) {
				deleteEnviroment(entity);
			} else if (isStateDynamic()) {
				dynamicEnviroment(entity);
			}
		} catch (Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getEntity()
	 */
	@Override
	public E getEntity() {
		return entity;
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getActionCrud()
	 */
	@Override
	public ActionCrudType getActionCrud() {
		return actionCrud;
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getDescricaoAcao()
	 */
	@Override
	public String getDescricaoAcao() {
		return getLabelAction();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getLabelAction()
	 */
	@Override
	public String getLabelAction() {
		// In dynamic mode the label comes from labelDynamic; in any other mode it is the enum
		// description.
		return getActionCrud().isDynamic() ? labelDynamic() : getActionCrud().getDescription();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getLabelButtonSave()
	 */
	@Override
	public String getLabelButtonSave() {
		// Delete mode reuses the save button but gives it the delete label key.
		return BundleUtils.messageBundle(isStateDelete() ? "label.excluir" : "label.gravar");
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getLabelButtonCancel()
	 */
	@Override
	public String getLabelButtonCancel() {
		return BundleUtils.messageBundle("label.cancelar");
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getLabelButtonReturn()
	 */
	@Override
	public String getLabelButtonReturn() {
		return BundleUtils.messageBundle("label.voltar");
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isShowButtonCancel()
	 */
	@Override
	public boolean isShowButtonCancel() {
		// Cancel is offered in insert, clone, change, delete and dynamic mode, while return is
		// offered only in consult.
		return isStateInsert() || isStateClone() || isStateChange() || isStateDelete()
						|| isStateDynamic();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isShowButtonReturn()
	 */
	@Override
	public boolean isShowButtonReturn() {
		return isStateConsult();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isShowButtonSave()
	 */
	@Override
	public boolean isShowButtonSave() {
		// Delete mode is left out here because it has its own button through isShowButtonDelete.
		return isStateInsert() || isStateClone() || isStateChange();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isShowButtonDelete()
	 */
	@Override
	public boolean isShowButtonDelete() {
		return isStateDelete();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#callEndTask()
	 */
	@Override
	public void callEndTask() {
		// Detail grids are validated before the flag is set; on failure the error becomes a
		// message and AbortProcessingException stops JSF from processing this event further.
		try {

			validDataDetailDontSave();

			getEntity().setEndTaskWorkFlow(true);
		} catch (Exception be) {
			JsfUtils.addMessageError(be);
			throw new AbortProcessingException();
		}
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#callDontEndTask()
	 */
	@Override
	public void callDontEndTask() {
		// Same as callEndTask, but it marks the entity so the save does not end the workflow task.
		try {

			validDataDetailDontSave();

			getEntity().setEndTaskWorkFlow(false);
		} catch (Exception be) {
			JsfUtils.addMessageError(be);
			throw new AbortProcessingException();
		}
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#callSave()
	 */
	@Override
	public void callSave() {

		// Starts the timer whose duration getMessageTimeExecution later reports.
		userInformation.startTimeExecution();

		// Set before the try block, so it stays true even when the save fails.
		firedSave = true;

		try {

			// Throws a ValidationException when any detail grid is not in CONSULT state; the catch
			// below turns it into a message and nothing is persisted.
			validDataDetailDontSave();

			/*
			 * Executa os métodos anotados para serem processados antes do save
			 */
			AnnotationUtils
					.processMethodAnnotedIntoInstance(PelveRiaCrudDataBeforeSave.class, this);

			// The flag is captured before the facade call and written back afterwards, so it
			// survives change replacing the entity reference.
			boolean endTaskWorkFlow = entity.isEndTaskWorkFlow();

			// Clone persists through insert as well; the result is not reassigned, so the reload
			// below relies on the id ending up on this same entity.
			if (isStateInsert() || isStateClone()) {
				getFacade().insert(entity, groupsBeanValidation());
			} else if (isStateChange()) {
				// change returns the entity to keep, which replaces the current reference.
				entity = getFacade().change(entity, groupsBeanValidation());
			} else if (isStateDelete()) {
				getFacade().delete(entity, groupsBeanValidation());
			}

			// Restores the end-task flag captured before the facade call.
			entity.setEndTaskWorkFlow(endTaskWorkFlow);

			/*
			 * Executa os métodos anotados para serem processados depois do save
			 */
			AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudDataAfterSave.class,
							this);

			// Se foi especificado uma mensagem de sucesso, então exibe e volta
			if (isShowMessageSuccess()) {
				// There are four outcomes: a success message with redirect, a message only, a
				// plain redirect with no message, or nothing at all.
				if (isRedirectPageAfterButtonSave()) {
					JavaScriptUtils.showMessageBodySuccessRedirect(getTitleSuccess(),
									getMessageTimeExecution(), getPageList());
				} else {
					JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSuccess(),
									getMessageTimeExecution());
				}
			} else if (isRedirectPageAfterButtonSave()) {
				// Se não foi especificado mensagem, já então voltamos
				JsfUtils.redirect(getPageList());
			}

			// After an insert or clone that stays on the page, the mode switches to CHANGE and the
			// saved row is reloaded by id, so a second save updates it instead of inserting it
			// again.
			if ((isStateInsert() || isStateClone()) && !isRedirectPageAfterButtonSave()) {
				actionCrud = ActionCrudType.CHANGE;
				entity = getFacade().loadCrud(entity.getId());
			}

		} catch (Exception be) {
			// Every failure, validation included, becomes a JSF error message, and the mode and
			// entity keep whatever values they had reached.
			JsfUtils.addMessageError(be);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#callMethodDynamic()
	 */
	@Override
	public void callMethodDynamic() {
		// Uses the method name from the dynamic annotation, which is null when no annotation was
		// loaded.
		callMethodDynamic(getMethodDynamic());
	}

	@Override
	public void callMethodDynamic(String method) {

		userInformation.startTimeExecution();

		// Set before the try block, so it stays true even when the call fails.
		firedDynamic = true;

		try {

			/*
			 * Existem métodos dinâmicos que não possuem nenhum parâmetro, então verifica
			 * antes de executar
			 */
			Method metodo = ReflectionUtils.getMethod(getClass(), method,
							entity.getClass());

			// The lookup searches for an overload that takes the entity's class; when none is
			// found the method is called with no arguments, otherwise with the current entity.
			if (metodo == null) {
				ReflectionUtils.executeMethod(this, method);
			} else {
				ReflectionUtils.executeMethod(this, method, entity);
			}
			// Unlike callSave, there is no redirect when no success message is configured.
			if (isShowMessageSuccess()) {
				if (isRedirectPageAfterButtonSave()) {
					JavaScriptUtils.showMessageBodySuccessRedirect(getTitleSuccess(),
									getMessageTimeExecution(), getPageList());
				} else {
					JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSuccess(),
									getMessageTimeExecution());
				}
			}

		} catch (Exception be) {
			JsfUtils.addMessageError(be);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getTitleSuccess()
	 */
	@Override
	public String getTitleSuccess() {
		return BundleUtils.messageBundle("message.procedimentoRealizadoSucesso");
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getDescriptionSuccess()
	 */
	@Override
	public String getDescriptionSuccess() {
		return "";
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#callMethodDynamic(br.com.pelveria.crud.action.DataDetail)
	 */
	@Override
	public void callMethodDynamic(DataDetail<E> dataDetail) {

		// This variant runs the method named by the detail's annotation on the detail's own
		// entity; it neither validates pending details nor sets firedDynamic.
		userInformation.startTimeExecution();

		try {

			ReflectionUtils.executeMethod(this,
							dataDetail.getAnnotationDynamic().methodName(),
							dataDetail.getEntity());

			// A success message is shown only when the detail annotation asks for one, and it
			// never redirects.
			if (dataDetail.getAnnotationDynamic().showMessageSuccess()) {
				JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSuccess(),
								getMessageTimeExecution());
			}
		} catch (Exception be) {
			JsfUtils.addMessageError(be);
		}
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#processButtonCancel()
	 */
	@Override
	public void processButtonCancel() {
		// The flag is recorded before the redirect to the list page.
		firedCancel = true;
		JsfUtils.redirect(getPageList());
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#processButtonReturn()
	 */
	@Override
	public void processButtonReturn() {
		firedReturn = true;
		JsfUtils.redirect(getPageList());
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isStateInsert()
	 */
	@Override
	public boolean isStateInsert() {
		return getActionCrud().isInsert();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isStateClone()
	 */
	@Override
	public boolean isStateClone() {
		return getActionCrud().isClone();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isStateChange()
	 */
	@Override
	public boolean isStateChange() {
		return getActionCrud().isChange();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isStateConsult()
	 */
	@Override
	public boolean isStateConsult() {
		return getActionCrud().isConsult();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isStateDelete()
	 */
	@Override
	public boolean isStateDelete() {
		return getActionCrud().isDelete();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isStateDynamic()
	 */
	@Override
	public boolean isStateDynamic() {
		return getActionCrud().isDynamic();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getCommandLinkDynamicAction()
	 */
	@Override
	public CommandLink getCommandLinkDynamicAction() {

		// Returns null outside dynamic mode or without an annotation, so the page gets no link.
		if (!getActionCrud().isDynamic()) {
			return null;
		}

		if (annotationDynamic == null) {
			return null;
		}

		// The link is built from the annotation's id, button label, style, method name and the
		// rendered and disabled expressions.
		return GenerateCommandLink.createCommandLink(this, entity,
						annotationDynamic.id(), annotationDynamic.labelButton(),
						annotationDynamic.styleClass(),
						annotationDynamic.nameMethodDataAction(),
						annotationDynamic.evaluateRendered(),
						annotationDynamic.evaluateDisabled());
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#setCommandLinkDynamicAction(org.primefaces.component.commandlink.CommandLink)
	 */
	@Override
	public void setCommandLinkDynamicAction(CommandLink commandLink) {
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getCommandLinkDynamicDontSaveTaskAction()
	 */
	@Override
	public CommandLink getCommandLinkDynamicDontSaveTaskAction() {

		if (!getActionCrud().isDynamic()) {
			return null;
		}

		if (annotationDynamic == null) {
			return null;
		}

		// Identical to the main dynamic link except for its label, which comes from
		// labelButtonDontEndTask.
		return GenerateCommandLink.createCommandLink(this, entity,
						annotationDynamic.id(), annotationDynamic.labelButtonDontEndTask(),
						annotationDynamic.styleClass(),
						annotationDynamic.nameMethodDataAction(),
						annotationDynamic.evaluateRendered(),
						annotationDynamic.evaluateDisabled());
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#setCommandLinkDynamicDontSaveTaskAction(org.primefaces.component.commandlink.CommandLink)
	 */
	@Override
	public void setCommandLinkDynamicDontSaveTaskAction(CommandLink commandLink) {
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#insertEnviroment()
	 */
	@Override
	public void insertEnviroment() {
		// Insert is the only mode that creates a fresh entity, built by the facade with the
		// action's simple class name; the task is attached right after.
		entity = getFacade().createEntity(Optional.of(getClass().getSimpleName()));
		entity.setTask(getTask());
		// Detail grids are cleared before observers and annotated methods run, so those steps
		// start with empty details.
		clearAllDataModelDetail();
		// Observers run before the annotated start methods; this same order holds in every mode's
		// environment method.
		eventLoadInsert.fire(entity);
		/*
		 * Executa todos os método que são carregados durante a entrada na action
		 */
		AnnotationUtils.processMethodAnnotedIntoInstance(
						PelveRiaCrudDataStartEnviromentInsert.class, this);
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#cloneEnviroment(E)
	 */
	@Override
	public void cloneEnviroment(E entity) {
		// Envia para a DataAction a entidade original durante o clone
		this.entity = entity;
		// Details are cleared while this.entity still holds the original; the facade's copy
		// replaces it on the next step.
		clearAllDataModelDetail();
		// Realiza um clone da entidade original
		this.entity = getFacade().cloneEntity(entity);
		// Clone observers receive the copy now held in this.entity, not the original parameter.
		eventLoadClone.fire(this.entity);
		/*
		 * Executa todos os método que são carregados durante a entrada na action
		 */
		AnnotationUtils.processMethodAnnotedIntoInstance(
						PelveRiaCrudDataStartEnviromentClone.class, this);
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#changeEnviroment(E)
	 */
	@Override
	public void changeEnviroment(E entity) {
		// Change, consult and delete follow the same order: store the entity, clear details, fire
		// the mode's event, then run the mode's annotated methods.
		this.entity = entity;
		clearAllDataModelDetail();
		eventLoadChange.fire(entity);
		/*
		 * Executa todos os método que são carregados durante a entrada na action
		 */
		AnnotationUtils.processMethodAnnotedIntoInstance(
						PelveRiaCrudDataStartEnviromentChange.class, this);
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#consultEnviroment(E)
	 */
	@Override
	public void consultEnviroment(E entity) {
		this.entity = entity;
		clearAllDataModelDetail();
		eventLoadConsult.fire(entity);
		/*
		 * Executa todos os método que são carregados durante a entrada na action
		 */
		AnnotationUtils.processMethodAnnotedIntoInstance(
						PelveRiaCrudDataStartEnviromentConsult.class, this);
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#deleteEnviroment(E)
	 */
	@Override
	public void deleteEnviroment(E entity) {
		this.entity = entity;
		clearAllDataModelDetail();
		eventLoadDelete.fire(entity);
		/*
		 * Executa todos os método que são carregados durante a entrada na action
		 */
		AnnotationUtils.processMethodAnnotedIntoInstance(
						PelveRiaCrudDataStartEnviromentDelete.class, this);
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#dynamicEnviroment(E)
	 */
	@Override
	public void dynamicEnviroment(E entity) {
		this.entity = entity;
		clearAllDataModelDetail();

		// The qualifier is built from the current idDynamic, so only observers qualified with that
		// id receive the entity.
		Annotation qualifier = new PelveRiaEventLoadDynamicQualifier(idDynamic);
		Event<E> eventQualifier = eventLoadDynamic.select(qualifier);
		eventQualifier.fire(entity);
		/*
		 * Executa todos os método que são carregados durante a entrada na action
		 */
		AnnotationUtils.processMethodAnnotedIntoInstance(
						PelveRiaCrudDataStartEnviromentDynamic.class, this);
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getIdDynamicAction()
	 */
	@Override
	public String getIdDynamicAction() {
		return idDynamic;
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getMethodDynamic()
	 */
	@Override
	public String getMethodDynamic() {
		// Returns null when no dynamic annotation was loaded, which callMethodDynamic() then
		// passes on as the method name.
		return annotationDynamic == null ? null : annotationDynamic.nameMethodDataAction();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isConfirmationDynamic()
	 */
	@Override
	public boolean isConfirmationDynamic() {
		// Requires annotationDynamic to be set, which means the action must be in dynamic mode.
		return annotationDynamic.confirmation();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getHeaderConfirmationDynamic()
	 */
	@Override
	public String getHeaderConfirmationDynamic() {
		// The annotation holds bundle keys, which are resolved to text here and in the message
		// getter below.
		return BundleUtils.messageBundle(annotationDynamic.headerConfirmation());
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#getMessageConfirmationDynamic()
	 */
	@Override
	public String getMessageConfirmationDynamic() {
		return BundleUtils.messageBundle(annotationDynamic.messageConfirmation());
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#blockedMaster()
	 */
	@Override
	public void blockedMaster() {
		setBlockedMaster(true);
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#blockedDetail()
	 */
	@Override
	public void blockedDetail() {
		setBlockedDetail(true);
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#blockedMasterDetail()
	 */
	@Override
	public void blockedMasterDetail() {
		blockedMaster();
		blockedDetail();
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#processMethodDynamicDataDetail(br.com.pelveria.crud.action.DataDetail, java.lang.String, E)
	 */
	@Override
	public void processMethodDynamicDataDetail(DataDetail<E> dataDetail, String idDynamic,
					E linhaTabela) {
		// A show-data annotation with the matching id takes priority and hands the row to the
		// DataDetail's own dynamic flow; otherwise a direct-action annotation runs its method on
		// the row; if neither matches, nothing happens.
		Optional<PelveRiaDynamicDetailShowDataAction> archDynamicMenuDataDetailWithDataAction = getArchDynamicDetailShowDataAction(
						idDynamic);

		if (archDynamicMenuDataDetailWithDataAction.isPresent()) {
			dataDetail.dynamic(linhaTabela, archDynamicMenuDataDetailWithDataAction.get());
			return;
		}

		Optional<PelveRiaDynamicDetailDirectAction> archDynamicMenuDataDetailNoDataAction = getArchDynamicDetailDirectAction(
						idDynamic);

		if (archDynamicMenuDataDetailNoDataAction.isPresent()) {
			try {
				ReflectionUtils.executeMethod(this,
								archDynamicMenuDataDetailNoDataAction.get().methodName(),
								linhaTabela);
			} catch (InvocationTargetException | IllegalAccessException ex) {
				// When the invoked method threw a BaseException, it is unwrapped so its message is
				// kept; any other failure is wrapped whole.
				if (ex.getCause() != null
								&& BaseException.class.isAssignableFrom(ex.getCause().getClass())) {
					throw new ReflectionException((BaseException) ex.getCause());
				} else {
					throw new ReflectionException(ex);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isFiredCancel()
	 */
	@Override
	public boolean isFiredCancel() {
		return firedCancel;
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isFiredReturn()
	 */
	@Override
	public boolean isFiredReturn() {
		return firedReturn;
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isFiredSave()
	 */
	@Override
	public boolean isFiredSave() {
		return firedSave;
	}

	/* (non-Javadoc)
	 * @see br.com.pelveria.crud.action.ICrudDataAction#isFiredDynamic()
	 */
	@Override
	public boolean isFiredDynamic() {
		return firedDynamic;
	}

	private Optional<PelveRiaDynamicDetailShowDataAction> getArchDynamicDetailShowDataAction(
					String idDynamic) {
		// Searches, repeated annotations included, only on fields declared directly by the
		// concrete class; findAny returns one match when several share the id.
		return Arrays.stream(getClass().getDeclaredFields())
						.filter(f -> f.getAnnotationsByType(
										PelveRiaDynamicDetailShowDataAction.class) != null)
						.flatMap(f -> Arrays
										.stream(f.getAnnotationsByType(
														PelveRiaDynamicDetailShowDataAction.class))
										.filter(f2 -> f2.id().equals(idDynamic)))
						.findAny();
	}

	private Optional<PelveRiaDynamicDetailDirectAction> getArchDynamicDetailDirectAction(
					String idDynamic) {
		return Arrays.stream(getClass().getDeclaredFields())
						.filter(f -> f.getAnnotationsByType(
										PelveRiaDynamicDetailDirectAction.class) != null)
						.flatMap(f -> Arrays
										.stream(f.getAnnotationsByType(
														PelveRiaDynamicDetailDirectAction.class))
										.filter(f2 -> f2.id().equals(idDynamic)))
						.findAny();
	}

	/*
	 * método responsável por limpar todos os objetos DataDetail da action
	 */
	private void clearAllDataModelDetail() {
		// getDeclaredFields covers only the concrete class's own fields, so DataDetail fields
		// inherited from a superclass are not cleared.
		Arrays.stream(getClass().getDeclaredFields())
						.filter(f -> DataDetail.class.isAssignableFrom(f.getType()))
						.forEach(f -> ((DataDetail<?>) ReflectionUtils.getValueByField(this, f))
										.clearDataModel());
	}

	/* Retorna o nome do label do menu */
	private String labelDynamic() {
		// Precedence is the explicit menu label, then the annotation's non-empty labelMenu key
		// resolved through the bundle, then the generic DYNAMIC description.
		if (labelMenuDynamic != null) {
			return labelMenuDynamic;
		} else if (annotationDynamic != null && !annotationDynamic.labelMenu().isEmpty()) {
			return BundleUtils.messageBundle(annotationDynamic.labelMenu());
		} else {
			return ActionCrudType.DYNAMIC.getDescription();
		}
	}

	/*
	 * Valida se o usuário criou ou alterou alguma linha sobre um DataDetail, mais
	 * não clicou em nenhum ação dos botões salvar, cancelar e dynamico. Trabalha
	 * iterando sobre todos os objętos detalhes, e se achar que existe algum em
	 * estado diferente de consulta, emite um erro indicando o nome do objeto que
	 * estar pendente
	 */
	public void validDataDetailDontSave() {
		// The label key is built from the detail entity's class name: for ItemPedidoEntity,
		// "Entity" is removed to give ItemPedido, the first letter is lowered to give itemPedido,
		// and the key becomes label.itemPedido.
		List<String> detailsDontSave = new ArrayList<>();
		// Like clearAllDataModelDetail, this sees only fields declared directly on the concrete
		// class.
		for (Field field : getClass().getDeclaredFields()) {
			if (DataDetail.class.isAssignableFrom(field.getType())) {
				DataDetail<?> dataDetail = (DataDetail<?>) ReflectionUtils
								.getValueByField(this, field);
				if (!ActionCrudType.CONSULT.equals(dataDetail.getAction())) {
					String nameEntityBundle = dataDetail.getEntity().getClass()
									.getSimpleName().replace("Entity", "");
					nameEntityBundle = nameEntityBundle.substring(0, 1).toLowerCase()
							.concat(nameEntityBundle.substring(1));
					detailsDontSave.add("label." + nameEntityBundle);
				}
			}
		}

		// All pending detail names are resolved and joined with ", " into a single validation
		// message.
		if (!detailsDontSave.isEmpty()) {
			throw new ValidationException(
							BundleUtils.messageBundleParams(
											"message.dadosPendenteSemSalvar",
											detailsDontSave.stream()
															.map(s -> BundleUtils
																			.messageBundle(s))
															.collect(Collectors.joining(", "))));
		}
	}

	/* Retorna a mensagem de tempo de execução */
	private String getMessageTimeExecution() {
		// getSeconds truncates to whole seconds: with an empty description and 2.9 s elapsed, the
		// text is " Tempo Execução: 2 Segundo(s)"; when no timing is recorded, only the
		// description and a trailing space remain.
		return getDescriptionSuccess() + " " + (userInformation.isTimeExecution()
						? "Tempo Execução: "
										+ userInformation.getDurationExecution()
														.getSeconds()
										+ " Segundo(s)"
						: "");
	}

	/*
	 * Pega os parâmetros de entrada na action e carrega a entidade selecionada
	 * para editar/consultar/excluir
	 */
	private void loadParams() {
		// TransferListToData is given the entity class, and every field below is copied from it.
		TransferListToData<E> transferListToData = new TransferListToData<>(classEntity());
		actionCrud = transferListToData.getActionCrud();
		idEntity = transferListToData.getIdEntity();
		entity = transferListToData.getEntity();
		annotationDynamic = transferListToData.getAnnotationDynamic();
		idDynamic = transferListToData.getIdDynamic();
		labelMenuDynamic = transferListToData.getLabelMenuDynamic();

		// The facade gets idDynamic before any loadCrud call, so loading can take the dynamic
		// action into account.
		getFacade().setIdDynamic(idDynamic);

		// An id parameter wins over a passed entity; a passed entity that has an id is reloaded
		// fresh, while one without an id is kept as given and gets no task.
		if (idEntity != null) {
			entity = getFacade().loadCrud(idEntity, Optional.of(getClass().getSimpleName()));
			entity.setTask(getTask());
		} else if (entity != null && entity.getId() != null) {
			entity = getFacade().loadCrud(entity.getId(),
							Optional.of(getClass().getSimpleName()));
			entity.setTask(getTask());
		}
	}

}
