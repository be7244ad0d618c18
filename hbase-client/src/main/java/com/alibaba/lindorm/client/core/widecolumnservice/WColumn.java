/*
 * Holds one cell of a wide-column row (family, qualifier, value, timestamp and operation type) and
 * writes it to or reads it from a byte stream after the attributes its superclass handles. The
 * Type enum carries fixed byte codes so the stream does not depend on enum order, and codeToType
 * maps a code back when reading. Mutation builders create these with a Put or delete type, and
 * readers use getLength, isDelete and toString to size, classify and print them.
 */
package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * lindorm-table column
 */
public class WColumn extends VersionedObjectWithAttributes {
    protected byte[] qualifier;
    protected byte[] value;
    protected long   ts;
    /**
     * A column built without an explicit type is a Put.
     */
    protected Type   type = Type.Put;
    protected byte[] family;

    /**
     * Type indicates the operation on the lindorm-table row.
     */
    public static enum Type {
        /**
         * Codes are signed bytes, so Maximum's 0xff is held as -1 and compares below Minimum in
         * any byte comparison, including isDelete.
         */
        Minimum((byte) 0), Put((byte) 4), Delete((byte) 8), DeleteColumn((byte) 12), DeleteFamily((byte) 14),
        // Maximum is used when searching; you look from maximum on down.
        Maximum((byte) 0xff);

        private final byte code;

        private Type(byte c){
            this.code = c;
        }

        public byte getCode() {
            return this.code;
        }

        /**
         * Cannot rely on enum ordinals . They change if item is removed or moved. Do our own codes.
         * @return Type associated with passed code.
         */
        public static Type codeToType(final byte b) {
            // Linear search over every value. A code not in the table, such as 5, ends in a
            // RuntimeException, which readFrom passes up instead of an IOException.
            for (Type t : Type.values()) {
                if (t.getCode() == b) {
                    return t;
                }
            }
            throw new RuntimeException("Unknown code " + b);
        }
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public WColumn() {
    }

    public WColumn(byte[] family, byte[] qualifier, byte[] value){
        // The default timestamp Long.MAX_VALUE is what toString prints as LATEST_TIMESTAMP.
        this(family, qualifier, value, Long.MAX_VALUE, Type.Put);
    }

    public WColumn(byte[] family, byte[] qualifier, byte[] value, long ts){
        this(family, qualifier, value, ts, Type.Put);
    }

    public WColumn(byte[] family, byte[] qualifier, byte[] value, long ts, Type type){
        this.family = family;
        this.qualifier = qualifier;
        this.value = value;
        this.ts = ts;
        this.type = type;
    }

    /**
     * @return column
     */
    public byte[] getQualifier() {
        return this.qualifier;
    }

    /**
     * @return timestamp
     */
    public long getTs() {
        return this.ts;
    }

    /**
     * @return lindorm value
     */
    public byte[] getValue() {
        return this.value;
    }

    /**
     * @return Family.
     */
    public byte[] getFamily() {
        return this.family;
    }

    public void setFamily(byte[] family) {
        this.family = family;
    }

    /**
     * @return operation type
     */
    public Type getType() {
        return this.type;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        // The field order must match readFrom exactly: attributes, qualifier, value,
        // variable-length timestamp, then one type byte. The family is not written, so a column
        // that is read back has a family only if setFamily is called.
        super.writeTo(out);

        Bytes.writeByteArray(out, this.qualifier);
        Bytes.writeByteArray(out, this.value);
        WritableUtils.writeVLong(out, this.ts);
        out.writeByte(type.getCode());

    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.qualifier = Bytes.readByteArray(in);
        this.value = Bytes.readByteArray(in);
        this.ts = WritableUtils.readVLong(in);
        this.type = Type.codeToType(in.readByte());
    }

    public boolean isMatchingQualifier(final byte[] qualifier) {
        return Bytes.equals(qualifier, this.qualifier);
    }

    /**
     * Null arrays count as 0, and 8 is added for the timestamp and 8 for the type. A 3-byte
     * qualifier with a 10-byte value gives 3 + 10 + 8 + 8 = 29.
     */
    public long getLength() {
        return (this.qualifier == null ? 0 : this.qualifier.length) + (this.value == null ? 0 : this.value.length)
               // timestamp length
               + 8
               // type length
               + 8;
    }

    public long getValueLength() {
        if (this.value == null) {
            return 0;
        } else {
            return this.value.length;
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(64);
        String familyStr = (this.family == null) ? "" : Bytes.toStringBinary(this.family);
        // Get family, qualifier, timestamp, type, vlen
        String qulifierStr = (this.qualifier == null) ? "" : Bytes.toStringBinary(this.qualifier);

        int vlen = (this.value == null ? 0 : this.value.length);

        String timestampStr = humanReadableTimestamp(this.ts);

        // A Put column with family f, qualifier q, the default timestamp and a 5-byte value prints
        // as f:q/LATEST_TIMESTAMP/Put/vlen=5.
        buffer.append(familyStr).append(":").append(qulifierStr).append("/").append(timestampStr).append("/")
            .append(this.type).append("/vlen=").append(vlen);
        return buffer.toString();

    }

    /**
     * Convert a long timestamp to a String.
     * @param timestamp timestamp
     * @return a string
     */
    public static String humanReadableTimestamp(final long timestamp) {
        if (timestamp == Long.MAX_VALUE) {
            return "LATEST_TIMESTAMP";
        }

        if (timestamp == Long.MIN_VALUE) {
            return "OLDEST_TIMESTAMP";
        }
        return String.valueOf(timestamp);
    }

    /**
     * check if the operation type is one of the delete type.
     * @return isDelete
     */
    public boolean isDelete() {
        // True only for codes 8 to 14, which are Delete, DeleteColumn and DeleteFamily. Put (4),
        // Minimum (0) and Maximum (-1 as a signed byte) fall outside this range.
        return Type.Delete.getCode() <= this.type.getCode() && type.getCode() <= Type.DeleteFamily.getCode();
    }
}
