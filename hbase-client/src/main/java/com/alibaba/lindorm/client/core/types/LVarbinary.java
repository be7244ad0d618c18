/*
 * Maps the variable-length VARBINARY type to raw byte arrays, through one shared INSTANCE.
 * Ascending order uses the bytes as given, and descending order uses an inverted copy made by
 * DataTypeUtils.invert, both when encoding and when reading a slice. Size is always taken from a
 * value, because the no-argument getByteSize throws. Conversion from other types accepts
 * direct-bytes client types and single BYTE values only.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LVarbinary extends LDataType<byte[]> {

    public static final LVarbinary INSTANCE = new LVarbinary();
    /**
     * Every call to getNullValue returns this same array, so callers must not change it.
     */
    private static byte[] DEFAULT_NULL_VALUE = new byte[] { 0 };

    private LVarbinary() {
        super(DataType.VARBINARY, byte[].class);
    }

    @Override
    public int getByteSize() {
        throw new UnsupportedOperationException("Please call LDataType#estimateByteSize() for variable length data types");
    }

    @Override
    public int getByteSize(Object obj) {
        // A null value counts as zero bytes; otherwise the size is the array length, for example 5
        // for a five-byte array.
        return (obj == null) ? 0 : ((byte[]) obj).length;
    }

    @Override
    public boolean isFixedWidth() {
        return false;
    }

    @Override
    public boolean isCastableTo(LDataType targetType) {
        // Identity comparison is used, so the singleton instances are the only matches.
        return targetType == INSTANCE
                || targetType == LEncodedVarbinary.INSTANCE || targetType == LBinary.INSTANCE;
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        // The caller's array itself is returned with no copy, so later changes to either side are
        // shared.
        return (byte[]) value;
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] v = toBytes(value);
        // Only DESC builds a new inverted array; any other order returns the input array itself.
        if (sortOrder == SortOrder.DESC) {
            byte[] descValue = new byte[v.length];
            DataTypeUtils.invert(v, 0, descValue, 0, v.length);
            return descValue;
        }
        return v;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        if (value == null) {
            return null;
        }
        // Direct-bytes client types are passed through as the same array.
        if (DataTypeUtils.isDirectBytesType(actualType.getClientType())) {
            return (byte[]) value;
        }
        if (actualType.getClientType() == DataType.BYTE) {
            // A single BYTE is wrapped in a one-element array, so (byte) 7 becomes {7}.
            byte actualValue = (Byte) value;
            return new byte[] { actualValue };
        }
        throw new IllegalDataException("Cannot convert " + actualType.getClientType().toString()
                + " to binary/varbinary, value = " + value);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return value;
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // A fresh array of exactly length bytes is filled from offset, inverted for DESC and
        // copied as-is otherwise, so the result never shares storage with value.
        byte[] ret = new byte[length];
        if (sortOrder == SortOrder.DESC) {
            DataTypeUtils.invert(value, offset, ret, 0, length);
        } else {
            System.arraycopy(value, offset, ret, 0, length);
        }
        return ret;
    }

    @Override
    public byte[] getNullValue() {
        return DEFAULT_NULL_VALUE;
    }

}
