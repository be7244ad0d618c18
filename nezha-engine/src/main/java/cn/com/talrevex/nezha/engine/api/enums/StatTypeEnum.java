/*
 * Names the statistic windows by their length in days.
 */
package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Window of a statistic row: the last 14 or 180 days.
 */
public enum StatTypeEnum {
    STAT_TYPE_RECENT_14(14L, "recent 14 days"),
    STAT_TYPE_RECENT_180(180L, "recent 180 days");

    /**
     * Window length in days; for example, STAT_TYPE_RECENT_180 reads 180.
     */
    private long index;
    private String desc;

    StatTypeEnum(long index, String desc) {
        this.index = index;
        this.desc = desc;
    }

    public long getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }
}
