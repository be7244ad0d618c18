package com.alibaba.lindorm.client.core.utils;

import com.alibaba.lindorm.client.core.meta.CoveredColumnType;
import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.meta.TableType;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.exception.ColumnNotFoundException;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.IndexedColumnSchema;
import com.alibaba.lindorm.client.schema.LindormIndexDescriptor;
import com.alibaba.lindorm.client.schema.Mutability;

import java.util.List;
import java.util.Set;

/**
 * Helpers that derive index table layout, column keys and index table type from an index
 * descriptor and the data table meta.
 */
public class IndexUtils {

    public final static String                MAX_INDEX_NUM_KEY = "lindorm.max.index.number";

    public final static int                   DEFAULT_MAX_INDEX_NUM = 5;

    public final static String                MAX_NUM_INDEXED_NON_PRIMARY_KEY_COLUMNS = "lindorm.indexed.non.primary.key.columns.max";

    public final static int                   DEFAULT_MAX_NUM_INDEXED_NON_PRIMARY_KEY_COLUMNS = 3;

    public final static String                MAX_NUM_COVERED_COLUMNS = "lindorm.covered.columns.max";

    public final static int                   DEFAULT_MAX_NUM_COVERED_COLUMNS = 5;

    public final static String                SINGLE_ZONE_CHECK_KEY = "lindorm.single.zone.check.index";

    public static boolean                     DEFAULT_SINGLE_ZONE_CHECK = true;
    
    // table configuration 
    
    /**
     * key name for data table configuration： the indexes which are attached to this table.
     *  
     */
    public final static String                INDEX_NAMES_KEY = "INDEX_NAMES";

    public final static byte[]                INDEX_NAMES_KEY_BYTES = Bytes
                                                                        .toBytes(INDEX_NAMES_KEY);

    // index table configuration
    
    /**
     * key name for index table configuration ：the meta of the attached index.
     */
    public final static String                INDEX_META_KEY = "INDEX_META";
    
    public final static String                INDEX_ID_KEY = "INDEX_ID";

    public final static byte[]                INDEX_ID_KEY_BYTES = Bytes
                                                                        .toBytes(INDEX_ID_KEY);
    
    /**
     * key name for index table configuration ： the silenced indexes.
     */
    public final static String                SILENCE_INDEXES_KEY = "SILENCE_INDEXES";
    
    public final static byte[]                SILENCE_INDEXES_KEY_BYTES = Bytes
                                                                        .toBytes(SILENCE_INDEXES_KEY);
    
    /**
     * key name for index table configuration ：the type of the covered column.
     */
    public final static String                INDEX_COVERED_COLUMN_TYPE = "INDEX_COVERED_TYPE";

    /**
     * key name for index table configuration ：index status. whether is building/active.
     */
    public final static String                INDEX_STATE_KEY = "INDEX_STATE";

    /**
     * key name for index table configuration ：the name of this index.
     */
    public final static String                INDEX_NAME_KEY = "INDEX_NAME";
    
    /**
     * key name for index table configuration ：create index condition.
     */
    public final static String                INDEX_CREATE_CONDITION_KEY = "INDEX_CREATE_CONDITION";
    
    /**
     * key name for index table configuration ：whether store null value in index table.
     */
    public final static String                INDEX_STORE_PK_NULLS_KEY = "INDEX_STORE_PK_NULLS";

    /**
     * key name for index table configuration ：whether use pk timestamp as index ts.
     */
    public final static String                INDEX_STORE_PK_TS_KEY = "INDEX_STORE_PK_TS";

    /**
     * Split an index qualifier of the form family + separator + qualifier into a data column key.
     * @param indexQualifier   qualifier of the index column
     */
    public static ColumnKey getDataColumnKeyForDynamicColumn(String indexQualifier) {
        // If the separator is absent, indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. Only the first separator splits, so "f:a:b" gives
        // family "f" and qualifier "a:b".
        int splitPoint = indexQualifier.indexOf(SchemaUtils.COLUMN_NAME_SEPARATOR);

        String family = indexQualifier.substring(0, splitPoint);
        String qualifier = indexQualifier.substring(splitPoint + 1);

        return new ColumnKey(family, qualifier);
    }

    /**
     * If ccType is DYNAMIC, return the full qualifier of data table column, otherwise return the
     * qualifier of data table column.
     * @param dataColumnKey   column key of data table
     * @param ccType          covered column type
     */
    public static byte[] getIndexColumnQualifier(ColumnKey dataColumnKey, CoveredColumnType ccType) {
        byte[] indexQualifier;
        if (ccType != CoveredColumnType.DYNAMIC) {
            indexQualifier = dataColumnKey.getQualifier();
        } else {
            indexQualifier = dataColumnKey.getFullName();
        }
        return indexQualifier;
    }

    /**
     * Return true if need to convert the data table column qualifier to index table qualifier.
     * @param ccType   covered column type
     */
    public static boolean needQualifierConversion(CoveredColumnType ccType) {
        return ccType == CoveredColumnType.DYNAMIC;
    }

    /**
     * Return true if ccType should cover all columns.
     */
    public static boolean isFullCover(CoveredColumnType ccType) {
        return ccType == CoveredColumnType.ALL || ccType == CoveredColumnType.DYNAMIC;
    }

    /**
     * Get the column key for no pk indexed column. no pk indexed column is stored in the default
     * column family. The column qualifier is equal to data table column full name if the index
     * covers dynamic columns, otherwise equal to data table column short name. <br>
     * 
     * @param dataColumnKey   column key of data table.
     * @param ccType          covered column type.
     */
    public static ColumnKey getNonPKIndexColumnKey(ColumnKey dataColumnKey, CoveredColumnType ccType) {
        byte[] indexQualifier = getIndexColumnQualifier(dataColumnKey, ccType);
        return new ColumnKey(SchemaUtils.DEFAULT_FAMILY_NAME_BYTES, indexQualifier);
    }

    /**
     * Get the column key for no pk indexed column from data table column key.
     * 
     * @param dataColumnKey      The column key of data table column.
     * @param indexTableMeta     The table meta of the index.
     */
    public static ColumnKey getNonPKIndexColumnKey(ColumnKey dataColumnKey, TableMeta indexTableMeta) {
        CoveredColumnType ccType = indexTableMeta.getCoveredColumnType();
        byte[] indexQualifier = getIndexColumnQualifier(dataColumnKey, ccType);
        return new ColumnKey(getIndexFamily(indexTableMeta), indexQualifier);
    }

    /**
     * Get the family used for columns of the given index: the local index family for local
     * indexes, otherwise the default family.
     * @param indexMeta   table meta of the index table.
     */
    public static byte[] getIndexFamily(TableMeta indexMeta) {
        if (indexMeta.isLocalIndex()) {
            return SchemaUtils.DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES;
        }

        return SchemaUtils.DEFAULT_FAMILY_NAME_BYTES;
    }

    /**
     * Get the column key in index table.
     * @param dataColumnKey      column key in data table.
     * @param indexTableMeta     table meta of the index table.
     */
    public static ColumnKey getIndexColumnKey(ColumnKey dataColumnKey, TableMeta indexTableMeta) {
        // find column from index table
        LColumn idxLColumn = indexTableMeta.resolveColumnNoThrow(dataColumnKey);
        // A column not found in the index table is treated as a non-primary-key column, so it gets
        // the index family.
        boolean isPK = idxLColumn != null ? idxLColumn.isPrimaryKey() : false;
        CoveredColumnType ccType = indexTableMeta.getCoveredColumnType();
        if (ccType == CoveredColumnType.DYNAMIC) {
            return isPK ? new ColumnKey(dataColumnKey.getFullName()) : new ColumnKey(
                getIndexFamily(indexTableMeta), dataColumnKey.getFullName());

        } else {
            if (indexTableMeta.isLocalIndex()) {
                return isPK ? new ColumnKey(dataColumnKey.getQualifier()) : new ColumnKey(
                    getIndexFamily(indexTableMeta), dataColumnKey.getQualifier());
            } else {
                // A global index that does not cover dynamic columns returns a key with a null
                // family, whether or not the column is a primary key there.
                return new ColumnKey(null, dataColumnKey.getQualifier());

            }
        }

    }

    /**
     * Get the {@link LColumn} object, which is the column object of column in data table.<br>
     * 
     * @param dataColumnKey   column key of the column in data table.
     * @param dataTableMeta   table meta of the data table.
     * @throws ColumnNotFoundException if the column is not in the data table.
     */
    public static LColumn resolveIndexColumnFromDataTable(ColumnKey dataColumnKey,
                                                          TableMeta dataTableMeta) throws ColumnNotFoundException {
        LColumn colInDataTable = dataTableMeta.resolveColumnNoThrow(dataColumnKey);
        if (colInDataTable == null) {
            throw new ColumnNotFoundException("Column " + dataColumnKey.toString()
                                              + " not found in data table "
                                              + dataTableMeta.getTableName()
                                              + ", please check your DDL and retry.");
        }
        return colInDataTable;
    }

    /**
     * Get the covered column type.<br>
     */
    public static CoveredColumnType resolveIndexCoveredColumnType(List<ColumnKey> coveredColumnsSchema) {
        // A null or empty list means the index covers nothing.
        CoveredColumnType ccType = CoveredColumnType.NONE;
        if (coveredColumnsSchema != null && coveredColumnsSchema.size() > 0) {
            // check whether covers all columns
            if (coveredColumnsSchema.get(0) == LindormIndexDescriptor.COVERED_ALL_COLUMNS_IN_SCHEMA) {
                ccType = CoveredColumnType.ALL;

            } else if (coveredColumnsSchema.get(0) == LindormIndexDescriptor.COVERED_DYNAMIC_COLUMNS) {
                ccType = CoveredColumnType.DYNAMIC;

            } else {
                // covers specified columns
                ccType = CoveredColumnType.SPECIFIC;
            }
        }
        return ccType;
    }

    /**
     * Create column schema for index table according to index descriptor and table meta of data
     * table. <br>
     * 
     * @param desc            index description.
     * @param dataTableMeta   table meta of data table.
     * @param indexTableMeta  table meta of index table.
     */
    public static void createIndexTableSchema(LindormIndexDescriptor desc, TableMeta dataTableMeta,
                                              TableMeta indexTableMeta) throws LindormException {

        // define index table columns
        List<LColumn> columnSchema = indexTableMeta.getAllColumns();

        // primary key columns of data table
        List<LColumn> pksInDataTable = dataTableMeta.getPkColumns();

        // select indexed columns from data table
        List<IndexedColumnSchema> indexedColumnsSchema = desc.getIndexedColumns();

        // create covered column schema
        List<ColumnKey> coveredColumnsSchema = desc.getCoveredColumns();

        // resolve the type of this index table and attach it on index table meta
        TableType indexTableType = resolveIndexTableType(desc, dataTableMeta);
        indexTableMeta.setType(indexTableType);

        // resolve covered column type
        CoveredColumnType ccType = resolveIndexCoveredColumnType(desc.getCoveredColumns());
        indexTableMeta.setCoveredColumnType(ccType);

        // create column meta for all indexed columns
        Set<ColumnKey> indexPKColumnSet = CollectionUtils
            .newHashSetWithExpectedSize(pksInDataTable.size());
        // Positions are shared across indexed, leftover primary key and covered columns, so the
        // index row key is the indexed columns in order, followed by the remaining data table
        // primary keys.
        int position = 0;
        for (IndexedColumnSchema ic : indexedColumnsSchema) {
            LColumn meta = LColumn.createIndexColumnMeta(ic, position, dataTableMeta, indexTableMeta);
            meta.setStoreNull(desc.isStorePkNulls());
            columnSchema.add(meta);
            indexPKColumnSet.add(meta.getDataColumnKey());
            position++;
        }

        // create column meta for data table primary key columns that are not indexed
        for (LColumn pk : pksInDataTable) {
            // Data primary keys already indexed are skipped so each appears once in the index key;
            // the set holds data column keys for that comparison.
            if (!indexPKColumnSet.contains(pk.getColumnKey())) {
                // The copy gets the next position so the order stays contiguous; the back
                // references tie it to its data column.
                LColumn meta = pk.deepCopy(position);
                if (desc.isLocalIndex()) {
                    meta.setFamilyName(SchemaUtils.DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES);
                }
                // remember the backward reference.
                meta.setDataColumnKey(pk.getColumnKey());
                meta.setDataColumnMeta(pk);
                meta.setStoreNull(desc.isStorePkNulls());
                columnSchema.add(meta);
                position++;
            }
        }

        // adds the default column of the index table.
        columnSchema.add(SchemaUtils.getDefaultColumnMeta(indexTableMeta));

        // create covered columns.
        if (ccType != CoveredColumnType.NONE) {
            // ALL and DYNAMIC add no column meta here; only SPECIFIC lists explicit columns.
            if (ccType == CoveredColumnType.SPECIFIC) {
                for (ColumnKey ck : coveredColumnsSchema) {
                    // create column meta for covered column
                    LColumn meta = LColumn
                        .createIndexColumnMeta(ck, dataTableMeta, indexTableMeta, position);
                    position++;

                    columnSchema.add(meta);
                }
            }
        }
    }

    /**
     * Resolve the table type of the index table.
     * 
     * @param desc          index description.
     * @param dataTableMeta table meta of data table.
     * @throws IllegalRequestException if there is no indexed column.
     */
    public static TableType resolveIndexTableType(LindormIndexDescriptor desc, TableMeta dataTableMeta) throws LindormException {

        // Only MUTABLE_ALL tables get the UDT variants, and these are chosen whether or not the
        // index is local.
        Mutability mutability = dataTableMeta.getTableAttributes().getMutability();

        List<IndexedColumnSchema> indexedColumnsSchema = desc.getIndexedColumns();
        if (null != indexedColumnsSchema && !indexedColumnsSchema.isEmpty()) {
            boolean localIndex = desc.isLocalIndex();
            // Checked before the single-column case because an all-primary-key index would
            // otherwise be tested there too; an index whose first column is a primary key never
            // counts as single-column.
            if (isPkReorderIndex(desc, dataTableMeta)) {
                switch (mutability) {

                    case MUTABLE_ALL:
                        return TableType.PK_REORDER_UDT_INDEX;

                    default:
                        return localIndex? TableType.PK_REORDER_LOCAL_INDEX: TableType.PK_REORDER_INDEX;

                }
            } else if (isSingleColumnIndex(desc, dataTableMeta)) {
                switch (mutability) {
                    case MUTABLE_ALL:
                        return TableType.SINGLE_COLUMN_UDT_INDEX;
                    default:
                        return localIndex? TableType.SINGLE_COLUMN_LOCAL_INDEX: TableType.SINGLE_COLUMN_INDEX;
                }
            } else {
                switch (mutability) {
                    case MUTABLE_ALL:
                        return TableType.MULTI_COLUMN_UDT_INDEX;
                    default:
                        return localIndex? TableType.MULTI_COLUMN_LOCAL_INDEX: TableType.MULTI_COLUMN_INDEX;
                }
            }
        } else {
            // An empty or null indexed column list is rejected here, which also keeps
            // isSingleColumnIndex from calling get(0) on an empty list.
            throw new IllegalRequestException("There must be at least one IndexedColumnSchema, but has none.");
        }
    }

    /**
     * Judge whether the given index descriptor describes a pk reorder index.<br>
     * 
     * @param desc            index description.
     * @param dataTableMeta   table meta of data table.
     */
    private static boolean isPkReorderIndex(LindormIndexDescriptor desc, TableMeta dataTableMeta)
                                                                                 throws LindormException {
        List<IndexedColumnSchema> indexedColumnsSchema = desc
            .getIndexedColumns();
        for (IndexedColumnSchema ics : indexedColumnsSchema) {
            if (!isPrimaryKey(ics, dataTableMeta)) {
                return false;
            }
        }
        // if every indexed column of this index table is primary key, then it is pk reorder index.
        return true;
    }

    /**
     * Judge whether the given index descriptor describes a single column index.<br>
     * 
     * @param desc            index description.
     * @param dataTableMeta   table meta of data table.
     */
    private static boolean isSingleColumnIndex(LindormIndexDescriptor desc,
                                               TableMeta dataTableMeta) throws LindormException {

        List<IndexedColumnSchema> indexedColumnsSchema = desc
            .getIndexedColumns();

        // if the first indexed column is pk, it can not be single column index.
        if (isPrimaryKey(indexedColumnsSchema.get(0), dataTableMeta)) {
            return false;
        }

        // if other indexed columns are not pk, then it is not single column index.
        for (int i = 1; i < indexedColumnsSchema.size(); i++) {
            if (!isPrimaryKey(indexedColumnsSchema.get(i), dataTableMeta)) {
                return false;
            }
        }

        // otherwise it is single column index.
        return true;
    }

    /**
     * Judge if the given indexed column is primary key in data table.<br>
     * 
     * @param indexedColumnSchema   the indexed column.
     * @param dataTableMeta         table meta of data table.
     */
    private static boolean isPrimaryKey(IndexedColumnSchema indexedColumnSchema,
                                        TableMeta dataTableMeta) throws LindormException {
        // resolveColumn is used instead of the no-throw variant, so an indexed column missing from
        // the data table fails here rather than returning null.
        LColumn dataLColumn = dataTableMeta
            .resolveColumn(indexedColumnSchema.getColumnKey());

        return dataLColumn.isPrimaryKey();
    }

}
