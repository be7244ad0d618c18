package com.alibaba.lindorm.client.schema;

import java.util.Arrays;

import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;

/**
 * Schema of one column: an optional family, a required column name and data type, plus a length
 * for BINARY or a precision and scale for DECIMAL. Equality and ordering use only the family, the
 * column name and the type.
 */
public class ColumnSchema implements Comparable<ColumnSchema> {

    /**
     * Column family name.
     */
    private byte[] familyName;
    
    /**
     * Column name.
     */
    private byte[] columnName;
    
    /**
     * Data type of column.
     */
    private DataType type;
    
    /**
     * Max length for DataType#BINARY, precision for DataType#DECIMAL type of column.
     */
    private Integer maxLength = null;
    
    /**
     * only used for DataType#DECIMAL type of column. 
     */
    private Integer scale = null;
    
    /**
     * Constructor.
     */
    public ColumnSchema() {
    }
    
    /**
     * Creates a ColumnSchema with specified parameters.
     *
     * @param columnName the column name
     * @param type the column data type
     */
    public ColumnSchema(byte[] columnName, DataType type) {
        // A null family leaves the column without a family.
        this(null, columnName, type);
    }
    
    /**
     * Creates the schema for a DataType#BINARY column.
     *
     * @param columnName the column name.
     * @param type the column data type
     * @param maxLength the max length, in bytes of this column, present the byte array length.
     */
    public ColumnSchema(byte[] columnName, DataType type, int maxLength) {
        this(null, columnName, type, maxLength);
    }

    /**
     * Creates the schema for a DataType#DECIMAL column.
     *
     * @param columnName the column name.
     * @param type the column data type
     * @param precision the precision, in total numbers.
     * @param scale the scale, in total numbers.
     */
    public ColumnSchema(byte[] columnName, DataType type, int precision, int scale) {
        this(null, columnName, type, precision, scale);
    }
    
    /**
     * Creates a ColumnSchema with specified parameters.
     *
     * @param columnName the column name
     * @param type the column data type
     */
    public ColumnSchema(String columnName, DataType type) {
        this(null, Bytes.toBytes(columnName), type);
    }
    
    /**
     * Creates the schema for a DataType#BINARY column.
     *
     * @param columnName the column name.
     * @param type the column data type
     * @param length the max length, in bytes of this column, present the byte array length.
     */
    public ColumnSchema(String columnName, DataType type, int length) {
        this(null, Bytes.toBytes(columnName), type, length);
    }

    /**
     * Creates the schema for a DataType#DECIMAL column.
     *
     * @param columnName the column name.
     * @param type the column data type
     * @param precision the precision, in total numbers.
     * @param scale the scale, in total numbers.
     */
    public ColumnSchema(String columnName, DataType type, int precision, int scale) {
        this(null, Bytes.toBytes(columnName), type, precision, scale);
    }
    
    /**
     * Creates a ColumnSchema with specified parameters.
     *
     * @param familyName the column family name
     * @param columnName the column name
     * @param type the column data type
     */
    public ColumnSchema(String familyName, String columnName, DataType type) {
        this(Bytes.toBytes(familyName), Bytes.toBytes(columnName), type);
    }
    
    /**
     * Creates the schema for a DataType#BINARY column.
     *
     * @param familyName the column family name
     * @param columnName the column name.
     * @param type the column data type
     * @param length the max length, in bytes of this column, present the byte array length.
     */
    public ColumnSchema(String familyName, String columnName, DataType type, int length) {
        this(Bytes.toBytes(familyName), Bytes.toBytes(columnName), type, length);
    }

    /**
     * Creates the schema for a DataType#DECIMAL column.
     *
     * @param familyName the column family name
     * @param columnName the column name.
     * @param type the column data type
     * @param precision the precision, in total numbers.
     * @param scale the scale, in total numbers.
     */
    public ColumnSchema(String familyName, String columnName, DataType type, int precision, int scale) {
        this(Bytes.toBytes(familyName), Bytes.toBytes(columnName), type, precision, scale);
    }
    
    /**
     * Constructor.
     *
     * @param familyName the column family name
     * @param columnName the column name
     * @param type the column data type
     */
    public ColumnSchema(byte[] familyName, byte[] columnName, DataType type) {
        setFamilyName(familyName);
        setColumnName(columnName);
        setDataType(type);
    }

    /**
     * Creates the schema for a DataType#BINARY column.
     *
     * @param familyName the column family name
     * @param columnName the column name.
     * @param type the column data type
     * @param maxLength the max length, in bytes of this column, present the byte array length.
     */
    public ColumnSchema(byte[] familyName, byte[] columnName, DataType type, int maxLength) {
        // Any type but BINARY throws, so a given length is never dropped silently.
        if (type == DataType.BINARY) {
            setFamilyName(familyName);
            setColumnName(columnName);
            setDataType(type, maxLength);
       } else {
            throw new IllegalArgumentException("Only DataType#BINARY type is supported by this constructor.");
       }
    }

    /**
     * Creates the schema for a DataType#DECIMAL column.
     *
     * @param familyName the column family name
     * @param columnName the column name.
     * @param type the column data type
     * @param precision the precision, in total numbers.
     * @param scale the scale, in total numbers.
     */
    public ColumnSchema(byte[] familyName, byte[] columnName, DataType type, int precision, int scale) {
        // Only DECIMAL accepts precision and scale; any other type throws.
        if (type == DataType.DECIMAL) {
            setFamilyName(familyName);
            setColumnName(columnName);
            setDataType(type, precision, scale);
       } else {
            throw new IllegalArgumentException("Only DataType#DECIMAL type is supported by this constructor.");
       }
    }

    public void setFamilyName(byte[] familyName) {
        if (familyName == null || familyName.length == 0) {
            // Empty is stored as null, so the two forms of "no family" are not told apart later.
            this.familyName = null;
        } else {
            this.familyName = familyName;
        }
    }
    
    public void setFamilyName(String familyName) {
        setFamilyName(Bytes.toBytes(familyName));
    }

    public byte[] getFamilyName() {
        return this.familyName;
    }

    public String getFamilyNameAsString() {
        return Bytes.toString(familyName);
    }

    /**
     * Null and empty column names are both rejected. Unlike the family, a column name is required.
     */
    public void setColumnName(byte[] columnName) {
        if (columnName == null || columnName.length == 0) {
            throw new IllegalArgumentException("Column name must not be null or empty.");
        }
        
        this.columnName = columnName;
    }
    
    public void setColumnName(String columnName) {
        setColumnName(Bytes.toBytes(columnName));
    }

    public byte[] getColumnName() {
        return this.columnName;
    }

    public String getColumnNameAsString() {
        return Bytes.toString(columnName);
    }

    public void setDataType(DataType type) {
        if (type == null) {
            throw new IllegalArgumentException("Column data type must not be null.");
        }
        
        // Types that need a length cannot be set here; use the overload that takes one.
        if (DataTypeUtils.needLength(type)) {
            throw new IllegalArgumentException("You must specify length for type " + type);
        }
        
        this.type = type;
    }
    
    public void setDataType(DataType type, int maxLength) {
        // Only BINARY accepts a length here; every other type throws.
        if (type == DataType.BINARY) {
            DataTypeUtils.validateLength(maxLength);
            this.type = type;
            this.maxLength = maxLength;
         } else {
             throw new IllegalArgumentException("You cannot specify length for type " + type);
         }
    }

    public void setDataType(DataType type, int precision, int scale) {
        if (type == DataType.DECIMAL) {
            DataTypeUtils.validatePrecisionAndScale(precision, scale);
            this.type = type;
            // Precision shares the maxLength field. DECIMAL(10, 2) stores maxLength 10 and scale
            // 2, and getMaxLength then returns 10.
            this.maxLength = precision;
            this.scale = scale;
         } else {
             throw new IllegalArgumentException("You cannot specify length for type " + type);
         }
    }

    public DataType getDataType() {
        return type;
    }

    public Integer getMaxLength() {
        return this.maxLength;
    }
    
    /**
     * Reads the same field as getMaxLength.
     */
    public Integer getPrecision() {
        return this.maxLength;
    }
    
    public Integer getScale() {
        return this.scale;
    }
    
    @Override
    public String toString() {
        // The type must be set. After the no-arg constructor it is null, and this throws.
        return SchemaUtils.getFullColumnName(familyName, columnName) 
                + " " + type.toString() 
                + DataTypeUtils.lengthToString(maxLength, scale);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj == null || !(obj instanceof ColumnSchema)) {
            return false;
        }
        
        // Equality goes through compareTo, so length, precision and scale are ignored. BINARY(8)
        // and BINARY(16) on the same column are equal.
        return this.compareTo((ColumnSchema)obj) == 0;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(familyName);
        result = 31 * result + Arrays.hashCode(columnName);
        result = 31 * result + (type == null ? 0 : type.hashCode());
        return result;
    }

    @Override
    public int compareTo(ColumnSchema other) {
        // Family is compared first, so columns group by family. A missing family and an empty one
        // both end up as null here.
        int result = Bytes.compareTo(this.familyName, other.familyName);
        
        if (result == 0) {
            result = Bytes.compareTo(this.columnName, other.columnName);
        }
        
        if (result == 0) {
            // A null type, as left by the no-arg constructor, sorts before any set type.
            if (this.type == null) {
                result = other.type == null ? 0 : -1;
            } else if (other.type == null) {
                result = 1;
            } else {
                // Enum compareTo follows the declaration order of DataType, which here matches
                // each constant's id. For example, INT (3) sorts before STRING (7).
                result = this.type.compareTo(other.type);
            }
        }
        
        return result;
    }
    
}
