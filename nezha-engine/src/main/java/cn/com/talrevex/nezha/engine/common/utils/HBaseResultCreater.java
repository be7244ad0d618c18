/*
 * Creates an instance of a given class from an HBase Result by reflection. of() only captures the
 * row and the class; build() copies every cell into a qualifier-to-string map, then sets each
 * non-static field from that map. Cells are matched by qualifier alone, so the column family plays
 * no part, and a qualifier repeated across families keeps the last cell read.
 */
package cn.com.talrevex.nezha.engine.common.utils;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.CellUtil;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Builds an object from an HBase row: each field takes the cell whose qualifier is its
 * {@link HBaseField} alias (or its name), read as a string and converted to the field's type
 * (String, Long, Integer, Double). An empty row builds nothing.
 */
public class HBaseResultCreater<T> {

    private final Result result;
    private final Class<T> clazz;

    private HBaseResultCreater(Result result, Class<T> clazz) {
        this.result = result;
        this.clazz = clazz;
    }

    public static <T> HBaseResultCreater<T> of(Result result, Class<T> clazz) {
        return new HBaseResultCreater<>(result, clazz);
    }

    public Optional<T> build() {
        if (result == null || result.isEmpty()) {
            return Optional.empty();
        }
        Map<String, String> values = new HashMap<>();
        for (Cell cell : result.rawCells()) {
            values.put(Bytes.toString(CellUtil.cloneQualifier(cell)), Bytes.toString(CellUtil.cloneValue(cell)));
        }
        try {
            // The class needs a no-argument constructor; setAccessible lets a private one be used.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T t = constructor.newInstance();
            // Only fields declared on the class itself are filled, not inherited ones.
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                HBaseField hBaseField = field.getAnnotation(HBaseField.class);
                String qualifier = hBaseField != null && !hBaseField.alias().isEmpty() ? hBaseField.alias() : field.getName();
                String value = values.get(qualifier);
                // An empty cell is skipped like a missing one, leaving the field at its
                // constructor value.
                if (value == null || value.isEmpty()) {
                    continue;
                }
                field.setAccessible(true);
                // A non-numeric string for a numeric field, such as "abc" for a Long, throws
                // NumberFormatException out of build.
                field.set(t, convert(value, field.getType()));
            }
            return Optional.of(t);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not build " + clazz.getName() + " from hbase row", e);
        }
    }

    private static Object convert(String value, Class<?> type) {
        if (type == Long.class || type == long.class) {
            return Long.valueOf(value);
        }
        if (type == Integer.class || type == int.class) {
            return Integer.valueOf(value);
        }
        if (type == Double.class || type == double.class) {
            return Double.valueOf(value);
        }
        // Other field types receive the raw string.
        return value;
    }
}
