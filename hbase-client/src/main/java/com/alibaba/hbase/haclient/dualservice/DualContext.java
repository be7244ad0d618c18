/*
 * Collects the outcome of a single dual operation, where one call runs on an active table and one
 * on a standby table. Success callbacks store a result and release a one-count latch, so the first
 * success wakes the waiter. Error callbacks release it only once both sides have failed. The
 * executor waits through getResultInGlitchTimeout and waitOperationTimeout, then reads getResult,
 * which returns a value or throws an IOException carrying both errors.
 */
package com.alibaba.hbase.haclient.dualservice;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.hadoop.hbase.ipc.CallTimeoutException;
import org.apache.hadoop.hbase.util.Bytes;

public class DualContext<T> {
    private volatile T activeResult;
    private volatile T standbyResult;
    private Throwable activeError;
    private Throwable standbyError;
    /**
     * Count of one: a later countDown after release has no effect.
     */
    private CountDownLatch countDown = new CountDownLatch(1);
    private final int glitchTimeout;
    private final int operationTimeout;
    private byte[] tableName;
    private long start;
    private volatile boolean hasValue = false;
    /**
     * Null means no side has been chosen yet; the executor reads null after the glitch wait as
     * "try standby".
     */
    private Boolean usePrimaryAsResult = null;
    
    public DualContext(byte[] tableName, int glitchTimeout, int operationTimeout) {
        this.glitchTimeout = glitchTimeout;
        this.operationTimeout = operationTimeout;
        this.tableName = tableName;
    }
    
    public void onActiveComplete(T result) {
        activeResult = result;
        hasValue = true;
        countDown.countDown();
    }
    
    /**
     * The volatile writes of the result and hasValue happen before the countdown, so a woken
     * waiter sees them.
     */
    public void onStandbyComplete(T result) {
        standbyResult = result;
        hasValue = true;
        countDown.countDown();
    }
    
    /**
     * Synchronized with onStandbyError so that whichever error comes second sees the other and
     * releases the latch exactly once.
     */
    public synchronized void onActiveError(Throwable error) {
        activeError = error;
        if (standbyError != null) {
            countDown.countDown();
        }
    }
    
    public synchronized void onStandbyError(Throwable error) {
        standbyError = error;
        if (activeError != null) {
            countDown.countDown();
        }
    }

    /**
     * On success, active wins if both sides returned values. null is returned when neither stored
     * a non-null value, which is the normal case for Void operations. On failure, a side with no
     * recorded error counts as timed out, and the active error becomes the cause.
     */
    public T getResult() throws IOException {
        if (hasValue) {
            if (activeResult != null) {
                usePrimaryAsResult = true;
                return activeResult;
            }

            if (standbyResult != null) {
                usePrimaryAsResult = false;
                return standbyResult;
            }

            return null;
        }
        
        if (activeError == null) {
            activeError = new CallTimeoutException("OperationTimeout");
        }
        
        if (standbyError == null) {
            standbyError = new CallTimeoutException("OperationTimeout");
        }
        
        long now = System.currentTimeMillis();
        String msg = "Failed exectuing dual operation for table " + Bytes.toString(tableName)
                + " with active error=" + activeError.getMessage() 
                + " and with standby error=" + standbyError.getMessage() 
                + ", timeout=" + operationTimeout + ", wait=" + (now - start);
        throw new IOException(msg, activeError);
    }

    /**
     * Returns null on timeout and leaves usePrimaryAsResult null. The executor submits only the
     * active call before this wait, so an early release here comes from an active success.
     */
    public T getResultInGlitchTimeout() throws IOException {
        try {
            if (countDown.await(glitchTimeout, TimeUnit.MILLISECONDS) == false) {
                return null;
            }

            usePrimaryAsResult = true;
            return activeResult;
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public void waitOperationTimeout() throws IOException {
        try {
            long remaining = 0;
            // For example, with operationTimeout 1000 and 300 ms already gone since start, the
            // wait is 700 + 10 = 710 ms. Once the time is used up, the wait is just the 10 ms
            // slack.
            remaining = Math.max(0, operationTimeout + start - System.currentTimeMillis());
            remaining += 10;
            countDown.await(remaining, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
    
    public int getOperationTimeout() {
        return operationTimeout;
    }
    
    public byte[] getTableName() {
        return tableName;
    }

    public Boolean usePrimaryAsResult() {
        return usePrimaryAsResult;
    }

    /**
     * Must be called before waitOperationTimeout; the remaining time and the wait in error
     * messages are measured from it.
     */
    public void start() {
        start = System.currentTimeMillis();
    }
}
