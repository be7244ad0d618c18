package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.feature.vo.DpFeatureDo;

import java.util.Map;

/**
 * Feature map for DP ranking (keys: see BaseParse.fieldsToMap).
 */
public class DpFeatureParse extends BaseParse {

    public static Map<String, String> generateDpFeatureMap(DpFeatureDo dpFeatureDo) {
        return fieldsToMap(dpFeatureDo);
    }
}
