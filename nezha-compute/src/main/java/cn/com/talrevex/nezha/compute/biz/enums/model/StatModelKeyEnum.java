/*
 * Holds the keys for the statistics strategy model. Its single constant uses the same string for
 * index and sparceIndex, so both getters return equal values.
 */
package cn.com.talrevex.nezha.compute.biz.enums.model;

public enum StatModelKeyEnum {
    STAT_MODEL_v001("strategy_stat_model_v001", "strategy_stat_model_v001",
            "20200917");

    private String index;
    private String sparceIndex;
    private String desc;

    StatModelKeyEnum(String index, String sIndex, String desc) {
        this.index = index;
        this.sparceIndex = sIndex;
        this.desc = desc;
    }

    public String getIndex() {
        return index;
    }

    public String getSparceIndex() {
        return sparceIndex;
    }

    public String getDesc() {
        return desc;
    }

}
