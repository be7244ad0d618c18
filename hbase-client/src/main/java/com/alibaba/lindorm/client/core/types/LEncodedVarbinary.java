/*
 * Handles byte-array columns whose stored form comes from DataTypeUtils' encoded varbinary
 * routines, so the stored length can differ from the raw array length. toBytes encodes the whole
 * array in the given sort order, and the byte-array toObject decodes a range back. The object
 * toObject passes a value of this type through and turns a value of any other type into that
 * type's bytes.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

/**
 * Variable-length binary type whose bytes are written in the encoded varbinary format
 * of {@link DataTypeUtils}.
 */
public class LEncodedVarbinary extends LDataType<byte[]> {

    public static final LEncodedVarbinary INSTANCE = new LEncodedVarbinary();

    private LEncodedVarbinary() {
        super(DataType.ENCODED_VARBINARY, byte[].class);
    }

    @Override
    public int getByteSize() {
        // No fixed width exists, so callers must use the per-value overload.
        throw new UnsupportedOperationException("LEncodedVarbinary is variable length");
    }

    @Override
    public int getByteSize(Object obj) {
        // Reports the raw array length before encoding; null counts as zero.
        return obj == null ? 0 : ((byte[]) obj).length;
    }

    @Override
    public boolean isFixedWidth() {
        return false;
    }

    @Override
    public boolean isCastableTo(LDataType targetType) {
        // Only the three binary types are valid targets, compared by instance identity.
        return targetType == INSTANCE
            || targetType == LVarbinary.INSTANCE
            || targetType == LBinary.INSTANCE;
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] v = (byte[]) value;
        // Encodes the full array from index 0; a null value fails on v.length.
        return DataTypeUtils.encodeEVarbinary(v, 0, v.length, sortOrder);
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        if (actualType == INSTANCE) {
            return value;
        }

        // A value of another type becomes that type's single-argument toBytes result; for example,
        // an LInteger value gives its 4-byte encoding.
        return actualType.toBytes(value);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) {
        return DataTypeUtils.decodeEVarbinary(value, offset, length, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The null value is the encoding of a one-byte array holding zero, not of an empty array.
        byte[] ret = { 0 };
        return toBytes(ret);
    }

}
