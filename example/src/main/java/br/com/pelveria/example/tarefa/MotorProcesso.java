package br.com.pelveria.example.tarefa;

import br.com.pelveria.example.pedido.PedidoObserver;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.transaction.TransactionManager;

import org.flowable.engine.ProcessEngine;
import org.flowable.engine.ProcessEngineConfiguration;
import org.flowable.engine.ProcessEngines;
import org.flowable.engine.RuntimeService;
import org.flowable.engine.impl.cfg.JtaProcessEngineConfiguration;

/**
 * Constroi no deploy o motor BPM (Flowable) sobre o datasource da aplicacao, registrado como o
 * motor padrao de ProcessEngines, e implanta o processo de aprovacao de pedidos.
 * <p>
 * O motor participa das transacoes JTA do servidor: o processo iniciado na insercao de um pedido
 * e gravado na mesma transacao do pedido.
 */
@Singleton
@Startup
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class MotorProcesso {

	@Resource(lookup = "java:jboss/TransactionManager")
	private TransactionManager transactionManager;

	private ProcessEngine processEngine;

	@PostConstruct
	public void iniciar() {
		JtaProcessEngineConfiguration configuration = new JtaProcessEngineConfiguration();
		configuration.setTransactionManager(transactionManager);
		configuration.setDataSourceJndiName("java:jboss/datasources/ExampleDS");
		configuration.setDatabaseSchemaUpdate(ProcessEngineConfiguration.DB_SCHEMA_UPDATE_TRUE);
		configuration.setEngineName(ProcessEngines.NAME_DEFAULT);
		configuration.setAsyncExecutorActivate(false);
		configuration.setDisableIdmEngine(true);
		configuration.setDisableEventRegistry(true);
		processEngine = configuration.buildProcessEngine();
		ProcessEngines.registerProcessEngine(processEngine);
		processEngine.getRepositoryService().createDeployment().name(PedidoObserver.PROCESSO_APROVACAO)
				.addClasspathResource("processes/aprovacaoPedido.bpmn20.xml").enableDuplicateFiltering().deploy();
		// the pedidos start empty at each deploy (Hibernate makes their tables anew): so do their approvals
		RuntimeService runtimeService = processEngine.getRuntimeService();
		runtimeService.createProcessInstanceQuery().processDefinitionKey(PedidoObserver.PROCESSO_APROVACAO).list()
				.forEach(instancia -> runtimeService.deleteProcessInstance(instancia.getId(), "novo deploy"));
	}

	@PreDestroy
	public void encerrar() {
		ProcessEngines.unregister(processEngine);
		processEngine.close();
	}

}
