/*
 * Maps Java shorts to a fixed 2-byte encoding and converts values from other column types into a
 * Short. Conversion runs through LLong, which handles each supported source type and yields a
 * long. This class then checks that the long fits in 16 bits.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LShort extends LWholeNumberType<Short> {

    public static final LShort INSTANCE = new LShort();

    private LShort() {
        super(DataType.SHORT, Short.class);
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
        // Short casts to itself, int or long among whole-number types, and to any real-number
        // type.
        if (targetType instanceof LWholeNumberType
            && DataTypeUtils.equalsAny(targetType, INSTANCE, LInteger.INSTANCE, LLong.INSTANCE)) {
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
        // shortValue narrows any Number, so an Integer 70000 wraps to 4464 here without an error.
        DataTypeUtils.encodeShort(((Number) value).shortValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        if (value == null) {
            return null;
        }

        long v;
        try {
            // Failures in LLong are rethrown with this type's client type as the target.
            v = (long) LLong.INSTANCE.toObject(value, actualType);
        } catch (IllegalDataException e) {
            throw new IllegalDataException(actualType.getClientType(), value, clientType);
        }

        // For example, a source Integer of 40000 becomes 40000L and fails, while -5 comes back as
        // a Short.
        if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
            return (short) v;
        }
        throw new IllegalDataException(actualType.getClientType(), value, clientType);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        // At least 2 bytes must be present before decoding.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeShort(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // Short.MIN_VALUE is the encoded null placeholder.
        return toBytes(Short.MIN_VALUE);
    }

}
