package cn.com.talrevex.nezha.alg.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null-or-empty checks used across the algorithm code. A value is empty when it is null, an
 * empty string, an empty collection, an empty map or an empty array; any other object is
 * non-empty.
 */
public class AssertUtil {

    protected AssertUtil() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /** True when at least one argument is empty. */
    public static boolean isAnyEmpty(Object first, Object... others) {
        if (isEmpty(first)) {
            return true;
        }
        if (others == null) {
            return true;
        }
        for (Object o : others) {
            if (isEmpty(o)) {
                return true;
            }
        }
        return false;
    }

    /** True when every argument is non-empty. */
    public static boolean isAllNotEmpty(Object first, Object... others) {
        return !isAnyEmpty(first, others);
    }

    /** True when every argument is empty. */
    public static boolean isAllEmpty(Object first, Object... others) {
        if (!isEmpty(first)) {
            return false;
        }
        if (others != null) {
            for (Object o : others) {
                if (!isEmpty(o)) {
                    return false;
                }
            }
        }
        return true;
    }
}
