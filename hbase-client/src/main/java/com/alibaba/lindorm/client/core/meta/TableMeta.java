/*
 * Holds the client-side schema of one data table or index table: namespace, name, column families,
 * columns, family and table attributes, and the metas of its indexes. Each of the three building
 * constructors ends in init(), which splits the columns into key and non-key lists, builds a
 * column lookup map and a primary-key accessor, and works out the TTL in milliseconds. Table
 * attributes, range router, extra attributes and index state are packed into the inherited
 * attribute map by setupAttributes() before writeTo() and unpacked by initFromAttributes() after
 * readFrom(). A data-table meta takes index metas through setupIndexes() or setupSingleIndex(),
 * which link each index column to its data column and fill per-index bitmaps of data-column
 * positions. Static helpers turn a meta back into table or index descriptors.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.core.feedstreamservice.StreamSchema;
import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.BytesKeyAttributes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.ColumnBitmap;
import com.alibaba.lindorm.client.core.utils.FeedStreamUtils;
import com.alibaba.lindorm.client.core.utils.ImmutableBytesPtr;
import com.alibaba.lindorm.client.core.utils.IndexUtils;
import com.alibaba.lindorm.client.core.utils.LindormObjectUtils;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.exception.ColumnNotFoundException;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.exception.SchemaMismatchException;
import com.alibaba.lindorm.client.schema.ColumnFamilyDescriptor;
import com.alibaba.lindorm.client.schema.ColumnSchema;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.IndexState;
import com.alibaba.lindorm.client.schema.IndexedColumnSchema;
import com.alibaba.lindorm.client.schema.LindormIndexDescriptor;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;
import com.alibaba.lindorm.client.schema.PrimaryKeySchema;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Mutable meta object; init() must run again whenever allColumns or families change, since every
 * lookup structure is derived from them.
 */
public class TableMeta extends VersionedObjectWithAttributes {
    /**
     * Attribute-map keys under which setupAttributes() stores serialized forms and
     * initFromAttributes() reads them back.
     */
    public static final String                     TABLE_ATTRIBUTES_KEY   = "TABLE_ATTRS";
    public static final String                     RANGE_ROUTER_KEY       = "RANGE_ROUTER";
    public static final String                     OTHER_ATTRIBUTES_KEY   = "OTHER_ATTR";                                                             // 支持用户后续扩展key/value

    public static final int                        DEFAULT_META_VERSION   = 0;

    // versionedWriteble
    private int                                    version;
    /**
     * Defaults to a data table; addIndex and removeIndexMeta throw for any other type.
     */
    private TableType                              type                   = TableType.DATA_TABLE;
    // attr
    private String                                 namespace;
    private String                                 tableName;
    private List<ColumnFamilyDescriptor>           families;
    /**
     * Replaced by the descriptor's object in the descriptor constructors; readFrom() fills this
     * instance in place.
     */
    private FamilyAttributes                       familyAttributes       = new FamilyAttributes();
    private List<LColumn>                          allColumns;
    private TableAttributes                        tableAttributes        = new TableAttributes();
    /**
     * Stays null until setOtherAttr() or initFromAttributes() creates it; while null,
     * setupAttributes() removes OTHER_ATTRIBUTES_KEY from the attribute map.
     */
    private BytesKeyAttributes                     otherAttr              = null;
    private RangeRouter                            rangeRouter;
    // internal
    private long                                   createTime;
    // internal
    private List<ColumnKey>                        allColumnKeys;
    /**
     * Both lists are rebuilt by init() from allColumns in their original order and wrapped as
     * unmodifiable.
     */
    private List<LColumn>                          pkColumns;
    private List<LColumn>                          nonPkColumns;
    /**
     * Columns of the default family are stored twice, under their full key and under a key with a
     * null family, so the map is sized for twice the column count.
     */
    private Map<ColumnKey, LColumn>                columnsByName;
    private PrimaryKeyValueAccessor                accessor;
    /**
     * In milliseconds after init(); Long.MAX_VALUE means the data never expires.
     */
    private long                                   ttl;
    /**
     * Cached result of hashCode(); 0 means not yet computed.
     */
    private int                                          hash;
    // 具体到TableMeta的，完整建表语句的,包含PK字段的
    private ColumnBitmap                           completeColumnBitmap           = null;
    // 具体到TableMeta的，可变建表语句的,可变字段=表中字段-PK字段
    private ColumnBitmap                           mutableColumnBitmap            = null;
    // 具体到TableMeta的，前缀可变的,前缀字段=表中所有Indexed字段-PK字段
    private ColumnBitmap                           prefixMutableIndexedColumnBitmap = null;

    /**
     * Holds the parent name, index state, covered-column type and the maps of index names, ids and
     * metas; most index accessors below delegate here.
     */
    private IndexMeta                              indexMeta              = new IndexMeta();

    /**
     * Used before readFrom() or LindormObjectUtils.getWritable(); the object has no columns or
     * lookups until then.
     */
    public TableMeta() {
        // For Writable
    }

    /**
     * indexMeta is set up before init() because init() calls initAccessor(), which asks indexMeta
     * whether primary-key nulls are stored.
     */
    public TableMeta(String namespace, LindormTableDescriptor desc) {
        this.namespace = namespace;
        this.version = desc.getMetaVersion();
        this.tableName = desc.getName();
        this.families = desc.getFamilies();
        this.allColumns = SchemaUtils.convertClientSchemaToInternalSchema(desc.getPkColumns(), desc.getNonPkColumns());
        this.familyAttributes = desc.getFamilyAttributes();
        this.tableAttributes = desc.getTableAttributes();

        this.indexMeta.initFromTableDescriptor(desc);
        init();
    }

    /**
     * Builds the meta of one index table from its descriptor and the data table's meta; the name
     * is the index's logical name.
     */
    public TableMeta(String namespace, String indexLogicalName, LindormIndexDescriptor desc, TableMeta dataTableMeta)
                                                                                                             throws LindormException {
        this.namespace = namespace;
        this.version = desc.getMetaVersion();
        this.tableName = indexLogicalName;
        this.families = new ArrayList<>();
        // Only a local index gets the default local-index family here; a global index starts with
        // no families and init() turns that into an empty list.
        if (desc.isLocalIndex()) {
            this.families.add(SchemaUtils.DEFAULT_LOCAL_INDEX_CFD);
        }
        // allColumns starts as an empty mutable list and indexMeta is initialized before
        // IndexUtils.createIndexTableSchema receives this meta.
        this.indexMeta.initFromIndexDescriptor(desc);
        this.allColumns = new LinkedList<LColumn>();
        IndexUtils.createIndexTableSchema(desc, dataTableMeta, this);
        this.familyAttributes = desc.getFamilyAttributes();
        this.tableAttributes = desc.getTableAttributes();
        // Inheriting can overwrite the TTL and the dynamic-columns flag, so it runs before init(),
        // which reads the TTL from familyAttributes.
        inheritFamilyAttributesFromDataTable(dataTableMeta);
        inheritTableAttributesFromDataTable(dataTableMeta);

        init();
    }

    /**
     * Copies builder.allColumns into an unmodifiable list; families and both attribute objects are
     * taken by reference, so the builder and the meta share them.
     */
    public TableMeta(TableMetaBuilder builder) {
        this.version = builder.version;
        this.namespace = builder.namespace;
        this.tableName = builder.tableName;
        this.families = builder.families;
        this.allColumns = Collections.unmodifiableList(CollectionUtils.copyOf(builder.allColumns));
        this.familyAttributes = builder.familyAttributes;
        this.tableAttributes = builder.tableAttributes;
        this.type = builder.type;
        this.indexMeta.initFromTableMetaBuilder(builder);
        init();
    }

    /**
     * Deep copy by a serialization round trip: writeTo() on the source, then readFrom() into a
     * fresh meta, so the copy gets a new createTime and rebuilt lookups, and the source's
     * attribute map is refreshed as a side effect.
     */
    public static TableMeta deepCopy(TableMeta other) throws IOException {
        final byte[] bytes = LindormObjectUtils.getBytes(other);
        TableMeta ret = new TableMeta();
        LindormObjectUtils.getWritable(bytes, ret);
        return ret;
    }

    /**
     * Makes a data-table meta with the same name, version, families, attributes and index
     * bookkeeping as meta but with a different column list; families and attribute objects are
     * shared, not copied, and any failure surfaces as a RuntimeException.
     */
    public static TableMeta deepCopy(TableMeta meta, List<LColumn> allColumns) {
        TableMeta newMeta = null;
        try {
            TableMetaBuilder builder = new TableMetaBuilder(meta.getNamespace());
            builder.tableName(meta.getTableName()).type(TableType.DATA_TABLE).parentName(meta.getParentName())
                .version(meta.getMetaVersion())
                .allColumns(Collections.unmodifiableList(CollectionUtils.copyOf(allColumns)))
                .families(meta.getFamilies()).familyAttributes(meta.getFamilyAttributes())
                .tableAttributes(meta.getTableAttributes()).indexLogicalNames(meta.getIndexLogicalNames())
                .indexIdNames(meta.getIndexIds()).silenceIndexMap(meta.getSilenceIndexMap());
            newMeta = builder.build();
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        return newMeta;
    }

    /**
     * Rebuilds every derived field from allColumns, families and familyAttributes, and stamps
     * createTime, so getAge() counts from the last init() and not from first creation.
     */
    private void init() {
        this.createTime = System.currentTimeMillis();
        if (families == null || families.size() == 0) {
            // Keeps the family loops below and in the other methods free of null checks.
            families = Collections.emptyList();
        }
        this.pkColumns = CollectionUtils.newArrayListWithCapacity(allColumns.size());
        this.nonPkColumns = CollectionUtils.newArrayListWithCapacity(allColumns.size());
        for (LColumn col : allColumns) {
            if (col.isPrimaryKey()) {
                this.pkColumns.add(col);
            } else {
                this.nonPkColumns.add(col);
            }
        }
        // Callers get read-only views; resetColumnSchema() is the only way shown here to change
        // the column set, and it reruns init().
        this.pkColumns = Collections.unmodifiableList(this.pkColumns);
        this.nonPkColumns = Collections.unmodifiableList(nonPkColumns);

        this.allColumnKeys = CollectionUtils.newArrayListWithCapacity(allColumns.size());
        this.columnsByName = CollectionUtils.newHashMapWithExpectedSize(allColumns.size() * 2);

        // Example: column c1 in the default family is found under both (family, c1) and (null,
        // c1), and allColumnKeys lists (null, c1); a column in family f lists only (f, c1).
        for (LColumn col : allColumns) {
            this.columnsByName.put(col.getColumnKey(), col);

            // 默认列族的列也可以不带列族名查找
            if (SchemaUtils.isDefaultFamily(col.getFamilyName())) {
                ColumnKey ckWithoutFamily = new ColumnKey(null, col.getColumnName());
                this.columnsByName.put(ckWithoutFamily, col);
                this.allColumnKeys.add(ckWithoutFamily);
            } else {
                this.allColumnKeys.add(col.getColumnKey());
            }
        }
        this.allColumnKeys = Collections.unmodifiableList(allColumnKeys);

        // Must follow the key/non-key split, since the accessor is built from pkColumns.
        initAccessor();

        // The table-level TTL is the fallback; the first family descriptor with an explicit TTL
        // overrides it, and later families are ignored.
        this.ttl = familyAttributes.getTimeToLive();
        for (ColumnFamilyDescriptor cf : families) {
            if (cf.getFamilyAttributes().getTimeToLiveNoDefault() != null) {
                this.ttl = cf.getFamilyAttributes().getTimeToLiveNoDefault();
                break;
            }
        }

        // Integer.MAX_VALUE and -1 both mean no expiry. Otherwise seconds become milliseconds,
        // e.g. 3600 gives 3,600,000; ttl is a long, so the multiplication cannot overflow an int.
        if (this.ttl == Integer.MAX_VALUE || this.ttl == -1) {
            this.ttl = Long.MAX_VALUE;
        } else {
            this.ttl = this.ttl * 1000;
        }
    }

    /**
     * Public because readFrom() calls it again after initFromAttributes(), when the store-PK-nulls
     * flag read from the attributes may differ from the one seen during init().
     */
    public void initAccessor() {
        if (isStorePkNulls()) {
            this.accessor = new PrimaryKeyValueAccessor(pkColumns, true);
        } else {
            this.accessor = new PrimaryKeyValueAccessor(pkColumns);
        }
    }

    /**
     * Copies the data table's TTL onto this index meta and returns true only when the value
     * changed. When the data table has no default family, the first family's TTL is used; the
     * assert runs only with assertions enabled, and an empty list would make get(0) throw.
     */
    public boolean inheritFamilyAttributesFromDataTable(TableMeta dataTableMeta) {
        /**
         * 如果data table有默认列族，则索引表的ttl设置为data table的ttl属性值。
         * 如果data table没有默认列族，则索引表的ttl设置为data table的第一个列族的ttl属性值
         */
        if (SchemaUtils.hasDefaultFamilyByMeta(dataTableMeta.getNonPkColumns())) {
            if (this.familyAttributes.getTimeToLive() != dataTableMeta.getFamilyAttributes().getTimeToLive()) {
                this.familyAttributes.setTimeToLive(dataTableMeta.getFamilyAttributes().getTimeToLive());
                return true;
            }
        } else {
            assert (!dataTableMeta.getFamilies().isEmpty());
            if (this.familyAttributes.getTimeToLive() != dataTableMeta.getFamilies().get(0).getTimeToLive()) {
                this.familyAttributes.setTimeToLive(dataTableMeta.getFamilies().get(0).getTimeToLive());
                return true;
            }
        }
        return false;
    }

    /**
     * Only an index covering dynamic columns follows the data table's dynamic-columns flag;
     * returns true only when the flag was changed.
     */
    public boolean inheritTableAttributesFromDataTable(TableMeta dataTableMeta) {
        //dynamic属性, 索引表要继承数据表的属性值
        boolean isDynamicOfDataTable = dataTableMeta.getTableAttributes().isDynamicColumnsEnabled();
        boolean isDynamicOfIndexTable = this.tableAttributes.isDynamicColumnsEnabled();
        if (this.getCoveredColumnType() == CoveredColumnType.DYNAMIC && isDynamicOfDataTable != isDynamicOfIndexTable) {
            this.tableAttributes.setDynamicColumnsEnabled(isDynamicOfDataTable);
            return true;
        }
        return false;
    }

    public int getMetaVersion() {
        return version;
    }

    public void setRangeRouter(RangeRouter rangeRouter) {
        this.rangeRouter = rangeRouter;
    }

    public RangeRouter getRangeRouter() {
        return rangeRouter;
    }

    public void setMetaVersion(int version) {
        this.version = version;
    }

    public String getTableName() {
        return tableName;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getParentName() {
        return indexMeta.getParentName();
    }

    public void setParentName(String parentName) {
        this.indexMeta.setParentName(parentName);
    }

    /**
     * Index status comes from whether a parent name is set, not from the table type.
     */
    public boolean isIndex() {
        return getParentName() != null;
    }

    public boolean isLocalIndex() {
        return TableType.isLocalIndex(getType());
    }

    public boolean isSilenceIndex(String indexName, long currTime, long timeOut) {
        return this.indexMeta.isSilenceIndex(indexName, currTime, timeOut);
    }

    public List<ColumnFamilyDescriptor> getFamilies() {
        return families;
    }

    /**
     * Linear scan comparing names by byte content; null when no family matches or there are no
     * families.
     */
    public ColumnFamilyDescriptor getFamilyDescriptorByName(byte[] familyName) {
        if (families == null || families.isEmpty()) {
            return null;
        }
        for (ColumnFamilyDescriptor desc : families) {
            if (Bytes.equals(desc.getName(), familyName)) {
                return desc;
            }
        }
        return null;
    }

    public FamilyAttributes getFamilyAttributes() {
        return familyAttributes;
    }

    public TableAttributes getTableAttributes() {
        return tableAttributes;
    }

    public TableType getType() {
        return type;
    }

    public void setType(TableType type) {
        this.type = type;
    }

    /**
     * Milliseconds, or Long.MAX_VALUE for no expiry, as set by init().
     */
    public long getTTL() {
        return ttl;
    }

    public TableAttributes.ConsistencyType getConsistencyType() {
        return tableAttributes.getConsistencyType();
    }

    public Condition getIndexCondition() {
        return this.indexMeta.getIndexCondition();
    }

    public boolean isStorePkNulls() {
        return indexMeta.isStorePkNulls();
    }

    public boolean isStorePkTS() {
        return indexMeta.isStorePkTS();
    }

    public int getGlitchTimeout() {
        return tableAttributes.getGlitchTimeout();
    }

    public int getReadGlitchTimeout() {
        return tableAttributes.getReadGlitchTimeout();
    }

    public int getWriteGlitchTimeout() {
        return tableAttributes.getWriteGlitchTimeout();
    }

    /**
     * -1 means the timeout was not configured; the same rule holds for the read and write variants
     * below.
     */
    public boolean hasGlitchTimeout() {
        return tableAttributes.getGlitchTimeout() != -1;
    }

    public boolean hasReadGlitchTimeout() {
        return tableAttributes.getReadGlitchTimeout() != -1;
    }

    public boolean hasWriteGlitchTimeout() {
        return tableAttributes.getWriteGlitchTimeout() != -1;
    }

    public boolean isLeaderBalanceEnabled() {
        return tableAttributes.isLeaderBalanceEnabled();
    }

    public boolean isDeferredLogFlush() {
        return tableAttributes.isDeferredLogFlush();
    }

    public boolean isAllowFiltering() {
        return tableAttributes.isAllowFiltering();
    }

    public CoveredColumnType getCoveredColumnType() {
        return indexMeta.getCoveredColumnType();
    }

    public void setCoveredColumnType(CoveredColumnType coveredColumnType) {
        this.indexMeta.setCoveredColumnType(coveredColumnType);
    }

    public void setIndexState(IndexState indexState) {
        this.indexMeta.setIndexState(indexState);
    }

    public IndexState getIndexState() {
        return indexMeta.getIndexState();
    }

    public String getIndexName() {
        return indexMeta.getIndexName();
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Age of this table.
     * 
     * @return Age of this table in milliseconds.
     */
    public long getAge() {
        return System.currentTimeMillis() - createTime;
    }

    public List<LColumn> getPkColumns() {
        return this.pkColumns;
    }

    /**
     * False for columns this table does not know, including dynamic ones. With a known column,
     * pkColumns.get(0) throws when the table has no key columns.
     */
    public boolean isFirstPKColumnKey(ColumnKey columnKey) {
        LColumn currentColumn = resolveColumnNoThrow(columnKey);
        if (null == currentColumn) {
            return false;
        }
        LColumn firstColumn = pkColumns.get(0);
        return firstColumn.equals(currentColumn);
    }

    public List<LColumn> getAllColumns() {
        return this.allColumns;
    }

    public List<ColumnKey> getAllColumnKeys() {
        return allColumnKeys;
    }

    public List<LColumn> getNonPkColumns() {
        return this.nonPkColumns;
    }

    public PrimaryKeyValueAccessor getPKAccessor() {
        return accessor;
    }

    public BytesKeyAttributes getOtherAttr() {
        return otherAttr;
    }

    /**
     * Creates the map on first use; the value reaches the serialized attribute map only on the
     * next setupAttributes() or writeTo().
     */
    public void setOtherAttr(ImmutableBytesPtr key, ImmutableBytesPtr value) {
        if (otherAttr == null) {
            otherAttr = new BytesKeyAttributes();
        }
        otherAttr.set(key, value);
    }

    /**
     * Refreshes the attribute map after indexMeta changes so the new index is part of what
     * writeTo() writes.
     */
    public void addIndex(TableMeta indexTableMeta) throws LindormException {
        if (this.type != TableType.DATA_TABLE) {
            throw new IllegalRequestException("Cannot add index:" + indexTableMeta.getTableName()
                                              + " to an table:" + this.tableName + ", table type:" + this.type);
        }
        this.indexMeta.addIndex(indexTableMeta);
        setupAttributes();
    }

    /**
     * The type check comes first, so an index table throws even when it has no indexes; a data
     * table without indexes returns without touching the attributes.
     */
    public void removeIndexMeta(String indexName, String indexLogicalName) throws LindormException {
        if (this.type != TableType.DATA_TABLE) { // only data table can have
            // indexes
            throw new IllegalRequestException("Cannot remove index " + indexName + " from an index table "
                                              + this.tableName);
        }
        if (!this.hasIndex()) {
            return;
        }
        this.indexMeta.removeIndexMeta(indexName, indexLogicalName, this.tableName);
        setupAttributes();
    }

    public List<String> getIndexLogicalNames() {
        return indexMeta.getIndexLogicalNames();
    }

    public Map<String, TableMeta> getIndexMetas() {
        return this.indexMeta.getIndexMetas();
    }

    /**
     * Keyed by index name; null when absent.
     */
    public TableMeta getIndexMeta(String indexName) {
        return indexMeta.getIndexMetas().get(indexName);
    }

    public boolean hasIndex() {
        return this.indexMeta.hasIndex();
    }

    public Map<Byte, String> getIndexIds() {
        return indexMeta.getIdNames();
    }

    public Map<String, SilenceIndex> getSilenceIndexMap() {
        return indexMeta.getSilenceIndexMap();
    }

    public String getIndexNameById(Byte indexID) {
        return indexMeta.getIdNames().get(indexID);
    }

    /**
     * Reverse lookup by a linear scan of the id-to-name map; returns null when no entry matches
     * and the first match met by the iterator if a name repeats.
     */
    public Byte getIDByIndexName(String indexName) {
        Byte result = null;
        Iterator<Map.Entry<Byte, String>> idIterator = indexMeta.getIdNames().entrySet().iterator();
        while (idIterator.hasNext()) {
            Map.Entry<Byte, String> entry = idIterator.next();
            if (entry.getValue().equals(indexName)) {
                result = entry.getKey();
                break;
            }
        }
        return result;
    }

    public ColumnBitmap getCompleteColumnBitmap() {
        return completeColumnBitmap;
    }

    public ColumnBitmap getMutableColumnBitmap() {
        return mutableColumnBitmap;
    }

    public ColumnBitmap getPrefixMutableIndexedColumnBitmap() {
        return prefixMutableIndexedColumnBitmap;
    }

    /**
     * Returns true when at least one index is full-cover. Each index may be replaced by a copy in
     * updateIndexTableMeta(), so the returned meta is the one stored, under its index name,
     * replacing any earlier entry; attributes are serialized once after the loop.
     */
    public boolean setupIndexes(List<TableMeta> indexes) throws IOException {
        boolean needToUpdateMetaCache = false;
        for (TableMeta index : indexes) {
            CoveredColumnType ccType = index.getCoveredColumnType();
            if (IndexUtils.isFullCover(ccType)) {
                needToUpdateMetaCache = true;
            }
            index = updateIndexTableMeta(index);
            this.indexMeta.getIndexMetas().put(index.getIndexName(), index);
        }
        setupAttributes();
        return needToUpdateMetaCache;
    }

    /**
     * 更新一个索引表的TableMeta
     */
    public boolean setupSingleIndex(TableMeta indexTableMeta) throws IOException {
        // Same steps as setupIndexes() for one index; the result is true only for a full-cover
        // index.
        boolean needToUpdateMetaCache = false;
        CoveredColumnType ccType = indexTableMeta.getCoveredColumnType();
        if (IndexUtils.isFullCover(ccType)) {
            needToUpdateMetaCache = true;
        }
        indexTableMeta = updateIndexTableMeta(indexTableMeta);
        this.indexMeta.getIndexMetas().put(indexTableMeta.getIndexName(), indexTableMeta);
        setupAttributes();
        return needToUpdateMetaCache;
    }

    /**
     * Adding covered columns must come first so they too are linked to data columns and counted in
     * the bitmaps.
     */
    private TableMeta updateIndexTableMeta(TableMeta index) throws IOException {
        CoveredColumnType ccType = index.getCoveredColumnType();
        if (IndexUtils.isFullCover(ccType)) {
            index = supplementCoveredColumnMetas(index);
        }

        // update index column meta
        updateIndexColumnMeta(index);

        initIndexColumnBitmap(index);

        return index;
    }

    /**
     * Returns a copy of the index meta whose columns are its key columns, its default column, and
     * one covered column for each data non-key column whose index qualifier is not already
     * present; the passed meta is left unchanged.
     */
    private TableMeta supplementCoveredColumnMetas(TableMeta indexTable) throws IOException {
        List<LColumn> allColumnsInIndex = new ArrayList<>(allColumns.size());
        allColumnsInIndex.addAll(indexTable.getPkColumns());
        allColumnsInIndex.add(SchemaUtils.getDefaultColumnMeta(indexTable));

        // The first reset limits the copy to key and default columns, so the lookup below only
        // detects qualifiers among those, and not among covered columns added earlier.
        TableMeta copy = TableMeta.deepCopy(indexTable);
        copy.resetColumnSchema(allColumnsInIndex);

        // Covered columns are numbered after the last key column: with key positions 0 and 1 the
        // first added column gets 2, the next 3. Throws if the index has no key columns.
        int position = indexTable.getPkColumns().get(indexTable.getPkColumns().size() - 1).getPosition() + 1;

        for (LColumn col : this.getNonPkColumns()) {
            byte[] indexQualifier = IndexUtils.getIndexColumnQualifier(col.getColumnKey(),
                indexTable.getCoveredColumnType());

            if (copy.resolveColumnNoThrow(new ColumnKey(indexQualifier)) == null) {
                LColumn coveredColumnMeta = LColumn.createIndexColumnMeta(col.getColumnKey(), this, indexTable,
                    position);
                // Covered columns of a local index live in the local-index family, not the data
                // column's family.
                if (indexTable.isLocalIndex()) {
                    coveredColumnMeta.setFamilyName(SchemaUtils.DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES);
                }
                ++position;
                allColumnsInIndex.add(coveredColumnMeta);
            }
        }

        // Second reset rebuilds every lookup so the copy can resolve the new covered columns.
        copy.resetColumnSchema(allColumnsInIndex);

        return copy;
    }

    /**
     * Points each index column at its data column meta. resolveColumn throws for an unknown data
     * column unless dynamic columns are enabled, in which case a fresh dynamic meta is linked.
     */
    private void updateIndexColumnMeta(TableMeta indexTable) throws LindormException {
        List<LColumn> allColumns = indexTable.getAllColumns();
        boolean isLeadingKey = true;
        for (LColumn col : allColumns) {
            if (SchemaUtils.isDefaultColumn(col.getColumnName())) { // META
                continue;
            }

            ColumnKey dataColumnCK = col.getDataColumnKey();
            if (null == dataColumnCK) {
                // dynamic column for indexes won't be processed here
                continue;
            }

            LColumn dataColumnMeta = resolveColumn(dataColumnCK);
            col.setDataColumnMeta(dataColumnMeta);

            // Only the first linked column is the leading key; the data column records this index
            // so it knows which indexes are led by it.
            if (isLeadingKey == true) {
                dataColumnMeta.addLeadingKeyIndexes(indexTable);
                isLeadingKey = false;
            }
        }
    }

    /**
     * Each bitmap has one bit per data-table column, set at the data column's position. Example:
     * data columns k(0, key), a(1), b(2); index keyed on (a, k) and covering b gives complete
     * {0,1,2}, mutable {1,2}, prefix-mutable {1}.
     */
    private void initIndexColumnBitmap(TableMeta indexTable) {
        int nBits = this.allColumns.size();
        indexTable.completeColumnBitmap = new ColumnBitmap(nBits);
        indexTable.mutableColumnBitmap = new ColumnBitmap(nBits);
        indexTable.prefixMutableIndexedColumnBitmap = new ColumnBitmap(nBits);

        for (LColumn col : indexTable.getAllColumns()) {
            if (SchemaUtils.isDefaultColumn(col.getColumnName())) { // META
                continue;
            }

            LColumn dataCol = col.getDataColumnMeta();
            // Columns with no data link or with position -1 have no bit to set.
            if (null == dataCol || dataCol.getPosition() == -1) {
                // dynamic column for indexes won't be processed here
                continue;
            }

            indexTable.completeColumnBitmap.set(dataCol.getPosition());
            if (!dataCol.isPrimaryKey()) {
                indexTable.mutableColumnBitmap.set(dataCol.getPosition());
            }
            // Set for an index key column whose source is a data non-key column, since an update
            // to that column changes the index row key.
            if (col.isPrimaryKey() && !dataCol.isPrimaryKey()) {
                indexTable.prefixMutableIndexedColumnBitmap.set(dataCol.getPosition());
            }
        }
    }

    /**
     * Falls back to a new dynamic column meta when dynamic columns are enabled; such metas are not
     * added to columnsByName, so each call returns a new object.
     */
    public LColumn resolveColumn(ColumnKey ck) throws ColumnNotFoundException {
        LColumn ret = resolveColumnNoThrow(ck);
        if (ret != null) {
            return ret;
        }

        if (this.tableAttributes.isDynamicColumnsEnabled()) {
            return LColumn.createDynamicColumnMeta(ck);
        } else {
            throw new ColumnNotFoundException(ck, this.namespace, this.tableName);
        }
    }

    /**
     * Like resolveColumn(ck), but a dynamic column is accepted only when the requested type is
     * VARBINARY or BINARY, otherwise SchemaMismatchException.
     */
    public LColumn resolveColumn(ColumnKey ck, DataType type) throws SchemaMismatchException {
        LColumn ret = resolveColumnNoThrow(ck);
        if (ret != null) {
            return ret;
        }

        if (this.tableAttributes.isDynamicColumnsEnabled()) {
            if (type != DataType.VARBINARY && type != DataType.BINARY) {
                throw new SchemaMismatchException("Dynamic column [" + ck
                                                  + "] must be of type VARBINARY/BINARY, but has " + type);
            }
            return LColumn.createDynamicColumnMeta(ck);
        } else {
            throw new ColumnNotFoundException(ck, this.namespace, this.tableName);
        }
    }

    /**
     * Exact map lookup; default-family columns match with or without their family, others only
     * with it.
     */
    public LColumn resolveColumnNoThrow(ColumnKey ck) {
        return columnsByName.get(ck);
    }

    /**
     * Equality ignores namespace, type and createTime, and hashCode uses only tableName. Metas
     * that are equal have the same tableName, but namespace is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || !(obj instanceof TableMeta)) return false;

        TableMeta other = (TableMeta) obj;

        if (this.version != other.version) {
            return false;
        }

        if (!this.tableName.equals(other.tableName)) {
            return false;
        }

        if (!this.families.equals(other.families)) {
            return false;
        }

        if (!this.allColumns.equals(other.allColumns)) {
            return false;
        }

        // Compares the attribute maps through the inherited equalsAttributes.
        if (!equalsAttributes(other)) {
            return false;
        }

        return true;
    }

    /**
     * Serializes table attributes on every call, the range router only when set, and the extra
     * attributes or their removal, then lets indexMeta write its own entries. Any failure, checked
     * or not, is rethrown as LindormException.
     */
    public void setupAttributes() throws LindormException {
        try {
            byte[] tableAttributesBytes = LindormObjectUtils.getBytes(tableAttributes);
            setAttribute(TABLE_ATTRIBUTES_KEY, tableAttributesBytes);
            if (this.rangeRouter != null) {
                final byte[] rangeRouterBytes = LindormObjectUtils.getBytes(rangeRouter);
                setAttribute(RANGE_ROUTER_KEY, rangeRouterBytes);
            }
            if (null != this.otherAttr) {
                final byte[] otherAttrBytes = LindormObjectUtils.getBytes(otherAttr);
                setAttribute(OTHER_ATTRIBUTES_KEY, otherAttrBytes);
            } else {
                removeAttribute(OTHER_ATTRIBUTES_KEY);
            }
            this.indexMeta.setupAttributes(this);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Reverse of setupAttributes(); each entry is read only if present, so missing keys leave the
     * current values.
     */
    public void initFromAttributes() throws LindormException {
        try {
            byte[] tableAttributesBytes = getAttribute(TABLE_ATTRIBUTES_KEY);
            if (tableAttributesBytes != null) {
                LindormObjectUtils.getWritable(tableAttributesBytes, tableAttributes);

                // initialize table type and stream table/index table meta
                if (FeedStreamUtils.isFeedStreamTable(tableAttributes)) {
                    // A feed-stream table becomes STREAM_TABLE, and its sequence and, if present,
                    // idempotent schemas get their own metas built from this meta with those
                    // column lists. tableAttributes is read first because deepCopy takes the
                    // attributes from this meta.
                    this.type = TableType.STREAM_TABLE;

                    StreamSchema schema = tableAttributes.getStreamSchema();
                    // for sequence index
                    schema.setSequenceMeta(TableMeta.deepCopy(this, schema.getSequenceSchema()));
                    // for idempotent index
                    if (schema.hasIdempotentFamily()) {
                        schema.setIdempotentMeta(TableMeta.deepCopy(this, schema.getIdempotentSchema()));
                    }
                }
            }
            byte[] rangeRouterBytes = getAttribute(RANGE_ROUTER_KEY);
            if (rangeRouterBytes != null) {
                rangeRouter = new RangeRouter();
                LindormObjectUtils.getWritable(rangeRouterBytes, rangeRouter);
            }
            byte[] otherAttrBytes = getAttribute(OTHER_ATTRIBUTES_KEY);
            if (otherAttrBytes != null) {
                otherAttr = new BytesKeyAttributes();
                LindormObjectUtils.getWritable(otherAttrBytes, otherAttr);
            }
            // Index state is restored last, after the stream metas are built.
            indexMeta.initFromAttributes(this);
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Field order must match readFrom() exactly. setupAttributes() runs first so the superclass
     * writes the current attribute map; columns are written as one length-prefixed byte block.
     */
    @Override
    public synchronized void writeTo(DataOutput out) throws IOException {
        setupAttributes();
        super.writeTo(out);
        WritableUtils.writeVInt(out, version);
        WritableUtils.writeString(out, namespace);
        WritableUtils.writeString(out, tableName);
        WritableUtils.writeString(out, getParentName());
        out.writeByte(type.getCode());
        familyAttributes.writeTo(out);
        WritableUtils.writeVInt(out, families.size());
        for (ColumnFamilyDescriptor f : families) {
            f.writeTo(out);
        }
        final byte[] schemaBytes = SchemaUtils.columnSchemasToBytes(allColumns);
        WritableUtils.writeVInt(out, schemaBytes.length);
        out.write(schemaBytes);
    }

    /**
     * init() rebuilds lookups from the columns just read; initFromAttributes() then restores
     * attributes and index state, and the accessor is rebuilt because the store-PK-nulls flag may
     * have changed.
     */
    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.version = WritableUtils.readVInt(in);
        this.namespace = WritableUtils.readString(in);
        this.tableName = WritableUtils.readString(in);
        setParentName(WritableUtils.readString(in));
        this.type = TableType.fromCode(in.readByte());
        this.familyAttributes.readFrom(in);
        int count = WritableUtils.readVInt(in);
        families = CollectionUtils.newArrayListWithCapacity(count);
        for (int i = 0; i < count; i++) {
            ColumnFamilyDescriptor f = new ColumnFamilyDescriptor();
            f.readFrom(in);
            families.add(f);
        }
        count = WritableUtils.readVInt(in);
        final byte[] schemaBytes = new byte[count];
        in.readFully(schemaBytes);
        allColumns = SchemaUtils.bytesToColumnSchemas(schemaBytes);
        init();
        initFromAttributes();
        initAccessor();
    }

    /**
     * Nested index metas are printed in full after the ",@@" marker; trailing commas in the family
     * list are trimmed.
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("Table [");
        str.append(namespace);
        str.append(".");
        str.append(tableName);
        if (null != getParentName()) {
            str.append("], parentTable: [");
            str.append(getParentName());
        }

        str.append("], meta_version: [");
        str.append(version);

        str.append("], FamilyAttrTable: [");
        str.append(this.familyAttributes.toString());

        str.append("], families:[");
        for (ColumnFamilyDescriptor f : families) {
            str.append(f.toString());
            str.append(",");
        }
        if (!families.isEmpty()) {
            str.setLength(str.length() - 1);
        }

        str.append("], columns:");
        str.append(SchemaUtils.columnSchemaToString(allColumns));
        str.append("], attr:");
        str.append(SchemaUtils.tableMetaAttributesToString(this));

        if (!getIndexMetas().isEmpty()) {
            str.append(", indexes:");
            str.append(getIndexMetas().size());

            for (TableMeta indexMeta : getIndexMetas().values()) {
                str.append(",@@");
                str.append(indexMeta.toString());
            }
        }

        if (null != otherAttr) {
            str.append(", otherAttrT :[");
            str.append(this.otherAttr.toString());
            str.append("]");
        }
        return str.toString();
    }

    /**
     * Compact summary: count, then names in angle brackets, e.g. "2<orders,idx_by_user>"; entries
     * with a parent name show their index name.
     */
    public static String toString(List<TableMeta> tables) {
        StringBuilder str = new StringBuilder();
        str.append(tables.size());
        str.append("<");
        for (TableMeta t : tables) {
            if (null == t.getParentName()) {
                str.append(t.getTableName());
            } else {
                str.append(t.getIndexName());
            }
            str.append(",");
        }
        if (tables.size() > 0) {
            str.setLength(str.length() - 1);
        }
        str.append(">");

        return str.toString();
    }

    /**
     * Lazily cached from tableName only, which equals() also compares, so equal metas share a
     * hash; a name hashing to 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            h = this.tableName.hashCode();
            hash = h;
        }

        return h;
    }

    /**
     * Reruns init(), so key lists, lookups, accessor, TTL and createTime are all rebuilt for the
     * new column list.
     */
    private void resetColumnSchema(List<LColumn> allColumns) {
        this.allColumns = allColumns;
        init();
    }

    /**
     * Byte-content comparison; false when families was never set.
     */
    public boolean hasFamily(final byte[] family) {
        if (null == families) {
            return false;
        }

        for (ColumnFamilyDescriptor cf : families) {
            if (Bytes.equals(family, cf.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws IndexOutOfBoundsException when the table has no key columns.
     */
    public LColumn getFirstPK() {
        return pkColumns.get(0);
    }

    /**
     * Returns the hot/cold boundary in milliseconds for the given families, or null when none is
     * set or the settings conflict. An empty set means all families.
     */
    public Long getColdHotBoundary(Set<byte[]> cfs) {
        // Sorted by byte content so contains() matches equal names; plain byte arrays would
        // compare by identity.
        NavigableSet<byte[]> cfNames = new TreeSet<byte[]>(Bytes.BYTES_COMPARATOR);
        cfNames.addAll(cfs);

        List<ColumnFamilyDescriptor> cfds = new ArrayList<ColumnFamilyDescriptor>();
        for (ColumnFamilyDescriptor cfd : getFamilies()) {
            if (cfNames.isEmpty()) {
                cfds.add(cfd);
                continue;
            }

            if (cfNames.contains(cfd.getName())) {
                cfds.add(cfd);
            }
        }

        String boundary = null;
        boolean hasNotSetColumnFamily = false;
        // Every family with a boundary must carry the same string; the first difference gives
        // null.
        for (ColumnFamilyDescriptor cfd : cfds) {
            final String cfBoundary = cfd.getColdHotSeparateBoundary();
            if (cfBoundary != null && !cfBoundary.isEmpty()) {
                if (boundary != null && !boundary.equals(cfBoundary)) {
                    return null;
                }

                boundary = cfBoundary;
            } else {
                hasNotSetColumnFamily = true;
            }
        }

        final String tableBoundary = this.getFamilyAttributes().getColdHotSeparateBoundary();
        if (tableBoundary != null && !tableBoundary.isEmpty()) {
            // The table-level boundary matters only when some selected family has none; if it
            // differs from a family's boundary, the result is null.
            if (hasNotSetColumnFamily && boundary != null && !boundary.equals(tableBoundary)) {
                return null;
            }
            if (boundary == null) {
                boundary = tableBoundary;
            }
        }

        if (boundary == null) {
            return null;
        }

        // The boundary is a comma list of numbers; blanks are skipped and a non-numeric token
        // makes Long.parseLong throw.
        final String[] tokens = boundary.split(",");
        final List<Long> boundaries = new ArrayList<>(tokens.length);
        for (String t : tokens) {
            t = t.trim();
            if (!t.isEmpty()) {
                boundaries.add(Long.parseLong(t));
            }
        }
        // The largest value wins: "10, 30,20" sorts to [10,20,30] and returns 30 * 1000 = 30000.
        Collections.sort(boundaries);

        if (boundaries.isEmpty()) {
            return null;
        }

        return boundaries.get(boundaries.size() - 1) * 1000L;
    }

    /**
     * Rebuilds a table descriptor from a meta. Families go into a new list, columns are split back
     * into key and non-key schemas, and index descriptors, names, ids and silence map are set only
     * when the meta has indexes.
     */
    public static LindormTableDescriptor buildLindormTableDescriptor(TableMeta tableMeta){
        LindormTableDescriptor desc = new LindormTableDescriptor();
        desc.setName(tableMeta.getTableName());
        desc.setMetaVersion(tableMeta.getMetaVersion());
        List<ColumnFamilyDescriptor> temp = new ArrayList<>(tableMeta.getFamilies());
        desc.setFamilies(temp);

        List<PrimaryKeySchema> pkColumns = CollectionUtils.newArrayListWithCapacity(tableMeta.getPkColumns().size());
        List<ColumnSchema> nonPkColumns = CollectionUtils.newArrayListWithCapacity(tableMeta.getNonPkColumns().size());
        SchemaUtils.convertInternalSchemaToClientSchema(tableMeta.getAllColumns(), pkColumns, nonPkColumns);
        desc.setPkColumns(pkColumns);
        desc.setNonPkColumns(nonPkColumns);

        desc.setFamilyAttributes(tableMeta.getFamilyAttributes());
        desc.setTableAttributes(tableMeta.getTableAttributes());

        Map<String, TableMeta> indexMetas = tableMeta.getIndexMetas();
        if (!indexMetas.isEmpty()) {
            List<LindormIndexDescriptor> indexDesc = CollectionUtils.newArrayListWithCapacity(indexMetas.size());
            for (TableMeta indexMeta : indexMetas.values()) {
                indexDesc.add(buildLindormIndexDescriptor(indexMeta));
            }
            desc.setIndexes(indexDesc);
            desc.setIndexNames(tableMeta.getIndexLogicalNames());
            desc.setIndexIds(tableMeta.getIndexIds());
            desc.setSilenceIndex(tableMeta.getSilenceIndexMap());
        }
        return desc;
    }

    /**
     * Builds an index descriptor from an index meta. Indexed columns come from key columns that
     * link to a data column, with the default family written as null; covered columns use the ALL
     * or DYNAMIC markers, or else list each non-key, non-default column's data key.
     */
    public static LindormIndexDescriptor buildLindormIndexDescriptor(TableMeta tableMeta){
        LindormIndexDescriptor desc = new LindormIndexDescriptor(tableMeta.getIndexName(),
                    tableMeta.getParentName());

        desc.setTableType(tableMeta.getType());
        desc.setFamilyAttributes(tableMeta.getFamilyAttributes());
        desc.setTableAttributes(tableMeta.getTableAttributes());
        desc.setMetaVersion(tableMeta.getMetaVersion());
        desc.where(tableMeta.getIndexCondition());
        for (LColumn lColumn : tableMeta.getPkColumns()) {
            ColumnKey columnKey = lColumn.getDataColumnKey();
            if (null == columnKey) {
                continue;
            }

            // The default family is sent as null, matching a column given without a family.
            byte[] family = SchemaUtils.isDefaultFamily(columnKey.getFamily()) ? null : columnKey.getFamily();
            columnKey.setFamily(family);
            SortOrder sortOrder = lColumn.getSortOrder();
            IndexedColumnSchema indexedColumnSchema = new IndexedColumnSchema(columnKey, sortOrder);
            indexedColumnSchema.setHashed(lColumn.isHashed());
            desc.addIndexedColumns(indexedColumnSchema);
        }
        if (tableMeta.getCoveredColumnType() == CoveredColumnType.ALL) {
            desc.addCoveredColumn(LindormIndexDescriptor.COVERED_ALL_COLUMNS_IN_SCHEMA);
        } else if (tableMeta.getCoveredColumnType() == CoveredColumnType.DYNAMIC) {
            desc.addCoveredColumn(LindormIndexDescriptor.COVERED_DYNAMIC_COLUMNS);
        } else {
            for (LColumn lColumn : tableMeta.getNonPkColumns()) {
                if (SchemaUtils.isDefaultColumn(lColumn.getColumnKey().getQualifier())) {
                    continue;
                }

                ColumnKey columnKey = lColumn.getDataColumnKey();
                byte[] family = SchemaUtils.isDefaultFamily(columnKey.getFamily()) ? null : columnKey.getFamily();
                columnKey.setFamily(family);
                desc.addCoveredColumn(columnKey);
            }
        }

        if (null != tableMeta.getIndexState()) {
            desc.setIndexState(tableMeta.getIndexState());
        }

        desc.setStorePkNulls(tableMeta.isStorePkNulls());
        desc.setStorePkTS(tableMeta.isStorePkTS());
        return desc;
    }

    /**
     * Collects constructor arguments through chained setters; unset fields stay null or 0 except
     * the two attribute objects, which start as new defaults.
     */
    public static class TableMetaBuilder {
        protected String                     namespace;
        protected int                        version;
        protected TableType                  type;
        protected String                     tableName;
        protected String                     parentName;
        protected List<ColumnFamilyDescriptor> families;
        protected FamilyAttributes           familyAttributes = new FamilyAttributes();
        protected TableAttributes            tableAttributes  = new TableAttributes();
        protected List<LColumn>              allColumns;

        protected List<String>               indexLogicalNames;

        protected Map<Byte, String>          indexIdNames;

        protected Map<String, SilenceIndex>  silenceIndexMap;

        public TableMetaBuilder(String namespace) {
            this.namespace = namespace;
        }

        public TableMetaBuilder version(int version) {
            this.version = version;
            return this;
        }

        public TableMetaBuilder type(TableType type) {
            this.type = type;
            return this;
        }

        public TableMetaBuilder parentName(String parentName) {
            this.parentName = parentName;
            return this;
        }

        public TableMetaBuilder indexLogicalNames(List<String> indexLogicalNames) {
            this.indexLogicalNames = indexLogicalNames;
            return this;
        }

        public TableMetaBuilder indexIdNames(Map<Byte, String> indexIdNames) {
            this.indexIdNames = indexIdNames;
            return this;
        }

        public TableMetaBuilder silenceIndexMap(Map<String, SilenceIndex> silenceIndexMap) {
            this.silenceIndexMap = silenceIndexMap;
            return this;
        }

        public TableMetaBuilder tableName(String tableName) {
            this.tableName = tableName;
            return this;
        }

        public TableMetaBuilder families(List<ColumnFamilyDescriptor> families) {
            this.families = families;
            return this;
        }

        public TableMetaBuilder allColumns(List<LColumn> allColumns) {
            this.allColumns = allColumns;
            return this;
        }

        public TableMetaBuilder familyAttributes(FamilyAttributes familyAttributes) {
            this.familyAttributes = familyAttributes;
            return this;
        }

        public TableMetaBuilder tableAttributes(TableAttributes tableAttributes) {
            this.tableAttributes = tableAttributes;
            return this;
        }

        /**
         * Each call builds a new TableMeta. The column list is copied, while families and
         * attribute objects are shared with the builder.
         */
        public TableMeta build() {
            return new TableMeta(this);
        }

    }

}
