package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.feature.vo.ActFeatureDo;

import java.util.Map;

/**
 * Feature maps of an activity request for plug-in ranking (keys: see BaseParse.fieldsToMap).
 */
public class ActFeatureParse extends BaseParse {

    public static Map<String, String> generateFeatureMapStatic(ActFeatureDo actFeatureDo) {
        return fieldsToMap(actFeatureDo);
    }

    public static Map<String, String> generateFeatureMapDynamic(ActFeatureDo dynamicDo, ActFeatureDo staticDo) {
        return fieldsToMap(dynamicDo);
    }
}
