package cn.com.talrevex.wolf.utils;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's bean copy helpers, on Spring's BeanUtils.copyProperties. */
public final class BeanUtils {

    private BeanUtils() {
    }

    public static <T> T copy(Object src, Class<T> type) {
        if (src == null) {
            return null;
        }
        T dst = org.springframework.beans.BeanUtils.instantiateClass(type);
        org.springframework.beans.BeanUtils.copyProperties(src, dst);
        return dst;
    }

    public static void copy(Object src, Object dst) {
        if (src != null && dst != null) {
            org.springframework.beans.BeanUtils.copyProperties(src, dst);
        }
    }

    public static <T> List<T> copyList(List<?> src, Class<T> type) {
        if (src == null) {
            return null;
        }
        List<T> list = new ArrayList<>(src.size());
        for (Object o : src) {
            list.add(copy(o, type));
        }
        return list;
    }
}
