package br.com.pelveria.model;

import br.com.pelveria.util.JsfUtils;

import java.io.Serializable;
import java.time.Duration;
import java.time.Instant;

import javax.enterprise.context.SessionScoped;

/**
 * Usuário logado na sessão e o relógio de tempo de execução das operações.
 */
@SessionScoped
public class UserInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String PARAMETER_TIME_EXECUTION = "ativaTempoExecucao";

	/**
	 * Propriedade de sistema da JVM que liga o modo de teste de sistema.
	 */
	public static final String PROPERTY_SYSTEM_TEST = "br.com.pelveria.executionSystemTest";

	private IUser user;

	private boolean timeExecution;

	private Instant startTimeExecution;

	/**
	 * Usuário logado; null antes do login.
	 */
	public IUser get() {
		return user;
	}

	public void set(IUser user) {
		this.user = user;
	}

	/**
	 * Lê o parâmetro {@code ativaTempoExecucao} do endereço de login: "S" liga a exibição do
	 * tempo de execução nas mensagens de sucesso, outro valor desliga; sem o parâmetro nada muda.
	 * É chamado por {@link MultiTenant#setQueryString()}.
	 *
	 * @return verdadeiro quando o parâmetro veio na requisição
	 */
	public boolean setQueryString() {
		String value = JsfUtils.getParameterRequest(PARAMETER_TIME_EXECUTION);
		if (value == null) {
			return false;
		}
		timeExecution = "S".equalsIgnoreCase(value.trim());
		return true;
	}

	/**
	 * Marca o início da operação cuja duração {@link #getDurationExecution()} devolve.
	 */
	public void startTimeExecution() {
		startTimeExecution = Instant.now();
	}

	/**
	 * Tempo desde o último {@link #startTimeExecution()}; zero se nunca foi marcado.
	 */
	public Duration getDurationExecution() {
		return startTimeExecution == null ? Duration.ZERO : Duration.between(startTimeExecution, Instant.now());
	}

	/**
	 * Verdadeiro quando o tempo de execução deve ser exibido (ativaTempoExecucao=S).
	 */
	public boolean isTimeExecution() {
		return timeExecution;
	}

	/**
	 * Verdadeiro quando a aplicação roda para testes de sistema automatizados, ligados pela
	 * propriedade de sistema {@value #PROPERTY_SYSTEM_TEST}=true da JVM do servidor. Nesse modo as
	 * listas de tarefas não pesquisam ao abrir enquanto nenhum filtro tiver valor.
	 */
	public boolean isExecutionSystemTest() {
		return Boolean.getBoolean(PROPERTY_SYSTEM_TEST);
	}

}
