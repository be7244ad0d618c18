/*
 * Filter carrying the single flag lenAsVal, which defaults to false and is sent as one boolean
 * after the parent fields.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WKeyOnlyFilter extends WFilter {

    boolean lenAsVal;
    
    public WKeyOnlyFilter() {
        this(false);
    }

    public WKeyOnlyFilter(boolean lenAsVal) {
        this.lenAsVal = lenAsVal;
    }

    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        out.writeBoolean(this.lenAsVal);
    }

    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.lenAsVal = in.readBoolean();
    }

    public boolean isLenAsVal(){
    	return this.lenAsVal;
    }

    public WFilter.Type getType() {
        return Type.WKeyOnlyFilter;
    }
    
}
