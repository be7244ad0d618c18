/*
 * Turns each sample's feature values into one flat list of integer codes, in which only subLen
 * decides how a feature is encoded. A field with subLen 1 is single-value and gets a running
 * offset, so each such field owns a block of denseLen indexes. Any other subLen is multi-value,
 * padded or cut to subLen indexes with no offset. getDenseCode puts all single codes first and
 * multi codes after, each group in featureList order, and the batch methods only map sample keys
 * to its results. Encoding failures are logged and turned into empty lists, not thrown.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class DeepBaseModel {

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(DeepBaseModel.class);

    /**
     * 特征域最大长度
     */
    private int FBT_MAX_SIZE = 64;
    /**
     * 预测数据最大长度
     */
    private int PB_MAX_SIZE = 128;

    /**
     * Shared empty fallbacks for missing maps; shared across all instances and threads, so
     * lookups only read them.
     */
    public static  Map<String,Integer> tmpIntMap = new HashMap<>();
    public static  Map tmpMap = new HashMap<>();
    /**
     * 获取编码后的样本数据【仅仅用于预测】
     * @param featureMaps
     * @return
     * @throws Exception
     */
    public <T> Map<T,List<Integer> > getPredDenseCodes(
            Map<T, FeatureMapDo> featureMaps,
            Map<String,Map<String,List<Integer>>> coderCache,
            String modelId,
            boolean hasSubCache,
            boolean hasMultValueCache,
            List<FeatureBaseType2> featureList,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {
        // Results are keyed like featureMaps. Because getDenseCode swallows exceptions, a failing
        // sample gets an empty list and the rest of the batch is still encoded.
        Map<T,List<Integer> > ret = new HashMap<>(PB_MAX_SIZE);
        Map<String,Map<String,List<Integer>>> subCoderCache = null;
        // With hasSubCache, the caller's coderCache is replaced by a new empty map local to this
        // call, so cached codes from earlier calls are not read.
        if (hasSubCache) {
            coderCache = new HashMap<>();
            hasMultValueCache=true;
        }
        if (AssertUtil.isNotEmpty(featureMaps)) {
            for (Map.Entry<T, FeatureMapDo> entry : featureMaps.entrySet()) {
                FeatureMapDo featureMapDo  = entry.getValue();
                ret.put(entry.getKey(),
                        getDenseCode(
                                featureMapDo.staticFeatureMap,
                                featureMapDo.dynamicFeatureMap,
                                coderCache,
                                hasMultValueCache,
                                modelId,
                                featureList,
                                featureDenseCoderMap
                        )
                );
            }
        }
        if (AssertUtil.isEmpty(ret)) {
            logger.warn(modelId + " getCodes is invalid, featureMap is null or {}");
        }
        return ret;
    }



    /**
     * 获取编码后的样本数据【仅仅用于预测】
     * @param featureMaps
     * @return
     * @throws Exception
     */
    public <T> Map<T,List<Integer> > getSampleDenses(
            Map<T,Map<String,String>> featureMaps,
            Map<String,Map<String,List<Integer>>> coderCache,
            String modelId,
            List<FeatureBaseType2> featureList,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {
        Map<T,List<Integer> > ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMaps)) {
            for (Map.Entry<T,Map<String,String>> entry : featureMaps.entrySet()) {
                // Each value map is read as the static map with null dynamic overrides; a failing
                // sample maps to an empty list.
                ret.put(entry.getKey(),
                        getDenseCode(
                                entry.getValue(),
                                null,
                                coderCache,
                                false,
                                modelId,
                                featureList,
                                featureDenseCoderMap
                        )
                );
            }

        }
        if (AssertUtil.isEmpty(ret)) {
            logger.warn(modelId + " getCodes is invalid, featureMap is null or {}");
        }



        return ret;
    }



    /**
     * 获取编码后的样本数据【仅仅用于预测】
     * @param featureMap
     * @return
     * @throws Exception
     */
    public List<Integer> getSampleDense(
            Map<String,String> featureMap ,
            Map<String,Map<String,List<Integer>>> coderCache,
            String modelId,
            List<FeatureBaseType2> featureList,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {
        return  getDenseCode(featureMap,null,coderCache,false,modelId,featureList,featureDenseCoderMap);
    }


    /**
     * 获取某一个样本的离散编码数据【仅仅用于预测】
     *
     * @param staticFeatureMap
     * @param dynamicFeatureMap
     * @param coderCache
     * @param hasStaticMultValueCache
     * @return
     * @throws Exception
     */
    public List<Integer> getDenseCode(
            Map<String,String> staticFeatureMap,
            Map<String,String> dynamicFeatureMap,
            Map<String,Map<String,List<Integer>>> coderCache,
            boolean hasStaticMultValueCache,
            String modelId,
            List<FeatureBaseType2> featureList,
            Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {

        List<Integer> ret = new ArrayList<>();
        List<Integer> sCode = new ArrayList<>();
        List<Integer> mCode = new ArrayList<>();
        List<Float> fCode = new ArrayList<>();
        // Single-field offsets advance by denseLen with no spare slot. A (denseLen 10) starts at 0
        // and B at 10, so B's index 3 becomes 13.
        int sStartIndex = 0;
        try {
            if (staticFeatureMap == null){
                staticFeatureMap=tmpMap;
            }
            if (dynamicFeatureMap==null){
                dynamicFeatureMap=tmpMap;
            }
            for (FeatureBaseType2 featureBaseType : featureList) {
                List<Integer> filedCode = new ArrayList<>();
                // The dynamic map is checked and read by featureId; the static map
                // is read only when the dynamic lookup by featureId is null.
                String value  = dynamicFeatureMap.get(featureBaseType.featureId)==null?staticFeatureMap.get(featureBaseType.featureId):dynamicFeatureMap.get(featureBaseType.featureId);
                // Only single-value fields are cached; multi-value fields are recomputed on every
                // call.
                if (coderCache != null && featureBaseType.subLen == 1) {
                    // A feature with no cache entry gets a fresh map local to this lookup, so codes
                    // written below stay out of any shared map.
                    Map<String, List<Integer>> cache = coderCache.getOrDefault(featureBaseType.featureId,new HashMap<>());
                    if (!cache.containsKey(value)) {
                        filedCode = getFieldDenseCode(featureBaseType, value, featureBaseType.denseLen, featureDenseCoderMap);
                        if (featureBaseType.subLen == 1) {
                            // The offset is written into the cached list, so a cached code is only
                            // right while this field keeps the same offset in featureList.
                            filedCode.set(0, filedCode.get(0) + sStartIndex);
                            // Offsets advance by denseLen on every lookup, hit or miss, as on
                            // the uncached path; both paths give the same offsets for the same
                            // featureList.
                        }
                        cache.put(value, filedCode);
                    }
                    filedCode = cache.get(value);
                    sStartIndex += featureBaseType.denseLen;
                } else {
                    filedCode = getFieldDenseCode(featureBaseType,value,featureBaseType.denseLen,featureDenseCoderMap);
                    if (featureBaseType.subLen == 1) {
                        filedCode.set(0, filedCode.get(0) + sStartIndex);
                        sStartIndex+= + featureBaseType.denseLen;
                    }
                }
                // Any subLen other than 1 goes to the multi part, and subLen 0 gives an empty list
                // that adds nothing.
                if (featureBaseType.subLen == 1) {
                    sCode.addAll(filedCode);
                }else{
                    mCode.addAll(filedCode);
                }
            }
            // The flat list is laid out as all single codes followed by all multi codes, not
            // interleaved by featureList position.
            ret.addAll(sCode);
            ret.addAll(mCode);

        } catch (Exception e) {
            // The exception is not rethrown, and ret is filled only after the loop, so a failure
            // returns an empty list.
            logger.warn(modelId + " getDenseCode ", e);
        }
        return ret;

    }





    /**
     * 离散编码获取
     *
     * @param maxLimitValue
     * @return
     * @throws Exception
     */
    public List<Integer> getFieldDenseCode(
            FeatureBaseType2 featureBaseType,
            String featureValue,
            int maxLimitValue,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {

        // maxLimitValue is the field's denseLen in both calls from getDenseCode. A feature missing
        // from featureDenseCoderMap falls back to the empty tmpIntMap, so its values code as 0.
        List<Integer> ret = new ArrayList<>();
        String featureValueStd =  FeatureBaseType2.std(featureValue);
        // subLen 1 yields exactly one index, and any other subLen yields exactly subLen indexes.
        if (featureBaseType.subLen == 1) {
            Integer index = featureDenseCoderMap.getOrDefault(featureBaseType.featureId,tmpIntMap).getOrDefault(featureValueStd, 0);
            if (index >= maxLimitValue){
                // 若编码下ID越界，则默认从0向编码
                index=0;
            }
            ret.add(index);
        } else {
            String [] featureArray  = featureBaseType.split(featureValueStd);
            int featuresSize = featureArray==null?0:featureArray.length;
            // Padding with 0 and cutting at subLen keep every multi field at a fixed width; for
            // example, subLen 3 with parts a and b gives [index of a, index of b, 0].
            for (int i = 0; i < featureBaseType.subLen; i++) {
                if (i<featuresSize){
                    String valueStd = FeatureBaseType2.std(featureArray[i]);
                    Integer index = featureDenseCoderMap.getOrDefault(featureBaseType.featureId,tmpIntMap).getOrDefault(valueStd, 0);
                    if (index >= maxLimitValue){
                        // 若编码下ID越界，则默认从0向编码
                        index=0;
                    }
                    ret.add(index);
                }else{
                    ret.add(0);
                }
            }
        }
        return ret;
    }
}
