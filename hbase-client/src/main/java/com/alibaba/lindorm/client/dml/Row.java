/*
 * Holds one row as a list of column values in insertion order. It offers lookups by column key, an
 * ordered view for a given list of keys, a size estimate, string forms and binary serialization.
 * Lookups go through a map from each column key to all values with that key, built from the list
 * on first use; calls that add or replace values drop the map so the next lookup rebuilds it. The
 * ordered view needs setOrderedColumns first and is computed once, then cached. writeTo and
 * readFrom handle the superclass state first, then a variable-length count and each value.
 */
package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Row extends VersionedObjectWithAttributes implements Cloneable {

    /**
     * Backing list in insertion order; the list constructor and setColumnValues(List) adopt the
     * caller's own list, so outside changes show here but do not clear the lookup map.
     */
    private List<ColumnValue>    columnValues;

    // built lazily on first lookup by column key
    private Map<ColumnKey, List<ColumnValue>> valueMap     = null;

    /**
     * Keys that fix the order of getOrderedColumnValues; null until setOrderedColumns is called.
     */
    private List<ColumnKey>      orderedColumns            = null;
    /**
     * Cache of the values for orderedColumns, built on the first getOrderedColumnValues call and
     * cleared by setColumnValues and clone.
     */
    private List<ColumnValue>    orderedColumnValues       = null;

    public Row() {
        columnValues = CollectionUtils.newArrayList();
    }

    public Row(int capacity) {
        columnValues = CollectionUtils.newArrayListWithCapacity(capacity);
    }

    public Row(List<ColumnValue> values) {
        setColumnValues(values);
    }

    public Row(ColumnValue... values) {
        setColumnValues(values);
    }

    public Row add(ColumnValue columnValue) {
        columnValues.add(columnValue);
        // Drop the lookup map so the next lookup regroups the values, this one included.
        valueMap = null;
        return this;
    }

    public Row add(byte[] columnName, Object value) throws LindormException {
        columnValues.add(new ColumnValue(columnName, value));
        valueMap = null;
        return this;
    }

    public Row add(String columnName, Object value) throws LindormException {
        columnValues.add(new ColumnValue(columnName, value));
        valueMap = null;
        return this;
    }

    public Row add(byte[] familyName, byte[] columnName, Object value) throws LindormException {
        columnValues.add(new ColumnValue(familyName, columnName, value));
        valueMap = null;
        return this;
    }

    public Row add(String familyName, String columnName, Object value) throws LindormException {
        columnValues.add(new ColumnValue(familyName, columnName, value));
        valueMap = null;
        return this;
    }

    /** only show columns that have been set */
    public List<ColumnValue> getColumnValues() {
        return columnValues;
    }

    /**
     * get the ColumnValue of each column key set by
     * {@link #setOrderedColumns(List)}, in that order
     */
    public List<ColumnValue> getOrderedColumnValues() {
        if (orderedColumns == null) {
            throw new RuntimeException("Ordered ColumnKeys not set properly, clients can only call "
                                       + "this method against Rows retrieved from SELECT statement.");
        }
        // Each slot holds the first value for its key, or null when the row has no value for it,
        // so the result has one entry per ordered key.
        if (orderedColumnValues == null) {// this incurs surely one object creation
            orderedColumnValues = CollectionUtils.newArrayListWithCapacity(columnValues.size());
            for (ColumnKey ck : orderedColumns) {
                orderedColumnValues.add(getColumnValue(ck));
            }
        }

        return orderedColumnValues;
    }

    public void setColumnValues(List<ColumnValue> values) {
        // Stores the caller's list as is; the lookup map and ordered cache are cleared so they
        // are rebuilt from the new values.
        this.columnValues = values;
        this.valueMap = null;
        this.orderedColumnValues = null;
    }

    public void setColumnValues(ColumnValue... values) {
        // The varargs form copies the values into a new list, so later changes to the array do not
        // reach the row.
        columnValues = CollectionUtils.newArrayListWithCapacity(values.length);
        for (ColumnValue cv : values) {
            columnValues.add(cv);
        }
        valueMap = null;
        orderedColumnValues = null;
    }

    /**
     * get the first column value with the given column name and no family name
     * 
     * @param columnName
     */
    public ColumnValue getColumnValue(byte[] columnName) {
        return getColumnValue(null, columnName);
    }

    /**
     * all column values with the given column name and no family name
     * 
     * @param columnName
     */
    public List<ColumnValue> getColumnValues(byte[] columnName) {
        return getColumnValues(null, columnName);
    }

    /**
     * get the first column value with the given column name and no family name
     * 
     * @param columnName
     */
    public ColumnValue getColumnValue(String columnName) {
        return getColumnValue(null, Bytes.toBytes(columnName));
    }

    /**
     * all the column values with the given column name and no family name
     * 
     * @param columnName
     */
    public List<ColumnValue> getColumnValues(String columnName) {
        return getColumnValues(null, Bytes.toBytes(columnName));
    }

    public ColumnValue getColumnValue(byte[] familyName, byte[] columnName) {
        return getColumnValue(new ColumnKey(familyName, columnName));
    }

    public List<ColumnValue> getColumnValues(byte[] familyName, byte[] columnName) {
        return getColumnValues(new ColumnKey(familyName, columnName));
    }

    public ColumnValue getColumnValue(String familyName, String columnName) {
        return getColumnValue(new ColumnKey(Bytes.toBytes(familyName), Bytes.toBytes(columnName)));
    }

    public List<ColumnValue> getColumnValues(String familyName, String columnName) {
        return getColumnValues(new ColumnKey(Bytes.toBytes(familyName), Bytes.toBytes(columnName)));
    }

    public ColumnValue getColumnValue(ColumnKey key) {
        if (key == null) {
            throw new IllegalArgumentException();
        }
        if (valueMap == null) { // lazy initial
            generateColumnValueMap();
        }
        List<ColumnValue> values = valueMap.get(key);

        // Lists in the map are never empty, so get(0) is the earliest value added for this key; a
        // key with no values gives null.
        return values != null ? values.get(0) : null;
    }

    public List<ColumnValue> getColumnValues(ColumnKey key) {
        if (key == null) {
            throw new IllegalArgumentException();
        }
        if (valueMap == null) { // lazy initial
            generateColumnValueMap();
        }
        // Returns the map's own list, or null rather than an empty list when no value has this
        // key; changes to the returned list alter later lookups until the map is rebuilt.
        return valueMap.get(key);
    }

    /**
     * get an estimated serialized size
     */
    public int getEstimatedSize() {
        int size = 0;
        for (ColumnValue cv : columnValues) {
            size += cv.getEstimatedSize();
        }
        // Adds 4 bytes for the column count, so two values estimated at 10 and 20 give 34.
        size = size + 4; // column count

        return size;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();

        ret.append("[");
        ret.append(columnValues.size());
        ret.append(": ");

        for (ColumnValue v : columnValues) {
            ret.append(v.toString()).append(",");
        }
        // Drop the trailing comma, so two values a and b print as [2: a,b] and an empty row as [0:
        // ].
        if (columnValues.size() > 0) {
            ret.setLength(ret.length() - 1);
        }

        ret.append("]");
        return ret.toString();
    }

    public String toStringLimited() {
        StringBuilder ret = new StringBuilder(1024);

        ret.append("[");
        ret.append(columnValues.size());
        ret.append(": ");

        for (ColumnValue v : columnValues) {
            ret.append(v.toString()).append(",");
            // Once the text reaches 1024 characters it is cut to 1020 and closed with ...], giving
            // exactly 1024 characters even if the cut falls inside a value.
            if (ret.length() >= 1024) {
                ret.setLength(1020);
                ret.append("...]");
                return ret.toString();
            }
        }
        if (columnValues.size() > 0) {
            ret.setLength(ret.length() - 1);
        }

        ret.append("]");

        return ret.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || !(obj instanceof Row))
            return false;
        Row other = (Row) obj;

        // Only the column values are compared, element by element in order; superclass attributes
        // and ordered keys do not affect equality.
        if (!this.columnValues.equals(other.columnValues)) {
            return false;
        }

        return true;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        // The superclass part goes first and readFrom reads in the same order, so the two methods
        // must change together.
        super.writeTo(out);

        // The count is written as a variable-length int before the values so the reader knows how
        // many to read back.
        WritableUtils.writeVInt(out, columnValues.size());
        for (ColumnValue columnValue : columnValues) {
            columnValue.writeTo(out);
        }
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);

        int numberOfColumns = WritableUtils.readVInt(in);
        // The list is replaced with a freshly read one, sized by the count taken from the stream.
        columnValues = CollectionUtils.newArrayListWithCapacity(numberOfColumns);
        for (int i = 0; i < numberOfColumns; i++) {
            ColumnValue c = new ColumnValue();
            c.readFrom(in);
            columnValues.add(c);
        }
    }

    @Override
    public Row clone() throws CloneNotSupportedException {
        Row copy = (Row) super.clone();
        // super.clone copies field references, so the caches are cleared here to be rebuilt from
        // the copy's own values; orderedColumns stays shared with this row.
        copy.valueMap = null;
        copy.orderedColumnValues = null;

        // the shallow copy shares the list with this row, so give it its own
        copy.columnValues = CollectionUtils.newArrayListWithCapacity(this.columnValues.size());
        for (ColumnValue col : this.columnValues) {
            // Each value is cloned and added through add, which keeps the copy's lookup map
            // cleared.
            copy.add(col.clone());
        }
        return copy;
    }

    public static String toString(List<Row> rows) {
        StringBuilder str = new StringBuilder();
        for (Row r : rows) {
            // Each row ends with a newline, the last one included; an empty list gives an empty
            // string.
            str.append(r.toString()).append('\n');
        }

        return str.toString();
    }

    private void generateColumnValueMap() { // lazy init
        // Groups values by column key, keeping insertion order within each group; keys match
        // through ColumnKey's equals and hashCode as the HashMap uses them.
        valueMap = CollectionUtils.newHashMapWithExpectedSize(columnValues.size());
        for (ColumnValue cv : columnValues) {
            List<ColumnValue> values = valueMap.get(cv.getColumnKey());
            if (values == null) {
                values = new ArrayList<ColumnValue>();
                valueMap.put(cv.getColumnKey(), values);
            }
            values.add(cv);
        }
    }

    public void setOrderedColumns(List<ColumnKey> orderedColumns) {
        // The list is kept by reference and must be set before getOrderedColumnValues, which
        // throws otherwise.
        this.orderedColumns = orderedColumns;
    }
}
