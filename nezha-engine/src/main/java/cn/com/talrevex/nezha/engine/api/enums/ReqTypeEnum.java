package cn.com.talrevex.nezha.engine.api.enums;

/**
 * v1 request type: 1 first recall (tag, app and hot lists), 2 all adverts of the tags.
 */
public enum ReqTypeEnum {
    RECOMMEND_CAND_TYPE(1, "first recall"),
    RECOMMEND_ALL_TYPE(2, "all adverts of the tags");

    private int index;
    private String desc;

    ReqTypeEnum(int index, String desc) {
        this.index = index;
        this.desc = desc;
    }

    public int getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }
}
