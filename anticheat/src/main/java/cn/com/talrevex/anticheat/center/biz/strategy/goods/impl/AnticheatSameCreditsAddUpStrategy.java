/*
 * Counts in memcached the exchanges of one goods in one app made with the same credit amount, and
 * flags each exchange once that count passes ADD_UP_VALVE. The counter key joins app id, goods
 * type, gid and credits, so the same credits spent on another goods or in another app are counted
 * separately. Each call increments before comparing, so the counter also grows on exchanges that
 * do not match. A match writes a debug row through doMatchProcess; settings and the app list come
 * from the shared config cache under TYPE.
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
import cn.com.talrevex.wolf.utils.DateUtils;

import java.util.Map;

import net.spy.memcached.MemcachedClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Adds up per natural day the exchanges of one goods in one app made with the same credits; more than ADD_UP_VALVE match.
 */
@Component
public class AnticheatSameCreditsAddUpStrategy implements AnticheatStrategy {

    private static final String TYPE = "same-credits-add-up";

    /** exchanges per day of one goods with the same credits */
    private static final int ADD_UP_VALVE = 20;

    @Autowired
    private AnticheatStrategyConfigService anticheatStrategyConfigService;
    @Autowired
    private AnticheatDebugLogDao anticheatDebugLogDao;
    /**
     * Counts live outside the process, so every instance using the same memcached server adds to
     * one shared count per key.
     */
    @Autowired
    private MemcachedClient memcachedClient;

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
        return true;
    }

    @Override
    public boolean isAppEnable(Long appId) {
        Map<Long, AnticheatStrategyAppConfigEntity> map = anticheatStrategyConfigService.getCacheAppConfig(TYPE);
        return map.containsKey(appId);
    }

    @Override
    public AnticheatStrategyResult checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams behavior) {
        // Without credits there is no key to count under, so such requests are neither counted nor
        // flagged.
        if (consumer.getCredits() == null) {
            return new AnticheatStrategyResult(false);
        }
        // The fixed 103 prefix is part of every key; changing it or the order of the fields starts
        // all counts again from zero.
        String key = String.format("%s-credits-add-up-%s-%s-%s-%s", 103, consumer.getAppId(), goods.getGtype(), goods.getGid(), consumer.getCredits());
        // count including this exchange; the counter lives until the next day
        long count = memcachedClient.incr(key, 1, 1L, DateUtils.getToTomorrowSeconds());
        // With spymemcached's incr, the first call creates the key at the default 1 and returns 1,
        // so the 1st to 20th exchanges stay within the valve and the 21st, with count 21, is the
        // first match; every later exchange under the same key also matches while the key lives.
        if (count > ADD_UP_VALVE) {
            Long debugId = doMatchProcess(consumer, goods, request, String.format("credits (%s) exchanged %s times today for this goods, more than %s",
                    consumer.getCredits(), count, ADD_UP_VALVE));
            return new AnticheatStrategyResult(true, debugId);
        }
        return new AnticheatStrategyResult(false);
    }

    /**
     * 策略命中后处理: writes a debug-log row and returns its id.
     */
    private Long doMatchProcess(ConsumerParams consumer, GoodsParams goods, RequestParams request, String message) {
        AnticheatDebugLogEntity debug = new AnticheatDebugLogEntity(true);
        debug.setAppId(consumer.getAppId());
        debug.setItemId(null);
        // Item ids stay null; only gtype and gid identify the goods on the row.
        debug.setAppItemId(null);
        debug.setGtype(goods.getGtype());
        debug.setGid(goods.getGid());
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setStrategyType(TYPE);
        debug.setMessage(message);
        anticheatDebugLogDao.insert(debug);
        // The id is read back after insert and passed unchanged into the match result.
        return debug.getId();
    }
}
