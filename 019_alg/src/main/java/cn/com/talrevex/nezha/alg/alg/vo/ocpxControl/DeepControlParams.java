/*
 * Holds the deep-conversion control settings for one bid as a Lombok @Data bean, so getters,
 * setters, equals, hashCode and toString are generated. The main method fills one instance with
 * sample values, pairs it with an OcpxControlParams and an AdBidParamsDo, passes all three to
 * DeepBidControl.getDeepFactor and prints the returned DeepControlFactors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import cn.com.talrevex.nezha.alg.alg.advert.DeepBidControl;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import lombok.Data;

@Data
public class DeepControlParams {
    private Double deepFactor;
    private Long deepAFee;
    private Double limitDeepFactor;
    private Double confWeight;
    private Double preMergeWeight;
    private Double preMergeDiffU;
    private Double preMergeDiffL;
    private Long controlType;
    private Double slotStatDcvr;
    private Double pkStatDcvr;
    private Double preDeepCalibrate;
    private String updateTime;
    /**
     * Unlike the wrapper fields above, which start as null, these three have defaults, so callers
     * that never set them still read 0, 0.0 and 1.0.
     */
    private Integer dcvrConstraint = 0; //转化约束标记
    private Double dcvrLowerBound = 0d; //转化率约束下界
    private Double deepSupportFactor = 1d; //投不动规则的系数

    public static void main(String[] args){
        DeepControlParams deepControlParams = new DeepControlParams();
        deepControlParams.setConfWeight(1d);
        deepControlParams.setDeepFactor(1.1);
        deepControlParams.setControlType(1l);
        deepControlParams.setPreMergeDiffL(0.3);
        deepControlParams.setPreMergeDiffU(2d);
        deepControlParams.setPreMergeWeight(0.8);
        OcpxControlParams ocpxControlParams = new OcpxControlParams();
        ocpxControlParams.setPreDiscountUpperBound(null);
        ocpxControlParams.setExtraRiseLowerBound(null);
        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();
        adBidParamsDo.setAppLimitReleaseMark(0);
        adBidParamsDo.setPackageId(184438l);
        adBidParamsDo.setDeepFee(22000l);
        adBidParamsDo.setAFee(1000l);
        adBidParamsDo.setPreDcvr(0.02);
        adBidParamsDo.setAbTestId(2);
        // Fields left unset here, such as deepAFee, limitDeepFactor, slotStatDcvr and pkStatDcvr,
        // reach getDeepFactor as null.
        DeepControlFactors deepControlFactors = DeepBidControl.getDeepFactor(ocpxControlParams,deepControlParams,adBidParamsDo);
        System.out.println(deepControlFactors);
    }

}
