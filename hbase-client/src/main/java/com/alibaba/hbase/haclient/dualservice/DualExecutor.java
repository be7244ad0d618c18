/*
 * Runs each HBase get, put, delete, batch form or scanner next against an active and a standby
 * table, with one shared DualContext per call. The active callable runs on a per-instance pool. If
 * it doesn't finish within the glitch timeout, the standby callable is also submitted on a pool
 * shared across all instances. The caller then gets whichever result lands first within the
 * operation timeout. Unfinished calls are cancelled before returning.
 */
package com.alibaba.hbase.haclient.dualservice;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.util.Threads;

public class DualExecutor {
    private Configuration conf;
    private ThreadPoolExecutor dualActiveThreadPool = null;
    /**
     * Static and created once, so its thread and queue sizes come from the configuration of the
     * first instance built. close leaves it running.
     */
    private static volatile ThreadPoolExecutor dualStandbyThreadPool = null;

    public enum ActionType {
        GET,
        PUT,
        DELETE,
        BATCHGET,
        BATCHPUT,
        BATCHDELETE
    }

    public enum Role {
        ACTIVE,
        STANDBY
    }
    
    public DualExecutor(Configuration conf) {
        this.conf = conf;
        int activeDualThreads = conf.getInt("hbase.dualservice.active.executor.thread", 100);
        int activeQueueSize = conf.getInt("hbase.dualservice.active.executor.queue", 256);
        int standbyDualThreads = conf.getInt("hbase.dualservice.standby.executor.thread", 10);
        int standbyQueueSize = conf.getInt("hbase.dualservice.standby.executor.queue", 256);
        // With AbortPolicy, a submit that finds all threads busy and the queue full throws
        // RejectedExecutionException to the caller of the dual method.
        dualActiveThreadPool = new ThreadPoolExecutor(activeDualThreads, activeDualThreads,
            60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(activeQueueSize),
            Threads.newDaemonThreadFactory("DualService-Active-Executor"), new ThreadPoolExecutor.AbortPolicy());
        // the standby pool is shared by all executors
        if (dualStandbyThreadPool == null) {
            synchronized(DualExecutor.class) {
                // Rechecked under the class lock so that concurrent constructors create only one
                // standby pool.
                if (dualStandbyThreadPool == null) {
                    dualStandbyThreadPool = new ThreadPoolExecutor(standbyDualThreads, standbyDualThreads,
                        60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(standbyQueueSize),
                        Threads.newDaemonThreadFactory("DualService-Standby-Executor"), new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
    }

    /**
     * For example, table "t1" and key "glitch" give "t1.glitch".
     */
    public static String createTableConfKey(String tableName, String confKey) {
        return tableName + "." + confKey;
    }

    public Result dualGet(HTable activeTable, HTable standbyTable, byte[] tableName,
        final Get get, int glitchTimeout, int operationTimeout) throws IOException {
        // Both callables get the same context, which is how their results and errors meet in one
        // place.
        DualContext<Result> dualContext = new DualContext<Result>(tableName, glitchTimeout, operationTimeout);
        final Callable<Result> activeCallable = new DualCallable<Result>(dualContext, activeTable, get, ActionType.GET, Role.ACTIVE);
        final Callable<Result> standbyCallable = new DualCallable<Result>(dualContext, standbyTable, get, ActionType.GET, Role.STANDBY);
        return doDualOperation(activeCallable, standbyCallable, dualContext);
    }

    /**
     * Void results mean success returns null and failure throws IOException.
     */
    public Void dualPut(HTable activeTable, HTable standbyTable, byte[] tableName,
        final Put put, int glitchTimeout, int operationTimeout) throws IOException {
        DualContext<Void> dualContext = new DualContext<Void>(tableName, glitchTimeout, operationTimeout);
        final Callable<Void> activeCallable = new DualCallable<Void>(dualContext, activeTable, put, ActionType.PUT, Role.ACTIVE);
        final Callable<Void> standbyCallable = new DualCallable<Void>(dualContext, standbyTable, put, ActionType.PUT, Role.STANDBY);
        return doDualOperation(activeCallable, standbyCallable, dualContext);
    }

    public Void dualDelete(HTable activeTable, HTable standbyTable, byte[] tableName,
        final Delete delete, int glitchTimeout, int operationTimeout) throws IOException {
        DualContext<Void> dualContext = new DualContext<Void>(tableName, glitchTimeout, operationTimeout);
        final Callable<Void> activeCallable = new DualCallable<Void>(dualContext, activeTable, delete, ActionType.DELETE, Role.ACTIVE);
        final Callable<Void> standbyCallable = new DualCallable<Void>(dualContext, standbyTable, delete, ActionType.DELETE, Role.STANDBY);
        return doDualOperation(activeCallable, standbyCallable, dualContext);
    }

    public Result[] dualBatchGet(HTable activeTable, HTable standbyTable, byte[] tableName,
        final List<Get> gets, int glitchTimeout, int operationTimeout) throws IOException {
        DualContext<Result[]> dualContext = new DualContext<Result[]>(tableName, glitchTimeout, operationTimeout);
        final Callable<Result[]> activeCallable = new DualCallable<Result[]>(dualContext, activeTable, gets, ActionType.BATCHGET, Role.ACTIVE);
        final Callable<Result[]> standbyCallable = new DualCallable<Result[]>(dualContext, standbyTable, gets, ActionType.BATCHGET, Role.STANDBY);
        return doDualOperation(activeCallable, standbyCallable, dualContext);
    }

    public Void dualBatchPut(HTable activeTable, HTable standbyTable, byte[] tableName,
        final List<Put> puts, int glitchTimeout, int operationTimeout) throws IOException {
        DualContext<Void> dualContext = new DualContext<Void>(tableName, glitchTimeout, operationTimeout);
        final Callable<Void> activeCallable = new DualCallable<Void>(dualContext, activeTable, puts, ActionType.BATCHPUT, Role.ACTIVE);
        final Callable<Void> standbyCallable = new DualCallable<Void>(dualContext, standbyTable, puts, ActionType.BATCHPUT, Role.STANDBY);
        return doDualOperation(activeCallable, standbyCallable, dualContext);
    }

    public Void dualBatchDelete(HTable activeTable, HTable standbyTable, byte[] tableName,
        final List<Delete> deletes, int glitchTimeout, int operationTimeout) throws IOException {
        DualContext<Void> dualContext = new DualContext<Void>(tableName, glitchTimeout, operationTimeout);
        final Callable<Void> activeCallable = new DualCallable<Void>(dualContext, activeTable, deletes, ActionType.BATCHDELETE, Role.ACTIVE);
        final Callable<Void> standbyCallable = new DualCallable<Void>(dualContext, standbyTable, deletes, ActionType.BATCHDELETE, Role.STANDBY);
        return doDualOperation(activeCallable, standbyCallable, dualContext);
    }

    public DualScannerResult dualNext(
        ResultScanner activeScanner, ResultScanner standbyScanner,
        byte[] tableName, int glitchTimeout, int operationTimeout) throws IOException {
        // A new context per next call, so each batch of scanner results races on its own.
        DualContext<DualScannerResult> dualContext = new DualContext<DualScannerResult>(tableName, glitchTimeout, operationTimeout);
        
        final Callable<DualScannerResult> activeCallable =
            new DualScannerCallable<DualScannerResult>(dualContext, activeScanner, Role.ACTIVE);
        final Callable<DualScannerResult> standbyCallable =
            new DualScannerCallable<DualScannerResult>(dualContext, standbyScanner, Role.STANDBY);
        
        return doDualOperation(activeCallable, standbyCallable, dualContext);
    }

    // Runs on active first; standby is only tried when active gives no answer within the glitch timeout.
    // Falls back to a direct call on active when the active pool is busy.
    private <T> T doDualOperation(
        final Callable<T> activeCallable, final Callable<T> standbyCallable,
        DualContext<T> dualContext) throws IOException {
        
        Future<T> activeFuture = null;
        Future<T> standbyFuture = null;
        try {
            // When 10 or more tasks are queued, the active callable runs on the caller's thread
            // with no standby attempt and no glitch or operation timeout.
            if (dualActiveThreadPool != null
                && dualActiveThreadPool.getQueue().size() < 10) {
                // Started before the submit, so the operation timeout counts the glitch wait too.
                dualContext.start();
                activeFuture = dualActiveThreadPool.submit(activeCallable);
                T result = dualContext.getResultInGlitchTimeout();
                // Non-null only when the latch was released within the glitch timeout, which means
                // active returned.
                if (dualContext.usePrimaryAsResult() != null) {
                    return result;
                }
                // Active keeps running, and the first side to succeed releases the latch.
                standbyFuture = dualStandbyThreadPool.submit(standbyCallable);
                // Returns either when the latch is released or when the remaining operation time
                // plus 10 ms has passed; getResult then sorts out which case happened.
                dualContext.waitOperationTimeout();
                return dualContext.getResult();
            } else {
                try {
                    // Checked and unchecked exceptions alike, including an IOException, come back
                    // wrapped in a new IOException.
                    return activeCallable.call();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        } finally {
            // Interrupts whichever side hadn't finished, including the slower side after a success
            // and both sides after a timeout.
            if (activeFuture != null && !activeFuture.isDone()) {
                activeFuture.cancel(true);
            }
            if (standbyFuture != null && !standbyFuture.isDone()) {
                standbyFuture.cancel(true);
            }
        }
    }
    
    /**
     * Shuts down only this instance's active pool; already submitted tasks may still finish.
     */
    public void close() {
        if (dualActiveThreadPool != null) {
            dualActiveThreadPool.shutdown();
        }
    }
}
