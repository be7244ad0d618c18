package cn.com.talrevex.anticheat.center;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talrevex.anticheat.center.biz.remoteservice.goods.impl.RemoteAnticheatAlarmServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import stubs.anticheat.SmsGatewayStandIn;

/**
 * Job: the alarm scheduler's run at start sends an SMS for each count at or over the threshold (config
 * "app-item-alarm": 50, phone 13800000000), none for the others, and clears the counts.
 */
public class AlarmSchedulerTest extends AnticheatServiceTestBase {

    @Test
    public void countsOverTheThresholdGoOutBySms() throws Exception {
        List<String> texts = null;
        for (int i = 0; i < 50; i++) {
            texts = sms.sent().stream().filter(it -> "13800000000".equals(it.mobile)).map(it -> it.content)
                    .collect(Collectors.toList());
            if (!texts.isEmpty()) {
                break;
            }
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(texts), texts.stream().anyMatch(it -> it.contains("appId=7001, itemId=9001") && it.endsWith("=60")));
        assertFalse(texts.stream().anyMatch(it -> it.contains("appId=7002")));
        assertFalse(RemoteAnticheatAlarmServiceImpl.getCouponExchangeMap().containsKey(ALARM_KEY_OVER));
    }
}
