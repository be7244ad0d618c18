/*
 * Turns raw string feature values into model input codes, one sample at a time, and stores them in
 * a CodeDo. getDenseCode walks featureList in order, reads each feature's value and sends it by
 * codeType to one of three encoders. The single-value encoder gives integer slots with a running
 * offset, the multi-value encoder gives one comma-joined string, and the float encoder gives a
 * list of floats. getPredDenseCodes, getSampleDenses and getSampleDense only loop over samples and
 * call getDenseCode, while getCodeSize and printInfo walk the same featureList to report the
 * widths those encoders produce. Vocabulary indexes come from featureDenseCoderMap, keyed by
 * featureId and then by the std-normalised value, and a feature or value missing from it codes as
 * 0.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.util.CollectionUtil;
import cn.com.talrevex.nezha.alg.model.vo.CodeDo;
import cn.com.talrevex.nezha.alg.model.vo.CodeSizeDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础模型结构
 * 功能简述：数据转化与编码器编码
 */
@Data
public class DeepBaseModelV2 {

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(DeepBaseModelV2.class);

    /**
     * 特征域最大长度
     */
    private int FBT_MAX_SIZE = 64;
    /**
     * 预测数据最大长度
     */
    private int PB_MAX_SIZE = 128;
    /**
     * 单值特征类型ID
     */
    private Integer S_F_IDX = 1;
    /**
     * 多值特征类型ID
     */
    private Integer M_F_IDX = 2;
    /**
     * 浮点特征类型ID
     */
    private Integer F_F_IDX = 3;

    /**
     * Shared empty fallbacks for every instance; they are only read.
     */
    public static  Map<String,Integer> tmpIntMap = new HashMap<>();
    /**
     * Raw-typed so it can replace a null static or dynamic Map<String,String> in getDenseCode;
     * every get on it returns null.
     */
    public static  Map tmpMap = new HashMap<>();
    /**
     * 获取编码后的样本数据【仅仅用于预测】
     * @param featureMaps
     * @return
     * @throws Exception
     */
    public <T> Map<T,CodeDo> getPredDenseCodes(
            Map<T, FeatureMapDo> featureMaps,
            Map<String,Map<String,List<Integer>>> coderCache,
            String modelId,
            boolean hasSubCache,
            boolean hasMultValueCache,
            List<FeatureBaseType2> featureList,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {
        // PB_MAX_SIZE only sets the initial capacity; a larger batch still gets one entry per
        // sample, because the map grows.
        Map<T,CodeDo> ret = new HashMap<>(PB_MAX_SIZE);
        // With hasSubCache, the caller's coderCache is swapped for a new empty map local to this
        // call, so no code cached by earlier calls is read and nothing cached here outlives the
        // call.
        if (hasSubCache) {
            coderCache = new HashMap<>();
            hasMultValueCache=true;
        }

        if (AssertUtil.isNotEmpty(featureMaps)) {
            // Each sample key gets exactly one CodeDo. getDenseCode rethrows, so a failure on any
            // sample aborts the whole batch and no partial map is returned.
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
        // Because every entry puts exactly one result, ret is empty only when featureMaps is null
        // or empty.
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
    public <T> Map<T,CodeDo> getSampleDenses(
            Map<T,Map<String,String>> featureMaps,
            Map<String,Map<String,List<Integer>>> coderCache,
            String modelId,
            List<FeatureBaseType2> featureList,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {
        Map<T,CodeDo> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMaps)) {
            for (Map.Entry<T,Map<String,String>> entry : featureMaps.entrySet()) {
                // Passing null as the dynamic map means each sample's values come only from its
                // own map; coderCache still memoises single-value codes where it holds a map for
                // the featureId.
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
    public CodeDo getSampleDense(
            Map<String,String> featureMap ,
            Map<String,Map<String,List<Integer>>> coderCache,
            String modelId,
            List<FeatureBaseType2> featureList,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {
        // The same path as getSampleDenses for one sample; any encoding exception reaches the
        // caller.
        return  getDenseCode(featureMap,null,coderCache,false,modelId,featureList,featureDenseCoderMap);
    }

    /**
     * 返回当前特征对应的编码长度特征信息
     *
     * @param featureList 特征集合
     * @return CodeSizeDo 编码特征长度
     * @throws Exception 异常
     */
    public CodeSizeDo getCodeSize(List<FeatureBaseType2> featureList) throws Exception{
        // Single and multi fields count one slot each and float fields denseLen slots with a split
        // char and one otherwise, matching the lists that getDenseCode returns.
        CodeSizeDo ret = new CodeSizeDo();
        int singleSize = 0;
        int multiSize = 0;
        int floatSize = 0;
        // A null featureList throws inside the try and is only logged, so all three sizes come
        // back as 0; a failure partway through keeps the counts gathered so far.
        try {
            for (FeatureBaseType2 featureBaseType : featureList) {
                if (S_F_IDX.equals(featureBaseType.getCodeType())){
                    singleSize++;
                }
                if (M_F_IDX.equals(featureBaseType.getCodeType())){
                    multiSize++;
                }
                if (F_F_IDX.equals(featureBaseType.getCodeType())){
                    // Example: a float field with a split char and denseLen 4 adds 4, while one
                    // without a split char adds 1 whatever its denseLen.
                    floatSize+=featureBaseType.getSplitChar()!=null?featureBaseType.denseLen:1;
                }
            }
        } catch (Exception e) {
            logger.warn(" getDenseCode error ", e);
        }
        ret.setSingleSize(singleSize);
        ret.setMultiSize(multiSize);
        ret.setFloatSize(floatSize);
        return  ret;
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
    public CodeDo getDenseCode(
            Map<String,String> staticFeatureMap,
            Map<String,String> dynamicFeatureMap,
            Map<String,Map<String,List<Integer>>> coderCache,
            boolean hasStaticMultValueCache,
            String modelId,
            List<FeatureBaseType2> featureList,
            Map<String, Map<String, Integer>> featureDenseCoderMap) throws Exception {

        // A failure is logged and rethrown to the caller.
        CodeDo ret = new CodeDo();
        List<Integer> sCode = new ArrayList<>();
        List<String> mCode = new ArrayList<>();
        List<Float> fCode = new ArrayList<>();
        // This is the running offset that gives each single-value field its own block of denseLen
        // + 1 indexes. With fields A (denseLen 10) and B (denseLen 5), A's index is added to 0 and
        // B's to 11, so B's index 3 becomes 14.
        int sStartIndex = 0;
        try {
            // Swapping a null map for the empty tmpMap lets the lookups below return null instead
            // of throwing.
            if (staticFeatureMap == null){
                staticFeatureMap=tmpMap;
            }
            if (dynamicFeatureMap==null){
                dynamicFeatureMap=tmpMap;
            }
            // Output order follows featureList within each of the three lists; a codeType equal to
            // none of the three IDs is skipped and adds no slot.
            for (FeatureBaseType2 featureBaseType : featureList) {
                // The dynamic map is tested and read by featureId; the static map
                // is used only when the dynamic lookup by featureId is null.
                String value  = dynamicFeatureMap.get(featureBaseType.featureId)==null?staticFeatureMap.get(featureBaseType.featureId):dynamicFeatureMap.get(featureBaseType.featureId);
                if (S_F_IDX.equals(featureBaseType.getCodeType())) {
                    List<Integer> filedCode = new ArrayList<>();
                    if (coderCache != null) {
                        // getOrDefault does not store the new HashMap. When coderCache has no map
                        // for this featureId, the code put below lasts only for this lookup;
                        // otherwise codes are memoised per raw, un-normalised value, including
                        // null.
                        Map<String, List<Integer>> cache = coderCache.getOrDefault(featureBaseType.featureId, new HashMap<>());
                        if (!cache.containsKey(value)) {
                            filedCode = getSingleFieldDenseCode(featureBaseType, value, sStartIndex, featureDenseCoderMap);
                            // The cached list already includes sStartIndex, so a cache entry is
                            // only right while this field keeps the same offset, which means the
                            // same earlier single fields in featureList.
                            cache.put(value, filedCode);
                        }
                        filedCode = cache.get(value);
                    } else {
                        filedCode  = getSingleFieldDenseCode(featureBaseType, value, sStartIndex, featureDenseCoderMap);
                    }
                    sCode.addAll(filedCode);
                    // This is a plain += of denseLen + 1; the same sum is printed as s_max_nums by
                    // printInfo.
                    sStartIndex+= +featureBaseType.denseLen + 1;
                }
                if (M_F_IDX.equals(featureBaseType.getCodeType())) {
                    // Each multi field adds one comma-joined string, with no offset added.
                    String filedCode = getMultiFieldDenseCode(featureBaseType, value, featureDenseCoderMap);
                    mCode.add(filedCode);

                }
                if (F_F_IDX.equals(featureBaseType.getCodeType())) {
                    // A float field adds one float without a split char and denseLen floats with
                    // one.
                    List<Float> filedCode = getFloatFieldDenseCode(featureBaseType, value);
                    fCode.addAll(filedCode);
                }
            }
            ret.setFloatCode(fCode);
            ret.setSingleCode(sCode);
            ret.setMultiCode(mCode);
        } catch (Exception e) {
            logger.warn(modelId + " getDenseCode ", e);
            throw e;
        }
        return ret;

    }


    /**
     * 打印最基本的特征信息
     * @throws Exception
     */
    public void printInfo(List<FeatureBaseType2> featureList) throws Exception{
        // sMaxNums sums denseLen + 1 over single fields, which is the total span sStartIndex
        // reaches in getDenseCode.
        int sMaxNums=0;
        int sSize = 0;
        int mSize = 0;
        int fSize = 0;
        String sInfo = "feature_s_config=[";
        String mInfo = "feature_m_config=[";
        String fInfo = "feature_f_config=[";
        // The config goes to standard output and only failures go to the logger; a null
        // featureList is logged and nothing is printed.
        try {
            for (FeatureBaseType2 featureBaseType : featureList) {
                String fId = featureBaseType.getFeatureId();
                int denLen = featureBaseType.getDenseLen();
                int sublen = featureBaseType.getSubLen();
                if (S_F_IDX.equals(featureBaseType.getCodeType())) {
                    sMaxNums+= +featureBaseType.denseLen + 1;
                    // Each field's entry shows its id, its denseLen as max_nums and its subLen,
                    // and the three lists are built in featureList order.
                    sInfo =sInfo+"\n{\"id\":\""+fId+"\" ,\"max_nums\":"+denLen+" ,\"sub_len\":"+sublen+"},";
                    sSize++;
                }
                if (M_F_IDX.equals(featureBaseType.getCodeType())) {
                    mInfo =mInfo+"\n{\"id\":\""+fId+"\" ,\"max_nums\":"+denLen+" ,\"sub_len\":"+sublen+"},";
                    mSize++;
                }
                if (F_F_IDX.equals(featureBaseType.getCodeType())) {
                    fInfo =fInfo+"\n{\"id\":\""+fId+"\" ,\"max_nums\":"+denLen+" ,\"sub_len\":"+sublen+"},";
                    fSize++;
                }
            }
            sInfo  = sInfo  +"\n]";
            mInfo  = mInfo  +"\n]";
            fInfo  = fInfo  +"\n]";
            System.out.println(sInfo);
            System.out.println(mInfo);
            System.out.println(fInfo);
            System.out.println("sSize="+sSize+",mSize="+mSize+",fSize="+fSize+",s_max_nums="+sMaxNums);
        } catch (Exception e) {
            logger.warn("", e);
        }
        return;
    }



    /**
     * 单值离散编码获取
     *
     * @param startIndex
     * @return
     * @throws Exception
     */
    public List<Integer> getSingleFieldDenseCode(
            FeatureBaseType2 featureBaseType,
            String featureValue,
            int startIndex,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {
        List<Integer> ret = new ArrayList<>();
        String featureValueStd =  FeatureBaseType2.std(featureValue);
        // A feature missing from featureDenseCoderMap falls back to the empty tmpIntMap, so both a
        // missing feature and a missing value give index 0.
        Integer index = featureDenseCoderMap.getOrDefault(featureBaseType.featureId,tmpIntMap).getOrDefault(featureValueStd, 0);
        if (index >= featureBaseType.denseLen){
            // 若编码下ID越界，则默认从0向编码
            index=0;
        }
        // Example: index 7 with denseLen 5 is reset to 0, so with startIndex 11 the result is
        // [11].
        ret.add(index+startIndex);
        return ret;
    }


    /**
     * 多值离散编码获取
     *
     * @return
     * @throws Exception
     */
    public String getMultiFieldDenseCode(
            FeatureBaseType2 featureBaseType,
            String featureValue,
            Map<String, Map<String, Integer>> featureDenseCoderMap
    ) throws Exception {
        List<Integer> retInt = new ArrayList<>();
        String featureValueStd =  FeatureBaseType2.std(featureValue);
        // The split is applied to the std-normalised value, and a null array counts as no parts.
        String [] featureArray  = featureBaseType.split(featureValueStd);
        int featuresSize = featureArray==null?0:featureArray.length;
        int subLen   =  featureBaseType.subLen;
        for (int i = 0; i < featuresSize; i++) {
            Integer index = 0;
            // Parts past subLen are dropped and shorter values are not padded, so the output holds
            // min(parts, subLen) indexes; for example, subLen 2 with three parts keeps two
            // indexes.
            if (i<subLen) {
                String valueStd = FeatureBaseType2.std(featureArray[i]);
                index = featureDenseCoderMap.getOrDefault(featureBaseType.featureId, tmpIntMap).getOrDefault(valueStd, 0);
                if (index >= featureBaseType.denseLen){
                    // 若编码下ID越界，则默认从0向编码
                    index=0;
                }
                retInt.add(index);
            }
        }
        // A missing value, or one that splits to no parts, still yields the list [0] instead of an
        // empty one.
        if (featuresSize ==  0){
            retInt.add(0);
        }
        return CollectionUtil.toString(retInt,",");
    }


    /**
     * 浮点特征编码获取
     *
     * @return
     * @throws Exception
     */
    public List<Float> getFloatFieldDenseCode(
            FeatureBaseType2 featureBaseType,
            String featureValue
    ) throws Exception {
        List<Float> ret = new ArrayList<>();
        String featureValueStd =  FeatureBaseType2.std(featureValue);
        // With a split char, the output always has exactly denseLen floats. Parts beyond denseLen
        // are dropped, and missing or null parts become 0f; for example, denseLen 3 with parts
        // "1.5" and "2" gives [1.5, 2.0, 0.0].
        if (featureBaseType.getSplitChar()!=null){
            String [] featureArray  = featureBaseType.split(featureValueStd);
            int featuresSize = featureArray==null?0:featureArray.length;
            for (int i = 0; i < featureBaseType.denseLen; i++) {
                if (i<featuresSize){
                    String valueStd = FeatureBaseType2.std(featureArray[i]);
                    if (valueStd!=null){
                        // A non-numeric part throws NumberFormatException, which reaches
                        // getDenseCode's caller.
                        Float idx = Float.parseFloat(valueStd);
                        ret.add(idx);
                    }else{
                        ret.add(0f);
                    }
                }else{
                    ret.add(0f);
                }
            }
        }else{
            // A missing value codes as 0; a non-numeric one throws to getDenseCode's caller.
            Float idx = featureValueStd == null ? 0f : Float.parseFloat(featureValueStd);
            ret.add(idx);
        }
        return ret;
    }
}
