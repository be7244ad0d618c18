package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.utils.Bytes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This filter is used to filter based on the column value. It takes an
 * operator (equal, greater, not equal, etc) and either a byte[] value or a
 * WByteArrayComparable. A byte[] value is wrapped in a WBinaryComparator.
 */
public class WSingleColumnValueFilter extends WFilter {
    /**
     * Null means no family; readFrom turns an empty serialized family back into null.
     */
    protected byte[]                   columnFamily        = null;
    protected byte[]                   columnQualifier     = null;
    private WCompareFilter.CompareOp   compareOp;
    private WByteArrayComparable       comparator;
    private boolean                    filterIfMissing     = false;
    private boolean                    latestVersionOnly   = true;

    public WSingleColumnValueFilter() {
    }

    /**
     * Constructor for binary compare of the value of a single column.
     * 
     * @param family
     *            name of column family
     * @param qualifier
     *            name of column qualifier
     * @param compareOp
     *            operator
     * @param value
     *            value to compare column values against
     */
    public WSingleColumnValueFilter(final byte[] family,
                                    final byte[] qualifier,
                                    final WCompareFilter.CompareOp compareOp,
                                    final byte[] value) {
        // A raw byte[] is always wrapped in a WBinaryComparator, so both constructors leave a
        // comparator set.
        this(family, qualifier, compareOp, new WBinaryComparator(value));
    }

    /**
     * Constructor for compare of the value of a single column using the given
     * comparator.
     * 
     * @param family
     *            name of column family
     * @param qualifier
     *            name of column qualifier
     * @param compareOp
     *            operator
     * @param comparator
     *            comparator
     */
    public WSingleColumnValueFilter(final byte[] family,
                                    final byte[] qualifier,
                                    final WCompareFilter.CompareOp compareOp,
                                    final WByteArrayComparable comparator) {
        this.columnFamily = family;
        this.columnQualifier = qualifier;
        this.compareOp = compareOp;
        this.comparator = comparator;
    }

    /**
     * @return operator
     */
    public WCompareFilter.CompareOp getOperator() {
        return compareOp;
    }

    /**
     * @return the comparator
     */
    public WByteArrayComparable getComparator() {
        return comparator;
    }

    /**
     * @return the family
     */
    public byte[] getFamily() {
        return columnFamily;
    }

    /**
     * @return the qualifier
     */
    public byte[] getQualifier() {
        return columnQualifier;
    }

    /**
     * Get whether entire row should be filtered if column is not found.
     * 
     * @return filterIfMissing
     */
    public boolean getFilterIfMissing() {
        return filterIfMissing;
    }

    /**
     * Set whether entire row should be filtered if column is not found.
     * <p>
     * Default is false.
     * 
     * @param filterIfMissing
     *            flag
     */
    public void setFilterIfMissing(boolean filterIfMissing) {
        this.filterIfMissing = filterIfMissing;
    }

    /**
     * Get whether only the latest version of the column value should be
     * compared. The default is true.
     * 
     * @return latest
     */
    public boolean getLatestVersionOnly() {
        return latestVersionOnly;
    }

    /**
     * Set whether only the latest version of the column value should be
     * compared. The default is true.
     * 
     * @param latestVersionOnly
     *            flag
     */
    public void setLatestVersionOnly(boolean latestVersionOnly) {
        this.latestVersionOnly = latestVersionOnly;
    }

    /**
     * Field order here is the wire format and must stay in step with readFrom: base fields,
     * family, qualifier, operator name, comparator, filterIfMissing, latestVersionOnly.
     */
    @Override
    public void writeTo(final DataOutput out) throws IOException {
        super.writeTo(out);

        Bytes.writeByteArray(out, this.columnFamily);
        Bytes.writeByteArray(out, this.columnQualifier);
        // The operator is sent by enum name, so renaming a CompareOp constant breaks decoding on
        // the reading side.
        out.writeUTF(compareOp.name());
        WByteArrayComparable.write(out, comparator);
        out.writeBoolean(filterIfMissing);
        out.writeBoolean(latestVersionOnly);
    }

    /**
     * Reads fields in exactly the order writeTo writes them; any reordering shifts every later
     * field.
     */
    @Override
    public void readFrom(final DataInput in) throws IOException {
        super.readFrom(in);

        this.columnFamily = Bytes.readByteArray(in);
        // An empty array read back is treated as absent, so an empty family or qualifier cannot be
        // told apart from null after a round trip.
        if (this.columnFamily.length == 0) {
            this.columnFamily = null;
        }
        this.columnQualifier = Bytes.readByteArray(in);
        if (this.columnQualifier.length == 0) {
            this.columnQualifier = null;
        }
        // valueOf throws IllegalArgumentException if the name is not a known CompareOp.
        compareOp = WCompareFilter.CompareOp.valueOf(in.readUTF());
        this.comparator = WByteArrayComparable.read(in);
        this.filterIfMissing = in.readBoolean();
        this.latestVersionOnly = in.readBoolean();
    }

    @Override
    public Type getType() {
        return Type.WSingleColumnValueFilter;
    }
}
