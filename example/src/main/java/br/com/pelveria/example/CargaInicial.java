package br.com.pelveria.example;

import br.com.pelveria.example.usuario.UsuarioEntity;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Dados do exemplo, gravados no deploy (o Hibernate acabou de criar as tabelas): dois usuarios
 * em dois inquilinos e alguns clientes de cada inquilino.
 * <p>
 * Os clientes sao auditados, e a auditoria exige um usuario logado; no deploy nao ha nenhum, por
 * isso eles entram por SQL.
 */
@Singleton
@Startup
public class CargaInicial {

	private static final String INSERT_CLIENTE = "INSERT INTO tb_cliente (cd_cliente, nm_cliente, nr_cpf, ee_email, "
			+ "sq_versaoregistro, id_multitenant) VALUES (:codigo, :nome, :cpf, :email, 0, :tenant)";

	@PersistenceContext
	private EntityManager entityManager;

	@PostConstruct
	public void carregar() {
		usuario("ana", "Ana Souza", "ana123", 1L);
		usuario("bruno", "Bruno Lima", "bruno123", 2L);

		cliente(1L, "Mercado Boa Vista", "12345678909", "compras@boavista.example", 1L);
		cliente(2L, "Padaria Pão Quente", "98765432100", "contato@paoquente.example", 1L);
		cliente(3L, "Oficina Dois Irmãos", "11144477735", "oficina@doisirmaos.example", 1L);
		cliente(1L, "Livraria Central", "52998224725", "livros@central.example", 2L);
		cliente(2L, "Farmácia Saúde", "39053344705", "atendimento@saude.example", 2L);
	}

	private void usuario(String login, String nome, String senha, long tenant) {
		UsuarioEntity usuario = new UsuarioEntity();
		usuario.setLogin(login);
		usuario.setNome(nome);
		usuario.definirSenha(senha);
		usuario.setMultiTenantId(tenant);
		entityManager.persist(usuario);
	}

	private void cliente(Long codigo, String nome, String cpf, String email, long tenant) {
		entityManager.createNativeQuery(INSERT_CLIENTE).setParameter("codigo", codigo).setParameter("nome", nome)
				.setParameter("cpf", cpf).setParameter("email", email).setParameter("tenant", tenant).executeUpdate();
	}

}
