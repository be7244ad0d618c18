/*
 * Models one wide-column row as a row key, a row timestamp and columns grouped by family, with
 * families ordered by byte content through Bytes.BYTES_COMPARATOR. Columns enter through
 * addColumn, which appends to the family's list and clears the allSameTS flag as soon as a column
 * timestamp differs from the row timestamp. writeTo and readFrom use one field order: inherited
 * attributes, row key, allSameTS, row timestamp, then the family map. When allSameTS holds, column
 * timestamps are written as 0 and rebuilt from the row timestamp on read, so readFrom must read ts
 * before calling readFamilyMap.
 */
package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WRow extends VersionedObjectWithAttributes {
    protected byte[]                    rowKey;
    private boolean                     allSameTS    = true; // true while every column carries the row timestamp
    protected long                      ts           = Long.MAX_VALUE;
    /**
     * The comparator matches byte-array keys by content, so get(family) finds a list that was
     * added under a different array holding the same bytes.
     */
    protected Map<byte[], List<WColumn>>  familyMap = new TreeMap<byte[], List<WColumn>>(Bytes.BYTES_COMPARATOR);

    public WRow() {
    }

    public WRow(byte[] rowKey) {
        this(rowKey, Long.MAX_VALUE);
    }

    /**
     * The row timestamp stays Long.MAX_VALUE here, so any column whose timestamp differs from it
     * clears allSameTS.
     */
    public WRow(byte[] rowKey, List<WColumn> wColumns) {
        this(rowKey, Long.MAX_VALUE);
        for (WColumn wColumn : wColumns) {
            addColumn(wColumn.getFamily(), wColumn);
        }
    }

    public WRow(byte[] rowKey, long ts) {
        this.rowKey = rowKey;
        this.ts = ts;
    }

    /**
     * A new map is built, but each family's column list is the same list object as in the source
     * row, so a column added to a shared family through one row shows in the other.
     */
    public WRow(WRow wRowToCopy) {
        this(wRowToCopy.rowKey, wRowToCopy.ts);
        this.allSameTS = wRowToCopy.allSameTS;
        familyMap = new TreeMap<byte[], List<WColumn>> (Bytes.BYTES_COMPARATOR);
        for (Map.Entry<byte[], List<WColumn>> entry : wRowToCopy.getFamilyMap().entrySet()) {
            familyMap.put(entry.getKey(), entry.getValue());
        }
    }

    public byte[] getRowKey() {
        return rowKey;
    }

    public long getTimeStamp() {
        return ts;
    }

    public Map<byte[], List<WColumn>> getFamilyMap() {
        return familyMap;
    }

    /**
     * Only ever turns allSameTS from true to false; a later matching timestamp does not restore
     * it.
     */
    protected void addNewTimestamp(long newTS) {
        if (allSameTS == true & this.ts != newTS)
            allSameTS = false;
    }

    /**
     * A family seen for the first time gets a fresh list registered before the append; duplicate
     * columns are kept, since the list does not check for them.
     */
    protected void addColumn(byte[] family, WColumn column) {
        List<WColumn> columns = getColumnList(family);
        if (columns == null) {
            columns = new ArrayList<WColumn>();
            familyMap.put(family, columns);
        }
        columns.add(column);
        addNewTimestamp(column.getTs());
    }

    protected List<WColumn> getColumnList(byte[] family) {
        return familyMap.get(family);
    }

    public boolean isEmpty() {
        return familyMap.isEmpty();
    }

    /**
     * Checks run in this order: no families, null row key, then, only when maxRowColumnSize is
     * positive, the size of each column.
     */
    public void validate(long maxRowColumnSize) throws IllegalArgumentException {
        if (isEmpty()) {
            throw new IllegalArgumentException("No columns to insert");
        }
        if(getRowKey() == null){
            throw new IllegalArgumentException("rowkey is null");
        }
        if (maxRowColumnSize > 0) {
            int rowSize = getRowKey().length;
            for (Map.Entry<byte[], List<WColumn>> familySet : getFamilyMap().entrySet()) {
                if(familySet.getKey() == null){
                    throw new IllegalArgumentException("family is null");
                }
                int familySize = familySet.getKey().length;
                for (WColumn wColumn : familySet.getValue()) {
                    // Summed as a long; e.g. a 10-byte row key, a 2-byte family and a column
                    // length of 100 give 112, which fails against a limit of 100.
                    long totalSize = rowSize + familySize + wColumn.getLength();
                    if (totalSize > maxRowColumnSize) {
                        throw new IllegalArgumentException("RowColumn size too large, expected max size="
                                                           + maxRowColumnSize + ", actual size=" + totalSize);
                    }
                }
            }
        }
    }

    protected void writeFamilyMap(final DataOutput out) throws IOException {
        // The family count is a variable-length int, while each family's column count below is a
        // fixed four-byte int; readFamilyMap reads them back the same way.
        WritableUtils.writeVInt(out, familyMap.size());
        for (Map.Entry<byte[], List<WColumn>> entry : familyMap.entrySet()) {
            Bytes.writeByteArray(out, entry.getKey());
            List<WColumn> list = entry.getValue();
            out.writeInt(list.size());
            for (WColumn column : list) {
                // The timestamp is sent as 0 when allSameTS is true and restored on the
                // caller's column object after it is written.
                long columnTs = column.getTs();
                if (this.allSameTS == true)
                    column.setTs(0L);
                try {
                    column.writeTo(out);
                } finally {
                    column.setTs(columnTs);
                }
            }
        }
    }

    /**
     * Replaces any existing families; each column read takes its family from the family header
     * and, when allSameTS was read as true, the row timestamp in place of the 0 written.
     */
    protected void readFamilyMap(final DataInput in) throws IOException {
        int numFamilies = WritableUtils.readVInt(in);
        if (!this.familyMap.isEmpty())
            this.familyMap.clear();
        for (int i = 0; i < numFamilies; i++) {
            byte[] family = Bytes.readByteArray(in);
            int numColumns = in.readInt();
            List<WColumn> list = new ArrayList<WColumn>(numColumns);
            for (int j = 0; j < numColumns; j++) {
                WColumn column = new WColumn();
                column.readFrom(in);
                column.setFamily(family);
                if (this.allSameTS == true) {
                    column.setTs(ts);
                }
                list.add(column);
            }
            this.familyMap.put(family, list);
        }
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        Bytes.writeByteArray(out, rowKey);
        out.writeBoolean(allSameTS);
        WritableUtils.writeVLong(out, ts);
        writeFamilyMap(out);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.rowKey = Bytes.readByteArray(in);
        this.allSameTS = in.readBoolean();
        this.ts = WritableUtils.readVLong(in);
        readFamilyMap(in);
    }

    @Override
    public String toString() {
        // Prints at most ten columns but keeps adding every family's size to totalkv, since the
        // break leaves only the inner loop.
        int maxKVToString = 10;
        int appendNum = 0;
        int totalkv = 0;
        StringBuilder buffer = new StringBuilder(256);
        buffer.append("[Row=");

        buffer.append(Bytes.toStringBinary(rowKey));
        buffer.append("]");
        for (Map.Entry<byte[], List<WColumn>> entry : familyMap.entrySet()) {
            totalkv += entry.getValue().size();
            for (WColumn column : entry.getValue()) {
                if (appendNum >= maxKVToString) {
                    break;
                }
                buffer.append("[");
                buffer.append(column);
                buffer.append("]");
                appendNum++;
            }
        }

        // e.g. 12 columns print ten, then "[...]" is appended and "[kv count=12]" is put in front;
        // a row with exactly ten columns also takes this branch.
        if (appendNum >= maxKVToString) {
            buffer.append("[...]");
            buffer.insert(0, "[kv count=" + totalkv + "]");
        }
        return buffer.toString();
    }

}
