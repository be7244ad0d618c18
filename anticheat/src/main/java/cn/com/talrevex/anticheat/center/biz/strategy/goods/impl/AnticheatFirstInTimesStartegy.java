/*
 * Flags a coupon exchange when the reported entries into the goods page are at most FIRST_IN_TIMES
 * and the consumer has no coupon footprint yet. The entry count arrives with the call in
 * BehaviorParams. The exchange history is read from ConsumerFootprintDao only for calls that pass
 * the entry check. isBlackMode always returns true, the modes come from the cached
 * "first-in-times" config, and a match writes a debug-log row whose id the result carries.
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
import cn.com.talrevex.anticheat.center.biz.dao.goods.ConsumerFootprintDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.ConsumerFootprintEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.FootprintEntity;

import java.util.Map;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A consumer's first exchange made on at most FIRST_IN_TIMES entries into the goods page.
 */
@Component
public class AnticheatFirstInTimesStartegy implements AnticheatStrategy {

    private static final String TYPE = "first-in-times";

    /** entries into the goods page up to which a first exchange is flagged */
    private static final int FIRST_IN_TIMES = 1;

    @Autowired
    private AnticheatStrategyConfigService anticheatStrategyConfigService;
    @Autowired
    private AnticheatDebugLogDao anticheatDebugLogDao;
    @Autowired
    private ConsumerFootprintDao consumerFootprintDao;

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
        // Not reported: nothing to judge
        if (behavior == null || behavior.getInTimes() == null || behavior.getInTimes() > FIRST_IN_TIMES) {
            // With FIRST_IN_TIMES at 1, inTimes 1 goes on and inTimes 2 returns here; zero or
            // negative counts also go on, since only values above 1 are cut.
            return new AnticheatStrategyResult(false);
        }
        // The entry check runs first, so the footprint DAO is queried only when the count
        // qualifies.
        if (!isFirstExchange(consumer.getConsumerId())) {
            return new AnticheatStrategyResult(false);
        }
        // inTimes is non-null here, so the message shows the real count.
        Long debugId = doMatchProcess(consumer, goods, request, String.format("first exchange of consumer ID (%s) after %s entries into the goods page",
                consumer.getConsumerId(), behavior.getInTimes()));
        return new AnticheatStrategyResult(true, debugId);
    }

    /**
     * No coupon footprint yet: the consumer's first exchange.
     */
    private boolean isFirstExchange(Long consumerId) {
        ConsumerFootprintEntity footprint = consumerFootprintDao.findCouponByConsumerId(consumerId);
        // No footprint row at all means nothing is recorded, which counts as a first exchange.
        if (footprint == null) {
            return true;
        }
        // A row whose coupon column is empty also counts as first; any entry in it means an
        // earlier exchange.
        List<FootprintEntity> fpList = footprint.getColumnDataByType("coupon");
        return fpList.isEmpty();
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
