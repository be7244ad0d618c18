/*
 * Decides at random whether a conversion event earns a rebate, returning 0 or 1. The main entry
 * first resolves the slot's rFactor through getRFactor and passes it to getBackResult. That method
 * turns the scene, fees, roi and rFactor into a value p, and getRepeatTimes turns p into a random
 * draw. The result carries the draw together with the RoiParamsDo that was used. The two other
 * filter methods are variants without rFactor, and main samples them to show how the results
 * spread.
 */
package cn.com.talrevex.nezha.alg.alg.kaihu;

import cn.com.talrevex.nezha.alg.alg.vo.kaihu.KaiHuInputDo;
import cn.com.talrevex.nezha.alg.alg.vo.kaihu.KaiHuResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.kaihu.RoiControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.kaihu.RoiControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.kaihu.RoiParamsDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class KaiHuConvertFilterAlg {
    /**
     * 返回过滤结果
     *
     * @param kaiHuInputDo 输入
     * @param paramsModel  参数
     * @return
     */
    public static KaiHuResultDo getFilterResult(KaiHuInputDo kaiHuInputDo, RoiControlModel paramsModel) {
        KaiHuResultDo ret = new KaiHuResultDo();
        // An empty input returns a new result at once, with no rFactor lookup and no random draw.
        if (AssertUtil.isEmpty(kaiHuInputDo)) {
            return ret;
        }
        /** 1. 获取当前时段的rFactor */
        Long slotId = kaiHuInputDo.getSlotId();
        // getRFactor always fills in a factor, using 1.0 when none is found, so rFactor is
        // non-null here.
        RoiParamsDo roiParams = getRFactor(slotId, paramsModel);
        Double rFactor = roiParams.getRFactor();
        /** 2. 获取该转化事件是否返利 */
        int isBack = getBackResult(kaiHuInputDo, rFactor);

        ret.setIsBack(isBack);
        ret.setRoiParams(roiParams);
        return ret;
    }

    /**
     * 获取当前时段的rFactor
     *
     * @param slotId
     * @param paramsModel
     * @return
     */
    public static RoiParamsDo getRFactor(Long slotId, RoiControlModel paramsModel) {
        RoiParamsDo ret = new RoiParamsDo();
        Double rFactor = 1.0;
        String updateTime = null;
        // If the model or slotId is empty, the result is factor 1.0 with a null updateTime.
        if (AssertUtil.isAllNotEmpty(paramsModel, slotId)) {
            RoiControlParams params = paramsModel.getRoiControlParams(slotId);
            // The slot's factor is used only when cConf is Boolean true; a null or false value
            // keeps 1.0.
            if (params.getCConf() != null && params.getCConf()) {
                rFactor = params.getRFactor();
                updateTime = params.getUpdateTime();
                if (rFactor == null) {
                    rFactor = 1.0;
                }
            }
        }
        ret.setRFactor(rFactor);
        ret.setUpdateTime(updateTime);
        return ret;
    }


    /**
     * 生成0或1
     * 0:不返利
     * 1:返利
     *
     * @param kaiHuInputDo
     * @param rFactor
     * @return
     */
    public static int getBackResult(KaiHuInputDo kaiHuInputDo, Double rFactor) {
        int ret = 0;
        Integer scene = kaiHuInputDo.getScene();
        Integer fee = kaiHuInputDo.getFee();
        Integer aFee = kaiHuInputDo.getAFee();
        Integer chargeType = kaiHuInputDo.getChargeType();
        Integer convertType = kaiHuInputDo.getConvertType();
        Integer subType = kaiHuInputDo.getSubType();
        Integer appTargetFee = kaiHuInputDo.getAppTargetFee();
        Double roi = kaiHuInputDo.getRoi();
        Long mcbIdTag = kaiHuInputDo.getMcbIdTag();
        Long orderSubTypeTag = kaiHuInputDo.getOrderSubTypeTag();

        // 防止roi为null
        if (roi == null) {
            roi = 1.5;
        }
        double p = 0;
        // Scene 2 counts only when convertType equals subType. Charge type 1 uses a fixed p of
        // 0.3, and charge type 2 with both fees above 1 uses the fee ratio. Any other charge type
        // leaves p at 0, so the draw is 0.
        if (AssertUtil.isAllNotEmpty(scene, convertType, subType)
            && scene.equals(2)
            && convertType.equals(subType)) {
            if (AssertUtil.isNotEmpty(chargeType) && chargeType.equals(1)) {
                p = 0.3;
            }
            if (AssertUtil.isAllNotEmpty(chargeType, aFee, appTargetFee, rFactor)
                && chargeType.equals(2)
                && aFee > 1
                && appTargetFee > 1) {
                // Worked example: aFee 1000, appTargetFee 2000, roi 1.5 and rFactor 1.0 give p =
                // 1000/3000.01 ≈ 0.333. A larger rFactor lowers the chance of a rebate.
                p = (aFee / (0.01 + appTargetFee * roi * rFactor));
            }
            ret = getRepeatTimes(p, mcbIdTag, orderSubTypeTag);
        } else if (AssertUtil.isNotEmpty(scene) && scene.equals(3)) {
            if (AssertUtil.isAllNotEmpty(fee, appTargetFee, rFactor)
                && fee > 1
                && appTargetFee > 1) {
                // Scene 3 uses the same formula with fee in place of aFee and does not check
                // chargeType or subType.
                p = (fee / (0.01 + appTargetFee * roi * rFactor));
                ret = getRepeatTimes(p, mcbIdTag, orderSubTypeTag);
            }
        } else if (AssertUtil.isNotEmpty(scene) && scene.equals(5)) {
            if (AssertUtil.isNotEmpty(rFactor)) {
                // The value is capped at 1. An rFactor of 2 gives 0.5, and any rFactor of 1 or
                // less gives 1.0, which always draws 1. Scenes other than 2, 3 and 5 return 0.
                p = Math.min(1.0 / rFactor, 1.0);
                ret = getRepeatTimes(p, mcbIdTag, orderSubTypeTag);
            }
        }
        return ret;
    }

    /**
     * A draw happens only when orderSubTypeTag is null or 1; any other tag gives 0. The result is
     * clamped to 1 because any p of 1 or more would floor to at least 1.
     */
    public static int getRepeatTimes(double p, Long mcbIdTag, Long orderSubTypeTag) {
        int ret = 0;
        if (orderSubTypeTag == null || orderSubTypeTag.equals(1L)) {
            ret = getRepeatTimes(p);
        }
        if (ret > 1) {
            ret = 1;
        }
        return ret;
    }

    /**
     * 计算过滤结果
     *
     * @param advertId
     * @param fee
     * @param convertType
     * @param chargeType
     * @param appTargetFee
     * @param roi
     * @return
     */
    public static int getFilterResult2(Long advertId, Integer fee, Integer convertType, Integer chargeType, Integer appTargetFee, Double roi) {
        int ret = 0;
        // 防止roi为null
        if (roi == null) {
            roi = 1.5;
        }
        // A charge type of 1 first draws with p 0.5. If both fees exceed 1, a second draw with the
        // fee ratio replaces it, whatever the charge type.
        if (AssertUtil.isAllNotEmpty(fee, convertType, chargeType, appTargetFee)) {
            if (chargeType == 1) {
                double p = 0.5;
                ret = getRepeatTimes(p);
            }
            if (fee > 1 && appTargetFee > 1) {
                // With the values from main (fee 87, appTargetFee 1000, roi 1.2), p = 87/1200.01 ≈
                // 0.0725.
                double p = (fee / (0.01 + appTargetFee * roi));
                ret = getRepeatTimes(p);
            }
        }
        if (ret > 1) {
            ret = 1;
        }
        return ret;
    }

    /**
     * 计算过滤结果
     *
     * @param advertId
     * @param aFee
     * @param convertType
     * @param chargeType
     * @param subType
     * @param appTargetFee
     * @param roi
     * @return
     */
    public static int getFilterResult(Long advertId, Integer aFee, Integer convertType, Integer chargeType, Integer subType, Integer appTargetFee, Double roi) {
        int ret = 0;
        // 防止roi为null
        if (roi == null) {
            roi = 1.5;
        }
        if (AssertUtil.isAllNotEmpty(aFee, convertType, chargeType, subType, appTargetFee)) {
            // Both branches here need convertType to equal subType. Charge type 2 with both fees
            // above 1 uses the ratio, and this variant applies no rFactor.
            if (chargeType.equals(1) && convertType.equals(subType)) {
                double p = 0.5;
                ret = getRepeatTimes(p);
            }
            if (chargeType.equals(2) && aFee > 1 && appTargetFee > 1 && convertType.equals(subType)) {
                double p = (aFee / (0.01 + appTargetFee * roi));
                ret = getRepeatTimes(p);
            }
        }
        if (ret > 1) {
            ret = 1;
        }
        return ret;
    }

    /**
     * Returns floor(p), plus one more with a chance equal to the fractional part, so the expected
     * result equals p. For example, p = 2.3 gives 2, or 3 with a 30% chance. Callers clamp the
     * result.
     */
    public static int getRepeatTimes(double p) {
        int ret = 0;
        int p1 = (int) Math.floor(p);
        ret += p1;
        double p2 = p - p1;
        // Math.random is in [0,1), so a fractional part of 0 never adds one.
        if (Math.random() < p2) {
            ret++;
        }
        return ret;
    }

    /**
     * Each loop runs 10000 draws and prints how often each result appears, as JSON. The first case
     * has p ≈ 1000/3000.01, so about a third of the draws are 1.
     */
    public static void main(String[] args) {
        Map<Integer, Integer> retMap = new HashMap<>();
        for (int i = 0; i < 10000; i++) {
            int ret = getFilterResult(74603L, 1000, 4, 2, 4, 2000, 1.5);
            retMap.put(ret, 1 + retMap.getOrDefault(ret, 0));
        }
        System.out.println("1," + JSON.toJSONString(retMap));
        Map<Integer, Integer> retMap2 = new HashMap<>();
        for (int i = 0; i < 10000; i++) {
            int ret = getFilterResult2(74603L, 87, 0, 2, 1000, 1.2);
            retMap2.put(ret, 1 + retMap2.getOrDefault(ret, 0));
        }
        System.out.println("2," + JSON.toJSONString(retMap2));
    }
}
