/*
 * Maps the UNSIGNED_DOUBLE schema type to Java Double values in a fixed 8-byte form, through one
 * shared INSTANCE behind a private constructor. Encoding and decoding go to the unsigned-double
 * helpers in DataTypeUtils with a SortOrder, and the shorter overloads supply
 * SortOrder.getDefault(). Object conversion reuses LDouble for casting and then rejects results
 * below zero, and castability matches LDouble's exactly.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LUnsignedDouble extends LRealNumberType<Double> {

    public static final LUnsignedDouble INSTANCE = new LUnsignedDouble();

    private LUnsignedDouble() {
        super(DataType.UNSIGNED_DOUBLE, Double.class);
    }

    @Override
    public int getByteSize() {
        return 8;
    }

    @Override
    public boolean isFixedWidth() {
        return true;
    }

    @Override
    public boolean isCastableTo(LDataType targetType) {
        return LDouble.INSTANCE.isCastableTo(targetType);
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = new byte[getByteSize()];
        // The value must be a Number: another type throws ClassCastException, and null throws
        // NullPointerException.
        DataTypeUtils.encodeUnsignedDouble(((Number) value).doubleValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        double v = (Double) LDouble.INSTANCE.toObject(value, actualType);
        // For example, if LDouble yields -2.5 the call throws, while 0.0 or 3.0 is returned
        // unchanged.
        if (v < 0) {
            throw new IllegalDataException("Cannot set negative value for UNSIGNED_DOUBLE type, actual value=" + v);
        }
        return v;
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // The slice length is checked against the 8-byte width before anything is decoded.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeUnsignedDouble(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The int 0 is boxed to Integer and widened by doubleValue() to 0.0, so the null
        // placeholder is the 8-byte encoding of zero in the default order.
        return toBytes(0);
    }
}
