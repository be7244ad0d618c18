/*
 * Flags a lottery draw once more than four distinct consumers draw in the same operating activity
 * from the same IP. Each checkLottery call files a record in a static multimap under
 * "activityId-ip" and counts the distinct consumers there. A hit writes a debug log row and
 * returns its id with the result. The enable flag, effect mode and per-app switch come from the
 * "same-ip" config. The map lives only in memory and is wiped whole once it passes its size cap,
 * so counts restart after each wipe.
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AnticheatLotterySameIpStrategy implements AnticheatLotteryStrategy {

    /**
     * Static, used only in checkLottery, synchronized on the singleton bean; values collapse by consumerId, so the set size is the
     * distinct-consumer count per key.
     */
    private static final HashMultimap<String, LotteryRecord> sameIpMap = HashMultimap.create();
    /**
     * A key is a hit when it holds more than four distinct consumers, so the fifth consumer is the
     * first one flagged.
     */
    private static final int CONSUMER_IP_LIMIT_COUNT = 4;
    /**
     * Caps the total key-value pairs across all keys, not the number of keys; past this cap the
     * whole map is cleared.
     */
    private static final int MAP_SIZE = 10000;

    @Autowired
    private AnticheatLotteryStrategyConfigService anticheatLotteryStrategyConfigService;
    @Autowired
    private AnticheatLotteryDebugLogDao anticheatLotteryDebugLogDao;

    @Override
    public int getEffectMode() {
        // Looks up the "same-ip" config entry on every call.
        return anticheatLotteryStrategyConfigService.getCacheConfig("same-ip").getEffectMode();
    }

    @Override
    public boolean isEnable() {
        return anticheatLotteryStrategyConfigService.getCacheConfig("same-ip").getEnable();
    }

    @Override
    public boolean isAppEnable(Long appId) {
        // Only whether the app id is present in the per-app config map matters; the entry's
        // contents are never read.
        Map<Long, AnticheatLotteryStrategyAppConfigEntity> map = anticheatLotteryStrategyConfigService.getCacheAppConfig("same-ip");
        return map.containsKey(appId);
    }

    @Override
    public synchronized AnticheatLotteryStrategyResult checkLottery(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request) {
        // As in the deap strategy, a blank or null IP is skipped, so no key such as
        // "12-null" is formed.
        if (request.getIp() == null || request.getIp().trim().isEmpty()) {
            return new AnticheatLotteryStrategyResult(false);
        }
        LotteryRecord record = new LotteryRecord();
        record.setIp(request.getIp());
        record.setOperatingActivityId(order.getOperatingActivityId());
        record.setTalrevexActivityId(order.getTalrevexActivityId());
        record.setTime(new Date());
        record.setType(order.getType());
        record.setLotteryOrderId(order.getLotteryOrderId());
        record.setConsumerId(consumer.getConsumerId());
        record.setAppId(consumer.getAppId());
        // Example: activity 12 gives "12-" followed by the IP exactly as sent, untrimmed, so two
        // different spellings of one IP make two keys.
        String key = getKey(order.getOperatingActivityId(), request.getIp());
        // This is checked before the put. Past 10000 pairs the map is cleared, so the incoming
        // record starts a new count of one.
        if (sameIpMap.size() > MAP_SIZE) {
            sameIpMap.clear();
        }
        // A consumer already under the key is not added again, and that consumer's first record
        // stays.
        sameIpMap.put(key, record);
        Set<LotteryRecord> records = sameIpMap.get(key);
        if (records == null) {
            return new AnticheatLotteryStrategyResult(false);
        }
        // Trace: consumers 1 to 4 give sizes 1 to 4 and no hit. Consumer 5 makes the size 5 and is
        // flagged. Any further draw under the key is flagged too, including draws by consumers 1
        // to 4.
        if (records.size() > CONSUMER_IP_LIMIT_COUNT) {
            // The count in the log is the number of distinct consumers, not the number of draws.
            Long debugId = doMatchProcess(consumer, order, request, records.size());
            return new AnticheatLotteryStrategyResult(true, debugId);
        }
        return new AnticheatLotteryStrategyResult(false);
    }

    private static String getKey(Long operatingActivityId, String ip) {
        return String.format("%s-%s", operatingActivityId, ip);
    }

    /**
     * Fields other than consumerId do not affect equality or hashing.
     */
    private class LotteryRecord {
        private LotteryOrderParams.LotteryOrderTypeEnum type;
        private Long operatingActivityId;
        private Long talrevexActivityId;
        private Date time;
        private String ip;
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

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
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
     * Builds and inserts a "same-ip" debug row from the consumer, the request IP and the order,
     * with the talrevex activity id as relation id and the order type's value as relation type.
     * The message carries the IP, the distinct-consumer count, the type description and both
     * activity ids. The row takes its app id from the order, while the records take theirs from
     * the consumer. Returns the id the entity holds after the insert.
     */
    private Long doMatchProcess(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request, int count) {
        AnticheatLotteryDebugLogEntity debug = new AnticheatLotteryDebugLogEntity();
        debug.setStrategyType("same-ip");
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setLotteryOrderId(order.getLotteryOrderId());
        debug.setRelationId(order.getTalrevexActivityId());
        debug.setRelationType(order.getType().value());
        debug.setOperatingActivityId(order.getOperatingActivityId());
        debug.setAppId(order.getAppId());
        debug.setMessage(String.format("\ufffd\ufffd\ufffd IP(%s) \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd %s \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd %s \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd(app\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid: %s, duiba\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid(\ufffd\ufffd\ufffdapp-\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdid): %s)",
                request.getIp(), count, order.getType().desc(), order.getOperatingActivityId(), order.getTalrevexActivityId()));
        anticheatLotteryDebugLogDao.insert(debug);
        return debug.getId();
    }

}
