/*
 * Builds integer dense-code vectors for model input from string feature maps. For every feature in
 * featureList, getDenseCode reads the value from the dynamic map or else the static one, and
 * getFieldDenseCode translates it through featureDenseCoderMap, with 0 for anything not found.
 * Single-value features are shifted by a running offset so that each gets its own index range, and
 * multi-value features are padded or cut to subLen codes. All single-value codes come first in the
 * output, then all multi-value codes. The batch methods run this for each map key, and coderCache
 * can memoize codes by feature id and value.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class DeepBaseModel {
    private static final Logger logger = LoggerFactory.getLogger(DeepBaseModel.class);

    private int FBT_MAX_SIZE = 64;
    /**
     * Used only as the initial capacity of the per-key result maps, not as a limit.
     */
    private int PB_MAX_SIZE = 128;

    /**
     * Shared static fallbacks for absent maps. Lookups only read them.
     */
    public static Map<String,Integer> tmpIntMap = new HashMap<>();
    public static Map tmpMap = new HashMap<>();

    /**
     * Encodes each FeatureMapDo under its key by merging its static and dynamic maps. With
     * hasSubCache, the caller's cache is swapped for a new empty map and the cached path is forced
     * for every feature. Lookups never store into coderCache itself, so each of those lookups then
     * works on a throwaway map.
     */
    public <T> Map<T, List<Integer>> getPredDenseCodes(Map<T, FeatureMapDo> featureMaps,
                                                       Map<String, Map<String, List<Integer>>> coderCache, String modelId,
                                                       boolean hasSubCache, boolean hasMultValueCache,
                                                       List<FeatureBaseType2> featureList,Map<String,Map<String, Integer>> featureDenseCoderMap) throws Exception {
        Map<T, List<Integer>> ret = new HashMap<>(PB_MAX_SIZE);

        Map<String, Map<String, List<Integer>>> subCoderCache = null;
        if (hasSubCache) {
            coderCache = new HashMap<>();
            hasMultValueCache = true;
        }

        if (AssertUtil.isNotEmpty(featureMaps)) {
            for (Entry<T, FeatureMapDo> entry : featureMaps.entrySet()) {
                FeatureMapDo featureMapDo = entry.getValue();
                ret.put(entry.getKey(), getDenseCode(featureMapDo.staticFeatureMap,
                        featureMapDo.dynamicFeatureMap, coderCache, hasMultValueCache, modelId, featureList,featureDenseCoderMap));
            }
        }

        // A null or empty featureMaps yields an empty map, not null, along with this warning.
        if (AssertUtil.isEmpty(ret)) {
            logger.warn(modelId + " getCodes is invalid, " + "featureMap is null or {}");
        }
        return ret;
    }

    /**
     * Encodes plain maps with no dynamic overlay, and the false flag limits caching to features
     * whose subLen is above 1.
     */
    public <T> Map<T, List<Integer>> getSampleDenses(Map<T, Map<String, String>> featureMaps,
                                                     Map<String, Map<String, List<Integer>>> coderCache, String modelId, List<FeatureBaseType2> featureList,Map<String,Map<String, Integer>> featureDenseCoderMap) throws Exception {
        Map<T, List<Integer>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMaps)) {
            for (Entry<T, Map<String, String>> entry : featureMaps.entrySet()) {
                ret.put(entry.getKey(),
                        getDenseCode(entry.getValue(), null, coderCache, false, modelId, featureList,featureDenseCoderMap));
            }
        }
        if (AssertUtil.isEmpty(ret)) {
            logger.warn(modelId + " getCodes is invalid, " + "featureMap is null or {}");
        }
        return ret;
    }

    public List<Integer>  getSampleDense(Map<String, String> featureMap,Map<String, Map<String, List<Integer>>> coderCache, String modelId, List<FeatureBaseType2> featureList,Map<String,Map<String, Integer>> featureDenseCoderMap) throws Exception {
        return getDenseCode(featureMap, null, coderCache, false, modelId, featureList,featureDenseCoderMap);
    }

    public List<Integer> getDenseCode(Map<String, String> staticFeatureMap, Map<String, String> dynamicFeatureMap,
                                      Map<String, Map<String, List<Integer>>> coderCache, boolean hasStaticMultValueCache, String modelId, List<FeatureBaseType2> featureList,Map<String,Map<String, Integer>> featureDenseCoderMap)
            throws Exception {
        List<Integer> ret = new ArrayList<>();
        List<Integer> sCode = new ArrayList<>();
        int sStartIndex = 0;
        List<Integer> mCode = new ArrayList<>();

        try {

            // Null maps become the shared empty tmpMap so that the lookups below need no null
            // checks.
            if (staticFeatureMap == null) {
                staticFeatureMap = tmpMap;
            }
            if (dynamicFeatureMap == null) {
                dynamicFeatureMap = tmpMap;
            }
            for (FeatureBaseType2 featureBaseType : featureList) {
                List<Integer> filedCode = new ArrayList<>();
                // A value is taken from the dynamic map when it holds the featureId key, otherwise
                // from the static map.
                String value =
                        dynamicFeatureMap.get(featureBaseType.featureId) == null ? staticFeatureMap
                                .get(featureBaseType.featureId)
                                : dynamicFeatureMap.get(featureBaseType.featureId);

                // The cached path is taken only when a cache is given and the feature is either
                // multi-valued or caching is forced by the caller.
                if (coderCache != null && (featureBaseType.subLen > 1 || hasStaticMultValueCache)) {
                    // A feature missing from coderCache uses a fresh map local to this lookup.
                    Map<String, List<Integer>> cache =
                            coderCache.getOrDefault(featureBaseType.featureId, new HashMap<>());
                    // Codes are stored after the offset is applied, so a hit returns the index
                    // already shifted for this feature's position.
                    if (!cache.containsKey(value)) {
                        filedCode = getFieldDenseCode(featureBaseType, value,featureDenseCoderMap);
                        if (featureBaseType.subLen == 1) {
                            // Single-value codes are shifted by the running offset so each field
                            // gets its own index range. With denseLen 10 and code 3, the next
                            // field's offset becomes 10, as on the uncached path.
                            filedCode.set(0, filedCode.get(0) + sStartIndex);
                        }
                        cache.put(value, filedCode);
                    }
                    filedCode = cache.get(value);
                    if (featureBaseType.subLen == 1) {
                        // The offset advances on hits and misses alike, so later fields keep the
                        // same ranges whether or not their code came from the cache.
                        sStartIndex += featureBaseType.denseLen;
                    }
                } else {
                    filedCode = getFieldDenseCode(featureBaseType, value,featureDenseCoderMap);
                    if (featureBaseType.subLen == 1) {
                        filedCode.set(0, filedCode.get(0) + sStartIndex);
                        // Both paths advance the offset by denseLen.
                        sStartIndex += featureBaseType.denseLen;
                    }

                }

                // Single-value codes collect in sCode and multi-value codes in mCode, so the
                // output groups them regardless of their order in featureList.
                if (featureBaseType.subLen == 1) {
                    sCode.addAll(filedCode);
                } else {
                    mCode.addAll(filedCode);
                }
            }

            ret.addAll(sCode);
            ret.addAll(mCode);
        } catch (Exception e) {
            // Any failure is logged and swallowed. Because ret is filled only after the loop, the
            // caller then gets an empty list.
            logger.warn(modelId + " getDenseCode ",e);
        }
        return ret;
    }

    /**
     * Returns one code for a single-value feature and exactly subLen codes otherwise. A feature id
     * or value absent from featureDenseCoderMap maps to 0.
     */
    public List<Integer> getFieldDenseCode(FeatureBaseType2 featureBaseType, String featureValue,Map<String,Map<String, Integer>> featureDenseCoderMap)
            throws Exception {
        List<Integer> ret = new ArrayList<>();
        String featureValueStd = FeatureBaseType2.std(featureValue);
        if (featureBaseType.subLen == 1) {
            Integer index =
                    featureDenseCoderMap.getOrDefault(featureBaseType.featureId,tmpIntMap).getOrDefault(featureValueStd,0);
            ret.add(index);
        } else {
            // With subLen 3, a value that splits into two parts gives [c1, c2, 0], and one that
            // splits into five keeps only the first three codes.
            String[] featureArray = featureBaseType.split(featureValueStd);
            // A null split result counts as no parts, which gives subLen zeros.
            int featuresSize = featureArray == null ? 0 : featureArray.length;
            for (int i = 0; i < featureBaseType.subLen; i++) {
                if (i < featuresSize) {
                    String valueStd = FeatureBaseType2.std(featureArray[i]);
                    Integer index = featureDenseCoderMap.getOrDefault(featureBaseType.featureId,tmpIntMap).getOrDefault(valueStd,0);
                    ret.add(index);
                } else {
                    ret.add(0);
                }
            }
        }
        return ret;
    }

}
