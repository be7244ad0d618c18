/*
 * Filter holding one float chance, written with writeFloat after the parent fields and read back
 * with readFloat in the same place.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WRandomRowFilter extends WFilter {

    /**
     * Java's float default keeps this at 0 until a constructor or readFrom sets it.
     */
    protected float chance;

    public WRandomRowFilter() {
        super();
    }
    public WRandomRowFilter(float chance) {
        this.chance = chance;
    }

    public float getChance() {
        return chance;
    }

    public void WRandomRowFilter(float chance) {
        this.chance = chance;
    }
 
    public void writeTo(DataOutput out) throws IOException {
    	super.writeTo(out);
        out.writeFloat(chance);
    }

    public void readFrom(DataInput in) throws IOException {
    	super.readFrom(in);
        chance = in.readFloat();
    }

    public WFilter.Type getType() {
        return Type.WRandomRowFilter;
    }
}
