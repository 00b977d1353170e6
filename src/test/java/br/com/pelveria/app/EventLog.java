/*
 * Application-scoped CDI bean whose observers each watch one MasterEntity event, picked out by a
 * PelveRia qualifier, and append their own name to a single list. A test can read events() to see
 * which lifecycle steps fired and in what order. Two observers do more than record: validInsert
 * throws for a name starting with "veto", and afterSaveChange may switch the master to active.
 * Nothing here clears the list, so entries from earlier operations stay in it.
 */
package br.com.pelveria.app;

import br.com.pelveria.annotation.*;
import br.com.pelveria.exception.InsertException;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;

/**
 * The application's observers of the master's lifecycle: each records its event, and a master named
 * "veto..." is refused while it is validated for insert.
 */
@ApplicationScoped
public class EventLog {

	/**
	 * One list for all observers, as the bean has a single instance per application.
	 */
	private final List<String> events = new ArrayList<>();

	/**
	 * Returns the field itself, not a copy, so the caller sees later events and any change it
	 * makes to the list.
	 */
	public List<String> events() {
		return events;
	}

	void validInsertChange(@Observes @PelveRiaEventValidInsertChange MasterEntity e) { events.add("validInsertChange"); }
	void validInsert(@Observes @PelveRiaEventValidInsert MasterEntity e) {
		// Recorded before the check, so a vetoed insert still leaves validInsert in the list.
		events.add("validInsert");
		if (e.getName().startsWith("veto")) {
			// Thrown from the observer, so it reaches the code that fired the event and stops that
			// insert.
			throw new InsertException("vetado");
		}
	}
	void validChange(@Observes @PelveRiaEventValidChange MasterEntity e) { events.add("validChange"); }
	void validDelete(@Observes @PelveRiaEventValidDelete MasterEntity e) { events.add("validDelete"); }
	void beforeSaveInsertChange(@Observes @PelveRiaEventBeforeSaveInsertChange MasterEntity e) { events.add("beforeSaveInsertChange"); }
	void beforeSaveInsert(@Observes @PelveRiaEventBeforeSaveInsert MasterEntity e) { events.add("beforeSaveInsert"); }
	void beforeSaveChange(@Observes @PelveRiaEventBeforeSaveChange MasterEntity e) { events.add("beforeSaveChange"); }
	void beforeSaveDelete(@Observes @PelveRiaEventBeforeSaveDelete MasterEntity e) { events.add("beforeSaveDelete"); }
	void managerBeforeInsertChange(@Observes @PelveRiaEventManagerBeforeInsertChange MasterEntity e) { events.add("managerBeforeInsertChange"); }
	void managerBeforeInsert(@Observes @PelveRiaEventManagerBeforeInsert MasterEntity e) { events.add("managerBeforeInsert"); }
	void managerBeforeChange(@Observes @PelveRiaEventManagerBeforeChange MasterEntity e) { events.add("managerBeforeChange"); }
	void managerBeforeDelete(@Observes @PelveRiaEventManagerBeforeDelete MasterEntity e) { events.add("managerBeforeDelete"); }
	void managerAfterInsert(@Observes @PelveRiaEventManagerAfterInsert MasterEntity e) { events.add("managerAfterInsert"); }
	void managerAfterInsertChange(@Observes @PelveRiaEventManagerAfterInsertChange MasterEntity e) { events.add("managerAfterInsertChange"); }
	void managerAfterChange(@Observes @PelveRiaEventManagerAfterChange MasterEntity e) { events.add("managerAfterChange"); }
	void managerAfterDelete(@Observes @PelveRiaEventManagerAfterDelete MasterEntity e) { events.add("managerAfterDelete"); }
	void afterSaveInsert(@Observes @PelveRiaEventAfterSaveInsert MasterEntity e) { events.add("afterSaveInsert"); }
	void afterSaveInsertChange(@Observes @PelveRiaEventAfterSaveInsertChange MasterEntity e) { events.add("afterSaveInsertChange"); }
	void afterSaveChange(@Observes @PelveRiaEventAfterSaveChange MasterEntity e) {
		events.add("afterSaveChange");
		// Can only switch active on: a master that is already active stays active, and an inactive
		// one named "x-touch" becomes active.
		e.setActive(e.isActive() || e.getName().endsWith("-touch"));
	}
	void afterSaveDelete(@Observes @PelveRiaEventAfterSaveDelete MasterEntity e) { events.add("afterSaveDelete"); }
	void loadCrud(@Observes @PelveRiaEventLoadCrud MasterEntity e) { events.add("loadCrud"); }
	void createEntity(@Observes @PelveRiaEventCreateEntity MasterEntity e) { events.add("createEntity"); }
	/**
	 * Dynamic observers match on the qualifier's value: these three take only "approve", and
	 * otherDynamic takes only "other", so a test can tell them apart.
	 */
	void validDynamic(@Observes @PelveRiaEventValidDynamic("approve") MasterEntity e) { events.add("validDynamic"); }
	void dynamicBefore(@Observes @PelveRiaEventDynamicBefore("approve") MasterEntity e) { events.add("dynamicBefore"); }
	void dynamicAfter(@Observes @PelveRiaEventDynamicAfter("approve") MasterEntity e) { events.add("dynamicAfter"); }
	void otherDynamic(@Observes @PelveRiaEventValidDynamic("other") MasterEntity e) { events.add("otherDynamic"); }
	/**
	 * Each observer takes only events for its own field name, name or cpf.
	 */
	void nameChanged(@Observes @PelveRiaEventValidChangeField("name") MasterEntity e) { events.add("nameChanged"); }
	void cpfChanged(@Observes @PelveRiaEventValidChangeField("cpf") MasterEntity e) { events.add("cpfChanged"); }
}
