/*
 * Filter holding a page size, sent as a variable-length long after the parent fields.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.utils.Preconditions;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WPageFilter extends WFilter {
    
    /**
     * Long.MAX_VALUE when the empty constructor is used, as happens before deserialization.
     */
    protected long pageSize = Long.MAX_VALUE;

    public WPageFilter() {
        super();
    }

    public WPageFilter(final long pageSize) {
        // Rejects negative sizes; zero is accepted.
        Preconditions.checkArgument(pageSize >= 0, "must be positive %s", pageSize);
        this.pageSize = pageSize;
      }
    
    public long getPageSize() {
        return pageSize;
    }
    
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        WritableUtils.writeVLong(out, this.pageSize);
    }

    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.pageSize = WritableUtils.readVLong(in);
    }

    public WFilter.Type getType() {
        return Type.WPageFilter;
    }
}
