/*
 * Flags a lottery draw when the same consumer drew less than one second before. Each consumer's
 * last draw time is kept in a map in this Spring singleton's memory, so the history is per
 * process. getEffectMode, isEnable and isAppEnable read the cached "less-one-sec" settings from
 * AnticheatLotteryStrategyConfigService. checkLottery updates the map under the bean's lock; on a
 * match, doMatchProcess writes a debug-log row and its id goes into the result.
 */
package cn.com.talrevex.anticheat.center.biz.strategy.activity.impl;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;
import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.AnticheatLotteryStrategy;

import java.util.Map;
import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Two draws of one consumer less than one second apart, kept in process memory.
 */
@Component
public class AnticheatLotteryLessOneSecStrategy implements AnticheatLotteryStrategy {

    /**
     * Key for both config lookups and the strategy type stored on the debug-log row.
     */
    private static final String TYPE = "less-one-sec";

    /**
     * Window in milliseconds, compared with the difference of two System.currentTimeMillis()
     * readings.
     */
    private static final long ONE_SECOND = 1000L;
    /** above this many consumers all history is dropped */
    private static final int MAP_SIZE = 10000;

    /** time of the last draw by consumer id; used under this bean's lock (checkLottery is synchronized) */
    private final Map<Long, Long> lastDrawTime = new HashMap<>();

    @Autowired
    private AnticheatLotteryStrategyConfigService anticheatLotteryStrategyConfigService;
    @Autowired
    private AnticheatLotteryDebugLogDao anticheatLotteryDebugLogDao;

    @Override
    public int getEffectMode() {
        // Read on every call through the one-minute cache, so a changed setting takes effect
        // within about a minute.
        return anticheatLotteryStrategyConfigService.getCacheConfig(TYPE).getEffectMode();
    }

    @Override
    public boolean isEnable() {
        return anticheatLotteryStrategyConfigService.getCacheConfig(TYPE).getEnable();
    }

    @Override
    public boolean isAppEnable(Long appId) {
        // Only whether the app id is a key counts; the fields of the app config row are not read
        // here.
        Map<Long, AnticheatLotteryStrategyAppConfigEntity> map = anticheatLotteryStrategyConfigService.getCacheAppConfig(TYPE);
        return map.containsKey(appId);
    }

    @Override
    public synchronized AnticheatLotteryStrategyResult checkLottery(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request) {
        // A draw without a consumer id can't be tracked, so it never matches and leaves the map
        // unchanged.
        if (consumer.getConsumerId() == null) {
            return new AnticheatLotteryStrategyResult(false);
        }
        long now = System.currentTimeMillis();
        // Size cap: once more than 10000 consumers are stored, the whole map is emptied, and the
        // next draw of any consumer counts as its first; with 10001 entries, the next call clears
        // them all before storing its own time.
        if (lastDrawTime.size() > MAP_SIZE) {
            lastDrawTime.clear();
        }
        // put stores the new time and returns the previous one in one step, and the time is
        // updated even when this draw matches, so each draw is compared with the one just before
        // it; draws at 1000, 1800 and 2900 ms give gaps of 800 (match) and 1100 (no match).
        Long last = lastDrawTime.put(consumer.getConsumerId(), now);
        // Strictly less, so a gap of exactly 1000 ms does not match.
        if (last != null && now - last < ONE_SECOND) {
            Long debugId = doMatchProcess(consumer, order, request, String.format("consumer ID (%s) drew again after %s ms",
                    consumer.getConsumerId(), now - last));
            return new AnticheatLotteryStrategyResult(true, debugId);
        }
        return new AnticheatLotteryStrategyResult(false);
    }

    /**
     * Writes a debug-log row for the match.
     */
    private Long doMatchProcess(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request, String message) {
        AnticheatLotteryDebugLogEntity debug = new AnticheatLotteryDebugLogEntity();
        debug.setStrategyType(TYPE);
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setLotteryOrderId(order.getLotteryOrderId());
        debug.setRelationId(order.getTalrevexActivityId());
        // The order type is optional; a null type gives a null relation type instead of calling
        // value() on null.
        debug.setRelationType(order.getType() == null ? null : order.getType().value());
        debug.setOperatingActivityId(order.getOperatingActivityId());
        debug.setAppId(order.getAppId());
        debug.setMessage(message);
        anticheatLotteryDebugLogDao.insert(debug);
        // Read after insert, so any id the insert set on the entity is what the result carries.
        return debug.getId();
    }
}
