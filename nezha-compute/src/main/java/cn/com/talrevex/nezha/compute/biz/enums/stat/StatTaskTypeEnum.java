/*
 * Lists the two statistic task kinds, history and current, each with an index, a prefix ending in
 * an underscore and a Chinese note on its latency.
 */
package cn.com.talrevex.nezha.compute.biz.enums.stat;

public enum StatTaskTypeEnum {

    /**
     * 历史
     */
    History(1, "history_", "历史数据统计，延迟大"),

    /**
     * 当前
     */
    Current(2, "current_", "近1小时数据融合，延迟小"),

    ;

    /**
     * History has index 1 and Current index 2, each one above its ordinal() value.
     */
    StatTaskTypeEnum(int index,String profix,String desc){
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
