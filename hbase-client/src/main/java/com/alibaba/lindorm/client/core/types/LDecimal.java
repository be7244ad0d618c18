/*
 * Variable-width BigDecimal type that can be cast only to itself. Byte encoding and decoding go
 * through DataTypeUtils with the sort order. toObject(Object, LDataType) widens boxed values of
 * other numeric types into BigDecimal, choosing a branch by the source type.
 * LDataType.getDefaultNullValue scales DEFAULT_NULL_VALUE, which is zero, to the column's
 * precision and scale when a null decimal primary key is stored.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.math.BigDecimal;

/**
 * A DataType representing a Decimal type
 */

public class LDecimal extends LRealNumberType<BigDecimal>
{

    public static final LDecimal INSTANCE = new LDecimal();

    public static final BigDecimal DEFAULT_NULL_VALUE = new BigDecimal(0);

    private LDecimal()
    {
        super(DataType.DECIMAL, BigDecimal.class);
    }

    @Override
    public int getByteSize()
    {
        // The width depends on the value, so only the per-object size can be answered.
        throw new UnsupportedOperationException(
                "Please call LDataType#estimateByteSize() for variable length data types");
    }

    @Override
    public int getByteSize(Object o)
    {
        // The size is derived from the value by DataTypeUtils, and a non-BigDecimal argument
        // throws ClassCastException.
        return DataTypeUtils.getDecimalByteSize((BigDecimal) o);
    }

    @Override
    public boolean isFixedWidth()
    {
        return false;
    }

    @Override
    public boolean isCastableTo(LDataType targetType)
    {
        // The instanceof test combined with the identity match means only LDecimal itself
        // qualifies, so a decimal cannot be cast to a double.
        return (targetType instanceof LRealNumberType && DataTypeUtils.equalsAny(targetType, INSTANCE));
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException
    {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException
    {
        // Null passes through as null rather than as an encoded value.
        if (value == null)
        {
            return null;
        }
        BigDecimal bd = (BigDecimal) value;
        return DataTypeUtils.encodeDecimal(bd, sortOrder);
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException
    {
        if (value == null)
        {
            return null;
        }
        else if (DataTypeUtils.equalsAny(actualType, LInteger.INSTANCE, LUnsignedInteger.INSTANCE))
        {
            return BigDecimal.valueOf(((Integer) value).intValue());
        }
        else if (actualType == LDecimal.INSTANCE)
        {
            return value;
        }
        else if (DataTypeUtils.equalsAny(actualType, LByte.INSTANCE, LUnsignedByte.INSTANCE))
        {
            return BigDecimal.valueOf(((Byte) value).byteValue());
        }
        else if (DataTypeUtils.equalsAny(actualType, LShort.INSTANCE, LUnsignedShort.INSTANCE))
        {
            return BigDecimal.valueOf(((Short) value).shortValue());
        }
        else if (DataTypeUtils.equalsAny(actualType, LLong.INSTANCE, LUnsignedLong.INSTANCE,
                LLong.INSTANCE))
        {
            return BigDecimal.valueOf(((Long) value).longValue());
        }
        else if (DataTypeUtils.equalsAny(actualType, LFloat.INSTANCE, LUnsignedFloat.INSTANCE))
        {
            // The float widens to double, and valueOf uses that double's string form, so 0.1f
            // yields 0.10000000149011612.
            return BigDecimal.valueOf(((Float) value).floatValue());
        }
        else if (DataTypeUtils.equalsAny(actualType, LDouble.INSTANCE, LUnsignedDouble.INSTANCE,
                LAccDouble.INSTANCE))
        {
            // LAccDouble values take this branch as well and are cast to Double.
            return BigDecimal.valueOf(((Double) value).doubleValue());
        }

        // Any source type not matched above, including string, binary and boolean, is rejected.
        throw new IllegalDataException(actualType.getClientType(), value, clientType);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException
    {
        if (value == null)
        {
            return null;
        }
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException
    {
        if (value == null)
        {
            return null;
        }
        // The given slice is decoded by DataTypeUtils in the requested sort order.
        return DataTypeUtils.decodeDecimal(value, offset, length, sortOrder);
    }

}
