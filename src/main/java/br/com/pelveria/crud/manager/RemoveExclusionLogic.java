package br.com.pelveria.crud.manager;

import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;

import javax.persistence.EntityManager;

/**
 * Package-private; every reload and merge goes through the EntityManager given at construction.
 */
class RemoveExclusionLogic {

	private EntityManager entityManager;

	public RemoveExclusionLogic(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	/**
	 * Remove logicamente item e os seus descendentes
	 */
	void removeLogic(ICrudEntity entity) {

		// seta a data de exclusao no pai
		entity.setDateHourLogicExclusion(new Date());

		// verifica os atributos da entidade em busca de colecoes de filhos
		for (Field field : entity.getClass().getDeclaredFields()) {

			// Only one-to-many collections cascading ALL or REMOVE are followed; other fields are
			// left unmarked.
			if (JpaUtils.isCollectionOneToManyWithCascadeAllOrCascadeRemove(entity, field) == false) {
				continue;
			}

			// recupera a entidade antes da alteracao, para verificar os
			// filhos excluidos
			IBaseEntity entidadeAntesAlteracao = this.entityManager.find(entity.getClass(), entity.getId());
			// recupera a colecao de filhos
			Collection<?> listaEntidadeAntesAlteracao = (Collection<?>) ReflectionUtils.getValueByField(entidadeAntesAlteracao, field);

			// Children come from the copy loaded by find, not from the passed instance, so the
			// children recorded in that copy are marked.
			for (Object itemColecao : listaEntidadeAntesAlteracao) {
				// Items that are not ICrudEntity are skipped and keep no exclusion date.
				if (itemColecao instanceof ICrudEntity) {
					ICrudEntity entidadeAtual = (ICrudEntity) itemColecao;
					// recursivamente remove os seus filhos
					removeLogic(entidadeAtual);
					// seta a data de exclusao no filho
					this.entityManager.find(entidadeAtual.getClass(), entidadeAtual.getId());
					entidadeAtual.setDateHourLogicExclusion(new Date());
					this.entityManager.merge(entidadeAtual);
				}
			}
		}
	}
}
