/*
 * Splits a row key into per-column primary-key values. compile turns the PK column list into
 * per-column lengths. Fixed-width columns get a byte count, plus one byte when nulls are stored
 * and an 8-byte prefix in the offset when hashed. Variable-width columns get a negative marker
 * that tells getLength how to find their end. If every column is fixed width, totalLength is the
 * sum and offsets are precomputed; otherwise totalLength is 0, offsets is null, and parseRowKey
 * walks each key. parseRowKey yields a ParsedPKValueAccessor whose getPKValue slices the row key
 * by column position, and the store-null and hash flags travel as attributes through writeTo and
 * readFrom.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.types.LDataType;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.core.utils.ImmutableBytesPtr;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class PrimaryKeyValueAccessor extends VersionedObjectWithAttributes {

    /**
     * Markers are negative so they cannot be confused with real lengths, which are never below
     * zero. parseRowKey treats any negative entry in lengths as needing a scan.
     */
    public static final int                       ASC_SEPARATOR_BYTES_MARKER  = -1;
    public static final int                       DESC_SEPARATOR_BYTES_MARKER = -2;
    public static final int                       VARBINARY_MARKER            = -3;
    public static final int                       ENCODED_VARBINARY_MARKER    = -4;

    /**
     * A value of 0 selects the scanning path in parseRowKey and tells writeTo and readFrom to skip
     * offsets.
     */
    private int                                   totalLength;
    private int[]                                 offsets;
    private int[]                                 lengths;
    /**
     * One byte per PK column; 1 means the column's value is preceded by an 8-byte hash that
     * offsets skip.
     */
    private byte[]                                hashTag;
    /**
     * When true, every column carries one extra byte before its value, and that byte is counted in
     * the column's length.
     */
    private boolean                               storeNull                   = false;

    public PrimaryKeyValueAccessor() {

    }

    /**
     * Uses the caller's arrays as given, with no hash tag and storeNull false.
     */
    public PrimaryKeyValueAccessor(int totalLength, int[] offsets, int[] lengths) {
        this.totalLength = totalLength;
        this.offsets = offsets;
        this.lengths = lengths;
    }
    
    public PrimaryKeyValueAccessor(int totalLength, int[] offsets, int[] lengths, byte[] hashTag) {
        this(totalLength, offsets, lengths);
        this.hashTag = hashTag;
    }

    public PrimaryKeyValueAccessor(List<LColumn> pkColumns) {
        this(pkColumns, false);
    }

    /**
     * An empty or null column list is rejected, because compile needs at least one column.
     */
    public PrimaryKeyValueAccessor(List<LColumn> pkColumns, boolean storeNull) {
        if (pkColumns == null || pkColumns.isEmpty()) {
            throw new IllegalArgumentException(
                    "Cannot create PK value accessor with empty PK schema");
        }
        this.storeNull = storeNull;
        compile(pkColumns);
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int[] getOffsets() {
        return offsets;
    }

    public int[] getLengths() {
        return lengths;
    }

    public boolean isStoreNull() {
        return storeNull;
    }

    public ParsedPKValueAccessor parseRowKey(byte[] rowkey) throws LindormException {
        return parseRowKey(new ImmutableBytesPtr(rowkey));
    }

    /**
     * On the fixed path, a key shorter than totalLength is rejected; longer keys are accepted. The
     * shared offsets and lengths arrays are passed on without copying.
     */
    public ParsedPKValueAccessor parseRowKey(ImmutableBytesPtr ptr) throws LindormException {
        ParsedPKValueAccessor parsed;
        if (totalLength > 0) {
            if (ptr.getLength() < totalLength) {
                throw new IllegalDataException(
                        "Not enough bytes to parse PK columns, expected length:" + totalLength
                                + ", actual length:" + ptr.getLength() + "=>"
                                + Bytes.toStringBinary(ptr.get(), ptr.getOffset(), ptr.getLength()));
            }
            parsed = new ParsedPKValueAccessor(offsets, lengths, ptr);
        } else {
            // Example: an ASC separator column followed by a 4-byte fixed column, no hash or
            // storeNull, key "ab",0,b1..b4. Column 0 scans to the zero byte at index 2, giving
            // offset 0 and length 3 with the separator included; column 1 gets offset 3 and length
            // 4.
            int[] newOffsets = new int[lengths.length];
            int[] newLengths = new int[lengths.length];
            int offset = 0;
            int realOff = 0;
            for (int i = 0; i < lengths.length; i++) {
                // hashed PK columns are prefixed by an 8-byte hash
                if (hashTag != null && hashTag.length > i
                        && hashTag[i] == 1) {
                    offset += 8;
                }
                realOff = offset;
                int len = lengths[i];
                if (len < 0) {
                    // With storeNull, the scan starts one byte in, past the null byte. That byte
                    // is added back to len so the slice starts at offset and covers it.
                    if (storeNull) {
                        realOff = offset + 1;
                    }
                    len = getLength(ptr, realOff, len);
                    if (storeNull) {
                        len += 1;
                    }
                }
                newLengths[i] = len;
                newOffsets[i] = offset;
                offset += len;
            }
            parsed = new ParsedPKValueAccessor(newOffsets, newLengths, ptr);
        }
        return parsed;
    }

    /**
     * Example: a hashed fixed column of byte size 8 and an unhashed one of size 4, with storeNull.
     * Column 0 gets offset 8 and length 9, and column 1 gets offset 17 and length 5, so
     * totalLength is 22. BINARY takes its width from the column's max length instead of the type's
     * byte size.
     */
    private void compile(List<LColumn> pkColumns) {
        this.offsets = new int[pkColumns.size()];
        this.lengths = new int[pkColumns.size()];
        this.hashTag = new byte[pkColumns.size()];
        int offset = 0;
        boolean hasVariableLengthPK = false;

        for (int i = 0; i < pkColumns.size(); i++) {
            LColumn pk = pkColumns.get(i);
            LDataType type = pk.getDataType();
            if (pk.isHashed()) {
                hashTag[i] = 1;
            }
            if (type.isFixedWidth()) {
                int len;
                if (type.getClientType() == DataType.BINARY) {
                    len = pk.getMaxLength();
                } else {
                    len = pk.getDataType().getByteSize();
                }
                if (pk.isHashed()) {
                    offset += 8;
                }
                offsets[i] = offset;
                if (storeNull) {
                    len += 1;
                }
                offset += len;
                lengths[i] = len;
            } else {
                hasVariableLengthPK = true;
                int marker;
                if (pk.getDataType().getClientType() == DataType.VARBINARY) {
                    marker = VARBINARY_MARKER;
                } else if (pk.getDataType().getClientType() == DataType.ENCODED_VARBINARY) {
                    marker = ENCODED_VARBINARY_MARKER;
                } else {
                    // Separator-terminated columns record their sort order because ASC and DESC
                    // use different separator bytes.
                    marker = pk.getSortOrder() == SortOrder.ASC ? ASC_SEPARATOR_BYTES_MARKER
                            : DESC_SEPARATOR_BYTES_MARKER;
                }
                lengths[i] = marker;
            }
        }
        // A single variable-width column makes every offset depend on the data, so precomputed
        // offsets are discarded. Fixed lengths are still kept for use during the scan.
        if (hasVariableLengthPK) {
            this.offsets = null;
            this.totalLength = 0;
        } else {
            this.totalLength = offset;
        }
    }

    /**
     * Returns the byte length of a variable column starting at offset relative to ptr. Separator
     * columns include their terminating byte in the count. VARBINARY takes every remaining byte,
     * and encoded varbinary delegates to DataTypeUtils with the bytes left after offset.
     */
    private static int getLength(ImmutableBytesPtr ptr, int offset, int marker) {
        int start = ptr.getOffset() + offset;
        int pos = start;
        byte[] buf = ptr.get();
        if (marker == ASC_SEPARATOR_BYTES_MARKER) {
            while (pos < ptr.getOffset() + ptr.getLength() && !isSeparatorByte(buf[pos])) {
                pos++;
            }
            // consume the separator byte.
            pos++;
        } else if (marker == DESC_SEPARATOR_BYTES_MARKER) {
            while (pos < ptr.getOffset() + ptr.getLength() && !isSeparatorByteDesc(buf[pos])) {
                pos++;
            }
            // consume the separator byte.
            pos++;
        } else if (marker == VARBINARY_MARKER) {
            pos = ptr.getOffset() + ptr.getLength();
        } else {
            return DataTypeUtils.getEVarbinaryLen(buf, pos, ptr.getLength() - offset);
        }
        return pos - start;
    }

    private static boolean isSeparatorByte(byte b) {
        return b == 0;
    }

    private static boolean isSeparatorByteDesc(byte b) {
        return b == SchemaUtils.SEPARATOR_BYTE_DESC;
    }

    /**
     * The flags are stored as attributes before super.writeTo so they are serialized with the
     * superclass data. Offsets follow only when totalLength is positive, which matches the
     * condition in readFrom.
     */
    @Override
    public void writeTo(DataOutput out) throws IOException {
        setAttribute("STORE_PK_NULLS", Bytes.toBytes(storeNull));
        setAttribute("PK_HASHED", hashTag);
        super.writeTo(out);
        WritableUtils.writeVIntArray(out, lengths);
        WritableUtils.writeVInt(out, totalLength);
        if (totalLength > 0) {
            WritableUtils.writeVIntArray(out, offsets);
        }
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        // Missing attributes leave storeNull false and hashTag as it was. Offsets are nulled on
        // the scanning path so parseRowKey's branch and equals stay consistent.
        super.readFrom(in);
        lengths = WritableUtils.readVIntArray(in);
        totalLength = WritableUtils.readVInt(in);
        if (totalLength > 0) {
            offsets = WritableUtils.readVIntArray(in);
        } else {
            offsets = null;
        }
        byte[] s = getAttribute("STORE_PK_NULLS");
        if (null != s) {
            storeNull = Bytes.toBoolean(s);
        }
        byte[] p = getAttribute("PK_HASHED");
        if (null != p) {
            hashTag = p;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PrimaryKeyValueAccessor)) {
            return false;
        }

        PrimaryKeyValueAccessor other = (PrimaryKeyValueAccessor) obj;
        if (totalLength != other.totalLength) {
            return false;
        }

        if (!Arrays.equals(offsets, other.offsets)) {
            return false;
        }

        if (!Arrays.equals(lengths, other.lengths)) {
            return false;
        }

        if (storeNull != other.storeNull) {
            return false;
        }

        if (!Bytes.equals(hashTag, other.hashTag)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("[totalLength=");
        str.append(totalLength);
        str.append("]");
        if (totalLength > 0) {
            str.append(", offsets:[");
            for (int v : offsets) {
                str.append(v);
                str.append(",");
            }
            str.setLength(str.length() - 1);
            str.append("]");
        }
        str.append(", lengths:[");
        for (int v : lengths) {
            str.append(v);
            str.append(",");
        }
        str.setLength(str.length() - 1);
        str.append("]");
        
        if (null != hashTag) {
            str.append(", hash tag:[");
            for (byte b : hashTag) {
                str.append(b);
                str.append(",");
            }
            str.setLength(str.length() - 1);
            str.append("]");
        }
        
        str.append(", store null:[").append(storeNull).append("]");
        return str.toString();
    }

    /**
     * Holds references to the row key buffer and its offset, so slices read the buffer as it is at
     * call time. On the fixed path, offsets and lengths are the accessor's own arrays.
     */
    public static class ParsedPKValueAccessor {
        private byte[] buf;
        private int offset;
        private int[] offsets;
        private int[] lengths;

        private ParsedPKValueAccessor(int[] offsets, int[] lengths, ImmutableBytesPtr rowkey) {
            this.offsets = offsets;
            this.lengths = lengths;
            buf = rowkey.get();
            offset = rowkey.getOffset();
        }

        /**
         * Offsets already skip any hash prefix, and lengths include the store-null byte and any
         * separator, so the slice covers exactly that column's stored bytes.
         */
        public void getPKValue(int position, ImmutableBytesPtr ptr) {
            if (position < 0 || position >= offsets.length) {
                throw new IllegalArgumentException("PK position out of bound. actual=" + position
                        + ", max=" + (offsets.length - 1));
            }
            ptr.set(buf, offset + offsets[position], lengths[position]);
        }
    }
}
