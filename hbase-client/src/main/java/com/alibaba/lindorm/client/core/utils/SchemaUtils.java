/*
 * Holds static helpers for the client's table and index schemas. They validate table, column and
 * index descriptors before DDL is sent, and convert between client schema objects
 * (PrimaryKeySchema, ColumnSchema) and internal LColumn lists. They also encode column lists,
 * column keys, index metadata maps and conditions as length-prefixed byte arrays and decode them
 * again, with each reader mirroring its writer. Row-key helpers share the separator and
 * null-prefix byte constants, whose ASC and DESC variants keep encoded keys in sort order. Split
 * helpers turn a type's value boundaries into presplit region keys.
 */
package com.alibaba.lindorm.client.core.utils;

import com.alibaba.lindorm.client.core.BasicDDLService;
import com.alibaba.lindorm.client.core.expression.ComparisonExpression;
import com.alibaba.lindorm.client.core.expression.ExpressionType;
import com.alibaba.lindorm.client.core.ipc.Attributes;
import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.core.meta.PrimaryKeyValueAccessor;
import com.alibaba.lindorm.client.core.meta.RangeRouter;
import com.alibaba.lindorm.client.core.meta.SilenceIndex;
import com.alibaba.lindorm.client.core.meta.TableAttributes;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.meta.TableMetaChangeEventHandler;
import com.alibaba.lindorm.client.core.meta.TableType;
import com.alibaba.lindorm.client.core.types.LAccDouble;
import com.alibaba.lindorm.client.core.types.LAccLong;
import com.alibaba.lindorm.client.core.types.LByte;
import com.alibaba.lindorm.client.core.types.LDataType;
import com.alibaba.lindorm.client.core.types.LDataTypeFactory;
import com.alibaba.lindorm.client.core.types.LDouble;
import com.alibaba.lindorm.client.core.types.LEncodedVarbinary;
import com.alibaba.lindorm.client.core.types.LFloat;
import com.alibaba.lindorm.client.core.types.LInteger;
import com.alibaba.lindorm.client.core.types.LLong;
import com.alibaba.lindorm.client.core.types.LShort;
import com.alibaba.lindorm.client.core.types.LUnsignedByte;
import com.alibaba.lindorm.client.core.types.LUnsignedDouble;
import com.alibaba.lindorm.client.core.types.LUnsignedFloat;
import com.alibaba.lindorm.client.core.types.LUnsignedInteger;
import com.alibaba.lindorm.client.core.types.LUnsignedLong;
import com.alibaba.lindorm.client.core.types.LUnsignedShort;
import com.alibaba.lindorm.client.core.types.LVarbinary;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.ColumnValue;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.ConditionFactory;
import com.alibaba.lindorm.client.dml.ConditionList;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.ColumnFamilyDescriptor;
import com.alibaba.lindorm.client.schema.ColumnSchema;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.IndexedColumnSchema;
import com.alibaba.lindorm.client.schema.LindormIndexDescriptor;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;
import com.alibaba.lindorm.client.schema.Mutability;
import com.alibaba.lindorm.client.schema.PrimaryKeySchema;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SchemaUtils {
    /**
     * Shared logger; the string helpers below report decoding failures through it instead of
     * throwing.
     */
    public static final Log LOG = LogFactory.getLog(SchemaUtils.class);

    /**
     * Configuration key for the largest allowed primary-key column length, paired with the default
     * of 2048 below.
     */
    public static final String MAX_PK_COLUMN_LENGTH_KEY = "lindorm.schema.column.pklength.max";
    public static final int DEFAULT_MAX_PK_COLUMN_LENGTH = 2048;

    public static final String MAX_NONPK_COLUMN_LENGTH_KEY = "lindorm.schema.column.nonpklength.max";
    /**
     * Configuration key and default for non-primary-key column length; the default is 1024 * 1024
     * * 2 = 2097152, i.e. 2 MiB.
     */
    public static final int DEFAULT_MAX_NONPK_COLUMN_LENGTH = 1024 * 1024 * 2;

    /**
     * Byte placed after a variable-width key part stored in ascending order.
     */
    public static final byte SEPARATOR_BYTE = 0;

    public static final byte[] SEPARATOR_BYTES = new byte[] {SEPARATOR_BYTE};

    /**
     * Separator for key parts stored in DESC order: the value 0 passed through
     * DataTypeUtils.invert, so it is written in the same transformed form as the descending data
     * around it.
     */
    public static final byte SEPARATOR_BYTE_DESC = DataTypeUtils.invert((byte) 0);

    public static final byte[] SEPARATOR_BYTES_DESC = new byte[] {SEPARATOR_BYTE_DESC};

    /**
     * Attribute name under which a table records whether its primary key is hashed; the default is
     * the boolean false encoded by Bytes.toBytes.
     */
    public static final String PK_HASHED = "PK_HASHED";

    public static final byte[] DEFAULT_PK_HASHED = Bytes.toBytes(false);

    /**
     * Attribute name for storing null primary-key values, again defaulting to the encoded boolean
     * false.
     */
    public static final String STORE_PK_NULLS = "STORE_PK_NULLS";

    public static final byte[] DEFAULT_STORE_PK_NULLS = Bytes.toBytes(false);

    /**
     * One-byte prefixes that tell a present value (1) from a null (0). Under ASC a null therefore
     * sorts before any value in byte order. The getters below swap them for DESC so the order
     * flips too.
     */
    public static final byte VALUE_PREFIX_BYTE = 1;

    public static final byte[] VALUE_PREFIX_BYTES = new byte[] {VALUE_PREFIX_BYTE};

    public static final byte NULL_VALUE_PREFIX_BYTE = 0;

    public static final byte[] NULL_VALUE_PREFIX_BYTES = new byte[] {NULL_VALUE_PREFIX_BYTE};

    /**
     * Under DESC the prefixes are exchanged: a present value gets 0 and a null gets 1, so nulls
     * sort after values in raw byte order.
     */
    public static final byte[] getValuePrefixBytes(SortOrder sortOrder) {
        return sortOrder == SortOrder.ASC ? VALUE_PREFIX_BYTES : NULL_VALUE_PREFIX_BYTES;
    }

    public static final byte[] getNullValuePrefixBytes(SortOrder sortOrder) {
        return sortOrder == SortOrder.ASC ? NULL_VALUE_PREFIX_BYTES : VALUE_PREFIX_BYTES;
    }

    /**
     * Mirror of getNullValuePrefixBytes for a single byte: ASC treats 0 as null, DESC treats 1 as
     * null. Any other byte is never reported as null.
     */
    public static boolean isNullValueByte(byte b, SortOrder sortOrder) {
        if (sortOrder == SortOrder.ASC) {
            return b == NULL_VALUE_PREFIX_BYTE;
        }
        return b == VALUE_PREFIX_BYTE;
    }

    /**
     * True only when the column stores pk nulls and the bytes equal the one-byte null prefix
     * exactly. For an ASC column {0} is null, but {0, 5} is not, because Bytes.compareTo also
     * requires equal length.
     */
    public static boolean isNullValueBytes(LColumn col, byte[] bytes, SortOrder sortOrder) {
        return storePkNulls(col) && Bytes.compareTo(bytes, getNullValuePrefixBytes(sortOrder)) == 0;
    }

    /**
     * Both conditions are required: a non-pk column whose isStoreNull is set still returns false
     * here.
     */
    public static boolean storePkNulls(LColumn col) {
        // only pk column will have a ColumnKey while non Pk column does not.
        return col.getDataColumnKey() != null && col.isStoreNull();
    }

    /**
     * Joins family and qualifier into a full column name, e.g. family "f" and qualifier "q" give
     * "f:q".
     */
    public static String COLUMN_NAME_SEPARATOR = ":";
    public static byte[] COLUMN_NAME_SEPARATOR_BYTES = Bytes.toBytes(COLUMN_NAME_SEPARATOR);

    /**
     * Family name used for data tables; the local index tables below use "lf" instead, and
     * isDefaultFamily accepts either.
     */
    public static final String DEFAULT_FAMILY_NAME = "f";
    public static final byte[] DEFAULT_FAMILY_NAME_BYTES = Bytes.toBytes(DEFAULT_FAMILY_NAME);

    public static final String DEFAULT_LOCAL_INDEX_FAMILY_NAME = "lf";
    public static final byte[] DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES =
            Bytes.toBytes(DEFAULT_LOCAL_INDEX_FAMILY_NAME);
    public static final ColumnFamilyDescriptor DEFAULT_LOCAL_INDEX_CFD =
            new ColumnFamilyDescriptor(DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES);

    /**
     * Column name "0" is reserved: validateIndexTableDescriptor rejects it both as an indexed
     * column qualifier and as a family-less covered column.
     */
    public static final String DEFAULT_COLUMN_NAME = "0";
    public static final byte[] DEFAULT_COLUMN_NAME_BYTES = Bytes.toBytes(DEFAULT_COLUMN_NAME);

    /**
     * Shared column metas for the default column of a data table and of a local index;
     * getDefaultColumnMeta picks between them.
     */
    public static final LColumn DEFAULT_COLUMN_META = LColumn.createDefaultColumnMeta();
    public static final LColumn DEFAULT_LOCAL_INDEX_COLUMN_META = LColumn.createDefaultLocalIndexColumnMeta();

    public static final byte[] DEFAULT_EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * The only max-versions value accepted for a table that has indexes and for its index tables;
     * checkMaxVersion and validateMaxVersionWithIndex compare against it.
     */
    public static final int MAX_VERSION_FOR_INDEX = 1;
    public static final int MAX_ATTRIBUTE_COMMENTS_SIZE = 256;

    /**
     * Attribute key used on request attributes: an empty value asks for the table meta, and
     * getTableMetaFromAttributes parses whatever bytes are stored under it.
     */
    public static final String TABLE_META_ATTR_KEY = "_META_KEY_";

    /**
     * Local index tables get the meta whose column lives in family "lf"; every other table gets
     * the one in family "f".
     */
    public static LColumn getDefaultColumnMeta(TableMeta table) {
        if (table.isLocalIndex()) {
            return DEFAULT_LOCAL_INDEX_COLUMN_META;
        } else {
            return DEFAULT_COLUMN_META;
        }
    }

    /**
     * Returns 0 for ASC and the inverted separator for any other order, so a null sortOrder is
     * treated like DESC.
     */
    public static byte getSeparatorByte(SortOrder sortOrder) {
        if (sortOrder == SortOrder.ASC) {
            return SEPARATOR_BYTE;
        }
        return SEPARATOR_BYTE_DESC;
    }

    public static byte[] getSeparatorBytes(SortOrder sortOrder) {
        if (sortOrder == SortOrder.ASC) {
            return SEPARATOR_BYTES;
        }
        return SEPARATOR_BYTES_DESC;
    }

    /**
     * Accepts either form of separator, so a caller need not know the sort order of the key part
     * it is scanning.
     */
    public static boolean isSeparatorByte(byte b) {
        return b == SEPARATOR_BYTE || b == SEPARATOR_BYTE_DESC;
    }

    /**
     * Only variable-width types carry a trailing separator; fixed-width types and the two
     * varbinary types (VARBINARY, ENCODED_VARBINARY) return false.
     */
    public static boolean hasSeparatorByte(LDataType dataType) {
        return !dataType.isFixedWidth() && dataType != LVarbinary.INSTANCE
                && dataType != LEncodedVarbinary.INSTANCE;
    }

    /**
     * Matches both the data-table family "f" and the local-index family "lf". Callers with a
     * possibly null family, such as hasDefaultFamily, test for null before calling.
     */
    public static boolean isDefaultFamily(byte[] familyName) {
        return Bytes.compareTo(DEFAULT_FAMILY_NAME_BYTES, familyName) == 0
                || Bytes.compareTo(DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES, familyName) == 0;
    }

    /**
     * Same test on a slice of a larger buffer, so no sub-array has to be copied out.
     */
    public static boolean isDefaultFamily(byte[] family, int familyOffset, int familyLength) {
        return Bytes.compareTo(DEFAULT_FAMILY_NAME_BYTES, 0, DEFAULT_FAMILY_NAME_BYTES.length, family,
                familyOffset, familyLength) == 0
                || Bytes.compareTo(DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES, 0,
                        DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES.length, family, familyOffset, familyLength) == 0;
    }

    /**
     * Compares the whole qualifier against "0"; a longer qualifier such as "00" does not match.
     */
    public static boolean isDefaultColumn(byte[] qualifier) {
        return Bytes.compareTo(DEFAULT_COLUMN_NAME_BYTES, qualifier) == 0;
    }

    public static boolean isDefaultColumn(byte[] qualifier, int qualifierOffset, int qualifierLength) {
        return Bytes.compareTo(DEFAULT_COLUMN_NAME_BYTES, 0, DEFAULT_COLUMN_NAME_BYTES.length, qualifier,
                qualifierOffset, qualifierLength) == 0;
    }

    /**
     * A key counts as default if it equals the default column key of either the data-table meta or
     * the local-index meta.
     */
    public static boolean isDefaultColumnKey(ColumnKey ck) {
        return DEFAULT_COLUMN_META.getColumnKey().equals(ck)
                || DEFAULT_LOCAL_INDEX_COLUMN_META.getColumnKey().equals(ck);
    }

    /**
     * Zero is accepted; only negative timestamps are rejected.
     */
    public static void validateTimestamp(long ts) {
        if (ts < 0) {
            throw new IllegalArgumentException("Timestamp must be positive or zero, but has " + ts);
        }
    }

    /**
     * The name is checked as UTF-8 bytes. Each byte must satisfy Character.isLetterOrDigit after
     * widening to int, or be '_' or '-'. For example "my_tab-1" passes, "-t" fails on its first
     * byte, and "a.b" fails at index 1. A non-ASCII character produces negative bytes, and
     * isLetterOrDigit returns false for negative code points, so such names are rejected.
     */
    public static void validateTableName(String tableName) {
        if (tableName == null || tableName.isEmpty()) {
            throw new IllegalArgumentException(
                    "Table name must not be empty, please check your table descriptor and retry.");
        }
        byte[] tmp = Bytes.toBytes(tableName);
        if (tmp == null) {
            throw new IllegalArgumentException(
                    "Illegal table name, failed converting to UTF-8 byte array: " + tableName);
        }
        // Check start character of the table name.
        if (tmp[0] == '.' || tmp[0] == '-') {
            throw new IllegalArgumentException("Illegal first character <" + tmp[0] + "> at 0. "
                    + "User-space table names can only start with 'word characters':" + " i.e. [a-zA-Z_0-9]: "
                    + Bytes.toString(tmp));
        }
        // Check rest of the characters for validity.
        for (int i = 0; i < tmp.length; i++) {
            // Bytes in '0'-'9', 'A'-'Z' and 'a'-'z' pass here; '_' and '-' are allowed explicitly.
            if (Character.isLetterOrDigit(tmp[i]) || tmp[i] == '_' || tmp[i] == '-') {
                continue;
            }
            throw new IllegalArgumentException("Illegal character <" + tmp[i] + "> at " + i
                    + ". User-space table names can only contain " + "'word characters': i.e. [a-zA-Z_0-9-.]: "
                    + Bytes.toString(tmp));
        }
    }

    public static void validateFamilyName(String familyName) {

    }

    /**
     * Checks run in a fixed order and stop at the first failure. They cover the name, at least one
     * pk and one non-pk column, the per-pk rules on VARBINARY position, VARBINARY sort order and
     * hashing, then duplicate names and families. The system-family property is checked last.
     */
    public static void validateTableDescriptor(LindormTableDescriptor table) throws LindormException {
        SchemaUtils.validateTableName(table.getName());
        if (table.getPkColumns() == null || table.getPkColumns().size() == 0) {
            throw new LindormException(
                    "Cannot find primary key schema, there must be at least one PK column.");
        }
        if (table.getNonPkColumns() == null || table.getNonPkColumns().size() == 0) {
            throw new LindormException(
                    "Cannot find non-PK schema, there must be at least one non-PK column.");
        }

        // Loops by index because position matters: only the last pk may be VARBINARY, and only
        // position 0 may be hashed.
        List<PrimaryKeySchema> pkSchema = table.getPkColumns();
        for (int i = 0; i < pkSchema.size(); ++i) {
            PrimaryKeySchema pk = pkSchema.get(i);
            // A VARBINARY primary key column must be the last pk column and must use ASC order.
            if (pk.getDataType() == DataType.VARBINARY) {
                if (i != pkSchema.size() - 1) {
                    throw new LindormException("Primary key column " + Bytes.toString(pk.getName())
                            + " of VARBINARY data type must be the last pk column," + " but now found at position"
                            + " " + i + "(zero-based). "
                            + "If you want VARBINARY type at an arbitrary position, please use ENCODED_VARBINARY "
                            + "type instead.");
                }

                if (SortOrder.DESC.equals(pk.getSortOrder())) {
                    throw new LindormException("Unsupported DESC order for VARBINARY type for PK column "
                            + Bytes.toString(pk.getName()) + ", please use ENCODED_VARBINARY if "
                            + "you need DESC order.");
                }
            }

            // only the first primary key can be hash key
            if (pk.isHashed() && i > 0) {
                throw new LindormException("Only the first primary key is hash key, current primary key is:"
                        + pk);
            }
        }

        // Runs after the ordering rules, so a table with a misplaced VARBINARY pk reports that
        // error before any duplicate-column error.
        validateColumnSchema(table);

        // The check of the system-family property is delegated to FeedStreamUtils and runs only
        // after all column checks have passed.
        FeedStreamUtils.validateSystemFamilyProperty(table);
    }

    /**
     * The message names the argument, e.g. passing "Table name" yields "Table name must not be
     * null or empty.".
     */
    public static void checkNullOrEmpty(String str, String message) throws IllegalRequestException {
        if (str == null || str.isEmpty()) {
            throw new IllegalRequestException(message + " must not be null or empty.");
        }
    }

    /**
     * List counterpart of the string check above, with the same message format.
     */
    public static <T> void checkNullOrEmpty(List<T> list, String message) throws IllegalRequestException {
        if (list == null || list.isEmpty()) {
            throw new IllegalRequestException(message + " must not be null or empty.");
        }
    }

    /**
     * An index without a condition needs no checks; otherwise the whole condition tree is walked
     * by validateIndexComparisionExpression.
     */
    public static void checkCreateIndexCondition(TableMeta table, LindormIndexDescriptor index)
            throws LindormException {
        Condition cond = index.getIndexCondition();
        if (cond == null) {
            return ;
        }

        // Index conditions must not contain pk columns and may only refer to indexed columns whose
        // data type is compatible with the compare expression.
        validateIndexComparisionExpression(table, index, cond);
    }

    /**
     * Recurses through ConditionList children. Leaves that are not ComparisonExpressions pass
     * without checks. Each comparison must name a column that resolves in the table, is not a
     * primary key and is one of the index's indexed columns. Finally evaluateRHS is run against
     * that column to check that the right-hand side fits its type. The first failing leaf throws.
     */
    private static void validateIndexComparisionExpression(
            TableMeta table, LindormIndexDescriptor index, Condition cond) throws LindormException {
        if (cond instanceof ConditionList) {
            List<Condition> conditions = ((ConditionList) cond).getConditions();
            for (Condition c : conditions) {
                validateIndexComparisionExpression(table, index, c);
            }
            return;
        }

        if (cond instanceof ComparisonExpression == false) {
            return;
        }

        // Check first if it is binary comparison expression
        // Check expression column if it is in indexed column list.
        ComparisonExpression ce = (ComparisonExpression) cond;
        List<IndexedColumnSchema> indexedColumns = index.getIndexedColumns();

        ColumnKey ck = ce.getColumnKey();
        // Uses resolveColumn rather than resolveColumnNoThrow, so resolving an unknown column is
        // left to resolveColumn.
        LColumn lc = table.resolveColumn(ck);
        if (lc.isPrimaryKey()) {
            throw new LindormException("Index conditions that contain primary keys are not supported: "
                    + ck);
        }

        // Linear scan over the indexed columns using ColumnKey equality; index definitions are
        // short lists.
        boolean hit = false;
        for (IndexedColumnSchema ics : indexedColumns) {
            if (ics.getColumnKey().equals(ck)) {
                hit = true;
                break;
            }
        }
        if (hit == false) {
            throw new LindormException("Index conditions can only contain index columns: " + ck);
        }

        // Check data type is compatible with compare expression.
        ce.evaluateRHS(lc);
    }

    /**
     * Rejects an index whose indexed columns, with the same sort order, form a prefix of the primary
     * key of the data table or of one of its existing indexes.
     */
    public static void checkMeaninglessIndex(TableMeta dataTableMeta, LindormIndexDescriptor index)
            throws LindormException {
        // Every existing index meta and the data table itself are compared with the new index. The
        // indexed columns match a table when each one, position by position, resolves in that
        // table, equals the pk column at the same position and has the same sort order. Example:
        // data pk (a ASC, b ASC) and index (a ASC) match and throw. Index (a DESC) or (b ASC) does
        // not match.
        List<IndexedColumnSchema> indexedColumns = index.getIndexedColumns();
        List<TableMeta> tableMetas;
        if (dataTableMeta.hasIndex()) {
            // A fresh list is built because the data table is appended right after; the map's
            // values view is only read.
            tableMetas = new ArrayList<>(dataTableMeta.getIndexMetas().values());
        } else {
            tableMetas = CollectionUtils.newArrayList();
        }
        tableMetas.add(dataTableMeta);
        for (TableMeta table : tableMetas) {
            boolean repeated = true;
            List<LColumn> pkColumns = table.getPkColumns();
            // An index with more columns than the table has pk columns cannot be a prefix of them.
            if (indexedColumns.size() > pkColumns.size()) {
                repeated = false;
            } else {
                // Starts at -1 and pre-increments in the condition, so i runs from 0 to size - 1.
                for (int i = -1; ++i < indexedColumns.size(); ) {
                    IndexedColumnSchema indexedColumnSchema = indexedColumns.get(i);
                    // A column the table cannot resolve means the index cannot copy that table's
                    // key, so the comparison stops.
                    LColumn lColumn = table.resolveColumnNoThrow(indexedColumnSchema.getColumnKey());
                    if (null == lColumn) {
                        repeated = false;
                        break;
                    }
                    LColumn pkColumn = pkColumns.get(i);
                    if (!lColumn.getColumnKey().equals(pkColumn.getColumnKey()) ||
                            pkColumn.getSortOrder() != indexedColumnSchema.getSortOrder()) {
                        repeated = false;
                    }
                }
            }
            if (repeated) {
                throw new LindormException(index.getIndexName() + ", indexed columns:"
                        + indexedColumns + " are repeated with table:" + table.getTableName()
                        + ", primary keys:" + pkColumns + ".");
            }
        }
    }

    @Deprecated
    public static void checkMaxVersion(LColumn lColumn, TableMeta tableMeta) throws LindormException {
        // Primary-key columns are exempt. For other columns, the first table family whose name
        // matches the column's family must have max versions equal to 1. If no family matches, the
        // table-level family attribute must be 1 instead.
        if (lColumn.isPrimaryKey()) {
            return;
        }
        for (ColumnFamilyDescriptor cf : tableMeta.getFamilies()) {
            if (Bytes.equals(cf.getName(), lColumn.getFamilyName())) {
                if (cf.getMaxVersions() != MAX_VERSION_FOR_INDEX) {
                    throw new LindormException(
                            "The value of max version [" + cf.getMaxVersions() + "] is not equal to "
                                    + MAX_VERSION_FOR_INDEX);
                }
                return;
            }
        }
        if (tableMeta.getFamilyAttributes().getMaxVersions() != MAX_VERSION_FOR_INDEX) {
            throw new LindormException(
                    "The default value of max version [" + tableMeta.getFamilyAttributes().getMaxVersions() +
                            "] is not equal to "+ MAX_VERSION_FOR_INDEX);
        }
    }

    /**
     * The maximum version of data writes must be limited to 1 for a table with indexes and for its
     * index tables.
     */
    public static void validateMaxVersionWithIndex(TableMeta table) throws LindormException {
        List<TableMeta> tableToCheck;
        // Capacity is sized for the index names plus one slot for the data table, which is
        // appended after the index metas.
        if (table.hasIndex()) {
            tableToCheck = new ArrayList<>(1 + table.getIndexLogicalNames().size());
            tableToCheck.addAll(table.getIndexMetas().values());
        } else {
            tableToCheck = new ArrayList<>(1);
        }

        tableToCheck.add(table);

        for (TableMeta t : tableToCheck) {
            // table-level
            Integer maxVersion = t.getFamilyAttributes().getMaxVersionsNoDefault();
            if (maxVersion != null && maxVersion != MAX_VERSION_FOR_INDEX) {
                throw new IllegalRequestException("MaxVersion must be " + MAX_VERSION_FOR_INDEX +
                        " for table with index, but has " + maxVersion +
                        ", tableName=" + t.getTableName());
            }

            // family-level
            for (ColumnFamilyDescriptor desc : t.getFamilies()) {
                maxVersion = desc.getFamilyAttributes().getMaxVersionsNoDefault();
                if (maxVersion != null && maxVersion != MAX_VERSION_FOR_INDEX) {
                    throw new IllegalRequestException("MaxVersion must be " + MAX_VERSION_FOR_INDEX + " for " +
                            "table with index, but has " + maxVersion + ", tableName=" + t.getTableName() +
                            ", familyName=" + desc.getNameAsString());
                }
            }
        }
    }

    /**
     * A table with one family has nothing to compare. Otherwise each family's effective TTL, its
     * own value or else the table-level TTL, must equal that of the family before it. Example:
     * table TTL 200, family f unset (so 200), family g set to 100: the check throws and names both
     * families.
     */
    public static void checkTTL(TableMeta dataTableMeta) throws LindormException {
        if (dataTableMeta.getFamilies().size() == 1) {
            return;
        }
        Integer tableTTL = dataTableMeta.getFamilyAttributes().getTimeToLive();
        Integer preTTL = null;
        String preFamilyName = null;
        for (ColumnFamilyDescriptor cf : dataTableMeta.getFamilies()) {
            Integer cfTTL = cf.getFamilyAttributes().getTimeToLiveNoDefault();
            if (cfTTL == null) {
                cfTTL = tableTTL;
            }
            if (preTTL != null && !preTTL.equals(cfTTL)) {
                throw new LindormException(
                        "The TTL of all family must be the same. family:" + preFamilyName + " ttl: " +
                                preTTL + ", " + "family:" + cf.getNameAsString() + " ttl:" + cfTTL);
            }
            // Remembers the previous family so the next iteration compares neighbours; equal
            // neighbours throughout imply equal TTLs for all.
            preTTL = cfTTL;
            preFamilyName = cf.getNameAsString();
        }
    }

    /**
     * Runs every precondition for creating an index on a data table and stops at the first
     * failure. It checks the index count limit, table type, explicit mutability, consistency,
     * covered columns and name clashes, then the TTL, max-version, redundancy and condition checks
     * in that order.
     */
    @Deprecated
    public static void validateIndexBasedOnDataTable(TableMeta dataTableMeta, LindormIndexDescriptor index)
            throws LindormException {
        if (dataTableMeta.hasIndex()) {
            // At most five indexes: with five names already present, a sixth is refused.
            if (dataTableMeta.getIndexLogicalNames().size() >= 5) {
                throw new IllegalRequestException("Cannot create index " + index.getIndexName() +
                        " on an index table " + dataTableMeta.getTableName() +
                        ", the number of indexes has exceeded the maximum:" + 5);
            }
        }
        if (TableType.DATA_TABLE != dataTableMeta.getType()) {
            throw new IllegalRequestException(
                    "Cannot create index " + index.getIndexName() + " on an index table "
                            + dataTableMeta.getTableName());
        }

        // Mutability must be set explicitly; the NoDefault getter returns null when it is not.
        Mutability dataTableMutability = dataTableMeta.getTableAttributes().getMutabilityNoDefault();
        if (dataTableMutability == null) {
            throw new IllegalRequestException(
                    "Mutability on data table [" + dataTableMeta.getTableName() + "] not set, please"
                            + " set it explicitly before creating indexes on it.");
        }

        // Only IMMUTABLE tables may skip strong consistency; every other mutability requires
        // ConsistencyType.Strong.
        if (dataTableMutability != Mutability.IMMUTABLE &&
                dataTableMeta.getConsistencyType() != TableAttributes.ConsistencyType.Strong) {
            throw new IllegalRequestException(
                    "Data table " + dataTableMeta.getTableName() + " must have [strong]"
                            + " consistency type, but has [" + dataTableMeta.getConsistencyType() + "]");
        }

        List<ColumnKey> coveredColumns = index.getCoveredColumns();
        if (!coveredColumns.isEmpty()) {
            // The "cover all schema columns" sentinel is recognised by reference at position 0. It
            // is refused when the data table can resolve the default column key.
            if (coveredColumns.get(0) == LindormIndexDescriptor.COVERED_ALL_COLUMNS_IN_SCHEMA) {
                LColumn lColumn = dataTableMeta.resolveColumnNoThrow(DEFAULT_COLUMN_META.getColumnKey());
                if (null != lColumn) {
                    throw new LindormException("Cannot covered all columns in schema of data table " +
                            dataTableMeta.getTableName() + ", because of it has default column key ["
                            + getFullColumnName(DEFAULT_FAMILY_NAME_BYTES, DEFAULT_COLUMN_NAME_BYTES)
                            + "].");
                }
            }
        }
        if (!coveredColumns.isEmpty()) {
            // Covered columns that do not resolve in the data table pass this check; only those
            // that resolve to a primary key are refused.
            for (ColumnKey ck : coveredColumns) {
                LColumn column = dataTableMeta.resolveColumnNoThrow(ck);
                if (null != column && column.isPrimaryKey()) {
                    throw new LindormException("Cannot covered primary key:" + ck + " of data table.");
                }
            }
        }

        String indexName = index.getIndexName();
        // An existing index meta under the same name rejects the request.
        if (null != dataTableMeta.getIndexMeta(indexName)) {
            throw new LindormException("Index exists:" + indexName);
        }

        // These checks read the data table's current meta, and each throws on its first violation.
        checkTTL(dataTableMeta);
        validateMaxVersionWithIndex(dataTableMeta);
        checkMeaninglessIndex(dataTableMeta, index);
        checkCreateIndexCondition(dataTableMeta, index);
    }

    /**
     * Validates the descriptor on its own, without a data table. It requires a non-null
     * descriptor, valid index and data table names, and at least one indexed column. Indexed
     * columns must be unique, must not use qualifier "0" and may be hashed only at position 0.
     * Covered columns are then checked against the same set, so a column both indexed and covered
     * is reported as a duplicate.
     */
    public static void validateIndexTableDescriptor(LindormIndexDescriptor indexTable)
            throws LindormException {
        if (null == indexTable) {
            throw new IllegalRequestException("Index descriptor must not be null.");
        }
        validateTableName(indexTable.getIndexName());
        validateTableName(indexTable.getDataTableName());

        List<IndexedColumnSchema> indexedColumns = indexTable.getIndexedColumns();
        if (indexedColumns == null || indexedColumns.size() == 0) {
            throw new IllegalRequestException("There must be at least one"
                    + " indexed column, but has none. IndexName=" + indexTable.getIndexName());
        }

        // i is the position of the indexed column. A hashed column after the first is rejected.
        int i = 0;
        // Shared by indexed and covered columns: indexed (a) with covered (a) fails on the second
        // insertion.
        Set<ColumnKey> columns = CollectionUtils.newHashSet();
        for (IndexedColumnSchema ic : indexedColumns) {
            // The reserved qualifier is refused whatever family the indexed column names.
            if (Bytes.compareTo(ic.getColumnKey().getQualifier(), DEFAULT_COLUMN_NAME_BYTES) == 0) {
                throw new IllegalRequestException(
                        "Column name [" + DEFAULT_COLUMN_NAME + "] is reserved" + ", please use another name.");
            }
            if (columns.contains(ic.getColumnKey())) {
                throw new IllegalRequestException("Duplicate indexed column "
                        + ic.getColumnKey().toString() + ", please check your DDL and retry.");
            }
            columns.add(ic.getColumnKey());
            if (ic.isHashed()) {
                if (i > 0) {
                    throw new LindormException(
                            "Only the first index column key is hash key:" + indexedColumns);
                }
            }
            i++;
        }
        List<ColumnKey> coveredColumns = indexTable.getCoveredColumns();
        // Without covered columns the checks end here.
        if (null == coveredColumns || coveredColumns.size() <= 0) {
            return;
        }

        for (ColumnKey ck : coveredColumns) {
            // Refuses the full default key, and also a bare qualifier "0" with no family, which
            // would otherwise resolve to the default column.
            if (isDefaultColumnKey(ck)) {
                throw new IllegalRequestException("Covered columns of index name "
                        + indexTable.getIndexName() + " are illegal, default column key"
                        + " [" + getFullColumnName(DEFAULT_FAMILY_NAME_BYTES, DEFAULT_COLUMN_NAME_BYTES)
                        + "] is reserved.");
            }
            if (ck.getFamily() == null && isDefaultColumn(ck.getQualifier())) {
                throw new IllegalRequestException(
                        "Covered columns of index name " + indexTable.getIndexName() + " are illegal, default "
                                + "column name [" + DEFAULT_COLUMN_NAME + "] is reserved.");
            }

            // A sentinel must be the only covered entry: the sentinel plus any user column, or
            // both sentinels together, are refused.
            if ((ck == LindormIndexDescriptor.COVERED_ALL_COLUMNS_IN_SCHEMA ||
                    ck == LindormIndexDescriptor.COVERED_DYNAMIC_COLUMNS) && coveredColumns.size() > 1) {
                throw new IllegalRequestException("Especial covered columns and user specified covered "
                        + "columns cannot coexist together.");
            }
            if (columns.contains(ck)) {
                throw new IllegalRequestException("Duplicate indexed column "
                        + ck.toString() + ", please check your DDL and retry.");
            }
            columns.add(ck);
        }
    }

    /**
     * Validates column names, including PKs. Finds duplicate columns by family name and
     * column name. Family must exist in family name list.
     * @param desc table descriptor
     */
    public static void validateColumnSchema(LindormTableDescriptor desc) throws LindormException {
        // The map only serves to detect duplicates by byte-wise comparison.
        Map<byte[], Object> columns = new TreeMap<>(Bytes.BYTES_COMPARATOR);
        // Primary keys are registered under their bare names.
        for (PrimaryKeySchema pk : desc.getPkColumns()) {
            Object existed = columns.put(pk.getName(), pk);
            if (existed != null) {
                throw new IllegalDataException("Detect duplicate column " + pk.toString());
            }
        }
        for (ColumnSchema col : desc.getNonPkColumns()) {
            // Non-pk columns are registered under their full name: "family:qualifier", or just the
            // qualifier when no family is given.
            Object existed = columns.put(getFullColumnNameBytes(col.getFamilyName(), col.getColumnName()), col);
            if (existed != null) {
                throw new IllegalDataException("Detect duplicate column " + col.toString());
            }

            // With a family, the bare qualifier is registered as well, so column names must be
            // unique across families and against pk names. Example: pk "id" with non-pk "f:id"
            // passes the full-name put, but the bare "id" then collides and throws. Likewise "f:x"
            // and "g:x" collide on "x".
            if (col.getFamilyName() != null) {
                existed = columns.put(col.getColumnName(), col);
                if (existed != null) {
                    throw new IllegalDataException(
                            "Detect duplicate column " + col.toString() + ", already has " + existed.toString());
                }
                if (!desc.hasFamily(col.getFamilyName())) {
                    throw new IllegalDataException(
                            "Family name " + col.getFamilyNameAsString() + " for column " + col.toString()
                                    + " not found.");
                }
            }
        }
    }

    /**
     * A null family counts as the default family, and the null test comes first so isDefaultFamily
     * never receives null. Returns on the first default column; an empty list gives false.
     */
    public static boolean hasDefaultFamily(List<ColumnSchema> nonPks) {
        boolean hasDefaultFamily = false;
        for (ColumnSchema col : nonPks) {
            if (col.getFamilyName() == null) {
                hasDefaultFamily = true;
                break;
            }
            if (isDefaultFamily(col.getFamilyName())) {
                hasDefaultFamily = true;
                break;
            }
        }

        return hasDefaultFamily;
    }

    /**
     * Same test over internal LColumn metas instead of client ColumnSchema objects.
     */
    public static boolean hasDefaultFamilyByMeta(List<LColumn> nonPks) {
        boolean hasDefaultFamily = false;
        for (LColumn col : nonPks) {
            if (col.getFamilyName() == null) {
                hasDefaultFamily = true;
                break;
            }
            if (isDefaultFamily(col.getFamilyName())) {
                hasDefaultFamily = true;
                break;
            }
        }

        return hasDefaultFamily;
    }

    /**
     * Positions are assigned in one running sequence, pks first. Example: 2 pks and 3 non-pks give
     * pks positions 0 and 1 and non-pks 2, 3 and 4.
     */
    public static List<LColumn> convertClientSchemaToInternalSchema(
            List<PrimaryKeySchema> pkSchema, List<ColumnSchema> nonPkSchema) {
        List<LColumn> ret = CollectionUtils.newArrayListWithCapacity(pkSchema.size() + nonPkSchema.size());
        int position = 0;
        for (PrimaryKeySchema pk : pkSchema) {
            LColumn column = new LColumn(pk, position);
            ret.add(column);
            position++;
        }
        for (ColumnSchema cs : nonPkSchema) {
            LColumn column = new LColumn(cs, position);
            ret.add(column);
            position++;
        }
        return ret;
    }

    /**
     * Both output lists are cleared first and then refilled in schema order, split by
     * isPrimaryKey.
     */
    public static void convertInternalSchemaToClientSchema(List<LColumn> schema,
            List<PrimaryKeySchema> pkSchema, List<ColumnSchema> nonPkSchema) {
        pkSchema.clear();
        nonPkSchema.clear();
        for (LColumn c : schema) {
            if (c.isPrimaryKey()) {
                pkSchema.add(convertLColumnToPkSchema(c));
            } else {
                nonPkSchema.add(convertLColumnToColSchema(c));
            }
        }
    }

    /**
     * The constructor is chosen by client type: BINARY carries its max length, DECIMAL its
     * precision and scale, and all others only type and sort order. The hashed flag is copied in
     * every case.
     */
    public static PrimaryKeySchema convertLColumnToPkSchema(LColumn c) {
        PrimaryKeySchema primaryKeySchema;
        switch (c.getDataType().getClientType()) {
            case BINARY:
                primaryKeySchema = new PrimaryKeySchema(c.getColumnName(), c.getDataType().getClientType(),
                                                        c.getMaxLength().intValue(), c.getSortOrder());
                break;
            case DECIMAL:
                primaryKeySchema = new PrimaryKeySchema(c.getColumnName(), c.getDataType().getClientType(),
                        c.getPrecision().intValue(), c.getScale().intValue(), c.getSortOrder());
                break;
            default:
                primaryKeySchema = new PrimaryKeySchema(c.getColumnName(), c.getDataType().getClientType(),
                        c.getSortOrder());
        }
        primaryKeySchema.setHashed(c.isHashed());
        return primaryKeySchema;
    }

    public static ColumnSchema convertLColumnToColSchema(LColumn c) {
        // A default family ("f" or "lf") becomes null in the client schema, so the column is
        // reported without a family. The constructor then takes the same per-type arguments as the
        // pk conversion, minus sort order.
        byte[] family = isDefaultFamily(c.getFamilyName()) ? null : c.getFamilyName();
        switch (c.getDataType().getClientType()) {
            case BINARY:
                return new ColumnSchema(family, c.getColumnName(), c.getDataType().getClientType(),
                        c.getMaxLength().intValue());
            case DECIMAL:
                return new ColumnSchema(family, c.getColumnName(), c.getDataType().getClientType(),
                        c.getPrecision().intValue(), c.getScale().intValue());
            default:
                return new ColumnSchema(family, c.getColumnName(), c.getDataType().getClientType());
        }
    }

    /**
     * Layout: a variable-length int with the column count, then each column's own writeTo output.
     * Any Throwable is wrapped in LindormException.
     */
    public static byte[] columnSchemasToBytes(List<LColumn> columns) throws LindormException {
        try {
            ByteArrayOutputStream schema = new ByteArrayOutputStream();
            DataOutputStream schemaStream = new DataOutputStream(schema);
            WritableUtils.writeVInt(schemaStream, columns.size());
            for (LColumn c : columns) {
                c.writeTo(schemaStream);
            }
            return schema.toByteArray();
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Reads exactly what columnSchemasToBytes writes: the count, then that many LColumn.readFrom
     * calls. Trailing bytes are left unread.
     */
    public static List<LColumn> bytesToColumnSchemas(byte[] data) throws LindormException {
        try {
            ByteArrayInputStream schema = new ByteArrayInputStream(data);
            DataInputStream schemaStream = new DataInputStream(schema);
            int count = WritableUtils.readVInt(schemaStream);
            List<LColumn> columns = CollectionUtils.newArrayListWithCapacity(count);
            for (int i = 0; i < count; i++) {
                LColumn c = new LColumn();
                c.readFrom(schemaStream);
                columns.add(c);
            }
            return columns;
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * The summed byte sizes only set the buffer's initial capacity; the count prefix is written on
     * top and the stream grows as needed.
     */
    public static byte[] columnKeysToBytes(List<ColumnKey> columns) throws LindormException {
        try {
            int length = 0;
            for (ColumnKey ck : columns) {
                length += ck.getByteSize();
            }
            ByteArrayOutputStream schema = new ByteArrayOutputStream(length);
            DataOutputStream schemaStream = new DataOutputStream(schema);
            WritableUtils.writeVInt(schemaStream, columns.size());
            for (ColumnKey c : columns) {
                c.writeTo(schemaStream);
            }
            return schema.toByteArray();
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * Inverse of columnKeysToBytes: count first, then one ColumnKey.readFrom per entry.
     */
    public static List<ColumnKey> bytesToColumnKeys(byte[] data) throws LindormException {
        try {
            ByteArrayInputStream schema = new ByteArrayInputStream(data);
            DataInputStream schemaStream = new DataInputStream(schema);
            int count = WritableUtils.readVInt(schemaStream);
            List<ColumnKey> columns = CollectionUtils.newArrayListWithCapacity(count);
            for (int i = 0; i < count; i++) {
                ColumnKey c = new ColumnKey();
                c.readFrom(schemaStream);
                columns.add(c);
            }
            return columns;
        } catch (Throwable t) {
            throw new LindormException(t);
        }
    }

    /**
     * A null or empty family returns the qualifier array itself, not a copy; otherwise a new array
     * "family:qualifier" is built.
     */
    public static byte[] getFullColumnNameBytes(byte[] family, byte[] qualifier) {
        if (family == null || family.length == 0) {
            return qualifier;
        }
        return Bytes.add(family, COLUMN_NAME_SEPARATOR_BYTES, qualifier);
    }

    /**
     * Example: family "cf" (2 bytes) and qualifier "abc" (3 bytes) give 2 + 3 + 1 = 6 bytes
     * "cf:abc". Unlike the two-argument version, the family-less case copies the qualifier range
     * into a new array.
     */
    public static byte[] getFullColumnNameBytes(byte[] family, int familyOffset, int familyLength,
            byte[] qualifier, int qualifierOffset, int qualifierLength) {
        if (family == null || familyLength == 0) {
            return Arrays.copyOfRange(qualifier, qualifierOffset, qualifierOffset + qualifierLength);
        }
        int length = familyLength + qualifierLength + COLUMN_NAME_SEPARATOR_BYTES.length;
        byte[] fullNameBytes = new byte[length];
        int offset = 0;
        // putBytes returns the offset just past what it wrote, so each call continues where the
        // previous one stopped.
        offset = Bytes.putBytes(fullNameBytes, offset, family, familyOffset, familyLength);
        offset = Bytes.putBytes(fullNameBytes, offset, COLUMN_NAME_SEPARATOR_BYTES, 0,
                COLUMN_NAME_SEPARATOR_BYTES.length);
        offset = Bytes.putBytes(fullNameBytes, offset, qualifier, qualifierOffset, qualifierLength);
        return fullNameBytes;
    }

    public static String getFullColumnName(byte[] family, byte[] qualifier) {
        return Bytes.toString(getFullColumnNameBytes(family, qualifier));
    }

    /**
     * Each column is followed by a comma, and the last comma is cut before the closing bracket.
     */
    public static String columnSchemaToString(List<LColumn> columns) {
        StringBuilder str = new StringBuilder(256);
        str.append("[");
        for (LColumn col : columns) {
            str.append(col.toString());
            str.append(",");
        }
        str.setLength(str.length() - 1);
        str.append("]");
        return str.toString();
    }

    /**
     * A null schema gives ""; a decoding failure is logged with the table name and also gives "",
     * so callers building log text never see an exception.
     */
    public static String columnSchemaToString(String table, byte[] columnSchema) {
        try {
            if (columnSchema == null) {
                return "";
            }
            StringBuilder ret = new StringBuilder(256);
            ret.append("schema => ");
            List<LColumn> columns = bytesToColumnSchemas(columnSchema);
            ret.append(columnSchemaToString(columns));
            return ret.toString();
        } catch (Throwable t) {
            LOG.error("Failed printing schema to string for table " + table);
            return "";
        }
    }

    /**
     * Known keys are decoded before printing. TABLE_ATTRS and RANGE_ROUTER are Writables,
     * INDEX_NAMES is text, and INDEX_ID and SILENCE_INDEXES use the decoders below. INDEX_META is
     * skipped, and any other key is shown as a UTF-8 string. Any failure yields "[ERROR]" instead
     * of an exception.
     */
    public static String tableMetaAttributesToString(Attributes attr) {
        assert attr != null;
        try {
            Map<String, byte[]> attrMap = attr.getAttributesMap();
            StringBuilder ret = new StringBuilder();
            ret.append("[");
            for (Map.Entry<String, byte[]> entry : attrMap.entrySet()) {
                String key = entry.getKey();
                String value;
                if (key.equals("TABLE_ATTRS")) {
                    TableAttributes ta = new TableAttributes();
                    LindormObjectUtils.getWritable(entry.getValue(), ta);
                    value = ta.toString();
                } else if (key.equals("RANGE_ROUTER")) {
                    RangeRouter rr = new RangeRouter();
                    LindormObjectUtils.getWritable(entry.getValue(), rr);
                    value = "[" + rr.toString() + "]";
                } else if (key.equals("INDEX_NAMES")) {
                    value = Bytes.toString(entry.getValue());
                } else if (key.equals("INDEX_META")) {
                    continue;
                } else if (key.equals("INDEX_ID")) {
                    value = indexIdFromBytes(entry.getValue()).toString();
                } else if (key.equals("SILENCE_INDEXES")) {
                    value = silenceIndexFromBytes(entry.getValue()).toString();
                } else {
                    value = Bytes.toString(entry.getValue());
                }
                ret.append(key);
                ret.append(" => ");
                ret.append(value);
                ret.append(",");
            }
            // The trailing comma is removed only when the map has entries, so an empty map prints
            // "[]".
            if (attrMap.size() > 0) {
                ret.setLength(ret.length() - 1);
            }
            ret.append("]");
            return ret.toString();
        } catch (Throwable t) {
            LOG.error("Failed print table attributes", t);
            return "[ERROR]";
        }
    }

    /**
     * Joins names with commas, e.g. ["i1", "i2"] becomes "i1,i2". Non-empty input is required; the
     * asserts only enforce this when assertions are enabled.
     */
    public static byte[] indexNamesToBytes(List<String> indexNames) {
        assert indexNames != null;
        assert indexNames.size() > 0;
        StringBuilder str = new StringBuilder();
        for (String name : indexNames) {
            str.append(name);
            str.append(",");
        }
        str.setLength(str.length() - 1);
        return Bytes.toBytes(str.toString());
    }

    /**
     * Splits on commas, so names must not contain one. String.split drops trailing empty strings,
     * and an empty array yields a one-element list holding "".
     */
    public static List<String> indexNamesFromBytes(byte[] indexNamesBytes) {
        String indexNamesString = Bytes.toString(indexNamesBytes);
        String[] parsed = indexNamesString.split(",");
        List<String> indexNames = CollectionUtils.newArrayListWithCapacity(parsed.length);
        Collections.addAll(indexNames, parsed);
        return indexNames;
    }

    /**
     * Layout: a variable-length count, then each TableMeta's writeTo output; map keys are not
     * written. The reader rebuilds them from each meta's index name.
     */
    public static byte[] tableMetaMapToBytes(Map<String, TableMeta> metas) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        try {
            WritableUtils.writeVInt(out, metas.size());
            for (Map.Entry<String, TableMeta> entry : metas.entrySet()) {
                entry.getValue().writeTo(out);
            }
            // Closing before toByteArray flushes the data stream. Setting out to null keeps the
            // finally block from closing it again, while an exception still closes it there.
            out.close();
            byte[] ret = byteStream.toByteArray();
            out = null; // prevent a second close at the end of 'finally' block
            return ret;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Entries are keyed by getIndexName, which must be non-null because ConcurrentHashMap rejects
     * null keys. Two metas with the same index name leave only the later one.
     */
    public static Map<String, TableMeta> tableMetaMapFromBytes(byte[] metaBytes) throws IOException {
        DataInputBuffer in = new DataInputBuffer();
        try {
            in.reset(metaBytes, 0, metaBytes.length);
            int size = WritableUtils.readVInt(in);
            Map<String, TableMeta> metas = new ConcurrentHashMap<>(size);
            for (int i = 0; i < size; ++i) {
                TableMeta v = new TableMeta();
                v.readFrom(in);
                metas.put(v.getIndexName(), v);
            }
            return metas;
        } finally {
            in.close();
        }
    }

    /**
     * Each entry is written as the byte key widened to a variable-length int, followed by the name
     * string.
     */
    public static byte[] indexIdToBytes(Map<Byte, String> ids) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        try {
            WritableUtils.writeVInt(out, ids.size());
            for (Map.Entry<Byte, String> entry : ids.entrySet()) {
                WritableUtils.writeVInt(out, entry.getKey());
                WritableUtils.writeString(out, entry.getValue());
            }
            out.close();
            byte[] ret = byteStream.toByteArray();
            out = null; // prevent a second close at the end of 'finally' block
            return ret;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Each key is read as an int and cast back to byte; values written by indexIdToBytes lie in
     * the byte range, so the round trip preserves them.
     */
    public static Map<Byte, String> indexIdFromBytes(byte[] idBytes) throws IOException {
        DataInputBuffer in = new DataInputBuffer();
        try {
            in.reset(idBytes, 0, idBytes.length);
            int size = WritableUtils.readVInt(in);
            Map<Byte, String> ids = new HashMap<>(size);
            for (int i = 0; i < size; ++i) {
                byte id = (byte) WritableUtils.readVInt(in);
                String name = WritableUtils.readString(in);
                ids.put(id, name);
            }
            return ids;
        } finally {
            in.close();
        }
    }

    /**
     * Same layout as the id map: count, then for each entry the name string followed by the
     * SilenceIndex's own writeTo output.
     */
    public static byte[] silenceIndexToBytes(Map<String, SilenceIndex> silenceIndexMap) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        try {
            WritableUtils.writeVInt(out, silenceIndexMap.size());
            for (Map.Entry<String, SilenceIndex> entry : silenceIndexMap.entrySet()) {
                WritableUtils.writeString(out, entry.getKey());
                entry.getValue().writeTo(out);
            }
            out.close();
            byte[] ret = byteStream.toByteArray();
            out = null; // prevent a second close at the end of 'finally' block
            return ret;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Mirror of silenceIndexToBytes; each SilenceIndex is filled by readFrom from the same shared
     * buffer, in order.
     */
    public static Map<String, SilenceIndex> silenceIndexFromBytes(byte[] silenceIndexBytes)
            throws IOException {
        DataInputBuffer in = new DataInputBuffer();
        try {
            in.reset(silenceIndexBytes, 0, silenceIndexBytes.length);
            int size = WritableUtils.readVInt(in);
            Map<String, SilenceIndex> map = new HashMap<>(size);
            for (int i = 0; i < size; ++i) {
                String key = WritableUtils.readString(in);
                SilenceIndex value = new SilenceIndex();
                value.readFrom(in);
                map.put(key, value);
            }
            return map;
        } finally {
            in.close();
        }
    }

    /**
     * Maps each comparison operator to its SQL-style symbol for messages and printing; any
     * operator not listed throws IllegalArgumentException.
     */
    public static String getReadableOperator(ConditionFactory.CompareOp op) {
        switch (op) {
            case LESS:
                return "<";
            case LESS_OR_EQUAL:
                return "<=";
            case EQUAL:
                return "=";
            case NOT_EQUAL:
                return "!=";
            case GREATER_OR_EQUAL:
                return ">=";
            case GREATER:
                return ">";
            case IS:
                return "is";
            case IS_NOT:
                return "is not";
            default:
                throw new IllegalArgumentException("Unknown comparison operator " + op);
        }
    }

    /**
     * The key's presence with an empty value marks the request as wanting the table meta.
     */
    public static void setRequireTableMetaToAttributes(Attributes attr) {
        attr.setAttribute(TABLE_META_ATTR_KEY, Bytes.EMPTY_BYTE_ARRAY);
    }

    /**
     * Sets the key's value to null, undoing setRequireTableMetaToAttributes.
     */
    public static void removeRequireTableMetaToAttributes(Attributes attr) {
        attr.setAttribute(TABLE_META_ATTR_KEY, (byte[]) null);
    }

    /**
     * A null value means no meta is attached and gives null. Otherwise one TableMeta is read from
     * the stored bytes, and any failure is wrapped in LindormException.
     */
    public static TableMeta getTableMetaFromAttributes(Attributes attr) throws LindormException {
        try {
            byte[] metaBytes = attr.getAttribute(TABLE_META_ATTR_KEY);
            if (metaBytes == null) {
                return null;
            }
            DataInputStream metaStream = new DataInputStream(new ByteArrayInputStream(metaBytes));
            TableMeta meta = new TableMeta();
            meta.readFrom(metaStream);
            return meta;
        } catch (Throwable t) {
            throw new LindormException("Failed extracting table meta from attributes", t);
        }
    }

    /**
     * Reads only the connection's cached meta for the service's namespace; it does not fetch from
     * the service on a miss.
     */
    public static TableMeta getMetaCache(BasicDDLService service, String tableName) throws LindormException {
        return service.getLConnection().getTableMetaCache().getTable(service.getNamespace(), tableName);
    }

    /**
     * On a cache miss the meta is fetched through the service and added to the cache, so later
     * lookups are served from the cache.
     */
    public static TableMeta getMetaCacheForceIfNecessary(BasicDDLService service, String tableName)
            throws IOException {
        TableMeta meta = service.getLConnection().getTableMetaCache().getTable(service.getNamespace(),
                tableName);
        if (meta == null) {
            meta = service.getTableMeta(tableName);
            service.getLConnection().getTableMetaCache().addTable(meta);
        }
        return meta;
    }

    public static void registerTableMetaChangedEventHandler(BasicDDLService service,
            TableMetaChangeEventHandler handler) throws LindormException {
        service.getLConnection().getTableMetaCache().registerMetaChangeHandler(handler);
    }

    /**
     * Gives the lowest and highest encoded key for a pk type, used by getSplits. Numeric types use
     * their type's MIN_VALUE and MAX_VALUE. The float types use -MAX_VALUE instead of MIN_VALUE,
     * and the unsigned types run from 0 to the signed type's MAX_VALUE. Binary types range from an
     * empty array to an eight-byte array of 0xFF, and any other type throws IllegalDataException.
     */
    public static Pair<byte[], byte[]> getValueBoundary(DataType dataType) throws LindormException {
        byte[] startKey, endKey;
        switch (dataType) {
            case BINARY:
            case VARBINARY: {
                startKey = Bytes.EMPTY_BYTE_ARRAY;
                endKey = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
                break;
            }
            case BYTE: {
                startKey = LByte.INSTANCE.toBytes(Byte.MIN_VALUE);
                endKey = LByte.INSTANCE.toBytes(Byte.MAX_VALUE);
                break;
            }
            // A boolean key spans only the two one-byte values 0 and 1.
            case BOOLEAN: {
                startKey = new byte[] { 0x0 };
                endKey = new byte[] { 0x1 };
                break;
            }
            case SHORT: {
                startKey = LShort.INSTANCE.toBytes(Short.MIN_VALUE);
                endKey = LShort.INSTANCE.toBytes(Short.MAX_VALUE);
                break;
            }
            case INT: {
                startKey = LInteger.INSTANCE.toBytes(Integer.MIN_VALUE);
                endKey = LInteger.INSTANCE.toBytes(Integer.MAX_VALUE);
                break;
            }
            case LONG: {
                startKey = LLong.INSTANCE.toBytes(Long.MIN_VALUE);
                endKey = LLong.INSTANCE.toBytes(Long.MAX_VALUE);
                break;
            }
            case FLOAT: {
                startKey = LFloat.INSTANCE.toBytes(-Float.MAX_VALUE);
                endKey = LFloat.INSTANCE.toBytes(Float.MAX_VALUE);
                break;
            }
            case DOUBLE: {
                startKey = LDouble.INSTANCE.toBytes(-Double.MAX_VALUE);
                endKey = LDouble.INSTANCE.toBytes(Double.MAX_VALUE);
                break;
            }
            case STRING: {
                // start by "00"
                startKey = Bytes.toBytes("00");
                // end by "zz"
                endKey = Bytes.toBytes("zz");
                break;
            }
            case UNSIGNED_BYTE: {
                startKey = LUnsignedByte.INSTANCE.toBytes(0);
                endKey = LUnsignedByte.INSTANCE.toBytes(Byte.MAX_VALUE);
                break;
            }
            case UNSIGNED_SHORT: {
                startKey = LUnsignedShort.INSTANCE.toBytes(0);
                endKey = LUnsignedShort.INSTANCE.toBytes(Short.MAX_VALUE);
                break;
            }
            case UNSIGNED_INTEGER: {
                startKey = LUnsignedInteger.INSTANCE.toBytes(0);
                endKey = LUnsignedInteger.INSTANCE.toBytes(Integer.MAX_VALUE);
                break;
            }
            case UNSIGNED_LONG: {
                startKey = LUnsignedLong.INSTANCE.toBytes(0);
                endKey = LUnsignedLong.INSTANCE.toBytes(Long.MAX_VALUE);
                break;
            }
            case UNSIGNED_FLOAT: {
                startKey = LUnsignedFloat.INSTANCE.toBytes(0.0D);
                endKey = LUnsignedFloat.INSTANCE.toBytes(Float.MAX_VALUE);
                break;
            }
            case UNSIGNED_DOUBLE: {
                startKey = LUnsignedDouble.INSTANCE.toBytes(0.0D);
                endKey = LUnsignedDouble.INSTANCE.toBytes(Double.MAX_VALUE);
                break;
            }
            case ENCODED_VARBINARY: {
                startKey = Bytes.EMPTY_BYTE_ARRAY;
                endKey = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
                break;
            }
            default: {
                throw new IllegalDataException("Unsupported pk data type : " + dataType);
            }
        }
        return new Pair<byte[], byte[]>(startKey, endKey);
    }

    /**
     * Both bounds are encoded by the type's own codec. The encoded start must sort strictly before
     * the end, so equal or reversed values fail the check.
     */
    public static Pair<byte[], byte[]> getValueBoundary(DataType dataType, Object minValue, Object maxValue)
            throws LindormException {
        byte[] startKey, endKey;
        startKey = LDataTypeFactory.INSTANCE.getTypeInstance(dataType).toBytes(minValue);
        endKey = LDataTypeFactory.INSTANCE.getTypeInstance(dataType).toBytes(maxValue);
        Preconditions.checkState(Bytes.compareTo(startKey, endKey) < 0,
                "Minimum Range should smaller than Maximum range");
        return new Pair<byte[], byte[]>(startKey, endKey);
    }

    /**
     * numRegions must be between 2 and 4096. Bytes.split is asked for numRegions - 1 dividing
     * keys, and the outer boundary keys are then removed, so numRegions - 1 split keys are
     * returned, defining numRegions regions. Example: 4 regions requests 3 dividing keys and
     * returns those 3.
     */
    public static byte[][] getSplits(final DataType dataType, final int numRegions)
            throws LindormException {
        Preconditions.checkState(numRegions >= 2,
                "There must be at least two regions, but has " + numRegions);
        Preconditions.checkState(numRegions <= 4096,
                "Presplit regions should not exceed 4096, input  " + numRegions);
        Pair<byte[], byte[]> boundary = getValueBoundary(dataType);
        byte[][] splits = Bytes.split(boundary.getFirst(), boundary.getSecond(), true, numRegions - 1);
        Preconditions.checkState(splits != null, "Could not split region with given schema: "
                + "firstPK type=" + dataType + ", region number=" + numRegions);
        // skip first and last split pk, it is (-INF, first), [last, +INF)
        return Arrays.copyOfRange(splits, 1, splits.length - 1);
    }

    /**
     * Same as the type-wide version, but the range comes from caller-supplied minimum and maximum
     * values.
     */
    public static byte[][] getSplits(final DataType dataType, Object minValue, Object maxValue,
            final int numRegions) throws LindormException {
        Preconditions.checkState(numRegions >= 2,
                "There must be at least two regions, but has " + numRegions);
        Preconditions.checkState(numRegions <= 4096,
                "Presplit regions should not exceed 4096, input  " + numRegions);
        Pair<byte[], byte[]> boundary = getValueBoundary(dataType, minValue, maxValue);
        byte[][] splits = Bytes.split(boundary.getFirst(), boundary.getSecond(), true, numRegions - 1);
        Preconditions.checkState(splits != null, "Could not split region with given schema: "
                + "firstPK type=" + dataType + ", region number=" + numRegions);
        // skip first and last split pk, it is (-INF, first), [last, +INF)
        return Arrays.copyOfRange(splits, 1, splits.length - 1);
    }

    /**
     * Splits an explicit byte range; only the lower bound on numRegions is checked here.
     */
    public static byte[][] getSplits(final byte[] start, final byte[] end, final int numRegions) {
        Preconditions.checkState(numRegions >= 2,
                "There must be at least two regions, but has " + numRegions);
        byte[][] splits = Bytes.split(start, end, true, numRegions - 1);
        Preconditions.checkState(splits != null,
                "Could not split region with given region params: " + "start=" + Bytes.toStringBinary(start)
                        + ", end=" + Bytes.toStringBinary(end) + ", region number=" + numRegions);
        return Arrays.copyOfRange(splits, 1, splits.length - 1);
    }

    /**
     * Values and schema are paired by index, so pkValues[i] is encoded with pkSchema[i] and the
     * lists must be the same length and order. The total encoded size is summed first so
     * CompilerUtils.concatRowKey receives it together with the parts.
     */
    public static byte[] columnValuesToRowKey(List<ColumnValue> pkValues, List<LColumn> pkSchema)
            throws LindormException {
        assert pkValues != null && pkValues.size() > 0;
        assert pkSchema != null && pkSchema.size() > 0;
        assert pkValues.size() == pkSchema.size();
        int rowkeySize = 0;
        byte[][] values = new byte[pkValues.size()][];
        for (int i = 0; i < pkValues.size(); ++i) {
            ColumnValue cv = pkValues.get(i);
            LColumn meta = pkSchema.get(i);
            byte[] tmp = LDataType.toBytes(meta, cv);
            values[i] = tmp;
            rowkeySize += tmp.length;
        }
        return CompilerUtils.concatRowKey(values, rowkeySize, pkSchema);
    }

    /**
     * The row key is parsed once by the table's pk accessor; each pk column is then read by its
     * position into a reused pointer and decoded with its column meta. The returned values carry
     * no family and follow the table's pk order.
     */
    public static List<ColumnValue> rowkeyToColumnValues(byte[] rowkey, TableMeta table)
            throws LindormException {
        PrimaryKeyValueAccessor accessor = table.getPKAccessor();
        PrimaryKeyValueAccessor.ParsedPKValueAccessor parsed = accessor.parseRowKey(rowkey);
        ImmutableBytesPtr ptr = new ImmutableBytesPtr();
        List<LColumn> pkSchema = table.getPkColumns();
        List<ColumnValue> ret = CollectionUtils.newArrayListWithCapacity(pkSchema.size());
        for (LColumn pk : pkSchema) {
            parsed.getPKValue(pk.getPosition(), ptr);
            Object value = LDataType.toObject(pk, ptr.get(), ptr.getOffset(), ptr.getLength());
            ColumnValue columnValue = new ColumnValue(null, pk.getColumnName(), value,
                    pk.getDataType().getClientType(), Long.MAX_VALUE);
            ret.add(columnValue);
        }
        return ret;
    }

    /**
     * True when the table has indexes or any of its non-pk columns has an accumulator type.
     */
    public static boolean needOpenRegion(TableMeta tableMeta) {
        if (tableMeta.hasIndex()) {
            return true;
        }
        if (hasAccColumn(tableMeta.getNonPkColumns())) {
            return true;
        }
        return false;
    }

    /**
     * Builds the full filtered list just to test whether it is empty.
     */
    public static boolean hasAccColumn(List<LColumn> columnList) {
        List<LColumn> columns = getAccLColumnList(columnList);
        if (columns.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Keeps columns whose type is an accumulator type, in input order.
     */
    public static List<LColumn> getAccLColumnList(List<LColumn> columnList) {
        List<LColumn> results = new ArrayList<>();
        for (LColumn column : columnList) {
            LDataType actualType = column.getDataType();
            if (isAccumulatorType(actualType)) {
                results.add(column);
            }
        }
        return results;
    }

    /**
     * Only LAccLong and LAccDouble count as accumulator types.
     */
    public static boolean isAccumulatorType(LDataType dataType) {
        if (DataTypeUtils.equalsAny(dataType, LAccLong.INSTANCE,
                LAccDouble.INSTANCE)) {
            return true;
        }
        return false;
    }

    /**
     * Layout: a variable-length int with the expression type ordinal, then the condition's own
     * fields. bytesToCondition depends on that ordinal coming first.
     */
    public static byte[] conditionToBytes(Condition cond) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        WritableUtils.writeVInt(dataOutputStream, ExpressionType.getOrdinal(cond));
        cond.writeTo(dataOutputStream);
        dataOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * The ordinal selects and instantiates the concrete expression class before readFrom fills it.
     * A stored expression type that is not a Condition fails at the cast.
     */
    public static Condition bytesToCondition(byte[] condBytes) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(condBytes);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        Condition where = (Condition) ExpressionType.fromOrdinal(WritableUtils.readVInt(dataInputStream));
        where.readFrom(dataInputStream);
        dataInputStream.close();
        return where;
    }

    /**
     * True as soon as one listed column does not resolve in the table schema; null arguments or an
     * empty list give false.
     */
    public static boolean hasDynamicalColumn(List<LColumn> columnList, TableMeta table) {
        if (null == columnList || null == table) {
            return false;
        }
        for (LColumn ic : columnList) {
            if (null == table.resolveColumnNoThrow(ic.getColumnKey())) {
                return true;
            }
        }
        return false;
    }
}
