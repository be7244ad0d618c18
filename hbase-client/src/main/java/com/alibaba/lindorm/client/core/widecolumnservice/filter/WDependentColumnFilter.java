/*
 * Client-side form of a dependent-column filter: a column family and qualifier, a flag for
 * dropping that column, and the value comparison held by WCompareFilter. No matching happens here.
 * The class only holds these settings and moves them to and from a binary stream, parent fields
 * first, so that the Type registry in WFilter can recreate it by reflection.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.utils.Bytes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WDependentColumnFilter extends WCompareFilter {
    protected byte[] columnFamily;
    protected byte[] columnQualifier;
    protected boolean dropDependentColumn;

    /**
     * Needed by WFilter.Type, which creates instances through ReflectionUtils.newInstance before
     * readFrom fills the fields.
     */
    public WDependentColumnFilter() {
    }

    public WDependentColumnFilter(byte[] family, byte[] qualifier, boolean dropDependentColumn,
                                  WCompareFilter.CompareOp valueCompareOp, WByteArrayComparable valueComparator) {
        super(valueCompareOp, valueComparator);
        this.columnFamily = family;
        this.columnQualifier = qualifier;
        this.dropDependentColumn = dropDependentColumn;
    }

    public WDependentColumnFilter(byte[] family, byte[] qualifier) {
        this(family, qualifier, false);
    }

    public WDependentColumnFilter(byte[] family, byte[] qualifier, boolean dropDependentColumn) {
        // Without a value comparison the filter carries CompareOp.NO_OP and a null comparator.
        this(family, qualifier, dropDependentColumn, WCompareFilter.CompareOp.NO_OP, null);
    }

    public byte[] getFamily() {
        return this.columnFamily;
    }

    public byte[] getQualifier() {
        return this.columnQualifier;
    }

    public boolean dropDependentColumn() {
        return this.dropDependentColumn;
    }

    public boolean getDropDependentColumn() {
        return this.dropDependentColumn;
    }

    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.columnFamily = Bytes.readByteArray(in);
        // Zero-length arrays read back are turned into null here, and the same holds for the
        // qualifier below.
        if(this.columnFamily.length == 0)
            this.columnFamily = null;

        this.columnQualifier = Bytes.readByteArray(in);
        if(this.columnQualifier.length == 0)
            this.columnQualifier = null;

        // The drop flag is the last field, matching its place in writeTo.
        this.dropDependentColumn = in.readBoolean();
    }

    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        Bytes.writeByteArray(out, this.columnFamily);
        Bytes.writeByteArray(out, this.columnQualifier);
        out.writeBoolean(this.dropDependentColumn);
    }

    public WFilter.Type getType() {
    	return WFilter.Type.WDependentColumnFilter;
    }
    
    /**
     * Prints the class name, family, qualifier, drop flag, operator and comparator value; a null
     * comparator prints as the word null.
     */
    public String toString() {
        return String.format("%s (%s, %s, %s, %s, %s)", new Object[]{this.getClass().getSimpleName(), Bytes.toStringBinary(this.columnFamily), Bytes.toStringBinary(this.columnQualifier),
                Boolean.valueOf(this.dropDependentColumn), this.compareOp.name(),
                this.comparator == null ? "null" : Bytes.toStringBinary(this.comparator.getValue())});
    }
}
