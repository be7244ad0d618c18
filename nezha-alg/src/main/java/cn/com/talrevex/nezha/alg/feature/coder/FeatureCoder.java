package cn.com.talrevex.nezha.alg.feature.coder;

import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.CodeResult;
import cn.com.talrevex.nezha.alg.feature.vo.Feature;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Codes a raw feature map into the sparse vector of a model: the columns of the feature list are
 * laid out one after the other, each taking FeatureCoderBase.width places. A column missing from
 * the map gives a null entry in featureSet/featureList and no places.
 */
public class FeatureCoder {

    public static CodeResult code(List<FeatureBaseType> featureBaseTypes, FeatureMapDo featureMapDo) throws Exception {
        return code(featureBaseTypes, merge(featureMapDo));
    }

    public static CodeResult code(List<FeatureBaseType> featureBaseTypes, Map<String, String> featureMap) throws Exception {
        return code(featureBaseTypes, featureMap, true);
    }

    /**
     * Static features overlaid by the dynamic ones.
     */
    public static CodeResult code(List<FeatureBaseType> featureBaseTypes, Map<String, String> staticFeatureMap,
                                  Map<String, String> dynamicFeatureMap) throws Exception {
        FeatureMapDo featureMapDo = new FeatureMapDo();
        featureMapDo.setStaticFeatureMap(staticFeatureMap);
        featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
        return code(featureBaseTypes, featureMapDo);
    }

    /**
     * Codes each column on its own: places are column-local (no offset), and fields tells the
     * column of each place; size is the widest column.
     */
    public static CodeResult codeOfEachField(List<FeatureBaseType> featureBaseTypes, Map<String, String> featureMap)
            throws Exception {
        return code(featureBaseTypes, featureMap, false);
    }

    /**
     * Static map overlaid by the dynamic one.
     */
    public static Map<String, String> merge(FeatureMapDo featureMapDo) {
        Map<String, String> ret = new HashMap<>();
        if (featureMapDo != null) {
            if (featureMapDo.getStaticFeatureMap() != null) {
                ret.putAll(featureMapDo.getStaticFeatureMap());
            }
            if (featureMapDo.getDynamicFeatureMap() != null) {
                ret.putAll(featureMapDo.getDynamicFeatureMap());
            }
        }
        return ret;
    }

    private static CodeResult code(List<FeatureBaseType> featureBaseTypes, Map<String, String> featureMap,
                                   boolean laidOut) throws Exception {
        if (featureBaseTypes == null || featureMap == null) {
            return null;
        }
        List<Integer> pLenList = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        List<Set<Integer>> featureSet = new ArrayList<>();
        List<List<Integer>> featureList = new ArrayList<>();
        int size = 0;
        for (FeatureBaseType fbt : featureBaseTypes) {
            int width = FeatureCoderBase.width(fbt.getSubLen(), fbt.getHashNums());
            String value = featureMap.get(fbt.getName());
            Set<Integer> ids = null;
            if (value != null) {
                int before = indices.size();
                ids = fbt.code(value, laidOut ? pLenList : null, indices, values);
                for (int i = before; i < indices.size(); i++) {
                    fields.add(fbt.getName());
                }
            }
            featureSet.add(ids);
            featureList.add(ids == null ? null : new ArrayList<>(ids));
            pLenList.add(width);
            size = laidOut ? size + width : Math.max(size, width);
        }
        return codeResult(size, indices, values, fields, featureSet, featureList);
    }

    /** The coded feature (size, indices, values, fields) with the id set and list of each feature. */
    static CodeResult codeResult(int size, List<Integer> indices, List<Double> values, List<String> fields,
                                 List<Set<Integer>> featureSet, List<List<Integer>> featureList) {
        Feature feature = new Feature();
        feature.setSize(size);
        feature.setIndices(indices);
        feature.setFields(fields);
        double[] v = new double[values.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = values.get(i);
        }
        feature.setValues(v);
        CodeResult ret = new CodeResult();
        ret.setFeature(feature);
        ret.setFeatureSet(featureSet);
        ret.setFeatureList(featureList);
        return ret;
    }
}
