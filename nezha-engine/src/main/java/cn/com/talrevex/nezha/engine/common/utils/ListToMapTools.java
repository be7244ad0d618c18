/*
 * Turns a collection into a HashMap through caller-given key and value functions; a null
 * collection yields an empty map.
 */
package cn.com.talrevex.nezha.engine.common.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Collection to map; on a repeated key the later element wins.
 */
public class ListToMapTools {

    private ListToMapTools() {
    }

    public static <T, K, V> Map<K, V> toMap(Collection<T> list, Function<? super T, ? extends K> keyFunction,
                                            Function<? super T, ? extends V> valueFunction) {
        Map<K, V> ret = new HashMap<>();
        if (list == null) {
            return ret;
        }
        for (T t : list) {
            // put overwrites: keys a, b, a with values 1, 2, 3 give {a=3, b=2}.
            ret.put(keyFunction.apply(t), valueFunction.apply(t));
        }
        return ret;
    }
}
