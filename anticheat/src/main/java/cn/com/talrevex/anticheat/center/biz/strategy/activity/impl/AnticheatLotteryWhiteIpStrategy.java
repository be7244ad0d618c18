/*
 * Matches a lottery draw whose request IP has an enabled white-list entry, looked up through
 * AnticheatIpLimitDao, and logs the match. checkLottery only reports true on a match; what a match
 * means for the draw is decided by its caller. The config methods read the cached "white-ip"
 * settings, and doMatchProcess writes the debug-log row whose id the result carries.
 */
package cn.com.talrevex.anticheat.center.biz.strategy.activity.impl;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;
import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.AnticheatLotteryStrategy;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatIpLimitDao;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * White strategy: the draw comes from an IP on the enabled white list.
 */
@Component
public class AnticheatLotteryWhiteIpStrategy implements AnticheatLotteryStrategy {

    private static final String TYPE = "white-ip";

    @Autowired
    private AnticheatLotteryStrategyConfigService anticheatLotteryStrategyConfigService;
    @Autowired
    private AnticheatLotteryDebugLogDao anticheatLotteryDebugLogDao;
    @Autowired
    private AnticheatIpLimitDao anticheatIpLimitDao;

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
        // Only the presence of the app id in the cached map matters.
        return map.containsKey(appId);
    }

    @Override
    public AnticheatLotteryStrategyResult checkLottery(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request) {
        // A null or blank IP is rejected before the lookup, so the DAO never sees it; any non-null
        // row counts as listed. The DAO is queried on every draw that reaches this point, with no
        // cache in this class.
        if (StringUtils.isBlank(request.getIp()) || anticheatIpLimitDao.findEnableWhiteIp(request.getIp()) == null) {
            return new AnticheatLotteryStrategyResult(false);
        }
        // The IP is non-blank here, so the message always names a real value.
        Long debugId = doMatchProcess(consumer, order, request, String.format("IP (%s) is on the white list", request.getIp()));
        return new AnticheatLotteryStrategyResult(true, debugId);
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
