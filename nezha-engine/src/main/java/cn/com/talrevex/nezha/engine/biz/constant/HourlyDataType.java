package cn.com.talrevex.nezha.engine.biz.constant;

/**
 * 1 表示点击率，2 表示转化率，3表示点击量，4表示曝光量，5表示花费
 *
 */
public enum HourlyDataType {
    /**
     * 点击率
     */
    CTR,
    /**
     * 转化率
     */
    CVR,
    /**
     * 点击量
     */
    CLICK,
    /**
     * 曝光量
     */
    EXPOSURE,
    /**
     * 花费
     */
    FEE
}
