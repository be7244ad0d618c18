/*
 * Flags a lottery draw whose user agent is blank or contains none of the mobile system names in
 * MOBILE_UA, and logs each such draw. The config methods read the cached "not-mobile" settings.
 * checkLottery keeps no state of its own, so it is not synchronized. A match goes through
 * doMatchProcess, which writes the debug-log row whose id the result carries.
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
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The draw does not come from a mobile browser: its user agent is blank or names no mobile system.
 */
@Component
public class AnticheatLotteryNotMobileStrategy implements AnticheatLotteryStrategy {

    private static final String TYPE = "not-mobile";

    /**
     * find() looks for any of the words anywhere in the string, ignoring case; "Mozilla/5.0
     * (Linux; Android 12)" contains "Android" and passes, and because "Mobile" is in the list, any
     * user agent containing that word counts as mobile.
     */
    private static final Pattern MOBILE_UA = Pattern.compile("Android|iPhone|iPad|iPod|Mobile|Windows Phone", Pattern.CASE_INSENSITIVE);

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
        String ua = request.getUserAgent();
        // The blank test comes first, so a null or blank user agent goes straight to a match and
        // never reaches the matcher, which would throw on null.
        if (StringUtils.isNotBlank(ua) && MOBILE_UA.matcher(ua).find()) {
            return new AnticheatLotteryStrategyResult(false);
        }
        // ua may be null here; String.format then writes "null" into the message.
        Long debugId = doMatchProcess(consumer, order, request, String.format("user agent (%s) is not a mobile one", ua));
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
