/*
 * Six statistic dimensions, from trade alone up to slot plus ad plus package, each with an index 1
 * to 6 and a prefix sk1_ to sk6_ whose digit equals that index.
 */
package cn.com.talrevex.nezha.compute.biz.enums.stat;

/**
 * @description: 统计指标的各个维度定义
 *   profix: 统计标识的前缀
 */
public enum StatTypeEnum {

    TRADE(1, "sk1_", "广告行业"),

    SLOT_TRADE(2, "sk2_", "广告位_广告行业"),

    AD(3, "sk3_", "广告"),

    SLOT_AD(4, "sk4_", "广告位_广告"),

    AD_PACKAGE(5, "sk5_", "广告_配置"),

    SLOT_AD_PACKAGE(6, "sk6_", "广告位_广告_配置"),

    ;

    /**
     * Fields are set only here and have getters but no setters, so each constant's values stay
     * fixed once the enum loads.
     */
    StatTypeEnum(int index,String profix,String desc){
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
