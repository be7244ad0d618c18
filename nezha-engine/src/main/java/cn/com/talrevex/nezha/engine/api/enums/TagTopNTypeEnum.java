package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Which rank of the tag preference top list is read: by CTR or by the final rank.
 */
public enum TagTopNTypeEnum {
    CTR_TYPE(1, "ctr rank"),
    FINAL_TYPE(2, "final rank");

    private int type;
    private String desc;

    TagTopNTypeEnum(int type, String desc) {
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
