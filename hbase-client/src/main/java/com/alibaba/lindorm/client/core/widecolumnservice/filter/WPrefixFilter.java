/*
 * Filter holding one byte prefix, null until set, written after the parent fields and read back as
 * Bytes.readByteArray gives it. It matches WNonPrefixFilter field for field and differs only in
 * the type number it reports.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.utils.Bytes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WPrefixFilter extends WFilter {
    protected byte[] prefix = null;

    public WPrefixFilter(final byte[] prefix) {
      this.prefix = prefix;
    }

    public WPrefixFilter() {
    	super();
    }

    public byte[] getPrefix() {
      return prefix;
    }

    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        Bytes.writeByteArray(out, this.prefix);
    }

    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.prefix = Bytes.readByteArray(in);
    }

    public WFilter.Type getType() {
        return Type.WPrefixFilter;
    }
}
