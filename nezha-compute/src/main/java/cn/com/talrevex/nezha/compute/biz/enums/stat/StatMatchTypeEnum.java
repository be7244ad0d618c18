/*
 * Defines the three pairings of an ad slot with an ad, an advertiser or a trade for metric
 * matching, each with an index, a key prefix ending in "30min_" and a Chinese label.
 */
package cn.com.talrevex.nezha.compute.biz.enums.stat;

/**
 * @description 广告位/广告/行业 的指标匹配情况
 */
public enum StatMatchTypeEnum {

    /**
     * 广告位_广告
     */
    SLOT_AD(1, "advert_30min_", "广告位_广告"),

    /**
     * 广告位_广告主
     */
    SLOT_ACC(2, "account_30min_", "广告位_广告主"),

    /**
     * 广告位_行业
     */
    SLOT_TRADE(3, "new_trade_30min_", "广告位_行业"),

    ;

    /**
     * Values are stored as given. Indexes run 1 to 3 in declaration order, so getIndex gives
     * SLOT_AD 1 where ordinal() gives 0.
     */
    StatMatchTypeEnum(int index,String profix,String desc){
        this.index = index;
        this.profix = profix;
        this.desc = desc;
    }

    private int index;
    private String profix;
    private String desc;

    public int getIndex() {
        return index;
    }

    public String getProfix() {
        return profix;
    }

    public String getDesc() {
        return desc;
    }

}
