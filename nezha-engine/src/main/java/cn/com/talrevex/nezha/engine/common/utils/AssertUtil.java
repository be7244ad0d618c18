/*
 * Static emptiness checks: isEmpty judges one value by its type, and the varargs methods run it
 * over each argument, stopping at the first value that decides the answer.
 */
package cn.com.talrevex.nezha.engine.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks on parameters: null, an empty string, collection, map or array is empty.
 */
public class AssertUtil {

    private AssertUtil() {
    }

    /**
     * A string of spaces has length above zero, so it is not empty.
     */
    public static boolean isEmpty(Object o) {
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
        if (o instanceof Object[]) {
            return ((Object[]) o).length == 0;
        }
        // Other types count as non-empty, primitive arrays included: an empty int[] is not an
        // Object[], so it returns false.
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isAnyEmpty(Object... objects) {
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

    public static boolean isAllEmpty(Object... objects) {
        if (objects == null) {
            return true;
        }
        for (Object o : objects) {
            if (!isEmpty(o)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllNotEmpty(Object... objects) {
        // With no arguments isAnyEmpty is false, so this returns true.
        return !isAnyEmpty(objects);
    }
}
