/*
 * JPA entity for the tb_usuario table, holding each user's unique login, name, password hash and
 * tenant id. definirSenha stores the SHA-256 digest of the UTF-8 bytes of the password as
 * lowercase hex. senhaConfere hashes a candidate the same way and compares the two strings.
 */
package br.com.pelveria.example.usuario;

import br.com.pelveria.model.IUser;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Usuario da aplicacao, de um inquilino. A senha fica como hash SHA-256 em hexadecimal.
 */
@Entity
@Table(name = "tb_usuario")
public class UsuarioEntity implements IUser, Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_usuario")
	private Long id;

	@Column(name = "ds_login", nullable = false, unique = true, length = 30)
	private String login;

	@Column(name = "nm_usuario", nullable = false, length = 100)
	private String nome;

	/**
	 * A length of 64 fits the hex digest exactly: 32 digest bytes at 2 characters each.
	 */
	@Column(name = "ds_senha", nullable = false, length = 64)
	private String senha;

	/**
	 * Declared as a primitive long, so an unset tenant reads as 0 rather than null.
	 */
	@Column(name = "id_multitenant", nullable = false)
	private long multiTenantId;

	/**
	 * Guarda o hash da senha informada.
	 */
	public void definirSenha(String senhaAberta) {
		senha = hash(senhaAberta);
	}

	public boolean senhaConfere(String senhaAberta) {
		// A null candidate is rejected before hashing, since hashing it would throw.
		return senhaAberta != null && senha.equals(hash(senhaAberta));
	}

	private static String hash(String texto) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8))) {
				// The %02x format keeps leading zeros and prints negative bytes unsigned. For
				// example, 0x0a becomes "0a" and -1 becomes "ff", so the result always has 64
				// characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			// Every Java platform must provide SHA-256, so this branch is not expected to run.
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public long getMultiTenantId() {
		return multiTenantId;
	}

	public void setMultiTenantId(long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}

}
