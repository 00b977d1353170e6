/*
 * Runs a one-task review process on an in-memory Flowable engine and checks that BpmUtils reads,
 * claims, releases and completes that task on behalf of the user logged in through Cdi. The engine
 * is built and the process definition deployed once before all tests, and closed after them.
 */
package br.com.pelveria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.pelveria.bpm.exception.TaskException;
import br.com.pelveria.bpm.util.BpmUtils;
import br.com.pelveria.util.BundleUtils;

import org.flowable.common.engine.api.FlowableTaskAlreadyClaimedException;
import org.flowable.engine.ProcessEngine;
import org.flowable.engine.ProcessEngineConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** BpmUtils on a Flowable engine that the application built: read, claim, release and complete a task. */
class BpmTest {

	private static ProcessEngine engine;

	@BeforeAll
	static void buildEngine() {
		engine = ProcessEngineConfiguration.createStandaloneInMemProcessEngineConfiguration().buildProcessEngine();
		engine.getRepositoryService().createDeployment().addClasspathResource("review.bpmn20.xml").deploy();
	}

	@AfterAll
	static void closeEngine() {
		engine.close();
	}

	@BeforeEach
	void login() {
		// Tenant 22 and user 7; claim assigns the task to the logged user, whose id shows up as
		// the assignee string "7".
		Cdi.login(22, 7);
	}

	@Test
	void theLoggedUserClaimsReleasesAndCompletesATask() {
		String process = engine.getRuntimeService().startProcessInstanceByKey("review").getId();
		String id = engine.getTaskService().createTaskQuery().processInstanceId(process).singleResult().getId();
		assertEquals("Revisar", BpmUtils.getTaskBpm(id).getName());
		assertNull(BpmUtils.getTaskBpm(id).getAssignee());

		BpmUtils.claim(id);
		assertEquals("7", BpmUtils.getTaskBpm(id).getAssignee());
		// Switching to user 8 while user 7 holds the task makes a second claim fail.
		Cdi.setUser(8);
		Cdi.fails(FlowableTaskAlreadyClaimedException.class, () -> BpmUtils.claim(id));
		BpmUtils.unClaim(id);
		assertNull(BpmUtils.getTaskBpm(id).getAssignee());

		BpmUtils.complete(id);
		// Once completed, the task no longer exists, so reading it throws TaskException with the
		// localized not-found message, and the finished one-task process leaves no instance
		// behind.
		TaskException ex = Cdi.fails(TaskException.class, () -> BpmUtils.getTaskBpm(id));
		assertEquals(BundleUtils.messageBundle("message.taskNaoEncontrada"), ex.getMessage());
		assertEquals(0, engine.getRuntimeService().createProcessInstanceQuery().processInstanceId(process).count());
	}
}
