/*
 * Base for row mutations. It adds a row lock id and a write-ahead-log flag to the row data,
 * carries per-call operation and glitch timeouts, and stores an optional cluster UUID as a 16-byte
 * attribute. writeTo and readFrom extend the row stream with the lock id and the flag, and
 * subclasses append their own fields after these.
 */
package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.OpTimeout;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.UUID;

/**
 * Abstract lindorm-table row-internal data structure
 */
public abstract class WMutation extends WRow implements OpTimeout {
    /**
     * -1 marks a mutation that holds no row lock. It is the value used whenever no lock id is
     * given.
     */
    public static final long NOLOCK        = -1L;
    protected long           lockId        = NOLOCK;
    protected boolean        writeToWAL    = true;
    private static final String  CLUSTER_ID_ATTR = "CID";
    /**
     * Both timeouts stay -1 unless set. They are not serialized and are not taken over by the copy
     * constructor.
     */
    private int operationTimeout = -1;
    private int glitchTimeout = -1;

    /**
     * Constructor for Writable. DO NOT USE
     */
    public WMutation() {
    }

    /**
     * Defaults to timestamp Long.MAX_VALUE and no lock.
     */
    public WMutation(final byte[] rowKey) {
        this(rowKey, Long.MAX_VALUE, -1L);
    }

    public WMutation(final byte[] row, final long ts) {
        this(row, ts, -1L);
    }

    public WMutation(final byte[] rowKey, final long ts, long lockId){
        super(rowKey, ts);
        this.lockId = lockId;
    }

    /**
     * Copies lockId and writeToWAL on top of what the row copy takes. The timeouts are left at -1.
     */
    public WMutation(WMutation wMutationToCopy){
        super(wMutationToCopy);
        this.lockId = wMutationToCopy.lockId;
        this.writeToWAL = wMutationToCopy.writeToWAL;
    }

    public long getLockId() {
        return lockId;
    }

    public boolean isWriteToWAL() {
        return writeToWAL;
    }

    public void setLockId(long lockId) {
        this.lockId = lockId;
    }

    public void setWriteToWAL(boolean writeToWAL) {
        this.writeToWAL = writeToWAL;
    }

    // ///////////////////////////////////////////
    // Writable
    // ///////////////////////////////////////////
    @Override
    public void writeTo(DataOutput out) throws IOException {
        // The lock id goes as a variable-length long after the row fields and before the WAL flag,
        // and readFrom reads them in the same order.
        super.writeTo(out);
        WritableUtils.writeVLong(out, this.lockId);
        out.writeBoolean(writeToWAL);
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        this.lockId = WritableUtils.readVLong(in);
        this.writeToWAL = in.readBoolean();
    }

    /**
     * Sets the cluster id to use.
     * @param clusterId The lindorm-table server cluster id.
     */
    public void setClusterId(UUID clusterId) {
        // Two 8-byte longs: the most significant bits at offset 0 and the least significant at
        // offset 8. A null clusterId throws NullPointerException.
        byte[] val = new byte[2 * (Long.SIZE / Byte.SIZE)];
        Bytes.putLong(val, 0, clusterId.getMostSignificantBits());
        Bytes.putLong(val, Long.SIZE / Byte.SIZE, clusterId.getLeastSignificantBits());
        this.setAttribute(CLUSTER_ID_ATTR, val);
    }

    /**
     * @return The lindorm-table server cluster id.
     */
    public UUID getClusterId() {
        UUID clusterId = null;
        byte[] attr = this.getAttribute(CLUSTER_ID_ATTR);
        // Without the attribute the result is null. Otherwise the bytes are read back at the same
        // offsets 0 and 8 that setClusterId used.
        if (attr != null) {
            clusterId = new UUID(Bytes.toLong(attr, 0), Bytes.toLong(attr, Long.SIZE / Byte.SIZE));
        }
        return clusterId;
    }

    @Override
    public int getOperationTimeout() {
        return operationTimeout;
    }

    @Override
    public void setOperationTimeout(int operationTimeout) {
        this.operationTimeout = operationTimeout;
    }

    @Override
    public int getGlitchTimeout() {
        return glitchTimeout;
    }

    @Override
    public void setGlitchTimeout(int glitchTimeout) {
        this.glitchTimeout = glitchTimeout;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(256);
        builder.append("[").append("wal=").append(writeToWAL).append("]");
        builder.append(super.toString());
        return builder.toString();
    }
}
