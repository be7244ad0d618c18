package cn.com.talrevex.anticheat.center;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talrevex.anticheat.center.api.remoteservice.goods.RemoteAnticheatAlarmService;
import cn.com.talrevex.anticheat.center.biz.remoteservice.goods.impl.RemoteAnticheatAlarmServiceImpl;
import cn.com.talrevex.anticheat.center.biz.scheduler.AlarmScheduler;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

/**
 * Coupon exchanges counted through the exported alarm service; the alarm scheduler's run (a new one, as its
 * first run comes at start) sends an SMS for a pair at the threshold (config "app-item-alarm": 50, phone
 * 13800000000), none for a pair below it, and clears the counts.
 */
public class AlarmSchedulerTest extends AnticheatServiceTestBase {

    @Autowired
    private AutowireCapableBeanFactory beans;

    @Test
    public void pairAtTheThresholdGoesOutBySms() throws Exception {
        long atThreshold = newId();
        long below = newId();
        RemoteAnticheatAlarmService alarmService = reference(RemoteAnticheatAlarmService.class);
        for (int i = 0; i < 50; i++) {
            alarmService.countCouponExchange(7001L, atThreshold);
            if (i > 0) {
                alarmService.countCouponExchange(7001L, below);
            }
        }
        beans.createBean(AlarmScheduler.class);
        for (int i = 0; i < 50 && RemoteAnticheatAlarmServiceImpl.getCouponExchangeMap().containsKey("7001-" + atThreshold); i++) {
            Thread.sleep(100);
        }
        List<String> texts = sms.sent().stream().filter(it -> "13800000000".equals(it.mobile)).map(it -> it.content)
                .collect(Collectors.toList());
        assertTrue(String.valueOf(texts), texts.stream().anyMatch(it -> it.contains("appId=7001, itemId=" + atThreshold + ",") && it.endsWith("=50")));
        assertFalse(texts.stream().anyMatch(it -> it.contains("itemId=" + below + ",")));
    }
}
