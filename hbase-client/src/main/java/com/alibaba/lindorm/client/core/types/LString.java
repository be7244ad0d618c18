/*
 * Maps Java strings to variable-length bytes through Bytes.toBytes and Bytes.toString, and
 * produces descending order by inverting the bytes. Because the width varies, the size is taken
 * per value. Only STRING values convert to this type, and every other source type is rejected.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LString extends LDataType<String> {

    public static final LString INSTANCE = new LString();

    private LString() {
        super(DataType.STRING, String.class);
    }

    @Override
    public int getByteSize() {
        // Variable width means no single size exists, so this call always throws.
        throw new UnsupportedOperationException(
            "Please call LDataType#estimateByteSize() for variable length data types");
    }

    @Override
    public int getByteSize(Object obj) {
        String value = (String) obj;
        // Counts encoded bytes, matching the length produced by toBytes.
        return value == null ? 0 : Bytes.toBytes(value).length;
    }

    @Override
    public boolean isFixedWidth() {
        return false;
    }

    @Override
    public boolean isCastableTo(LDataType targetType) {
        // Strings cast to no type except themselves.
        return targetType == INSTANCE;
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = Bytes.toBytes((String) value);
        // Descending order inverts the freshly encoded array in place; ascending returns the
        // encoding unchanged.
        if (sortOrder == SortOrder.DESC) {
            DataTypeUtils.invert(ret, 0, ret, 0, ret.length);
        }
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        if (value == null) {
            return null;
        }

        if (actualType == INSTANCE) {
            return value;
        }

        // No implicit conversion from numbers or binary types is allowed.
        throw new IllegalDataException(actualType.getClientType(), value, clientType);
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        if (sortOrder == SortOrder.DESC) {
            // Inverts into a new array so the caller's buffer keeps its stored form.
            byte[] copy = new byte[length];
            DataTypeUtils.invert(value, offset, copy, 0, length);
            return Bytes.toString(copy);
        }
        // Ascending ranges are decoded straight from the caller's buffer.
        return Bytes.toString(value, offset, length);
    }

    /**
     * Checks whether the given range holds only a single separator byte, i.e. an empty string.
     *
     * @param value value
     * @param offset offset
     * @param length length
     * @return if an object is empty string
     */
    public static boolean isEmptyString(byte[] value, int offset, int length) {
        // The length test runs first, so a range of length 0 returns false without reading value.
        return (length == 1 && SchemaUtils.isSeparatorByte(value[offset]));
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // The null placeholder is the encoding of the empty string in the default order.
        return toBytes("");
    }

}
