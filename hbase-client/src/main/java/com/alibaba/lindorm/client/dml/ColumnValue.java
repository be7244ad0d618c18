/*
 * Holds one cell: a column key (family and qualifier), a version timestamp, a typed value and a
 * not-null flag. The same object describes values in requests and carries returned data. The
 * constructors and setValue keep type, value and isNotNull in step: a null value clears the flag,
 * and a non-null empty byte array is rejected. The typed getters first ask the type factory
 * whether the stored type can be cast to the requested one, then convert the value. writeTo and
 * readFrom use the same field order, and compare orders two non-null values of the same type.
 */
package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.types.LDataType;
import com.alibaba.lindorm.client.core.types.LDataTypeFactory;
import com.alibaba.lindorm.client.core.types.LDecimal;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.core.utils.Preconditions;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.DataType;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

/**
 * 代表一个值<br>
 * 该值用于get()或scan()等操作中，用于构造查询条件或指定返回列
 */
public class ColumnValue extends VersionedObjectWithAttributes implements Cloneable,
                                                             Comparable<ColumnValue> {
    /**
     * Shared factory used for type lookups. Some methods use LDataTypeFactory.INSTANCE directly,
     * which is the same object.
     */
    private static LDataTypeFactory TYPE_FACTORY = LDataTypeFactory.INSTANCE;

    private ColumnKey               columnKey;
    private DataType                type;
    private Object                  value;
    /**
     * Long.MAX_VALUE is the version that constructors without a ts argument use, and toString
     * prints no timestamp for it.
     */
    private long                    ts       = Long.MAX_VALUE;
    /**
     * This is false exactly when value is null. equals, hashCode and writeTo branch on this flag
     * rather than on value.
     */
    private boolean                 isNotNull;

    /**
     * Leaves columnKey, type and value null, so readFrom must run before any accessor;
     * getFamilyName, for example, would otherwise throw NullPointerException.
     */
    public ColumnValue() {
    }

    public ColumnValue(byte[] name, Object value) throws LindormException {
        // The family is passed to ColumnKey as null, and the version defaults to Long.MAX_VALUE.
        this(null, name, Long.MAX_VALUE, value);
    }

    public ColumnValue(String name, Object value) throws LindormException {
        this(null, Bytes.toBytes(name), Long.MAX_VALUE, value);
    }

    public ColumnValue(byte[] name, long ts, Object value) throws LindormException {
        this(null, name, ts, value);
    }

    public ColumnValue(String name, long ts, Object value) throws LindormException {
        this(null, Bytes.toBytes(name), ts, value);
    }

    /**
     * 构造ColumnValue对象，指定familyName，columnName以及value;
     * 使用该构造函数构造的ColumnValue用于get()等操作，表示最新版本；
     *
     * @param familyName 列所属的簇的名称
     * @param columnName 列名称
     * @param value 该列的值
     * @throws LindormException
     */
    public ColumnValue(byte[] familyName, byte[] columnName, Object value)
                                                                          throws LindormException {
        this(familyName, columnName, Long.MAX_VALUE, value);
    }

    /**
     * (same as above)
     *
     * @param familyName
     * @param columnName
     * @param value
     * @throws LindormException
     */
    public ColumnValue(String familyName, String columnName, Object value)
                                                                          throws LindormException {
        this(Bytes.toBytes(familyName), Bytes.toBytes(columnName), Long.MAX_VALUE, value);
    }

    /**
     * (same as above)
     *
     * @param familyName
     * @param columnName
     * @param ts
     * @param value
     * @throws LindormException
     */
    public ColumnValue(String familyName, String columnName, long ts, Object value)
                                                                                   throws LindormException {
        this(Bytes.toBytes(familyName), Bytes.toBytes(columnName), ts, value);
    }

    /**
     * 构造ColumnValue对象，指定familyName，columnName、value以及版本
     * 使用该构造函数构造的ColumnValue用于put()等操作，表示写入该版本。<br>
     * 使用该构造函数构造的ColumnValue用于get()及scan()操作，表示读取该版本。
     *
     * @param familyName
     * @param columnName
     * @param ts
     * @param value
     * @throws LindormException
     */
    public ColumnValue(byte[] familyName, byte[] columnName, long ts, Object value)
                                                                                   throws LindormException {
        // The timestamp is checked before any field is assigned.
        SchemaUtils.validateTimestamp(ts);
        this.columnKey = new ColumnKey(familyName, columnName);
        this.ts = ts;
        if (value != null) {
            // The client type is inferred from the runtime class of value, via the factory mapping
            // for value.getClass().
            this.type = TYPE_FACTORY.getTypeByClass(value.getClass()).getClientType();
            this.value = value;
            this.isNotNull = true;
            // Runs after columnKey is assigned, because the error message for an empty byte[]
            // prints the key.
            validateValue();
        } else {
            // A null value is recorded as VARBINARY so that type is never null. As a result,
            // getBinary on a null value passes the type check and returns null.
            this.type = DataType.VARBINARY;
            this.value = null;
            this.isNotNull = false;
        }
    }

    public ColumnValue(byte[] familyName, byte[] columnName, Object value, DataType type, long ts)
                                                                                                   throws LindormException {
        // Wraps the names in a new ColumnKey and uses the explicit-type constructor below.
        this(new ColumnKey(familyName, columnName), value, type, ts);
    }

    public ColumnValue(ColumnKey columnKey, Object value, DataType type, long ts)
                                                                                 throws IllegalDataException {
        SchemaUtils.validateTimestamp(ts);
        // The key is stored by reference, so setFamilyName and setColumnName also change the
        // caller's ColumnKey object.
        this.columnKey = columnKey;
        this.ts = ts;
        // Unlike the inferring constructor, this path takes the caller's type as given. setValue
        // rejects a null type and an empty byte array.
        setValue(value, type);
    }

    public void setFamilyName(byte[] familyName) {
        this.columnKey.setFamily(familyName);
    }

    public byte[] getFamilyName() {
        return this.columnKey.getFamily();
    }

    public String getFamilyNameAsString() {
        return this.columnKey.getFamilyAsString();
    }

    public void setColumnName(byte[] columnName) {
        this.columnKey.setQualifier(columnName);
    }

    public byte[] getColumnName() {
        return this.columnKey.getQualifier();
    }

    public String getColumnNameAsString() {
        return this.columnKey.getQualifierAsString();
    }

    public byte[] getFullName() {
        return this.columnKey.getFullName();
    }

    public String getFullNameAsString() {
        return this.columnKey.getFullNameAsString();
    }

    public ColumnKey getColumnKey() {
        return this.columnKey;
    }

    public void setColumnKey(ColumnKey columnKey) {
        this.columnKey = columnKey;
    }

    /**
     * 设置该值对应的版本<br>
     * 假设put一个值的版本为1，则在get()时指定版本为1的ColumnValue来获取该值
     *
     * @param ts
     */
    public void setTimestamp(long ts) {
        // Unlike the constructors, this setter does not call SchemaUtils.validateTimestamp.
        this.ts = ts;
    }

    /**
     * 返回该值所对应的版本
     *
     * @return timestamp
     */
    public long getTimestamp() {
        return this.ts;
    }

    public Object getValueObject() {
        return this.value;
    }

    public boolean isNotNull() {
        return this.isNotNull;
    }

    /**
     * Adds 1 and 8 to the key size, plus the type's byte size of the value when it is present.
     * Example: a 10-byte key with a null value gives 10 + 1 + 8 = 19. writeTo uses variable-length
     * ints for ts and type, so the real encoded size can differ.
     */
    public int getEstimatedSize() {
        int length = columnKey.getByteSize() + 1 + 8;
        if (isNotNull) {
            length += LDataTypeFactory.INSTANCE.getTypeInstance(type).getByteSize(value);
        }
        return length;
    }

    /**
     * 获取字节值
     * @return
     */
    public Byte getByte() {
        // validateDataType throws IllegalStateException when the cast is not allowed. Otherwise
        // the value is narrowed by Java rules, so a stored int 300 read through byteValue would
        // give 44.
        validateDataType(DataType.BYTE);
        return this.isNotNull ? ((Number) value).byteValue() : null;
    }

    /**
     * 获取布尔值
     * @return
     */
    public Boolean getBoolean() {
        validateDataType(DataType.BOOLEAN);
        // There is no isNotNull check here; a null value simply casts to null.
        return (Boolean) this.value;
    }

    /**
     * 获取短整形值
     * @return
     */
    public Short getShort() {
        validateDataType(DataType.SHORT);
        return this.isNotNull ? ((Number) value).shortValue() : null;
    }

    /**
     * 获取整型值
     * @return
     */
    public Integer getInt() {
        validateDataType(DataType.INT);
        return this.isNotNull ? ((Number) value).intValue() : null;
    }

    /**
     * 获取长整形值
     * @return
     */
    public Long getLong() {
        validateDataType(DataType.LONG);
        return this.isNotNull ? ((Number) value).longValue() : null;
    }

    /**
     * 获取浮点型值
     * @return
     */
    public Float getFloat() {
        validateDataType(DataType.FLOAT);
        return this.isNotNull ? ((Number) value).floatValue() : null;
    }

    /**
     * 获取双精度浮点型值
     * @return
     */
    public Double getDouble() {
        validateDataType(DataType.DOUBLE);
        return this.isNotNull ? ((Number) value).doubleValue() : null;
    }

    /**
     * 获取字符串值
     * @return
     */
    public String getString() {
        validateDataType(DataType.STRING);
        // As with getBoolean, a null value is returned as null through the cast.
        return (String) this.value;
    }

    /**
     * 获取二进制值
     * @return
     */
    public byte[] getBinary() {
        validateDataType(DataType.VARBINARY);
        // The check is against VARBINARY even though setBinary stores BINARY. Whether that passes
        // depends on the factory's castability between the two.
        return (byte[]) this.value;
    }

    /**
     * 获取DECIMAL值
     * @return
     */
    public BigDecimal getDecimal() {
        validateDataType(DataType.DECIMAL);
        // A DECIMAL is returned as stored. Any other castable type is converted by LDecimal using
        // the source type instance, and any failure is rethrown as IllegalStateException with the
        // value printed as text.
        if (this.type == DataType.DECIMAL) {
            return (BigDecimal) this.value;
        } else {
            try {
                return (BigDecimal) LDecimal.INSTANCE.toObject(value,
                    LDataTypeFactory.INSTANCE.getTypeInstance(this.type));
            } catch (Throwable t) {
                throw new IllegalStateException(
                    "Failed converting " + DataTypeUtils.valueToString(type, value) + " to Decimal",
                    t);
            }
        }
    }

    public DataType getType() {
        return this.type;
    }

    /**
     * value, type and isNotNull are assigned before validateValue runs. So when
     * IllegalDataException is thrown, the object already holds the rejected value.
     */
    public void setValue(Object value, DataType type) throws IllegalDataException {
        if (type == null) throw new IllegalDataException("Data type must not be null.");
        this.value = value;
        this.type = type;
        if (value != null) {
            isNotNull = true;
            validateValue();
        } else {
            isNotNull = false;
        }
    }

    public void setByte(Byte value) throws IllegalDataException {
        setValue(value, DataType.BYTE);
    }

    public void setBoolean(Boolean value) throws IllegalDataException {
        setValue(value, DataType.BOOLEAN);
    }

    public void setShort(Short value) throws IllegalDataException {
        setValue(value, DataType.SHORT);
    }

    public void setInt(Integer value) throws IllegalDataException {
        setValue(value, DataType.INT);
    }

    public void setLong(Long value) throws IllegalDataException {
        setValue(value, DataType.LONG);
    }

    public void setFloat(Float value) throws IllegalDataException {
        setValue(value, DataType.FLOAT);
    }

    public void setDouble(Double value) throws IllegalDataException {
        setValue(value, DataType.DOUBLE);
    }

    public void setString(String value) throws IllegalDataException {
        setValue(value, DataType.STRING);
    }

    public void setBinary(byte[] value) throws IllegalDataException {
        // Stores with type BINARY. equals, hashCode and compare all treat BINARY, VARBINARY and
        // ENCODED_VARBINARY as raw byte arrays.
        setValue(value, DataType.BINARY);
    }

    /**
     * 设置DECIMAL值
     * @param value
     * @throws IllegalDataException
     */
    public void setDecimal(BigDecimal value) throws IllegalDataException {
        setValue(value, DataType.DECIMAL);
    }

    @Override
    public String toString() {
        // Prints "(name=value)". When ts differs from Long.MAX_VALUE, it adds " @ts" and ts read
        // as milliseconds in a Date.
        return "(" + Bytes.toString(getFullName()) + "="
               + DataTypeUtils.valueToString(this.type, this.value)
               + ((this.ts != Long.MAX_VALUE) ? " @" + this.ts + " " + new Date(this.ts) : "")
               + ")";
    }

    private void validateDataType(DataType targetType) {
        // Both the stored and the requested DataType are turned into factory type instances so
        // that isCastableTo can decide the conversion.
        LDataType currentType = TYPE_FACTORY.getTypeInstance(this.type);
        LDataType targetDataType = TYPE_FACTORY.getTypeInstance(targetType);
        if (!currentType.isCastableTo(targetDataType)) {
            throw new IllegalStateException("The type of column ["
                                            + Bytes.toString(getFullName()) + "] is "
                                            + this.type.toString()
                                            + " cannot be converted to "
                                            + targetType.toString());
        }
    }

    /**
     * Compares key, ts and the null flag, then type and content only for non-null values. So two
     * null values with different types still compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ColumnValue)) {
            return false;
        }

        ColumnValue other = (ColumnValue) obj;
        if (!this.columnKey.equals(other.columnKey)) {
            return false;
        }
        if (this.ts != other.ts) {
            return false;
        }
        if (this.isNotNull != other.isNotNull) {
            return false;
        }
        if (this.isNotNull) {
            if (this.type != other.type) {
                return false;
            }
            if (this.type == DataType.VARBINARY || this.type == DataType.BINARY
                || this.type == DataType.ENCODED_VARBINARY) {
                // Array types are compared by content, because array equals is reference identity.
                if (!Arrays.equals((byte[]) this.value, (byte[]) other.value)) {
                    return false;
                }
            } else {
                if (!this.value.equals(other.value)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of ts, so the default Long.MAX_VALUE contributes
        // 0x7FFFFFFF80000000 truncated to int, which is Integer.MIN_VALUE. columnKey is left out,
        // and only fields that equals also checks are mixed in, so equal objects hash alike.
        int result = (int) (this.ts ^ (this.ts >>> 32));
        result = 31 * result + (this.isNotNull ? 1 : 0);
        if (this.isNotNull) {
            result = 31 * result + this.type.hashCode();
            if (this.type == DataType.VARBINARY || this.type == DataType.BINARY
                || this.type == DataType.ENCODED_VARBINARY) {
                result = 31 * result + Arrays.hashCode((byte[]) this.value);
            } else {
                result = 31 * result + this.value.hashCode();
            }
        }
        return result;
    }

    /**
     * The order is: base attributes, column key, variable-length ts, variable-length type ordinal,
     * a presence boolean, then the value bytes. readFrom reads the same sequence, so the two
     * methods must change together.
     */
    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        this.columnKey.writeTo(out);
        WritableUtils.writeVLong(out, this.ts);
        // The type goes on the wire as an enum ordinal, which the reader maps back with
        // getClientTypeByOrdinal, so both sides must agree on the ordinals.
        WritableUtils.writeVInt(out, this.type.ordinal());
        if (this.isNotNull) {
            out.writeBoolean(true);
            byte[] valueBytes;
            switch (this.type) {
                // DECIMAL uses the BigDecimal encoding from Bytes, and ENCODED_VARBINARY is
                // written as is. Every other type uses its factory type instance's toBytes.
                case DECIMAL:
                    valueBytes = Bytes.toBytes((BigDecimal) value);
                    break;
                case ENCODED_VARBINARY:
                    valueBytes = (byte[]) this.value;
                    break;
                default:
                    valueBytes = LDataTypeFactory.INSTANCE.getTypeInstance(this.type).toBytes(
                        this.value);
                    break;
            }
            Bytes.writeByteArray(out, valueBytes);
        } else {
            out.writeBoolean(false);
        }
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        // A fresh ColumnKey is made so that a key object shared with another ColumnValue is not
        // overwritten.
        this.columnKey = new ColumnKey();
        this.columnKey.readFrom(in);
        this.ts = WritableUtils.readVLong(in);
        int typeOrdinal = WritableUtils.readVInt(in);
        this.type = LDataTypeFactory.INSTANCE.getClientTypeByOrdinal(typeOrdinal);
        this.isNotNull = in.readBoolean();
        if (this.isNotNull) {
            byte[] valueBytes = Bytes.readByteArray(in);
            // Decodes with the same three cases as writeTo. No validateValue runs on data read
            // back.
            switch (this.type) {
                case DECIMAL:
                    this.value = Bytes.toBigDecimal(valueBytes);
                    break;
                case ENCODED_VARBINARY:
                    this.value = valueBytes;
                    break;
                default:
                    this.value = LDataTypeFactory.INSTANCE.getTypeInstance(this.type)
                        .toObject(valueBytes);
                    break;
            }
        } else {
            this.value = null;
        }
    }

    @Override
    public ColumnValue clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly. The key is then rebuilt from family and qualifier,
        // and a byte[] value is copied so that changing the clone's array leaves this object
        // intact. Other values, such as Number or String, stay shared.
        ColumnValue copyObj = (ColumnValue) super.clone();
        copyObj.columnKey = new ColumnKey(this.columnKey.getFamily(),
            this.columnKey.getQualifier());
        if (this.value instanceof byte[]) {
            copyObj.value = Arrays.copyOf((byte[]) this.value, ((byte[]) this.value).length);
        }
        return copyObj;
    }

    /**
     * Compares the two ColumnValues.
     * 
     * @param v1 column value 1
     * @param v2 column value 2
     * @return 0: equal; >0: greater; <0: lesser;
     */
    public static int compare(ColumnValue v1, ColumnValue v2) {
        // Both values must be non-null and of exactly the same DataType; an INT against a LONG
        // throws even if a cast exists.
        Preconditions.checkNotNull(v1);
        Preconditions.checkNotNull(v2);
        if (v1.getValueObject() == null || v2.getValueObject() == null) {
            throw new IllegalStateException("Can not compare null values.");
        }
        if (v1.getType() != v2.getType()) {
            throw new IllegalStateException("Can not compare value with different type");
        }
        switch (v1.getType()) {
            case DECIMAL:
                return v1.getDecimal().compareTo(v2.getDecimal());
            case ENCODED_VARBINARY:
            case VARBINARY:
            case BINARY:
                return Bytes.compareTo(v1.getBinary(), v2.getBinary());
            case BYTE:
            case UNSIGNED_BYTE:
                // Byte differences range from -255 to 255, so plain subtraction cannot overflow;
                // for example, 100 - (-28) = 128.
                return v1.getByte().byteValue() - v2.getByte().byteValue();
            case BOOLEAN:
                // false sorts before true.
                return ((v1.getBoolean().booleanValue() == v2.getBoolean().booleanValue()) ? 0
                    : (v1.getBoolean().booleanValue() ? 1 : -1));
            case SHORT:
            case UNSIGNED_SHORT:
                // Short differences fit easily in an int.
                return v1.getShort().shortValue() - v2.getShort().shortValue();
            case INT:
            case UNSIGNED_INTEGER:
                // Uses explicit comparison instead of subtraction because an int difference can
                // overflow; for example, Integer.MIN_VALUE - 1 wraps to a positive value.
                return v1.getInt().intValue() < v2.getInt().intValue() ? -1
                    : (v1.getInt().intValue() == v2.getInt().intValue() ? 0 : 1);
            case LONG:
            case UNSIGNED_LONG:
            case ACC_LONG:
                return v1.getLong().longValue() < v2.getLong().longValue() ? -1
                    : (v1.getLong().longValue() == v2.getLong().longValue() ? 0 : 1);
            case FLOAT:
            case UNSIGNED_FLOAT:
                // Float.compare places NaN above every other value and -0.0 below 0.0.
                return Float.compare(v1.getFloat(), v2.getFloat());
            case DOUBLE:
            case UNSIGNED_DOUBLE:
            case ACC_DOUBLE:
                return Double.compare(v1.getDouble(), v2.getDouble());
            case STRING:
                return v1.getString().compareTo(v2.getString());
            // Any type not listed above, such as a date type if present, throws here.
            default:
                throw new IllegalArgumentException("Unknown data type" + v1.getType());
        }
    }

    @Override
    public int compareTo(ColumnValue o) {
        // Inherits compare's rules, so sorting a collection that holds null values or mixed types
        // throws.
        return compare(this, o);
    }

    private void validateValue() throws IllegalDataException {
        assert this.value != null;
        // Only zero-length arrays are rejected; other types pass. The assert above is active only
        // with -ea.
        if (this.value instanceof byte[] && ((byte[]) this.value).length == 0) {
            throw new IllegalDataException(
                "Must not use byte[0] for BINARY/VARBINARY, please use null instead. columnName="
                        + this.columnKey.toString());
        }
    }
}
