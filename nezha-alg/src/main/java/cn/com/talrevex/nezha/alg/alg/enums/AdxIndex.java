package cn.com.talrevex.nezha.alg.alg.enums;

/**
 * ADX stat indexes; the code is the key of a level's value map.
 */
public enum AdxIndex {
    BID("bid"),
    BID_SUC("bidSuc"),
    CLICK("click"),
    ADX_CONSUME("adxConsume"),
    ADVERT_CONSUME("advertConsume");

    private final String code;

    AdxIndex(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
