package cn.com.talrevex.nezha.compute.biz.constant.htable;

/**
 * The advert statistics table and its global column.
 */
public class AdvertStatConstant {
    public static final String TABLE_NAME = "advert_stat";
    public static final String COL_GLOBAL = "global";
}
