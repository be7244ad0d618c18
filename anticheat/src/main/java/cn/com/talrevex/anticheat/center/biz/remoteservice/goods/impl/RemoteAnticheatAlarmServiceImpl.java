package cn.com.talrevex.anticheat.center.biz.remoteservice.goods.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the coupon exchanges counted per "appId-itemId" since the alarm scheduler last ran.
 */
public class RemoteAnticheatAlarmServiceImpl {

    private static final Map<String, Integer> COUPON_EXCHANGE_MAP = new ConcurrentHashMap<>();

    public static Map<String, Integer> getCouponExchangeMap() {
        return COUPON_EXCHANGE_MAP;
    }
}
