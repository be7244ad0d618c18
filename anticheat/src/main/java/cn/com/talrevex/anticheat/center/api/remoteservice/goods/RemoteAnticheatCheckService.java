/*
 * Declares the Dubbo contract for coupon exchanges. It has a check before the exchange, notices of
 * the order's outcome after it, and a call that links a check's debug-log rows to the order the
 * exchange made.
 */
package cn.com.talrevex.anticheat.center.api.remoteservice.goods;

import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.OrderParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;
import cn.com.talrevex.anticheat.center.api.result.goods.ACResultDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * Anticheat checks of coupon exchanges (Dubbo).
 */
public interface RemoteAnticheatCheckService {

    DubboResult<Void> onOrderCreate(OrderParams order);

    DubboResult<Void> onOrderFail(OrderParams order);

    DubboResult<ACResultDto> checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request,
            BehaviorParams behavior);

    /**
     * Takes the debugIds that a check answered with, and the id of the order the exchange created.
     */
    DubboResult<Void> fillbackDebugIds(List<Long> debugIds, Long orderId);
}
