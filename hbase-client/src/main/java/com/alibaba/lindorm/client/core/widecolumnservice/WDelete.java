package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.core.utils.Bytes;

import java.io.IOException;
import java.util.List;

/**
 * Used to perform Delete operations on a single row.
 * <p>
 * To delete an entire row, instantiate a WDelete object with the row to delete. This will delete the entire row.
 * <p>
 * Delete family(s) of columns[s] by calling {@link #deleteFamily(byte[])}.
 * <p>
 * Delete columns of specific family by calling {@link #deleteColumns(byte[], byte[])}.
 * <p>
 * Delete column value of a specific family/qualifier by calling {@link #deleteColumn(byte[], byte[])}.
 * <p>
 * This timestamp is ONLY used for a delete row operation. If specifying families or columns, you must specify each
 * timestamp individually.
 */
public class WDelete extends WMutation {

    /**
     * Create a Delete operation. Default timestamp is {@link java.lang.Long#MAX_VALUE} and lockid is {@link #NOLOCK}.
     */
    public WDelete() {
        super();
    }

    /**
     * Create a Delete operation for the specified row. When timestamp is not explicitly set, will use
     * {@link Long#MAX_VALUE} and no row lock is used.
     * @param rowKey row key
     */
    public WDelete(byte[] rowKey) {
        // -1 is the same value as NOLOCK, so no row lock is used.
        this(rowKey, Long.MAX_VALUE, -1L);
    }

    /**
     * Create a Delete operation for the specified row with timestamp.
     * @param rowKey row key
     * @param timestamp ts
     */
    public WDelete(byte[] rowKey, long timestamp) {
        this(rowKey, timestamp, -1L);
    }

    /**
     * Create a Delete operation for the specified row with timestamp.
     * @param rowKey row key
     * @param timestamp ts
     * @param lockId lock id
     */
    public WDelete(byte[] rowKey, long timestamp, long lockId) {
        super(rowKey, timestamp, lockId);
    }

    public WDelete(WDelete d) {
        super(d);
    }

    /**
     * Add an existing delete marker to this Delete object.
     * @param column delete marker column
     * @return this for invocation chaining
     * @throws IOException if the column is not of a delete type
     */
    public WDelete addDeleteMarker(WColumn column) throws IOException {
        // Only delete-type columns are accepted, so a Put cannot slip into a delete through this
        // path.
        if (!column.isDelete()) {
            throw new IOException("The recently added column is not of type delete. Rowkey: "
                                  + Bytes.toStringBinary(rowKey));
        }
        addColumn(column.getFamily(), column);
        return this;
    }

    /**
     * Delete all versions of all columns of the specified family. Overrides previous calls to deleteColumn and
     * deleteColumns for the specified family.
     * @param family family name
     * @return this for invocation chaining
     */
    public WDelete deleteFamily(byte[] family) {
        deleteFamily(family, Long.MAX_VALUE);
        return this;
    }

    /**
     * Delete all versions of all columns of the specified family. Overrides previous calls to deleteColumn.
     * @param family family name
     * @param timestamp maximum version timestamp
     * @return this for invocation chaining
     */
    public WDelete deleteFamily(byte[] family, long timestamp) {
        List<WColumn> list = getColumnList(family);
        // Earlier column deletes for this family are dropped because the family marker covers
        // them; markers for other families stay.
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
        // A family marker has no qualifier or value, only a timestamp bound and type.
        WColumn deleteFamily = new WColumn(family, null, null, timestamp, WColumn.Type.DeleteFamily);
        addColumn(family, deleteFamily);
        return this;
    }

    /**
     * Delete all versions of the specified column.
     * @param family family name
     * @param qualifier column qualifier
     * @return this for invocation chaining
     */
    public WDelete deleteColumns(byte[] family, byte[] qualifier) {
        deleteColumns(family, qualifier, Long.MAX_VALUE);
        return this;
    }

    /**
     * Delete all versions of the specified column with a timestamp less than or equal to the specified timestamp.
     * @param family family name
     * @param qualifier column qualifier
     * @param timestamp maximum version timestamp
     * @return this for invocation chaining
     */
    public WDelete deleteColumns(byte[] family, byte[] qualifier, long timestamp) {
        // DeleteColumn removes all versions up to the timestamp, while deleteColumn below uses
        // Delete for one version.
        addColumn(family, new WColumn(family, qualifier, null, timestamp, WColumn.Type.DeleteColumn));
        return this;
    }

    /**
     * Delete the latest version of the specified column.
     * @param family family name
     * @param qualifier column qualifier
     * @return this for invocation chaining
     */
    public WDelete deleteColumn(byte[] family, byte[] qualifier) {
        this.deleteColumn(family, qualifier, Long.MAX_VALUE);
        return this;
    }

    /**
     * Delete the specified version of the specified column.
     * @param family family name
     * @param qualifier column qualifier
     * @param timestamp timestamp
     * @return this for invocation chaining
     */
    public WDelete deleteColumn(byte[] family, byte[] qualifier, long timestamp) {
        addColumn(family, new WColumn(family, qualifier, null, timestamp, WColumn.Type.Delete));
        return this;
    }

}
