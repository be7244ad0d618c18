/*
 * Drives one rule per test, using fresh consumers, IPs and goods so that only the rule under test
 * can fire. It then reads which strategy the service logged for the call it blocked or let
 * through. goods(null) sets no device limit.
 */
package cn.com.talrevex.anticheat.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.result.goods.ACResultDto;

import org.junit.Test;

/**
 * Rules of the coupon-exchange check: daily limits, black and white lists, Tongdun's middle risk.
 */
public class CouponExchangeRulesTest extends AnticheatServiceTestBase {

    @Test
    public void aConsumerPastSixExchangesADayIsBlocked() throws Exception {
        // The consumer stays the same while the IP and goods are new each time, so only the
        // consumer's daily count grows: exchanges 1 to 6 pass and the seventh is blocked.
        ConsumerParams consumer = consumer(newId());
        for (int i = 1; i <= 6; i++) {
            ACResultDto result = exchange(consumer, goods(null), request(newIp(), null), null);
            assertTrue("exchange " + i, result.isPass());
            assertNotNull("exchange " + i + " checked", result.getDebugIds());
        }
        ACResultDto seventh = exchange(consumer, goods(null), request(newIp(), null), null);
        assertFalse(seventh.isPass());
        assertEquals("consumer-day-times", strategyOf(seventh.getDebugIds().get(0)));
    }

    @Test
    public void anIpPastFiveExchangesADayIsBlocked() throws Exception {
        // The IP stays the same while the consumers are new, so exchanges 1 to 5 pass and the
        // sixth is blocked.
        String ip = newIp();
        for (int i = 1; i <= 5; i++) {
            ACResultDto result = exchange(consumer(newId()), goods(null), request(ip, null), null);
            assertTrue("exchange " + i, result.isPass());
            assertNotNull("exchange " + i + " checked", result.getDebugIds());
        }
        ACResultDto sixth = exchange(consumer(newId()), goods(null), request(ip, null), null);
        assertFalse(sixth.isPass());
        assertEquals("ip-day-times", strategyOf(sixth.getDebugIds().get(0)));
    }

    @Test
    public void aBlackConsumerIsBlockedUnlessTheIpIsWhiteForItsApp() throws Exception {
        ConsumerParams black = consumer(newId());
        // Blacklists the consumer by writing straight into the credits table.
        creditsJdbc.update("INSERT INTO tb_anticheat_black_consumer (consumer_id) VALUES (?)", black.getConsumerId());
        ACResultDto blocked = exchange(black, goods(null), request(newIp(), null), null);
        assertFalse(blocked.isPass());
        assertEquals("black-consumer", strategyOf(blocked.getDebugIds().get(0)));

        // a white strategy lets pass only the apps it is set for
        creditsJdbc.update("INSERT IGNORE INTO tb_anticheat_strategy_app_config (type, app_id) VALUES ('white-ip', ?)", black.getAppId());
        // With an enabled white row for this IP, the still-blacklisted consumer passes and
        // white-ip is logged. So for this app, white-ip is decided ahead of black-consumer.
        String whiteIp = newIp();
        creditsJdbc.update("INSERT INTO tb_anticheat_ip_limit (ip, limit_type, enable) VALUES (?, 'white', 1)", whiteIp);
        ACResultDto passed = exchange(black, goods(null), request(whiteIp, null), null);
        assertTrue(passed.isPass());
        assertEquals("white-ip", strategyOf(passed.getDebugIds().get(0)));
    }

    @Test
    public void tongdunMiddleRiskPassivates() throws Exception {
        // the Tongdun stand-in rates a third account on one device "Review"
        String device = "device-" + newId();
        // The first two exchanges only put two accounts on the device. Middle risk gives mode 1,
        // not the mode 0 of a block.
        exchange(consumer(newId()), goods(null), request(newIp(), device), null);
        exchange(consumer(newId()), goods(null), request(newIp(), device), null);
        ACResultDto third = exchange(consumer(newId()), goods(null), request(newIp(), device), null);
        assertFalse(third.isPass());
        assertEquals(1, third.getMode());
        assertEquals("tongdun-middle", strategyOf(third.getDebugIds().get(0)));
    }
}
