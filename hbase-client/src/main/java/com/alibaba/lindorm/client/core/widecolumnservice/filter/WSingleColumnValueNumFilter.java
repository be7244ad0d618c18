/*
 * Holds a numeric comparison against one column (family, qualifier, operator and a boxed number)
 * plus two flags, and writes and reads them as a stream. The integer dataType code picks how the
 * value is encoded: writeTo and readFrom both switch on it, so the code must match the runtime
 * class of object. writeTo and readFrom must keep the same field order, with the superclass state
 * first, so any new field has to be added at the same position in both.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.utils.Bytes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * 针对单列的判断过滤器,只适合数字类型
 *
 */
public class WSingleColumnValueNumFilter extends WFilter {
    protected byte[]                   columnFamily       = null;
    protected byte[]                   columnQualifier    = null;
    private WCompareFilter.CompareOp   compareOp;
    /**
     * Defaults to INT, and the constructor never changes it, so a filter built with a Long, Short,
     * Double or Float value must call setDataType before writeTo. Otherwise the cast in writeTo
     * throws ClassCastException, for example object 5L with dataType 1.
     */
    private int                        dataType           = 1;
    /**
     * Must be non-null and of the boxed class that dataType names when writeTo runs; a null value
     * makes the unboxing cast throw NullPointerException.
     */
    private Object                     object             = null;
    private boolean                    filterIfMissing    = false;
    private boolean                    latestVersionOnly  = true;

    /**
     * These codes go on the wire as an int; any other value makes both writeTo and readFrom throw
     * RuntimeException.
     */
    public final static int            INT                = 1;
    public final static int            LONG               = 2;
    public final static int            SHORT              = 3;
    public final static int            DOUBLE             = 4;
    public final static int            FLOAT              = 5;

    public WSingleColumnValueNumFilter() {
    }

    /**
     * Leaves dataType at INT, so callers passing a non-Integer value must also set the matching
     * type code.
     */
    public WSingleColumnValueNumFilter(final byte[] family, final byte[] qualifier,
                                       final WCompareFilter.CompareOp compareOp, final Object object) {
        this.columnFamily = family;
        this.columnQualifier = qualifier;
        this.compareOp = compareOp;
        this.object = object;
    }

    /**
     * @return operator
     */
    public WCompareFilter.CompareOp getOperator() {
        return compareOp;
    }

    /**
     * @return the family
     */
    public byte[] getFamily() {
        return columnFamily;
    }

    /**
     * @return the qualifier
     */
    public byte[] getQualifier() {
        return columnQualifier;
    }

    /**
     * Get whether entire row should be filtered if column is not found.
     * 
     * @return filterIfMissing
     */
    public boolean getFilterIfMissing() {
        return filterIfMissing;
    }

    /**
     * Set whether entire row should be filtered if column is not found.
     * <p>
     * Default is false.
     * 
     * @param filterIfMissing
     *            flag
     */
    public void setFilterIfMissing(boolean filterIfMissing) {
        this.filterIfMissing = filterIfMissing;
    }

    /**
     * Get whether only the latest version of the column value should be
     * compared. The default is true.
     * 
     * @return latest
     */
    public boolean getLatestVersionOnly() {
        return latestVersionOnly;
    }

    /**
     * Set whether only the latest version of the column value should be
     * compared. The default is true.
     * 
     * @param latestVersionOnly
     *            flag
     */
    public void setLatestVersionOnly(boolean latestVersionOnly) {
        this.latestVersionOnly = latestVersionOnly;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public byte[] getColumnFamily() {
        return columnFamily;
    }

    public void setColumnFamily(byte[] columnFamily) {
        this.columnFamily = columnFamily;
    }

    public byte[] getColumnQualifier() {
        return columnQualifier;
    }

    public void setColumnQualifier(byte[] columnQualifier) {
        this.columnQualifier = columnQualifier;
    }

    /**
     * Reads and writes the same field as getOperator; getColumnFamily and getColumnQualifier below
     * likewise share fields with getFamily and getQualifier.
     */
    public WCompareFilter.CompareOp getCompareOp() {
        return compareOp;
    }

    public void setCompareOp(WCompareFilter.CompareOp compareOp) {
        this.compareOp = compareOp;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        Bytes.writeByteArray(out, this.columnFamily);
        Bytes.writeByteArray(out, this.columnQualifier);
        // The enum name is written as text and turned back with valueOf in readFrom, so both sides
        // need the same constant names; a null operator throws NullPointerException here.
        out.writeUTF(this.compareOp.name());
        // The flags come before the type code and value here, and readFrom reads them in this same
        // order.
        out.writeBoolean(filterIfMissing);
        out.writeBoolean(latestVersionOnly);
        out.writeInt(this.dataType);
        switch (this.dataType) {
            case INT:
                out.writeInt(((Integer) object).intValue());
                break;
            case LONG:
                out.writeLong(((Long) object).longValue());
                break;
            case SHORT:
                out.writeShort(((Short) object).shortValue());
                break;
            case DOUBLE:
                out.writeDouble(((Double) object).doubleValue());
                break;
            case FLOAT:
                out.writeFloat(((Float) object).floatValue());
                break;
            default:
                throw new RuntimeException("Unknown data type :" + this.dataType);
        }
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);

        this.columnFamily = Bytes.readByteArray(in);
        // An empty array on the wire is read back as null, so after a round trip an empty family
        // or qualifier cannot be told apart from a missing one.
        if (this.columnFamily.length == 0) {
            this.columnFamily = null;
        }
        this.columnQualifier = Bytes.readByteArray(in);
        if (this.columnQualifier.length == 0) {
            this.columnQualifier = null;
        }
        this.compareOp = WCompareFilter.CompareOp.valueOf(in.readUTF());
        this.filterIfMissing = in.readBoolean();
        this.latestVersionOnly = in.readBoolean();

        // Autoboxing stores the read value as Integer, Long, Short, Double or Float to match the
        // code just read, so the restored filter can be written again without a cast failure.
        this.dataType = in.readInt();
        switch (this.dataType) {
            case INT:
                this.object = in.readInt();
                break;
            case LONG:
                this.object = in.readLong();
                break;
            case SHORT:
                this.object = in.readShort();
                break;
            case DOUBLE:
                this.object = in.readDouble();
                break;
            case FLOAT:
                this.object = in.readFloat();
                break;
            default:
                throw new RuntimeException("Unknown data type :" + this.dataType);
        }
    }

    @Override
    public Type getType() {
        return Type.WSingleColumnValueNumFilter;
    }

}
