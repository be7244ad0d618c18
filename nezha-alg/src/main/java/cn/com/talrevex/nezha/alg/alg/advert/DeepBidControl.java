/*
 * Computes deep-conversion bid factors. getDeepFactor chooses the deep fee and the ad fee, then
 * returns an empty result when no statistical factor exists. When a statistical factor exists it
 * seeds the result with that factor and calls calculateNormal only when every blend input is
 * present. calculateNormal blends the predicted and statistical factors, clamps the blend, and
 * derives a fee-support factor.
 */
package cn.com.talrevex.nezha.alg.alg.advert;

import cn.com.talrevex.nezha.alg.alg.vo.AdvertRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlFactors;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeepBidControl {
    private static final Logger log = LoggerFactory.getLogger(DeepBidControl.class);
    //深度转化成本
    static Double targetCost = 1.0;

    /**
     * Blends a predicted deep factor with the statistical one and clamps it. Example: deepFee 100,
     * aFee 50, preDcvr 0.3, calibrate 1 gives preFactor 0.6; with confWeight 0.5, preMergeWeight
     * 1, statFactor 1.0 the blend is 0.5*0.6 + 0.5*1.0 = 0.8, then bounded to [preMergeDiffL,
     * preMergeDiffU]. deepFeeFactor rises above 1 only when factor > 1, e.g. factor 1.2 with
     * deepSupportFactor 0.5 gives 1.1. Callers must pass non-null deepFee, aFee, preDcvr,
     * confWeight, preMergeWeight, statFactor and bounds; a null deepSupportFactor gives no
     * support, so deepFeeFactor stays 1.
     */
    public static DeepControlFactors calculateNormal(Long deepFee, Long aFee, Double preDcvr, Double confWeight, Double preMergeWeight, Double statFactor, Double preMergeDiffU, Double preMergeDiffL, Double preDeepCalibrate, Double deepSupportFactor) {
        DeepControlFactors retDto = new DeepControlFactors();

        // A null calibration is treated as 1.0, so the predicted rate is left unscaled.
        if (preDeepCalibrate == null) {
            preDeepCalibrate = 1.0;
        }

        //计算pre factor
        Double preFactor = targetCost * deepFee * Math.min(preDcvr * preDeepCalibrate, 1) / aFee;

        // When the predicted rate is below 1e-8, the blend weight drops to zero and factor equals
        // statFactor before clamping. Example: preDcvr 0 and statFactor 0.9 give 0.9, which is
        // then bounded.
        if (preDcvr < 1e-8) {
            //预估深度转化率为0，置0
            preMergeWeight = 0d;
        }

        //混合预估与统计值
        Double factor = confWeight * preMergeWeight * preFactor + (1 - confWeight * preMergeWeight) * statFactor;
        //最后对factor限制范围并保留4位小数
        factor = MathUtil.formatDouble(MathUtil.stdwithBoundary(factor, preMergeDiffL, preMergeDiffU), 4);

        //对深度出价进行提价支持
        Double deepFeeFactor = factor > 1 && deepSupportFactor != null ? 1 + (factor - 1) * deepSupportFactor : 1;

        // Returns the raw predicted factor and the unclamped stat factor next to the clamped
        // factor, so they can be compared.
        retDto.setPreDeepFactor(preFactor);
        retDto.setStatDeepFactor(statFactor);
        retDto.setDeepFactor(factor);
        retDto.setDeepFeeFactor(deepFeeFactor);

        return retDto;
    }


    //默认返回值不产生factor
    public static DeepControlFactors getDeepFactor(OcpxControlParams costParams, DeepControlParams params, AdBidParamsDo adBidParamsDo) {
        //深度转化单价
        Long deepFee = adBidParamsDo.getDeepFee();

        //二次校准的广告计费
        if (params != null && params.getDeepAFee() != null) {
            // A second-pass deep fee from params replaces the bid's deep fee and is recorded as
            // usedDeepAFee.
            deepFee = params.getDeepAFee();
        }

        //使用a流程广告计费进行控制
        Long aFee = adBidParamsDo.getAFee();

        //appAFee大于零时优先使用
        Long appAFee = adBidParamsDo.getAppAFee();

        // appAFee is used only when it is positive. Example: aFee 50 with appAFee 0 gives 50; with
        // appAFee 30 it gives 30.
        Long usefulAfee = aFee;
        if (appAFee != null && appAFee > 0) {
            usefulAfee = appAFee;
        }

        Double preDcvr = adBidParamsDo.getPreDcvr();

        DeepControlFactors retDto = new DeepControlFactors();

        Double ret = null;

        // With no statistical factor the result is an empty DeepControlFactors with no
        // usedDeepAFee set.
        if (params == null || params.getDeepFactor() == null) {
            return retDto;
        }

        //还原统计值
        Double statFactor = params.getDeepFactor();
        // If any blend input is missing, the result keeps the raw statistical factor as
        // deepFactor, with no clamping or fee factor.
        retDto.setDeepFactor(statFactor);
        retDto.setStatDeepFactor(statFactor);

        //置信度权重
        Double confWeight = params.getConfWeight();

        Double preMergeWeight = params.getPreMergeWeight();
        Double preMergeDiffU = params.getPreMergeDiffU();
        Double preMergeDiffL = params.getPreMergeDiffL();
        Double preDeepCalibrate = params.getPreDeepCalibrate();
        Double deepSupportFactor = params.getDeepSupportFactor();

        // preDeepCalibrate and deepSupportFactor are left out of this check, because
        // calculateNormal handles them when null.
        if (AssertUtil.isAllNotEmpty(confWeight, preDcvr, deepFee, usefulAfee, preMergeWeight, preMergeDiffU, preMergeDiffL, statFactor)) {
            retDto = calculateNormal(deepFee, usefulAfee, preDcvr, confWeight, preMergeWeight, statFactor, preMergeDiffU, preMergeDiffL,
                    preDeepCalibrate, deepSupportFactor);
        }

        // Set on both the blended path and the fallback path, after the early return.
        retDto.setUsedDeepAFee(deepFee);

        return retDto;
    }


    public static Boolean dcvrConstrain(DeepControlParams params, AdBidParamsDo adBidParamsDo) {
        Boolean result = false;

        return result;

    }

    /**
     * Parses a sample JSON array into AdvertRcmdDo objects and prints it serialized again.
     */
    public static void main(String[] args) {
        String json = "[{\"ctr\":0.190892,\"t_tag\":\"15\",\"ad\":79991,\"fee\":4,\"rankScore\":0.7636,\"preDcvr\":0.0,\"cy\":3,\"scvr\":0.0017,\"arpu\":0.7636,\"pk\":0,\"pre_ctr\":0.15726,\"sctr\":0.493581,\"pre_cvr\":0.0026,\"cvr\":0.00251},{\"ctr\":0.114657,\"t_tag\":\"1\",\"ad\":80651,\"fee\":5,\"rankScore\":0.5733,\"preDcvr\":0.0,\"cy\":3,\"scvr\":0.01,\"arpu\":0.5733,\"pk\":198617,\"pre_ctr\":0.07141,\"sctr\":0.50388,\"pre_cvr\":0.00053,\"cvr\":0.001477}]";
        List<AdvertRcmdDo> ret = JSON.parseArray(json, AdvertRcmdDo.class);
        System.out.println(JSON.toJSONString(ret));
    }

}
