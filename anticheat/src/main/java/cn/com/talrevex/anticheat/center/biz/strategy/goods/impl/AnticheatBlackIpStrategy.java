/*
 * Flags a coupon exchange whose request IP has an enabled black-list entry in AnticheatIpLimitDao,
 * and logs it. isBlackMode always returns true. Enable, check and effect modes come from the
 * cached "black-ip" config, and app scope comes from the cached per-app map. A match writes a
 * debug-log row whose id the result carries.
 */
package cn.com.talrevex.anticheat.center.biz.strategy.goods.impl;

import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.strategy.goods.AnticheatStrategy;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatIpLimitDao;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The request comes from an IP on the enabled black list.
 */
@Component
public class AnticheatBlackIpStrategy implements AnticheatStrategy {

    private static final String TYPE = "black-ip";

    @Autowired
    private AnticheatStrategyConfigService anticheatStrategyConfigService;
    @Autowired
    private AnticheatDebugLogDao anticheatDebugLogDao;
    @Autowired
    private AnticheatIpLimitDao anticheatIpLimitDao;

    @Override
    public boolean isEnable() {
        return anticheatStrategyConfigService.getCacheConfig(TYPE).getEnable();
    }

    @Override
    public int getCheckMode() {
        return anticheatStrategyConfigService.getCacheConfig(TYPE).getCheckMode();
    }

    @Override
    public int getEffectMode() {
        return anticheatStrategyConfigService.getCacheConfig(TYPE).getEffectMode();
    }

    @Override
    public boolean isBlackMode() {
        // Fixed rather than configured: this type is always a black strategy.
        return true;
    }

    @Override
    public boolean isAppEnable(Long appId) {
        Map<Long, AnticheatStrategyAppConfigEntity> map = anticheatStrategyConfigService.getCacheAppConfig(TYPE);
        // Only the presence of the app id in the cached map matters.
        return map.containsKey(appId);
    }

    @Override
    public AnticheatStrategyResult checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams behavior) {
        // A null or blank IP is rejected before the lookup, so the DAO never sees it; any non-null
        // row counts as listed, and the table is queried on every exchange with an IP.
        if (StringUtils.isBlank(request.getIp()) || anticheatIpLimitDao.findEnableBlackIp(request.getIp()) == null) {
            return new AnticheatStrategyResult(false);
        }
        Long debugId = doMatchProcess(consumer, goods, request, String.format("IP (%s) is on the black list", request.getIp()));
        return new AnticheatStrategyResult(true, debugId);
    }

    /**
     * 策略命中后处理: writes a debug-log row and returns its id.
     */
    private Long doMatchProcess(ConsumerParams consumer, GoodsParams goods, RequestParams request, String message) {
        AnticheatDebugLogEntity debug = new AnticheatDebugLogEntity(true);
        // The app id is taken from the consumer, not from the goods.
        debug.setAppId(consumer.getAppId());
        // Item and app item ids are left null; only the goods type and goods id identify the goods
        // here.
        debug.setItemId(null);
        debug.setAppItemId(null);
        debug.setGtype(goods.getGtype());
        debug.setGid(goods.getGid());
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setStrategyType(TYPE);
        debug.setMessage(message);
        anticheatDebugLogDao.insert(debug);
        // Read after insert, so any id the insert set on the entity is returned.
        return debug.getId();
    }
}
