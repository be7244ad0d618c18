/*
 * Static helpers that turn WHERE conditions and column slots into byte row-key ranges, and back
 * into conditions. A condition is turned into a disjunctive normal form by a visitor and compiled
 * into interval queries, whose first lower bound serves as a routing key. Per-column intervals are
 * joined into start and stop keys, with nextKey and nextVarBinaryKey finding the smallest key
 * above a bound. generatePrefixQuery splits slots into row-key intervals and leftover filters;
 * rewriteDNF re-encodes slots for another table. The private range builders share one values
 * array, and each call overwrites its last entry before building a key.
 */
package com.alibaba.lindorm.client.core.utils;

import com.alibaba.lindorm.client.core.compile.ColumnSlot;
import com.alibaba.lindorm.client.core.compile.ColumnSlot.Point;
import com.alibaba.lindorm.client.core.compile.ConjunctiveClause;
import com.alibaba.lindorm.client.core.compile.DNFCompiler;
import com.alibaba.lindorm.client.core.compile.DisjunctiveNormalForm;
import com.alibaba.lindorm.client.core.compile.Interval;
import com.alibaba.lindorm.client.core.compile.IntervalQuery;
import com.alibaba.lindorm.client.core.compile.PrefixQuery;
import com.alibaba.lindorm.client.core.compile.QueryFilterInfo;
import com.alibaba.lindorm.client.core.compile.TransformIntoDNFVisitor;
import com.alibaba.lindorm.client.core.compile.WhereCompiler;
import com.alibaba.lindorm.client.core.expression.ComparisonExpression;
import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.core.meta.TableMeta;
import com.alibaba.lindorm.client.core.types.LDataType;
import com.alibaba.lindorm.client.core.types.LDataTypeFactory;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.dml.Condition;
import com.alibaba.lindorm.client.dml.ConditionFactory;
import com.alibaba.lindorm.client.dml.ConditionFactory.CompareOp;
import com.alibaba.lindorm.client.dml.ConditionList;
import com.alibaba.lindorm.client.dml.OrderedColumnKey;
import com.alibaba.lindorm.client.exception.ColumnNotFoundException;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.exception.IllegalRequestException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class CompilerUtils {
    /**
     * Shared factory; transformColumnSlot uses it to get the type instance that encodes a null
     * value for the new column.
     */
    private static final LDataTypeFactory TYPE_FACTORY = LDataTypeFactory.INSTANCE;

    /**
     * For ASC the operator is returned unchanged. For any other sort order, range operators are
     * mirrored (LESS becomes GREATER, LESS_OR_EQUAL becomes GREATER_OR_EQUAL, and back), while
     * EQUAL, NOT_EQUAL, IS and IS_NOT keep their meaning. Example: a DESC column with "p < 5"
     * becomes a GREATER test against the encoded bytes of 5.
     */
    public static CompareOp transformCompareOp(SortOrder sortOrder, CompareOp originOp) {
        if (sortOrder == SortOrder.ASC) {
            return originOp;
        }
        switch (originOp) {
            case LESS:
                return CompareOp.GREATER;
            case LESS_OR_EQUAL:
                return CompareOp.GREATER_OR_EQUAL;
            case EQUAL:
                return originOp;
            case NOT_EQUAL:
                return originOp;
            case GREATER_OR_EQUAL:
                return CompareOp.LESS_OR_EQUAL;
            case GREATER:
                return CompareOp.LESS;
            case IS:
                return CompareOp.IS;
            case IS_NOT:
                return CompareOp.IS_NOT;
            default:
                throw new IllegalArgumentException("Unknown compare op " + originOp);
        }
    }

    /**
     * compareResult is a compareTo-style sign. Every ordinary operator is false for a null value,
     * whatever the sign. IS and IS_NOT look only at the sign, so they can match nulls. Example:
     * LESS with -3 and a non-null value gives true; the same call with isNullValue gives false.
     */
    public static boolean compare(final CompareOp op, final int compareResult, final boolean isNullValue) {

        switch (op) {
            case LESS:
                return compareResult < 0 && !isNullValue;
            case LESS_OR_EQUAL:
                return compareResult <= 0 && !isNullValue;
            case EQUAL:
                return compareResult == 0 && !isNullValue;
            case NOT_EQUAL:
                return compareResult != 0 && !isNullValue;
            case GREATER_OR_EQUAL:
                return compareResult >= 0 && !isNullValue;
            case GREATER:
                return compareResult > 0 && !isNullValue;
            case IS:
                return compareResult == 0;
            case IS_NOT:
                return compareResult != 0;
            default:
                throw new RuntimeException("Unknown Compare op " + op.name());
        }
    }

    /**
     * Evaluates the right-hand side into key bytes for the column and mirrors the operator by sort
     * order. The column's data type then builds the interval, with Interval.UNBOUND as an open
     * end. Example: ASC and GREATER_OR_EQUAL k give [k, unbound). NOT_EQUAL needs two intervals
     * and is rejected; IS and IS_NOT reach the default branch and throw.
     */
    public static Interval getKeyInterval(final LColumn column, final ComparisonExpression expr)
                                                                                                throws LindormException {
        LDataType metaType = column.getDataType();
        byte[] key = expr.evaluateRHS(column);
        // The mirroring must happen before the switch. For a DESC column, the user's "< 5" becomes
        // the interval (key(5), unbound) over the stored bytes.
        CompareOp op = transformCompareOp(column.getSortOrder(), expr.getOp());
        switch (op) {
            case LESS:
                return metaType.getKeyInterval(Interval.UNBOUND, false, key, false);
            case LESS_OR_EQUAL:
                return metaType.getKeyInterval(Interval.UNBOUND, false, key, true);
            case EQUAL:
                return metaType.getKeyInterval(key, true, key, true);
            case NOT_EQUAL:
                throw new IllegalArgumentException("Please call getKeyIntervalForNotEqual for NOT_EQUAL operator.");
            case GREATER_OR_EQUAL:
                return metaType.getKeyInterval(key, true, Interval.UNBOUND, false);
            case GREATER:
                return metaType.getKeyInterval(key, false, Interval.UNBOUND, false);
            default:
                throw new IllegalArgumentException("Unknown compare operator " + expr.getOp());
        }
    }

    /**
     * Splits "!= key" into two intervals that both exclude key: everything below it and everything
     * above it. Unlike getKeyInterval, it neither mirrors by sort order nor asks the data type.
     * Any other operator throws.
     */
    public static List<Interval> getKeyIntervalForNotEqual(final LColumn column, final ComparisonExpression expr)
                                                                                                                 throws LindormException {
        byte[] key = expr.evaluateRHS(column);
        if (expr.getOp() == CompareOp.NOT_EQUAL) {
            List<Interval> ret = CollectionUtils.newArrayListWithCapacity(2);
            // start from 0000..., end to key
            ret.add(Interval.create(Interval.UNBOUND, false, key, false));
            // start from key, end to ffff...
            ret.add(Interval.create(key, false, Interval.UNBOUND, false));
            return ret;
        } else {
            throw new IllegalArgumentException("Please call getKeyInterval for operator " + expr.getOp());
        }

    }

    /**
     * Compiles the condition into DNF, then into interval queries, and returns the lower bound of
     * the first query. The result is null when compilation yields no queries.
     */
    public static byte[] getRowKeyForRouting(final TableMeta table, final Condition where)
                                                                                          throws LindormException {
        // The assert is checked only when assertions are enabled.
        assert (table != null);
        byte[] rowKey = null;
        DisjunctiveNormalForm dnf = transformIntoDNF(table, where);

        DNFCompiler dnfCompiler = new DNFCompiler(table, dnf);
        List<IntervalQuery> intervalQueries = dnfCompiler.compile();
        if (intervalQueries != null && !intervalQueries.isEmpty()) {
            rowKey = intervalQueries.get(0).getInterval().getLower();
        }

        return rowKey;

    }

    /**
     * Builds an inclusive start key by joining each slot's lower bound in slot order. Every slot
     * but the last must be a single value, or a LindormException is thrown. Example: slots [0x01]
     * and last (0x05, …) on a non-VARBINARY column give 0x01 0x05, which is incremented to 0x01
     * 0x06.
     */
    public static byte[] getMinKey(final WhereCompiler.SingleIntervalKeySlot[] slots)
                                                                                     throws LindormException {
        int length = 0;

        Interval[] ranges = new Interval[slots.length];
        for (int i = 0; i < slots.length; i++) {
            WhereCompiler.SingleIntervalKeySlot slot = slots[i];
            Interval range = slot.interval;
            ranges[i] = range;
            if (!range.isSingleValue() && i != slots.length - 1) {
                throw new LindormException("Only the last pk column in WHERE clause can be a range");
            }
            // Lengths are summed before the copy loop knows where it will stop, so the buffer can
            // be longer than needed; the end of the method trims it.
            length += range.getLower().length;
        }

        Interval lastInterval = ranges[ranges.length - 1];
        DataType lastSlotDataType = slots[ranges.length - 1].column.getDataType().getClientType();

        // start: +1
        if (!lastInterval.isLowerInclusive() && (DataType.VARBINARY == lastSlotDataType)) {
            length++;
        }

        byte[] key = new byte[length];
        int outerOffset = 0;
        for (Interval range : ranges) {
            // An unbound lower ends the key here. The prefix built so far already sorts before
            // every key that starts with it.
            if (range.isLowerUnbound()) {
                break;
            }
            int innerOffset = range.getLower().length;
            System.arraycopy(range.getLower(), 0, key, outerOffset, innerOffset);
            // An exclusive bound is replaced by the smallest key above it. The VARBINARY test
            // reads the last slot's type.
            if (!range.isLowerInclusive()) {
                if (DataType.VARBINARY == lastSlotDataType) {
                    // nextVarBinaryKey writes 0x00 just past the bound. The post-increment then
                    // widens innerOffset so that byte is kept. Example: 0x61 0x62 exclusive
                    // becomes 0x61 0x62 0x00.
                    nextVarBinaryKey(key, outerOffset, innerOffset++);
                } else {
                    // The bytes are incremented in place with carry. The return value is ignored,
                    // so a bound of all 0xFF bytes stays as it is.
                    nextKey(key, outerOffset, innerOffset);
                }
            }
            outerOffset += innerOffset;
        }
        byte[] minKey;
        // The buffer is copied only when the loop stopped early or reserved bytes went unused.
        if (outerOffset == length) {
            minKey = key;
        } else {
            byte[] keyMinusTrailingSeparatorByte = new byte[outerOffset];
            System.arraycopy(key, 0, keyMinusTrailingSeparatorByte, 0, outerOffset);
            minKey = keyMinusTrailingSeparatorByte;
        }

        return minKey;

    }

    /**
     * Builds an exclusive stop key from each slot's upper bound, with the same single-value rule
     * as getMinKey. An inclusive upper on the last slot is advanced to the next key, so the stop
     * can be exclusive. Example: [0x01] and last upper 0x05 inclusive (non-VARBINARY) give 0x01
     * 0x06.
     */
    public static byte[] getMaxKey(final WhereCompiler.SingleIntervalKeySlot[] slots)
                                                                                     throws LindormException {
        int length = 0;

        Interval[] ranges = new Interval[slots.length];
        for (int i = 0; i < slots.length; i++) {
            WhereCompiler.SingleIntervalKeySlot slot = slots[i];
            Interval range = slot.interval;
            ranges[i] = range;
            if (!range.isSingleValue() && i != slots.length - 1) {
                throw new LindormException("Only the last pk column in WHERE clause can be a range");
            }
            length += range.getUpper().length;
        }

        Interval lastInterval = ranges[ranges.length - 1];
        DataType lastSlotDataType = slots[ranges.length - 1].column.getDataType().getClientType();

        // end: + 1
        if (lastInterval.isUpperInclusive() && DataType.VARBINARY.equals( lastSlotDataType) ) {
            length++;
        }

        byte[] key = new byte[length];
        int outerOffset = 0;
        int i = 0;
        for (; i < slots.length; i++) {
            Interval range = ranges[i];
            // An unbound upper on the last slot increments the whole prefix built so far, which
            // gives the first key after everything starting with it. Example: prefix 0x01 becomes
            // 0x02. If the only slot is unbound, outerOffset is 0, nextKey returns false, and the
            // result is empty. An unbound upper on an earlier slot just stops the loop.
            if (range.isUpperUnbound()) {
                if (i == slots.length - 1) {
                    nextKey(key, 0, outerOffset);
                }
                break;
            }
            System.arraycopy(range.getUpper(), 0, key, outerOffset, range.getUpper().length);
            int innerOffset = range.getUpper().length;
            // Only the last slot is advanced; earlier single values are copied unchanged.
            if (range.isUpperInclusive() &&  i ==  slots.length - 1) {
                if (DataType.VARBINARY.equals( lastSlotDataType)) {
                    nextVarBinaryKey(key, outerOffset, innerOffset++);
                } else {
                    nextKey(key, outerOffset, innerOffset);
                }
            }
            outerOffset += innerOffset;
        }
        byte[] maxKey;
        if (outerOffset == length) {
            maxKey = key;
        } else {
            byte[] keyMinusTrailingSeparatorByte = new byte[outerOffset];
            System.arraycopy(key, 0, keyMinusTrailingSeparatorByte, 0, outerOffset);
            maxKey = keyMinusTrailingSeparatorByte;
        }
        return maxKey;
    }

    /**
     * Increments a copy, so the argument is left untouched. Returns null for an empty key or one
     * made entirely of 0xFF bytes.
     */
    public static byte[] nextKey(final byte[] key) {
        byte[] ret = new byte[key.length];
        System.arraycopy(key, 0, ret, 0, key.length);
        if (!CompilerUtils.nextKey(ret, 0, ret.length)) {
            return null;
        }
        return ret;
    }

    /**
     * @param   key the byte array holding the key to increment in place
     * @param   offset the offset of the key in the byte array
     * @param   length the length of the key
     * @return  true if the next key was computed,
     *          false if the key is empty or already the maximum key
     */
    public static boolean nextKey(final byte[] key, final int offset, final int length) {
        // A zero-length key has no successor, and no bytes are touched.
        if (length == 0) {
            return false;
        }
        int i = offset + length - 1;
        // Increment the LSB.  If we overflow (i.e. we had 0xFF),
        // then set it to 0x00 and increment next byte to left
        while (key[i] == (byte) 0xFF) {
            key[i] = 0;
            // Every byte was 0xFF. The zeroed bytes are restored to 0xFF, so a false return leaves
            // the key as it was. Example: 0xFF 0xFF gives false and stays 0xFF 0xFF.
            if (--i < offset) { // Maximum showRowKey
                // Reset the key bytes (moving LSB to MSB) so that every byte is 0xFF
                do {
                    i++;
                    key[i] = (byte) 0xFF;
                } while (i < offset + length - 1);
                return false;
            }
        }
        // Increment the least significant byte by one
        key[i]++;
        return true;
    }

    /**
     * For variable-length bytes, the smallest greater key is the same bytes followed by 0x00. The
     * zero goes at key[offset + length], so the array must hold one byte beyond the key, and the
     * caller must count that byte itself. Only a zero length returns false, and nothing is written
     * then.
     */
    public static boolean nextVarBinaryKey(final byte[] key, final int offset, final int length) {
        if (length == 0) {
            return false;
        }

        //  |-----key---- ... -----|
        //  0	            offset+len
        key[offset + length] = 0;

        return true;
    }

    /**
     * Copies the arrays in order until the first null. totalLength must cover the copied bytes;
     * any surplus is left as trailing zero bytes.
     */
    public static byte[] concatRowKey(byte[][] bytes, int totalLength) {
        byte[] ret = new byte[totalLength];
        int offset = 0;
        for (final byte[] v : bytes) {
            if (v == null) {
                break;
            }
            System.arraycopy(v, 0, ret, offset, v.length);
            offset += v.length;
        }
        return ret;
    }

    /**
     * Sizes the result exactly from all elements. Each element must be non-null, since its length
     * is read.
     */
    public static byte[] concatRowKey(byte[]... bytes) {
        int totalLength = 0;
        for (final byte[] v : bytes) {
            totalLength += v.length;
        }
        byte[] ret = new byte[totalLength];
        int offset = 0;
        for (final byte[] v : bytes) {
            System.arraycopy(v, 0, ret, offset, v.length);
            offset += v.length;
        }
        return ret;
    }

    /**
     * Same as the byte-array form, but copies each pointer's offset and length window. It stops at
     * the first null.
     */
    public static byte[] concatRowKey(ImmutableBytesPtr[] bytes, int totalLength) {
        byte[] ret = new byte[totalLength];
        int offset = 0;
        for (final ImmutableBytesPtr v : bytes) {
            if (v == null) {
                break;
            }
            System.arraycopy(v.get(), v.getOffset(), ret, offset, v.getLength());
            offset += v.getLength();
        }
        return ret;
    }

    /**
     * Requires a non-null value for each PK column of pkSchema, in order. A gap throws
     * IllegalDataException naming the missing column. Entries past pkSchema.size() are ignored.
     */
    public static byte[] concatRowKey(byte[][] bytes, int totalLength, List<LColumn> pkSchema)
                                                                                               throws IllegalDataException {
        byte[] ret = new byte[totalLength];
        int offset = 0;
        for (int i = 0; i < pkSchema.size(); i++) {
            byte[] v = bytes[i];
            if (v == null) {
                throw new IllegalDataException("Not enough PK column values in UPSERT, ["
                                        + pkSchema.get(i).toString() + "] is missing.");
            }
            System.arraycopy(v, 0, ret, offset, v.length);
            offset += v.length;
        }
        return ret;
    }

    /**
     * A null condition yields a null DNF. Otherwise the visitor walks the condition tree against
     * the table's metadata.
     */
    public static DisjunctiveNormalForm transformIntoDNF(final TableMeta table,
                                                          final Condition condition)
                                                                                    throws LindormException {
        if (condition == null) {
            return null;
        }
        TransformIntoDNFVisitor visitor = new TransformIntoDNFVisitor(table);
        return condition.accept(visitor);
    }

    /**
     * Consecutive PK slots are used through their lower bounds, so they act as fixed prefix
     * values. There are three cases: the prefix covers all slots (range only, no filter); the next
     * slot is the very next PK column, whose interval and exclusions shape the ranges; or neither.
     * Example: PK (p1,p2) with slots p1=1, p2 in [2,5], c1=10 and prefix [p1] takes the second
     * case, and only c1 stays as a filter.
     */
    public static PrefixQuery generatePrefixQuery(TableMeta table, List<ColumnSlot> columnSlots,
                                                  List<ColumnSlot> consecutivePKColumns) {
        final int numConsecutivePKColumns = consecutivePKColumns.size();
        // Whether it is a point look-up query.
        final boolean isPointLookUp = numConsecutivePKColumns == table.getPkColumns().size();
        if (numConsecutivePKColumns >= columnSlots.size()) {
            // All columns can be queried by row key if numConsecutivePKColumns >= columnSlots.size().
            // For example, numConsecutivePKColumns may be greater than columnSlots.size() when there
            // is a columnSlot on the first PK column whose interval only considers the value but
            // ignores the sort order. For example,
            //   CREATE TABLE mytable (p1 BIGINT,
            //                         p2 BIGINT,
            //                         c1 BIGINT
            //                         PRIMARY KEY (p1 DESC, p2 ASC))
            //
            //   SELECT * from mytable where p1 >= 1 and p1 <= 3 and p2 = 1 and c1 = 10
            //
            // In this case, the query on (p1,p2) can be transformed into
            //   (p1 > 3 OR p1 = 3 AND p2 >= 1) OR (p1 < 1 OR p1 = 1 AND p2 <= 1)
            // which cannot be merged into one column slot for p2.
            return new PrefixQuery(createRowKeyRange(consecutivePKColumns, isPointLookUp), null);
        }
        ColumnSlot lastColumnSlot = columnSlots.get(numConsecutivePKColumns);
        LColumn lastColumn = lastColumnSlot.getColumn();
        // The next slot directly follows the prefix only when it is a PK column whose position
        // equals the prefix length.
        if (lastColumn.isPrimaryKey() && lastColumn.getPosition() == numConsecutivePKColumns) {
            return new PrefixQuery(createRowKeyRange(consecutivePKColumns, lastColumnSlot),
                QueryFilterInfo.create(columnSlots, numConsecutivePKColumns + 1));

        } else {
            // The filter starts at the first slot after the prefix, so every non-prefix slot is
            // still checked.
            return new PrefixQuery(createRowKeyRange(consecutivePKColumns, isPointLookUp),
                QueryFilterInfo.create(columnSlots, numConsecutivePKColumns));
        }
    }

    /**
     * A point look-up gives one single-key interval, and an empty prefix gives the everything
     * range. Otherwise the lower bound is the joined prefix and the exclusive upper bound is its
     * successor. Example: prefix 0x01, 0x07 (non-VARBINARY) gives [0x01 0x07, 0x01 0x08).
     */
    private static List<Interval> createRowKeyRange(List<ColumnSlot> consecutivePKColumns,
                                                    boolean isPointLookUp) {
        if (isPointLookUp) {
            return Collections.singletonList(Interval.create(createRowKey(consecutivePKColumns)));
        }
        if (consecutivePKColumns.isEmpty()) {
            return Collections.singletonList(Interval.EVERYTHING_RANGE);
        }
        final int numConsecutivePKColumns = consecutivePKColumns.size();
        byte[][] values = new byte[numConsecutivePKColumns][];
        // Starting row with the inclusive values of all the consecutive PK columns.
        for (int i = 0; i < numConsecutivePKColumns; i++) {
            values[i] = consecutivePKColumns.get(i).getInterval().getLower();
        }
        byte[] lower = concatRowKey(values);
        // Ending row with the upper value of the last column excluded.
        int lastConsecutivePKColumnIndex = numConsecutivePKColumns - 1;
        byte[] lastValue = consecutivePKColumns.get(lastConsecutivePKColumnIndex).getInterval()
            .getLower();
        values[lastConsecutivePKColumnIndex] = lastValue;
        byte[] upper = createNextRowKey(values, consecutivePKColumns);
        return Collections.singletonList(Interval.create(lower, upper));
    }

    /**
     * Joins each slot's lower bound, with the key length summed exactly.
     */
    private static byte[] createRowKey(List<ColumnSlot> consecutivePKColumns) {
        byte[][] values = new byte[consecutivePKColumns.size()][];
        int keyLength = 0;
        for (int i = 0; i < consecutivePKColumns.size(); i++) {
            values[i] = consecutivePKColumns.get(i).getInterval().getLower();
            keyLength += values[i].length;
        }
        return concatRowKey(values, keyLength);
    }

    /**
     * Walks from the last prefix column back to the first. The first column whose value can be
     * advanced gives values[0..i-1] plus that next value. Example: [0x01, 0xFF] gives 0x02. When
     * no column can advance, the key is Interval.UNBOUND, an open end.
     */
    private static byte[] createNextRowKey(byte[][] values, List<ColumnSlot> consecutivePKColumns) {
        // Iterate from last to first column to find next value.
        // The next value can be calculated from the current column, unless the column value is already the max value.
        for (int i = consecutivePKColumns.size() - 1; i >= 0; i--) {
            LColumn column = consecutivePKColumns.get(i).getColumn();
            byte[] next = getNextValue(column, values[i]);
            if (next != null) {
                // When i is 0 the range 0..-1 is empty, so the key is the next value alone.
                return concatRowKey(values, 0, i - 1, next);
            }
        }
        return Interval.UNBOUND;
    }

    /**
     * Returns null when the value equals Interval.UNBOUND, or when nextKey or nextVarBinaryKey
     * reports no successor (empty value or all 0xFF bytes). A VARBINARY value gets one extra byte
     * for the appended 0x00; other types are incremented with carry.
     */
    private static byte[] getNextValue(LColumn column, byte[] value) {
        if (Bytes.compareTo(value, Interval.UNBOUND) == 0) {
            // The value is already the max bytes, the next value cannot be calculated from this.
            return null;
        }
        boolean isVarBinary = DataType.VARBINARY.equals(column.getDataType()
            .getClientType());
        int length = isVarBinary ? value.length + 1 : value.length;
        byte[] next = new byte[length];
        System.arraycopy(value, 0, next, 0, value.length);
        if (isVarBinary) {
            return nextVarBinaryKey(next, 0, value.length) ? next : null;
        } else {
            return nextKey(next, 0, length) ? next : null;
        }
    }

    /**
     * Joins values[fromIndex..toIndex] and then lastValue. A toIndex below fromIndex yields
     * lastValue alone.
     */
    private static byte[] concatRowKey(byte[][] values, int fromIndex, int toIndex,
                                       byte[] lastValue) {
        int offset = 0;
        int totalLength = 0;
        for (int i = fromIndex; i <= toIndex; i++) {
            totalLength += values[i].length;
        }
        totalLength += lastValue.length;
        byte[] ret = new byte[totalLength];
        for (int i = fromIndex; i <= toIndex; i++) {
            System.arraycopy(values[i], 0, ret, offset, values[i].length);
            offset += values[i].length;
        }
        System.arraycopy(lastValue, 0, ret, offset, lastValue.length);
        return ret;
    }

    /**
     * values has one extra entry for the column after the prefix. Each excluded point cuts the
     * range: [lower, prefix+point) is added, then lower moves just past the point. Points come
     * from a sorted set, so intervals come out in order. Example: prefix 0x01, [0x03,0x09]
     * inclusive, exclusion 0x05 give [01 03, 01 05) and [01 06, 01 0A).
     */
    private static List<Interval> createRowKeyRange(List<ColumnSlot> consecutivePKColumns,
                                                    ColumnSlot lastColumnSlot) {
        final int numConsecutivePKColumns = consecutivePKColumns.size();
        byte[][] values = new byte[numConsecutivePKColumns + 1][];
        // Starting row with the inclusive values of all the consecutive PK columns.
        for (int i = 0; i < numConsecutivePKColumns; i++) {
            values[i] = consecutivePKColumns.get(i).getInterval().getLower();
        }

        LColumn column = lastColumnSlot.getColumn();
        Interval interval = lastColumnSlot.getInterval();
        SortedSet<Point> points = lastColumnSlot.getExclusions();
        // The capacity covers the main interval plus one split per exclusion.
        List<Interval> intervals = new ArrayList<Interval>(1 + (points == null ? 0 : points.size()));

        byte[] lower = createRowKeyForLower(values, consecutivePKColumns, column, interval);
        // A bounded lower that has no successor key leaves nothing to scan, so the list is empty.
        if (!interval.isLowerUnbound() && Bytes.compareTo(lower, Interval.UNBOUND) == 0) {
            return intervals;
        }

        if (points != null) {
            // Have exclusions on the last PK column, transform an interval of a single row key into multiple intervals.
            for (Point point : points) {
                values[numConsecutivePKColumns] = point.getValue();
                byte[] upper = concatRowKey(values);
                // An exclusion equal to the current lower produces an empty range, which
                // addToIntervals drops.
                addToIntervals(intervals, lower, upper);
                lower = createNextRowKey(values, consecutivePKColumns, column, point.getValue());
                // The point was the largest possible key, so no range lies above it.
                if (Bytes.compareTo(lower, Interval.UNBOUND) == 0) {
                    // No more interval needed.
                    return intervals;
                }
            }
        }
        // After the exclusions, the last piece runs from the current lower to the interval's own
        // upper end.
        byte[] upper = createRowKeyForUpper(values, consecutivePKColumns, column, interval);
        addToIntervals(intervals, lower, upper);
        return intervals;
    }

    /**
     * Returns an inclusive start key and sets values[last] as a side effect. An inclusive bound is
     * used as is. An unbound bound uses the value prefix bytes when the column stores PK nulls and
     * is ASC, and the bound itself otherwise. An exclusive bound moves to the next key.
     */
    private static byte[] createRowKeyForLower(byte[][] values,
                                               List<ColumnSlot> consecutivePKColumns,
                                               LColumn lastColumn, Interval lastInterval) {
        final int lastIndex = values.length - 1;
        if (lastInterval.isLowerInclusive()) {
            values[lastIndex] = lastInterval.getLower();
            return concatRowKey(values);
        } else if (lastInterval.isLowerUnbound()) {
            // Make the inclusive lower bound of the last key.
            if (SchemaUtils.storePkNulls(lastColumn)
                && lastColumn.getSortOrder() == SortOrder.ASC) {
                values[lastIndex] = SchemaUtils.VALUE_PREFIX_BYTES;
            } else {
                values[lastIndex] = lastInterval.getLower();
            }
            return concatRowKey(values);
        } else {
            return createNextRowKey(values, consecutivePKColumns, lastColumn,
                lastInterval.getLower());
        }
    }

    /**
     * Puts the successor of lastValue into the last entry. If there is none, it falls back to the
     * two-argument form, which walks only the prefix columns and so drops the last column.
     * Example: prefix 0x01 and last value 0xFF (non-VARBINARY) give 0x02.
     */
    private static byte[] createNextRowKey(byte[][] values,
                                           List<ColumnSlot> consecutivePKColumns,
                                           LColumn lastColumn, byte[] lastValue) {
        final int lastIndex = values.length - 1;
        byte[] next = getNextValue(lastColumn, lastValue);
        if (next != null) {
            // Create the new row key with the next value on last column and return it.
            values[lastIndex] = next;
            return concatRowKey(values);
        } else {
            // Make the new row key with the next value on second last column.
            return createNextRowKey(values, consecutivePKColumns);
        }
    }

    /**
     * Returns an exclusive stop key. An inclusive or unbound upper advances past the upper value,
     * except an unbound upper on a DESC column storing PK nulls, which uses the value prefix
     * bytes. An exclusive upper is used as is. For an unbound upper, getNextValue returns null, so
     * the prefix is advanced instead. Example: prefix 0x01 gives 0x02.
     */
    private static byte[] createRowKeyForUpper(byte[][] values,
                                               List<ColumnSlot> consecutivePKColumns,
                                               LColumn lastColumn, Interval lastInterval) {
        final int lastIndex = values.length - 1;
        if (lastInterval.isUpperInclusive() || lastInterval.isUpperUnbound()) {
            // Make the exclusive upper bound of the last key.
            if (lastInterval.isUpperUnbound() && SchemaUtils.storePkNulls(lastColumn)
                && lastColumn.getSortOrder() == SortOrder.DESC) {
                values[lastIndex] = SchemaUtils.VALUE_PREFIX_BYTES;
                return concatRowKey(values);
            } else {
                return createNextRowKey(values, consecutivePKColumns, lastColumn,
                    lastInterval.getUpper());
            }
        } else {
            values[lastIndex] = lastInterval.getUpper();
            return concatRowKey(values);
        }
    }

    /**
     * Ranges equal to Interval.EMPTY_RANGE are skipped so no empty scans are produced.
     */
    private static void addToIntervals(List<Interval> intervals, byte[] lower, byte[] upper) {
        Interval newInterval = Interval.create(lower, upper);
        if (!newInterval.equals(Interval.EMPTY_RANGE)) {
            intervals.add(newInterval);
        }
    }

    /**
     * Columns with non-negative positions sort first, by position. Columns with negative positions
     * come after them and are ordered by full-name bytes. Example: positions 2 and -1 compare as
     * -1.
     */
    public static int compareColumnPosition(LColumn column, LColumn otherColumn) {
        int position = column.getPosition();
        int otherPosition = otherColumn.getPosition();
        if (position >= 0 && otherPosition >= 0) {
            return position == otherPosition ? 0 : (position > otherPosition ? 1 : -1);
        }
        if (position >= 0) {
            return -1;
        }
        if (otherPosition >= 0) {
            return 1;
        }
        byte[] columnFullName = column.getFullName();
        byte[] otherColumnFullName = otherColumn.getFullName();
        return Bytes.compareTo(columnFullName, otherColumnFullName);
    }

    /**
     * Maps each slot's column onto the given table through its index column key. A column the
     * table cannot resolve is replaced by a deep copy of the old column. Each slot is re-encoded
     * by transformColumnSlot, and each clause's slots are then re-sorted with
     * compareColumnPosition, so PK slots follow key order.
     */
    public static DisjunctiveNormalForm rewriteDNF(TableMeta table, DisjunctiveNormalForm dnf)
                                                                                              throws IllegalDataException {

        List<ConjunctiveClause> clauses = dnf.getConjunctiveClauses();
        List<ConjunctiveClause> newClauses = new ArrayList<ConjunctiveClause>(clauses.size());
        for (ConjunctiveClause clause : clauses) {
            List<ColumnSlot> columnSlots = clause.getColumnSlots();
            List<ColumnSlot> transformedColumnSlots = new ArrayList<ColumnSlot>(
                columnSlots.size());
            for (ColumnSlot columnSlot : columnSlots) {
                ColumnKey columnKey = IndexUtils.getIndexColumnKey(columnSlot.getColumn().getColumnKey(), table);
                LColumn lColumn;
                try {
                    lColumn = table.resolveColumn(columnKey);
                } catch (ColumnNotFoundException e) {
                    // The column does not exist in the new table.
                    lColumn = columnSlot.getColumn().deepCopy(-1, false);
                }
                transformedColumnSlots.add(transformColumnSlot(columnSlot, lColumn));
            }
            // Sort the column slots of each conjunctive clause by their column position.
            Collections.sort(transformedColumnSlots, new Comparator<ColumnSlot>() {

                public int compare(ColumnSlot slot, ColumnSlot otherSlot) {
                    return compareColumnPosition(slot.getColumn(), otherSlot.getColumn());
                }
            });
            newClauses.add(new ConjunctiveClause(transformedColumnSlots));
        }
        return new DisjunctiveNormalForm(newClauses);
    }

    /**
     * A slot that doesNotExist is returned unchanged. When re-encoding is needed, bounded ends are
     * decoded with the old column and encoded with the new one, while unbound ends are kept.
     * Exclusions are re-encoded into a new sorted set. A null old interval becomes the single
     * value of the new column's null encoding.
     */
    private static ColumnSlot transformColumnSlot(ColumnSlot columnSlot, LColumn newLColumn)
                                                                                            throws IllegalDataException {
        if (columnSlot.doesNotExist()) {
            return columnSlot;
        }
        LColumn oldLColumn = columnSlot.getColumn();
        Interval oldInterval = columnSlot.getInterval();
        Interval interval = null;
        SortedSet<ColumnSlot.Point> oldExclusions = columnSlot.getExclusions();
        SortedSet<ColumnSlot.Point> exclusions = null;
        final boolean sortOrderChanged = !newLColumn.getSortOrder().equals(oldLColumn.getSortOrder());
        if (needTransformValue(oldLColumn, newLColumn)) {
            if (oldInterval != null) {
                byte[] lower = oldInterval.isLowerUnbound() ? oldInterval.getLower()
                    : transformValue(oldInterval.getLower(), oldLColumn, newLColumn);
                byte[] upper = oldInterval.isUpperUnbound() ? oldInterval.getUpper()
                    : transformValue(oldInterval.getUpper(), oldLColumn, newLColumn);
                // Reversed order swaps the ends along with their inclusiveness. Example: old [a,
                // b) becomes (b', a'].
                if (sortOrderChanged) {
                    interval = Interval.create(upper, oldInterval.isUpperInclusive(), lower,
                        oldInterval.isLowerInclusive());
                } else {
                    interval = Interval.create(lower, oldInterval.isLowerInclusive(), upper,
                        oldInterval.isUpperInclusive());
                }
                if (oldExclusions != null) {
                    exclusions = new TreeSet<Point>();
                    for (Point point : oldExclusions) {
                        exclusions.add(new Point(transformValue(point.getValue(), oldLColumn,
                            newLColumn)));
                    }
                }
            } else {
                byte[] nullValueBytes = LDataType.toBytes(newLColumn, null, TYPE_FACTORY
                    .getTypeInstance(newLColumn.getDataType().getClientType()));
                interval = Interval.create(nullValueBytes);
            }
        } else {
            interval = oldInterval;
            exclusions = oldExclusions;
        }
        return ColumnSlot.create(newLColumn, interval, exclusions);
    }

    /**
     * Re-encoding is needed if the data type or sort order differs, or the column becomes a PK
     * column. It is also needed whenever the new column stores PK nulls, even if nothing else
     * changed.
     */
    public static boolean needTransformValue(LColumn oldLColumn, LColumn newLColumn) {
        boolean changeDataType = !newLColumn.getDataType().equals(oldLColumn.getDataType());
        boolean storePkNulls = SchemaUtils.storePkNulls(newLColumn);
        boolean changeToPrimaryKey = newLColumn.isPrimaryKey() && !oldLColumn.isPrimaryKey();
        boolean sortOrderChanged = !newLColumn.getSortOrder().equals(oldLColumn.getSortOrder());
        return changeDataType || changeToPrimaryKey || sortOrderChanged || storePkNulls;
    }

    /**
     * Decodes the bytes to an object with the old column, then encodes it with the new column's
     * client-type instance.
     */
    private static byte[] transformValue(byte[] value, LColumn oldLColumn, LColumn newLColumn)
                                                                                              throws IllegalDataException {
        Object object = LDataType.toObject(oldLColumn, value);
        com.alibaba.lindorm.client.schema.DataType type = newLColumn.getDataType().getClientType();
        return LDataType.toBytes(newLColumn, object, LDataTypeFactory.INSTANCE
                .getTypeInstance(type));
    }

    /**
     * Each clause with non-null slots becomes an AND of its slot expressions, and these are ORed
     * together. With a single result, that condition is returned without the OR wrapper. At least
     * one clause must contribute, since get(0) is read otherwise.
     */
    public static Condition convertToExpression(DisjunctiveNormalForm dnf)
                                                                          throws IllegalDataException,
                                                                          IllegalRequestException {
        ConditionList orExpression = ConditionFactory.or();
        List<ConjunctiveClause> clauses = dnf.getConjunctiveClauses();
        for (ConjunctiveClause clause : clauses) {
            List<ColumnSlot> columnSlots = clause.getColumnSlots();
            if (columnSlots != null) {
                orExpression.add(convertToAndExpression(columnSlots));
            }
        }
        return orExpression.getConditions().size() > 1 ? orExpression : orExpression
            .getConditions().get(0);
    }

    /**
     * A single slot returns its own expression; otherwise every slot expression is added to one
     * AND list.
     */
    public static Condition convertToAndExpression(List<ColumnSlot> columnSlots)
                                                                                throws IllegalRequestException,
                                                                                IllegalDataException {
        if (columnSlots.size() == 1) {
            return columnSlots.get(0).toExpression();
        }
        ConditionList andExpression = ConditionFactory.and();
        for (ColumnSlot columnSlot : columnSlots) {
            andExpression.add(columnSlot.toExpression());
        }
        return andExpression;
    }

    /**
     * Null or empty input yields an empty DNF. Filters whose slot lists are null or empty are
     * skipped.
     */
    public static DisjunctiveNormalForm convertToDNF(List<QueryFilterInfo> filters) {
        if (filters == null || filters.isEmpty()) {
            return new DisjunctiveNormalForm();
        }
        List<ConjunctiveClause> conjunctiveClauses = new ArrayList<ConjunctiveClause>(
            filters.size());
        for (QueryFilterInfo filter : filters) {
            List<ColumnSlot> columnSlots = filter.getColumnSlots();
            if (columnSlots != null && !columnSlots.isEmpty()) {
                conjunctiveClauses.add(new ConjunctiveClause(columnSlots));
            }
        }
        return new DisjunctiveNormalForm(conjunctiveClauses);
    }

    /**
     * On the first PK of a table, a hashed column may only be compared with EQUAL. Any other
     * operator throws a LindormException.
     */
    public static void throwIfHashScan(TableMeta table, LColumn column,
                                       ComparisonExpression node) throws LindormException {
        if (column.isHashed() && column.equals(table.getFirstPK())
            && node.getOp() != CompareOp.EQUAL) {
            throw new LindormException("Do not support scan for hashed table, hashed primary key:"
                                       + column);
        }
    }

    /**
     * Get the {@link QuerySortType} according to the {@link OrderedColumnKey}s.
     */
    public static QuerySortType getQuerySortType(TableMeta table, List<OrderedColumnKey> orderByColumns)
                                                                                                         throws LindormException {
        // Each ORDER BY column must be a PK column, and each one after the first must sit one
        // position after the previous. A non-PK column or a gap gives EXTRA, as does one the table
        // cannot resolve. FORWARD means every column's requested order matches its stored order;
        // REVERSE means all differ; a mix gives EXTRA. An empty list yields null.
        Integer lastPosition = null;
        QuerySortType sortType = null;
        for (OrderedColumnKey orderByColumn : orderByColumns) {
            try {
                ColumnKey columnKey;
                if (!table.isIndex()) {
                    columnKey = new ColumnKey(orderByColumn.getFamily(),
                        orderByColumn.getQualifier());
                } else {
                    // Index tables resolve ORDER BY columns through their index column keys.
                    columnKey = IndexUtils.getIndexColumnKey(orderByColumn, table);
                }
                LColumn lColumn = table.resolveColumn(columnKey);
                if (!lColumn.isPrimaryKey()
                    || (lastPosition != null && lastPosition + 1 != lColumn.getPosition())) {
                    return QuerySortType.EXTRA;
                }
                lastPosition = lColumn.getPosition();
                boolean sortOrderMatched = lColumn.getSortOrder().equals(orderByColumn.getSortOrder());
                if (sortType == null) {
                    sortType = sortOrderMatched ? QuerySortType.FORWARD : QuerySortType.REVERSE;
                } else if (!sortType.equals(sortOrderMatched ? QuerySortType.FORWARD : QuerySortType.REVERSE)) {
                    return QuerySortType.EXTRA;
                }
            } catch (ColumnNotFoundException e) {
                sortType = QuerySortType.EXTRA;
                break;
            }
        }
        return sortType;
    }

    /**
     * Return the next value of the given value by padding zero byte.
     *
     * @param value The given value.
     * @return The next value.
     */
    public static byte[] getNextValueByPaddingZeroByte(byte[] value) {
        // Appends one zero byte, which yields the smallest longer key. Example: 0x61 becomes 0x61
        // 0x00.
        byte[] nextValue = new byte[value.length + 1];
        System.arraycopy(value, 0, nextValue, 0, value.length);
        nextValue[nextValue.length - 1] = 0;
        return nextValue;
    }

    /**
     * Separate them into the filters that can only be applied directly to the index table, which are added into
     * <code>filtersForIndexTable</code>, and the filters that can only be applied directly to the data table, which
     * are added into <code>filtersForDataTable</code>.
     *
     * @param filtersForIndexTable  The list for the filters that can be applied directly to the index table.
     * @param filtersForDataTable   The list for the filters that can be applied directly to the data table.
     * @param indexTable            The given index table.
     * @param filters               The given filters for checking.
     */
    public static void separateFilters(List<QueryFilterInfo> filtersForIndexTable,
                                       List<QueryFilterInfo> filtersForDataTable, TableMeta indexTable,
                                       List<QueryFilterInfo> filters) {
        // A HashSet drops duplicate index filters by QueryFilterInfo equality, and they are added
        // in its iteration order. Both output lists are appended to, not cleared.
        Set<QueryFilterInfo> filterInfoSet = new HashSet<>();
        for (QueryFilterInfo filter : filters) {
            List<ColumnSlot> columnSlots = filter.getColumnSlots();
            List<ColumnSlot> columnSlotsForIndexTable = new ArrayList<>(columnSlots.size());
            // Per-slot data-table lists are built only when there is exactly one filter. With
            // several filters, each original filter goes to the data table whole.
            List<ColumnSlot> columnSlotsForDataTable = (filters.size() == 1) ? new ArrayList<>(columnSlots.size()) : null;
            for (ColumnSlot columnSlot : columnSlots) {
                ColumnKey columnKey = IndexUtils.getIndexColumnKey(columnSlot.getColumn().getColumnKey(), indexTable);
                try {
                    // A column that resolves in the index table keeps its slot for the index side;
                    // one that does not resolve goes to the data side.
                    indexTable.resolveColumn(columnKey);
                    columnSlotsForIndexTable.add(columnSlot);
                } catch (ColumnNotFoundException e) {
                    if (columnSlotsForDataTable != null) {
                        columnSlotsForDataTable.add(columnSlot);
                    }
                }
            }
            if (!columnSlotsForIndexTable.isEmpty()) {
                filterInfoSet.add(QueryFilterInfo.create(columnSlotsForIndexTable));
            }
            if (filters.size() == 1) {
                // With one filter, the data side gets only the slots the index cannot resolve,
                // possibly an empty list.
                filtersForDataTable.add(QueryFilterInfo.create(columnSlotsForDataTable));
            } else {
                filtersForDataTable.add(filter);
            }
        }

        filtersForIndexTable.addAll(filterInfoSet);
    }


    /**
     * The way the table is queried.
     */
    public enum QueryType {
        /**
         * getQueryType returns this when there are no interval queries.
         */
        INVALID,
        POINT_LOOK_UP,
        SCAN
    }


    /**
     * Check the {@link IntervalQuery}s to find out if the table should be queried according to point look up or
     * scan operation.
     */
    public static QueryType getQueryType(List<IntervalQuery> intervalQueries) {
        // Null or empty input gives INVALID. If any interval is not a single value the result is
        // SCAN, otherwise POINT_LOOK_UP.
        if (intervalQueries == null || intervalQueries.isEmpty()) {
            return QueryType.INVALID;
        }
        // If the interval of every interval query is a single value then this is a point look up.
        boolean isPointLookUp = true;
        for (IntervalQuery intervalQuery : intervalQueries) {
            Interval interval = intervalQuery.getInterval();
            if (!interval.isSingleValue()) {
                isPointLookUp = false;
                break;
            }
        }
        if (isPointLookUp) {
            return QueryType.POINT_LOOK_UP;
        } else {
            return QueryType.SCAN;
        }
    }

    /**
     * Codes are fixed integers, so codeToType can map a code back to its type.
     */
    public enum QuerySortType {
        // Forward scan
        FORWARD(0),
        // Reverse scan
        REVERSE(1),
        // Scan with extra sort later, the result has no sort order.
        EXTRA(2);

        private final int code;

        QuerySortType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Searches every value in turn and returns null for a code that matches none.
         */
        public static QuerySortType codeToType(int code) {
            for (QuerySortType type : QuerySortType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return null;
        }
    }

}
