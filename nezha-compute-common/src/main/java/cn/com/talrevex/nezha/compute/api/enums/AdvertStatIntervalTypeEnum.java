package cn.com.talrevex.nezha.compute.api.enums;

/**
 * Interval of an advert stat: the current day or the recent 7 days (a segment of the ES stat key).
 */
public enum AdvertStatIntervalTypeEnum {
    CURRENT_DAY("cd"), RECENT_7_DAY("r7d");

    private final String desc;

    AdvertStatIntervalTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
