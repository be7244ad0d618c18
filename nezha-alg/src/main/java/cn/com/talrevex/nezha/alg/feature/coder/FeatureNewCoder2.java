package cn.com.talrevex.nezha.alg.feature.coder;

import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.Feature2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Column-local coding of every column of a sample, in value order (FeatureBaseType.codeWithSeq).
 */
public class FeatureNewCoder2 {

    /**
     * @param staticFeatureMap  sample features
     * @param dynamicFeatureMap features that override the static ones; may be null
     * @param coderCache        column -> value -> codes, filled and reused across calls; may be null
     * @return column name -> codes, for the columns that have a value and a code type
     */
    public static Map<String, FeatureCode> codeOfEachFieldWithSeq(List<FeatureBaseType> featureBaseTypes,
                                                                  Map<String, String> staticFeatureMap,
                                                                  Map<String, String> dynamicFeatureMap,
                                                                  Map<String, Map<String, FeatureCode>> coderCache)
            throws Exception {
        Map<String, FeatureCode> ret = new HashMap<>();
        if (featureBaseTypes == null) {
            return ret;
        }
        for (FeatureBaseType fbt : featureBaseTypes) {
            String field = fbt.getName();
            String value = dynamicFeatureMap != null && dynamicFeatureMap.get(field) != null
                    ? dynamicFeatureMap.get(field) : staticFeatureMap == null ? null : staticFeatureMap.get(field);
            if (value == null) {
                continue;
            }
            Map<String, FeatureCode> cache = coderCache == null ? null
                    : coderCache.computeIfAbsent(field, k -> new HashMap<>());
            FeatureCode code = cache == null ? null : cache.get(value);
            if (code == null) {
                code = toFeatureCode(fbt.codeWithSeq(value));
                if (code == null) {
                    continue;
                }
                if (cache != null) {
                    cache.put(value, code);
                }
            }
            ret.put(field, code);
        }
        return ret;
    }

    static FeatureCode toFeatureCode(Feature2 f) {
        if (f == null) {
            return null;
        }
        FeatureCode ret = new FeatureCode();
        ret.setField(f.getField());
        int n = f.getIndices() == null ? 0 : f.getIndices().size();
        ret.setIndices(new int[n]);
        ret.setValues(new double[n]);
        for (int i = 0; i < n; i++) {
            ret.getIndices()[i] = f.getIndices().get(i);
            ret.getValues()[i] = f.getValues() == null ? 1.0 : f.getValues().get(i);
        }
        return ret;
    }
}
