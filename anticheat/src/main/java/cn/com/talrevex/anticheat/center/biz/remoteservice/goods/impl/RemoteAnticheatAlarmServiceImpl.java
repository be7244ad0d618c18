/*
 * Takes exchange counts over Dubbo and keeps them in one static map, which the scheduler reads
 * through getCouponExchangeMap.
 */
package cn.com.talrevex.anticheat.center.biz.remoteservice.goods.impl;

import cn.com.talrevex.anticheat.center.api.remoteservice.goods.RemoteAnticheatAlarmService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Counts the coupon exchanges per "appId-itemId" since the alarm scheduler last ran.
 */
@Service("remoteAnticheatAlarmService")
public class RemoteAnticheatAlarmServiceImpl implements RemoteAnticheatAlarmService {

    /**
     * Static, so every instance and the scheduler share one map. Concurrent, so Dubbo threads can
     * update it at the same time.
     */
    private static final Map<String, Integer> COUPON_EXCHANGE_MAP = new ConcurrentHashMap<>();

    public static Map<String, Integer> getCouponExchangeMap() {
        return COUPON_EXCHANGE_MAP;
    }

    @Override
    public DubboResult<Void> countCouponExchange(Long appId, Long itemId) {
        // merge adds 1 atomically. For example, appId 12 and itemId 345 counted twice give
        // "12-345" with the value 2.
        COUPON_EXCHANGE_MAP.merge(appId + "-" + itemId, 1, Integer::sum);
        return DubboResult.successResult(null);
    }
}
