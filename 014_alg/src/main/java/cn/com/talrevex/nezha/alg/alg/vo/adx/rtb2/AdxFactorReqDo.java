/*
 * Request holder for one real-time bid factor calculation, bundling the ad, slot statistics, base
 * factor inputs and distribution app id.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.Data;

/**
 * 实时竞价因子计算请求
 */
@Data
public class AdxFactorReqDo {
    /**
     * 广告
     */
    private AdxIdeaDo adxIdeaDo;
    /**
     * 流量位统计数据
     */
    private AdxStatsDo adxStatsDo;
    private AdxFactorBaseDo factorBaseDo;
    /**
     * 分发应用Id
     */
    private String appId;
}
