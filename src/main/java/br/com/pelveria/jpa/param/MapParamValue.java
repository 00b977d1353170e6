package br.com.pelveria.jpa.param;

import java.util.HashMap;

/**
 * Mapa nome/valor: parâmetros nomeados de uma JPQL ou propriedades (hints) do EntityManager.find.
 * Montado por {@link MapParamValueBuilder}.
 */
public class MapParamValue extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

}
