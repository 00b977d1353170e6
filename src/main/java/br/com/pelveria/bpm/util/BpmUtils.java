package br.com.pelveria.bpm.util;

import br.com.pelveria.bpm.exception.TaskException;
import br.com.pelveria.model.TaskBean;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.BundleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;

import javax.enterprise.inject.spi.CDI;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.flowable.bpmn.model.BpmnModel;
import org.flowable.engine.ProcessEngine;
import org.flowable.engine.ProcessEngineConfiguration;
import org.flowable.engine.ProcessEngines;
import org.flowable.engine.TaskService;
import org.flowable.task.api.Task;

/**
 * Operações sobre as tasks do BPM (Flowable), no motor que a aplicação construiu e que está
 * registrado como o padrão em {@link ProcessEngines}.
 */
public final class BpmUtils {

	private BpmUtils() {
	}

	/**
	 * Lê a task aberta do id.
	 *
	 * @throws TaskException se não há task aberta com esse id
	 */
	public static TaskBean getTaskBpm(String id) {
		Task task = findTask(id);
		return new TaskBean(task.getId(), task.getName(), task.getAssignee(), task.getFormKey());
	}

	/**
	 * Atribui a task ao usuário logado; o Flowable recusa a task atribuída a outro usuário.
	 */
	public static void claim(String id) {
		String userId = CDI.current().select(UserInformation.class).get().get().getId().toString();
		taskService().claim(id, userId);
	}

	/**
	 * Devolve a task, sem responsável, para o grupo.
	 */
	public static void unClaim(String id) {
		taskService().unclaim(id);
	}

	public static void complete(String id) {
		taskService().complete(id);
	}

	/**
	 * Envia ao navegador, como resposta da requisição JSF, a imagem PNG do processo da task com as
	 * atividades ativas destacadas. O BPMN precisa trazer o diagrama (BPMN DI).
	 */
	public static void showDiagram(String taskId) {
		ProcessEngine engine = engine();
		Task task = findTask(taskId);
		BpmnModel bpmnModel = engine.getRepositoryService().getBpmnModel(task.getProcessDefinitionId());
		List<String> activeActivityIds = engine.getRuntimeService().getActiveActivityIds(task.getProcessInstanceId());
		ProcessEngineConfiguration configuration = engine.getProcessEngineConfiguration();
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		try (InputStream diagram = configuration.getProcessDiagramGenerator().generateDiagram(bpmnModel, "png",
				activeActivityIds, Collections.emptyList(), configuration.getActivityFontName(),
				configuration.getLabelFontName(), configuration.getAnnotationFontName(),
				configuration.getClassLoader(), 1.0, configuration.isDrawSequenceFlowNameWithNoLabelDI())) {
			externalContext.responseReset();
			externalContext.setResponseContentType("image/png");
			diagram.transferTo(externalContext.getResponseOutputStream());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		facesContext.responseComplete();
	}

	private static Task findTask(String id) {
		Task task = taskService().createTaskQuery().taskId(id).singleResult();
		if (task == null) {
			throw new TaskException(BundleUtils.messageBundle("message.taskNaoEncontrada"));
		}
		return task;
	}

	private static TaskService taskService() {
		return engine().getTaskService();
	}

	private static ProcessEngine engine() {
		ProcessEngine engine = ProcessEngines.getDefaultProcessEngine();
		if (engine == null) {
			throw new IllegalStateException("Nenhum ProcessEngine do Flowable foi construído pela aplicação");
		}
		return engine;
	}

}
