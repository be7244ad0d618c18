package cn.com.talrevex.nezha.engine.api.enums;

/**
 * CPC auto-bidding switch of an orientation package.
 */
public enum CPCAutoBiddingTypeEnum {
    UN_OPENED(0),
    OPENED(1);

    private Integer code;

    CPCAutoBiddingTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
