/*
 * Holds the metadata of one table column: its family and qualifier key, client data type, sort
 * order, nullability, primary-key flag and position, plus optional max length, scale, store-null
 * flag, hashed flag and a link to a data-table column. The optional settings live in fields but
 * are mirrored into the inherited attribute map by setupAttributes, and are rebuilt from that map
 * by initFromAttributes after readFrom. The core fields are serialized in a fixed order after the
 * superclass data. The cached fullName depends on columnKey, so init must run after every key
 * change. The index factories deep-copy a data-table column and retarget its family and qualifier
 * to the index table.
 */
package com.alibaba.lindorm.client.core.meta;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.types.LDataType;
import com.alibaba.lindorm.client.core.types.LDataTypeFactory;
import com.alibaba.lindorm.client.core.types.LEncodedVarbinary;
import com.alibaba.lindorm.client.core.types.LVarbinary;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.core.utils.IndexUtils;
import com.alibaba.lindorm.client.core.utils.LindormObjectUtils;
import com.alibaba.lindorm.client.core.utils.SchemaUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.dml.ColumnKey;
import com.alibaba.lindorm.client.exception.ColumnNotFoundException;
import com.alibaba.lindorm.client.schema.ColumnSchema;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.IndexedColumnSchema;
import com.alibaba.lindorm.client.schema.PrimaryKeySchema;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Column Meta Data
 */
public class LColumn extends VersionedObjectWithAttributes {
    
    /**
     * Attribute key under which the serialized data column key is stored; the other attribute keys
     * are written inline in setupAttributes and initFromAttributes.
     */
    private static final String DATA_COLUMN_KEY_ATTR = "DATA_COLUMN_KEY";

    private ColumnKey           columnKey;
    private LDataType           dataType;
    private SortOrder           sortOrder;
    
    private boolean isNullable;
    private boolean isPrimaryKey;
    /**
     * Index of the column in its schema; the default and dynamic factories set -1.
     */
    private int position;
    
    // various length. 
    private Integer maxLength = null;
    /**
     * maxLength doubles as precision through getPrecision; a null length or scale means it is
     * unset, and its attribute is removed.
     */
    private Integer scale = null;
    
    // column config
    private ColumnKey           dataColumnKey = null;
    /**
     * Null means unset, and isStoreNull then reports false.
     */
    private Boolean             storeNull = null;
    
    /**
     * Null and false both mean not hashed; setupAttributes writes the PK_HASHED attribute only
     * when this is true.
     */
    private Boolean             hashed = null;

    /**
     * Cached columnKey.getFullName(), refreshed by init; it goes stale if columnKey is replaced
     * without calling init.
     */
    private byte[]              fullName;
    
    // for index table
    private LColumn             dataColumnMeta = null;
    
    /**
     * Created lazily by addLeadingKeyIndexes, so it stays null until the first index is added.
     */
    private List<TableMeta>     leadingKeyIndexes = null;

    /**
     * Every field stays null or zero, including fullName, until readFrom or a factory fills it in.
     */
    public LColumn() {
        // for writable
    }

    /**
     * Builds a primary-key column with a null family, not nullable, using the schema's sort order.
     * Length, scale and the hashed flag are copied after the private constructor runs, and
     * setupAttributes then mirrors them into attributes.
     */
    public LColumn(PrimaryKeySchema pk, int position) {
        this(null, pk.getName(), LDataTypeFactory.INSTANCE.getTypeInstance(pk.getDataType()),
                pk.getSortOrder(), false, true, position);
        this.maxLength = pk.getMaxLength();
        this.scale = pk.getScale();
        this.hashed = pk.isHashed();
        this.setupAttributes();
    }

    /**
     * Builds a non-key column in the schema's family with the default sort order and isNullable
     * false. Length and scale are mirrored into attributes.
     */
    public LColumn(ColumnSchema col, int position) {
        this(col.getFamilyName(), col.getColumnName(), LDataTypeFactory.INSTANCE.getTypeInstance(col.getDataType()),
                SortOrder.getDefault(), false, false, position);
        this.maxLength = col.getMaxLength();
        this.scale = col.getScale();
        this.setupAttributes();
    }

    /**
     * Builds an index key column. resolveColumn throws ColumnNotFoundException when the data table
     * lacks the key. The copy gets a qualifier derived from the data column key and the index's
     * covered-column type, a family chosen by local versus global index, the index sort order, and
     * the given position. Changes to dataColumnKey and hashed reach the attributes only when
     * setupAttributes next runs, for example at the start of writeTo.
     */
    public static LColumn createIndexColumnMeta(IndexedColumnSchema columnSchema, int position, TableMeta dataTable,
            TableMeta indexTable) throws ColumnNotFoundException {
        LColumn colInDataTable = dataTable.resolveColumn(columnSchema.getColumnKey());
        LColumn ret = colInDataTable.deepCopy();
        byte[] qualifier = IndexUtils.getIndexColumnQualifier(colInDataTable.getColumnKey(),
                indexTable.getCoveredColumnType());
        ret.columnKey.setQualifier(qualifier);
        // The qualifier is set first. setFamilyName then builds a new ColumnKey from it and calls
        // init, so fullName reflects both the new family and the new qualifier.
        ret.setFamilyName(indexTable.isLocalIndex() ? SchemaUtils.DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES
                : SchemaUtils.DEFAULT_FAMILY_NAME_BYTES);
        ret.sortOrder = columnSchema.getSortOrder();
        ret.position = position;
        ret.isPrimaryKey = true;
        ret.dataColumnKey = colInDataTable.getColumnKey();
        ret.dataColumnMeta = colInDataTable;
        // A plain VARBINARY key column would consume the rest of the row key in
        // PrimaryKeyValueAccessor.getLength. The encoded form has a computable length, so index
        // key columns after it can still be located.
        if (ret.dataType == LVarbinary.INSTANCE) {
            ret.dataType = LEncodedVarbinary.INSTANCE;
        }
        // Only a true flag is applied. Otherwise hashed keeps whatever the copy holds, and
        // deepCopy does not set it.
        if (columnSchema.isHashed()) {
            ret.hashed = columnSchema.isHashed();
        }
        return ret;
    }
    
    /**
     * Builds a non-key (covered) index column. It uses the same family and qualifier retargeting
     * as the key variant but keeps the data column's sort order and data type.
     */
    public static LColumn createIndexColumnMeta(ColumnKey columnKey, TableMeta dataTable,
            TableMeta indexTable, int position) throws ColumnNotFoundException {
        LColumn colInDataTable = dataTable.resolveColumn(columnKey);
        LColumn ret = colInDataTable.deepCopy();
        byte[] qualifier = IndexUtils.getIndexColumnQualifier(colInDataTable.getColumnKey(),
                indexTable.getCoveredColumnType());
        ret.columnKey.setQualifier(qualifier);
        ret.setFamilyName(indexTable.isLocalIndex() ? SchemaUtils.DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES
                : SchemaUtils.DEFAULT_FAMILY_NAME_BYTES);
        ret.isPrimaryKey = false;
        ret.position = position;
        ret.dataColumnKey = colInDataTable.getColumnKey();
        ret.dataColumnMeta = colInDataTable;
        return ret;
    }
    
    /**
     * Returns a nullable VARBINARY column in the default family, with position -1 and no
     * attributes set.
     */
    public static LColumn createDefaultColumnMeta() {
        LColumn ret = new LColumn();
        ret.columnKey =  new ColumnKey(SchemaUtils.DEFAULT_FAMILY_NAME_BYTES,
                SchemaUtils.DEFAULT_COLUMN_NAME_BYTES);
        ret.dataType = LVarbinary.INSTANCE;
        ret.sortOrder = SortOrder.getDefault();
        ret.isNullable = true;
        ret.isPrimaryKey = false;
        ret.position = -1;
        ret.init();
        return ret;
    }
    
    /**
     * Same as createDefaultColumnMeta but placed in the local-index family.
     */
    public static LColumn createDefaultLocalIndexColumnMeta() {
        LColumn ret = new LColumn();
        ret.columnKey =  new ColumnKey(SchemaUtils.DEFAULT_LOCAL_INDEX_FAMILY_NAME_BYTES,
                SchemaUtils.DEFAULT_COLUMN_NAME_BYTES);
        ret.dataType = LVarbinary.INSTANCE;
        ret.sortOrder = SortOrder.getDefault();
        ret.isNullable = true;
        ret.isPrimaryKey = false;
        ret.position = -1;
        ret.init();
        return ret;
    }
    
    /**
     * Builds a column for a key not described by the schema. A key without a family is rebuilt
     * under the default family; otherwise the given ColumnKey object is stored directly rather
     * than re-created.
     */
    public static LColumn createDynamicColumnMeta(ColumnKey ck) {
        LColumn ret = new LColumn();
        if (!ck.hasFamily()) {
            ret.columnKey = new ColumnKey(SchemaUtils.DEFAULT_FAMILY_NAME_BYTES, ck.getQualifier());
        } else {
            ret.columnKey = ck;
        }

        ret.dataType = LVarbinary.INSTANCE;
        ret.sortOrder = SortOrder.getDefault();
        ret.isNullable = true;
        ret.isPrimaryKey = false;
        ret.position = -1;
        ret.init();
        return ret;
    }

    /**
     * Sets only the core fields and fullName. The public constructors handle the optional fields
     * and attributes themselves.
     */
    private LColumn(byte[] familyName, byte[] columnName, LDataType dataType, SortOrder sortOrder,
            boolean isNullable, boolean isPrimaryKey, int position) {
        this.columnKey = new ColumnKey(familyName, columnName);
        this.dataType = dataType;
        this.sortOrder = sortOrder;
        this.isNullable = isNullable;
        this.isPrimaryKey = isPrimaryKey;
        this.position = position;
        init();
    }
    
    private void init() {
        this.fullName = columnKey.getFullName();
    }
    
    /**
     * Reverse of setupAttributes, used after readFrom. An absent attribute leaves its field as it
     * was. Any decode failure is rethrown unchecked as a RuntimeException.
     */
    private void initFromAttributes() {
        try {
            // read length
            byte [] lengthBytes = getAttribute("MAX_LENGTH");
            if(lengthBytes != null){
                maxLength = Bytes.toInt(lengthBytes);
            }
            // read scale
            byte [] scaleBytes = getAttribute("SCALE");
            if(scaleBytes != null){
                scale = Bytes.toInt(scaleBytes);
            }
            // read data column key.
            byte [] dataColumnKeyBytes = getAttribute(DATA_COLUMN_KEY_ATTR);
            if(dataColumnKeyBytes != null){
                dataColumnKey = new ColumnKey();
                LindormObjectUtils.getWritable(dataColumnKeyBytes, dataColumnKey);
            }
            // read storeNulls
            byte [] storeNullsBytes = getAttribute("STORE_PK_NULLS");
            if(storeNullsBytes != null){
                storeNull = Bytes.toBoolean(storeNullsBytes);
            }
            // read hashed flag
            byte [] hashedBytes = getAttribute("PK_HASHED");
            if (hashedBytes != null) {
                hashed = Bytes.toBoolean(hashedBytes);
            }
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
    
    /**
     * After this runs, each optional field present in the attribute map matches its current value,
     * and each null field has its key removed. This matters because equals compares attributes.
     * Failures are wrapped in a RuntimeException.
     */
    private void setupAttributes() {
        try {
            // setup max length
            if (maxLength != null) {
                setAttribute("MAX_LENGTH", Bytes.toBytes(maxLength.intValue()));
            } else {
                removeAttribute("MAX_LENGTH");
            }
            // setup scale
            if (scale != null) {
                setAttribute("SCALE", Bytes.toBytes(scale.intValue()));
            } else {
                removeAttribute("SCALE");
            }
            // setup data column key
            if(dataColumnKey != null){
                setAttribute(DATA_COLUMN_KEY_ATTR, LindormObjectUtils.getBytes(dataColumnKey));
            }else{
                removeAttribute(DATA_COLUMN_KEY_ATTR);
            }
            // setup storeNull
            if(storeNull != null){
                setAttribute("STORE_PK_NULLS", Bytes.toBytes(storeNull.booleanValue()));
            }else{
                removeAttribute("STORE_PK_NULLS");
            }
            // setup hashed
            if (hashed != null && hashed.booleanValue() == true) {
                setAttribute("PK_HASHED", Bytes.toBytes(hashed.booleanValue()));
            } else {
                removeAttribute("PK_HASHED");
            }
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Return the concatenated byte array of family and column names.
     */
    public byte[] getFullName() {
        return fullName;
    }

    /**
     * Return the column family name.
     */
    public byte[] getFamilyName() {
        return columnKey.getFamily();
    }
    
    /**
     * Replaces the key object instead of mutating it, keeping the existing qualifier, then
     * recomputes fullName.
     */
    public void setFamilyName(byte[] familyName) {
        columnKey = new ColumnKey(familyName, columnKey.getQualifier());
        init();
    }

    /**
     * Return the column name.
     */
    public byte[] getColumnName() {
        return columnKey.getQualifier();
    }
    
    public ColumnKey getColumnKey(){
        return columnKey;
    }

    /**
     * Return the column data type.
     */
    public LDataType getDataType() {
        return dataType;
    }
    
    public SortOrder getSortOrder() {
        return sortOrder;
    }
    
    public boolean isNullable() {
        return isNullable;
    }

    public boolean isPrimaryKey() {
        return isPrimaryKey;
    }
    
    public ColumnKey getDataColumnKey() {
        return dataColumnKey;
    }

    /**
     * Re-syncs attributes immediately so equals and serialization see the new key.
     */
    public void setDataColumnKey(ColumnKey dataColumnKey) {
        this.dataColumnKey = dataColumnKey;
        setupAttributes();
    }

    public LColumn getDataColumnMeta() {
        return dataColumnMeta;
    }

    /**
     * Not serialized by writeTo, so a column rebuilt by readFrom has this link as null.
     */
    public void setDataColumnMeta(LColumn dataColumnMeta) {
        this.dataColumnMeta = dataColumnMeta;
    }
    
    public List<TableMeta> getLeadingKeyIndexes() {
        return leadingKeyIndexes;
    }

    /**
     * Order of addition is kept; duplicates are not filtered.
     */
    public void addLeadingKeyIndexes(TableMeta index) {
        if(leadingKeyIndexes == null){
            leadingKeyIndexes = new ArrayList<TableMeta>();
        }
        leadingKeyIndexes.add(index);
    }

    public int getPosition() {
        return position;
    }
    
    public Integer getMaxLength(){
        return maxLength;
    }

    /**
     * Precision and max length are the same stored value.
     */
    public Integer getPrecision(){
        return maxLength;
    }

    public Integer getScale(){
        return scale;
    }
    
    public boolean isStoreNull(){
        return this.storeNull == null ? false : storeNull;
    }
    
    /**
     * Attributes are refreshed immediately, so equality reflects the change right away.
     */
    public void setStoreNull(boolean storeNull) {
        this.storeNull = storeNull;
        setupAttributes();
    }
    
    @Override
    public String toString() {
        return Bytes.toString(fullName) + " " + dataType.toString()
                + DataTypeUtils.lengthToString(maxLength, scale)
                + ((isPrimaryKey() && sortOrder == SortOrder.DESC) ? " DESC"
                        : "" + ((hashed != null && hashed == true) ? " true" : ""));
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if(obj == null || !(obj instanceof LColumn)){
            return false;
        }
        LColumn other = (LColumn) obj;
        
        if (isPrimaryKey != other.isPrimaryKey) {
            return false;
        }
        if(!columnKey.equals(other.columnKey)){
            return false;
        }
        if(dataType.getClientType() != other.getDataType().getClientType()){
            return false;
        }
        
        if(!equalsAttributes(other)){
            return false;
        }
        
        return true;
    }
    
    /**
     * Compares only family and qualifier, ignoring type and every flag.
     */
    public boolean equalsName(LColumn other) {
        if (this == other) {
            return true;
        }
        if(other == null){
            return false;
        }
        return columnKey.equals(other.columnKey);
    }

    @Override
    public int hashCode() {
        return columnKey.hashCode();
    }
    
    @Override
    public void writeTo(DataOutput out) throws IOException {
        setupAttributes();
        super.writeTo(out);
        columnKey.writeTo(out);
        WritableUtils.writeVInt(out, dataType.getOrdinal());
        WritableUtils.writeVInt(out, sortOrder.ordinal());
        out.writeBoolean(isNullable);
        out.writeBoolean(isPrimaryKey);
        WritableUtils.writeVInt(out, position);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        // Attributes arrive with super.readFrom, so initFromAttributes can run only after it. The
        // data type is rebuilt from its ordinal through the client type, and the sort order is
        // rebuilt by enum ordinal. dataColumnMeta and leadingKeyIndexes are not part of the
        // stream.
        super.readFrom(in);
        columnKey = new ColumnKey();
        columnKey.readFrom(in);
        int typeOrdinal = WritableUtils.readVInt(in);
        DataType clientType = LDataTypeFactory.INSTANCE.getClientTypeByOrdinal(typeOrdinal);
        dataType = LDataTypeFactory.INSTANCE.getTypeInstance(clientType);
        sortOrder = SortOrder.values()[WritableUtils.readVInt(in)];
        isNullable = in.readBoolean();
        isPrimaryKey = in.readBoolean();
        position = WritableUtils.readVInt(in);
        init();
        initFromAttributes();
    }

    /**
     * Builds a new ColumnKey from the existing one; dataType, dataColumnKey and dataColumnMeta
     * references are shared with the source. It then rebuilds fullName and the attributes from the
     * copied fields.
     */
    public LColumn deepCopy() {
        LColumn ret = new LColumn();
        ret.columnKey = new ColumnKey(columnKey);
        ret.dataType = dataType;
        ret.sortOrder = sortOrder;
        ret.isNullable = isNullable;
        ret.isPrimaryKey = isPrimaryKey;
        ret.position = position;
        ret.maxLength = maxLength;
        ret.scale = scale;
        ret.dataColumnKey = dataColumnKey;
        ret.dataColumnMeta = dataColumnMeta;
        ret.init();
        ret.setupAttributes();
        return ret;
    }
    
    /**
     * Position is not an attribute, so changing it after deepCopy needs no attribute refresh.
     */
    public LColumn deepCopy(int position) {
        LColumn ret = deepCopy();
        ret.position = position;
        return ret;
    }
    
    /**
     * The PK flag is also a plain field, so overriding it after the copy leaves the attributes
     * consistent.
     */
    public LColumn deepCopy(int position, boolean isPrimaryKey) {
        LColumn ret = deepCopy();
        ret.position = position;
        ret.isPrimaryKey = isPrimaryKey;
        return ret;
    }
    
    public boolean isHashed() {
        return hashed == null ? false : hashed.booleanValue();
    }
}
