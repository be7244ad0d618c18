/*
 * Boolean type stored as one byte, where the sort order decides whether true maps to
 * DataTypeUtils.TRUE_BYTES or FALSE_BYTES. Decoding reads a zero byte as false and then applies
 * the same sort-order flip, so encode and decode stay symmetric.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LBoolean extends LDataType<Boolean>
{

    public static LBoolean INSTANCE = new LBoolean();

    public LBoolean()
    {
        super(DataType.BOOLEAN, Boolean.class);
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
        return targetType == INSTANCE;
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException
    {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException
    {
        // This XORs with (sortOrder == ASC). In ASC, true^true=false selects TRUE_BYTES; in DESC,
        // true^false=true selects FALSE_BYTES, which swaps the encodings. Any order other than
        // ASC, null included, behaves as DESC.
        return (((Boolean) value).booleanValue() ^ (sortOrder == SortOrder.ASC))
                ? DataTypeUtils.FALSE_BYTES : DataTypeUtils.TRUE_BYTES;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException
    {
        // Null or already-Boolean values pass through, and a VARBINARY value is decoded as one
        // encoded byte in the default order. Every other source type is rejected.
        if (value == null || actualType == this)
        {
            return value;
        }
        if (actualType == LVarbinary.INSTANCE)
        {
            return toObject((byte[]) value);
        }
        throw new IllegalDataException(actualType.clientType, value, clientType);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException
    {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException
    {
        // Null or zero-length input decodes to null, and more than one byte is an error.
        if (value == null || length == 0)
        {
            return null;
        }
        if (length > 1)
        {
            throw new IllegalDataException("Boolean type must contain only one byte, actual=" +
                    Bytes.toStringBinary(value));
        }
        // In ASC any nonzero byte reads as true; in DESC the result flips, so a zero byte reads as
        // true.
        return ((value[offset] == 0) ^ (sortOrder == SortOrder.DESC)) ? Boolean.FALSE : Boolean.TRUE;
    }

    @Override
    public byte[] getNullValue()
    {
        // FALSE_BYTES doubles as the null placeholder.
        return DataTypeUtils.FALSE_BYTES;
    }
}
