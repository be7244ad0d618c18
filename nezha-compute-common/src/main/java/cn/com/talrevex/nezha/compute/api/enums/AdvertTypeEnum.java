package cn.com.talrevex.nezha.compute.api.enums;

/**
 * Whether the stat counts first or repeated launches of an advert to a consumer (a segment of the ES stat key).
 */
public enum AdvertTypeEnum {
    FIRST_TIME("first"), REPEATED("repeat");

    private final String desc;

    AdvertTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
