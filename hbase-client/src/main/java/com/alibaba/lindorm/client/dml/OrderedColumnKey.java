/*
 * Extends a column key with a SortOrder. Constructors without an explicit order take
 * SortOrder.getDefault(). Serialization appends the order's ordinal after the base key, and equals
 * and hashCode both include the order, so the same column with two orders gives two distinct keys.
 */
package com.alibaba.lindorm.client.dml;

import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class OrderedColumnKey extends ColumnKey {
    /**
     * Stays null after the no-arg constructor until readFrom sets it. writeTo, hashCode and equals
     * need it to be non-null.
     */
    private SortOrder sortOrder;

    /** for reading */
    public OrderedColumnKey() {
    }

    public OrderedColumnKey(byte[] qualifier) {
        this(qualifier, SortOrder.getDefault());
    }

    public OrderedColumnKey(byte[] qualifier, SortOrder sortOrder) {
        super(qualifier);
        this.sortOrder = sortOrder;
    }

    public OrderedColumnKey(String qualifier) {
        this(qualifier, SortOrder.getDefault());
    }

    public OrderedColumnKey(String qualifier, SortOrder sortOrder) {
        super(qualifier);
        this.sortOrder = sortOrder;
    }

    public OrderedColumnKey(String family, String qualifier) {
        this(family, qualifier, SortOrder.getDefault());
    }

    public OrderedColumnKey(String family, String qualifier, SortOrder sortOrder) {
        super(family, qualifier);
        this.sortOrder = sortOrder;
    }

    public OrderedColumnKey(byte[] family, byte[] qualifier) {
        this(family, qualifier, SortOrder.getDefault());
    }

    public OrderedColumnKey(byte[] family, byte[] qualifier, SortOrder sortOrder) {
        super(family, qualifier);
        this.sortOrder = sortOrder;
    }

    public OrderedColumnKey(OrderedColumnKey other) {
        super(other);
        this.sortOrder = other.sortOrder;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        // Written as a variable-length ordinal. The reader indexes SortOrder.values(), so both
        // sides need the same constant order, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        WritableUtils.writeVInt(out, sortOrder.ordinal());
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.sortOrder = SortOrder.values()[WritableUtils.readVInt(in)];
    }

    @Override
    public int hashCode() {
        // Caches into the inherited hashCode field, with 0 meaning not yet computed. A key whose
        // real hash is 0 is therefore recomputed on every call.
        if (this.hashCode == 0) {
            this.hashCode = super.hashCode() * 31 + sortOrder.ordinal();
        }
        return this.hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A plain ColumnKey is never equal to an OrderedColumnKey when compared from this side.
        if (!(obj instanceof OrderedColumnKey)) {
            return false;
        }
        OrderedColumnKey other = (OrderedColumnKey) obj;
        return super.equals(other) && this.sortOrder.equals(other.sortOrder);
    }

    @Override
    public String toString() {
        // Appends the sort order after the base text, separated by a space.
        return super.toString() + " " + sortOrder;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

}
