/*
 * Builds text feature maps for title ranking from title feature objects through fieldsToMap, plus
 * a one-key map for a prize.
 */
package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.feature.vo.ActTitleFeatureDo;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature maps for activity title ranking (keys: see BaseParse.fieldsToMap).
 */
public class ActTitleFeatureParse extends BaseParse {

    public static Map<String, String> generateFeatureMapStatic(ActTitleFeatureDo actFeatureDo) {
        return fieldsToMap(actFeatureDo);
    }

    public static Map<String, String> generateFeatureMapDynamic(ActTitleFeatureDo dynamicDo, ActTitleFeatureDo staticDo) {
        return fieldsToMap(dynamicDo);
    }

    public static Map<String, String> generateFeatureMapPrizeId(Long prizeId) {
        Map<String, String> ret = new HashMap<>();
        // A null prizeId leaves the map empty; otherwise it holds only "prizeId" with the id as
        // text.
        putMap(ret, "prizeId", prizeId);
        return ret;
    }
}
