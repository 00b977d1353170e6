package br.com.pelveria.crud.listener;

import br.com.pelveria.annotation.PelveRiaValidCnpj;
import br.com.pelveria.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.annotation.PelveRiaValidCpf;
import br.com.pelveria.annotation.PelveRiaValidCpfCnpj;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * CPF, CNPJ, CNPJ base and CPF/CNPJ fields are stored as digits only, so the masked text the
 * screen sends never reaches the database and searches compare digits.
 */
public class RemoveMaskJpaListener {

	@PrePersist
	@PreUpdate
	public void removeMask(final Object entity) {
		for (Field field : ReflectionUtils.getListFields(entity, true, false)) {
			if (field.getType() == String.class && (field.isAnnotationPresent(PelveRiaValidCpf.class)
					|| field.isAnnotationPresent(PelveRiaValidCnpj.class) || field.isAnnotationPresent(PelveRiaValidCnpjBase.class)
					|| field.isAnnotationPresent(PelveRiaValidCpfCnpj.class))) {
				String value = (String) ReflectionUtils.getValueByField(entity, field);
				if (value != null) {
					ReflectionUtils.setValue(field, entity, CaracterUtils.somenteNumero(value));
				}
			}
		}
	}

}
