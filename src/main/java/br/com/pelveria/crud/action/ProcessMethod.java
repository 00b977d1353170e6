/*
 * Helpers that call a named method on an object by reflection, choosing among overloads by trying
 * a fixed series of parameter types and then falling back to the no-argument version. Each helper
 * asks ReflectionUtils.getMethod for a candidate and treats a null answer as no match, then moves
 * on to the next candidate. The first match is invoked, and where a value comes back it is used.
 * The class holds no state and cannot be instantiated.
 */
package br.com.pelveria.crud.action;

import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.primefaces.model.StreamedContent;

final class ProcessMethod {

    /**
     * Private so that the class is used only through its static methods.
     */
    private ProcessMethod() {
    }

    /**
     * Procura o método pelo tipo do parâmetro (Long, ICrudEntity, IBaseEntity,
     * classe do parâmetro) e, não encontrando, chama a versão sem parâmetros.
     */
    public static <T, T2> void execute(T instance, String nameMethod, T2 param) throws InvocationTargetException, IllegalAccessException {
        // The lookup order is Long, ICrudEntity, IBaseEntity, then the runtime class of param.
        // Because the declared types come first, an overload taking one of them wins over one
        // taking the exact class of param. param must be non-null once the first three lookups
        // miss, because getClass is called on the fourth.
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, Long.class);
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, ICrudEntity.class);
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IBaseEntity.class);
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, param.getClass());
        if (method != null) {
            method.invoke(instance, param);
            return;
        }
        // Reached only when no one-argument overload matched, and param is then not passed at all.
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod);
        method.invoke(instance);
    }

    /**
     * Procura o método pelos tipos dos parâmetros (classes dos parâmetros,
     * ICrudEntity ou IBaseEntity no primeiro) e, não encontrando, chama a
     * versão sem parâmetros.
     */
    public static <T, T2, T3> void execute(T instance, String nameMethod, T2 param, T3 param2) throws InvocationTargetException, IllegalAccessException {
        // The second slot is always matched by the runtime class of param2, so both params must be
        // non-null here. Only the first slot is widened, to ICrudEntity and then to IBaseEntity.
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, param.getClass(), param2.getClass());
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, ICrudEntity.class, param2.getClass());
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IBaseEntity.class, param2.getClass());
        if (method != null) {
            method.invoke(instance, param, param2);
            return;
        }
        method = ReflectionUtils.getMethod(instance.getClass(), nameMethod);
        method.invoke(instance);
    }

    /**
     * Unlike execute, a candidate that is found but returns null does not end the search. The next
     * candidate is tried, in the order exact class of param, ICrudEntity, IBaseEntity, no-argument
     * method, and the first non-null result is cast to StreamedContent.
     */
    public static <T, T2> StreamedContent generateStreamedContent(T instance, String nameMethod, T2 param) throws InvocationTargetException, IllegalAccessException {
        Object value = null;
        Method method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, param.getClass());
        if (method != null) {
            value = method.invoke(instance, param);
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, ICrudEntity.class);
            if (method != null) {
                value = method.invoke(instance, param);
            }
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod, IBaseEntity.class);
            if (method != null) {
                value = method.invoke(instance, param);
            }
        }
        if (value == null) {
            method = ReflectionUtils.getMethod(instance.getClass(), nameMethod);
            value = method.invoke(instance);
        }
        return value == null ? null : (StreamedContent) value;
    }
    
    /**
     * Chama o método informado passando a linha da tabela e retorna seu
     * resultado booleano (false quando nulo).
     */
    public static <T> boolean evaluation(T instance, String metodo, Object linhaTabela) throws InvocationTargetException, IllegalAccessException {
        // The method is looked up by the exact runtime class of linhaTabela only, with no
        // interface fallback. A null return counts as false.
        Object value = ReflectionUtils.getMethod(instance.getClass(), metodo, linhaTabela.getClass()).invoke(instance, linhaTabela);
        if(value!=null){
            return (Boolean) value;
        }
        return false;
    }
    
}
