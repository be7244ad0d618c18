/*
 * Carries the per-action outcomes of a mutation call, where each slot holds a result object, null
 * or a Throwable. It serializes them so that exceptions cross the wire as a class name and text.
 * getNumberOfRowsAffected counts the successful slots, and readFrom turns each transmitted
 * exception back into a local exception object.
 */
package com.alibaba.lindorm.client.core.widecolumnservice;

import com.alibaba.lindorm.client.core.ipc.LindormObject;
import com.alibaba.lindorm.client.core.ipc.LindormRawObject;
import com.alibaba.lindorm.client.core.ipc.VersionedObjectWithAttributes;
import com.alibaba.lindorm.client.core.utils.StringUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;
import com.alibaba.lindorm.client.exception.LDRemoteException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WMutationResult extends VersionedObjectWithAttributes {
    private Object[] results;

    public WMutationResult(){}

    public WMutationResult(Object result){
        this.results = new Object[] { result };
    }

    public WMutationResult(Object[] results){
        this.results = results;
    }

    /**
     * Count the results that are neither null nor exceptions.
     * @return num
     */
    public int getNumberOfRowsAffected() {
        if (results == null) {
            return 0;
        }
        int numberOfRowsAffected = 0;
        // For results {row, null, IOException} only the first slot counts, so this returns 1.
        for (Object object : results) {
            if (object != null && !(object instanceof Throwable)) {
                numberOfRowsAffected++;
            }
        }
        return numberOfRowsAffected;
    }

    /**
     * get result
     * @return results
     */
    public Object[] getResults() {
        return results;
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {

        super.writeTo(out);

        // A null array and an empty one both write a count of 0, so either one reads back as an
        // empty array, never null.
        if (results == null || results.length == 0) {
            WritableUtils.writeVInt(out, 0);
            return;
        }
        WritableUtils.writeVInt(out, results.length);
        for (Object result : results) {
            // Each slot starts with a boolean marker. A Throwable is sent as its class name and
            // stringified form rather than as an object.
            if (result instanceof Throwable) {
                out.writeBoolean(true); // exception marker
                Throwable t = (Throwable) result;
                WritableUtils.writeString(out, t.getClass().getName());
                WritableUtils.writeString(out, StringUtils.stringifyException(t));
            } else {
                out.writeBoolean(false);
                // Any value that is not a LindormObject is replaced by null and written with
                // LindormObject as its declared class.
                if (!(result instanceof LindormObject)) {
                    result = null;
                }
                LindormRawObject.writeObject(out, result, result != null ? result.getClass() : LindormObject.class);
            }
        }
    }

    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        int length = WritableUtils.readVInt(in);
        if (length == 0) {
            results = new Object[0];
            return;
        }
        results = new Object[length];
        for (int i = 0; i < length; i++) {
            boolean isException = in.readBoolean();
            if (isException) {
                // rebuild the remote exception and unwrap it into the result slot
                String klass = WritableUtils.readString(in);
                String desc = WritableUtils.readString(in);

                // The rebuilt exception goes through unwrapRemoteException, so the slot holds
                // whatever that returns rather than the LDRemoteException itself.
                results[i] = new LDRemoteException(klass, desc).unwrapRemoteException();
            } else {
                results[i] = LindormRawObject.readObject(in);
            }
        }
    }
}
