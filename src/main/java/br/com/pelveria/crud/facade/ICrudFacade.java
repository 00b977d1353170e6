package br.com.pelveria.crud.facade;

import br.com.pelveria.crud.ICrudData;
import br.com.pelveria.crud.action.ErroEntityForm;
import br.com.pelveria.model.ICrudEntity;

import java.util.Collection;
import java.util.Optional;

/**
 * CRUD contract on top of the search facade: entity creation, cloning, validation before insert,
 * change and delete.
 */
public interface ICrudFacade<E extends ICrudEntity> extends IBaseFacade<E>, ICrudData<E> {

	/**
	 * Inserts a batch of entities and returns the errors collected for them; groups restricts
	 * which validation groups are applied.
	 */
	Collection<ErroEntityForm<E>> insert(final Collection<E> listEntity, final Class<?>... groups);

	/**
	 * Mètodo que retorna uma nova instancia da entidade principal manipulada pela
	 * classe <code>Facade</code>
	 *
	 * @return E
	 */
	E createEntity();

	/**
	 * Clone Entity
	 *
	 * @param original {@link E}
	 * @return {@link E}
	 */
	E cloneEntity(E original);

	/**
	 * Clone Entity
	 * 
	 * @param original           {@link E}
	 * @param loadCrud           {@code boolean}
	 * @return {@link E}
	 */
	E cloneEntity(E original, final boolean loadCrud);

	/**
	 * Método que representa a função de validar se todos os atributos obrigatórios
	 * da entidade foram preenchidos corretamente
	 *
	 * @param entity entidade a ser validada
	 */
	void validInsert(final E entity);

	/**
	 * Método que representa a função de validar se todos os atributos obrigatórios
	 * da entidade foram preenchidos corretamente
	 *
	 * @param entity entidade a ser validada
	 */
	void validChange(final E entity);

	/**
	 * Método que representa a função de validar a entidade antes da exclusão
	 *
	 * @param entity entidade a ser validada
	 */
	void validDelete(final E entity);

	/**
	 * Variant of createEntity that sets logicFrom on the new entity.
	 */
	E createEntity(Optional<String> logicFrom);

	/**
	 * Tells whether deletion is logical, marking the entity, rather than physically removing it.
	 */
	boolean isExclusionLogic();

}
