/*
 * Reports whether any argument is empty, checking each by type in turn; objects of any other type
 * are never empty.
 */
package cn.com.talrevex.nezha.compute.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks: null, an empty string, collection, map or array count as empty.
 */
public class AssertUtil {

    public static boolean isAnyEmpty(Object... objects) {
        // A null varargs array, as from isAnyEmpty(null), counts as empty; a call with no
        // arguments returns false.
        if (objects == null) {
            return true;
        }
        for (Object o : objects) {
            if (isEmpty(o)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // Array.getLength covers primitive arrays too, such as new int[0].
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        return false;
    }

    private AssertUtil() {
    }
}
