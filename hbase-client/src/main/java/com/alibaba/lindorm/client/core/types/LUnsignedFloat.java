/*
 * Maps the UNSIGNED_FLOAT schema type to Java Float values in a fixed 4-byte form, through one
 * shared INSTANCE behind a private constructor. Encoding and decoding go to the unsigned-float
 * helpers in DataTypeUtils with a SortOrder, and the shorter overloads supply
 * SortOrder.getDefault(). Object conversion reuses LFloat for casting and then rejects results
 * below zero, and castability matches LFloat's exactly.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LUnsignedFloat extends LRealNumberType<Float> {

    public static final LUnsignedFloat INSTANCE = new LUnsignedFloat();

    private LUnsignedFloat() {
        super(DataType.UNSIGNED_FLOAT, Float.class);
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
        return LFloat.INSTANCE.isCastableTo(targetType);
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = new byte[getByteSize()];
        // Any Number is accepted and narrowed by floatValue(), so a Double such as 0.1 is stored
        // with float precision.
        DataTypeUtils.encodeUnsignedFloat(((Number) value).floatValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        float v = (Float) LFloat.INSTANCE.toObject(value, actualType);
        // For example, if LFloat yields -1.0f the call throws, while 0.0f or 2.5f is returned
        // unchanged.
        if (v < 0) {
            throw new IllegalDataException("Cannot set negative value for UNSIGNED_FLOAT type, actual value=" + v);
        }
        return v;
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // The slice length is checked against the 4-byte width before decoding, and the read
        // starts at offset.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeUnsignedFloat(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The boxed Integer 0 becomes 0.0f, so the null placeholder is the 4-byte encoding of zero
        // in the default order.
        return toBytes(0);
    }
}
