package br.com.pelveria.crud;

import br.com.pelveria.model.ICrudEntity;

import java.util.Optional;

/**
 * Interface para agregar as funções mais comum para manipulação de 
 * dados de entidades para serem implementadas por outras 
 * interfaces correspondentes às entidades.
 *
 */
public interface ICrudData<E extends ICrudEntity> {

	/**
	 * argsGroup may be left out; callers then get an empty array, never null, through the varargs.
	 */
	E insert(E object,Class<?>... argsGroup);
	
	E change(E object,Class<?>... argsGroup);
	
	void delete(E object,Class<?>... argsGroup);
	
	void delete(Long id,Class<?>... argsGroup);

	E loadCrud(Long id);
	
	E loadCrud(Long id,Optional<String> logicFrom);

	E loadCrudAndDetach(Long id);
	
	E loadCrudAndDetach(Long id, Optional<String> logicFrom);	
}
