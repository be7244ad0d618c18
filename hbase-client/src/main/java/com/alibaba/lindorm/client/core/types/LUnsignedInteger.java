/*
 * Maps the UNSIGNED_INTEGER schema type to Java Integer values in a fixed 4-byte form, through one
 * shared INSTANCE behind a private constructor. Encoding and decoding go to the unsigned-int
 * helpers in DataTypeUtils with a SortOrder, and the shorter overloads supply
 * SortOrder.getDefault(). Object conversion reuses LInteger for casting and then rejects results
 * below zero, and castability matches LInteger's exactly.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LUnsignedInteger extends LWholeNumberType<Integer> {

    public static final LUnsignedInteger INSTANCE = new LUnsignedInteger();

    private LUnsignedInteger() {
        super(DataType.UNSIGNED_INTEGER, Integer.class);
    }

    @Override
    public int getByteSize() {
        return 4;
    }

    @Override
    public boolean isFixedWidth() {
        return true;
    }

    @Override
    public boolean isCastableTo(LDataType targetType) {
        return LInteger.INSTANCE.isCastableTo(targetType);
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = new byte[getByteSize()];
        // intValue() narrows a wider Number by keeping its low 32 bits, so a Long of 4294967297 is
        // encoded as 1.
        DataTypeUtils.encodeUnsignedInt(((Number) value).intValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        int v = (Integer) LInteger.INSTANCE.toObject(value, actualType);
        // For example, if LInteger yields -5 the call throws, while 0 or 42 is returned unchanged.
        if (v < 0) {
            throw new IllegalDataException("Cannot set negative value for UNSIGNED_INTEGER type, actual value=" + v);
        }
        return v;
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        // Decodes the whole array from offset 0, so a null array throws NullPointerException when
        // its length is read.
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // The slice length is checked against the 4-byte width before decoding.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeUnsignedInt(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The null placeholder is the 4-byte encoding of 0 in the default order.
        return toBytes(0);
    }

}
