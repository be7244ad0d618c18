/*
 * Maps Java ints to a fixed 4-byte encoding and converts values of other column types into an
 * Integer. The object toObject hands the type dispatch to LLong, which widens the value to a long.
 * It then range-checks that long against the int bounds, so LInteger keeps no conversion table of
 * its own.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LInteger extends LWholeNumberType<Integer> {

    public static final LInteger INSTANCE = new LInteger();

    private LInteger() {
        super(DataType.INT, Integer.class);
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
        // Whole-number targets are limited to int and the two long types; any real-number type is
        // also accepted.
        if (targetType instanceof LWholeNumberType
            && DataTypeUtils.equalsAny(targetType, INSTANCE, LLong.INSTANCE, LAccLong.INSTANCE)) {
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
        // Any Number is narrowed with intValue, so a Long beyond the int range wraps here instead
        // of failing.
        DataTypeUtils.encodeInt(((Number) value).intValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        if (value == null) {
            return null;
        }

        long v = 0L;
        // Reuses LLong's conversions; its error is rethrown so the exception names this type as
        // the target.
        try {
            v = (long) LLong.INSTANCE.toObject(value, actualType);
        } catch (IllegalDataException e) {
            throw new IllegalDataException(actualType.getClientType(), value, clientType);
        }
        // A long of 3000000000 fails this check and is rejected, while 42 comes back as an
        // Integer.
        if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            return (int) v;
        }
        throw new IllegalDataException(actualType.getClientType(), value, clientType);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // At least 4 bytes are required before decoding.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeInt(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // Integer.MIN_VALUE is the encoded null placeholder.
        return toBytes(Integer.MIN_VALUE);
    }

}
