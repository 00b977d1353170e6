/*
 * Stamps each Hibernate Envers revision with the id of the current user from the injected
 * UserInformation, and fails the revision when no user is found.
 */
package br.com.pelveria.crud.listener;

import br.com.pelveria.exception.ValidationException;
import br.com.pelveria.model.IAudited;
import br.com.pelveria.model.IUser;
import br.com.pelveria.model.UserInformation;
import br.com.pelveria.util.BundleUtils;

import javax.inject.Inject;

import org.hibernate.envers.RevisionListener;

public class AuditedListener implements RevisionListener {

	@Inject
	private UserInformation userInformation;

	@Override
	public void newRevision(final Object entityAudited) {
		// Only revision objects implementing IAudited get a user; any other revision object passes
		// through unchanged.
		if (IAudited.class.isAssignableFrom(entityAudited.getClass())) {
			final IUser usuario = userInformation.get();
			final IAudited revision = (IAudited) entityAudited;
			if (usuario == null) {
				throw new ValidationException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
			}

			revision.setUser(usuario.getId());
		}
	}

}
