/*
 * Holds deep-conversion control settings as a Lombok @Data bean, which generates the accessors,
 * equals, hashCode and toString. A static helper reads the deep factor without failing on a null
 * instance. A main method builds sample inputs and prints the factors that
 * DeepBidControl.getDeepFactor returns for them.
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
     * Starts at 0, and deepSupportFactor at 1, so a new instance carries these values even when no
     * setter runs, while the boxed fields above start as null.
     */
    private Integer dcvrConstraint = 0;
    private double deepSupportFactor = 1d;

    /** the stored statistical deep factor; null when the params are missing */
    public static Double getDeepFactor(DeepControlParams deepParams) {
        // Overloads the Lombok instance getter by its parameter, so callers can pass a possibly
        // null instance.
        return deepParams == null ? null : deepParams.getDeepFactor();
    }

    /**
     * Builds deep params, OCPX params with both bounds null and ad bid params, then prints what
     * DeepBidControl.getDeepFactor returns for them, which relies on the generated toString.
     */
    public static void main(String[] args) {
        DeepControlParams deepParams = new DeepControlParams();
        deepParams.setConfWeight(1d);
        deepParams.setDeepFactor(1.1d);
        deepParams.setControlType(1l);
        deepParams.setPreMergeDiffL(0.3);
        deepParams.setPreMergeDiffU(2d);
        deepParams.setPreMergeWeight(0.8);

        OcpxControlParams params = new OcpxControlParams();
        params.setPreDiscountUpperBound(null);
        params.setExtraRiseLowerBound(null);
        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();
        adBidParamsDo.setAppLimitReleaseMark(0);
        adBidParamsDo.setPackageId(184438l);
        adBidParamsDo.setDeepFee(22000l);
        adBidParamsDo.setAFee(1000l);
        adBidParamsDo.setPreDcvr(0.02);
        adBidParamsDo.setAbTestId(2);
        DeepControlFactors deepControlFactors = DeepBidControl.getDeepFactor(params, deepParams, adBidParamsDo);
        System.out.println(deepControlFactors);
    }
}
