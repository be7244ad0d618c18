/*
 * Maps non-negative byte values to a fixed 1-byte unsigned encoding. Casting rules and source
 * conversions come from LByte, and this class only adds a check that rejects negative results. As
 * a result, values converted through toObject fall between 0 and 127.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

public class LUnsignedByte extends LWholeNumberType<Byte> {

    public static final LUnsignedByte INSTANCE = new LUnsignedByte();

    private LUnsignedByte() {
        super(DataType.UNSIGNED_BYTE, Byte.class);
    }

    @Override
    public int getByteSize() {
        return 1;
    }

    @Override
    public boolean isFixedWidth() {
        return true;
    }

    @Override
    public boolean isCastableTo(LDataType targetType) {
        // Uses exactly the same target list as LByte.
        return LByte.INSTANCE.isCastableTo(targetType);
    }

    @Override
    public byte[] toBytes(Object value) throws IllegalDataException {
        return toBytes(value, SortOrder.getDefault());
    }

    @Override
    public byte[] toBytes(Object value, SortOrder sortOrder) throws IllegalDataException {
        byte[] ret = new byte[getByteSize()];
        // byteValue narrows any Number, so an Integer 200 becomes -56 here with no sign check.
        DataTypeUtils.encodeUnsignedByte(((Number) value).byteValue(), ret, 0, sortOrder);
        return ret;
    }

    @Override
    public Object toObject(Object value, LDataType actualType) throws IllegalDataException {
        // LByte performs the source-type dispatch and its own checks, and only the sign test is
        // added here, so -1 is rejected and 100 is returned.
        byte v = (byte) LByte.INSTANCE.toObject(value, actualType);
        if (v < 0) {
            throw new IllegalDataException(
                "Cannot set negative value for UNSIGNED_BYTE type, actual value=" + v);
        }

        return v;
    }

    @Override
    public Object toObject(byte[] value) throws IllegalDataException {
        return toObject(value, 0, value.length, SortOrder.getDefault());
    }

    @Override
    public Object toObject(byte[] value, int offset, int length, SortOrder sortOrder) throws IllegalDataException {
        DataTypeUtils.checkForSufficientLength(length, getByteSize(), clientType);
        // Requires 1 byte and decodes it with the unsigned decoder.
        return DataTypeUtils.decodeUnsignedByte(value, offset, sortOrder);
    }

    @Override
    public byte[] getNullValue() throws IllegalDataException {
        // Zero is the encoded null placeholder.
        return toBytes((byte) 0);
    }

}
