/*
 * Holds the index metadata of one table: for a data table, the logical names of its indexes, a
 * byte id for each index name, the TableMeta of each index and records of recently dropped local
 * indexes; for an index table, its own name, parent, state, creation condition, covered-column
 * type and primary-key storage flags. The fields are first filled by one of the init methods, from
 * a table descriptor, an index descriptor, a builder or stored attributes. addIndex and
 * removeIndexMeta then change them. setupAttributes writes the state into TableMeta attributes
 * under fixed string keys and initFromAttributes reads the same keys back, so both must change
 * together. A removal timestamps dropped local indexes so isSilenceIndex can report them as
 * silenced until a timeout passes.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.IndexState;
import com.alibaba.lindorm.client.schema.LindormIndexDescriptor;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IndexMeta {

    /**
     * addIndex keeps this list free of duplicates; hasIndex treats null and empty alike.
     */
    private List<String>                indexLogicalNames;  // table meta index names
    /**
     * Keyed by index name, which is the key removeIndexName and addSilenceIndex use; addIndex does
     * not add to this map.
     */
    private Map<String, TableMeta>      indexMetas          = new HashMap<String, TableMeta>();
    /**
     * Maps each byte id to an index name; addIndex hands out the ids and removeIndexId drops an
     * entry by matching its value.
     */
    private Map<Byte, String>           idNames;
    /**
     * Keyed by index name; each value carries the dropped index's id, table and deletion time read
     * by isSilenceIndex.
     */
    private Map<String, SilenceIndex>   silenceIndexMap;

    private String                      parentName;
    private String                      indexName;

    // index table meta if index parent
    private CoveredColumnType           coveredColumnType   = CoveredColumnType.NONE;
    private IndexState                  indexState;
    private Condition                   indexCondition;
    private boolean                     storePkNulls;
    private String                      indexLogicalName;
    private TableType                   indexType;
    /**
     * Defaults to true and, unlike the other flags, is always written by setupAttributes.
     */
    private boolean                     storePkTS           = true;

    /**
     * Clearing the parent name marks this meta as a data table; the fields that describe a single
     * index are left as they were.
     */
    protected void initFromTableDescriptor(LindormTableDescriptor tableDescriptor) {
        setParentName(null);
        setIndexLogicalNames(tableDescriptor.getIndexNames());
        setIdNames(tableDescriptor.getIndexIds());
        setSilenceIndexMap(tableDescriptor.getSilenceIndexs());
    }

    protected void initFromIndexDescriptor(LindormIndexDescriptor indexDescriptor) {
        setIndexName(indexDescriptor.getIndexName());
        setParentName(indexDescriptor.getDataTableName());
        // A descriptor without a state is taken as an active index.
        setIndexState(indexDescriptor.getIndexState() == null ? IndexState.ACTIVE : indexDescriptor.getIndexState());
        setIndexCondition(indexDescriptor.getIndexCondition());
        setStorePkNulls(indexDescriptor.isStorePkNulls());
        setStorePkTS(indexDescriptor.isStorePkTS());
    }

    protected void initFromTableMetaBuilder(TableMeta.TableMetaBuilder builder) {
        setParentName(builder.parentName);
        setIndexLogicalNames(builder.indexLogicalNames);
        setIdNames(builder.indexIdNames);
        setSilenceIndexMap(builder.silenceIndexMap);
    }

    /**
     * The duplicate check uses the index TableMeta's table name as its logical name, while the id
     * map stores its index name. Example: with ids {1:a, 2:b}, removing a leaves the list at size
     * 1; adding c makes the size 2, id 2 is taken, so c gets 3.
     */
    protected void addIndex(TableMeta indexTableMeta) throws LindormException {
        String indexName = indexTableMeta.getIndexName();
        String indexLogicalName = indexTableMeta.getTableName();

        if (indexLogicalNames == null) {
            indexLogicalNames = CollectionUtils.newArrayList();
        }
        // A repeated logical name throws before anything is changed, so a failed call leaves the
        // list and ids untouched.
        if (indexLogicalNames.contains(indexLogicalName)) {// can't contain same index name
            throw new IllegalRequestException("Cannot add repeated index:" + indexLogicalName + ", index name list:"
                                              + indexLogicalNames);
        }

        indexLogicalNames.add(indexLogicalName); // add target index name
        if (idNames == null) {
            idNames = new HashMap<Byte, String>();
        }
        // The id is the list size right after the append, so the first index gets 1. After a
        // removal, an id that is still mapped is skipped for the next free one, and past 127
        // entries the byte cast wraps to negative values.
        byte idxID = (byte) indexLogicalNames.size(); // start from 1
        while (idNames.containsKey(idxID)) {
            idxID++;
        }
        idNames.put(idxID, indexName);

    }

    protected void removeIndexMeta(String indexName, String indexLogicalName, String tableName)
                                                                                               throws LindormException {
        // With no logical names recorded, nothing is removed and no silence record is made.
        if (!hasIndex()) {
            return;
        }

        // Ids go first because addSilenceIndex looks up the index's TableMeta in indexMetas, which
        // removeIndexName then deletes; in the other order no silence record would be made.
        removeIndexId(indexName, tableName);
        removeIndexName(indexName, indexLogicalName);
    }

    private void removeIndexId(String indexName, String tableName) {
        if (null == idNames) {
            return;
        }

        // Stays -1 when no entry maps to the name, and that value goes into the silence record as
        // is.
        byte indexId = -1;
        Iterator<Map.Entry<Byte, String>> idIterator = idNames.entrySet().iterator();
        while (idIterator.hasNext()) {
            Map.Entry<Byte, String> entry = idIterator.next();
            // Only the first entry whose value matches is removed.
            if (entry.getValue().equals(indexName)) {
                indexId = entry.getKey();
                idIterator.remove();
                break;
            }
        }

        addSilenceIndex(indexId, indexName, tableName, System.currentTimeMillis());
    }

    /**
     * Does nothing unless indexMetas still has the index and it is local; a later record for the
     * same name replaces the earlier one.
     */
    private void addSilenceIndex(byte indexId, String indexName, String tableName, long delTime) {
        // XXX 需要讨论走到return逻辑的情况.
        TableMeta indexTableMeta = indexMetas.get(indexName);
        if (null != indexTableMeta && indexTableMeta.isLocalIndex()) {
            // Only local indexes are added to the silence index map.
            if (silenceIndexMap == null) {
                silenceIndexMap = new HashMap<String, SilenceIndex>();
            }
            SilenceIndex silenceIndex = new SilenceIndex(indexId, indexName, tableName, delTime);
            silenceIndexMap.put(indexName, silenceIndex);
        }
    }

    private void removeIndexName(String indexName, String indexLogicalName) {
        Iterator<String> nameIterator = indexLogicalNames.iterator();
        while (nameIterator.hasNext()) {
            String name = nameIterator.next();
            // Only the first equal name is removed, which is enough because addIndex keeps names
            // unique.
            if (name.equals(indexLogicalName)) {
                nameIterator.remove();
                break;
            }
        }
        indexMetas.remove(indexName);
    }

    protected List<String> getIndexLogicalNames() {
        return indexLogicalNames;
    }

    protected void setIndexLogicalNames(List<String> indexLogicalNames) {
        this.indexLogicalNames = indexLogicalNames;
    }

    protected Map<String, TableMeta> getIndexMetas() {
        return indexMetas;
    }

    protected void setIndexMetas(Map<String, TableMeta> indexMetas) {
        this.indexMetas = indexMetas;
    }

    protected Map<Byte, String> getIdNames() {
        return idNames;
    }

    protected void setIdNames(Map<Byte, String> idNames) {
        this.idNames = idNames;
    }

    protected Map<String, SilenceIndex> getSilenceIndexMap() {
        return silenceIndexMap;
    }

    protected void setSilenceIndexMap(Map<String, SilenceIndex> silenceIndexMap) {
        this.silenceIndexMap = silenceIndexMap;
    }

    protected boolean hasIndex() {
        return indexLogicalNames != null && indexLogicalNames.size() > 0;
    }

    protected String getParentName() {
        return parentName;
    }

    protected void setParentName(String parentName) {
        this.parentName = parentName;
    }

    protected String getIndexName() {
        return indexName;
    }

    protected void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    protected CoveredColumnType getCoveredColumnType() {
        return coveredColumnType;
    }

    protected void setCoveredColumnType(CoveredColumnType coveredColumnType) {
        this.coveredColumnType = coveredColumnType;
    }

    protected IndexState getIndexState() {
        return indexState;
    }

    protected void setIndexState(IndexState indexState) {
        this.indexState = indexState;
    }

    protected Condition getIndexCondition() {
        return indexCondition;
    }

    protected void setIndexCondition(Condition indexCondition) {
        this.indexCondition = indexCondition;
    }

    protected boolean isStorePkNulls() {
        return storePkNulls;
    }

    protected void setStorePkNulls(boolean storePkNulls) {
        this.storePkNulls = storePkNulls;
    }

    protected String getIndexLogicalName() {
        return indexLogicalName;
    }

    protected void setIndexLogicalName(String indexLogicalName) {
        this.indexLogicalName = indexLogicalName;
    }

    protected TableType getIndexType() {
        return indexType;
    }

    protected void setIndexType(TableType indexType) {
        this.indexType = indexType;
    }

    protected boolean isStorePkTS() {
        return storePkTS;
    }

    protected void setStorePkTS(boolean storePkTS) {
        this.storePkTS = storePkTS;
    }

    /**
     * An index counts as silenced while less than or equal to timeOut has passed since its
     * deletion. Example: delTime 1000 and timeOut 500 give true at currTime 1500, but at 1600 the
     * gap of 600 exceeds 500, so the record is dropped and false is returned.
     */
    protected boolean isSilenceIndex(String indexName, long currTime, long timeOut) {
        if (null != silenceIndexMap) {
            // Locks the map itself, so the lookup and the removal of an expired record happen
            // together; expired records are only cleared when looked up here.
            synchronized (silenceIndexMap) {
                SilenceIndex silenceIndex = silenceIndexMap.get(indexName);
                if (null == silenceIndex) {
                    return false;
                }

                if (currTime - silenceIndex.getDelTime() > timeOut) {
                    silenceIndexMap.remove(indexName);
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Each attribute is set when its field has a value and removed otherwise, so a value left over
     * from an earlier state does not survive the next write and come back in initFromAttributes.
     */
    protected void setupAttributes(TableMeta tableMeta) throws LindormException {
        try {
            if (hasIndex()) {
                tableMeta.setAttribute("INDEX_NAMES", SchemaUtils.indexNamesToBytes(indexLogicalNames));
            } else {
                tableMeta.removeAttribute("INDEX_NAMES");
            }
            if (indexMetas.isEmpty()) {
                tableMeta.removeAttribute("INDEX_META");
            } else {
                tableMeta.setAttribute("INDEX_META", SchemaUtils.tableMetaMapToBytes(indexMetas));
            }
            // NONE is the default and is stored as an absent attribute.
            if (coveredColumnType != CoveredColumnType.NONE) {
                tableMeta.setAttribute("INDEX_COVERED_TYPE", coveredColumnType.toString());
            } else {
                tableMeta.removeAttribute("INDEX_COVERED_TYPE");
            }
            if (null != indexState) {
                tableMeta.setAttribute("INDEX_STATE", indexState.toString());
            } else {
                tableMeta.removeAttribute("INDEX_STATE");
            }
            if (null != indexName) {
                tableMeta.setAttribute("INDEX_NAME", indexName);
            } else {
                tableMeta.removeAttribute("INDEX_NAME");
            }
            if (null != indexCondition) {
                tableMeta.setAttribute("INDEX_CREATE_CONDITION", SchemaUtils.conditionToBytes(indexCondition));
            } else {
                tableMeta.removeAttribute("INDEX_CREATE_CONDITION");
            }
            // False is stored as an absent attribute, which reads back as the field's default
            // false.
            if (storePkNulls) {
                tableMeta.setAttribute("INDEX_STORE_PK_NULLS", Bytes.toBytes(storePkNulls));
            } else {
                tableMeta.removeAttribute("INDEX_STORE_PK_NULLS");
            }
            // An empty id map is still written, unlike an empty name list, which removes
            // INDEX_NAMES.
            if (null != idNames) {
                tableMeta.setAttribute("INDEX_ID", SchemaUtils.indexIdToBytes(idNames));
            } else {
                tableMeta.removeAttribute("INDEX_ID");
            }
            if (silenceIndexMap != null) {
                tableMeta.setAttribute("SILENCE_INDEXES", SchemaUtils.silenceIndexToBytes(silenceIndexMap));
            } else {
                tableMeta.removeAttribute("SILENCE_INDEXES");
            }
            // Always written, so a stored false can be told apart from a missing attribute, which
            // would leave the default true.
            tableMeta.setAttribute("INDEX_STORE_PK_TS", Bytes.toBytes(storePkTS));
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Only fields whose attribute is present are overwritten; the rest keep their current values,
     * so on a new instance they keep the field defaults.
     */
    protected void initFromAttributes(TableMeta tableMeta) throws LindormException {
        try {
            byte[] indexNamesBytes = tableMeta.getAttribute("INDEX_NAMES");
            if (indexNamesBytes != null) {
                indexLogicalNames = SchemaUtils.indexNamesFromBytes(indexNamesBytes);
            }
            byte[] indexMetaBytes = tableMeta.getAttribute("INDEX_META");
            if (indexMetaBytes != null) {
                indexMetas = SchemaUtils.tableMetaMapFromBytes(indexMetaBytes);
            }
            byte[] indexCoveredColumnTypeBytes = tableMeta.getAttribute("INDEX_COVERED_TYPE");
            if (indexCoveredColumnTypeBytes != null) {
                // valueOf throws on a name that is not a constant, and the catch below wraps that
                // in a LindormException.
                coveredColumnType = CoveredColumnType.valueOf(Bytes.toString(indexCoveredColumnTypeBytes));
            }
            byte[] indexStateBytes = tableMeta.getAttribute("INDEX_STATE");
            if (indexStateBytes != null) {
                indexState = IndexState.valueOf(Bytes.toString(indexStateBytes));
            }
            byte[] indexNameBytes = tableMeta.getAttribute("INDEX_NAME");
            if (indexNameBytes != null) {
                indexName = Bytes.toString(indexNameBytes);
            }
            byte[] conditionAttrBytes = tableMeta.getAttribute("INDEX_CREATE_CONDITION");
            if (conditionAttrBytes != null) {
                indexCondition = SchemaUtils.bytesToCondition(conditionAttrBytes);
            }
            byte[] storePkNullsBytes = tableMeta.getAttribute("INDEX_STORE_PK_NULLS");
            if (storePkNullsBytes != null) {
                storePkNulls = Bytes.toBoolean(storePkNullsBytes);
            }
            byte[] idBytes = tableMeta.getAttribute("INDEX_ID");
            if (idBytes != null) {
                idNames = SchemaUtils.indexIdFromBytes(idBytes);
            }
            byte[] silenceIndexBytes = tableMeta.getAttribute("SILENCE_INDEXES");
            if (silenceIndexBytes != null) {
                silenceIndexMap = SchemaUtils.silenceIndexFromBytes(silenceIndexBytes);
            }
            // A missing attribute keeps storePkTS at its current value, true unless it was set
            // before.
            byte[] storePkTSBytes = tableMeta.getAttribute("INDEX_STORE_PK_TS");
            if (storePkTSBytes != null) {
                storePkTS = Bytes.toBoolean(storePkTSBytes);
            }
        } catch (Throwable t) {
            throw new LindormException(t);
        }

    }
}
