package br.com.pelveria.jpa.param;

/**
 * Monta um {@link MapParamValue}: {@code MapParamValueBuilder.newInstance().add("nome", v).build()}.
 */
public final class MapParamValueBuilder {

	private final MapParamValue mapParamValue = new MapParamValue();

	private MapParamValueBuilder() {
	}

	public static MapParamValueBuilder newInstance() {
		return new MapParamValueBuilder();
	}

	/**
	 * Acrescenta o par nome/valor; um nome repetido substitui o valor anterior.
	 */
	public MapParamValueBuilder add(String name, Object value) {
		mapParamValue.put(name, value);
		return this;
	}

	public MapParamValue build() {
		return mapParamValue;
	}

}
