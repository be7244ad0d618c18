/*
 * Describes one primary key column: its name bytes, data type, optional length or precision and
 * scale, sort order and hashed flag. The shorter constructors fill in SortOrder.getDefault(),
 * convert String names with Bytes.toBytes, and end in one of three base constructors chosen by
 * type: a plain one, a BINARY one with a length, and a DECIMAL one with precision and scale. Each
 * base constructor validates through the setters. equals and hashCode both rest on the same three
 * fields that compareTo uses.
 */
package com.alibaba.lindorm.client.schema;

import java.util.Arrays;

import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;

public class PrimaryKeySchema implements Comparable<PrimaryKeySchema> {

    private byte[]      name;
    private DataType    type;
    /**
     * Holds the BINARY length or, for DECIMAL, the precision; getMaxLength and getPrecision both
     * read this field. It stays null for types set without a length.
     */
    private Integer     maxLength = null;
    private Integer     scale     = null;
    private SortOrder   sortOrder;
    /**
     * Set only through the hashed constructors and setHashed. It appears in toString but not in
     * equals, compareTo or hashCode.
     */
    private boolean     hashed    = false;

    /**
     * Leaves name, type and sort order null; compareTo and hashCode both tolerate a null type and
     * sort order.
     */
    public PrimaryKeySchema() {
    }

    public PrimaryKeySchema(byte[] name, DataType type) {
        this(name, type, SortOrder.getDefault());
    }

    public PrimaryKeySchema(byte[] name, DataType type, boolean hashed) {
        this(name, type, SortOrder.getDefault(), hashed);
    }

    public PrimaryKeySchema(String name, DataType type) {
        this(Bytes.toBytes(name), type, SortOrder.getDefault());
    }

    public PrimaryKeySchema(String name, DataType type, SortOrder sortOrder) {
        this(Bytes.toBytes(name), type, sortOrder);
    }

    public PrimaryKeySchema(byte[] name, DataType type, SortOrder sortOrder, boolean hashed) {
        this(name, type, sortOrder);
        // setHashed runs only after the base constructor has validated the name, type and sort
        // order.
        setHashed(hashed);
    }

    public PrimaryKeySchema(byte[] name, DataType type, int maxLength) {
        this(name, type, maxLength, SortOrder.getDefault());
    }

    public PrimaryKeySchema(byte[] name, DataType type, int precision, int scale) {
        this(name, type, precision, scale, SortOrder.getDefault());
    }

    public PrimaryKeySchema(String name, DataType type, int maxLength) {
        this(Bytes.toBytes(name), type, maxLength, SortOrder.getDefault());
    }

    public PrimaryKeySchema(String name, DataType type, int precision, int scale) {
        this(Bytes.toBytes(name), type, precision, scale, SortOrder.getDefault());
    }

    public PrimaryKeySchema(String name, DataType type, int maxLength, SortOrder sortOrder) {
        this(Bytes.toBytes(name), type, maxLength, sortOrder);
    }

    public PrimaryKeySchema(String name, DataType type, int precision, int scale, SortOrder sortOrder) {
        this(Bytes.toBytes(name), type, precision, scale, sortOrder);
    }

    public PrimaryKeySchema(byte[] name, DataType type, int maxLength, SortOrder sortOrder) {
        // The type is checked before any field is set, so a wrong type fails without producing a
        // partly built object.
        if (type != DataType.BINARY)
            throw new IllegalArgumentException("Only DataType#BINARY type is supported by this constructor.");

        setName(name);
        setSortOrder(sortOrder);
        // Name and sort order are set before the type, so an empty name or a null order is
        // reported before a bad length.
        setType(type, maxLength);
    }

    public PrimaryKeySchema(byte[] name, DataType type, SortOrder sortOrder) {
        setName(name);
        setType(type);
        setSortOrder(sortOrder);
    }

    public PrimaryKeySchema(byte[] name, DataType type, int precision, int scale, SortOrder sortOrder) {
        // The same early type check as the BINARY constructor, here requiring DECIMAL.
        if (type != DataType.DECIMAL)
            throw new IllegalArgumentException("Only DataType#DECIMAL type is supported by this constructor.");

        setName(name);
        setSortOrder(sortOrder);
        setType(type, precision, scale);
    }

    public byte[] getName() {
        return this.name;
    }

    public String getNameAsString() {
        return Bytes.toString(this.name);
    }

    public void setName(String name) {
        setName(Bytes.toBytes(name));
    }

    public void setName(byte[] name) {
        // Every constructor and the String setter end here, so a null or empty name is rejected
        // however the key is built.
        if (name == null || name.length == 0)
            throw new IllegalArgumentException("Primary key column name must not be null or empty.");
        this.name = name;
    }

    public DataType getDataType() {
        return this.type;
    }

    public void setType(DataType type) {
        if (type == null)
            throw new IllegalArgumentException("Primary key's data type must not be null.");
        // A type that DataTypeUtils.needLength flags must go through an overload that takes a
        // length or a precision.
        if (DataTypeUtils.needLength(type))
            throw new IllegalArgumentException("You must specify length for type " + type);
        this.type = type;
    }

    public void setType(DataType type, int maxLength) {
        if (type != DataType.BINARY)
            throw new IllegalArgumentException("You cannot specify length for type " + type);

        // The length is validated before any field changes, so a failed check leaves the previous
        // type and length intact.
        DataTypeUtils.validateLength(maxLength);
        this.type = type;
        this.maxLength = maxLength;
    }

    public void setType(DataType type, int precision, int scale) {
        if (type != DataType.DECIMAL)
            throw new IllegalArgumentException("You can only specify precision/scale for DECIMAL, not " + type);

        DataTypeUtils.validatePrecisionAndScale(precision, scale);
        this.type = type;
        // Precision shares the maxLength field: precision 10 with scale 2 stores maxLength 10 and
        // scale 2.
        this.maxLength = precision;
        this.scale = scale;
    }

    public Integer getMaxLength() {
        return this.maxLength;
    }

    public Integer getPrecision() {
        return this.maxLength;
    }

    public Integer getScale() {
        return this.scale;
    }

    public SortOrder getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        if (sortOrder == null)
            throw new IllegalArgumentException("Primary key's sort order must not be null.");
        this.sortOrder = sortOrder;
    }

    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(Bytes.toString(this.name));
        str.append(" ");
        str.append(this.type);
        str.append(DataTypeUtils.lengthToString(this.maxLength, this.scale));
        // Sort order is only described when it is descending
        if (this.sortOrder == SortOrder.DESC) {
            str.append(" ");
            str.append(this.sortOrder.toString());
        }
        // Appended only when true, so the default false adds nothing to the text.
        str.append(this.hashed?" hashed:true":"");
        return str.toString();
    }
    
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj instanceof PrimaryKeySchema)) {
            return false;
        }
        return compareTo((PrimaryKeySchema) obj) == 0;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields compareTo uses, with content-based hashing of the name bytes, so
        // keys that compare equal also hash alike. For example, two keys differing only in
        // maxLength get the same hash.
        int result = Arrays.hashCode(name);
        result = 31 * result + (type == null ? 0 : type.hashCode());
        result = 31 * result + (sortOrder == null ? 0 : sortOrder.hashCode());
        return result;
    }

    /**
     * Ordering is by name bytes, then type, then sort order. maxLength, scale and hashed are not
     * compared, so two keys differing only in those count as equal. A null type or sort order
     * sorts before any set one, on either side.
     */
    public int compareTo(PrimaryKeySchema other) {
        int result = Bytes.compareTo(this.name, other.name);

        if (result == 0) {
            if (this.type == null) {
                result = other.type == null ? 0 : -1;
            } else if (other.type == null) {
                result = 1;
            } else {
                result = this.type.compareTo(other.type);
            }
        }

        if (result == 0) {
            if (this.sortOrder == null) {
                result = other.sortOrder == null ? 0 : -1;
            } else if (other.sortOrder == null) {
                result = 1;
            } else {
                result = this.sortOrder.compareTo(other.sortOrder);
            }
        }
        return result;
    }

    public void setHashed(boolean hashed) {
        this.hashed = hashed;
    }

    public boolean isHashed(){
        return this.hashed;
    }
}
