/*
 * Flags a lottery draw when more than MATCH_VALUE of the recent draws kept for the same operating
 * activity share this draw's user agent and credits. Each activity has a queue of "ua|credits"
 * strings capped at RANGE_VALUE, all held in one map in this singleton bean's memory. checkLottery
 * is synchronized because it changes that map and its queues. The config methods read the cached
 * "same-ua-credits" settings, and a match writes a debug-log row whose id goes into the result.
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
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

import org.apache.commons.lang3.StringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Among the last RANGE_VALUE draws of one activity, more than MATCH_VALUE with the same user agent and credits, kept in process memory.
 */
@Component
public class AnticheatLotterySameUaCreditsStrategy implements AnticheatLotteryStrategy {

    private static final String TYPE = "same-ua-credits";

    /** draws kept per activity */
    private static final int RANGE_VALUE = 20;
    /** more equal draws than this match */
    private static final int MATCH_VALUE = 4;
    /** above this many activities all history is dropped */
    private static final int MAP_SIZE = 10000;

    /** "ua|credits" of the last draws by activity; used under this bean's lock (checkLottery is synchronized) */
    private final Map<Long, Queue<String>> data = new HashMap<>();

    @Autowired
    private AnticheatLotteryStrategyConfigService anticheatLotteryStrategyConfigService;
    @Autowired
    private AnticheatLotteryDebugLogDao anticheatLotteryDebugLogDao;

    @Override
    public int getEffectMode() {
        return anticheatLotteryStrategyConfigService.getCacheConfig(TYPE).getEffectMode();
    }

    @Override
    public boolean isEnable() {
        return anticheatLotteryStrategyConfigService.getCacheConfig(TYPE).getEnable();
    }

    @Override
    public boolean isAppEnable(Long appId) {
        Map<Long, AnticheatLotteryStrategyAppConfigEntity> map = anticheatLotteryStrategyConfigService.getCacheAppConfig(TYPE);
        return map.containsKey(appId);
    }

    @Override
    public synchronized AnticheatLotteryStrategyResult checkLottery(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request) {
        // Draws without a user agent or credits are neither matched nor recorded, so they take no
        // place in any window.
        if (StringUtils.isBlank(request.getUserAgent()) || consumer.getCredits() == null) {
            return new AnticheatLotteryStrategyResult(false);
        }
        // Once more than 10000 activities are stored, every queue is dropped and counting starts
        // over for all activities.
        if (data.size() > MAP_SIZE) {
            data.clear();
        }
        // The draw's own key is added before counting, so the draw counts toward its own total.
        String model = request.getUserAgent() + "|" + consumer.getCredits();
        // HashMap accepts a null key, so draws whose operating activity id is null share one
        // queue.
        Queue<String> queue = data.computeIfAbsent(order.getOperatingActivityId(), k -> new LinkedList<>());
        queue.offer(model);
        // Removes the oldest entries from the head so that at most 20 remain; since the queue held
        // at most 20 before the offer, this removes at most one.
        while (queue.size() > RANGE_VALUE) {
            queue.poll();
        }
        int count = 0;
        for (String it : queue) {
            if (Objects.equals(it, model)) {
                count++;
            }
        }
        // Strictly more than 4: four earlier "UA-x|100" draws in the window plus this one give
        // count 5, the first match, and each further such draw matches while five or more stay
        // among the last 20.
        if (count > MATCH_VALUE) {
            // queue.size() is the window's current length, below 20 until the activity has had
            // that many recorded draws.
            Long debugId = doMatchProcess(consumer, order, request, String.format("%s of the last %s draws of activity %s with credits (%s) and UA (%s)",
                    count, queue.size(), order.getOperatingActivityId(), consumer.getCredits(), request.getUserAgent()));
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
        // A null order type gives a null relation type instead of calling value() on null.
        debug.setRelationType(order.getType() == null ? null : order.getType().value());
        debug.setOperatingActivityId(order.getOperatingActivityId());
        debug.setAppId(order.getAppId());
        debug.setMessage(message);
        anticheatLotteryDebugLogDao.insert(debug);
        // Read after insert, so any id the insert set on the entity is returned.
        return debug.getId();
    }
}
