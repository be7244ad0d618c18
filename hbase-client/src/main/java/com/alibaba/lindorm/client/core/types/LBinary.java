/*
 * Raw byte-array type whose values pass through toBytes(Object) and toObject(byte[]) unchanged,
 * while the sort-order-aware conversions delegate to LVarbinary. It reports fixed width, but its
 * size comes from each value's length. pad right-extends short values to a column's maximum
 * length, as called from LDataType's padding step.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.util.Arrays;

/**
 * DataType for Binary type.
 *
 */
public class LBinary extends LDataType<byte[]>
{
    public static final LBinary INSTANCE = new LBinary();

    private LBinary()
    {
        super(DataType.BINARY, byte[].class);
    }

    @Override
    public int getByteSize()
    {
        // The width varies per value, so the no-argument size cannot be answered and callers must
        // pass the value.
        throw new UnsupportedOperationException("Please call LBinary#getByteSize(Object) instead.");
    }

    @Override
    public int getByteSize(Object obj)
    {
        // A null value counts as zero bytes; anything else is cast to byte[], so non-array input
        // throws ClassCastException.
        return (obj == null ? 0 : ((byte[]) obj).length);
    }

    @Override
    public boolean isFixedWidth()
    {
        // Reporting fixed width makes LDataType.getKeyInterval turn an exclusive lower bound into
        // an inclusive one via CompilerUtils.nextKey.
        return true;
    }

    @Override
    public boolean isCastableTo(LDataType targetType)
    { 
        return targetType == INSTANCE || targetType == LEncodedVarbinary.INSTANCE
                || targetType == LVarbinary.INSTANCE;
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException
    {
        // The caller's array is returned as is, with no copy.
        return (byte[]) value;
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException
    {
        return LVarbinary.INSTANCE.toBytes(value, sortOrder);
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException
    {
        return LVarbinary.INSTANCE.toObject(value, actualType);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException
    {
        return value; // Do nothing
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException
    {
        return LVarbinary.INSTANCE.toObject(value, offset, length, sortOrder);
    }

    @Override
    public byte[] pad(byte[] value, int maxLength, SortOrder sortOrder)
    {
        if (value == null)
        {
            return null;
        }
        // Values at or over maxLength come back unchanged; LDataType.doPaddingIfNecessary rejects
        // longer values before calling here.
        if (value.length < maxLength)
        {
            byte[] ret = new byte[maxLength];
            System.arraycopy(value, 0, ret, 0, value.length);
            // A new array is zero-filled, so ascending order pads with zeros, while descending
            // order fills the tail with the descending separator byte. For example, value {7} with
            // maxLength 3 in ASC order gives {7,0,0}.
            if (sortOrder == SortOrder.DESC)
            {
                Arrays.fill(ret, value.length, maxLength, SchemaUtils.SEPARATOR_BYTE_DESC);
            }
            return ret;
        }
        return value;
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException
    {
        // The null placeholder is a single zero byte, returned through toBytes as the same array.
        byte[] ret = new byte[] { 0 };
        return toBytes(ret);
    }
}
