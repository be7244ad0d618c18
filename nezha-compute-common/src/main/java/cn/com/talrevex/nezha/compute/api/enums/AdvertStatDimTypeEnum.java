package cn.com.talrevex.nezha.compute.api.enums;

/**
 * Dimension of an advert stat: one app, or all apps (a segment of the ES stat key).
 */
public enum AdvertStatDimTypeEnum {
    APP("app"), GLOBAL("global");

    private final String desc;

    AdvertStatDimTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
