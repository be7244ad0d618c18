/*
 * Joins a collection's elements into one text in iteration order; a null element is written as
 * "null".
 */
package cn.com.talrevex.nezha.alg.model.util;

import java.util.Collection;

public class CollectionUtil {

    /**
     * Elements joined by sep; "" for a null or empty collection.
     */
    public static String toString(Collection<?> list, String sep) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            boolean first = true;
            for (Object o : list) {
                // The separator goes before each element except the first, so there is no trailing
                // one: [a, b] with "-" gives "a-b".
                if (!first) {
                    sb.append(sep);
                }
                first = false;
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
