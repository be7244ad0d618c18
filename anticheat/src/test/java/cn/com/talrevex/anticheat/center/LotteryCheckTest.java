/*
 * Drives the lottery check over Dubbo and finds the strategy that fired by consumer id in the
 * anticheat database's lottery debug-log. Draws on new orders, devices and IPs let each test
 * trigger a single rule.
 */
package cn.com.talrevex.anticheat.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;

import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The lottery check over Dubbo; then its rules.
 */
public class LotteryCheckTest extends AnticheatServiceTestBase {

    @Autowired
    @Qualifier("anticheatDataSource")
    private DataSource anticheatDataSource;

    @Test
    public void firstDrawPassesAndASecondConsumerOnTheSameDeviceIsBlocked() throws Exception {
        LotteryOrderParams order = lotteryOrder(newId());
        String device = "phone-" + newId();
        // Same order and device, with a new consumer and IP. The first draw passes and the second
        // consumer's draw is logged as same-deap.
        assertTrue(lottery(lotteryConsumer(newId()), order, lotteryRequest(newIp(), device, null)).isPass());

        LotteryConsumerParams second = lotteryConsumer(newId());
        assertFalse(lottery(second, order, lotteryRequest(newIp(), device, null)).isPass());
        assertEquals("same-deap", lotteryStrategyOf(second.getConsumerId()));
    }

    @Test
    public void aSecondDrawWithinOneSecondIsBlocked() throws Exception {
        LotteryConsumerParams consumer = lotteryConsumer(newId());
        // One consumer draws twice on different orders, back to back, so the second draw falls
        // within a second of the first.
        assertTrue(lottery(consumer, lotteryOrder(newId()), lotteryRequest(newIp(), null, null)).isPass());
        assertFalse(lottery(consumer, lotteryOrder(newId()), lotteryRequest(newIp(), null, null)).isPass());
        assertEquals("less-one-sec", lotteryStrategyOf(consumer.getConsumerId()));
    }

    @Test
    public void aDrawFromADesktopBrowserIsBlocked() throws Exception {
        LotteryConsumerParams consumer = lotteryConsumer(newId());
        // A Windows desktop user agent is logged as not-mobile.
        assertFalse(lottery(consumer, lotteryOrder(newId()),
                lotteryRequest(newIp(), null, "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/120.0")).isPass());
        assertEquals("not-mobile", lotteryStrategyOf(consumer.getConsumerId()));
    }

    /**
     * Five consumers draw on one order with a null IP, and all of them must pass: a missing IP may
     * not count as a shared one.
     */
    @Test
    public void drawsWithoutAnIpAreNotTakenForOneIp() throws Exception {
        LotteryOrderParams order = lotteryOrder(newId());
        for (int i = 1; i <= 5; i++) {
            assertTrue("draw " + i, lottery(lotteryConsumer(newId()), order, lotteryRequest(null, null, null)).isPass());
        }
    }

    /**
     * Polls like strategyOf, up to 50 times 100 ms apart, but on the anticheat database and by
     * consumer id. It returns the first row found, or null.
     */
    private String lotteryStrategyOf(Long consumerId) throws InterruptedException {
        JdbcTemplate jdbc = new JdbcTemplate(anticheatDataSource);
        for (int i = 0; i < 50; i++) {
            List<String> types = jdbc.queryForList(
                    "SELECT strategy_type FROM tb_anticheat_lottery_debug_log WHERE consumer_id = ?", String.class, consumerId);
            if (!types.isEmpty()) {
                return types.get(0);
            }
            Thread.sleep(100);
        }
        return null;
    }
}
