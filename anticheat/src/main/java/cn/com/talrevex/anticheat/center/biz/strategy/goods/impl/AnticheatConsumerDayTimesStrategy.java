/*
 * Counts coupon exchanges per consumer in memcached and flags the consumer once the shared counter
 * passes the daily limit. checkCouponExchange builds the counter key, increments it with incr,
 * seeds it with add when it does not exist yet, and compares the new count with CONSUMER_VALVE. On
 * a hit, doMatchProcess writes a debug-log row and returns its id inside the result. The enable,
 * check-mode, effect-mode and per-app switches all come from cached strategy config under the name
 * "consumer-day-times".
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
 * 单个用户 每个自然天的兑换次数大于6
 */
@Component
public class AnticheatConsumerDayTimesStrategy implements AnticheatStrategy {

    /**
     * The test is count > 6, so the 7th counted exchange in the counter's lifetime is the first
     * hit.
     */
    private static final int CONSUMER_VALVE = 6;//用户每日兑换次数上限

    @Autowired
    private MemcachedClient memcachedClient;
    @Autowired
    private AnticheatStrategyConfigService anticheatStrategyConfigService;
    @Autowired
    private AnticheatDebugLogDao anticheatDebugLogDao;

    /**
     * These getters and isAppEnable all look up the same config name, so a rename must change
     * every one of them.
     */
    @Override
    public boolean isEnable() {
        return anticheatStrategyConfigService.getCacheConfig("consumer-day-times").getEnable();
    }

    @Override
    public int getCheckMode() {
        return anticheatStrategyConfigService.getCacheConfig("consumer-day-times").getCheckMode();
    }

    @Override
    public int getEffectMode() {
        return anticheatStrategyConfigService.getCacheConfig("consumer-day-times").getEffectMode();
    }

    @Override
    public boolean isBlackMode() {
        return true;
    }

    @Override
    public boolean isAppEnable(Long appId) {
        Map<Long, AnticheatStrategyAppConfigEntity> map = anticheatStrategyConfigService.getCacheAppConfig("consumer-day-times");
        // Only key presence matters: an app is enabled when its id appears in the per-app map,
        // whatever the entry holds.
        return map.containsKey(appId);
    }

    private String getConsumerKey(Long cid) {
        // For example, consumer id 42 gives the key "103-cid-new-42".
        return String.format("%s-cid-new-%s", 103, cid);
    }

    @Override
    public AnticheatStrategyResult checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams behavior) {
        Long consumerId = consumer.getConsumerId();
        String consumerKey = getConsumerKey(consumerId);
        // A null id returns no hit before memcached is touched, so the counter is not changed.
        if (consumerId == null) {
            return new AnticheatStrategyResult(false);
        }
        // The value read here is the count before this exchange; the decision uses the value
        // incr returns, not this one.
        String consumerCount = (String) memcachedClient.get(consumerKey);
        int consumerInt = 0;
        if (consumerCount != null) {
            consumerInt = Integer.valueOf(consumerCount);
        }
        //加一
        long ret = memcachedClient.incr(consumerKey, 1);
        if (ret < 0) {
            memcachedClient.add(consumerKey, DateUtils.getToTomorrowSeconds(), "1");
        }
        // Worked case: with a stored "6", incr returns 7, and 7 > 6 makes a hit. A missing key
        // counts as 1.
        consumerInt = ret < 0 ? 1 : (int) ret;
        if (consumerInt > CONSUMER_VALVE) {
            //日志打印
            Long debugId = doMatchProcess(consumer, goods, request);
            return new AnticheatStrategyResult(true, debugId);
        }
        return new AnticheatStrategyResult(false);
    }

    /**
     * 策略命中后处理
     */
    private Long doMatchProcess(ConsumerParams consumer, GoodsParams goods, RequestParams request) {
        // The row records app, goods, consumer and IP with both item ids null. The message embeds
        // the consumer id and the limit.
        AnticheatDebugLogEntity debug = new AnticheatDebugLogEntity(true);
        debug.setAppId(consumer.getAppId());
        debug.setItemId(null);
        debug.setAppItemId(null);
        debug.setGtype(goods.getGtype());
        debug.setGid(goods.getGid());
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setStrategyType("consumer-day-times");
        debug.setMessage(String.format("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd ID (%s),\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd %s \ufffd\ufffd\ufffd",
                consumer.getConsumerId(),
                CONSUMER_VALVE));
        anticheatDebugLogDao.insert(debug);
        // The id is read from the entity after insert, so the caller gets whatever id insert
        // leaves on it.
        return debug.getId();
    }
}
