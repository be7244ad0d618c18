/*
 * Defines three rule kinds, STATIC_SCORE, PERCENT_SCORE and RANK_POSITION, each pairing an integer
 * code with a description string read through getters.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum RuleTypeEnum {

    STATIC_SCORE(1, "\u95c8\u6b10\ufffd\u4f78\u578e\u934a\ufffd"),
    PERCENT_SCORE(2, "\u9427\u60e7\u578e\u59e3\u65bf\ufffd\ufffd"),
    RANK_POSITION(3,"\u93ba\u6391\u7c2d\u6d63\u5d87\u7586");

    /**
     * Integer code, distinct per constant (1, 2, 3); getType returns it unchanged.
     */
    private int type;
    private String desc;

    RuleTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
