/*
 * Maps the UNSIGNED_SHORT schema type to Java Short values in a fixed 2-byte form, through one
 * shared INSTANCE behind a private constructor. Encoding and decoding go to the unsigned-short
 * helpers in DataTypeUtils with a SortOrder, and the shorter overloads supply
 * SortOrder.getDefault(). Object conversion reuses LShort for casting and then rejects results
 * below zero, and castability matches LShort's exactly.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LUnsignedShort extends LWholeNumberType<Short> {

    public static final LUnsignedShort INSTANCE = new LUnsignedShort();

    private LUnsignedShort() {
        super(DataType.UNSIGNED_SHORT, Short.class);
    }

    @Override
    public int getByteSize() {
        return 2;
    }

    @Override
    public boolean isFixedWidth() {
        return true;
    }

    @Override
    public boolean isCastableTo(LDataType targetType) {
        return LShort.INSTANCE.isCastableTo(targetType);
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = new byte[getByteSize()];
        // shortValue() keeps only the low 16 bits, so an Integer of 70000 becomes 4464 before it
        // is encoded.
        DataTypeUtils.encodeUnsignedShort(((Number) value).shortValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        short v = (Short) LShort.INSTANCE.toObject(value, actualType);
        // For example, if LShort yields -1 the call throws, while 0 or 300 is returned unchanged.
        if (v < 0) {
            throw new IllegalDataException("Cannot set negative value for UNSIGNED_SHORT type, actual value=" + v);
        }
        return v;
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // The slice length is checked against the 2-byte width before decoding.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeUnsignedShort(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The null placeholder is the 2-byte encoding of 0 in the default order.
        return toBytes(0);
    }

}
