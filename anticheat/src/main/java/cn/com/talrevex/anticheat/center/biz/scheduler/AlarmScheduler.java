/*
 * Sends SMS alarms for app-item counters held in the shared map that
 * RemoteAnticheatAlarmServiceImpl exposes. Once Spring has injected the bean, afterPropertiesSet
 * loads the "app-item-alarm" config and starts a one-thread scheduled task, and destroy stops it.
 * Each run walks the map and alarms on entries at or above the threshold. It then subtracts the
 * scanned count, so the map keeps only what arrived after the scan.
 */
package cn.com.talrevex.anticheat.center.biz.scheduler;

import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatAlarmConfigEntity;
import cn.com.talrevex.anticheat.center.biz.remoteservice.goods.impl.RemoteAnticheatAlarmServiceImpl;
import cn.com.talrevex.anticheat.center.biz.service.AnticheatAlarmConfigService;
import cn.com.talrevex.anticheat.center.biz.service.SmsRemindService;
import cn.com.talrevex.boot.ext.autoconfigure.logger.JsonLoggerFactory;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmScheduler implements InitializingBean, DisposableBean {
    private static final Logger LOGGER = JsonLoggerFactory.getLogger(AlarmScheduler.class);

    @Autowired
    private AnticheatAlarmConfigService anticheatAlarmConfigService;

    @Autowired
    private SmsRemindService smsRemindService;

    private ScheduledExecutorService executor;

    @Override
    public void afterPropertiesSet() throws Exception {
        alarmScheduler();
    }

    @Override
    public void destroy() throws Exception {
        // Stays null if getCacheConfig throws at startup, because that happens before the executor
        // is assigned.
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void alarmScheduler() {
        // Loaded once at startup. The task keeps this same object, so later cache reloads of
        // threshold, phone or circle never reach the running task.
        AnticheatAlarmConfigEntity config = anticheatAlarmConfigService.getCacheConfig("app-item-alarm");
        // The single thread runs this one task. The Ttl wrapper carries TransmittableThreadLocal
        // values from the submitting thread into it.
        executor = TtlExecutors.getTtlScheduledExecutorService(Executors.newScheduledThreadPool(1));
        int circle = config.getCircle();
        // An initial delay of 0 scans right at startup, and each later run starts circle minutes
        // after the previous run finishes. Any exception that escapes run cancels all later runs.
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                int threshold = config.getThreshold();
                for (Map.Entry<String, Integer> entry : RemoteAnticheatAlarmServiceImpl.getCouponExchangeMap().entrySet()) {
                    // The threshold is inclusive: with a threshold of 5, a count of 5 alarms and a
                    // count of 4 does not.
                    if (entry.getValue() >= threshold) {
                        // Keys have the form appId-itemId, so "12-345" gives appId 12 and itemId
                        // 345.
                        String[] keyArr = entry.getKey().split("-");
                        String message = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdappId=" + keyArr[0] + ", itemId=" + keyArr[1] + ", \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd=" + DateUtils.getSecondStr(new Date()) + ", " + circle + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd=" + entry.getValue();
                        // Catching here stops one failed SMS from aborting the scan, and with it
                        // the whole schedule.
                        try {
                            smsRemindService.alarm(config.getPhone(), message);
                        } catch (Exception e) {
                            LOGGER.error("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd," + message, e);
                        }
                    }
                    // Subtracting the scanned count makes each count cover one circle; increments
                    // arriving during the scan carry over to the next circle.
                    final int count = entry.getValue();
                    // Returning null removes the entry. Example: the scan saw 7 and the count rose
                    // to 9 meanwhile, so 2 remain; if the count is still 7, the entry is removed.
                    RemoteAnticheatAlarmServiceImpl.getCouponExchangeMap().computeIfPresent(entry.getKey(), (k, v) -> v > count ? v - count : null);
                }
            }
        }, 0, circle, TimeUnit.MINUTES);
    }
}
