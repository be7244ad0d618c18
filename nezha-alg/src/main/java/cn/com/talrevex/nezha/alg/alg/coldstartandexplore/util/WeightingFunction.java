package cn.com.talrevex.nezha.alg.alg.coldstartandexplore.util;

import cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore.STEParams;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Weight of the predicted CVR of a strong-target explore advert by click stage (the same staging
 * as the new-advert support's cold start): below the stage threshold the weight drops at levels
 * 2-4 when the advert's own CVR lags the CVR of the first dimension with enough clicks; past the
 * stage threshold it is 0.1 without conversions, otherwise 0.3 rising to 0.7 at 2000 clicks.
 */
public class WeightingFunction {

    private WeightingFunction() {
    }

    /**
     * @return adjustWeight (Double), minDimsStatCvr (Double) and curNdAdvertLevel ("level1".."level5")
     */
    public static HashMap<String, Object> getAdjustWeight(STEParams steParams, List<Long> clickList, List<Double> cvrList,
                                                          String paramType, Long hisClick, Double staCvr) {
        HashMap<String, Object> res = new HashMap<>();
        double adjustWeight = 1.0;
        String curNdAdvertLevel = "level1";
        double minDimsStatCvr = GetCvr.getMinDimsStatCvr(steParams, clickList, cvrList, paramType);
        boolean firstSet = "firstSet".equals(paramType);
        int sepStageThreshold = firstSet ? steParams.getSepStageThreshold() : steParams.getSepStageThresholdSet2();
        int coldStartThreshold1 = firstSet ? steParams.getColdStartThreshold1() : steParams.getColdStartThresholdSet4();
        int coldStartThreshold2 = firstSet ? steParams.getColdStartThreshold2() : steParams.getColdStartThresholdSet5();
        int coldStartThreshold3 = firstSet ? steParams.getColdStartThreshold3() : steParams.getColdStartThresholdSet6();

        if (hisClick < sepStageThreshold) {
            // own CVR is zero or far below the dimension CVR
            boolean lagging = staCvr <= Math.pow(10.0, -8.0) || staCvr < 0.4 * minDimsStatCvr;
            if (coldStartThreshold1 <= hisClick && hisClick < coldStartThreshold2) {
                adjustWeight = lagging ? 0.9 : 1.0;
                curNdAdvertLevel = "level2";
            } else if (coldStartThreshold2 <= hisClick && hisClick < coldStartThreshold3) {
                adjustWeight = lagging ? 0.8 : (staCvr < 0.7 * minDimsStatCvr ? 0.9 : 1.0);
                curNdAdvertLevel = "level3";
            } else if (hisClick >= coldStartThreshold3) {
                adjustWeight = lagging ? 0.7 : (staCvr < 0.7 * minDimsStatCvr ? 0.8 : 1.0);
                curNdAdvertLevel = "level4";
            }
        } else {
            if (staCvr <= Math.pow(10.0, -8.0)) {
                adjustWeight = 0.1;
            } else {
                adjustWeight = 0.3 + 0.4 * Math.min(1.0, MathUtil.division(hisClick, 2000, 6));
            }
            curNdAdvertLevel = "level5";
        }
        res.put("adjustWeight", adjustWeight);
        res.put("minDimsStatCvr", minDimsStatCvr);
        res.put("curNdAdvertLevel", curNdAdvertLevel);
        return res;
    }
}
