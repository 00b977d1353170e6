/*
 * Checks uniqueness rules on tenant entities by building JPQL queries with ClientJpaqlBuilder and
 * throwing ExclusiveException when another matching row exists. Single-field rules come from
 * PelveRiaValidExclusive on fields, and combined rules come from PelveRiaValidExclusives on the
 * class. Each kind of rule has a helper that turns its annotation into a bundle message.
 */
package br.com.pelveria.crud.listener;

import br.com.pelveria.annotation.PelveRiaValidExclusive;
import br.com.pelveria.annotation.PelveRiaValidExclusives;
import br.com.pelveria.exception.ExclusiveException;
import br.com.pelveria.jpa.api.ClientJpaqlBuilder;
import br.com.pelveria.jpa.api.OperatorJpaql;
import br.com.pelveria.model.ICrudMultiTenantEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.PrePersist;

public class ExclusiveJpaListener {

	@PrePersist
	public void prePersist(final ICrudMultiTenantEntity entity) {
	}

	private void validExclusiveFields(final ICrudMultiTenantEntity entity) {

		// Stops at the first annotated field whose current value already appears in another row,
		// so only that one field is reported.
		final Optional<Field> field = ReflectionUtils.getListFields(entity, true, true).stream()
				.filter(f -> f.isAnnotationPresent(PelveRiaValidExclusive.class))
				.filter(f -> {
					OperatorJpaql<? extends ICrudMultiTenantEntity> operatorJpaql = ClientJpaqlBuilder.newInstance(entity.getClass())
							.where()
							.equalsTo(f.getName(), ReflectionUtils.getValueByField(entity, f));

					// For a saved entity (non-null id), the query also excludes the entity itself,
					// so an update does not clash with its own row.
					if (entity.getId() != null) {
						operatorJpaql = operatorJpaql.and().notEqualsTo(entity.getClass(), entity);
					}
					return operatorJpaql.collect().exists();
				}).findAny();

		if (field.isPresent()) {
			messageErroExclusive(field.get());
		}
	}

	private void validExclusiveClass(final ICrudMultiTenantEntity entity) {
		final PelveRiaValidExclusives exclusives = entity.getClass().getAnnotation(PelveRiaValidExclusives.class);
		if (exclusives == null) {
			return;
		}

		OperatorJpaql<? extends ICrudMultiTenantEntity> operatorJpaql = null;
		if (entity.getId() != null) {
			operatorJpaql = ClientJpaqlBuilder.newInstance(entity.getClass()).where().notEqualsTo(entity.getClass(), entity);
		}

		for (final String field : exclusives.attributes()) {
			final Object object = ReflectionUtils.getValueByName(entity, field);
			// While no query has begun, an attribute is skipped when its value is a tenant entity
			// with a null id. Once a query exists, every later attribute is ANDed in. Example: for
			// a new entity with attributes {company, code} and an unsaved company, the query
			// checks only code.
			if (operatorJpaql == null) {
				if (object == null || !ICrudMultiTenantEntity.class.isAssignableFrom(object.getClass()) || ((ICrudMultiTenantEntity) object).getId() != null) {
					operatorJpaql = ClientJpaqlBuilder.newInstance(entity.getClass()).where()
							.equalsTo(field, object);
				}
			} else {
				operatorJpaql = operatorJpaql.and().equalsTo(field, object);
			}
		}

		if (operatorJpaql != null && operatorJpaql.collect().exists()) {
			messageErroExclusives(exclusives);
		}
	}

	private static void messageErroExclusives(final PelveRiaValidExclusives annotation) {
		// A custom message key is shown as is. Only the default key gets the attribute labels in
		// front: for example, {name, code} gives the label.name and label.code texts joined by a
		// comma, followed by the default text.
		if (!"message.validacaoExclusivos".equals(annotation.message())) {
			throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
		}

		final String mensagemExclusivos = Arrays.stream(annotation.attributes())
				.map(s -> BundleUtils.messageBundle("label.".concat(s)))
				.collect(Collectors.joining(", "))
				.concat(" ")
				.concat(BundleUtils.messageBundle("message.validacaoExclusivos"));

		throw new ExclusiveException(mensagemExclusivos);
	}

	private static void messageErroExclusive(final Field fieldAtributo) {
		final PelveRiaValidExclusive annotation = fieldAtributo.getAnnotation(PelveRiaValidExclusive.class);
		if (!annotation.message().equals("message.validacaoExclusivo")) {
			throw new ExclusiveException(BundleUtils.messageBundle(annotation.message()));
		}

		final String labelAtributo;
		if (annotation.label() == null || annotation.label().isEmpty()) {
			labelAtributo = "label." + fieldAtributo.getName();
		} else {
			labelAtributo = annotation.label();
		}

		final String mensagemExclusivo = BundleUtils.messageBundle(labelAtributo) + " " + BundleUtils.messageBundle("message.validacaoExclusivo");

		throw new ExclusiveException(mensagemExclusivo);
	}
}
