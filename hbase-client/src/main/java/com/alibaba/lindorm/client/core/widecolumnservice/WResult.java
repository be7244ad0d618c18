package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Result class for get operation, may be one WRow.
 */
public class WResult extends VersionedObjectWithAttributes {

    private WRow   wRow;
    private List<WColumn> rawColumns = null;

    private NavigableMap<byte[/* family */], NavigableMap<byte[/* qualifier */], NavigableMap<Long/*version*/, byte[]/*value*/>>> familyVersionMap = null;

    /** Constructor for Writable. DO NOT USE */
    public WResult() {

    }

    /**
     * @param row row
     */
    public WResult(WRow row){
        this.wRow = row;
    }

    /**
     * Method for retrieving the row key that corresponds to the row from which this WResult was created.
     * @return row
     */
    public byte[] getRowKey() {
        return wRow.getRowKey();
    }

    /**
     * Return all columns of the row, collected from every family and cached after the first call.
     * @return raw columns
     */
    public List<WColumn> raw() {
        // The cache is filled once; later changes to the row are not seen by raw, isEmpty, size or
        // containsQualifier.
        if (rawColumns != null) {
            return rawColumns;
        }

        List<WColumn> columns = new ArrayList<WColumn>();
        for (Map.Entry<byte[], List<WColumn>> entry : wRow.getFamilyMap().entrySet()) {
            columns.addAll(entry.getValue());
        }
        this.rawColumns = columns;
        return rawColumns;
    }

    /**
     * Returns all columns of the specified family that match the specified qualifier.
     * @param family column family
     * @param qualifier column qualifier
     * @return column
     */
    public List<WColumn> getColumn(final byte[] family, final byte[] qualifier) {
        List<WColumn> ret = new ArrayList<WColumn>();

        List<WColumn> columns = wRow.getColumnList(family);
        if (columns == null) {
            return ret;
        }
        for (WColumn column : columns) {
            if (column.isMatchingQualifier(qualifier)) {
                ret.add(column);
            }
        }
        return ret;
    }

    /**
     * Get the latest version of the specified column.
     * @param family family
     * @param qualifier qualifier
     * @return colum
     */
    public WColumn getColumnLatest(byte[] family, byte[] qualifier) {
        List<WColumn> columns = wRow.getColumnList(family);
        if (columns == null) {
            return null;
        }
        for (WColumn column : columns) {
            // Returns the first match in list order, so "latest" holds only if the server sends
            // newest versions first.
            if (column.isMatchingQualifier(qualifier)) {
                return column;
            }
        }
        return null;
    }

    /**
     * The latest version of the specified column.
     * @param family family
     * @param qualifier qualifier
     * @return value
     */
    public byte[] getValue(byte[] family, byte[] qualifier) {
        WColumn column = getColumnLatest(family, qualifier);
        if (column == null) {
            return null;
        }
        return column.getValue();
    }

    /**
     * Checks for existence of a value for the specified column (empty values included).
     * @param family family name
     * @param qualifier column qualifier
     * @return true if at least one value exists in the result
     */
    public boolean containsColumn(byte[] family, byte[] qualifier) {
        WColumn kv = getColumnLatest(family, qualifier);
        return kv != null;
    }

    /**
     * check if a qualifier exist
     * @param qualifier column qualifier
     * @return has qualifier
     */
    public boolean containsQualifier(byte[] qualifier) {
        List<WColumn> columns = this.raw();
        for (WColumn column : columns) {
            if (column.isMatchingQualifier(qualifier)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check if this result is empty.
     * @return isEmpty
     */
    public boolean isEmpty() {
        List<WColumn> columns = raw();
        return columns == null || columns.size() == 0;
    }

    /**
     * Returns the size of kvs in the object
     * @return size
     */
    public int size() {
        List<WColumn> columns = raw();
        return columns == null ? 0 : columns.size();
    }

    /**
     * Get the list of kvs for a family
     * @param family family
     * @return column list
     */
    @SuppressWarnings("unchecked")
    List<WColumn> getFamily(final byte[] family) {
        // A plain get on the family map; with byte array keys this finds the family only if the
        // map uses a content comparator.
        return this.wRow.getFamilyMap().get(family);
    }

    @Override
    public String toString() {
        return wRow.toString();
    }

    // ///////////////////////////////////////////
    // Writable
    // ///////////////////////////////////////////
    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);

        wRow.writeTo(out);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.wRow = new WRow();
        wRow.readFrom(in);
    }

    /**
     * Map of family to qualifier to versions (newest first) to value, built once and cached.
     * @return the map, or null if the result is empty
     */
    public NavigableMap<byte[], NavigableMap<byte[], NavigableMap<Long, byte[]>>> getMap() {
        // Built once and cached; an empty result returns null every time, not an empty map.
        if (this.familyVersionMap != null) {
            return familyVersionMap;
        }

        if (isEmpty()) {
            return null;
        }
        this.familyVersionMap = new TreeMap<byte[], NavigableMap<byte[], NavigableMap<Long, byte[]>>>(Bytes.BYTES_COMPARATOR);
        for (byte[] family : wRow.getFamilyMap().keySet()) {
            NavigableMap<byte[], NavigableMap<Long, byte[]>> columnMap = familyVersionMap.get(family);
            if (columnMap == null) {
                columnMap = new TreeMap<byte[], NavigableMap<Long, byte[]>>(Bytes.BYTES_COMPARATOR);
                familyVersionMap.put(family, columnMap);
            }
            List<WColumn> columns = (List<WColumn>) wRow.getFamilyMap().get(family);
            for (WColumn column : columns) {
                byte[] qualifier = column.getQualifier();
                NavigableMap<Long, byte[]> versionMap = columnMap.get(qualifier);
                if (versionMap == null) {
                    versionMap = new TreeMap<Long, byte[]>(new Comparator<Long>() {
                        @Override
                        public int compare(Long l1, Long l2) {
                            // Reversed order puts the highest timestamp first, so firstEntry gives
                            // the newest version.
                            return l2.compareTo(l1);//desc order
                        }
                    });
                    columnMap.put(qualifier, versionMap);
                }

                byte[] value = column.getValue();
                // Two columns with the same qualifier and timestamp keep only the later value in
                // list order.
                versionMap.put(column.getTs(), value);
            }
        }
        return this.familyVersionMap;
    }
}
