package cn.com.talrevex.nezha.alg.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection helpers on generic type arguments.
 */
public class TypeKit {

    private TypeKit() {
    }

    /**
     * Creates an instance of the class bound to the index-th type argument of the topmost generic
     * superclass of clazz that has that many type arguments, through its no-argument constructor.
     * Type variables are resolved through the subclasses' bindings.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newActualInstance(Class<?> clazz, int index) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Type found = null;
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) superType;
                Type[] args = pt.getActualTypeArguments();
                TypeVariable<?>[] vars = ((Class<?>) pt.getRawType()).getTypeParameters();
                for (int i = 0; i < args.length; i++) {
                    Type arg = args[i];
                    while (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(vars[i], arg);
                    if (i == index) {
                        found = arg;
                    }
                }
            }
            c = c.getSuperclass();
        }
        if (found instanceof ParameterizedType) {
            found = ((ParameterizedType) found).getRawType();
        }
        if (!(found instanceof Class)) {
            throw new IllegalStateException(clazz + " binds no concrete type argument at index " + index);
        }
        try {
            return (T) ((Class<?>) found).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot instantiate " + found, e);
        }
    }
}
