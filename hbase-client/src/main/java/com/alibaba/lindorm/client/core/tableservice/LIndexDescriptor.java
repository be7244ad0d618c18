/*
 * Converts an index definition between the client schema form (LindormIndexDescriptor) and a
 * binary wire form. The constructor and createIndexDescriptor copy fields between the two forms.
 * writeTo and readFrom stream the fields in one fixed order, so any change to one must be mirrored
 * in the other. The optional settings (partial-index condition, the two store-PK flags, the hashed
 * flag of the first indexed column and the index state) have no fixed slots. writeTo first stores
 * them as named attributes through setupAttributes, and readFrom restores them from those
 * attributes after reading the fixed fields.
 */
package com.alibaba.lindorm.client.core.tableservice;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.meta.CoveredColumnType;
import com.alibaba.lindorm.client.core.meta.FamilyAttributes;
import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.IndexUtils;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.schema.IndexState;
import com.alibaba.lindorm.client.schema.IndexedColumnSchema;
import com.alibaba.lindorm.client.schema.LindormIndexDescriptor;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable index descriptor.
 *
 */
public class LIndexDescriptor extends VersionedObjectWithAttributes {

    /**
     * Attribute key under which the partial-index condition travels, as the bytes produced by
     * SchemaUtils.conditionToBytes.
     */
    private static final String INDEX_CONDITION_ATTR             = "PARTIAL_INDEX";

    /**
     * Written only when storePkNulls is true; if the key is absent on read, the field keeps its
     * current value.
     */
    private static final String INDEX_STORE_PK_NULLS_ATTR        = "STORE_PK_NULLS_INDEX";

    /**
     * Written only when storePkTS is true; if the key is absent on read, the field keeps its
     * current value.
     */
    private static final String INDEX_STORE_PK_TS_ATTR           = "STORE_PK_TS_INDEX";

    /**
     * Marks the first indexed column as hashed. readFrom rebuilds each IndexedColumnSchema from
     * key and sort order only, so it reapplies this flag afterwards.
     */
    private static final String FIRST_INDEXCOLUMN_PK_HASHED      = "FIRST_INDEXCOLUMN_PK_HASHED";

    /**
     * Holds the IndexState ordinal as an int, so reordering the IndexState constants changes how
     * stored values are read back.
     */
    private static final String INDEX_STATE                      = "INDEX_STATE";

    private String              namespace;

    /** Short index name (not prefixed with namespace and data table name). */
    private String              indexName;

    /** Short data table name (not prefixed with namespace). */
    private String              dataTableName;

    /**
     * For the DYNAMIC and ALL covered types, readFrom replaces this with a one-element sentinel
     * list.
     */
    private List<ColumnKey>     coveredColumns   = new ArrayList<ColumnKey>();

    /**
     * Order matters: setupAttributes reads entry 0 for the hashed flag, so writeTo needs at least
     * one indexed column.
     */
    private List<IndexedColumnSchema>     indexedColumns   = new ArrayList<IndexedColumnSchema>();

    private FamilyAttributes    familyAttributes = new FamilyAttributes();

    private TableAttributes     tableAttributes  = new TableAttributes();
    
    /**
     * Null means no partial-index condition, and then no condition attribute is written.
     */
    private Condition           indexCondition;

    private boolean             storePkNulls;

    private boolean             storePkTS;

    /**
     * May be null; a null state is neither written nor restored.
     */
    private IndexState          indexState;

    public LIndexDescriptor() {
    }

    /**
     * Takes each field from the schema descriptor's getter. The namespace comes only from the
     * caller, and createIndexDescriptor does not pass it back.
     */
    public LIndexDescriptor(String namespace, LindormIndexDescriptor indexDescriptor) {
        this.namespace = namespace;
        this.indexName = indexDescriptor.getIndexName();
        this.dataTableName = indexDescriptor.getDataTableName();
        this.indexedColumns = indexDescriptor.getIndexedColumns();
        this.coveredColumns = indexDescriptor.getCoveredColumns();
        this.familyAttributes = indexDescriptor.getFamilyAttributes();
        this.tableAttributes = indexDescriptor.getTableAttributes();
        this.indexCondition = indexDescriptor.getIndexCondition();
        this.storePkNulls = indexDescriptor.isStorePkNulls();
        this.indexState = indexDescriptor.getIndexState();
        this.storePkTS = indexDescriptor.isStorePkTS();
    }
    

	/**
	 * Inverse of the schema constructor: rebuilds a LindormIndexDescriptor from the current
	 * fields, leaving out the namespace.
	 */
	public LindormIndexDescriptor createIndexDescriptor() {
    	LindormIndexDescriptor desc = new LindormIndexDescriptor(indexName, dataTableName);
        desc.setCoveredColumns(coveredColumns);
        desc.setIndexedColumns(indexedColumns);
        desc.setFamilyAttributes(familyAttributes);
        desc.setTableAttributes(tableAttributes);
        desc.where(indexCondition);
        desc.setStorePkNulls(storePkNulls);
        desc.setIndexState(indexState);
        desc.setStorePkTS(storePkTS);
        return desc;
    }
    
	/**
	 * Same as createIndexDescriptor, but marks the result as a local index and forces storePkNulls
	 * to false whatever this descriptor holds.
	 */
	public LindormIndexDescriptor createLocalIndexDescriptor() {
		LindormIndexDescriptor lid = createIndexDescriptor();
		lid.setLocalIndex();
		lid.setStorePkNulls(false);
        return lid;
    }
	
    public IndexState getIndexState() {
        return indexState;
    }
    
    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getDataTableName() {
        return dataTableName;
    }

    public void setDataTableName(String dataTableName) {
        this.dataTableName = dataTableName;
    }

    public List<ColumnKey> getCoveredColumns() {
        return coveredColumns;
    }

    public void setCoveredColumns(List<ColumnKey> coveredColumns) {
        this.coveredColumns = coveredColumns;
    }

    public List<IndexedColumnSchema> getIndexedColumns() {
        return indexedColumns;
    }

    public void setIndexedColumns(List<IndexedColumnSchema> indexedColumns) {
        this.indexedColumns = indexedColumns;
    }

    public FamilyAttributes getFamilyAttributes() {
        return familyAttributes;
    }

    public void setFamilyAttributes(FamilyAttributes familyAttributes) {
        this.familyAttributes = familyAttributes;
    }

    public TableAttributes getTableAttributes() {
        return tableAttributes;
    }

    public void setTableAttributes(TableAttributes tableAttributes) {
        this.tableAttributes = tableAttributes;
    }
    
    /**
     * Each setting is stored only when it is non-null or true. Nothing here removes an attribute
     * that an earlier call set.
     */
    private void setupAttributes() throws IOException {
        if (this.indexCondition != null) {
            setAttribute(INDEX_CONDITION_ATTR, SchemaUtils.conditionToBytes(indexCondition));
        }

        if (storePkNulls) {
            setAttribute(INDEX_STORE_PK_NULLS_ATTR, Bytes.toBytes(storePkNulls));
        }
        
        if (storePkTS) {
            setAttribute(INDEX_STORE_PK_TS_ATTR, Bytes.toBytes(storePkTS));
        }
        // Throws if indexedColumns is empty.
        IndexedColumnSchema firstIndexedColumnSchema = indexedColumns.get(0);
        if (firstIndexedColumnSchema.isHashed()) {
            setAttribute(FIRST_INDEXCOLUMN_PK_HASHED, Bytes.toBytes(firstIndexedColumnSchema.isHashed()));
        }
        
        if (null != indexState) {
            setAttribute(INDEX_STATE, Bytes.toBytes(indexState.ordinal()));
        }
    }

    /**
     * Reverse of setupAttributes for everything except the hashed flag, which readFrom applies
     * once indexedColumns is filled.
     */
    private void initFromAttributes() throws IOException {
        byte[] whereBytes = getAttribute(INDEX_CONDITION_ATTR);
        if (whereBytes != null) {
            this.indexCondition = SchemaUtils.bytesToCondition(whereBytes);
        }

        byte[] storePkNullsBytes = getAttribute(INDEX_STORE_PK_NULLS_ATTR);

        if (storePkNullsBytes != null) {
            this.storePkNulls = Bytes.toBoolean(storePkNullsBytes);
        }
        
        byte[] storePkTSBytes = getAttribute(INDEX_STORE_PK_TS_ATTR);
        if (storePkTSBytes != null) {
            this.storePkTS = Bytes.toBoolean(storePkTSBytes);
        }
        
        byte[] indexStateBytes = getAttribute(INDEX_STATE);

        if (null != indexStateBytes) {
            // Ordinal lookup; a stored value outside the range of IndexState.values() throws
            // ArrayIndexOutOfBoundsException.
            this.indexState = IndexState.values()[Bytes.toInt(indexStateBytes)];
        }
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        // Must come before super.writeTo: the optional settings travel only as attributes, and
        // readFrom recovers them with getAttribute after super.readFrom.
        setupAttributes();
        
        super.writeTo(out);

        WritableUtils.writeString(out, namespace);
        WritableUtils.writeString(out, indexName);
        WritableUtils.writeString(out, dataTableName);
        // Covered columns go as a type ordinal, followed by a count and the keys only for types
        // that isFullCover rejects. readFrom expects that count for every type other than DYNAMIC
        // and ALL.
        CoveredColumnType coveredColumnType = IndexUtils.resolveIndexCoveredColumnType(coveredColumns);
        WritableUtils.writeVInt(out, coveredColumnType.ordinal());
        if (!IndexUtils.isFullCover(coveredColumnType)) {
            WritableUtils.writeVInt(out, coveredColumns.size());
            for (ColumnKey columnKey : coveredColumns) {
                columnKey.writeTo(out);
            }
        }
        // Each indexed column is written as its ColumnKey followed by its SortOrder ordinal. The
        // hashed flag travels through the attribute instead.
        WritableUtils.writeVInt(out, indexedColumns.size());
        for (IndexedColumnSchema ic : indexedColumns) {
            ic.getColumnKey().writeTo(out);
            WritableUtils.writeVInt(out, ic.getSortOrder().ordinal());
        }
        
        // Family attributes, then table attributes, close the record; readFrom reads them in the
        // same order into the existing objects.
        familyAttributes.writeTo(out);
        
        tableAttributes.writeTo(out);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        // Restores the attribute map first, which initFromAttributes and the hashed-flag lookup
        // below depend on.
        super.readFrom(in);
        
        namespace = WritableUtils.readString(in);
        indexName = WritableUtils.readString(in);
        dataTableName = WritableUtils.readString(in);
        
        // A fresh list replaces any earlier one, so reading into a reused instance does not mix
        // old and new keys.
        this.coveredColumns = CollectionUtils.newArrayList();
        CoveredColumnType coveredColumnType = CoveredColumnType.values()[WritableUtils
                .readVInt(in)];
        if (coveredColumnType == CoveredColumnType.DYNAMIC) {
            coveredColumns.add(LindormIndexDescriptor.COVERED_DYNAMIC_COLUMNS);
        } else if (coveredColumnType == CoveredColumnType.ALL) {
            coveredColumns.add(LindormIndexDescriptor.COVERED_ALL_COLUMNS_IN_SCHEMA);
        } else {
            int numOfCoveredColumns = WritableUtils.readVInt(in);
            for (int i = 0; i < numOfCoveredColumns; i++) {
                ColumnKey columnKey = new ColumnKey();
                columnKey.readFrom(in);
                coveredColumns.add(columnKey);
            }
        }

        int numOfIndexedColumns = WritableUtils.readVInt(in);
        indexedColumns = CollectionUtils.newArrayListWithCapacity(numOfIndexedColumns);
        for (int i = 0; i < numOfIndexedColumns; i++) {
            ColumnKey columnKey = new ColumnKey();
            columnKey.readFrom(in);

            SortOrder sortOrder = SortOrder.values()[WritableUtils.readVInt(in)];
            indexedColumns.add(new IndexedColumnSchema(columnKey, sortOrder));
        }

        familyAttributes.readFrom(in);

        tableAttributes.readFrom(in);
        
        // Must run after indexedColumns is filled, because the hashed flag is applied to the first
        // entry read.
        this.initFromAttributes();
        byte[] hashedPk = getAttribute(FIRST_INDEXCOLUMN_PK_HASHED);
        if (hashedPk != null) {
            indexedColumns.get(0).setHashed(Bytes.toBoolean(hashedPk));
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: namespace ns, table t, index idx and indexed entries A and B give "Index
        // [ns.t.idx], indexed columns:A,B". setLength drops the trailing comma, and the same is
        // done for covered columns.
        stringBuilder.append("Index [").append(namespace).append(".").append(dataTableName)
                .append(".").append(indexName).append("]");
        if (!indexedColumns.isEmpty()) {
            stringBuilder.append(", indexed columns:");
            for (IndexedColumnSchema ics : indexedColumns) {
                stringBuilder.append(ics).append(",");
            }
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        stringBuilder.append(", storePkNulls:" + this.storePkNulls);
        stringBuilder.append(", storePkTS:" + this.storePkTS);
        if (null != indexState) {
            stringBuilder.append(", index state:" + this.indexState);
        }
        if (!coveredColumns.isEmpty()) {
            stringBuilder.append(", covered columns:");
            for (ColumnKey columnKey : coveredColumns) {
                stringBuilder.append(columnKey.toString()).append(",");
            }
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        stringBuilder.append(", family attribute:").append(
            SchemaUtils.tableMetaAttributesToString(familyAttributes));
        stringBuilder.append(", table attribute:").append(
            SchemaUtils.tableMetaAttributesToString(tableAttributes));
        return stringBuilder.toString();
    }
}
