package br.com.pelveria.crud.util;

import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;

import org.hibernate.Hibernate;

/**
 * Carrega o que a entidade tem de preguiçoso (coleções e associações), para ser usada depois de
 * fechada a sessão.
 */
public final class InitializeUtils {

	private InitializeUtils() {
	}

	/**
	 * Inicializa cada coleção e associação ainda não carregada da entidade (um nível). Entidade null
	 * não faz nada. Precisa da sessão aberta, ou seja, dentro da transação que a carregou.
	 */
	public static void initializeCollectionLazy(Object entity) {
		if (entity == null) {
			return;
		}
		Object target = Hibernate.unproxy(entity);
		for (Field field : ReflectionUtils.getListFields(target, true, false)) {
			Object value = ReflectionUtils.getValueByField(target, field);
			if (value != null && !Hibernate.isInitialized(value)) {
				Hibernate.initialize(value);
			}
		}
	}

}
