package br.com.pelveria.example.relatorio;

import java.util.Map;
import java.util.stream.Stream;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import org.primefaces.component.picklist.PickList;
import org.primefaces.model.DualListModel;

/**
 * Itens das listas de agrupamento e ordem do relatorio PDF: cada item e um mapa com "label" e
 * "attribute"; na pagina ele e o seu "attribute".
 */
@FacesConverter("colunaRelatorioConverter")
public class ColunaRelatorioConverter implements Converter<Map<String, String>> {

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, String> getAsObject(FacesContext context, UIComponent component, String value) {
		DualListModel<Map<String, String>> model = (DualListModel<Map<String, String>>) ((PickList) component).getValue();
		return Stream.concat(model.getSource().stream(), model.getTarget().stream())
				.filter(item -> item.get("attribute").equals(value)).findFirst().orElse(null);
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Map<String, String> value) {
		return value == null ? "" : value.get("attribute");
	}

}
