package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Source list of a v1 candidate: tag, app or hot list.
 */
public enum RecommendTypeEnum {
    RECOMMEND_BY_TAGS(1, "tag recommend"),
    RECOMMEND_BY_APP(2, "app recommend"),
    RECOMMEND_BY_HOT(3, "hot recommend");

    private int index;
    private String desc;

    RecommendTypeEnum(int index, String desc) {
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
