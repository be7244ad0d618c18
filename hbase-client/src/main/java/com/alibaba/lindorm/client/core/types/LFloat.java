/*
 * Maps Java floats to and from a fixed 4-byte encoding and narrows values of other numeric column
 * types into a Float. toBytes converts any Number with floatValue, and DataTypeUtils writes it in
 * the requested sort order. The byte-array toObject checks the length before decoding. The object
 * toObject returns float-family values unchanged, range-checks doubles and decimals, and widens
 * whole numbers.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.math.BigDecimal;

public class LFloat extends LRealNumberType<Float> {

    public static final LFloat INSTANCE = new LFloat();

    private LFloat() {
        super(DataType.FLOAT, Float.class);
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
        // Castable to itself, LDouble or LDecimal, each of which must also be a real-number type.
        return targetType instanceof LRealNumberType
            && DataTypeUtils.equalsAny(targetType, INSTANCE, LDouble.INSTANCE, LDecimal.INSTANCE);
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = new byte[getByteSize()];
        // A Double of 1e39 goes through floatValue and is written as infinity, since no range
        // check happens here.
        DataTypeUtils.encodeFloat(((Number) value).floatValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        if (value == null) {
            return null;
        }

        if (DataTypeUtils.equalsAny(actualType, INSTANCE, LUnsignedFloat.INSTANCE)) {
            return value;
        }

        float ret;
        // Doubles are narrowed only when the result keeps its meaning. NaN and both infinities
        // pass, and finite values must lie within plus or minus Float.MAX_VALUE, so 2.5 becomes
        // 2.5f while 1e39 is rejected.
        if (DataTypeUtils.equalsAny(actualType, LDouble.INSTANCE, LUnsignedDouble.INSTANCE, LAccDouble.INSTANCE)) {
            Double v = (Double) value;
            if (Double.isNaN(v) || v == Double.POSITIVE_INFINITY || v == Double.NEGATIVE_INFINITY
                || (v >= -Float.MAX_VALUE && v <= Float.MAX_VALUE)) {
                ret = v.floatValue();
            } else {
                throw new IllegalDataException(actualType.getClientType(), value, clientType);
            }
        } else if (DataTypeUtils.equalsAny(actualType, LLong.INSTANCE, LUnsignedLong.INSTANCE, LAccLong.INSTANCE)) {
            // Whole numbers are widened to float without a range check, so a large long such as
            // 16777217 becomes 16777216f.
            ret = (Long) value;
        } else if (DataTypeUtils.equalsAny(actualType, LInteger.INSTANCE, LUnsignedInteger.INSTANCE)) {
            ret = (Integer) value;
        } else if (DataTypeUtils.equalsAny(actualType, LShort.INSTANCE, LUnsignedShort.INSTANCE)) {
            ret = (Short) value;
        } else if (DataTypeUtils.equalsAny(actualType, LByte.INSTANCE, LUnsignedByte.INSTANCE)) {
            ret = (Byte) value;
        } else if (actualType == LDecimal.INSTANCE) {
            BigDecimal bd = (BigDecimal) value;
            // Decimals beyond the float range are rejected before narrowing.
            if (bd.compareTo(DataTypeUtils.MAX_FLOAT_AS_DECIMAL) > 0
                || bd.compareTo(DataTypeUtils.MIN_FLOAT_AS_DECIMAL) < 0) {
                throw new IllegalDataException(actualType.getClientType(), value, clientType);
            }
            ret = bd.floatValue();
        } else {
            throw new IllegalDataException(actualType.getClientType(), value, clientType);
        }

        return ret;
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // At least 4 bytes are required before decoding.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeFloat(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The null placeholder is the encoding of Float.MIN_VALUE in the default order.
        return toBytes(Float.MIN_VALUE);
    }

}
