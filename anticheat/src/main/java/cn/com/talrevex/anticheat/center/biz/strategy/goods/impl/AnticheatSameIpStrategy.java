/*
 * Keeps in process memory the set of consumer ids seen per app, goods and IP, and flags the
 * exchange once a set holds more than CONSUMER_IP_LIMIT_COUNT consumers. checkCouponExchange is
 * synchronized, so within this bean only one thread at a time touches the map. Each call adds the
 * consumer before counting, so the consumer that pushes the set over the limit is the one flagged,
 * and every later call on that key, new or repeat consumer, is flagged too. The whole map is
 * dropped once it grows past MAP_SIZE entries, and counts are per process, not shared between
 * instances.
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

import java.util.Map;
import java.util.Set;

import com.google.common.collect.HashMultimap;
import org.apache.commons.lang3.StringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * More than CONSUMER_IP_LIMIT_COUNT distinct consumers exchanging one goods of one app from one IP, kept in process memory.
 */
@Component
public class AnticheatSameIpStrategy implements AnticheatStrategy {

    /**
     * Key into the config caches and the strategy type written on each debug row.
     */
    private static final String TYPE = "same-ip";

    /** distinct consumers per goods and IP */
    private static final int CONSUMER_IP_LIMIT_COUNT = 4;
    /** above this many entries all history is dropped */
    private static final int MAP_SIZE = 10000;

    /** consumer ids by app-gtype-gid-ip; used under this bean's lock (checkCouponExchange is synchronized) */
    private final HashMultimap<String, Long> sameIpMap = HashMultimap.create();

    @Autowired
    private AnticheatStrategyConfigService anticheatStrategyConfigService;
    @Autowired
    private AnticheatDebugLogDao anticheatDebugLogDao;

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
    public synchronized AnticheatStrategyResult checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams behavior) {
        // Both the IP and the consumer id are needed for the key and the set; without either, the
        // request is neither recorded nor flagged.
        if (StringUtils.isBlank(request.getIp()) || consumer.getConsumerId() == null) {
            return new AnticheatStrategyResult(false);
        }
        // The key includes the app id and the goods, so one IP exchanging different goods builds
        // separate sets.
        String key = String.format("%s-%s-%s-%s", consumer.getAppId(), goods.getGtype(), goods.getGid(), request.getIp());
        // size() counts key-value pairs, not keys; past 10000 pairs every set is cleared, so
        // counting restarts from empty and an IP already over the limit is not flagged again until
        // it gathers five consumers.
        if (sameIpMap.size() > MAP_SIZE) {
            sameIpMap.clear();
        }
        // HashMultimap holds each consumer once per key, so the same consumer exchanging again
        // does not raise the count.
        sameIpMap.put(key, consumer.getConsumerId());
        Set<Long> consumers = sameIpMap.get(key);
        // Example: consumers 11, 12, 13 and 14 from one IP give size 4, which is no match; a fifth
        // distinct consumer, 15, gives size 5, above 4, and is flagged.
        if (consumers.size() > CONSUMER_IP_LIMIT_COUNT) {
            Long debugId = doMatchProcess(consumer, goods, request, String.format("%s consumers exchanged this goods from IP (%s), more than %s",
                    consumers.size(), request.getIp(), CONSUMER_IP_LIMIT_COUNT));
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
        // Item ids stay null; gtype, gid and the IP identify the exchange on the row.
        debug.setAppItemId(null);
        debug.setGtype(goods.getGtype());
        debug.setGid(goods.getGid());
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setStrategyType(TYPE);
        debug.setMessage(message);
        anticheatDebugLogDao.insert(debug);
        // The id comes from the entity after insert and goes into the match result.
        return debug.getId();
    }
}
