/*
 * Signed one-byte whole-number type. Values of other types are first converted to a long by
 * LLong's toObject and then range-checked into a Byte. Byte encoding and decoding are done by
 * DataTypeUtils with the given sort order.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LByte extends LWholeNumberType<Byte>
{

    public static final LByte INSTANCE = new LByte();

    private LByte()
    {
        super(DataType.BYTE, Byte.class);
    }

    @Override
    public int getByteSize()
    {
        return 1;
    }

    @Override
    public boolean isFixedWidth()
    {
        return true;
    }

    @Override
    public boolean isCastableTo(LDataType targetType)
    {
        // It can be cast to any numeric type.
        return targetType instanceof LNumericType;
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException
    {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException
    {
        byte[] ret = new byte[getByteSize()];
        // Any Number is narrowed with byteValue, so a value such as 300 wraps here. Range checking
        // happens only in toObject(Object, LDataType).
        DataTypeUtils.encodeByte(((Number) value).byteValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException
    {
        if (value == null)
        {
            return null;
        }
        long v = 0;
        try
        {
            // LLong performs the cross-type conversion, and its failure is rethrown naming this
            // type as the target.
            v = (Long) LLong.INSTANCE.toObject(value, actualType);
        }
        catch (IllegalDataException e)
        {
            throw new IllegalDataException(actualType.getClientType(), value, clientType);
        }
        // For example, a LONG value of 200 exceeds Byte.MAX_VALUE 127 and is rejected, while -128
        // passes.
        if (v < Byte.MIN_VALUE || v > Byte.MAX_VALUE)
        {
            throw new IllegalDataException(actualType.getClientType(), value, clientType);
        }
        return Byte.valueOf((byte) v);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException
    {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException
    {
        // The length is checked against the one-byte size before decoding.
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        return DataTypeUtils.decodeByte(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException
    {
        // Zero encoded in the default order serves as the null placeholder.
        return toBytes((byte) 0);
    }
}
