package cn.com.talrevex.anticheat.center.biz.strategy.goods;

import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;

/**
 * A coupon-exchange strategy; its settings come from the strategy config of its type.
 */
public interface AnticheatStrategy {

    boolean isEnable();

    /** on a match: 0 block, 1 passivate */
    int getCheckMode();

    /** true for a black strategy (a match stops the exchange), false for a white one */
    boolean isBlackMode();

    /** 0: only for the apps in the app config, 1: for all apps */
    int getEffectMode();

    boolean isAppEnable(Long appId);

    AnticheatStrategyResult checkCouponExchange(ConsumerParams consumer, GoodsParams goods, RequestParams request,
            BehaviorParams behavior);

    /**
     * Whether the strategy matched, and the debug-log row written for the match.
     */
    class AnticheatStrategyResult {

        private final boolean match;
        private final Long debugId;

        public AnticheatStrategyResult(boolean match) {
            this(match, null);
        }

        public AnticheatStrategyResult(boolean match, Long debugId) {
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
