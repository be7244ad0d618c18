/*
 * Flags a lottery draw when the Tongdun fraud response stored for the current thread has the
 * reject decision, and logs the decision, score, policy name and sequence id. It makes no remote
 * call itself; it reads the response through TongdunThreadLocal, so it sees only a response stored
 * on the same thread. The config methods read the cached "tongdun-high" settings, and a match
 * writes a debug-log row whose id goes into the result.
 */
package cn.com.talrevex.anticheat.center.biz.strategy.activity.impl;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;
import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryDebugLogDao;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryDebugLogEntity;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.strategy.activity.AnticheatLotteryStrategy;
import cn.com.talrevex.anticheat.center.biz.service.tongdun.FraudApiResponse;
import cn.com.talrevex.anticheat.center.biz.service.tongdun.TongdunThreadLocal;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Tongdun rates the draw high risk (decision Reject).
 */
@Component
public class AnticheatLotteryTongDunHighStrategy implements AnticheatLotteryStrategy {

    private static final String TYPE = "tongdun-high";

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
        // Only the presence of the app id in the cached map matters.
        return map.containsKey(appId);
    }

    @Override
    public AnticheatLotteryStrategyResult checkLottery(LotteryConsumerParams consumer, LotteryOrderParams order, LotteryRequestParams request) {
        // Tongdun's answer for this draw, put here by the check service before the strategies run
        FraudApiResponse response = TongdunThreadLocal.get().getApiResponse();
        // No response, or any decision other than the reject constant, means no match; equals is
        // called on the constant, so a null final decision also gives no match rather than an
        // exception.
        if (response == null || !FraudApiResponse.DECISION_REJECT.equals(response.getFinal_decision())) {
            return new AnticheatLotteryStrategyResult(false);
        }
        // Fields are formatted with %s, so a missing score or policy name shows as "null" in the
        // message.
        Long debugId = doMatchProcess(consumer, order, request, String.format("tongdun high risk: decision %s, score %s, policy %s, seq_id %s",
                response.getFinal_decision(), response.getFinal_score(), response.getPolicy_name(), response.getSeq_id()));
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
