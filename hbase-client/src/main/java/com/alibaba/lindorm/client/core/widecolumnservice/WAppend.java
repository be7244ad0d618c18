package com.alibaba.lindorm.client.core.widecolumnservice;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Used to perform Append operations on a single row.
 * <p>
 * To append to a row, instantiate an Append object with the row to append to. At least one column to append must be
 * specified using the {@link #add(byte[], byte[], byte[])} method.
 */
public class WAppend extends WMutation {
    /**
     * True (default) if the append operation should return the results. A client that is not interested in the result
     * can save network bandwidth setting this to false.
     */
    private boolean returnResults = true;

    /**
     * @return if append should return result
     */
    public boolean isReturnResults() {
        return returnResults;
    }

    /**
     * @param returnResults if append should return result
     */
    public void setReturnResults(boolean returnResults) {
        this.returnResults = returnResults;
    }

    /** Constructor for Writable. DO NOT USE */
    public WAppend() {
        super();
    }

    /**
     * Create a Append operation for the specified row.
     * <p>
     * At least one column must be appended to.
     * @param rowKey row key
     */
    public WAppend(byte[] rowKey) {
        super(rowKey);
    }

    /**
     * Add the specified column and value to this Append operation.
     * @param family family name
     * @param qualifier column qualifier
     * @param value value to append to specified column
     * @return this
     */
    public WAppend add(byte[] family, byte[] qualifier, byte[] value) {
        // The family is passed twice, once as the map key and once inside the column; callers
        // cannot give them different values here.
        addColumn(family, new WColumn(family, qualifier, value));
        return this;
    }

    // ///////////////////////////////////////////
    // Writable
    // ///////////////////////////////////////////
    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        // The flag is written after every field of the parent, so readFrom must read it at the
        // same position; moving it breaks the wire format.
        out.writeBoolean(this.returnResults);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.returnResults = in.readBoolean();
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(256);
        // No separator is placed between the result flag and "writeToWAL=", so the two run
        // together in the output.
        builder.append("Append:").append("returnResults=").append(returnResults).append("writeToWAL=")
                .append(writeToWAL).append(super.toString());
        return builder.toString();
    }
}
