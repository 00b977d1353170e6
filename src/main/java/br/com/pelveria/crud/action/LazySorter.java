/*
 * Compares two objects by the value of one named field read through reflection, for sorting table
 * rows in memory. Null values are replaced by a default guessed from the field name. Values of the
 * same class use their natural order, and mixed classes are compared as strings.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

import org.primefaces.model.SortOrder;

public class LazySorter<T> implements Comparator<T> {

    private String sortField;

    private SortOrder sortOrder;

    public LazySorter(String sortField, SortOrder sortOrder) {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    /**
     * Null substitute chosen by field name: "id" gives Integer 0, names containing "valor" give
     * BigDecimal -1, names containing "data" give Date(0), and any other name an empty string. For
     * example, a null in "valorTotal" sorts below any non-negative amount in ascending order.
     */
    private Object parseAtribute() {
        if(sortField.equalsIgnoreCase("id")) {
            return 0;
        } else if(sortField.toLowerCase().contains("valor")) {
            return new BigDecimal("-1");
        } else if(sortField.toLowerCase().contains("data")) {
            return new Date(0);
        } else {
            return "";
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public int compare(T t1, T t2) {
        try {
            // The field is looked up on t1's class only and read from both objects, so t2 must
            // have that same field.
            Field campo = ReflectionUtils.getField(t1.getClass(), sortField);
            campo.setAccessible(true);
            Object value1 = campo.get(t1);
            Object value2 = campo.get(t2);
            campo.setAccessible(false);
            if(value1 == null) {
                value1 = parseAtribute();
            }
            if(value2 == null) {
                value2 = parseAtribute();
            }
            int retorno;
            // Different classes, such as a Long 5 against the Integer 0 substituted for a null id,
            // are compared as the strings "5" and "0".
            if (value1.getClass().equals(value2.getClass())) {
                retorno = ((Comparable) value1).compareTo(value2);
            } else {
                retorno = value1.toString().compareTo(value2.toString());
            }
            // Any sortOrder other than ASCENDING, null included, reverses the result.
            return SortOrder.ASCENDING.equals(sortOrder) ? retorno :  -1 *retorno;
        } catch (Exception e) {
            // Any lookup, access or cast failure surfaces as a RuntimeException with no message or
            // cause.
            throw new RuntimeException();
        }
    }

}
