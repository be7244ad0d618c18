/*
 * Turns per-sample feature values into the three input code groups a model takes: single-value
 * integer indices, multi-value index strings and float vectors. For each feature in the configured
 * list, in order, the dynamic map's value is preferred over the static one. The feature's code
 * type (1, 2 or 3) then picks which field encoder runs. Batch methods loop this over keyed
 * samples, can memoize single-value codes in a per-feature cache, and for "ad_dcvr" models store a
 * string form back on each FeatureMapDo. getCodeSize and printInfo report the code layout the same
 * feature list produces.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.util.CollectionUtil;
import cn.com.talrevex.nezha.alg.model.vo.CodeDo;
import cn.com.talrevex.nezha.alg.model.vo.CodeSizeDo;
import lombok.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class DeepBaseModelV2 {
    private static final Logger logger = LoggerFactory.getLogger(DeepBaseModelV2.class);

    /**
     * Kept as a field, but no method of this class reads it.
     */
    private int FBT_MAX_SIZE = 64;
    /**
     * Used only as the initial capacity of the result maps built by the batch methods.
     */
    private int PB_MAX_SIZE = 128;
    /**
     * Code-type values that select the single, multi and float paths; they are compared with
     * equals, so boxed code types match by value.
     */
    private Integer S_F_IDX = 1;
    private Integer M_F_IDX = 2;
    private Integer F_F_IDX = 3;

    /**
     * Static and shared by every instance and thread; used as the fallback dictionary when a
     * feature id has no entry in featureDenseCoderMap, so any entry put here would affect every
     * lookup.
     */
    public static Map<String, Integer> tmpIntMap = new HashMap<>();
    /**
     * Raw-typed shared map used in place of a null static or dynamic feature map; getDenseCode
     * only reads from it.
     */
    public static Map tmpMap = new HashMap<>();

    /**
     * 获取模型特征编码
     *
     * @param featureMaps
     * @param coderCache
     * @param modelId
     * @param hasSubCache
     * @param hasMultValueCache
     * @param featureList
     * @param <T>               返回key
     * @return Map<T, CodeDo>
     * @throws Exception
     */
    public <T> Map<T, CodeDo> getPredDenseCodes(Map<T, FeatureMapDo> featureMaps, Map<String, Map<String, List<Integer>>> coderCache, String modelId, boolean hasSubCache, boolean hasMultValueCache,
                                                List<FeatureBaseType2> featureList, Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {
        Map<T, CodeDo> ret = new HashMap<>(PB_MAX_SIZE);

        // A fresh cache is made per call when hasSubCache is set, so single-value codes are
        // memoized only within this batch and the caller's cache is not read or filled.
        if (hasSubCache) {
            coderCache = new HashMap<>();
            hasMultValueCache = true;
        }
        if (AssertUtil.isNotEmpty(featureMaps)) {
            for (Map.Entry<T, FeatureMapDo> entry : featureMaps.entrySet()) {
                FeatureMapDo featureMapDo = entry.getValue();
                CodeDo codeDo = getDenseCode(featureMapDo.staticFeatureMap, featureMapDo.dynamicFeatureMap, coderCache, hasMultValueCache, modelId, featureList, featureDenseCoderMap);
                // Only models whose id starts with "ad_dcvr" get the joined code string written
                // back onto the input FeatureMapDo, which mutates the caller's object.
                if (modelId.startsWith("ad_dcvr")) {
                    featureMapDo.setCodeDoStr(codeString(codeDo));
                }
                ret.put(entry.getKey(), codeDo);
            }
        }
        // Also reached when featureMaps is null or empty, since ret then stays empty.
        if (AssertUtil.isEmpty(ret)) {
            logger.warn(modelId + " getCodes is invalid, featureMap is null or {}");
        }

        return ret;
    }

    /**
     * 获取模型特征编码
     *
     * @param featureMaps
     * @param modelId
     * @param coderVersion
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> Map<T, CodeDo> getPredDenseCodes(Map<T, FeatureMapDo> featureMaps, String modelId, String coderVersion, List<FeatureBaseType2> featureList, Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {
        Map<T, CodeDo> ret = new HashMap<>(PB_MAX_SIZE);

        if (AssertUtil.isNotEmpty(featureMaps)) {
            for (Map.Entry<T, FeatureMapDo> entry : featureMaps.entrySet()) {
                FeatureMapDo featureMapDo = entry.getValue();
                CodeDo codeDo = getDenseCode(featureMapDo.staticFeatureMap, featureMapDo.dynamicFeatureMap, featureList, featureDenseCoderMap);
                if (modelId.startsWith("ad_dcvr")) {
                    // The stored string carries the coder version before a ';', e.g. version "v3"
                    // and codes ":3,14" give "v3;:3,14".
                    featureMapDo.setCodeDoStr(coderVersion + ";" + codeString(codeDo));
                }
                ret.put(entry.getKey(), codeDo);
            }
        }
        if (AssertUtil.isEmpty(ret)) {
            logger.warn(modelId + " getCodes is invalid, featureMap is null or {}");
        }
        return ret;
    }


    /**
     * 获取样本特征编码
     *
     * @param featureMaps
     * @param coderCache
     * @param modelId
     * @param <T>         返回key
     * @return
     * @throws Exception
     */
    public <T> Map<T, CodeDo> getSampleDenses(Map<T, Map<String, String>> featureMaps, Map<String, Map<String, List<Integer>>> coderCache, String modelId,
                                              List<FeatureBaseType2> featureList, Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {
        Map<T, CodeDo> ret = new HashMap<>(PB_MAX_SIZE);

        if (AssertUtil.isNotEmpty(featureMaps)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMaps.entrySet()) {
                // Each raw map is treated as the static map with no dynamic map, and the same
                // coderCache is shared across every sample in the batch.
                ret.put(entry.getKey(), getDenseCode(entry.getValue(), null, coderCache, false, modelId, featureList, featureDenseCoderMap));
            }
        }
        if (AssertUtil.isEmpty(ret)) {
            logger.warn(modelId + " getCodes is invalid, featureMap is null or {}");
        }
        return ret;
    }

    /**
     * 获取样本特征编码
     *
     * @param featureMap
     * @param coderCache
     * @param modelId
     * @return
     * @throws Exception
     */
    public CodeDo getSampleDense(Map<String, String> featureMap, Map<String, Map<String, List<Integer>>> coderCache, String modelId,
                                 List<FeatureBaseType2> featureList, Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {
        // Single-sample form of getSampleDenses: no dynamic map and the same optional cache.
        return getDenseCode(featureMap, null, coderCache, false, modelId, featureList, featureDenseCoderMap);
    }

    /**
     * 获取单值、多值、浮点 编码长度
     *
     * @param featureList
     * @return
     * @throws Exception
     */
    public CodeSizeDo getCodeSize(List<FeatureBaseType2> featureList) throws Exception {
        CodeSizeDo ret = new CodeSizeDo();
        int singleSize = 0;
        int multiSize = 0;
        int floatSize = 0;

        try {
            for (FeatureBaseType2 featureBaseType : featureList) {
                // Counts are per feature for the single and multi types, but the float type adds
                // denseLen floats when it has a split character and one otherwise, matching the
                // width that each float field contributes.
                if (S_F_IDX.equals(featureBaseType.getCodeType())) {
                    singleSize++;
                }
                if (M_F_IDX.equals(featureBaseType.getCodeType())) {
                    multiSize++;
                }
                if (F_F_IDX.equals(featureBaseType.getCodeType())) {
                    // Exceptions from the feature list are logged below and the counts gathered so
                    // far are still returned.
                    floatSize += featureBaseType.getSplitChar() != null ? featureBaseType.denseLen : 1;
                }

            }
        } catch (Exception e) {
            logger.warn(" getDenseCode error ", e);
        }
        ret.setSingleSize(singleSize);
        ret.setMultiSize(multiSize);
        ret.setFloatSize(floatSize);

        return ret;
    }

    /**
     * @param staticFeatureMap
     * @param dynamicFeatureMap
     * @param coderCache                在线有缓存
     * @param hasStaticMultValueCache   在线多值有缓存
     * @param modelId
     * @param featureList
     * @return CodeDo 单值、多值、浮点编码
     * @throws Exception
     */
    public CodeDo getDenseCode(Map<String, String> staticFeatureMap, Map<String, String> dynamicFeatureMap, Map<String, Map<String, List<Integer>>> coderCache,
                               boolean hasStaticMultValueCache, String modelId, List<FeatureBaseType2> featureList,
                               Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {
        CodeDo ret = new CodeDo();
        List<Integer> sCode = new ArrayList<>();
        List<String> mCode = new ArrayList<>();
        List<Float> fCode = new ArrayList<>();

        // 从0开始计数
        int sStartIndex = 0;

        if (staticFeatureMap == null) {
            staticFeatureMap = tmpMap;
        }
        if (dynamicFeatureMap == null) {
            dynamicFeatureMap = tmpMap;
        }
        // featureList order fixes the position of every code in all three output lists, so callers
        // must use the same list the model was built with.
        for (FeatureBaseType2 featureBaseType : featureList) {
            String value = dynamicFeatureMap.get(featureBaseType.featureId);
            // A dynamic value overrides the static one; only a missing or null dynamic value falls
            // back, and a feature absent from both passes null to the encoders.
            if (value == null) {
                value = staticFeatureMap.get(featureBaseType.featureId);
            }

            if (S_F_IDX.equals(featureBaseType.getCodeType())) {
                List<Integer> filedCode = new ArrayList<>();
                if (coderCache != null) {
                    // 每个特征单独缓存
                    Map<String, List<Integer>> cache = coderCache.computeIfAbsent(featureBaseType.featureId, k -> new HashMap<>());
                    // containsKey is used so a null value is cached under the null key as well,
                    // since HashMap accepts null keys.
                    if (!cache.containsKey(value)) {
                        filedCode = getSingleFieldDenseCode(featureBaseType, value, sStartIndex, featureDenseCoderMap);
                        cache.put(value, filedCode);
                    }
                    filedCode = cache.get(value);
                } else {
                    filedCode = getSingleFieldDenseCode(featureBaseType, value, sStartIndex, featureDenseCoderMap);
                }

                sCode.addAll(filedCode);
                // Each single feature takes a block of denseLen + 1 slots; with denseLen 10 then
                // 5, the first feature is offset by 0 and the second by 11.
                sStartIndex = sStartIndex + featureBaseType.denseLen + 1;
            }
            if (M_F_IDX.equals(featureBaseType.getCodeType())) {
                // Multi features contribute one comma-joined string each rather than flattened
                // integers.
                String filedCode = getMultiFieldDenseCode(featureBaseType, value, featureDenseCoderMap);

                mCode.add(filedCode);
            }
            if (F_F_IDX.equals(featureBaseType.getCodeType())) {
                List<Float> filedCode = getFloatFieldDenseCode(featureBaseType, value);

                fCode.addAll(filedCode);
            }
        }
        ret.setFloatCode(fCode);
        ret.setSingleCode(sCode);
        ret.setMultiCode(mCode);

        return ret;
    }

    /**
     * 获取特征编码，不使用缓存
     *
     * @param staticFeatureMap
     * @param dynamicFeatureMap
     * @param featureList
     * @return
     * @throws Exception
     */
    public CodeDo getDenseCode(Map<String, String> staticFeatureMap, Map<String, String> dynamicFeatureMap,
                               List<FeatureBaseType2> featureList, Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {
        CodeDo ret = new CodeDo();
        List<Integer> sCode = new ArrayList<>();
        List<String> mCode = new ArrayList<>();
        List<Float> fCode = new ArrayList<>();

        // 从0开始计数
        int sStartIndex = 0;

        if (staticFeatureMap == null) {
            staticFeatureMap = tmpMap;
        }
        if (dynamicFeatureMap == null) {
            dynamicFeatureMap = tmpMap;
        }

        for (FeatureBaseType2 featureBaseType : featureList) {
            String value = dynamicFeatureMap.get(featureBaseType.featureId);
            if (value == null) {
                value = staticFeatureMap.get(featureBaseType.featureId);
            }


            if (S_F_IDX.equals(featureBaseType.getCodeType())) {
                List<Integer> filedCode = new ArrayList<>();

                // Same as the cached variant's single path but always recomputes, with identical
                // offsets.
                filedCode = getSingleFieldDenseCode(featureBaseType, value, sStartIndex, featureDenseCoderMap);

                sCode.addAll(filedCode);
                sStartIndex = sStartIndex + featureBaseType.denseLen + 1;
            }
            if (M_F_IDX.equals(featureBaseType.getCodeType())) {
                String filedCode = getMultiFieldDenseCode(featureBaseType, value, featureDenseCoderMap);

                mCode.add(filedCode);
            }
            if (F_F_IDX.equals(featureBaseType.getCodeType())) {
                List<Float> filedCode = getFloatFieldDenseCode(featureBaseType, value);

                fCode.addAll(filedCode);
            }
        }
        ret.setFloatCode(fCode);
        ret.setSingleCode(sCode);
        ret.setMultiCode(mCode);

        return ret;
    }

    /**
     * 打印特征长度信息
     *
     * @param featureList
     * @throws Exception
     */
    public void printInfo(List<FeatureBaseType2> featureList) throws Exception {
        // Sum of denseLen + 1 over single features, the same total span the single-code offsets in
        // getDenseCode cover.
        int sMaxNums = 0;
        int sSize = 0;
        int mSize = 0;
        int fSize = 0;

        String sInfo = "feature_s_config=[";
        String mInfo = "feature_m_config=[";
        String fInfo = "feature_f_config=[";

        try {
            for (FeatureBaseType2 featureBaseType : featureList) {
                String fId = featureBaseType.getFeatureId();
                int denLen = featureBaseType.getDenseLen();
                int sublen = featureBaseType.getSubLen();
                String name = featureBaseType.getFeatureName();
                if (S_F_IDX.equals(featureBaseType.getCodeType())) {
                    sMaxNums = sMaxNums + featureBaseType.denseLen + 1;
                    // Index counts position within its own code type, not within featureList; each
                    // entry keeps a trailing comma before the closing bracket.
                    sInfo += "\n{" + "\"id\":\"" + fId + "\" ,\"max_nums\":" + denLen + " ,\"sub_len\":" + sublen + " ,\"name\":\"" + name + "\",\"index\":" + sSize + "},";
                    sSize++;
                }
                if (M_F_IDX.equals(featureBaseType.getCodeType())) {
                    mInfo += "\n{" + "\"id\":\"" + fId + "\" ,\"max_nums\":" + denLen + " ,\"sub_len\":" + sublen + " ,\"name\":\"" + name + "\",\"index\":" + mSize + "},";
                    mSize++;
                }
                if (F_F_IDX.equals(featureBaseType.getCodeType())) {
                    fInfo += "\n{" + "\"id\":\"" + fId + "\" ,\"max_nums\":" + denLen + " ,\"sub_len\":" + sublen + " ,\"name\":\"" + name + "\",\"index\":" + fSize + "},";
                    fSize++;

                }

            }
            sInfo += "\n]";
            mInfo += "\n]";
            fInfo += "\n]";

            // Output goes to standard output, not the logger; only exceptions are logged.
            System.out.println(sInfo);
            System.out.println(mInfo);
            System.out.println(fInfo);
            System.out.println("sSize=" + sSize + ",mSize=" + mSize + ",fSize=" + fSize + ",s_max_nums=" + sMaxNums);
        } catch (Exception e) {
            logger.warn("", e);
        }
    }

    /**
     * 获取稠密单值编码：长度1
     *
     * @param featureBaseType
     * @param featureValue
     * @return
     * @throws Exception
     */
    public List<Integer> getSingleFieldDenseCode(FeatureBaseType2 featureBaseType, String featureValue, int startIndex,Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {
        List<Integer> ret = new ArrayList<>();
        // step1 标准化
        String featureValueStd = FeatureBaseType2.std(featureValue);
        // step2 获取值索引
        Integer index = featureDenseCoderMap.getOrDefault(featureBaseType.featureId, tmpIntMap).getOrDefault(featureValueStd, 0);
        // step3 截取范围
        if(index >= featureBaseType.denseLen){
            index=0;
        }
        // Always exactly one element, offset by the running start index of this feature.
        ret.add(index + startIndex);

        return ret;
    }

    /**
     * 获取生成MULTI_VALUE_MOD稠密编码：长度最多为featureBaseType.subLen
     *
     * @param featureBaseType
     * @param featureValue
     * @return
     * @throws Exception
     */
    public String getMultiFieldDenseCode(FeatureBaseType2 featureBaseType, String featureValue,Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {
        List<Integer> retInt = new ArrayList<>();

        // step1 标准化
        String featureValueStd = FeatureBaseType2.std(featureValue);
        // step2 分割
        String[] featureArray = featureBaseType.split(featureValueStd);
        // A null split result is treated as no parts.
        int featuresSize = featureArray == null ? 0 : featureArray.length;
        int subLen = featureBaseType.subLen;
        // step3 获取值索引
        for (int i = 0; i < featuresSize; i++) {
            Integer index = 0;
            // Parts past subLen are dropped; parts p1, p2, p3 with subLen 2 give "i1,i2". Indices
            // here are not offset, unlike single codes.
            if (i < subLen) {
                String valueStd = FeatureBaseType2.std(featureArray[i]);
                index = featureDenseCoderMap.getOrDefault(featureBaseType.featureId, tmpIntMap).getOrDefault(valueStd, 0);
                if(index >= featureBaseType.denseLen){
                    index=0;
                }
                retInt.add(index);
            }
        }
        // An absent or empty value still yields "0", so every multi feature contributes one
        // non-empty string.
        if (featuresSize == 0) {
            retInt.add(0);
        }

        return CollectionUtil.toString(retInt, ",");
    }

    /**
     * 获取浮点编码：长度为featureBaseType.denseLen，未标准化
     *
     * @param featureBaseType
     * @param featureValue
     * @return
     * @throws Exception
     */
    public List<Float> getFloatFieldDenseCode(FeatureBaseType2 featureBaseType, String featureValue) throws Exception {
        List<Float> ret = new ArrayList<>();
        // step1 标准化
        String featureValueStd = FeatureBaseType2.std(featureValue);
        // step2 分割
        if (featureBaseType.getSplitChar() != null) {
            String[] featureArray = featureBaseType.split(featureValueStd);
            int featuresSize = featureArray == null ? 0 : featureArray.length;
            // step3 获取并截取范围
            for (int i = 0; i < featureBaseType.denseLen; i++) {
                if (i < featuresSize) {
                    String valueStd = FeatureBaseType2.std(featureArray[i]);
                    if (valueStd != null) {
                        // Float.parseFloat throws NumberFormatException on a non-numeric part,
                        // which propagates out of getDenseCode.
                        Float idx = Float.parseFloat(valueStd);
                        ret.add(idx);
                    } else {
                        ret.add(0f);
                    }
                } else {
                    ret.add(0f);
                }
            }
        } else {
            // Without a split character one float is produced, 0 when the standardized value is
            // null.
            if(featureValueStd == null){
                ret.add(0f);
            }else{
                Float idx = Float.parseFloat(featureValueStd);
                ret.add(idx);
            }

        }

        return ret;
    }

    /**
     * 拼接编码，拼接字符串存储和传输使用
     *
     * @param codeDo
     * @return ""
     * ":12,124,1243"
     * ":4:12,124,1243"
     * @throws Exception
     */
    public String codeString(CodeDo codeDo) throws Exception {
        // Each non-empty group adds a ':'-prefixed segment, and empty groups are skipped, so a
        // segment's meaning depends on which groups were present.
        String ret = "";

        if (AssertUtil.isNotEmpty(codeDo.getSingleCode())) {
            String sCode = CollectionUtil.toString(codeDo.getSingleCode(), ",");
            ret += ":" + sCode;
        }
        if (AssertUtil.isNotEmpty(codeDo.getMultiCode())) {
            // Multi entries are already comma-joined, so groups are separated with ';'; single
            // [3,14], multi ["1,2","0"] and float [0.5] give ":3,14:1,2;0:0.5".
            String mCode = CollectionUtil.toString(codeDo.getMultiCode(), ";");
            ret += ":" + mCode;
        }
        if (AssertUtil.isNotEmpty(codeDo.getFloatCode())) {
            String fCode = CollectionUtil.toString(codeDo.getFloatCode(), ",");
            ret += ":" + fCode;
        }

        return ret;
    }
}
