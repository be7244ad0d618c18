package cn.com.talrevex.anticheat.center.api.remoteservice.goods;

import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * Coupon exchanges reported for the app-item alarm (Dubbo).
 */
public interface RemoteAnticheatAlarmService {

    DubboResult<Void> countCouponExchange(Long appId, Long itemId);
}
