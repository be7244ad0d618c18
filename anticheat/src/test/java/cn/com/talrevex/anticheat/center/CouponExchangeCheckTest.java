/*
 * Calls the coupon-exchange check and the order hooks through the base class's Dubbo client, then
 * reads their effect in memcached and in the credits debug-log table. Goods with limit 1 on a
 * shared device make the second exchange a block, and that block has a debug id to look up.
 */
package cn.com.talrevex.anticheat.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.OrderParams;
import cn.com.talrevex.anticheat.center.api.result.goods.ACResultDto;

import java.util.Collections;

import net.spy.memcached.MemcachedClient;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The coupon-exchange check over Dubbo, the order counters and the debug-id fill-back.
 */
public class CouponExchangeCheckTest extends AnticheatServiceTestBase {

    /**
     * The application's own client, so the test reads the same keys the service writes.
     */
    @Autowired
    private MemcachedClient memcachedClient;

    @Test
    public void firstExchangePassesAndARepeatOnTheSameDeviceIsBlocked() throws Exception {
        GoodsParams goods = goods(1);
        String device = "device-" + newId();

        ACResultDto first = exchange(consumer(newId()), goods, request(newIp(), device), null);
        assertTrue(first.isPass());
        // Null ids here would mean the call passed without being checked.
        assertNotNull("checked, not passed on timeout", first.getDebugIds());

        ACResultDto repeat = exchange(consumer(newId()), goods, request(newIp(), device), null);
        assertFalse(repeat.isPass());
        // A block here has mode 0, while the middle-risk case in the rules test has mode 1.
        assertEquals(0, repeat.getMode());
        assertEquals("same-deap", strategyOf(repeat.getDebugIds().get(0)));
    }

    @Test
    public void orderCountersFollowCreateAndFail() {
        OrderParams order = new OrderParams();
        order.setConsumerId(newId());
        order.setIp(newIp());

        // Two creates for the same consumer and IP raise both the ip counter and the cid counter
        // to 2. One fail then lowers each to 1.
        assertTrue(checkService().onOrderCreate(order).isSuccess());
        assertTrue(checkService().onOrderCreate(order).isSuccess());
        assertEquals(2, memcachedClient.get("103-ip-" + order.getIp()));
        assertEquals(2, memcachedClient.get("103-cid-" + order.getConsumerId()));

        assertTrue(checkService().onOrderFail(order).isSuccess());
        assertEquals(1, memcachedClient.get("103-ip-" + order.getIp()));
        assertEquals(1, memcachedClient.get("103-cid-" + order.getConsumerId()));
    }

    @Test
    public void fillbackDebugIdsWritesTheOrderToTheDebugLog() throws Exception {
        GoodsParams goods = goods(1);
        String device = "device-" + newId();
        // This first exchange only marks the device, so the second one is blocked and logged.
        exchange(consumer(newId()), goods, request(newIp(), device), null);
        Long debugId = exchange(consumer(newId()), goods, request(newIp(), device), null).getDebugIds().get(0);
        assertNotNull(strategyOf(debugId));

        long orderId = newId();
        // The fill-back must write orderId into that row's order_id column.
        assertTrue(checkService().fillbackDebugIds(Collections.singletonList(debugId), orderId).isSuccess());
        assertEquals(Long.valueOf(orderId),
                creditsJdbc.queryForObject("SELECT order_id FROM tb_anticheat_debug_log WHERE id = ?", Long.class, debugId));
    }
}
