package br.com.pelveria.crud.event;

import br.com.pelveria.annotation.PelveRiaEventChangeFieldQualifier;
import br.com.pelveria.annotation.PelveRiaEventValidChangeFieldQualifier;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.event.Event;

/**
 * Turns the difference between two states of an entity into CDI events, one per changed field. The
 * new entity is the payload.
 */
public class EventChangeField {

	/**
	 * Process event valid change field
	 * @param event Event used to fire the qualified events
	 * @param entityOld Entity before change
	 * @param entityNew Entity after change
	 */
	public static <T> void fireValid(Event<T> event, T entityOld, T entityNew) {
		fieldsChange(entityOld, entityNew).forEach(f -> {
			// The qualifier carries the field name, so only observers qualified with that name
			// receive the event. The order of firing follows the order of getListFields.
			Annotation annotation = new PelveRiaEventValidChangeFieldQualifier(f.getName()) {};
			Event<T> eventQualifier = event.select(annotation);
			eventQualifier.fire(entityNew);
		});
	}
	
	/**
	 * Process event change field 
	 * @param event Event used to fire the qualified events
	 * @param entityOld Entity before change
	 * @param entityNew Entity after change
	 */
	public static <T> void fire(Event<T> event, T entityOld, T entityNew) {
		fieldsChange(entityOld, entityNew).forEach(f -> {
			Annotation annotation = new PelveRiaEventChangeFieldQualifier(f.getName()) {};
			Event<T> eventQualifier = event.select(annotation);
			eventQualifier.fire(entityNew);
		});
	}

	/**
	 * Process event change field async
	 * @param event Event used to fire the qualified events
	 * @param entityOld Entity before change
	 * @param entityNew Entity after change
	 */
	public static <T> void fireAsync(Event<T> event, T entityOld, T entityNew) {
		fieldsChange(entityOld, entityNew).forEach(f -> {
			Annotation annotation = new PelveRiaEventChangeFieldQualifier(f.getName()) {};
			Event<T> eventQualifier = event.select(annotation);
			eventQualifier.fireAsync(entityNew);
		});
	}
	
	/**
	 * Identify for field change 
	 * @param entityOld Entity before change
	 * @param entityNew Entity after change
	 */
	private static <T> List<Field> fieldsChange(T entityOld, T entityNew) {
		List<Field> result = new ArrayList<Field>();
		for (Field field : ReflectionUtils.getListFields(entityNew, true, true)) {
			// A field is compared only when JpaUtils.isObjectInitialize holds for both entities.
			// Otherwise it is never reported, whatever its values.
			if (JpaUtils.isObjectInitialize(entityOld, field) && JpaUtils.isObjectInitialize(entityNew, field)) {
				Object valueOld = ReflectionUtils.getValueByField(entityOld, field);
				Object valueNew = ReflectionUtils.getValueByField(entityNew, field);
				// Two nulls count as unchanged, exactly one null counts as changed, and two
				// non-null values are compared with equals. The null checks keep equals from being
				// called on null.
				if ((valueOld == null && valueNew != null) || (valueOld != null && valueNew == null) || (valueOld != null && valueNew != null && !valueOld.equals(valueNew))) {
					result.add(field);
				}
			}
		}
		return result;
	}
}
