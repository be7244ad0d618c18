/*
 * Maps the UNSIGNED_LONG schema type to Java Long values in a fixed 8-byte form, through one
 * shared INSTANCE behind a private constructor. Encoding and decoding go to the unsigned-long
 * helpers in DataTypeUtils with a SortOrder, and the shorter overloads supply
 * SortOrder.getDefault(). Object conversion reuses LLong for casting and then rejects results
 * below zero, and castability matches LLong's exactly.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LUnsignedLong extends LWholeNumberType<Long> {

    public static final LUnsignedLong INSTANCE = new LUnsignedLong();

    private LUnsignedLong() {
        super(DataType.UNSIGNED_LONG, Long.class);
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
        return LLong.INSTANCE.isCastableTo(targetType);
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        // Any Number is converted with longValue(), so a Double of 7.9 becomes 7 before it is
        // encoded.
        long longValue = ((Number) value).longValue();
        byte[] ret = new byte[getByteSize()];
        DataTypeUtils.encodeUnsignedLong(longValue, ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        Long v = (Long) LLong.INSTANCE.toObject(value, actualType);
        // The comparison unboxes v, so a null from LLong throws NullPointerException; for example,
        // -3L throws the data exception, while 0L or 10L is returned.
        if (v < 0) {
            throw new IllegalDataException("Cannot set negative value for UNSIGNED_LONG type, actual value=" + v);
        }
        return v;
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // The slice length is checked against the 8-byte width before decoding.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeUnsignedLong(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The int 0 is boxed and widened by longValue(), so the null placeholder is the 8-byte
        // encoding of zero in the default order.
        return toBytes(0);
    }

}
