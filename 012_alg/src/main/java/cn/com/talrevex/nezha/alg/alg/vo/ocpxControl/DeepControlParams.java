/*
 * Holds the tuning parameters for deep-conversion bid control, namely bid factors, a confidence
 * weight, a weight and upper and lower bounds for merging predicted with statistical conversion
 * rates, a strategy code, slot and pk statistical rates, an update time, and a flag and lower
 * bound that default to 0 and 0.0. Lombok generates the accessors, equals, hashCode and toString.
 * The main method fills sample parameters and prints the DeepControlFactors that
 * DeepBidControl.getDeepFactor returns.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import cn.com.talrevex.nezha.alg.alg.advert.DeepBidControl;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class DeepControlParams {
    //深度转化出价倍率
    private Double deepFactor;
    //受限的深度转化出价倍率
    private Double limitDeepFactor;
    //深度转化数据的置信计算用的倍率
    private Double confWeight;
    //预估数据 和 预估数据和统计数据合并 预估转化率的归一系数
    private Double preMergeWeight;
    //上边界限制
    private Double preMergeDiffU;
    //下边界限制
    private Double preMergeDiffL;
    //出价调控策略
    private Long controlType;
    //slot统计转化率
    private Double slotStatDcvr;
    //pk统计转化率
    private Double pkStatDcvr;
    //参数更新时间
    private String updateTime;
    //是否限制后验cvr下修
    private Integer dcvrConstraint = 0;
    //限制后验cvr下修的下修上限
    private Double dcvrLowerBound = 0.0;

    /**
     * Builds one sample call to getDeepFactor, so the printed result shows the effect of these
     * parameter values.
     */
    public static void main(String[] args) {
        DeepControlParams params = new DeepControlParams();
        params.setConfWeight(1.0);
        params.setDeepFactor(1.1);
        params.setLimitDeepFactor(0.8);
        params.setControlType(1L);
        params.setPreMergeDiffL(0.3);
        params.setPreMergeDiffU(2.0);
        params.setPreMergeWeight(0.8);

        OcpxControlParams costParams = new OcpxControlParams();
        // Both cost-side bounds are set to null on purpose, so the sample runs with those bounds
        // absent.
        costParams.setPreDiscountUpperBound(null);
        costParams.setExtraRiseLowerBound(null);

        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();
        adBidParamsDo.setAppLimitReleaseMark(0);
        adBidParamsDo.setPackageId(184438L);
        adBidParamsDo.setDeepFee(22000L);
        adBidParamsDo.setAFee(1000L);
        adBidParamsDo.setPreDcvr(0.02);
        adBidParamsDo.setAbTestId(2);

        DeepControlFactors result = DeepBidControl.getDeepFactor(costParams, params, adBidParamsDo);
        System.out.println(result);
    }

}
