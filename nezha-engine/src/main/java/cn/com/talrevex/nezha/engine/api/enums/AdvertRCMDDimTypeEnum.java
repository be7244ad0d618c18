/*
 * Defines five dimension types, each pairing a hand-set index from 1 to 5 with a description
 * string read through the getters; nothing here maps an index back to its constant.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum AdvertRCMDDimTypeEnum {

    APP_ID_ACT_ID_TYPE(1L, "\u6434\u65c2\u6564ID,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57dID"),
    APP_ID_ACT_ALL_TYPE(2L, "\u6434\u65c2\u6564ID,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57d\u934f\u3125\u772c"),
    APP_ALL_ACT_ID_TYPE(3L, "\u6434\u65c2\u6564\u934f\u3125\u772c,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57dID"),
    APP_ALL_ACT_ALL_TYPE(4L, "\u6434\u65c2\u6564\u934f\u3125\u772c,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57d\u934f\u3125\u772c"),
    APP_ID_ACT_ID_MERGE_TYPE(5L, "\u6434\u65c2\u6564ID,\u5a32\u8bf2\u59e9\u6d93\u5a5a\ue57dID,\u93c9\u51ae\u5678\u5a23\u5cf0\u608e"),
    ;

    /**
     * Index is separate from ordinal(), which is one less here; reordering the constants would
     * change ordinal() but keep each index.
     */
    private long index;

    private String desc;

    private AdvertRCMDDimTypeEnum (long index, String desc) {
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
