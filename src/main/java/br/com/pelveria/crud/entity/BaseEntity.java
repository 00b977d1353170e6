/*
 * Base for the framework's JPA entities. It keeps per-instance workflow and selection state that
 * is never persisted or serialized. It reads lookup code and description values by reflection,
 * using the @PelveRiaLookup annotation on the concrete subclass. It defines identity through the
 * @Id or @EmbeddedId field declared on that subclass, falling back to getId(). hashCode, compareTo
 * and toString are built on getId(), and ConfidentialJpaListener is registered for JPA lifecycle
 * events.
 */
package br.com.pelveria.crud.entity;

import br.com.pelveria.annotation.PelveRiaLookup;
import br.com.pelveria.crud.listener.ConfidentialJpaListener;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.TaskBean;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Optional;

import javax.persistence.EmbeddedId;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Esta classe representa uma entidade super classe.
 * 
 */
@MappedSuperclass
@EntityListeners(ConfidentialJpaListener.class)
public abstract class BaseEntity implements IBaseEntity, Comparable<BaseEntity> {

	/**
	 * Starts empty, and isStartedWorkFlow calls isPresent on it, so callers must pass
	 * Optional.empty() instead of null to setTask. Marked transient so Java serialization skips
	 * it.
	 */
	@Transient
	@XmlTransient
	private transient Optional<TaskBean> task = Optional.empty();

	@Transient
	@XmlTransient
	private boolean endTaskWorkFlow;

	@Transient
	@XmlTransient
	private transient Optional<String> logicFrom = Optional.empty();

	/**
	 * Like the fields above, this flag lives only on the in-memory instance and is neither
	 * persisted nor serialized.
	 */
	@Transient
	@XmlTransient
	private boolean selecionado;

	/**
	 * Retorna true quando existir uma task de workflow associada a entidade.
	 * 
	 */
	@XmlTransient
	public boolean isStartedWorkFlow() {
		return task.isPresent();
	}

	public Optional<TaskBean> getTask() {
		return task;
	}

	public void setTask(Optional<TaskBean> task) {
		this.task = task;
	}

	public Optional<String> getLogicFrom() {
		return logicFrom;
	}

	public void setLogicFrom(Optional<String> logicFrom) {
		this.logicFrom = logicFrom;
	}

	public boolean isEndTaskWorkFlow() {
		return endTaskWorkFlow;
	}

	public void setEndTaskWorkFlow(boolean endTaskWorkFlow) {
		this.endTaskWorkFlow = endTaskWorkFlow;
	}

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 * Retorna o valor do atributo com anotacao @PelveRiaLookup.codeAttribute
	 */
	@Override
	@XmlTransient
	public String getCodigoLookup() {
		// The lookup configuration is read from the concrete subclass. Without @PelveRiaLookup a
		// warning is logged and null is returned, and no exception is thrown.
		PelveRiaLookup lookup = getClass().getAnnotation(PelveRiaLookup.class);
		if (lookup == null) {
			mensagemLogSemLookup();
			return null;
		}
		// codeAttribute is read by name through ReflectionUtils; a null value gives null, and any
		// other value gives its toString(), so a Long code 42 becomes "42".
		Object valor = ReflectionUtils.getValueByName(this, lookup.codeAttribute());
		if (valor == null) {
			return null;
		}
		return valor.toString();
	}

	/**
	 * Retorna o valor do atributo desejado anotacao com @PelveRiaLookup.descriptionAttribute
	 */
	@Override
	@XmlTransient
	public String getDescriptionLookup() {
		PelveRiaLookup lookup = getClass().getAnnotation(PelveRiaLookup.class);
		if (lookup == null) {
			mensagemLogSemLookup();
			return null;
		}
        // Only the segment before the first dot is used to test for a field, so "cliente.nome" is
        // checked as "cliente" while the full path is still what gets read.
        String descriptionField = lookup.descriptionAttribute().contains(".") ? 
                lookup.descriptionAttribute().substring(0, lookup.descriptionAttribute().indexOf(".")) : 
                lookup.descriptionAttribute();
		// When a field matches, the full attribute path is read by name; otherwise the value comes
		// from a getter resolved for the attribute.
		if (ReflectionUtils.getListFields(this, true, true).stream().anyMatch(f -> f.getName().equals(descriptionField))) {
			Object valor = ReflectionUtils.getValueByName(this, lookup.descriptionAttribute());
			if (valor == null) {
				return null;
			}
			return valor.toString();
		}
		Method methodGetter = ReflectionUtils.getGetter(this, lookup.descriptionAttribute());
		// Any exception raised while invoking the getter is printed and turned into a null
		// description rather than propagated.
		try {
			Object valor = methodGetter.invoke(this);
			if (valor == null) {
				return null;
			}
			return valor.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	@XmlTransient
	public String getDescriptionCollection() {
		return getDescriptionLookup();
	}

	@Override
	public boolean equals(Object anotherInstance) {
		if (anotherInstance == null || !getClass().equals(anotherInstance.getClass())) {
			return false;
		}
		// Only fields declared directly on the runtime class are searched, so an @Id inherited
		// from a superclass falls through to the getId() comparison.
		Optional<Field> fieldId = Arrays.stream(this.getClass().getDeclaredFields())
				.filter(f -> f.getAnnotation(Id.class) != null)
				.findAny();
		if (fieldId.isPresent()) {
			Object idThis = ReflectionUtils.getValueByField(this, fieldId.get());
			Object idAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldId.get());
			// A null id on either side makes the result false, even when an instance is compared
			// with itself.
			if (idThis == null || idAnotherIstance == null) {
				return false;
			}
			// valores primitivos chegam encapsulados, por isso compara por valor
			return idThis.equals(idAnotherIstance);
		} else {
			Optional<Field> fieldEmbeddedId = Arrays.stream(this.getClass().getDeclaredFields())
					.filter(f -> f.getAnnotation(EmbeddedId.class) != null)
					.findAny();
			if (fieldEmbeddedId.isPresent()) {
				Object embeddedIdThis = ReflectionUtils.getValueByField(this, fieldEmbeddedId.get());
				Object embeddedIdAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldEmbeddedId.get());
				if (embeddedIdThis == null || embeddedIdAnotherIstance == null) {
					return false;
				}
				if (fieldEmbeddedId.get().getType().isPrimitive()) {
					return embeddedIdThis == embeddedIdAnotherIstance;
				}
				return embeddedIdThis.equals(embeddedIdAnotherIstance);
			}
			// Reached when no @Id or @EmbeddedId field is declared on the class; two null ids are
			// unequal here too.
			return getId() != null && getId().equals(((IBaseEntity) anotherInstance).getId());
		}
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Only getId() contributes, so a null id hashes to 31 and an id of 7L to 31 + 7 = 38.
		result = 31 * result + (getId() != null ? getId().hashCode() : 0);
		return result;
	}

	@Override
	public int compareTo(BaseEntity anotherInstance) {
		// Example: ids 3 and 5 give -1, ids 5 and 3 give 1, and null against 5 gives 1; equal ids
		// on instances that equals rejects also give 1.
		if (equals(anotherInstance)) {
			return 0;
		}
		// Entities are ordered by ascending getId(), those without an id last. Entities that are
		// not equal never compare as 0.
		return Comparator.nullsLast(Comparator.<Long>naturalOrder()).compare(getId(), anotherInstance.getId()) < 0 ? -1 : 1;
	}

	@Override
	public String toString() {
		// Without an id, this falls back to Object's class-name-and-hash string.
		return getId() == null ? super.toString() : getId().toString();
	}

	private void mensagemLogSemLookup() {
		// Shared by both lookup methods before they return null.
		LogUtils.warning("Classe " + this.getClass().getSimpleName() + " NAO POSSUI ANOTACAO @PelveRiaLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
	}

}
