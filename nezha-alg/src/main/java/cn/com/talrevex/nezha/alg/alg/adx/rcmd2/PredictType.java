/*
 * Constants only, with no fields or methods; each value names one prediction model type.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

/**
 * 预估模型类型
 */
public enum PredictType {
    CTR,
    CTR_V2,
    CTR_BAIDU_V2,
    PVLAUNCH,
    PVLAUNCHV2,
    ARPU,
    ARPUV2,
    CLICKPV,
    CLICKPV_V2,
    CLICKPV_BAIDU_V2,
    ADCPC,
    ADCPCV2,
    CPC_BAIDU_V2,
    SCORE,
    SCOREV2,
    ESMM
}
