/*
 * Derives an adjusted conversion rate by blending an advert's predicted CVR with statistics from
 * six traffic dimensions. getAdjustCVR computes a historical CVR and one CVR per dimension, picks
 * the first or second parameter set by comparing the best dimension CVR with a threshold, and
 * takes a weight and a minimum-dimension CVR from WeightingFunction. getMinDimsStatCvr picks one
 * dimension's CVR from parallel click and CVR lists using the click-confidence threshold of the
 * chosen set.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore.util;

import cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore.STEInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore.STEParams;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetCvr {
    private static final Logger logger = LoggerFactory.getLogger(GetCvr.class);

    /**
     * clickList and cvrList are parallel, non-empty and of equal length, and their entries are
     * unboxed, so none may be null; any paramType other than "secondSet" selects the first-set
     * threshold.
     */
    public static Double getMinDimsStatCvr(STEParams steParams, List<Long> clickList, List<Double> cvrList, String paramType) {
        Double minDimsStatCvr = 0.0;
        // When the last dimension's clicks exceed the threshold, the scan returns the CVR of the
        // first dimension that reaches it; e.g. clicks [5, 20, 80, 150, 300, 900] with threshold
        // 100 return cvrList[3].
        if(clickList.get(clickList.size()-1) > ((paramType.equals("secondSet")) ? steParams.getClickConfidenceThresholdSet2() : steParams.getClickConfidenceThreshold()).intValue()){
            // 取第一个点击数达到置信阈值的维度
            for (int index = 0; index < clickList.size(); index++) {
                if (clickList.get(index) >= ((paramType.equals("secondSet")) ? steParams.getClickConfidenceThresholdSet2() : steParams.getClickConfidenceThreshold()).intValue()) {
                    minDimsStatCvr = cvrList.get(index);
                    return minDimsStatCvr;
                }
            }
            return minDimsStatCvr;
        }
        // Otherwise the last dimension's CVR is used even below confidence, including when its
        // clicks equal the threshold, since the check above is strict; e.g. clicks ending in 90
        // with threshold 100 return cvrList[5].
        minDimsStatCvr = cvrList.get(clickList.size()-1);
        return minDimsStatCvr;
    }

    /**
     * Returns null when either argument is empty, otherwise a map holding adjustWeight, adjustCvr
     * and paramType (1.0 for the first set, 2.0 for the second); preCvr, hisClick and all six
     * stats objects must be present, as they are unboxed or dereferenced directly.
     */
    public static Map<String, Object> getAdjustCVR(STEParams steParams, STEInfoDo steInfo){
        Map<String, Object> res = new HashMap<>();
        if (AssertUtil.isAnyEmpty(steParams, steInfo)) {
            return null;
        }
        Double preCvr = steInfo.getPreCvr();
        Long hisClick = steInfo.getHisClick();
        Long hisConvert = steInfo.getHisConvert();
        // A null division result becomes 0.0, which later sends a zero historical CVR to the
        // multiply-only branch because it falls below 1e-8.
        Double staCvr = Optional.ofNullable(MathUtil.division(hisConvert, hisClick, 6)).orElse(0.0);
        // 广告位全天点击次数
        Long advTradeSlotDayClick = steInfo.getAdvTradeSlotDayStats().getClick();
        // app-0天点击次数
        Long advTradeAppDayClick = steInfo.getAdvTradeAppDayStats().getClick();
        // app分销-0天点击次数
        Long advTradeAppTradeDayClick = steInfo.getAdvTradeAppTradeDayStats().getClick();
        // 广告位全天三日点击次数
        Long advTradeSlotTriDayClick = steInfo.getAdvTradeSlotTriDayStats().getClick();
        // app-0-三日点击次数
        Long advTradeAppTriDayClick = steInfo.getAdvTradeAppTriDayStats().getClick();
        // app分销-0-三日点击次数
        Long advTradeAppTradeTriDayClick = steInfo.getAdvTradeAppTradeTriDayStats().getClick();
        // 广告位-全天转化数
        Long advTradeSlotDayConvert = steInfo.getAdvTradeSlotDayStats().getConvert();
        // APP-0-在全天转化数
        Long advTradeAppDayConvert = steInfo.getAdvTradeAppDayStats().getConvert();
        // app分销-0-全天转化数
        Long advTradeAppTradeDayConvert = steInfo.getAdvTradeAppTradeDayStats().getConvert();
        // 广告位-全天三日转化数
        Long advTradeSlotTriDayConvert = steInfo.getAdvTradeSlotTriDayStats().getConvert();
        // app-0-全天三日转化数
        Long advTradeAppTriDayConvert = steInfo.getAdvTradeAppTriDayStats().getConvert();
        // app分销-0-全天三日转化数
        Long advTradeAppTradeTriDayConvert = steInfo.getAdvTradeAppTradeTriDayStats().getConvert();

        //-----------------------------------多维度转化率-------------------------------------
        // 广告位全天转化率
        Double advTradeSlotDayCvr = Optional.ofNullable(MathUtil.division(advTradeSlotDayConvert, advTradeSlotDayClick, 6)).orElse(0.0);
        // APP-0-全天转化率
        Double advTradeAppDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppDayConvert, advTradeAppDayClick, 6)).orElse(0.0);
        // app分销-0-全天转化率
        Double advTradeAppTradeDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTradeDayConvert, advTradeAppTradeDayClick, 6)).orElse(0.0);
        // 广告位全天三日转化率
        Double advTradeSlotTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeSlotTriDayConvert, advTradeSlotTriDayClick, 6)).orElse(0.0);
        // APP-0-全天三日转化率
        Double advTradeAppTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTriDayConvert, advTradeAppTriDayClick, 6)).orElse(0.0);
        // app分销-0-全天三日转化率
        Double advTradeAppTradeTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTradeTriDayConvert, advTradeAppTradeTriDayClick, 6)).orElse(0.0);

        // Both lists keep one order (slot, app, app-trade for one day, then the same three for
        // three days), and index i in one must match index i in the other.
        List<Long> clickList = Arrays.asList(advTradeSlotDayClick, advTradeAppDayClick, advTradeAppTradeDayClick,
                advTradeSlotTriDayClick, advTradeAppTriDayClick, advTradeAppTradeTriDayClick);
        List<Double> cvrList = Arrays.asList(advTradeSlotDayCvr, advTradeAppDayCvr, advTradeAppTradeDayCvr,
                advTradeSlotTriDayCvr, advTradeAppTriDayCvr, advTradeAppTradeTriDayCvr);

        // 默认1
        double adjustWeight = 1.0;
        String paramType = "firstSet";
        // If even the highest dimension CVR is below the configured minimum, the second set's
        // thresholds are used; e.g. best CVR 0.004 against 0.005 selects secondSet.
        if(Collections.max(cvrList) < steParams.getMinDimStatsCvrThreshold()){
            paramType = "secondSet";
        } else {
            paramType = "firstSet";
        }
        // 调整因子 更新最小维度-min_dims_stat_cvr
        HashMap<String, Object> adjustWeightRes = WeightingFunction.getAdjustWeight(steParams, clickList, cvrList, paramType, hisClick, staCvr);
        // Both entries are cast and unboxed, so the weighting map must hold non-null Doubles under
        // these keys.
        adjustWeight = (Double)adjustWeightRes.get("adjustWeight");
        double minDimsStatCvr = (Double)adjustWeightRes.get("minDimsStatCvr");
        // 修正CVR计算规则
        double adjustCvr = preCvr;
        // Blending needs enough own clicks for the chosen set and a nonzero historical CVR; e.g.
        // weight 0.7, preCvr 0.05 and minDimsStatCvr 0.02 give 0.035 + 0.006 = 0.041.
        if (hisClick >= ((paramType.equals("firstSet")) ? steParams.getSepStageThreshold() : steParams.getSepStageThresholdSet2()).intValue() && staCvr >= Math.pow(10, -8)) {
            adjustCvr = adjustWeight * preCvr + (1 - adjustWeight) * minDimsStatCvr;
        } else {
            // Otherwise the weight only scales the prediction; e.g. 0.8 × 0.05 = 0.04.
            adjustCvr = adjustCvr * adjustWeight;
        }
        res.put("adjustWeight", adjustWeight);
        res.put("adjustCvr", adjustCvr);
        res.put("paramType", paramType.equals("firstSet") ? 1.0 : 2.0);
        return res;
    }


}
