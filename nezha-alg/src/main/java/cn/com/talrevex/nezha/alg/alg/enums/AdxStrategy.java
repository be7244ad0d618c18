package cn.com.talrevex.nezha.alg.alg.enums;

/**
 * ADX bidding strategies; the code is the strategy label of the stat data.
 */
public enum AdxStrategy {
    ADX_STRATEGY_FIR("1");

    private final String code;

    AdxStrategy(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
