/*
 * Shared base of the search field factories, each of which reads its own annotation and adds
 * FieldSearch entries to a map keyed by id. The constructor fetches the MultiTenant bean from CDI
 * so that subclasses can skip annotations meant for other tenants. createId gives each entry a key
 * that is not yet in the map.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.model.MultiTenant;

import java.util.Map;

import javax.enterprise.inject.spi.CDI;

abstract class BaseFieldSearchFactory {

	protected MultiTenant multiTenant;

	BaseFieldSearchFactory() {
		super();
		multiTenant = CDI.current().select(MultiTenant.class).get();
	}
	static final String LABEL_PRINCIPAL = "label.principal";

	abstract void createFieldSearch(Class<?> clazzAction, Class<?> clazzEntity,
			Map<String, FieldSearch> mapFieldSearch);
	
	String createId(final Class<?> clazz, final Class<?> annotation, final String id, final String field, final Map<String, FieldSearch> mapFieldSearch) {
		String idAtual = "";
		if (id != null && !id.isEmpty()) {
			idAtual = id;
		} else if (field != null && !field.isEmpty()) {
			idAtual = field;
		}
		if (idAtual.isEmpty()) {
			// With no id and no field, class Pessoa yields id_pessoa.
			idAtual = "id_" + clazz.getSimpleName().substring(0, 1).toLowerCase() + clazz.getSimpleName().substring(1);
		}
		// Acrescenta um sufixo numerico enquanto o id ja estiver em uso
		String idRetorno = idAtual;
		int incrementoId = 0;
		while (mapFieldSearch.get(idRetorno) != null) {
			incrementoId++;
			idRetorno = idAtual + incrementoId;
		}
		return idRetorno;
	}

}
