package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.compile.Interval;
import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CompilerUtils;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.core.utils.KeyHashFunction;
import com.alibaba.lindorm.client.core.utils.Preconditions;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.dml.ColumnValue;
import com.alibaba.lindorm.client.exception.DataExceedsCapacityException;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.math.BigDecimal;

public abstract class LDataType<T>
{

    protected final DataType  clientType;

    protected final String    name;

    protected final Class     clazz;

    protected int             ordinal;

    LDataType(DataType clientType, Class clazz)
    {
        this.clientType = clientType;
        this.name = clientType.toString();
        // Ordinal comes from the DataType enum. LDataTypeFactory relies on it to index
        // orderedTypes, so it must be unique per type.
        this.ordinal = clientType.ordinal();
        this.clazz = clazz;
    }

    /**
     *
     * Get name of the data type
     *
     * @return Data type name
     *
     */
    public String getName()
    {
        return name;
    }

    /**
     *
     * Get client's data type
     *
     * @return Client's data type
     *
     */
    public DataType getClientType()
    {
        return this.clientType;
    }

    /**
     *
     * Get Java class of the data type
     *
     * @return Java class
     *
     */
    public Class getJavaClass()
    {
        return this.clazz;
    }

    /**
     *
     * Get ordinal of the data type
     *
     * @return Ordinal
     *
     */
    public int getOrdinal()
    {
        return ordinal;
    }

    /**
     * Resolves the value's runtime type from the ColumnValue tag, then encodes it against the
     * column's declared type.
     */
    public static byte[] toBytes(LColumn meta, ColumnValue data) throws IllegalDataException
    {
        Preconditions.checkNotNull(data);
        LDataType actualType = LDataTypeFactory.INSTANCE.getTypeInstance(data.getType());
        return toBytes(meta, data.getValueObject(), actualType);
    }

    public static byte[] toBytes(LColumn meta, Object value, LDataType actualType) throws IllegalDataException
    {
        return toBytes(meta, value, actualType, true);
    }

    /**
     * Primary-key nulls become an explicit encoded null value, but only when the column stores PK
     * nulls; otherwise they are an error. Non-PK nulls produce no bytes at all.
     */
    public static byte[] toBytes(LColumn meta, Object value, LDataType actualType, boolean padSuffix)
            throws IllegalDataException
    {
        if (meta.isPrimaryKey())
        {
            if (value == null)
            {
                if (SchemaUtils.storePkNulls(meta))
                {
                    byte[] ret = getDefaultNullValue(meta, actualType);
                    if (meta.isHashed())
                    {
                        // Hashed keys get a hash prefix computed over the full encoded value,
                        // including its null prefix, so the value and hash stay consistent.
                        byte[] hashKey = KeyHashFunction.computeHashKeyFromRow(ret, 0, ret.length);
                        return Bytes.add(hashKey, ret);
                    }
                    else
                    {
                        return ret;
                    }
                }
                else
                {
                    throw new IllegalDataException("Cannot write null value into primary key " + meta.toString());
                }
            }
        }
        else
        {
            if (value == null)
            {
                return null;
            }
        }
        try
        {
            LDataType metaType = meta.getDataType();
            // PK layout is built inside-out: padded value, then separator, then value prefix, then
            // hash prefix. Each step wraps the previous result, so reordering them changes the
            // stored key.
            if (meta.isPrimaryKey())
            {
                value = DataTypeUtils.roundForDecimalIfNecessary(value, actualType, meta);
                byte[] ret = metaType.toBytes(value, actualType, meta.getSortOrder());
                ret = addSuffixIfNecessary(meta, ret);
                if (SchemaUtils.storePkNulls(meta))
                {
                    ret = Bytes.add(SchemaUtils.getValuePrefixBytes(meta.getSortOrder()), ret);
                }
                if (meta.isHashed())
                {
                    byte[] hashKey = KeyHashFunction.computeHashKeyFromRow(ret, 0, ret.length);
                    ret = Bytes.add(hashKey, ret);
                }
                return ret;
            }
            else
            {
                // An empty string in a non-PK column is written as the separator bytes, because
                // zero-length output is read back as null by toObject.
                if (metaType == actualType && metaType == LString.INSTANCE
                        && ((String) value).isEmpty())
                {
                    return SchemaUtils.SEPARATOR_BYTES;
                }
                value = DataTypeUtils.roundForDecimalIfNecessary(value, actualType, meta);
                byte[] ret = metaType.toBytes(value, actualType, meta.getSortOrder());
                ret = doPaddingIfNecessary(meta, ret);
                // For non-PK columns, we do not need to add separator byte
                return ret;
            }
        }
        catch (IllegalDataException e)
        {
            throw new IllegalDataException("Failed processing column value for " + meta.toString(), e);
        }
    }

    /**
     * Padding must come before the separator so that the separator sits after the full fixed
     * width.
     */
    private static byte[] addSuffixIfNecessary(LColumn meta, byte[] ret) throws IllegalDataException
    {
        LDataType metaType = meta.getDataType();
        ret = doPaddingIfNecessary(meta, ret);
        if (SchemaUtils.hasSeparatorByte(metaType))
        {
            ret = Bytes.add(ret, SchemaUtils.getSeparatorBytes(meta.getSortOrder()));
        }
        return ret;
    }

    private static byte[] doPaddingIfNecessary(LColumn meta, byte[] value) throws DataExceedsCapacityException
    {
        Integer maxLength = meta.getMaxLength();
        // maxLength is only read for types that need padding. It is auto-unboxed, so a null
        // maxLength on such a type throws a NullPointerException.
        if (DataTypeUtils.needPadding(meta.getDataType().getClientType()))
        {
            if (maxLength < value.length)
            {
                throw new DataExceedsCapacityException(meta.getDataType().getClientType(), maxLength, value.length);
            }
            return meta.getDataType().pad(value, maxLength, meta.getSortOrder());
        }
        return value;
    }

    private static byte[] getDefaultNullValue(LColumn meta, LDataType actualType) throws IllegalDataException
    {
        byte[] defaultValue = null;
        // A DECIMAL-to-DECIMAL null is encoded as zero at the column's precision and scale, so it
        // has the same shape as real values. Other types use their own null placeholder.
        if (actualType.getClientType() == DataType.DECIMAL && meta.getDataType().getClientType() == DataType.DECIMAL)
        {
            final BigDecimal bd = DataTypeUtils.setDecimalWidthAndScale(LDecimal.DEFAULT_NULL_VALUE,
                    meta.getPrecision(), meta.getScale());
            defaultValue = LDecimal.INSTANCE.toBytes(bd);
        }
        else
        {
            defaultValue = meta.getDataType().getNullValue();
        }
        defaultValue = addSuffixIfNecessary(meta, defaultValue);
        // The null-value prefix goes in front, which lets toObject distinguish it from a real
        // value that begins with the value prefix.
        defaultValue = Bytes.add(SchemaUtils.getNullValuePrefixBytes(meta.getSortOrder()), defaultValue);
        return defaultValue;
    }

    public static Object toObject(LColumn meta, byte[] value) throws IllegalDataException
    {
        int length = (value == null ? 0 : value.length);
        return toObject(meta, value, 0, length);
    }

    /**
     * This mirrors toBytes for PK columns. The caller must pass bytes without the hash prefix,
     * because decoding starts at the null/value prefix byte.
     */
    public static Object toObject(LColumn meta, byte[] value, int offset, int length) throws IllegalDataException
    {
        LDataType metaType = meta.getDataType();
        if (meta.isPrimaryKey())
        {
            if (SchemaUtils.storePkNulls(meta))
            {
                // value must be non-null and non-empty here, since the first byte is read without
                // a check.
                byte prefix = value[offset];
                boolean isNullValue = SchemaUtils.isNullValueByte(prefix, meta.getSortOrder());
                if (isNullValue)
                {
                    return null;
                }
                offset = offset + 1;
                length = length - 1;
            }
            // Strip the trailing separator byte if the type has one
            int actualLength = (SchemaUtils.hasSeparatorByte(meta.getDataType()) ? length - 1 : length);
            return metaType.toObject(value, offset, actualLength, meta.getSortOrder());
        }
        else
        {
            // Zero-length non-PK data means the column was null. Empty strings were stored as
            // separators and are detected on the next check.
            if (length == 0)
            {
                return null;
            }
            if (metaType == LString.INSTANCE && LString.isEmptyString(value, offset, length))
            {
                return "";
            }
            // For non-pk columns, always use default sort order
            return metaType.toObject(value, offset, length, SortOrder.getDefault());
        }
    }

    /**
     *
     * Get byte size of the data type in memory.
     * Only available for fixed-width data types.
     * If the data type is variable-length, an UnsupportedOperationException will be thrown.
     *
     * @see LDataType#isFixedWidth()
     * @return The byte size of the data type
     *
     */
    public abstract int getByteSize();

    /**
     *
     * Estimate the byte size of an object of the data type, in memory.
     * For fixed-width data types, it simply calls #getByteSize()
     * For variable-length data types, it get the actual byte size of the value object
     *
     * @see LDataType#getByteSize()
     * @param obj The object to get byte size
     * @return The byte size of the object
     *
     */
    public int getByteSize(Object obj)
    {
        if (isFixedWidth())
        {
            return getByteSize();
        }
        throw new UnsupportedOperationException();
    }

    /**
     *
     * Check whether the data type is fixed-length or not
     *
     * @return Whether the data type is fixed-length
     *
     */
    public abstract boolean isFixedWidth();

    /**
     *
     * Check whether current type can be cast to target type
     *
     * @param targetType Target DataType
     * @return Whether current type can be cast to target type
     */
    public abstract boolean isCastableTo(LDataType targetType);

    /**
     *
     * Convert value object into bytes
     * This method will not attempt to cast the value object, just cast it directly
     * @param value Value object
     * @return Corresponding bytes of the value object
     * @throws IllegalDataException
     *
     */
    public abstract byte[] toBytes(Object value) throws IllegalDataException;

    /**
     *
     * Convert value object into bytes
     * This method will not attempt to cast the value object, just cast it directly
     * @param value Value object
     * @param sortOrder The sort order of the bytes
     * @return Corresponding bytes of the value object
     * @throws IllegalDataException
     *
     */
    public abstract byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException;

    /**
     *
     * Convert value object into bytes
     * In this method, attempt will be made to cast the value object into a correct object, if possible
     *
     * @param value Value object
     * @param actualType The actual data type of the value object
     * @param sortOrder The sort order of the bytes
     * @return Corresponding bytes of the value object
     * @throws IllegalDataException
     *
     */
    public byte[] toBytes(Object value, LDataType actualType, SortOrder sortOrder) throws IllegalDataException
    {
        Object v = toObject(value, actualType);
        return toBytes(v, sortOrder);
    }

    /**
     *
     * Convert a value object into a value object of this data type
     * In this method, attempt will be made to convert type, if possible
     * @param value The value object
     * @param actualType The actual data type of the object
     * @return The value object
     * @throws IllegalDataException
     *
     */
    public abstract Object toObject(Object value, LDataType actualType) throws IllegalDataException;

    /**
     *
     * Convert bytes into value object
     * This method will not attempt to convert data types, just convert directly
     *
     * @param value The bytes of the value object
     * @return The value object
     * @throws IllegalDataException
     *
     */
    public abstract Object toObject(byte[] value) throws IllegalDataException;

    /**
     *
     * Convert bytes into value object
     * This method will not attempt to convert data types, just convert directly
     * @param value The bytes of the value object
     * @param offset The offset within the bytes, which should be from 0 to byte array length
     * @param length The actual length of bytes of the object
     * @param sortOrder The sort order of the bytes
     * @return The value object
     * @throws IllegalDataException
     *
     */
    public abstract Object toObject(byte[] value, int offset, int length, SortOrder sortOrder)
            throws IllegalDataException;

    public Interval getKeyInterval(byte[] lower, boolean lowerInclusive, byte[] upper, boolean upperInclusive)
    {
        // Unless we know that we have a fixed width scalar for the lower and upper bound,
        // we have to take the inclusive start and exclusive end approach
        if (lower != Interval.UNBOUND && !lowerInclusive && this.isFixedWidth())
        {
            lower = CompilerUtils.nextKey(lower);
            lowerInclusive = true;
        }
        return Interval.create(lower, lowerInclusive, upper, upperInclusive);
    }

    public byte[] pad(byte[] value, int maxLength, SortOrder sortOrder)
    {
        throw new UnsupportedOperationException();
    }

    public byte[] getNullValue() throws IllegalDataException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        return this.getClientType().toString();
    }
}
