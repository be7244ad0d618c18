package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxIdeaAdFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;

import java.util.Map;

/**
 * Feature maps of an ADX request (see BaseParse.fieldsToMap for the keys): the static map holds
 * the request's fields, a dynamic map the fields of one candidate idea.
 */
public class AdxFeatureParse extends BaseParse {

    public static Map<String, String> generateFeatureMapStatic(AdxFeatureDo adxFeatureDo) {
        return fieldsToMap(adxFeatureDo);
    }

    /**
     * Also the statistics of the media and slot, keys prefixed "resoApp.".
     */
    public static Map<String, String> generateFeatureMapStatic(AdxFeatureDo adxFeatureDo, AdxStatsDo resoAppStats) {
        Map<String, String> ret = fieldsToMap(adxFeatureDo);
        for (Map.Entry<String, String> e : fieldsToMap(resoAppStats).entrySet()) {
            ret.put("resoApp." + e.getKey(), e.getValue());
        }
        return ret;
    }

    public static Map<String, String> generateFeatureMapDynamic(AdxFeatureDo dynamicDo, AdxFeatureDo staticDo) {
        return fieldsToMap(dynamicDo);
    }

    /**
     * Candidate idea fields over the dynamic fields.
     */
    public static Map<String, String> generateFeatureMapDynamic(AdxIdeaAdFeatureDo ideaAdDo, AdxFeatureDo dynamicDo,
                                                                AdxFeatureDo staticDo) {
        Map<String, String> ret = fieldsToMap(dynamicDo);
        ret.putAll(fieldsToMap(ideaAdDo));
        return ret;
    }

    public static Map<String, String> generateFeatureMapDynamic2(AdxFeatureDo dynamicDo, AdxFeatureDo staticDo) {
        return fieldsToMap(dynamicDo);
    }
}
