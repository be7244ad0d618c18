/*
 * Collects per-table success and error metrics for upsert, select and delete operations, keyed by
 * namespace and table, and snapshots them on a daemon thread. The constructor reads the settings
 * through onConfigChange before it starts the thread, so the period is already set when the first
 * sleep begins. Callers report each finished operation through onOperationSuccess or
 * onOperationError, which create the table's TableMetrics on first use via getTableMetrics. The
 * background loop shares the concurrent map with those callers, walking it once per period and
 * passing each entry a cutoff of now minus the expire time. close ends the loop by setting the
 * flag and interrupting the thread.
 */
package com.alibaba.lindorm.client.core.metrics;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.ipc.ConfigObserver;
import com.alibaba.lindorm.client.core.ipc.OperationContext.OperationType;
import com.alibaba.lindorm.client.core.meta.TableKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 处理表级别的UPSERT/SELECT/DELETE指标数据，考虑到QPS可能会很高，采用无锁设计
 *
 */
public class TableMetricsManager implements ConfigObserver {
    private static final Log LOG = LogFactory.getLog(TableMetricsManager.class.getName());

    /**
     * Fixed list of operation types that every new TableMetrics is created with; it is
     * unmodifiable so one shared instance serves all tables.
     */
    public static final List<OperationType> RWTYPES = Collections.unmodifiableList(new ArrayList<>(Arrays
        .asList(OperationType.UPSERT, OperationType.SELECT, OperationType.DELETE)));

    // 指标系统开关
    private boolean                         metricsEnabled;
    // 快照打印时间间隔：默认为15秒
    private long                            period;
    // 到期时间，默认为12小时
    private long                            expireTime;
    // 是否打印metrics信息，默认不打印
    private boolean                         printMetrics;

    /**
     * Written by caller threads and iterated by the background thread; ConcurrentHashMap iteration
     * tolerates inserts made during a snapshot pass. This class never removes entries and leaves
     * expiry to snapshot through the cutoff it passes.
     */
    private ConcurrentHashMap<TableKey, TableMetrics> tableMetricsMap = new ConcurrentHashMap<>();
    private LindormClientConfig             config;

    private boolean                         closed         = false;

    private MetricsBackgroundThread         backgroundThread;

    /**
     * onConfigChange must run before start because run reads period as soon as the thread begins.
     */
    public TableMetricsManager(LindormClientConfig config) {
        onConfigChange(config);
        backgroundThread = new MetricsBackgroundThread();
        backgroundThread.setDaemon(true);
        backgroundThread.start();
    }

    /**
     * Lookup only, unlike getTableMetrics, which creates the entry on a miss; a null namespace or
     * table answers false without building a key.
     */
    public boolean hasTableMetrics(String namespace, String table) {
        if ((namespace == null) || (table == null)) {
            return false;
        }
        TableKey tableKey = new TableKey(namespace, table);
        return tableMetricsMap.containsKey(tableKey);
    }

    /**
     * 获取某个具体的表的指标，不存在时创建
     */
    public TableMetrics getTableMetrics(String namespace, String table) {
        if ((namespace == null) || (table == null)) {
            return null;
        }
        TableKey tableKey = new TableKey(namespace, table);
        // A plain get first avoids allocating on the common hit path. On a miss two threads may
        // both build an instance; putIfAbsent keeps the first, and the loser adopts it, so every
        // caller shares one TableMetrics per key.
        TableMetrics tableMetrics = tableMetricsMap.get(tableKey);
        if (tableMetrics == null) {
            tableMetrics = new TableMetrics(namespace, table, RWTYPES);
            TableMetrics oldTableMetrics = tableMetricsMap.putIfAbsent(tableKey, tableMetrics);
            if (oldTableMetrics != null) {
                tableMetrics = oldTableMetrics;
            }
        }
        return tableMetrics;
    }

    public void onOperationSuccess(String namespace, String table, OperationType type, long took, int rowCount) {

        // The flag is reread on every call, so a config change that disables metrics skips the map
        // lookup from the next operation on.
        if (!metricsEnabled) {
            return;
        }

        TableMetrics tableMetrics = getTableMetrics(namespace, table);
        // Null only when namespace or table is null.
        if (tableMetrics == null) {
            return;
        }

        tableMetrics.onSuccess(type, took, rowCount);
    }

    public void onOperationError(String namespace, String table, OperationType type, Throwable t) {

        if (!metricsEnabled) {
            return;
        }

        TableMetrics tableMetrics = getTableMetrics(namespace, table);
        if (tableMetrics == null) {
            return;
        }

        tableMetrics.onError(type, t);
    }

    /**
     * 在配置有改变的时候触发
     */
    @Override
    public void onConfigChange(LindormClientConfig config) {
        // Defaults: enabled, period 15000 ms, printing off, expiry 12 * 3600 * 1000 = 43,200,000
        // ms. A running thread uses a new period from its next sleep.
        this.config = config;
        metricsEnabled = config.getBoolean("lindorm.client.metrics.enabled", true);
        period = config.getLong("lindorm.client.metrics.period", 15000);
        printMetrics = config.getBoolean("lindorm.client.metrics.print.enabled", false);
        expireTime = config.getLong("lindorm.client.metrics.expire.time", 12 * 3600 * 1000);
    }

    public void close() {
        // The flag is set before the interrupt, so if the interrupt lands outside a sleep, the
        // loop check still stops the thread.
        closed = true;
        if (backgroundThread != null) {
            backgroundThread.interrupt();
        }
    }

    class MetricsBackgroundThread extends Thread {
        public MetricsBackgroundThread() {
            setName("MetricsBackgroundThread");
        }

        @Override
        public void run() {
            while (!closed) {
                try {
                    // Sleeping before the snapshot means the first snapshot happens one full
                    // period after start.
                    Thread.sleep(period);

                    long now = System.currentTimeMillis();
                    // Cutoff handed to snapshot: with the default expiry and now at 50,000,000 ms,
                    // timeToExpire is 6,800,000 ms.
                    long timeToExpire = now - expireTime;
                    for (Entry<TableKey, TableMetrics> entry : tableMetricsMap.entrySet()) {
                        TableMetrics tableMetrics = entry.getValue();
                        // 对所有表的指标数据做快照
                        tableMetrics.snapshot(now, timeToExpire, printMetrics);
                    }

                } catch (Throwable t) {
                    // Only interruption ends the thread from here; any other failure is logged and
                    // the loop goes on, though the remaining tables of that pass are skipped.
                    if (t instanceof InterruptedException) {
                        LOG.error("MetricsBackgroundThread exits since InterruptedException");
                        return;
                    }

                    LOG.error("Error happened when snapshot metrics", t);
                }
            }

            // Reached when the loop sees closed set rather than through an interrupt during sleep.
            LOG.info("MetricsBackgroundThread exits");
        }
    }
}
