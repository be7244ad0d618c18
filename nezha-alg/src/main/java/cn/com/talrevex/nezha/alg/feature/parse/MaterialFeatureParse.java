package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.feature.vo.MaterialFeatureDo;

import java.util.Map;

/**
 * Feature maps for material ranking (keys: see BaseParse.fieldsToMap); the dynamic map also holds
 * the candidate material id.
 */
public class MaterialFeatureParse extends BaseParse {

    public static Map<String, String> generateFeatureMapStatic(MaterialFeatureDo materialFeatureDo) {
        return fieldsToMap(materialFeatureDo);
    }

    public static Map<String, String> generateFeatureMapDynamic(MaterialFeatureDo dynamicDo,
                                                                MaterialFeatureDo staticDo, Long materialId) {
        Map<String, String> ret = fieldsToMap(dynamicDo);
        putMap(ret, "materialId", materialId);
        return ret;
    }
}
