/*
 * Holds a list of fuzzy row keys, each a pair of key bytes and a second byte array read back as
 * key metadata, and sends them after the parent fields.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WFuzzyRowFilter extends WFilter{

	private List<Pair<byte[], byte[]>> fuzzyKeysData;
	
	// used when instantiated by reflection for deserialization
	public WFuzzyRowFilter() {}

	public WFuzzyRowFilter(List<Pair<byte[],byte[]>> fuzzyKeysData) {
        this.fuzzyKeysData = fuzzyKeysData;
	}
	
	public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        // Writes the pair count, then both arrays of each pair; the list must be set first, since
        // the empty constructor leaves it unset.
        WritableUtils.writeVInt(out, this.fuzzyKeysData.size());
        for (Pair<byte[], byte[]> fuzzyData : this.fuzzyKeysData) {
        	Bytes.writeByteArray(out, fuzzyData.getFirst());
        	Bytes.writeByteArray(out, fuzzyData.getSecond());
        }
    }
	
	public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        int len = WritableUtils.readVInt(in);
        // Count first, then the pairs in order, matching writeTo; the list is replaced rather than
        // appended to.
        this.fuzzyKeysData = new ArrayList<Pair<byte[], byte[]>>(len);
        for (int i = 0; i < len; i++) {
        	byte[] keyBytes = Bytes.readByteArray(in);
        	byte[] keyMeta = Bytes.readByteArray(in); 
        	fuzzyKeysData.add(new Pair<byte[], byte[]>(keyBytes, keyMeta));
        }
    }
	
	public List<Pair<byte[], byte[]>> getFuzzyKeysData() {
        return this.fuzzyKeysData;
    }
	
	public WFilter.Type getType() {
        return Type.WFuzzyRowFilter;
    }
}
