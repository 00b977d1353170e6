/*
 * Drives MasterFacade as user 7 of tenant 11 and checks each operation's result along with the
 * ordered names of the events that observers record in the EventLog bean. The list is cleared
 * before each test and again before the step under check, so each assertion sees only that step's
 * events. The names veto-a and veto-batch are refused with InsertException, which the veto and
 * batch tests rely on.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.app.DetailEntity;
import br.com.pelveria.app.EventLog;
import br.com.pelveria.app.MasterEntity;
import br.com.pelveria.app.MasterFacade;
import br.com.pelveria.app.MasterManager;
import br.com.pelveria.crud.action.ErroEntityForm;
import br.com.pelveria.exception.InsertException;
import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.util.BundleUtils;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.OptimisticLockException;

import org.hibernate.Hibernate;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Insert, change, delete, load, create and clone through the facade, with the lifecycle events. */
class PersistenceTest {

	private final MasterFacade facade = Cdi.get(MasterFacade.class);
	private final List<String> events = Cdi.get(EventLog.class).events();

	@BeforeEach
	void login() {
		Cdi.login(11, 7);
		events.clear();
	}

	@Test
	void insertPersistsStampsAndFiresTheEventsInOrder() {
		MasterEntity m = facade.insert(new MasterEntity("insert-a").add("i1", "a"));
		assertNotNull(m.getId());
		assertEquals(11, m.getMultiTenantId());
		// A new row starts at version 0, and each change adds one.
		assertEquals(0, m.getVersionRegister());
		// Validation events come first, then the before-save and manager-before events; the
		// combined insert-change event precedes the insert one on the way in and follows it on the
		// way out.
		assertEquals(List.of("validInsertChange", "validInsert", "beforeSaveInsertChange", "beforeSaveInsert",
				"managerBeforeInsertChange", "managerBeforeInsert", "managerAfterInsert", "managerAfterInsertChange",
				"afterSaveInsert", "afterSaveInsertChange"), events);
		assertEquals(1, facade.loadCrud(m.getId()).getDetails().size());
	}

	@Test
	void anObserverVetoesAndBeanValidationRefusesTheInsert() {
		// The refusal happens before managerBeforeInsert, so nothing is stored.
		Cdi.fails(InsertException.class, () -> facade.insert(new MasterEntity("veto-a")));
		assertFalse(facade.existsFilter("name", "veto-a"));
		assertFalse(events.contains("managerBeforeInsert"));

		events.clear();
		// A nameless master breaks @NotNull, and no validInsert event fires, so bean validation
		// runs before the observers.
		ValidationException ex = Cdi.fails(ValidationException.class, () -> facade.insert(new MasterEntity()));
		assertFalse(ex.getMessage().isEmpty());
		assertTrue(events.stream().noneMatch(e -> e.startsWith("validInsert")), "refused before the manager");
	}

	@Test
	void changeMergesReloadsAndFiresTheChangedFieldEvent() {
		MasterEntity m = facade.insert(new MasterEntity("change-a"));
		events.clear();
		m.setName("change-b");
		MasterEntity changed = facade.change(m);
		assertEquals("change-b", changed.getName());
		assertEquals(1, changed.getVersionRegister());
		// change loads the stored row both before and after the save, and nameChanged fires
		// because name differs from the stored value.
		assertEquals(List.of("loadCrud", "nameChanged", "validInsertChange", "validChange", "beforeSaveInsertChange",
				"beforeSaveChange", "managerBeforeInsertChange", "managerBeforeChange", "managerAfterChange",
				"managerAfterInsertChange", "afterSaveChange", "afterSaveInsertChange", "loadCrud"), events);

		changed.setName("change-touch");
		facade.change(changed);
		// The second change is only there so an after-change observer can set active on the merged
		// entity; the reload shows that edit was stored.
		assertTrue(facade.loadCrud(m.getId()).isActive(), "an after-change observer edits the merged entity");
	}

	@Test
	void aStaleOrMissingVersionIsRefused() {
		MasterEntity m = facade.insert(new MasterEntity("version-a"));
		MasterEntity stale = facade.loadCrud(m.getId());
		m.setName("version-b");
		facade.change(m);
		stale.setName("version-c");
		// stale still holds version 0 while the change of m raised the row to 1, so changing stale
		// fails the optimistic lock check.
		Cdi.fails(OptimisticLockException.class, () -> facade.change(stale));

		MasterEntity noVersion = facade.loadCrud(m.getId());
		noVersion.setVersionRegister(null);
		// Called on the manager directly rather than the facade; a null version is refused with a
		// message naming the entity.
		RuntimeException ex = Cdi.fails(RuntimeException.class, () -> Cdi.get(MasterManager.class).change(noVersion));
		assertEquals(BundleUtils.messageBundle("message.colunaVersaoNull", new Object[] { "MasterEntity" }), ex.getMessage());
	}

	@Test
	void deleteFiresTheEventsInOrder() {
		MasterEntity m = facade.insert(new MasterEntity("delete-a"));
		events.clear();
		facade.delete(m.getId());
		assertFalse(facade.existsFilter("name", "delete-a"));
		// A delete also loads the row first, then runs the validation, before-save, manager and
		// after-save steps.
		assertEquals(List.of("loadCrud", "validDelete", "beforeSaveDelete", "managerBeforeDelete", "managerAfterDelete",
				"afterSaveDelete"), events);
	}

	@Test
	void theBatchInsertCollectsTheRefusedEntities() {
		// The batch stores each entity on its own: the vetoed one comes back with its exception,
		// and the other two are stored.
		Collection<ErroEntityForm<MasterEntity>> errors = facade.insert(
				List.of(new MasterEntity("batch-a"), new MasterEntity("veto-batch"), new MasterEntity("batch-c")));
		assertEquals(1, errors.size());
		ErroEntityForm<MasterEntity> error = errors.iterator().next();
		assertEquals("veto-batch", error.getEntity().getName());
		assertTrue(error.getException() instanceof InsertException);
		assertTrue(facade.existsFilter("name", "batch-a"));
		assertTrue(facade.existsFilter("name", "batch-c"));
	}

	@Test
	void theDynamicEventsReachOnlyTheObserversOfTheirId() {
		// The id is reset in finally so it does not outlive this insert even when the insert
		// fails.
		facade.setIdDynamic("approve");
		try {
			facade.insert(new MasterEntity("dynamic-a"));
		} finally {
			facade.setIdDynamic(null);
		}
		// With the id set, validDynamic follows the validation events, dynamicBefore follows
		// managerBeforeInsert and dynamicAfter comes last.
		assertEquals(List.of("validInsertChange", "validInsert", "validDynamic", "beforeSaveInsertChange",
				"beforeSaveInsert", "managerBeforeInsertChange", "managerBeforeInsert", "dynamicBefore",
				"managerAfterInsert", "managerAfterInsertChange", "afterSaveInsert", "afterSaveInsertChange",
				"dynamicAfter"), events);
	}

	@Test
	void loadCrudFetchesTheGraphAndFiresTheLoadEvent() {
		MasterEntity m = facade.insert(new MasterEntity("load-a").add("l1", "a").add("l2", "b"));
		events.clear();
		// Naming the entity loads it with its graph, so both details are initialized; the unknown
		// id below fires no second loadCrud event.
		MasterEntity loaded = facade.loadCrud(m.getId(), Optional.of("MasterEntity"));
		assertTrue(Hibernate.isInitialized(loaded.getDetails()));
		assertEquals(2, loaded.getDetails().size());
		assertNull(facade.loadCrud(-1L), "an unknown id gives null");
		assertEquals(List.of("loadCrud"), events);
	}

	@Test
	void createEntityGivesANewInstanceAndFiresItsEvent() {
		// A fresh instance with a null id; createEntity fires its event and nothing else.
		MasterEntity created = facade.createEntity(Optional.of("MasterEntity"));
		assertNull(created.getId());
		assertEquals(List.of("createEntity"), events);
	}

	@Test
	void aCloneIsInsertedWithNewIdsForItsDetails() {
		MasterEntity original = facade.insert(new MasterEntity("clone-a").add("c1", "a").add("c2", "b"));
		// The clone gets a new id and a new sequence number on insert, and its two details get ids
		// the original's never had.
		MasterEntity clone = facade.cloneEntity(original);
		clone.setName("clone-b");
		clone.getDetails().forEach(d -> d.setCode(d.getCode() + "x"));
		MasterEntity inserted = facade.insert(clone);

		assertNotEquals(original.getId(), inserted.getId());
		assertNotEquals(original.getNumber(), inserted.getNumber());
		List<Long> originalIds = ids(facade.loadCrud(original.getId()));
		List<Long> cloneIds = ids(facade.loadCrud(inserted.getId()));
		assertEquals(2, originalIds.size());
		assertEquals(2, cloneIds.size());
		assertTrue(cloneIds.stream().noneMatch(originalIds::contains));
	}

	/**
	 * Detail ids of a loaded master, in list order.
	 */
	private static List<Long> ids(MasterEntity m) {
		return m.getDetails().stream().map(DetailEntity::getId).collect(Collectors.toList());
	}
}
