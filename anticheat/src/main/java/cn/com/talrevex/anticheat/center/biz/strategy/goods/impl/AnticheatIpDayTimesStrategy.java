/*
 * Counts coupon exchanges per client IP in memcached and flags the IP once the shared counter
 * passes the daily limit. checkCouponExchange skips blank IPs, increments the per-IP counter,
 * seeds it with add when it is missing, and compares the result with IP_VALVE. On a hit,
 * doMatchProcess writes a debug-log row and its id goes back in the result. The switches read
 * cached config named "ip-day-times".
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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 单个IP 每个自然天的兑换次数大于5
 */
@Component
public class AnticheatIpDayTimesStrategy implements AnticheatStrategy {

    /**
     * The test is count > 5, so the 6th counted exchange from one IP is the first hit.
     */
    private static final int IP_VALVE = 5;//IP每日兑换次数上限

    @Autowired
    private MemcachedClient memcachedClient;
    @Autowired
    private AnticheatStrategyConfigService anticheatStrategyConfigService;
    @Autowired
    private AnticheatDebugLogDao anticheatDebugLogDao;

    /**
     * These getters, like isAppEnable, use the config name "ip-day-times"; they must stay in step
     * with the strategy type logged below.
     */
    @Override
    public boolean isEnable() {
        return anticheatStrategyConfigService.getCacheConfig("ip-day-times").getEnable();
    }

    @Override
    public int getCheckMode() {
        return anticheatStrategyConfigService.getCacheConfig("ip-day-times").getCheckMode();
    }

    @Override
    public boolean isBlackMode() {
        // This strategy always reports black mode.
        return true;
    }

    @Override
    public boolean isAppEnable(Long appId) {
        Map<Long, AnticheatStrategyAppConfigEntity> map = anticheatStrategyConfigService.getCacheAppConfig("ip-day-times");
        // Enabled for an app only when its id is a key in the per-app map.
        return map.containsKey(appId);
    }

    @Override
    public int getEffectMode(){
        return anticheatStrategyConfigService.getCacheConfig("ip-day-times").getEffectMode();
    }

    private String getIpKey(String ip) {
        return String.format("%s-ip-new-%s", 103, ip);
    }

    @Override
    public AnticheatStrategyResult checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request, BehaviorParams behavior) {

        String ip = request.getIp();
        String ipKey = getIpKey(ip);
        // A null, empty or whitespace IP returns no hit without touching the counter.
        if (StringUtils.isBlank(ip)) {
            return new AnticheatStrategyResult(false);
        }
        // Pre-increment value; the decision uses incr's result rather than this read.
        String ipCount = (String) memcachedClient.get(ipKey);
        int ipInt = 0;
        if (ipCount != null) {
            ipInt = Integer.valueOf(ipCount);
        }
        //加一
        long ret = memcachedClient.incr(ipKey, 1);
        if (ret < 0) {
            memcachedClient.add(ipKey, DateUtils.getToTomorrowSeconds(), "1");
            // The seeded request is counted as 1, so the first request from an IP is never a hit.
            ret = 1;
        }
        ipInt = (int) ret;
        // Worked case: a stored "5" becomes 6 after incr, and 6 > 5 is a hit.
        if (ipInt > IP_VALVE) {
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
        // Logs app, goods, consumer and IP with item ids null. The message embeds the IP and the
        // limit.
        AnticheatDebugLogEntity debug = new AnticheatDebugLogEntity(true);
        debug.setAppId(consumer.getAppId());
        debug.setItemId(null);
        debug.setAppItemId(null);
        debug.setGtype(goods.getGtype());
        debug.setGid(goods.getGid());
        debug.setConsumerId(consumer.getConsumerId());
        debug.setPartnerUserId(consumer.getPartnerUserId());
        debug.setIp(request.getIp());
        debug.setStrategyType("ip-day-times");
        debug.setMessage(String.format("\ufffd\ufffd\ufffd IP(%s), \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd %s \ufffd\ufffd\ufffd",
                request.getIp(),
                IP_VALVE));
        anticheatDebugLogDao.insert(debug);
        // Returns the id left on the entity after insert.
        return debug.getId();
    }
}
