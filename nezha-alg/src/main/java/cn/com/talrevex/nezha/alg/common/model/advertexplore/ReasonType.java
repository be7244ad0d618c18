/*
 * Enumerates reason codes: five GIVEUP constants with codes "0" to "4", plus EXPLORE and EXPLOIT
 * with negative codes; each constant also carries a Chinese label.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

public enum ReasonType {

    GIVEUP0("0", "媒体过滤"),
    GIVEUP1("1", "广告探索消耗过滤"),
    GIVEUP2("2", "广告曝光"),
    GIVEUP3("3", "出价筛选"),
    GIVEUP4("4", "ucb得分"),

    EXPLORE("-1", "探索"),
    EXPLOIT("-2", "利用");

    /**
     * The first argument is stored in name (the code) and the second in value (the label).
     */
    ReasonType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
