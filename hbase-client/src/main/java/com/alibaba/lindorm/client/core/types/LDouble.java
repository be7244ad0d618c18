/*
 * Maps Java doubles to and from a fixed 8-byte column encoding, and converts values read under
 * other numeric column types into a Double. toBytes turns any Number into a double, and
 * DataTypeUtils writes the bytes in the requested sort order. The byte-array toObject checks the
 * length and then decodes. The shared INSTANCE uses DataType.DOUBLE, while the protected
 * constructor lets a subclass keep the same encoding under another DataType.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.math.BigDecimal;

public class LDouble extends LRealNumberType<Double> {

    public static final LDouble INSTANCE = new LDouble();

    /**
     * Takes the DataType tag so a subclass can keep this 8-byte logic under its own type.
     */
    protected LDouble(DataType accDouble) {
        super(accDouble, Double.class);
    }

    private LDouble() {
        this(DataType.DOUBLE);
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
        // Only this type or LDecimal qualify; the instanceof test first limits the check to
        // real-number types.
        return targetType instanceof LRealNumberType
            && DataTypeUtils.equalsAny(targetType, INSTANCE, LDecimal.INSTANCE);
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = new byte[getByteSize()];
        // Any Number is accepted and converted with doubleValue, so a Long 3 is written as 3.0; a
        // non-Number value fails the cast.
        DataTypeUtils.encodeDouble(((Number) value).doubleValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        if (value == null) {
            return null;
        }

        // Values from the double family are already Double and pass through unchanged.
        if (DataTypeUtils.equalsAny(actualType, INSTANCE, LUnsignedDouble.INSTANCE, LAccDouble.INSTANCE)) {
            return value;
        }

        double ret;
        if (DataTypeUtils.equalsAny(actualType, LFloat.INSTANCE, LUnsignedFloat.INSTANCE)) {
            ret = (Float) value;
        } else if (DataTypeUtils.equalsAny(actualType, LLong.INSTANCE, LUnsignedLong.INSTANCE, LAccLong.INSTANCE)) {
            ret = (Long) value;
        } else if (DataTypeUtils.equalsAny(actualType, LInteger.INSTANCE, LUnsignedInteger.INSTANCE)) {
            ret = (Integer) value;
        } else if (DataTypeUtils.equalsAny(actualType, LShort.INSTANCE, LUnsignedShort.INSTANCE)) {
            ret = (Short) value;
        } else if (DataTypeUtils.equalsAny(actualType, LByte.INSTANCE, LUnsignedByte.INSTANCE)) {
            ret = (Byte) value;
        } else if (actualType == LDecimal.INSTANCE) {
            BigDecimal bd = (BigDecimal) value;
            // Decimals outside the double range are rejected rather than turned into infinity; one
            // within range, such as 1.5, becomes 1.5.
            if (bd.compareTo(DataTypeUtils.MAX_DOUBLE_AS_DECIMAL) > 0
                || bd.compareTo(DataTypeUtils.MIN_DOUBLE_AS_DECIMAL) < 0) {
                throw new IllegalDataException(actualType.getClientType(), value, clientType);
            }
            ret = bd.doubleValue();
        } else {
            // Any other source type, such as a string, cannot be converted.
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
        // Fails when the range is shorter than 8 bytes.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeDouble(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The null placeholder is the 8-byte default-order encoding of Double.MIN_VALUE.
        return toBytes(Double.MIN_VALUE);
    }

}
