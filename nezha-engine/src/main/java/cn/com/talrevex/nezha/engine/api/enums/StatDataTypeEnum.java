package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Kind of a statistic or prediction: click-through or conversion rate.
 */
public enum StatDataTypeEnum {
    CTR,
    CVR
}
