/*
 * Filter holding one byte prefix, sent after the parent fields. readFrom keeps whatever array
 * Bytes.readByteArray returns and does not turn an empty one into null as WDependentColumnFilter
 * does.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.utils.Bytes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WNonPrefixFilter extends WFilter {
    protected byte[] prefix = null;

    public WNonPrefixFilter(final byte[] prefix) {
        this.prefix = prefix;
    }

    public WNonPrefixFilter() {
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
        return Type.WNonPrefixFilter;
    }
}
