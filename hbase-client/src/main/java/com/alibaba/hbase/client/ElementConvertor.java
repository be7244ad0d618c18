/*
 * Converts requests, results, filters and schema objects between the HBase client API and the
 * Lindorm wide-column client, in both directions. Outgoing HBase operations (Put, Delete, Get,
 * Scan, Increment, Append, RowMutations) are first passed through a check method that throws
 * IOException for options the Lindorm side cannot carry, then copied cell by cell into the
 * matching W-type. Filters and comparators are mapped recursively by an instanceof chain, and
 * Lindorm results come back as sorted HBase Cells. Table, column family and index descriptors are
 * mapped with the same cold/hot storage keys on both sides. Every method is static, and the only
 * shared state is a set of constants and one lookup map filled once in a static initializer.
 */
package com.alibaba.hbase.client;

import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.StringUtils;
import com.alibaba.lindorm.client.core.widecolumnservice.WAppend;
import com.alibaba.lindorm.client.core.widecolumnservice.WColumn;
import com.alibaba.lindorm.client.core.widecolumnservice.WDelete;
import com.alibaba.lindorm.client.core.widecolumnservice.WGet;
import com.alibaba.lindorm.client.core.widecolumnservice.WIncrement;
import com.alibaba.lindorm.client.core.widecolumnservice.WPut;
import com.alibaba.lindorm.client.core.widecolumnservice.WResult;
import com.alibaba.lindorm.client.core.widecolumnservice.WRowMutations;
import com.alibaba.lindorm.client.core.widecolumnservice.WScan;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WBinaryComparator;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WBinaryPrefixComparator;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WBitComparator;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WByteArrayComparable;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WColumnCountGetFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WColumnPrefixFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WColumnRangeFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WCompareFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WDependentColumnFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WFamilyFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WFilterList;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WFirstKeyOnlyFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WFuzzyRowFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WInclusiveStopFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WKeyOnlyFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WMultipleColumnPrefixFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WNullComparator;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WPrefixFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WQualifierFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WRandomRowFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WRegexStringComparator;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WRowFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WSingleColumnValueExcludeFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WSingleColumnValueFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WSkipFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WSubstringComparator;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WTimestampsFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WValueFilter;
import com.alibaba.lindorm.client.core.widecolumnservice.filter.WWhileMatchFilter;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.ColumnValue;
import com.alibaba.lindorm.client.schema.ColumnFamilyDescriptor;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.IndexState;
import com.alibaba.lindorm.client.schema.IndexedColumnSchema;
import com.alibaba.lindorm.client.schema.LindormAttribute;
import com.alibaba.lindorm.client.schema.LindormFamilyAttributes;
import com.alibaba.lindorm.client.schema.LindormIndexDescriptor;
import com.alibaba.lindorm.client.schema.LindormTableDescriptor;
import com.alibaba.lindorm.client.schema.SortOrder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.CellUtil;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Append;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Durability;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Increment;
import org.apache.hadoop.hbase.client.IsolationLevel;
import org.apache.hadoop.hbase.client.Mutation;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Query;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.RowMutations;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.coprocessor.BigDecimalColumnInterpreter;
import org.apache.hadoop.hbase.client.coprocessor.DoubleColumnInterpreter;
import org.apache.hadoop.hbase.client.coprocessor.LongColumnInterpreter;
import org.apache.hadoop.hbase.client.index.AliHBaseColumn;
import org.apache.hadoop.hbase.client.index.AliHBaseIndexDescriptor;
import org.apache.hadoop.hbase.coprocessor.ColumnInterpreter;
import org.apache.hadoop.hbase.filter.BinaryComparator;
import org.apache.hadoop.hbase.filter.BinaryPrefixComparator;
import org.apache.hadoop.hbase.filter.BitComparator;
import org.apache.hadoop.hbase.filter.ByteArrayComparable;
import org.apache.hadoop.hbase.filter.ColumnCountGetFilter;
import org.apache.hadoop.hbase.filter.ColumnPrefixFilter;
import org.apache.hadoop.hbase.filter.ColumnRangeFilter;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.DependentColumnFilter;
import org.apache.hadoop.hbase.filter.FamilyFilter;
import org.apache.hadoop.hbase.filter.Filter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.FirstKeyOnlyFilter;
import org.apache.hadoop.hbase.filter.FirstKeyValueMatchingQualifiersFilter;
import org.apache.hadoop.hbase.filter.FuzzyRowFilter;
import org.apache.hadoop.hbase.filter.InclusiveStopFilter;
import org.apache.hadoop.hbase.filter.KeyOnlyFilter;
import org.apache.hadoop.hbase.filter.MultipleColumnPrefixFilter;
import org.apache.hadoop.hbase.filter.NullComparator;
import org.apache.hadoop.hbase.filter.PrefixFilter;
import org.apache.hadoop.hbase.filter.QualifierFilter;
import org.apache.hadoop.hbase.filter.RandomRowFilter;
import org.apache.hadoop.hbase.filter.RegexStringComparator;
import org.apache.hadoop.hbase.filter.RowFilter;
import org.apache.hadoop.hbase.filter.SingleColumnValueExcludeFilter;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.filter.SkipFilter;
import org.apache.hadoop.hbase.filter.SubstringComparator;
import org.apache.hadoop.hbase.filter.TimestampsFilter;
import org.apache.hadoop.hbase.filter.ValueFilter;
import org.apache.hadoop.hbase.filter.WhileMatchFilter;
import org.apache.hadoop.hbase.io.ImmutableBytesWritable;
import org.apache.hadoop.hbase.io.TimeRange;
import org.apache.hadoop.hbase.protobuf.generated.ComparatorProtos;
import org.apache.hadoop.hbase.protobuf.generated.FilterProtos;
import org.apache.hadoop.hbase.protobuf.generated.HBaseProtos;
import org.apache.hadoop.hbase.regionserver.BloomType;
import org.apache.hadoop.hbase.util.Bytes;

public class ElementConvertor {
    private final static long DEFAULT_MAX_RESULT_SIZE = -1;
    /**
     * Layer config written for the oldest cold/hot layer when a boundary is set and that layer has
     * no config of its own.
     */
    private final static String COLD_HOT_COLD_STORAGETYPE_CONFIG = "storagetype=COLD";
    /**
     * With an empty family, this qualifier marks an index column as the row key, so isRowkeyField
     * can drop it from indexed columns when building the HBase index view.
     */
    private final static byte[] ROWKEY_NAME = Bytes.toBytes("ROW");
    /**
     * Keyed by the fully qualified interpreter class name, so toInterpreterDataType matches only
     * these exact classes and not their subclasses.
     */
    private final static Map<String, DataType> INTERPRETER_DATATYPE_MAP = new HashMap<String, DataType>();
    private static final String TABLEMETAVERSION = "TABLEMETAVERSION";
    /**
     * Key under which the table meta version is kept among the HTableDescriptor values;
     * toLindormTableDescripter skips it when copying the other values as table attributes.
     */
    private static final byte[] TABLEMETAVERSIONBYTES = Bytes.toBytes(TABLEMETAVERSION);


    static {
        // Filled once at class load, before any static method can read the map.
        INTERPRETER_DATATYPE_MAP.put(LongColumnInterpreter.class.getName(), DataType.LONG);
        INTERPRETER_DATATYPE_MAP.put(DoubleColumnInterpreter.class.getName(), DataType.DOUBLE);
        INTERPRETER_DATATYPE_MAP.put(BigDecimalColumnInterpreter.class.getName(),
            DataType.DECIMAL);
    }

    /**
     * Decodes the raw HBase type byte through KeyValue.Type.codeToType; a known type that has no W
     * counterpart, such as DeleteFamilyVersion, reaches the default branch and throws.
     */
    private static WColumn.Type convertTypeToWType(byte type) {
        switch (KeyValue.Type.codeToType(type)) {
            case Minimum:
                return WColumn.Type.Minimum;
            case Put:
                return WColumn.Type.Put;
            case Delete:
                return WColumn.Type.Delete;
            case DeleteColumn:
                return WColumn.Type.DeleteColumn;
            case DeleteFamily:
                return WColumn.Type.DeleteFamily;
            case Maximum:
                return WColumn.Type.Maximum;
            default:
                throw new UnsupportedOperationException("Unsupport op type " + KeyValue.Type.codeToType(type));
        }
    }

    /**
     * Inverse of convertTypeToWType, used by toHBaseResult to rebuild each Cell's type code; both
     * switches must list the same six types.
     */
    private static KeyValue.Type convertWTypeToHType(WColumn.Type type) {
        switch (type) {
            case Minimum:
                return KeyValue.Type.Minimum;
            case Put:
                return KeyValue.Type.Put;
            case Delete:
                return KeyValue.Type.Delete;
            case DeleteColumn:
                return KeyValue.Type.DeleteColumn;
            case DeleteFamily:
                return KeyValue.Type.DeleteFamily;
            case Maximum:
                return KeyValue.Type.Maximum;
            default:
                throw new UnsupportedOperationException("Unsupport op type " + type);
        }
    }

    /**
     * Rejects ACL, TTL and attributes first, so an unsupported Delete throws IOException before
     * any WDelete is built.
     */
    public static WDelete toLindormDelete(Delete delete) throws IOException {
        checkDeleteSupport(delete);
        // The row-level timestamp goes to the WDelete as is; a Delete with no cells adds no
        // markers below and carries only row and timestamp.
        WDelete wdel = new WDelete(delete.getRow(), delete.getTimeStamp());
        for (Map.Entry<byte[], List<Cell>> entry : delete.getFamilyCellMap().entrySet()) {
            for (Cell kv : entry.getValue()) {
                // Each cell becomes one delete marker that keeps its own type, so Delete,
                // DeleteColumn and DeleteFamily cells stay distinct; family, qualifier and value
                // are cloned out of the Cell's backing array.
                wdel.addDeleteMarker(new WColumn(CellUtil.cloneFamily(kv), CellUtil.cloneQualifier(kv),
                    CellUtil.cloneValue(kv), kv.getTimestamp(), convertTypeToWType(kv.getTypeByte())));
            }

        }
        return wdel;
    }

    public static List<Delete> toHBaseDeletes(List<WDelete> in) throws IOException {
        List<Delete> out = new ArrayList<Delete>(in.size());
        for (WDelete delete : in) {
            out.add(toHBaseDelete(delete));
        }
        return out;
    }

    /**
     * Rebuilds an HBase Delete from WDelete markers by type: Delete removes one version,
     * DeleteColumn all versions up to the timestamp, and DeleteFamily the family up to the
     * timestamp.
     */
    public static Delete toHBaseDelete(WDelete in) {
        byte[] keyBytes = in.getRowKey();
        Delete out = new Delete(keyBytes);
        Map<byte[], List<WColumn>> familyMap = in.getFamilyMap();
        for (byte[] family : familyMap.keySet()) {
            for (WColumn columnValue : familyMap.get(family)) {
                byte[] qualifier = columnValue.getQualifier();
                long timestamp = columnValue.getTs();
                // Markers of any other type, such as Put, Minimum or Maximum, match none of the
                // branches and are dropped without an error.
                if (columnValue.getType() == WColumn.Type.Delete) {
                    out.addColumn(family, qualifier, timestamp);
                } else if (columnValue.getType() == WColumn.Type.DeleteColumn) {
                    out.addColumns(family, qualifier, timestamp);
                } else if (columnValue.getType() == WColumn.Type.DeleteFamily) {
                    out.addFamily(family, timestamp);
                }
            }
        }
        return out;
    }

    /**
     * Only bare Puts pass: any ACL, any TTL other than Long.MAX_VALUE, or any attribute at all
     * throws IOException.
     */
    private static void checkPutSupport(Put in) throws IOException {
        if (in.getACL() != null) {
            throw new IOException("Put#setACL() is not supported");
        }

        if (in.getTTL() != Long.MAX_VALUE) {
            throw new IOException("Put#setTTL() is not supported");
        }

        if (!in.getAttributesMap().isEmpty()) {
            throw new IOException("Put#setAttribute() is not supported");
        }
    }

    /**
     * Same checks as checkPutSupport except that the attribute map may hold exactly one entry,
     * "_rr_", and only when it decodes as true; a non-default timestamp is also refused.
     */
    private static void checkIncrementSupport(Increment in) throws IOException {
        if (in.getACL() != null) {
            throw new IOException("Increment#setACL() is not supported");
        }

        if (in.getTTL() != Long.MAX_VALUE) {
            throw new IOException("Increment#setTTL() is not supported");
        }

        if (!in.getAttributesMap().isEmpty()) {
            // The three conditions reject a map with two or more entries, a single entry under
            // another key, and "_rr_" set to false, in that order.
            if (in.getAttributesMap().size() > 1
                || !in.getAttributesMap().containsKey("_rr_")
                || !Bytes.toBoolean(in.getAttributesMap().get("_rr_"))) {
                throw new IOException("Increment#setAttribute() is not supported");
            }
        }

        // Long.MAX_VALUE is HBase's latest-timestamp value, so only increments that never set an
        // explicit timestamp get through.
        if (in.getTimeStamp() != Long.MAX_VALUE) {
            throw new IOException("Timestamp is not supported");
        }
    }

    /**
     * Mirrors checkIncrementSupport rule for rule, with messages that name Append.
     */
    private static void checkAppendSupport(Append in) throws IOException {
        if (in.getACL() != null) {
            throw new IOException("Append#setACL() is not supported");
        }

        if (in.getTTL() != Long.MAX_VALUE) {
            throw new IOException("Append#setTTL() is not supported");
        }

        if (!in.getAttributesMap().isEmpty()) {
            if (in.getAttributesMap().size() > 1
                || !in.getAttributesMap().containsKey("_rr_")
                || !Bytes.toBoolean(in.getAttributesMap().get("_rr_"))) {
                throw new IOException("Append#setAttribute() is not supported");
            }
        }

        if (in.getTimeStamp() != Long.MAX_VALUE) {
            throw new IOException("Timestamp is not supported");
        }
    }

    /**
     * Stricter than the Increment and Append checks: no attribute at all is allowed, not even
     * "_rr_".
     */
    private static void checkDeleteSupport(Delete in) throws IOException {
        if (in.getACL() != null) {
            throw new IOException("Delete#setACL() is not supported");
        }

        if (in.getTTL() != Long.MAX_VALUE) {
            throw new IOException("Delete#setTTL() is not supported");
        }

        if (!in.getAttributesMap().isEmpty()) {
            throw new IOException("Delete#setAttribute() is not supported");
        }
    }

    /**
     * Null entries are skipped, so the result can be shorter than the input and indexes may no
     * longer line up; for example [d1, null, d2] gives two WDeletes.
     */
    public static List<WDelete> toLindormDeleteList(List<Delete> in) throws IOException {
        List<WDelete> out = new ArrayList<WDelete>(in.size());
        for (Delete delete : in) {
            if (delete != null) {
                out.add(toLindormDelete(delete));
            }
        }
        return out;
    }

    /**
     * True only when the "HOT_ONLY" attribute is present and decodes as true; an absent attribute
     * gives false.
     */
    private static boolean isQueryHotOnly(Query query) {
        byte[] value = query.getAttribute("HOT_ONLY");
        if (value != null && Bytes.toBoolean(value)) {
            return true;
        }
        return false;
    }

    /**
     * Reads "COLD_HOT_MERGE" the same way as isQueryHotOnly; the callers test hot-only first, so
     * this flag matters only when hot-only is off.
     */
    private static boolean isHotColdAutoMerge(Query query) {
        byte[] value = query.getAttribute("COLD_HOT_MERGE");
        if (value != null && Bytes.toBoolean(value)) {
            return true;
        }
        return false;
    }

    /**
     * Unsupported Get options are rejected before any field is copied; the rest are copied one for
     * one, with the filter converted recursively.
     */
    public static WGet toLindormGet(Get get) throws IOException {
        checkGetRowSupport(get);
        WGet wget = new WGet(get.getRow());
        wget.setCacheBlocks(get.getCacheBlocks());
        wget.setMaxVersions(get.getMaxVersions());
        TimeRange tr = get.getTimeRange();
        // An all-time range is left unset on the WGet rather than sent as explicit bounds.
        if (!tr.isAllTime()) {
            wget.setTimeRange(tr.getMin(), tr.getMax());
        }
        wget.setFamilyMap(get.getFamilyMap());
        wget.setFilter(toLindormFilter(get.getFilter()));
        // Hot-only wins over auto merge: when both attributes are true, only setQueryHotOnly is
        // called.
        if (isQueryHotOnly(get)) {
            wget.setQueryHotOnly(true);
        } else if (isHotColdAutoMerge(get)) {
            wget.setHotColdAutoMerge(true);
        }
        return wget;
    }

    /**
     * Closest-row-before lookups and a per-family row offset have no WGet equivalent, so either
     * one throws IOException.
     */
    private static void checkGetRowSupport(Get in) throws IOException {
        if (in.isClosestRowBefore()) {
            throw new IOException("Get#setClosestRowBefore(true) is not supported");
        }
        if (in.getRowOffsetPerColumnFamily() != 0) {
            throw new IOException("Get#setRowOffsetPerColumnFamily() is not supported");
        }
    }

    /**
     * Maps an HBase filter tree to the W filter tree; null maps to null, and any filter type not
     * handled here throws IOException, which aborts the conversion of the whole enclosing list.
     */
    private static WFilter toLindormFilter(Filter filter) throws IOException {
        if (filter == null) {
            return null;
        }
        if (filter instanceof FilterList) {
            FilterList filterList = (FilterList) filter;
            WFilterList wlist = null;
            // Any operator other than MUST_PASS_ALL becomes MUST_PASS_ONE.
            if (filterList.getOperator() == FilterList.Operator.MUST_PASS_ALL) {
                wlist = new WFilterList(WFilterList.Operator.MUST_PASS_ALL);
            } else {
                wlist = new WFilterList(WFilterList.Operator.MUST_PASS_ONE);
            }
            // Children are converted recursively, so nested FilterLists keep their shape and their
            // order.
            for (Filter childFilter : filterList.getFilters()) {
                wlist.addFilter(toLindormFilter(childFilter));
            }
            return wlist;
        } else
            if (filter instanceof SingleColumnValueExcludeFilter) {
                SingleColumnValueExcludeFilter sFilter = (SingleColumnValueExcludeFilter) filter;
                WCompareFilter.CompareOp op = toLindormCompareOp(sFilter.getOperator());
                WByteArrayComparable wComparator = toLindormComparator(sFilter.getComparator());
                return new WSingleColumnValueExcludeFilter(sFilter.getFamily(), sFilter
                    .getQualifier(), op, wComparator);
            } else if (filter instanceof SingleColumnValueFilter) {
                SingleColumnValueFilter sFilter = (SingleColumnValueFilter) filter;
                WCompareFilter.CompareOp op = toLindormCompareOp(sFilter.getOperator());
                WByteArrayComparable wComparator = toLindormComparator(sFilter.getComparator());
                WSingleColumnValueFilter wsFilter = new WSingleColumnValueFilter(sFilter
                    .getFamily(), sFilter.getQualifier(), op, wComparator);
                // Both flags must be copied across; the W filter otherwise uses its own defaults,
                // which can change which rows match.
                wsFilter.setLatestVersionOnly(sFilter.getLatestVersionOnly());
                wsFilter.setFilterIfMissing(sFilter.getFilterIfMissing());
                return wsFilter;
            } else if (filter instanceof ColumnCountGetFilter) {
                ColumnCountGetFilter sFilter = (ColumnCountGetFilter) filter;
                return new WColumnCountGetFilter(sFilter.getLimit());
            } else if (filter instanceof ColumnPrefixFilter) {
                ColumnPrefixFilter sFilter = (ColumnPrefixFilter) filter;
                return new WColumnPrefixFilter(sFilter.getPrefix());
            } else if (filter instanceof ColumnRangeFilter) {
                ColumnRangeFilter sFilter = (ColumnRangeFilter) filter;
                return new WColumnRangeFilter(sFilter.getMinColumn(), sFilter
                    .getMinColumnInclusive(), sFilter.getMaxColumn(), sFilter
                    .getMaxColumnInclusive());
            } else if (filter instanceof DependentColumnFilter) {
                DependentColumnFilter sFilter = (DependentColumnFilter) filter;
                WCompareFilter.CompareOp op = toLindormCompareOp(sFilter.getOperator());
                WByteArrayComparable wComparator = null;
                // The comparator is optional for this filter, so a null comparator is passed on as
                // null instead of being sent to toLindormComparator, which would throw.
                if (null != sFilter.getComparator()) {
                    wComparator = toLindormComparator(sFilter.getComparator());
                }

                return new WDependentColumnFilter(sFilter.getFamily(), sFilter.getQualifier(),
                    sFilter.getDropDependentColumn(), op, wComparator);

            } else if (filter instanceof FamilyFilter) {
                FamilyFilter sFilter = (FamilyFilter) filter;
                WCompareFilter.CompareOp op = toLindormCompareOp(sFilter.getOperator());
                WByteArrayComparable wComparator = toLindormComparator(sFilter.getComparator());
                return new WFamilyFilter(op, wComparator);
            } else if (filter instanceof QualifierFilter) {
                QualifierFilter sFilter = (QualifierFilter) filter;
                WCompareFilter.CompareOp op = toLindormCompareOp(sFilter.getOperator());
                WByteArrayComparable wComparator = toLindormComparator(sFilter.getComparator());
                return new WQualifierFilter(op, wComparator);
            } else if (filter instanceof RowFilter) {
                RowFilter sFilter = (RowFilter) filter;
                WCompareFilter.CompareOp op = toLindormCompareOp(sFilter.getOperator());
                WByteArrayComparable wComparator = toLindormComparator(sFilter.getComparator());
                return new WRowFilter(op, wComparator);

            } else if (filter instanceof ValueFilter) {
                ValueFilter sFilter = (ValueFilter) filter;
                WCompareFilter.CompareOp op = toLindormCompareOp(sFilter.getOperator());
                WByteArrayComparable wComparator = toLindormComparator(sFilter.getComparator());
                return new WValueFilter(op, wComparator);
            } else if (filter instanceof FirstKeyValueMatchingQualifiersFilter) {
                throw new IOException("Unsupport filter " + filter.getClass().getName());
            } else if (filter instanceof FirstKeyOnlyFilter) {
                return new WFirstKeyOnlyFilter();
            } else if (filter instanceof InclusiveStopFilter) {
                InclusiveStopFilter sFilter = (InclusiveStopFilter) filter;
                return new WInclusiveStopFilter(sFilter.getStopRowKey());
            } else if (filter instanceof MultipleColumnPrefixFilter) {
                MultipleColumnPrefixFilter sFilter = (MultipleColumnPrefixFilter) filter;
                return new WMultipleColumnPrefixFilter(sFilter.getPrefix());
            } else if (filter instanceof PrefixFilter) {
                PrefixFilter sFilter = (PrefixFilter) filter;
                return new WPrefixFilter(sFilter.getPrefix());
            } else if (filter instanceof RandomRowFilter) {
                RandomRowFilter sFilter = (RandomRowFilter) filter;
                return new WRandomRowFilter(sFilter.getChance());
            } else if (filter instanceof SkipFilter) {
                SkipFilter sFilter = (SkipFilter) filter;
                // The wrapped filter is converted recursively; an unsupported inner filter throws
                // from that call.
                return new WSkipFilter(toLindormFilter(sFilter.getFilter()));
            } else if (filter instanceof TimestampsFilter) {
                TimestampsFilter sFilter = (TimestampsFilter) filter;
                return new WTimestampsFilter(sFilter.getTimestamps());
            } else if (filter instanceof WhileMatchFilter) {
                WhileMatchFilter sFilter = (WhileMatchFilter) filter;
                // Same recursive wrapping as SkipFilter, keeping while-match semantics around the
                // converted inner filter.
                return new WWhileMatchFilter(toLindormFilter(sFilter.getFilter()));
            } else if (filter instanceof FuzzyRowFilter) {
                FuzzyRowFilter fuzzyRowFilter = (FuzzyRowFilter) filter;
                // the fuzzy key pairs are only reachable through the serialized form
                byte[] bytes = fuzzyRowFilter.toByteArray();
                FilterProtos.FuzzyRowFilter proto = null;
                try {
                    proto = FilterProtos.FuzzyRowFilter.parseFrom(bytes);
                } catch (InvalidProtocolBufferException e) {
                    throw new IOException(e);
                }

                // Each fuzzy key arrives as a BytesBytesPair of row bytes and mask bytes; masks
                // are normalised by maskAdapter before they are handed to WFuzzyRowFilter.
                int count = proto.getFuzzyKeysDataCount();
                ArrayList<Pair<byte[], byte[]>> fuzzyKeysData = new ArrayList<Pair<byte[], byte[]>>(
                    count);
                for (int i = 0; i < count; i++) {
                    HBaseProtos.BytesBytesPair current = proto.getFuzzyKeysData(i);
                    byte[] keyBytes = current.getFirst().toByteArray();
                    byte[] keyMeta = current.getSecond().toByteArray();
                    keyMeta = maskAdapter(keyMeta);

                    fuzzyKeysData.add(new Pair<byte[], byte[]>(
                        keyBytes, keyMeta));
                }

                return new WFuzzyRowFilter(fuzzyKeysData);
            } else if (filter instanceof KeyOnlyFilter) {
                KeyOnlyFilter keyOnlyFilter = (KeyOnlyFilter) filter;
                // lenAsVal is read from the serialized form, so a parse failure is rethrown as
                // IOException with the protobuf exception as its cause.
                byte[] bytes = keyOnlyFilter.toByteArray();
                FilterProtos.KeyOnlyFilter proto = null;
                try {
                    proto = FilterProtos.KeyOnlyFilter.parseFrom(bytes);
                } catch (InvalidProtocolBufferException e) {
                    throw new IOException(e);
                }
                return new WKeyOnlyFilter(proto.getLenAsVal());
            } else {
                throw new IOException("Unsupport filter " + filter.getClass().getName());
            }
    }

    // Turns a preprocessed fuzzy mask (-1 / 2) back into the plain 0 / 1 form
    private static byte[] maskAdapter(byte[] mask) {
        // Rewrites the array in place and returns the same instance. For example, {-1, 2, -1}
        // becomes {0, 1, 0}; {0, 1} or a mixed {-1, 0} is not fully preprocessed and comes back
        // unchanged.
        if (!isPreprocessedMask(mask)) return mask;
        for (int i = 0; i < mask.length; i++) {
            if (mask[i] == -1) {
                mask[i] = 0;
            } else if (mask[i] == 2) {
                mask[i] = 1;
            }
        }
        return mask;
    }

    /**
     * True only when every byte is -1 or 2; an empty mask has no byte to fail the test and so
     * counts as preprocessed, which leaves it unchanged anyway.
     */
    private static boolean isPreprocessedMask(byte[] mask) {
        for (int i = 0; i < mask.length; i++) {
            if (mask[i] != -1
                    && mask[i] != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * One-to-one mapping of the seven compare operators; the default branch throws IOException for
     * any other value.
     */
    public static WCompareFilter.CompareOp toLindormCompareOp(CompareFilter.CompareOp operator) throws IOException {
        switch (operator) {
            case LESS:
                return WCompareFilter.CompareOp.LESS;
            case LESS_OR_EQUAL:
                return WCompareFilter.CompareOp.LESS_OR_EQUAL;
            case EQUAL:
                return WCompareFilter.CompareOp.EQUAL;
            case NOT_EQUAL:
                return WCompareFilter.CompareOp.NOT_EQUAL;
            case GREATER_OR_EQUAL:
                return WCompareFilter.CompareOp.GREATER_OR_EQUAL;
            case GREATER:
                return WCompareFilter.CompareOp.GREATER;
            case NO_OP:
                return WCompareFilter.CompareOp.NO_OP;
            default:
                throw new IOException("Unkown operator " + operator);
        }

    }

    /**
     * Maps AND, OR and XOR one to one; any other operator throws IOException.
     */
    private static WBitComparator.BitwiseOp toLindormBitwiseOp(BitComparator.BitwiseOp bitwiseOp) throws IOException {
        switch (bitwiseOp) {
            case AND:
                return WBitComparator.BitwiseOp.AND;
            case OR:
                return WBitComparator.BitwiseOp.OR;
            case XOR:
                return WBitComparator.BitwiseOp.XOR;
            default:
                throw new IOException("Unkown BitwiseOp " + bitwiseOp);

        }
    }

    /**
     * The comparator's value bytes carry over for the binary, prefix and bit comparators; a null
     * comparator fails every instanceof test and reaches the final throw.
     */
    private static WByteArrayComparable toLindormComparator(ByteArrayComparable comparator)
            throws IOException {
        if (comparator instanceof BinaryComparator) {
            return new WBinaryComparator(comparator.getValue());
        } else if (comparator instanceof BinaryPrefixComparator) {
            return new WBinaryPrefixComparator(comparator.getValue());
        } else if (comparator instanceof BitComparator) {
            WBitComparator.BitwiseOp wbitWistOp = toLindormBitwiseOp(((BitComparator) comparator).getOperator());
            return new WBitComparator(comparator.getValue(), wbitWistOp);
        } else if (comparator instanceof NullComparator) {
            return new WNullComparator();
        } else if (comparator instanceof RegexStringComparator) {
            // The regex pattern is taken from the comparator's protobuf form, and only the pattern
            // string is passed to WRegexStringComparator.
            ComparatorProtos.RegexStringComparator proto = null;
            try {
                proto = ComparatorProtos.RegexStringComparator.parseFrom(comparator.toByteArray());
            } catch (InvalidProtocolBufferException e) {
                throw new IOException(e.getMessage());
            }
            return new WRegexStringComparator(proto.getPattern());
        } else if (comparator instanceof SubstringComparator) {
            // The substring is rebuilt from the value bytes with Bytes.toString, which decodes
            // them as UTF-8.
            return new WSubstringComparator(Bytes.toString(comparator.getValue()));
        } else {
            throw new IOException("Unknow comparator " + comparator);
        }
    }

    public static List<Put> toHBasePuts(List<WPut> in) {
        List<Put> out = new ArrayList<Put>(in.size());
        for (WPut put : in) {
            out.add(toHBasePut(put));
        }
        return out;
    }

    /**
     * Throws IllegalArgumentException on an empty WPut; otherwise each column becomes one HBase
     * cell with its own timestamp.
     */
    public static Put toHBasePut(WPut in) {
        if (in.isEmpty()) {
            throw new IllegalArgumentException("No columns to insert");
        }
        byte[] rowKeyBytes = in.getRowKey();
        Put out = new Put(rowKeyBytes);
        Map<byte[], List<WColumn>> familyMap = in.getFamilyMap();
        for (byte[] family : familyMap.keySet()) {
            for (WColumn col : familyMap.get(family)) {
                // Family comes from the column itself rather than from the map key, so a column
                // filed under another key keeps its own family.
                out.addColumn(col.getFamily(), col.getQualifier(), col.getTs(), col.getValue());
            }
        }
        return out;
    }

    public static List<WPut> toLindormPuts(List<Put> in) throws IOException {
        List<WPut> out = new ArrayList<WPut>(in.size());
        for (Put put : in) {
            // Each Put goes through toLindormPut, so one empty or unsupported Put fails the whole
            // list and no partial result is returned.
            out.add(toLindormPut(put));
        }
        return out;
    }

    /**
     * The emptiness check runs before checkPutSupport, so an empty Put throws
     * IllegalArgumentException even if it also carries unsupported options.
     */
    public static WPut toLindormPut(Put put) throws IOException {
        if (put.isEmpty()) {
            throw new IllegalArgumentException("No columns to insert");
        }
        checkPutSupport(put);
        WPut wput = new WPut(put.getRow());
        for (List<Cell> list : put.getFamilyCellMap().values()) {
            for (Cell kv : list) {
                // The cell type is carried over, so Put and delete-type cells keep their meaning
                // on the Lindorm side.
                wput.add(new WColumn(CellUtil.cloneFamily(kv), CellUtil.cloneQualifier(kv), CellUtil.cloneValue(kv), kv
                    .getTimestamp(), convertTypeToWType(kv.getTypeByte())));
            }
        }
        return wput;
    }

    /**
     * Each cell value is read as an 8-byte big-endian long by Bytes.toLong, so a cell built with
     * Bytes.toBytes(5L) adds 5 to its column.
     */
    public static WIncrement toLindormIncrement(Increment inc) throws IOException {
        if (inc.isEmpty()) {
            throw new IllegalArgumentException("No incremented values found.");
        }
        checkIncrementSupport(inc);
        WIncrement winc = new WIncrement(inc.getRow());
        for (List<Cell> list : inc.getFamilyCellMap().values()) {
            for (Cell kv : list) {
                winc.addColumn(CellUtil.cloneFamily(kv), CellUtil.cloneQualifier(kv),
                    Bytes.toLong(CellUtil.cloneValue(kv)));
            }
        }
        // Unlike Get and Scan, the time range is always copied, even when it is the all-time
        // default.
        winc.setTimeRange(inc.getTimeRange().getMin(), inc.getTimeRange().getMax());
        return winc;
    }

    /**
     * Cells are appended as raw bytes without type conversion, and the caller's return-results
     * choice is kept.
     */
    public static WAppend toLindormAppend(Append append) throws IOException {
        if (append.isEmpty()) {
            throw new IllegalArgumentException("No append values found.");
        }
        checkAppendSupport(append);
        WAppend wAppend = new WAppend(append.getRow());
        for (List<Cell> list : append.getFamilyCellMap().values()) {
            for (Cell kv : list) {
                wAppend.add(CellUtil.cloneFamily(kv), CellUtil.cloneQualifier(kv), CellUtil.cloneValue(kv));
            }
        }
        wAppend.setReturnResults(append.isReturnResults());
        return wAppend;
    }

    public static WScan toLindormScan(Scan scan) throws IOException {
        checkScanSupport(scan);
        // Start and stop rows are copied as given; the remaining options are copied one by one
        // below.
        WScan wScan = new WScan(scan.getStartRow(), scan.getStopRow());
        wScan.setFamilyMap(scan.getFamilyMap());
        wScan.setCacheBlocks(scan.getCacheBlocks());
        wScan.setCaching(scan.getCaching());

        // Only positive sizes are forwarded; zero or the negative default leaves WScan at its own
        // default.
        if (scan.getMaxResultSize() > 0) {
            wScan.setMaxResultSize(scan.getMaxResultSize());
        }

        // checkScanSupport has already thrown for any non-zero offset, so the value passed here is
        // always 0.
        wScan.setOffset(scan.getRowOffsetPerColumnFamily());
        wScan.setReversed(scan.isReversed());
        if (scan.getMaxVersions() > 1) { // HBase defaults to 1, so only set when versions were asked for explicitly
            wScan.setMaxVersions(scan.getMaxVersions());
        }

        // An all-time range is not forwarded, the same rule toLindormGet applies.
        TimeRange timeRange = scan.getTimeRange();
        if (!timeRange.isAllTime()) {
            wScan.setTimeRange(timeRange.getMin(), timeRange.getMax());
        }
        wScan.setRaw(scan.isRaw());
        // Throws IOException for an isolation level outside the two known ones, so the scan is
        // never built.
        wScan.setIsolationLevel(toLindormIsolationLevel(scan.getIsolationLevel()));
        if (scan.getFilter() != null) {
            wScan.setFilter(toLindormFilter(scan.getFilter()));
        }
        // Hot-only takes priority over auto merge, the same order used for Get.
        if (isQueryHotOnly(scan)) {
            wScan.setQueryHotOnly(true);
        } else if (isHotColdAutoMerge(scan)) {
            wScan.setHotColdAutoMerge(true);
        }
        return wScan;
    }

    private static WScan.IsolationLevel toLindormIsolationLevel(IsolationLevel isolationLevel)
            throws IOException {
        switch (isolationLevel) {
            case READ_COMMITTED:
                return WScan.IsolationLevel.READ_COMMITTED;
            case READ_UNCOMMITTED:
                return WScan.IsolationLevel.READ_UNCOMMITTED;
            default:
                throw new IOException("Unkown isolationLevel " + isolationLevel);
        }
    }

    /**
     * Only a per-family row offset is refused for scans; every other Scan option is copied by
     * toLindormScan.
     */
    private static void checkScanSupport(Scan in) throws IOException {
        if (in.getRowOffsetPerColumnFamily() != 0) {
            throw new IOException("Scan#SetRowOffsetPerColumnFamily() is not supported");
        }
    }

    /**
     * Each Get is checked and converted in order; the first one that fails aborts the list.
     */
    public static List<WGet> toLindormGets(List<Get> in) throws IOException {
        List<WGet> out = new ArrayList<WGet>(in.size());
        for (Get get : in) {
            out.add(toLindormGet(get));
        }
        return out;
    }

    /**
     * The returned array follows the order of the input list, one Result per WResult.
     */
    public static Result[] toHBaseResults(List<WResult> in) {
        List<Result> out = new ArrayList<Result>(in.size());
        for (WResult result : in) {
            out.add(toHBaseResult(result));
        }
        return out.toArray(new Result[0]);
    }

    /**
     * Array form of the list overload above; an empty input gives an empty array.
     */
    public static Result[] toHBaseResults(WResult[] in) {
        List<Result> out = new ArrayList<Result>(in.length);
        for (WResult result : in) {
            out.add(toHBaseResult(result));
        }
        return out.toArray(new Result[0]);
    }

    /**
     * Builds one Cell per WColumn, each under the result's row key, then sorts them into HBase key
     * order before wrapping them in a Result.
     */
    public static Result toHBaseResult(WResult in) {
        Cell[] cells = new Cell[in.size()];
        int i = 0;
        for (WColumn c : in.raw()) {
            Cell cell = CellUtil.createCell(in.getRowKey(), c.getFamily(), c.getQualifier(),
                    c.getTs(), convertWTypeToHType(c.getType()).getCode(),
                    c.getValue());

            cells[i] = cell;
            i++;
        }
        // sort
        Arrays.sort(cells, KeyValue.COMPARATOR);
        return Result.create(cells);
    }

    /**
     * Writes the table-level settings first and the family-level ones afterwards, so for every key
     * both set, such as COMPRESSION, VERSIONS or CHS, the family value is the one that stays.
     */
    public static HColumnDescriptor toHbasecolumnFamilyDescriptor(
                                                                  LindormTableDescriptor tableDescriptor,
                                                                  ColumnFamilyDescriptor in) {
        HColumnDescriptor builder = new HColumnDescriptor(in.getName());
        builder.setValue("COMPRESSION", tableDescriptor.getCompression());
        builder.setValue("DATA_BLOCK_ENCODING",
            tableDescriptor.getDataBlockEncoding());
        builder.setMaxVersions(tableDescriptor.getMaxVersions());
        builder.setMinVersions(tableDescriptor.getMinVersions());
        builder.setTimeToLive(tableDescriptor.getTimeToLive());
        builder.setValue("CHS",
            tableDescriptor.getColdHotSeparateBoundary());
        // Layer keys CHS_L1 to CHS_L5 are copied from the table first and then overwritten by the
        // family loop further down.
        for (int i = 1; i <= 5; i++) {
            String key = "CHS_L" + i;
            String value = tableDescriptor.getColdHotLayerConfig(i);
            builder.setValue(key, value);
        }
        builder.setValue("CHS_PROMOTE_ON_MAJOR",
            Boolean.toString(tableDescriptor.isColdHotPromoteOnMajor()));
        // BloomType.valueOf throws IllegalArgumentException for a name that is not a BloomType
        // constant.
        builder.setBloomFilterType(BloomType.valueOf(in.getBloomFilterType()));
        builder.setValue("COMPRESSION", in.getCompression());
        builder.setValue("DATA_BLOCK_ENCODING", in.getDataBlockEncoding());
        builder.setMaxVersions(in.getMaxVersions());
        builder.setMinVersions(in.getMinVersions());
        builder.setTimeToLive(in.getTimeToLive());
        builder.setValue("CHS", in.getColdHotSeparateBoundary());
        builder.setBlockCacheEnabled(in.isBlockCacheEnabled());

        // A missing period leaves the HBase key unset; any Throwable from the lookup is swallowed,
        // so the descriptor is still returned without that setting.
        try {
            Long period = in.getCompactionMajorPeriodNoDefault();
            if (period != null) {
                builder.setConfiguration("hbase.hregion.majorcompaction", String.valueOf(period));
            }
        } catch (Throwable e) {
            // ignored
        }
        for (int i = 1; i <= 5; i++) {
            String key = "CHS_L" + i;
            String value = in.getColdHotLayerConfig(i);
            builder.setValue(key, value);
        }
        builder.setValue("CHS_PROMOTE_ON_MAJOR",
            Boolean.toString(in.isColdHotPromoteOnMajor()));
        return builder;
    }

    /**
     * In limited mode only TTL and the version bounds are copied; the full mode also checks
     * storage policy and cold/hot settings and can throw IllegalArgumentException.
     */
    public static ColumnFamilyDescriptor toLindormcolumnFamilyDescriptor(HColumnDescriptor in,
                                                                          boolean limitedDescriptorEnable) {
        ColumnFamilyDescriptor out = new ColumnFamilyDescriptor(in.getName());
        if (limitedDescriptorEnable) {
            out.setTimeToLive(in.getTimeToLive(), TimeUnit.SECONDS);
            out.setMaxVersions(in.getMaxVersions());
            out.setMinVersions(in.getMinVersions());
        } else {
            out.setCompression(Bytes.toString(in.getValue(Bytes
                .toBytes("COMPRESSION"))));
            out.setDataBlockEncoding(Bytes.toString(in.getValue(Bytes
                .toBytes("DATA_BLOCK_ENCODING"))));
            out.setBlockCacheEnabled(in.isBlockCacheEnabled());
            // The major compaction period is parsed as a long; an empty value is skipped and a
            // parse failure is swallowed, leaving the period unset.
            try {
                String majorPeriod = in.getConfigurationValue("hbase.hregion.majorcompaction");
                if (majorPeriod != null && majorPeriod.length() > 0) {
                    long period = Long.valueOf(majorPeriod);
                    out.setCompactionMajorPeriod(period);
                }
            } catch (Throwable e) {
                // ignored
            }
            out.setMaxVersions(in.getMaxVersions());
            out.setMinVersions(in.getMinVersions());
            out.setTimeToLive(in.getTimeToLive(), TimeUnit.SECONDS);
            // The policy is upper-cased before the check, so "cold" and "Cold" are accepted as
            // COLD, while anything other than DEFAULT or COLD throws.
            if (in.getValue("STORAGE_POLICY") != null) {
                String storageType = in.getValue("STORAGE_POLICY").toUpperCase();
                if (storageType.equals("DEFAULT")
                    || storageType.equals("COLD")) {
                    out.setStorageType(storageType);
                } else {
                    throw new IllegalArgumentException(
                        "only accept storage type:DEFAULT or COLD");
                }
            }
            byte[] key = Bytes.toBytes("CHS");
            String boundary = null;
            if (in.getValue(key) != null) {
                // A cold/hot boundary together with a COLD storage policy is refused; a boundary
                // with DEFAULT or no policy is allowed.
                if (in.getValue("STORAGE_POLICY") != null
                    && in.getValue("STORAGE_POLICY").toUpperCase()
                        .equals("COLD")) {
                    throw new IllegalArgumentException(
                        "can not both set cold hot separate and cold storage type on family:"
                               + in.getNameAsString());
                }
                boundary = Bytes.toString(in.getValue(key));
                // An empty boundary string is treated as absent, so the layer loop and the
                // last-layer step below are both skipped.
                if (!StringUtils.isNullOrEmpty(boundary)) {
                    out.setColdHotSeparateBoundary(boundary);
                } else {
                    boundary = null;
                }
            }
            // Layer keys are read only when a boundary exists, and only the layers present on the
            // HBase side are copied.
            for (int i = 1; i <= 5
                                 && !StringUtils.isNullOrEmpty(boundary); i++) {
                String layer = "CHS_L" + i;
                key = Bytes.toBytes(layer);
                if (in.getValue(key) != null) {
                    out.setColdHotLayerConfig(i, Bytes.toString(in.getValue(key)));
                }
            }
            // automatically add the config of the last layer
            if (!StringUtils.isNullOrEmpty(boundary)) {
                // A boundary of n comma-separated points gives n+1 layers; for "a,b" the split has
                // 2 parts, so oldestIndex is 3 and CHS_L3 is written as cold storage if unset.
                // Java's split drops trailing empty parts, so "a," counts as one point.
                int oldestIndex = boundary.split(",").length + 1;
                // With five or more boundary points the oldest index passes 5 and no layer is
                // added.
                if (oldestIndex <= 5) {
                    key = Bytes.toBytes("CHS_L" + oldestIndex);
                    if (in.getValue(key) == null) {
                        out.setColdHotLayerConfig(oldestIndex, COLD_HOT_COLD_STORAGETYPE_CONFIG);
                    }
                }
            }
            key = Bytes.toBytes("CHS_PROMOTE_ON_MAJOR");
            if (in.getValue(key) != null) {
                String value = Bytes.toString(in.getValue(key));
                // Boolean.valueOf gives true only for "true", ignoring case; any other text
                // becomes false.
                out.setColdHotPromoteOnMajor(Boolean.valueOf(value));
            }
        }
        return out;
    }

    /**
     * Builds a flat attribute list for the family; each attribute is added only when it is
     * present, or positive for counts and TTL, so unset values never appear.
     */
    public static List<LindormFamilyAttributes> toLindormFamilyAttributes(HColumnDescriptor in,
                                                                          boolean limitedDescriptorEnable)
                                                                                                          throws IOException {
        List<LindormAttribute> lindormAttributes = new ArrayList<LindormAttribute>();
        if (limitedDescriptorEnable) {
            if (in.getTimeToLive() > 0) {
                lindormAttributes
                    .add(new LindormAttribute("TTL", Integer.toString(in.getTimeToLive())));
            }
            if (in.getMaxVersions() > 0) {
                lindormAttributes.add(new LindormAttribute("VERSIONS", Integer.toString(in
                    .getMaxVersions())));
            }
            if (in.getMinVersions() > 0) {
                lindormAttributes.add(new LindormAttribute("MIN_VERSIONS", Integer.toString(in
                    .getMinVersions())));
            }
        } else {
            if (in.getValue(Bytes.toBytes("COMPRESSION")) != null) {
                lindormAttributes.add(new LindormAttribute("COMPRESSION", Bytes
                    .toString(in.getValue(Bytes.toBytes("COMPRESSION")))));
            }
            if (in.getValue(Bytes.toBytes("DATA_BLOCK_ENCODING")) != null) {
                lindormAttributes.add(new LindormAttribute(
                    "DATA_BLOCK_ENCODING",
                    Bytes.toString(in.getValue(Bytes.toBytes("DATA_BLOCK_ENCODING")))));
            }
            if (in.getMaxVersions() > 0) {
                lindormAttributes.add(new LindormAttribute("VERSIONS", Integer.toString(in
                    .getMaxVersions())));
            }
            if (in.getMinVersions() > 0) {
                lindormAttributes.add(new LindormAttribute("MIN_VERSIONS", Integer.toString(in
                    .getMinVersions())));
            }
            if (in.getTimeToLive() > 0) {
                lindormAttributes
                    .add(new LindormAttribute("TTL", Integer.toString(in.getTimeToLive())));
            }
        }

        LindormFamilyAttributes lindormFamilyAttributes = new LindormFamilyAttributes(
            Bytes.toString(in.getName()), lindormAttributes);
        // Always a single-element, fixed-size list holding the one family's attributes.
        return Arrays.asList(lindormFamilyAttributes);
    }

    /**
     * The namespace comes from the caller because the Lindorm descriptor supplies only the bare
     * table name.
     */
    public static HTableDescriptor toHbaseTableDescriptor(String namespace,
                                                          LindormTableDescriptor in) {
        HTableDescriptor builder = new HTableDescriptor(
                                                        TableName.valueOf(namespace, in.getName()));
        for (ColumnFamilyDescriptor column : in.getFamilies()) {
            builder.addFamily(toHbasecolumnFamilyDescriptor(in, column));
        }

        // Table attributes are copied as raw name/value bytes; the meta version is written after
        // them, so it overwrites any attribute that uses the same key.
        if (in.getTableAttributes() != null) {
            for (Map.Entry<String, byte[]> entry : in.getTableAttributes().getAttributesMap()
                .entrySet()) {
                builder.setValue(Bytes.toBytes(entry.getKey()), entry.getValue());
            }
        }
        // Stored as bytes so that toLindormTableDescripter can read it back with Bytes.toInt.
        builder.setValue(TABLEMETAVERSIONBYTES, Bytes.toBytes(in.getMetaVersion()));
        // Deferred log flush maps to ASYNC_WAL; otherwise the table uses the default durability.
        if (in.isDeferredLogFlush()) {
            builder.setDurability(Durability.ASYNC_WAL);
        } else {
            builder.setDurability(Durability.USE_DEFAULT);
        }
        return builder;
    }

    /**
     * Only the qualifier of the table name is kept, so the namespace is dropped on the Lindorm
     * side.
     */
    public static LindormTableDescriptor toLindormTableDescripter(HTableDescriptor htd,
                                                                   boolean limitedDescriptorEnable) {
        LindormTableDescriptor lindormTableDesc = new LindormTableDescriptor(htd.getTableName()
            .getQualifierAsString());
        for (HColumnDescriptor hbaseFamily : htd.getColumnFamilies()) {
            ColumnFamilyDescriptor column = toLindormcolumnFamilyDescriptor(hbaseFamily,
                limitedDescriptorEnable);
            lindormTableDesc.addFamily(column);
        }

        // In limited mode no table values are copied; in full mode every value except the meta
        // version becomes a string-keyed table attribute.
        if (htd.getValues() != null && !limitedDescriptorEnable) {
            for (Map.Entry<ImmutableBytesWritable, ImmutableBytesWritable> entry : htd.getValues()
                .entrySet()) {
                if (Bytes.equals(entry.getKey().get(), TABLEMETAVERSIONBYTES)) {
                    continue;
                }
                lindormTableDesc.setTableAttributes(Bytes.toString(entry.getKey().get()), entry
                    .getValue().get());
            }
        }

        byte[] metaVersion = htd.getValue(TABLEMETAVERSIONBYTES);
        // A missing or empty value leaves the meta version at its default; a present value is read
        // with Bytes.toInt.
        if (metaVersion != null && metaVersion.length != 0) {
            lindormTableDesc.setMetaVersion(Bytes.toInt(metaVersion));
        }

        // Dynamic columns are always turned on, whatever the HBase descriptor holds.
        lindormTableDesc.setDynamicColumnsEnabled(true);
        // Only ASYNC_WAL sets deferred log flush; every other durability, SYNC_WAL and USE_DEFAULT
        // included, clears it.
        if (htd.getDurability().equals(Durability.ASYNC_WAL)) {
            lindormTableDesc.setDeferredLogFlush(true);
        } else {
            lindormTableDesc.setDeferredLogFlush(false);
        }
        return lindormTableDesc;
    }

    /**
     * Splits at the first dot only: "ns.t" gives namespace ns and table t, "a.b.c" gives namespace
     * a and table "b.c", and a name with no dot goes to the default namespace.
     */
    public static TableName toHBaseTableName(String table) {
        int pos = table.indexOf(".");
        if (pos < 0) {
            return TableName.valueOf(table);
        }
        String namespace = table.substring(0, pos);
        String name = table.substring(pos + 1);
        return TableName.valueOf(namespace, name);
    }

    /**
     * Only Puts and Deletes are accepted; each is checked and converted like a single mutation,
     * and the first failure throws before the WRowMutations is returned.
     */
    public static WRowMutations toLindormRowMutation(RowMutations rowMutations) throws IOException {
        WRowMutations wRowMutations = new WRowMutations(rowMutations.getRow());
        for (Mutation mutation : rowMutations.getMutations()) {
            if (mutation instanceof Put) {
                WPut wPut = ElementConvertor.toLindormPut((Put) mutation);
                wRowMutations.add(wPut);
            } else if (mutation instanceof Delete) {
                WDelete wDelete = ElementConvertor.toLindormDelete((Delete) mutation);
                wRowMutations.add(wDelete);
            } else {
                throw new IOException(
                    "Only Put or Delete is supported in RowMutation: "
                            + mutation);
            }
        }
        return wRowMutations;
    }

    /**
     * Unknown names throw UnsupportedOperationException rather than returning null, so callers
     * always get a usable DataType.
     */
    public static DataType toInterpreterDataType(String interpreterClassName) {
        DataType dataType = INTERPRETER_DATATYPE_MAP.get(interpreterClassName);
        if (dataType == null) {
            throw new UnsupportedOperationException("Unsupported interpreterClass "
                                                    + interpreterClassName);
        }
        return dataType;
    }

    /**
     * Encodes the decimal in the interpreter's own format: 3.9 with a LongColumnInterpreter gives
     * the 8 bytes of 3, because BigDecimal.longValue discards the fraction. Subclasses match too,
     * since instanceof is used here and not the class-name map.
     */
    public static byte[] toValueBytes(ColumnValue cv, ColumnInterpreter interpreterClassName) {
        BigDecimal bigDecimal = cv.getDecimal();
        if (interpreterClassName instanceof LongColumnInterpreter) {
            return Bytes.toBytes(bigDecimal.longValue());
        }
        if (interpreterClassName instanceof DoubleColumnInterpreter) {
            return Bytes.toBytes(bigDecimal.doubleValue());
        }
        if (interpreterClassName instanceof BigDecimalColumnInterpreter) {
            return Bytes.toBytes(bigDecimal);
        }
        throw new UnsupportedOperationException("Unsupported interpreterClass "
                                                + interpreterClassName.getClass());
    }

    /**
     * Always puts the namespace in front, so a table in the default namespace comes out as
     * "default.t".
     */
    public static String toLindormTableFullName(TableName tableName) {
        return tableName.getNamespaceAsString() + "." + tableName.getQualifierAsString();
    }

    /**
     * Same storage-policy and cold/hot rules as toLindormcolumnFamilyDescriptor, applied to an
     * index; compression and encoding come from the typed getters instead of the raw value map.
     */
    private static void initLindormIndexFamilyDescriptor(LindormIndexDescriptor out,
                                                         HColumnDescriptor in) {
        out.setCompression(in.getCompressionType().getName());
        out.setDataBlockEncoding(in.getDataBlockEncoding().toString());
        out.setBlockCacheEnabled(in.isBlockCacheEnabled());
        if (in.getValue("STORAGE_POLICY") != null) {
            String storageType = in.getValue("STORAGE_POLICY").toUpperCase();
            if (storageType.equals("DEFAULT")
                    || storageType.equals("COLD")) {
                out.setStorageType(storageType);
            } else {
                throw new IllegalArgumentException("only accept storage type:DEFAULT or COLD");
            }
        }
        byte[] key = Bytes.toBytes("CHS");
        String boundary = null;
        if (in.getValue(key) != null) {
            // As for column families, a cold/hot boundary cannot be combined with a COLD storage
            // policy; the error names the index.
            if (in.getValue("STORAGE_POLICY") != null
                    && in.getValue("STORAGE_POLICY").toUpperCase()
                            .equals("COLD")) {
                throw new IllegalArgumentException(
                        "can not both set cold hot separate and cold storage type on index:"
                                + out.getIndexName());
            }
            boundary = Bytes.toString(in.getValue(key));
            if (!StringUtils.isNullOrEmpty(boundary)) {
                out.setColdHotSeparateBoundary(boundary);
            } else {
                boundary = null;
            }
        }
        for (int i = 1; i <= 5
                && !StringUtils.isNullOrEmpty(boundary); i++) {
            String layer = "CHS_L" + i;
            key = Bytes.toBytes(layer);
            if (in.getValue(key) != null) {
                out.setColdHotLayerConfig(i, Bytes.toString(in.getValue(key)));
            }
        }
        // automatically add the config of the last layer
        if (!StringUtils.isNullOrEmpty(boundary)) {
            // Same rule as for families: a boundary such as "a,b" adds CHS_L3 as cold storage when
            // no CHS_L3 was given.
            int oldestIndex = boundary.split(",").length + 1;
            if (oldestIndex <= 5) {
                key = Bytes.toBytes("CHS_L" + oldestIndex);
                if (in.getValue(key) == null) {
                    out.setColdHotLayerConfig(oldestIndex, COLD_HOT_COLD_STORAGETYPE_CONFIG);
                }
            }
        }
        key = Bytes.toBytes("CHS_PROMOTE_ON_MAJOR");
        if (in.getValue(key) != null) {
            String value = Bytes.toString(in.getValue(key));
            out.setColdHotPromoteOnMajor(Boolean.valueOf(value));
        }
    }

    /**
     * The data table is given by qualifier only; the family settings come from the index's family
     * descriptor, and every new index starts in the BUILDING state.
     */
    public static LindormIndexDescriptor toLindormIndexDescriptor(AliHBaseIndexDescriptor idxDesc) {
        LindormIndexDescriptor lid = new LindormIndexDescriptor(idxDesc.getIndexName(), idxDesc
            .getDataTable().getQualifierAsString());
        initLindormIndexFamilyDescriptor(lid, idxDesc.getFamilyDescriptor());

        for (AliHBaseColumn ic : idxDesc.getIndexedColumns()) {
            // A column without an explicit sort order gets the Lindorm default order.
            SortOrder order = SortOrder.getDefault();
            if (ic.getSortOrder() != null) {
                order = (ic.getSortOrder() == AliHBaseColumn.SortOrder.ASC ? SortOrder.ASC
                        : SortOrder.DESC);
            }
            IndexedColumnSchema ics = new IndexedColumnSchema(ic.getFamily(), ic.getQualifier(),
                order);
            lid.addIndexedColumns(ics);
        }
        for (AliHBaseColumn cc : idxDesc.getCoveredColumns()) {
            // COVER_ALL is compared by identity; once it is seen the index covers dynamic columns
            // and any entries after it are ignored.
            if (cc == AliHBaseColumn.COVER_ALL) {
                lid.addCoveredColumn(LindormIndexDescriptor.COVERED_DYNAMIC_COLUMNS);
                break;
            } else {
                lid.addCoveredColumn(new ColumnKey(cc.getFamily(), cc.getQualifier()));
            }
        }

        lid.setIndexState(IndexState.BUILDING);
        return lid;
    }

    /**
     * Builds the HBase index view in the caller's namespace, dropping the row-key pseudo column
     * and filling in a default family where none is set.
     */
    public static AliHBaseIndexDescriptor toAliHBaseIndexDescriptor(String namespace,
                                                                    LindormIndexDescriptor desc) {
        String indexName = desc.getIndexName();
        TableName dataTableName = TableName.valueOf(namespace, desc.getDataTableName());
        AliHBaseIndexDescriptor ret = new AliHBaseIndexDescriptor(indexName, dataTableName);

        for (IndexedColumnSchema col : desc.getIndexedColumns()) {
            if (isRowkeyField(col.getColumnKey())) {
                continue; // ignore ROW column
            }
            ret.addIndexedColumn(getFamilyName(col.getColumnKey()), col.getColumnKey()
                .getQualifier(),
                AliHBaseColumn.SortOrder.fromImplSortOrder(col.getSortOrder()));
        }

        for (ColumnKey ck : desc.getCoveredColumns()) {
            // Compared by identity with the shared marker; it turns into cover-all, and the loop
            // stops there.
            if (ck == LindormIndexDescriptor.COVERED_DYNAMIC_COLUMNS) {
                ret.setCoveredAllColumns();
                break;
            } else {
                ret.addCoveredColumn(getFamilyName(ck), ck.getQualifier());
            }
        }
        return ret;
    }

    /**
     * Matches only an entry with a null or empty family and the qualifier "ROW"; a real family
     * with a "ROW" qualifier is kept as an indexed column.
     */
    private static boolean isRowkeyField(ColumnKey ck) {
        byte[] f = ck.getFamily();
        return (f == null || f.length == 0) && Arrays.equals(ck.getQualifier(), ROWKEY_NAME);
    }

    /**
     * A null or empty family is replaced by the schema's default family name, so the HBase side
     * always gets a family.
     */
    private static byte[] getFamilyName(ColumnKey ck) {
        byte[] family = ck.getFamily();
        if (family == null || family.length == 0) {
            family = SchemaUtils.DEFAULT_FAMILY_NAME_BYTES;
        }
        return family;
    }

    /**
     * For two indexes on table t the result is each schema on its own line, then "Total 2 indexes
     * found for table t"; a null or empty list gives the "No index found" message.
     */
    public static String indexSchemaToString(List<AliHBaseIndexDescriptor> indexes,
                                             String dataTableName) {
        if (indexes == null || indexes.isEmpty()) {
            return "No index found for table " + dataTableName;
        }
        StringBuilder str = new StringBuilder();
        for (AliHBaseIndexDescriptor idx : indexes) {
            str.append(idx.getSchema());
            str.append("\n");
        }
        str.append("Total " + indexes.size() + " indexes found for table " + dataTableName);
        return str.toString();
    }
}
