package cn.com.talrevex.anticheat.center.biz.strategy.activity;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;

/**
 * A lottery strategy; its settings come from the lottery strategy config of its type.
 */
public interface AnticheatLotteryStrategy {

    /** 0: only for the apps in the app config, 1: for all apps */
    int getEffectMode();

    boolean isEnable();

    boolean isAppEnable(Long appId);

    AnticheatLotteryStrategyResult checkLottery(LotteryConsumerParams consumer, LotteryOrderParams order,
            LotteryRequestParams request);

    /**
     * Whether the strategy matched, and the debug-log row written for the match.
     */
    class AnticheatLotteryStrategyResult {

        private final boolean match;
        private final Long debugId;

        public AnticheatLotteryStrategyResult(boolean match) {
            this(match, null);
        }

        public AnticheatLotteryStrategyResult(boolean match, Long debugId) {
            this.match = match;
            this.debugId = debugId;
        }

        public boolean isMatch() {
            return match;
        }

        public Long getDebugId() {
            return debugId;
        }
    }
}
