/*
 * Describes a filter on one column, given by family and qualifier, together with a timestamp, a
 * value comparator and two flags that both start as true. The fields are plain settings changed
 * through setters. writeTo and readFrom move them in a fixed order after the parent fields, and
 * readFrom turns empty family or qualifier arrays into null.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.utils.Bytes;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WSingleColumnTimestampFilter extends WFilter{

    protected byte[] columnFamily;
	protected byte[] columnQualifier;
	protected long ts=0;
	private WByteArrayComparable comparator;
	private boolean filterIfMissing = true;	//default true
	/**
	 * No setter exists for this flag, so it stays true unless readFrom overwrites it.
	 */
	private boolean latestVersionOnly = true;	//default true

	// used when instantiated by reflection for deserialization
    public WSingleColumnTimestampFilter() {}
        /**
         * A raw value is wrapped in a WBinaryComparator.
         */
        public WSingleColumnTimestampFilter(byte[] family, byte[] qualifier, long ts, byte[] value) {
        this(family,qualifier, ts ,new WBinaryComparator(value));
    }

    public WSingleColumnTimestampFilter(byte[] family, byte[] qualifier, long ts,
          WByteArrayComparable comparator) {
        this.columnFamily = family;
        this.columnQualifier = qualifier;
        this.comparator = comparator;
        this.ts = ts;
      }

    public byte[] getColumnFamily() {
        return this.columnFamily;
    }

    public void setColumnFamily(byte[] columnFamily) {
        this.columnFamily = columnFamily;
    }

  public byte[] getColumnQualifier() {
		return columnQualifier;
	}

	public void setColumnQualifier(byte[] columnQualifier) {
		this.columnQualifier = columnQualifier;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public WByteArrayComparable getComparator() {
		return comparator;
	}

	public void setComparator(WByteArrayComparable comparator) {
		this.comparator = comparator;
	}

	public boolean isFilterIfMissing() {
		return filterIfMissing;
	}

	public void setFilterIfMissing(boolean filterIfMissing) {
		this.filterIfMissing = filterIfMissing;
	}

	public WFilter.Type getType() {
    	return WFilter.Type.WSingleColumnTimestampFilter;
    }

	//Writable
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);

        // Order on the wire: family, qualifier, comparator, filterIfMissing, latestVersionOnly,
        // then the timestamp as eight bytes; readFrom must read in exactly this order.
        Bytes.writeByteArray(out, this.columnFamily);
        Bytes.writeByteArray(out, this.columnQualifier);
        WByteArrayComparable.write(out, this.comparator);
        out.writeBoolean(this.filterIfMissing);
        out.writeBoolean(this.latestVersionOnly);
        out.writeLong(this.ts);
    }

    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);

        this.columnFamily = Bytes.readByteArray(in);
        if(this.columnFamily.length == 0) {
            this.columnFamily = null;
        }

        this.columnQualifier = Bytes.readByteArray(in);
        if(this.columnQualifier.length == 0) {
            this.columnQualifier = null;
        }

        // The comparator is decoded through WByteArrayComparable.read, the same codec writeTo
        // used, so its type is restored along with its value.
        this.comparator = WByteArrayComparable.read(in);
        this.filterIfMissing = in.readBoolean();
        this.latestVersionOnly = in.readBoolean();
        this.ts = in.readLong();
    }    

}
