package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Flow quality tag used in statistic queries.
 */
public enum FlowTag {
    GOOD("good");

    private String tag;

    FlowTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
