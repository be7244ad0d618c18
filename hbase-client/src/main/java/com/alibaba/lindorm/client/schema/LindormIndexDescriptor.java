/*
 * Describes an index on a data table: its name, the table it covers, the ordered indexed columns,
 * the covered columns, an optional filter condition, its state and meta version, and flags for
 * local indexing and primary key storage. It inherits the table and family attribute holders from
 * DescriptorAttributes, but overrides setters for mutability, hash engine, TTL, versions, purge
 * delay and per-family attributes so that they throw UnsupportedOperationException. getSchema
 * renders the definition as one readable line, and toString adds both attribute holders. Two
 * descriptors are equal only when they are the same object.
 */
package com.alibaba.lindorm.client.schema;

import com.alibaba.lindorm.client.core.meta.TableType;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.exception.IllegalRequestException;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LindormIndexDescriptor extends DescriptorAttributes{
    /**
     * Placeholder column keys that mark special covered-column behavior.
     */
    public static final ColumnKey COVERED_ALL_COLUMNS_IN_SCHEMA = new ColumnKey("ALL");
    public static final ColumnKey COVERED_DYNAMIC_COLUMNS = new ColumnKey("DYNAMIC");

    private String indexName;
    private String dataTableName;
    private TableType type;
    /**
     * Starts empty; setIndexedColumns may replace it with null, which addIndexedColumns repairs,
     * getSchema tolerates and getFirstIndexedColumn does not.
     */
    private List<IndexedColumnSchema> indexedColumns = CollectionUtils.newArrayList();
    private List<ColumnKey> coveredColumns = CollectionUtils.newArrayList();
    private IndexState indexState;
    private int metaVersion;
    private Condition indexCondition;
    /**
     * Defaults to true, while storePkTS and localIndex default to false.
     */
    private boolean storePkNulls = true;
    /**
     * Only setLocalIndex changes this, and only to true; once set it stays true for this instance.
     */
    private boolean localIndex;
    private boolean storePkTS;

    public LindormIndexDescriptor() {
    }

    public LindormIndexDescriptor(String indexName, String dataTableName) {
        this.indexName = indexName;
        this.dataTableName = dataTableName;
    }

    public String getIndexName() {
        return indexName;
    }

    public String getDataTableName() {
        return dataTableName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setDataTableName(String dataTableName) {
        this.dataTableName = dataTableName;
    }

    public void setTableType(TableType type) {
        this.type = type;
    }

    public TableType getTableType() {
        return this.type;
    }

    public boolean isLocalIndex() {
        return localIndex;
    }
    public void setLocalIndex() {
        this.localIndex = true;
    }
    public void addIndexedColumns(IndexedColumnSchema column) {
        // Recreates the list if setIndexedColumns(null) left it null; columns are appended, so
        // getSchema lists them in the order they were added.
        if (indexedColumns == null) {
            indexedColumns = CollectionUtils.newArrayList();
        }
        indexedColumns.add(column);
    }
    public void setIndexedColumns(List<IndexedColumnSchema> indexedColumns) {
        // Keeps the caller's list by reference, so later additions go into that same list.
        this.indexedColumns = indexedColumns;
    }
    public List<IndexedColumnSchema> getIndexedColumns() {
        return indexedColumns;
    }
    public void addCoveredColumn(ColumnKey columnKey) {
        // Same lazy recreation as addIndexedColumns, for a list nulled by setCoveredColumns.
        if (coveredColumns == null) {
            coveredColumns = CollectionUtils.newArrayList();
        }
        coveredColumns.add(columnKey);
    }
    public void setCoveredColumns(List<ColumnKey> coveredColumns) {
        this.coveredColumns = coveredColumns;
    }

    public List<ColumnKey> getCoveredColumns() {
        return this.coveredColumns;
    }

    public void setIndexState(IndexState state) {
        this.indexState = state;
    }

    public IndexState getIndexState() {
        return this.indexState;
    }

    public int getMetaVersion() {
        return metaVersion;
    }

    public void setMetaVersion(int metaVersion) {
        this.metaVersion = metaVersion;
    }

    /**
     * Blocks only the enum overload; the inherited String overload and setTableAttributes with key
     * MUTABILITY write to tableAttributes directly and do not pass through here.
     */
    @Override
    public void setMutability(Mutability mutability) {
        throw new UnsupportedOperationException("Index descriptor does not support mutability");
    }

    @Override
    public void setUsingHashEngine(boolean enableHash) {
        throw new UnsupportedOperationException("Index descriptor does not support hash engine");
    }

    /**
     * Throws before the base-class conversion to seconds, so nothing reaches familyAttributes.
     */
    @Override
    public DescriptorAttributes setTimeToLive(int timeToLive, TimeUnit timeUnit) {
        throw new UnsupportedOperationException("Index descriptor does not support time to live");
    }

    @Override
    public DescriptorAttributes setMaxVersions(int maxVersion) {
        throw new UnsupportedOperationException("Index descriptor does not support max version");
    }

    @Override
    public DescriptorAttributes setMinVersions(int minVersion) {
        throw new UnsupportedOperationException("Index descriptor does not support min version");
    }

    @Override
    public DescriptorAttributes setTimeToPurgeDeletes(long timeToPurgeDelete, TimeUnit timeUnit) {
        throw new UnsupportedOperationException("Index descriptor does not support time to purge deletes");
    }

    /**
     * Always throws, so family settings on an index go only through the single-holder setters
     * inherited from DescriptorAttributes.
     */
    @Override
    public void setFamilyAttributes(byte[] cf, String attribute, String value) throws IllegalRequestException {
        throw new UnsupportedOperationException("Index descriptor does not support set family level attributes");
    }

    /**
     * Sets the condition of this index.
     *
     * @param indexCondition
     */
    public void where(Condition indexCondition) {
        // Replaces any earlier condition; null clears it, and getSchema then omits the where
        // clause.
        this.indexCondition = indexCondition;
    }

    public Condition getIndexCondition() {
        return this.indexCondition;
    }

    public boolean isStorePkNulls() {
        return storePkNulls;
    }
    public void setStorePkNulls(boolean storePkNulls) {
        this.storePkNulls = storePkNulls;
    }

    public boolean isStorePkTS() {
        return storePkTS;
    }
    public void setStorePkTS(boolean storePkTS) {
        this.storePkTS = storePkTS;
    }

    /**
     * Expects at least one indexed column: an empty list throws IndexOutOfBoundsException and a
     * null list throws NullPointerException.
     */
    public IndexedColumnSchema getFirstIndexedColumn() {
        return this.indexedColumns.get(0);
    }

    /**
     * With indexed columns a, b and covered column c it yields "Index [name] on [table] (a,b)
     * includes (c), MetaVerion: 0, storePkNulls (true), storePkTS (false)". Each item appears as
     * its toString, and the where, state and table type parts are added only when set.
     */
    public String getSchema() {
        StringBuilder str = new StringBuilder();
        str.append("Index [");
        str.append(indexName);
        str.append("] on [");
        str.append(this.dataTableName);
        str.append("] (");
        if (indexedColumns != null && indexedColumns.size() > 0) {
            for (IndexedColumnSchema ic : indexedColumns) {
                str.append(ic.toString());
                str.append(",");
            }
            // Drops the comma after the last column; the size check ensures an empty list never
            // trims the opening parenthesis, so it prints "()".
            str.setLength(str.length() - 1);
        }
        str.append(")");
        if (coveredColumns != null && coveredColumns.size() > 0) {
            str.append(" includes (");
            for (ColumnKey key : coveredColumns) {
                str.append(key);
                str.append(",");
            }
            // Drops the trailing comma; the whole includes clause is skipped when there are no
            // covered columns.
            str.setLength(str.length() - 1);
            str.append(")");
        }

        if (indexCondition != null) {
            str.append(" where (");
            str.append(indexCondition);
            str.append(")");
        }

        if (null != indexState) {
            str.append(" index state (");
            str.append(indexState);
            str.append(")");
        }

        // The meta version and both store flags are always printed, even at their defaults.
        str.append(", MetaVerion: ");
        str.append(metaVersion);
        str.append(", storePkNulls (");
        str.append(storePkNulls);
        str.append(")");
        str.append(", storePkTS (");
        str.append(storePkTS);
        str.append(")");

        // Uses the enum constant's name and is omitted when no table type has been set.
        if (type != null) {
            str.append(", table type: ");
            str.append(type.name());
        }
        return str.toString();
    }
    @Override
    public String toString() {
        // Dereferences both holders, so a null passed to setTableAttributes or setFamilyAttributes
        // makes toString throw NullPointerException.
        StringBuilder str = new StringBuilder();
        str.append(getSchema());
        str.append(", TABLE_ATTR: ");
        str.append(this.tableAttributes.toString());
        str.append(", FAMILY_ATTR: ");
        str.append(this.familyAttributes.toString());
        return str.toString();
    }
    /**
     * Returns true only when an object is compared with itself, so distinct instances never match
     * in equals-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        // hashCode is not overridden, so the identity hash stays consistent with this
        // identity-only equality.
        return this == obj;
    }
}
