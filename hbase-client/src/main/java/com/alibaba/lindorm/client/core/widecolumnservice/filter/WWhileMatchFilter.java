/*
 * Wraps a single inner WFilter and serializes it right after the superclass state, leaving the
 * nested encoding to WFilter.write and WFilter.read; with the no-argument constructor the inner
 * filter stays null until readFrom fills it.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A wrapper filter around another {@link WFilter}.
 */
public class WWhileMatchFilter extends WFilter {
    private WFilter filter;

    public WWhileMatchFilter() {
        super();
    }

    public WWhileMatchFilter(WFilter filter) {
        super();
        this.filter = filter;
    }

    public WFilter getFilter() {
        return filter;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        WFilter.write(out, filter);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        filter = WFilter.read(in);

    }

    @Override
    public Type getType() {
        return Type.WWhileMatchFilter;
    }
}
