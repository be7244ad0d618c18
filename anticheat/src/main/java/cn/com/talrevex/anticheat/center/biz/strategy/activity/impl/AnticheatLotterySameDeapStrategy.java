/*
 * Flags a lottery draw when two or more distinct consumers draw in the same operating activity
 * with the same deap value. checkLottery builds a record and files it in a static multimap under
 * "activityId-deap". It then counts the distinct consumers under that key. Above the limit it
 * writes a debug log row and returns a hit that carries the row id. The enable flag, effect mode
 * and per-app switch come from the "same-deap" config. The map lives only in memory and is wiped
 * whole once it grows past its cap, so counts cover only draws since the last wipe.
 */
package cn.com.talrevex.anticheat.center.biz.strategy.activity.impl;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;
import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.AnticheatLotteryStrategy;

import com.google.common.base.Objects;
import com.google.common.collect.HashMultimap;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AnticheatLotterySameDeapStrategy implements AnticheatLotteryStrategy {

    /**
     * Static and shared by all calls; HashMultimap is not synchronized, so it is used only in
     * checkLottery, synchronized on the singleton bean. Records with the same
     * consumerId collapse into one value per key.
     */
    private static final HashMultimap<String, LotteryRecord> sameDeapMap = HashMultimap.create();
    /**
     * A key is a hit when it holds more than this many distinct consumers, that is, from the
     * second consumer on.
     */
    private static final int CONSUMER_DEAP_LIMIT_COUNT = 1;
    /**
     * Caps the total key-value pairs across all keys, not the number of keys; past this cap the
     * whole map is dropped.
     */
    private static final int MAP_SIZE = 10000;

    @Autowired
    private AnticheatLotteryStrategyConfigService anticheatLotteryStrategyConfigService;
    @Autowired
    private AnticheatLotteryDebugLogDao anticheatLotteryDebugLogDao;

    @Override
    public int getEffectMode() {
        // Looks up the "same-deap" config entry on every call instead of keeping a copy.
        return anticheatLotteryStrategyConfigService.getCacheConfig("same-deap").getEffectMode();
    }

    @Override
    public boolean isEnable() {
        return anticheatLotteryStrategyConfigService.getCacheConfig("same-deap").getEnable();
    }

    @Override
    public boolean isAppEnable(Long appId) {
        // Only whether the app id is present in the per-app config map matters; the entry's
        // contents are never read.
        Map<Long, AnticheatLotteryStrategyAppConfigEntity> map = anticheatLotteryStrategyConfigService.getCacheAppConfig("same-deap");
        return map.containsKey(appId);
    }

    @Override
    public synchronized AnticheatLotteryStrategyResult checkLottery(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request) {
        // A blank deap is neither recorded nor counted, so it can never gather unrelated consumers
        // under one key.
        if (StringUtils.isBlank(request.getDeap())) {
            return new AnticheatLotteryStrategyResult(false);
        }
        LotteryRecord record = new LotteryRecord();
        record.setDeap(request.getDeap());
        record.setOperatingActivityId(order.getOperatingActivityId());
        record.setTalrevexActivityId(order.getTalrevexActivityId());
        record.setTime(new Date());
        record.setType(order.getType());
        record.setLotteryOrderId(order.getLotteryOrderId());
        record.setConsumerId(consumer.getConsumerId());
        record.setAppId(consumer.getAppId());
        // Example: activity 12 with deap "abc" gives "12-abc", and a null activity id is formatted
        // as "null".
        String key =getKey(order.getOperatingActivityId(), request.getDeap());
        // This is checked before the put. At 10001 pairs the next call clears everything, its
        // record becomes the only one, and so that call is never a hit.
        if (sameDeapMap.size() > MAP_SIZE) {
            sameDeapMap.clear();
        }
        // A record equal by consumerId to one already under the key is not added, so the earlier
        // record, with its time and order id, stays.
        sameDeapMap.put(key, record);
        Set<LotteryRecord> records = sameDeapMap.get(key);
        if (records == null) {
            return new AnticheatLotteryStrategyResult(false);
        }
        // Trace: consumer 1 draws, size 1, no hit. Consumer 2 draws, size 2, hit. Consumer 1 draws
        // again, size stays 2, so that is a hit too. Every later draw under the key is flagged
        // until the map is cleared.
        if (records.size() > CONSUMER_DEAP_LIMIT_COUNT) {
            // The distinct-consumer count, not the number of draws, goes into the log message.
            Long debugId = doMatchProcess(consumer, order, request, records.size());
            return new AnticheatLotteryStrategyResult(true, debugId);
        }
        return new AnticheatLotteryStrategyResult(false);
    }

    private String getKey(Long operatingActivityId, String deap) {
        return String.format("%s-%s", operatingActivityId, deap);
    }

    /**
     * Equality and hashing use only consumerId, so the other fields play no part in set
     * membership.
     */
    private class LotteryRecord {
        private LotteryOrderParams.LotteryOrderTypeEnum type;
        private Long operatingActivityId;
        private Long talrevexActivityId;
        private Date time;
        private String deap;
        private Long lotteryOrderId;
        private Long consumerId;
        private Long appId;

        @Override
        public int hashCode() {
            return Objects.hashCode(consumerId);
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof LotteryRecord)) {
                return false;
            } else {
                LotteryRecord o = (LotteryRecord) obj;
                return consumerId.equals(o.consumerId);
            }
        }

        public LotteryOrderParams.LotteryOrderTypeEnum getType() {
            return type;
        }

        public void setType(LotteryOrderParams.LotteryOrderTypeEnum type) {
            this.type = type;
        }

        public Long getOperatingActivityId() {
            return operatingActivityId;
        }

        public void setOperatingActivityId(Long operatingActivityId) {
            this.operatingActivityId = operatingActivityId;
        }

        public Long getTalrevexActivityId() {
            return talrevexActivityId;
        }

        public void setTalrevexActivityId(Long talrevexActivityId) {
            this.talrevexActivityId = talrevexActivityId;
        }

        public Date getTime() {
            return time;
        }

        public void setTime(Date time) {
            this.time = time;
        }

        public String getDeap() {
            return deap;
        }

        public void setDeap(String deap) {
            this.deap = deap;
        }

        public Long getLotteryOrderId() {
            return lotteryOrderId;
        }

        public void setLotteryOrderId(Long lotteryOrderId) {
            this.lotteryOrderId = lotteryOrderId;
        }

        public Long getConsumerId() {
            return consumerId;
        }

        public void setConsumerId(Long consumerId) {
            this.consumerId = consumerId;
        }

        public Long getAppId() {
            return appId;
        }

        public void setAppId(Long appId) {
            this.appId = appId;
        }
    }

    /**
     * Builds a "same-deap" debug row from the consumer, the request IP and the order, with the
     * talrevex activity id as relation id and the order type's value as relation type. The message
     * carries the deap, count, type description and both activity ids. Returns the id the entity
     * holds after the insert.
     */
    private Long doMatchProcess(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request, int count) {
        AnticheatLotteryDebugLogEntity debug = new AnticheatLotteryDebugLogEntity();
        debug.setStrategyType("same-deap");
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setLotteryOrderId(order.getLotteryOrderId());
        debug.setRelationId(order.getTalrevexActivityId());
        debug.setRelationType(order.getType().value());
        debug.setOperatingActivityId(order.getOperatingActivityId());
        debug.setAppId(order.getAppId());
        debug.setMessage(String.format("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd (%s) \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd %s \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd %s \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(app\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid: %s, duiba\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid(\ufffd\ufffd\ufffdapp-\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid): %s)",
                request.getDeap(), count, order.getType().desc(), order.getOperatingActivityId(), order.getTalrevexActivityId()));
        anticheatLotteryDebugLogDao.insert(debug);
        return debug.getId();
    }

}
