/*
 * Bundles the inputs for one ADX factor request: the ad creative, its statistical features and
 * base factor values, with Lombok supplying accessors and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb3;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxIdeaDo;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class AdxFactorReqDo {
    /**
     * 广告创意
     */
    private AdxIdeaDo adxIdeaDo;
    /**
     * 统计特征
     */
    private AdxStatsDo adxStatsDo;
    /**
     * 基础因子
     */
    private AdxFactorBaseDo factorBaseDo;
}
