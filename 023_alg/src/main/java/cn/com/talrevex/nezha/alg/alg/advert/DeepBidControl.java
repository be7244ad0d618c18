/*
 * Derives deep-conversion bid adjustment factors from a predicted dcvr and a statistical dcvr.
 * getDeepFactor resolves the deep fee and the a-side fee from the control params and bid params,
 * seeds the result with the configured stat factor, and replaces it with the output of calculate
 * when the required inputs are present. calculate and calculateNormal both turn a dcvr into a base
 * factor as targetCost × deepFee × dcvr / aFee, blend the predicted and statistical factors by a
 * confidence weight, bound the blend, and derive a platform fee factor scaled by
 * deepSupportFactor.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 激活投放-调价控制
 */
public class DeepBidControl {
    private static final Logger log = LoggerFactory.getLogger(DeepBidControl.class);

    /**
     * Multiplier in each dcvr-to-factor conversion; at 1.0 it leaves deepFee × dcvr / aFee
     * unchanged. As a non-final static, any change to it affects every caller.
     */
    static Double targetCost = 1.0D;

    public static DeepControlFactors calculateNormal(Long deepFee, Long aFee, Double preDcvr, Double confWeight, Double preMergeWeight
            , Double statFactor, Double preMergeDiffU, Double preMergeDiffL, Double preDeepCalibrate, Double deepSupportFactor) {
        // The weight on the predicted factor is confWeight × preMergeWeight, forced to 0 when
        // preDcvr is below 1e-7 so the blend falls back to statFactor. A factor in [0.8, 1] is
        // reset to 1, and so is any factor when preDcvr lies strictly between 0.1 and 0.8. Only a
        // factor above 1 gets a fee factor scaled by deepSupportFactor: for example, 1.1 with
        // support 0.5 gives 1.05.
        DeepControlFactors retDto = new DeepControlFactors();
        // A null calibration counts as 1, leaving preDcvr unscaled; the calibrated value is capped
        // at 1 before the conversion.
        if (preDeepCalibrate == null) {
            preDeepCalibrate = 1.0D;
        }
        Double preFactor = targetCost * deepFee * Math.min(preDcvr * preDeepCalibrate, 1.0D) / aFee;
        if (preDcvr < 0.0000001D) {
            preMergeWeight = 0.0D;
        }
        Double factor = confWeight * preMergeWeight * (preFactor) + (1 - confWeight * preMergeWeight) * (statFactor);
        factor = MathUtil.formatDouble(MathUtil.stdwithBoundary(factor, 0.6, 1.1D), 4);

        Double deepFeeFactor = factor;
        if (factor > 1D) {
            deepFeeFactor = 1 + (factor - 1D) * deepSupportFactor;
        }

        if (factor <= 1D && factor >= 0.8D) {
            factor = 1.0D;
            deepFeeFactor = 1.0D;
        }

        if (preDcvr != null && preDcvr < 0.8D && preDcvr > 0.1D) {
            factor = 1.0D;
            deepFeeFactor = 1.0D;
        }
        retDto.setPreDeepFactor(preFactor);
        retDto.setStatDeepFactor(statFactor);
        retDto.setDeepFactor(factor);
        retDto.setDeepFeeFactor(deepFeeFactor);

        return retDto;
    }


    /**
     * 融合预测dcvr与统计dcvr，计算deep调价系数
     *
     * @param deepFee：deep考核单价
     * @param aFee：a端成本
     * @param preDcvr：预测dcvr
     * @param statDcvr：推广单维度dcvr
     * @param confWeight：预测dcvr与推广dcvr的融合权重
     */
    public static DeepControlFactors calculate(Long deepFee, Long aFee, Double preDcvr, Double statDcvr, Double confWeight
            , double deepSupportFactor, double dcvrLowerBound) {
        // Worked through main's inputs: preFactor = 1435 × 0.77 / 1200 ≈ 0.9208 and statFactor =
        // 1435 × 0.75 / 1200 ≈ 0.8969, which blend at weight 0.5 to ≈ 0.9088. Because 0.77 is
        // below the 0.85 lower bound, the lower bound drops to 0.6 and both factors are halved at
        // the end.
        DeepControlFactors retDto = new DeepControlFactors();

        // 1预测deep调价基础系数(0.00001为兜底阈值)
        Double preFactor = 1.0D;
        double preWeight = 0D;
        // A missing or near-zero prediction keeps preFactor at 1 and its weight at 0, so the blend
        // reduces to statFactor alone; if statDcvr is unusable too, the result is 1.
        if (null != preDcvr && preDcvr > 0.00001D) {
            preFactor = MathUtil.formatDouble(targetCost * deepFee * Math.min(preDcvr, 1.0D) / aFee, 5);
            preWeight = 1D;
        }

        // 2统计deep调价基础系数
        Double statFactor = 1.0D;
        double statWeight = 0D;
        if (null != statDcvr && statDcvr > 0.000001D) {
            statFactor = MathUtil.formatDouble(targetCost * deepFee * Math.min(statDcvr, 1.0D) / aFee, 5);
            statWeight = 1.0D;
        }

        // When a prediction is usable, a null confidence weight gives an even split between the
        // predicted and statistical factors.
        if (confWeight == null) {
            confWeight = 0.5D;
        }

        // 3系数融合
        Double deepFactor = confWeight * preWeight * preFactor + (1 - confWeight * preWeight) * statFactor;
        // The default bounds passed to stdwithBoundary are 1 and 1.1. A usable preDcvr below
        // dcvrLowerBound lowers the first bound to 0.6.
        double lowB = 1D;
        double upB = 1.1D;
        if (preDcvr != null && preDcvr > 0.00001D && preDcvr < dcvrLowerBound) {
            // 对于低预估转化率定制模型降价策略
            lowB = 0.6D;
        }
        deepFactor = MathUtil.formatDouble(MathUtil.stdwithBoundary(deepFactor, lowB, upB), 5);

        // 4deep 平台系数
        Double deepFeeFactor = 1 + (deepFactor - 1D) * deepSupportFactor;


        // deepFeeFactor moves only deepSupportFactor of the factor's distance from 1; for example,
        // 1.08 with support 0.5 gives 1.04. The halving below then applies to both factors.
        if (preDcvr != null && preDcvr > 0.00001D && preDcvr < dcvrLowerBound) {
            // 对于定制模型低预估转化率降价策略，执行对减半降价方案
            double discount = 0.5D;
            deepFactor = discount * deepFactor;
            deepFeeFactor = discount * deepFeeFactor;
        }


        retDto.setPreDeepFactor(preFactor);
        retDto.setStatDeepFactor(statFactor);
        retDto.setDeepFactor(deepFactor);
        retDto.setDeepFeeFactor(deepFeeFactor);

        return retDto;
    }

    /**
     * Deep考核调价开关逻辑流
     */
    public static DeepControlFactors getDeepFactor(OcpxControlParams costParams, DeepControlParams params, AdBidParamsDo adBidParamsDo) {

        // A configured deepAFee overrides the bid's deep fee, and a positive appAFee overrides
        // aFee. The deep fee chosen here is recorded on the result as usedDeepAFee.
        Long deepFee = adBidParamsDo.getDeepFee();
        if (params != null && params.getDeepAFee() != null) {
            deepFee = params.getDeepAFee();
        }

        Long aFee = adBidParamsDo.getAFee();
        Long appAFee = adBidParamsDo.getAppAFee();
        Long usefulAfee = aFee;
        if (appAFee != null && appAFee > 0L) {
            usefulAfee = appAFee;
        }

        Double preDcvr = adBidParamsDo.getPreDcvr();

        DeepControlFactors retDto = new DeepControlFactors();
        // With no params or no configured deepFactor, an empty factors object is returned.
        // Otherwise the stat factor stands unless AssertUtil.isAllNotEmpty accepts every listed
        // input, in which case calculate's result replaces it. slotStatDcvr falls back to the
        // pk-level stat and is not part of that check, and dcvrLowerBound defaults to 0.0001.
        if (params != null) {
            if (params.getDeepFactor() != null) {
                Double statFactor = params.getDeepFactor();
                retDto.setDeepFactor(statFactor);
                retDto.setStatDeepFactor(statFactor);
                Double confWeight = params.getConfWeight();
                Double slotStatDcvr = params.getSlotStatDcvr();
                Double pkSlotStatDcvr = params.getPkStatDcvr();
                if (slotStatDcvr == null) {
                    slotStatDcvr = pkSlotStatDcvr;
                }
                Double preMergeWeight = params.getPreMergeWeight();
                Double preMergeDiffU = params.getPreMergeDiffU();
                Double preMergeDiffL = params.getPreMergeDiffL();
                Double dcvrLowerBound = adBidParamsDo.getDcvrLowerBound();
                if (dcvrLowerBound == null) {
                    dcvrLowerBound = 0.0001D;
                }

                double deepSupportFactor = params.getDeepSupportFactor();
                if (AssertUtil.isAllNotEmpty(new Object[]{confWeight, preDcvr, deepFee, usefulAfee, preMergeWeight, preMergeDiffU, preMergeDiffL, statFactor})) {
                    retDto = calculate(deepFee, usefulAfee, preDcvr, slotStatDcvr, confWeight, deepSupportFactor, dcvrLowerBound);
                }

                retDto.setUsedDeepAFee(deepFee);
                retDto.setDcvrLowerBound(dcvrLowerBound);
            }
        }

        return retDto;
    }


    public static Boolean dcvrConstrain(DeepControlParams params, AdBidParamsDo adBidParamsDo) {
        Boolean result = false;

        return result;
    }

    /**
     * Parses a sample advert JSON list, then prints calculate's factors for fixed inputs.
     */
    public static void main(String[] args) {
        String str2 = "[{\"ctr\":0.190892,\"t_tag\":\"15\",\"ad\":79991,\"fee\":4,\"rankScore\":0.7636,\"preDcvr\":0.0,\"cy\":3,\"scvr\":0.0017,\"arpu\":0.7636,\"pk\":0,\"pre_ctr\":0.15726,\"sctr\":0.493581,\"pre_cvr\":0.0026,\"cvr\":0.00251},{\"ctr\":0.114657,\"t_tag\":\"1\",\"ad\":80651,\"fee\":5,\"rankScore\":0.5733,\"preDcvr\":0.0,\"cy\":3,\"scvr\":0.01,\"arpu\":0.5733,\"pk\":198617,\"pre_ctr\":0.07141,\"sctr\":0.50388,\"pre_cvr\":0.00053,\"cvr\":0.001477}]";
        JSON.parseArray(str2, AdvertRcmdDo.class);
        DeepControlFactors retDto = calculate(1435L, 1200L, 0.77D, 0.75D, 0.5D, 0.5D, 0.85D);
        System.out.println(JSON.toJSONString(retDto));
    }
}
