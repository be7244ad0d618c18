package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.tableservice.LQueryResults;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Result class for query operation, Maybe one or more WRows.
 */
public class WPartialResult extends VersionedObjectWithAttributes {

    private static final String RESUME_ROW = "_resume_";
    private static final String SELECT_CONTEXT = "_select_context_";

    private List<WResult>    results;
    private byte[]           nextStartKey = null;
    private int              skipped      = 0;
    private LQueryResults.SelectContext selectContext;

    /** Constructor for Writable. DO NOT USE */
    public WPartialResult() {

    }

    /**
     * @param results results
     * @param nextResultStartKey next start key
     */
    public WPartialResult(List<WResult> results, byte[] nextResultStartKey){
        this.results = results;
        this.nextStartKey = nextResultStartKey;
    }

    /**
     * @param results results
     * @param nextResultStartKey next start key
     * @param resumeRow resume row key
     */
    public WPartialResult(List<WResult> results, byte[] nextResultStartKey, byte[] resumeRow){
        this(results, nextResultStartKey);
        this.setAttribute(RESUME_ROW, resumeRow);
    }

    /**
     * Get skipped number
     * @return skipped number
     */
    public int getSkipped() {
        return skipped;
    }

    /**
     * Set skipped number
     * @param skipped number
     */
    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    /**
     * Get result list
     * @return result list
     */
    public List<WResult> getResults() {
        return results;
    }

    /**
     * Set result
     * @param results result
     */
    public void setResults(List<WResult> results) {
        this.results = results;
    }

    /**
     * Get next start row
     * @return row key
     */
    public byte[] getNextStartKey() {
        return nextStartKey;
    }

    /**
     * Set next start primary key result.
     * @param nextStartPrimaryKey next start primary key
     */
    public void setNextStartKey(byte[] nextStartPrimaryKey) {
        this.nextStartKey = nextStartPrimaryKey;
    }

    /**
     * Get resume row key.
     * @return row key
     */
    public byte[] getResumeRow() {
        return this.getAttribute(RESUME_ROW);
    }

    /**
     * Set select context, used for stream scan.
     * @param context select context
     */
    public void setSelectContext(LQueryResults.SelectContext context) {
        this.selectContext = context;
    }

    /**
     * Get select context.
     *
     * @return select context.
     */
    public LQueryResults.SelectContext getSelectContext() {
        return selectContext;
    }

    // ///////////////////////////////////////////
    // Writable
    // ///////////////////////////////////////////

    @Override
    public void writeTo(DataOutput out) throws IOException {
        // The select context travels as an attribute, so it must be written into the attributes
        // before the parent writes them.
        setupAttributes();
        super.writeTo(out);
        if (this.results == null || results.size() == 0) {
            WritableUtils.writeVInt(out, 0);
        } else {
            WritableUtils.writeVInt(out, results.size());
            for (WResult wResult : results) {
                wResult.writeTo(out);
            }
        }
        // Written after the results; readFrom reads it back with the nullable reader in the same
        // order.
        Bytes.writeByteArray(out, this.nextStartKey);
        WritableUtils.writeVInt(out, this.skipped);
    }

    private void setupAttributes() throws IOException {
        if (selectContext != null) {
            setupSelectContextAttribute(selectContext);
        } else {
            // Clearing the attribute keeps a stale context from an earlier write going out once
            // the field is set to null.
            this.removeAttribute(SELECT_CONTEXT);
        }
    }

    private void setupSelectContextAttribute(LQueryResults.SelectContext context) throws IOException  {
        ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytesStream);
        try {
            // Writes the field, not the context argument; both are the same object from
            // setupAttributes.
            selectContext.writeTo(out);
        } finally {
            out.close();
        }
        this.setAttribute(SELECT_CONTEXT, bytesStream.toByteArray());
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);

        // A fresh list is always built, so a count of zero gives an empty list rather than null.
        this.results = new ArrayList<WResult>();

        int size = WritableUtils.readVInt(in);
        for (int i = 0; i < size; i++) {
            WResult WResult = new WResult();
            WResult.readFrom(in);
            results.add(WResult);
        }
        this.nextStartKey = Bytes.readByteArrayNullable(in);
        this.skipped = WritableUtils.readVInt(in);

        // The context can only be rebuilt after the parent has read the attributes.
        initFromAttributes();
    }

    private void initFromAttributes() throws IOException {
        byte[] selectContextBytes = this.getAttribute(SELECT_CONTEXT);
        if (selectContextBytes != null) {
            readSelectContextFrom(selectContextBytes);
        }
    }

    private void readSelectContextFrom(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        selectContext = new LQueryResults.SelectContext();
        selectContext.readFrom(in);
    }

}
