/*
 * Fluent per-call metric recorder: newTransactions creates one, appName and step configure it,
 * build stamps the start time, the logMetric methods name a count or a sum, and complete turns all
 * of it into events. complete enqueues a count event and a sum event when their keys are set, plus
 * a cost event with the elapsed milliseconds, all through PContext's handler. Both build and
 * complete are gated on PContext being initialised and the config switch being on, and any error
 * thrown in complete is swallowed.
 */
package cn.com.talrevex.pinellie.agent;

import cn.com.talrevex.pinellie.agent.support.MilliSecondTimer;
import cn.com.talrevex.pinellie.agent.support.NetUtils;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PTransactions {
    private static final Logger LOG = LoggerFactory.getLogger(PTransactions.class);
    /**
     * Shared by all instances to throttle error logging in complete.
     */
    private static AtomicLong atomicLong = new AtomicLong();
    private static final int DEFAULT_STEP = 60;
    private String appName;
    /**
     * Reporting interval sent with every event, 60 unless step() changes it.
     */
    private int step = DEFAULT_STEP;
    private String metricForCount;
    private String metriForSumKey;
    private double metriForSumValue;
    private boolean isCount = false;
    private long startTime;
    private long endTime;

    static {
        // Loading the class triggers PContext init once, before any instance can be created.
        PContext.getInstance().init();
    }

    public static PTransactions newTransactions() {
        return new PTransactions();
    }

    /**
     * 设置应用名称，不设置则从 pinellie 配置中获取。
     */
    public PTransactions appName(String appName) {
        this.appName = appName;
        return this;
    }

    public PTransactions step(int step) {
        this.step = step;
        return this;
    }

    public PTransactions build() {
        if (PContext.getInstance().isInit() && PContext.getInstance().getpConfig().isOpen()) {
            startTime = MilliSecondTimer.currentTimeMillis();
        }
        return this;
    }


    /**
     * log a biz for count
     *
     * @param data biz counter type 目前只考虑count类型
     */
    public void logMetricForCount(String data) {
        metricForCount = data;
        isCount = true;
    }

    /**
     * log a biz for sum
     */
    public void logMetriForSum(String key, double value) {
        metriForSumKey = key;
        metriForSumValue = value;
    }

    public void complete() {
        try {
            if (PContext.getInstance().isInit() && PContext.getInstance().getpConfig().isOpen()) {
                endTime = MilliSecondTimer.currentTimeMillis();
                // A blank name such as "" or "  " falls back to the app name from the config.
                appName = StringUtils.isBlank(appName) ? PContext.getInstance().getpConfig().getAppName() : appName;
                if (StringUtils.isNotBlank(metricForCount)) {
                    sendCount();
                }
                if (StringUtils.isNotBlank(metriForSumKey)) {
                    sendMetriForSum();
                }
                sendCost();
            }
        } catch (Throwable e) {
            // Errors are counted and only the first of each 5000 is logged, so a failing sink
            // cannot flood the log; a logged error restarts the shared count at 1.
            long errorCount = atomicLong.getAndIncrement();
            if(errorCount%5000==0){
                atomicLong.set(1);
                LOG.error("send pinellie error ", e);
            }
        }
    }

    private void sendMetriForSum() {
        PEvent pEvent = new PEvent();
        pEvent.setEndpoint(NetUtils.getHostNameLinux());
        pEvent.setMetric(metriForSumKey);
        pEvent.setValue(metriForSumValue);
        pEvent.setStep(step);
        pEvent.setTags(appName);
        // Seconds since the epoch, truncated: 12345678 ms becomes 12345.
        pEvent.setTimestamp((int) (MilliSecondTimer.currentTimeMillis() / 1000));
        pEvent.setCounterType("GAUGE");
        PContext.getInstance().getpHandler().addQueue(pEvent);
    }


    /**
     * 落盘时间
     */
    private void sendCost() {
        PEvent pEvent = new PEvent();
        pEvent.setEndpoint(NetUtils.getHostNameLinux());
        // The sum key takes precedence over the count name: with sum key "pay" and count name
        // "order", the metric is "pay-cost".
        String key = metriForSumKey != null ? metriForSumKey : metricForCount;
        pEvent.setMetric(key + "-cost");
        // Elapsed milliseconds between build and complete.
        pEvent.setValue(endTime - startTime);
        pEvent.setStep(step);
        pEvent.setTags(appName);
        pEvent.setTimestamp((int) (MilliSecondTimer.currentTimeMillis() / 1000));
        pEvent.setCounterType("GAUGE");
        PContext.getInstance().getpHandler().addQueue(pEvent);
    }

    private void sendCount() {
        PEvent pEvent = new PEvent();
        pEvent.setEndpoint(NetUtils.getHostNameLinux());
        pEvent.setMetric(metricForCount);
        // Each completed transaction contributes a value of 1 under the count metric.
        pEvent.setValue(1D);
        pEvent.setStep(step);
        pEvent.setTags(appName);
        pEvent.setTimestamp((int) (MilliSecondTimer.currentTimeMillis() / 1000));
        pEvent.setCounterType("GAUGE");
        PContext.getInstance().getpHandler().addQueue(pEvent);
    }


}
