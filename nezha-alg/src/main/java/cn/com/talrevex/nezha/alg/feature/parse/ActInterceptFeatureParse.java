/*
 * Builds text feature maps from intercept feature objects through fieldsToMap; the act and plug
 * dynamic maps are built the same way, from the dynamic object and the rpm.
 */
package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.feature.vo.ActInterceptFeatureDo;

import java.util.Map;

/**
 * Feature maps for intercept ranking (keys: see BaseParse.fieldsToMap); the dynamic maps also
 * hold the candidate's rpm.
 */
public class ActInterceptFeatureParse extends BaseParse {

    public static Map<String, String> generateFeatureMapStatic(ActInterceptFeatureDo actFeatureDo) {
        return fieldsToMap(actFeatureDo);
    }

    public static Map<String, String> generateFeatureMapDynamicAct(ActInterceptFeatureDo dynamicDo,
                                                                   ActInterceptFeatureDo staticDo, Double rpm) {
        Map<String, String> ret = fieldsToMap(dynamicDo);
        // rpm is put after the fields, so it replaces a field of the same name, and a null rpm
        // leaves the map as the fields gave it.
        putMap(ret, "rpm", rpm);
        return ret;
    }

    public static Map<String, String> generateFeatureMapDynamicPlug(ActInterceptFeatureDo dynamicDo,
                                                                    ActInterceptFeatureDo staticDo, Double rpm) {
        Map<String, String> ret = fieldsToMap(dynamicDo);
        putMap(ret, "rpm", rpm);
        return ret;
    }
}
