/*
 * Lists the asynchronous table, consumer and exporter operations, each pairing a numeric code with
 * a readable label. Only the code is serialized, as a variable-length int through WritableUtils,
 * and toString returns the label, so logs show text while the stream carries a number.
 */
package com.alibaba.lindorm.client.core;

import com.alibaba.lindorm.client.core.ipc.LindormObject;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public enum AsyncDDLType implements LindormObject {

    /**
     * Codes run 0 through 9 with no gaps or repeats. Because writeTo sends only the code,
     * renumbering a constant changes its encoded form.
     */
    CREATE(0, "Create Table"), 
    ONLINE(1, "Online Table"), 
    OFFLINE(2, "Offline Table"), 
    TRUNCATE(3, "Truncate Table"), 
    ALTER(4, "Modify Table"),

    REGISTER_CONSUMER(5, "Register consumer"), 
    UNREGISTER_CONSUMER(6, "Unregister consumer"),
    
    TURNON_EXPORTER(7, "Turn on exporter"), 
    TURNOFF_EXPORTER(8, "Turn off exporter"),
    
    ALTER_CONSISTENCY(9, "Modify Table Consistency");

    private int code;
    private String operation;

    private AsyncDDLType(int code, String operation) {
        this.operation = operation;
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        WritableUtils.writeVInt(out, this.code);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        // The code is consumed from the stream but not stored, because enum constants are shared
        // by every user in the process.
        WritableUtils.readVInt(in);
    }

    @Override
    public String toString() {
        return this.operation;
    }
}
