package cn.com.talrevex.nezha.alg.alg.enums;

/**
 * ADX price/flow levels. The codes are the level keys of the stat and factor maps; level "0"
 * is the base level and "1".."3" are the tried levels (their code is the level number).
 */
public enum AdxLevel {
    ADX_LEVEL_ZER("0"),
    ADX_LEVEL_ONE("1"),
    ADX_LEVEL_TWO("2"),
    ADX_LEVEL_THR("3");

    private final String code;

    AdxLevel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
