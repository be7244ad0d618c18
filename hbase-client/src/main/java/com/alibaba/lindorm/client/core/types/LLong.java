/*
 * Maps Java longs to a fixed 8-byte encoding and is the shared conversion path for the
 * whole-number types: LInteger and LShort call its object toObject and then narrow the result.
 * That method passes long-family values through and widens smaller integers. It range-checks
 * floats and doubles before truncating them, and it requires decimals to be exact whole numbers.
 * The protected constructor lets a subclass keep this encoding under a different DataType.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.math.BigDecimal;

public class LLong extends LWholeNumberType<Long> {

    public static final LLong INSTANCE = new LLong();

    protected LLong(DataType accLong) {
        super(accLong, Long.class);
    }

    private LLong() {
        this(DataType.LONG);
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
        // Among whole-number types only LLong itself qualifies, while every real-number type is
        // accepted.
        if (targetType instanceof LWholeNumberType && DataTypeUtils.equalsAny(targetType, INSTANCE)) {
            return true;
        }
        if (targetType instanceof LRealNumberType) {
            return true;
        }
        return false;
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = new byte[getByteSize()];
        // A Double of 2.9 is truncated by longValue and stored as 2.
        DataTypeUtils.encodeLong(((Number) value).longValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        if (value == null) {
            return null;
        }

        // Long-family values are returned as the same object, with no checks.
        if (DataTypeUtils.equalsAny(actualType, INSTANCE, LUnsignedLong.INSTANCE, LAccLong.INSTANCE)) {
            return value;
        }

        long ret;
        if (DataTypeUtils.equalsAny(actualType, LInteger.INSTANCE, LUnsignedInteger.INSTANCE)) {
            // The cast unboxes the Integer, which is then widened to long.
            ret = (int) value;
        } else if (DataTypeUtils.equalsAny(actualType, LShort.INSTANCE, LUnsignedShort.INSTANCE)) {
            ret = (short) value;
        } else if (DataTypeUtils.equalsAny(actualType, LByte.INSTANCE, LUnsignedByte.INSTANCE)) {
            ret = (byte) value;
        } else if (DataTypeUtils.equalsAny(actualType, LDouble.INSTANCE, LUnsignedDouble.INSTANCE, LAccDouble.INSTANCE)) {
            Double v = (Double) value;
            // Doubles outside the long bounds are rejected; inside them the cast drops the
            // fraction toward zero, so -2.7 gives -2.
            if (v < Long.MIN_VALUE || v > Long.MAX_VALUE) {
                throw new IllegalDataException(actualType.getClientType(), value, clientType);
            }
            ret = (long) (double) v;
        } else if (DataTypeUtils.equalsAny(actualType, LFloat.INSTANCE, LUnsignedFloat.INSTANCE)) {
            Float v = (Float) value;
            // The same bounds test for floats, evaluated in float arithmetic.
            if (v < Long.MIN_VALUE || v > Long.MAX_VALUE) {
                throw new IllegalDataException(actualType.getClientType(), value, clientType);
            }
            ret = (long) (float) v;
        } else if (actualType == LDecimal.INSTANCE) {
            BigDecimal bd = (BigDecimal) value;
            try {
                // longValueExact fails for any fractional part or any value outside the long
                // range, so 3.0 gives 3 but 3.5 is rejected.
                ret = bd.longValueExact();
            } catch (ArithmeticException e) {
                throw new IllegalDataException(actualType.getClientType(), value, clientType);
            }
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
        // At least 8 bytes are required before decoding.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeLong(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // Long.MIN_VALUE serves as the encoded null placeholder.
        return toBytes(Long.MIN_VALUE);
    }

}
