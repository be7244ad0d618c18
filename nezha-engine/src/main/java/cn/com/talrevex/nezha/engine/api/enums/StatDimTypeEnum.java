/*
 * Statistics dimensions, each a long index with a description of its app and activity scope. For
 * 60 to 82 the tens digit sets the app scope (6 id, 7 category, 8 global) and the units digit sets
 * the activity key.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum StatDimTypeEnum {
    APP_ID_ACT_ID_TYPE(4L,"应用ID,活动主题ID"),
    APP_ID_ACT_ALL_TYPE(2L,"应用ID,活动主题全局"),
    APP_ALL_ACT_ID_TYPE(3L,"应用全局,活动主题ID"),
    APP_ALL_ACT_ALL_TYPE(1L,"应用全局,活动主题全局"),

    APP_ID_ACT_ID_MIX_TYPE(5L,"应用ID,活动主题ID,权重混合"),

    APP_ID_AC_ID_TYPE(60L,"应用ID,活动ID"),
    APP_CTG_AC_ID_TYPE(70L,"应用类目ID,活动ID"),
    APP_GBL_AC_ID_TYPE(80L,"应用全局,活动ID"),

    APP_ID_AC_TP_TYPE(61L,"应用ID,活动Type"),
    APP_CTG_AC_TP_TYPE(71L,"应用类目ID,活动Type"),
    APP_GBL_AC_TP_TYPE(81L,"应用全局,活动Type"),

    /**
     * Indexes 62 and 82 repeat the descriptions of indexes 4 and 3, so only the index tells these
     * pairs apart.
     */
    APP_ID_AC_TPC_TYPE(62L,"应用ID,活动主题ID"),
    APP_CTG_AC_TPC_TYPE(72L,"应用类目ID,活动主题ID"),
    APP_GBL_AC_TPC_TYPE(82L,"应用全局,活动主题ID"),
    ;

    private long index;
    private String desc;

    StatDimTypeEnum(long index, String desc) {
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
