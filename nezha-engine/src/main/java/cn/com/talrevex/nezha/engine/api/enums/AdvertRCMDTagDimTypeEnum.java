/*
 * Defines four tag dimension types whose indexes 1 to 4 and description strings match the first
 * four AdvertRCMDDimTypeEnum constants, with no counterpart for index 5.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum AdvertRCMDTagDimTypeEnum {

    TAG_APP_ID_ACT_ID_TYPE(1L, "\u6434\u65c2\u6564ID,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57dID"),
    TAG_APP_ID_ACT_ALL_TYPE(2L, "\u6434\u65c2\u6564ID,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57d\u934f\u3125\u772c"),
    TAG_APP_ALL_ACT_ID_TYPE(3L, "\u6434\u65c2\u6564\u934f\u3125\u772c,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57dID"),
    TAG_APP_ALL_ACT_ALL_TYPE(4L, "\u6434\u65c2\u6564\u934f\u3125\u772c,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57d\u934f\u3125\u772c"),
    ;

    /**
     * Only the constructor sets these fields and no method reassigns them, so each constant keeps
     * its index.
     */
    private long index;

    private String desc;

    private AdvertRCMDTagDimTypeEnum(long index, String desc) {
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
