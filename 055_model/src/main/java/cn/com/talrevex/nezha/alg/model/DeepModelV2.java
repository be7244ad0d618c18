/*
 * Holds one deep model's configuration: its id, metadata, the ordered feature list and per-feature
 * value-to-code maps. It hands the dense encoding of samples to the inherited DeepBaseModelV2
 * routines, always passing in its own modelId, featureList and featureDenseCoderMap.
 * predictWithLocalTFV2 encodes a batch of feature maps and scores them with a local TensorFlow
 * model, passing the cached code sizes. If encoding or scoring throws, it falls back to
 * predictsNew. equals, hashCode and toString cover every field declared here and also defer to the
 * superclass.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;
import cn.com.talrevex.nezha.alg.model.util.CollectionUtil;
import cn.com.talrevex.nezha.alg.model.vo.CodeDo;
import cn.com.talrevex.nezha.alg.model.vo.CodeSizeDo;
import cn.com.talrevex.nezha.alg.model.vo.ModelMetaData;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeepModelV2 extends DeepBaseModelV2 implements Serializable,IModel {

    private static final Logger logger = LoggerFactory.getLogger(DeepModelV2.class);

    /**
     * FBT_MAX_SIZE and PB_MAX_SIZE are read here only by equals, hashCode and toString, so
     * changing either changes equality and the hash.
     */
    @Setter
    @Getter
    private int FBT_MAX_SIZE = 64;

    @Setter
    @Getter
    private int PB_MAX_SIZE = 128;

    /**
     * Static, so one instance of each map is shared by every DeepModelV2 in the JVM.
     */
    public static Map<String,Integer> tmpIntMap = new HashMap<>();
    public static Map tmpMap = new HashMap();

    @Getter
    @Setter
    private String modelId;

    @Getter
    @Setter
    private String updateTime;

    @Getter
    @Setter
    private ModelMetaData modelMeta;

    @Getter
    @Setter
    private List<FeatureBaseType2> featureList = new ArrayList<>();

    @Setter
    @Getter
    private CodeSizeDo codeSizeDo = null;

    /**
     * Outer key is a feature id and inner key is a raw feature value, mapped to its integer code,
     * as main builds it ("f1001" with "104" maps to 1004).
     */
    @Getter
    @Setter
    //dense coder 记录
    private Map<String,Map<String,Integer>> featureDenseCoderMap = new HashMap<>();

    /**
     * Delegates to the base encoder with this model's id, feature list and coder map. coderCache
     * may be null, as predictWithLocalTFV2 passes it. The two flags are forwarded unchanged.
     */
    public <T>  Map<T, CodeDo> getPredDenseCodes(Map<T, FeatureMapDo> featureMaps, Map<String, Map<String,List<Integer>>> coderCache, boolean hasSubCache, boolean hasMultValueCache) throws Exception {
        return getPredDenseCodes(featureMaps,coderCache,modelId,hasSubCache,hasMultValueCache,featureList,featureDenseCoderMap);
    }

    /**
     * Lazy cache: the sizes are computed from featureList on first call and reused afterwards. A
     * later change to featureList is not reflected until codeSizeDo is reset through its setter.
     */
    public CodeSizeDo getCodeSize() throws Exception {
        if (this.codeSizeDo == null){
            this.codeSizeDo = getCodeSize(featureList);
        }
        return this.codeSizeDo;
    }

    /**
     * Batch form of getSampleDense for plain string feature maps, keyed by the caller's own sample
     * key type.
     */
    public  <T> Map<T,CodeDo> getSampleDenses(Map<T, Map<String, String>> featureMaps, Map<String, Map<String,List<Integer>>> coderCache) throws Exception{
        return getSampleDenses(featureMaps,coderCache,modelId,featureList,featureDenseCoderMap);
    }

    /**
     * Encodes one sample's string feature map with this model's features and coder map.
     */
    public  CodeDo getSampleDense(Map<String, String> featureMap, Map<String, Map<String,List<Integer>>> coderCache) throws Exception{
        return getSampleDense(featureMap,coderCache,modelId,featureList,featureDenseCoderMap);
    }

    /**
     * Each non-empty part adds a ':'-prefixed segment, in the order single, multi, float. Single
     * and float values use ',' as the separator and multi uses ';'. Empty parts add nothing, so
     * the segment count varies and a CodeDo with all parts empty gives "". A null codeDo throws a
     * NullPointerException.
     */
    public static String toString(CodeDo codeDo)throws Exception{
        String ret = "";
        if (AssertUtil.isNotEmpty(codeDo.getSingleCode())){
            String sCode = CollectionUtil.toString(codeDo.getSingleCode(),",");
            ret += ":"+sCode;
        }

        if (AssertUtil.isNotEmpty(codeDo.getMultiCode())){
            String mCode = CollectionUtil.toString(codeDo.getMultiCode(),";");
            ret += ":"+mCode;
        }

        if (AssertUtil.isNotEmpty(codeDo.getFloatCode())){
            String fCode = CollectionUtil.toString(codeDo.getFloatCode(),",");
            ret += ":"+fCode;
        }

        return ret;
    }

    /**
     * Prints through the base class using this model's feature list.
     */
    public void printInfo() throws Exception{
        printInfo(featureList);
    }

    /**
     * Returns null when featureMap is empty, without calling the model. Otherwise every sample is
     * encoded and scored in one predictAll call, so the result is keyed the same as the input.
     */
    public <T> Map<T, Double> predictWithLocalTFV2(Map<T, FeatureMapDo> featureMap,LocalTFModelV2 localTFModel) throws Exception {
        Map<T, Double> ret = null;

        try {
            if (AssertUtil.isNotEmpty(featureMap)){
                // Only logs; execution continues, and the resulting exception is caught by the
                // handler below.
                if (localTFModel==null){
                    logger.info(modelId + " predictWithLocalTF,local model is null");
                }

                // No coder cache and both cache flags false, so every code is looked up from
                // featureDenseCoderMap.
                Map<T, CodeDo> featureCodeMap  = getPredDenseCodes(featureMap,null,false,false);
                // Reads the field through its plain getter, not the lazy getCodeSize(), so it is
                // null unless getCodeSize() or setCodeSizeDo ran earlier.
                CodeSizeDo codeSizeDo = getCodeSizeDo();

                if (AssertUtil.isEmpty(featureCodeMap)){
                    logger.info(modelId + " predictWithLocalTF,feature is null");
                }
                ret = localTFModel.predictAll(featureCodeMap,codeSizeDo);

            }
        }catch (Exception e){
            // fall back to the non-TF prediction
            logger.info(modelId + " predictWithTF warn ",e);
            // predictsNew in this class returns null, so on any failure the method returns null
            // here.
            ret = this.predictsNew(featureMap);
        }
        return ret;
    }

    /**
     * This method and the other prediction and parameter methods below return null without reading
     * their arguments.
     */
    @Override
    public Double predict(Map<String, String> featureMap)throws Exception {
        return null;
    }

    public <T> Map<T, Double> predicts(Map<T, Map<String, String>> featureMap)throws Exception {
        return null;
    }

    @Override
    public <T> Map<T, Double> predictsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        return null;
    }

    public List<Float> getParam(Map<String, String> featureMap)throws Exception {
        List<Float> ret = null;
        return ret;
    }

    public List<Float> getParam(FeatureMapDo featureMap)throws Exception {
        List<Float> ret = null;
        return ret;
    }

    public <T> Map<T, Double> predictWithTF(Map<T, Map<String, String>> featureMap,TFServingClient tfServingClient) throws Exception{
        Map<T, Double> ret = null;
        return ret;
    }

    public <T> Map<T, Double> predictWithTFNew(Map<T, FeatureMapDo> featureMap, TFServingClient tfServingClient) throws Exception{
        Map<T, Double> ret = null;
        return ret;
    }

    public <T> Map<T, Double> predictWithLocalTF(Map<T, Map<String, String>> featureMap, LocalTFModel localTFModel) throws Exception {
        Map<T, Double> ret = null;
        return ret;
    }

    public <T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMap, LocalTFModel localTFModel) throws Exception {
        Map<T, Double> ret = null;
        return ret;
    }


    /**
     * Builds a two-feature coder map and a feature list with codeType values 1, 2 and 3. It
     * round-trips the model through fastjson, then encodes one sample and prints the codes.
     */
    public static void main(String[] args) {
        DeepModelV2 coder = new DeepModelV2();

        Map<String, Map<String, Integer>> map = new HashMap<>();
        Map<String, Integer> map1 = new HashMap<>();
        map1.put("0", 999);
        map1.put("101",1001);
        map1.put("102",1002);
        map1.put("103",1003);
        map1.put("104",1004);
        map1.put("105",1005);
        map.put("f1001", map1);

        Map<String, Integer> map2 = new HashMap<>();
        map2.put("0", 999);
        map2.put("1",2000);
        map2.put("2",2002);
        map2.put("3",2003);
        map2.put("4",2004);
        map.put("f1002", map2);

        FeatureBaseType2 featureBaseType1 = new FeatureBaseType2();
        featureBaseType1.setCodeType(1);
        featureBaseType1.setFeatureId("f1001");
        featureBaseType1.setDenseLen(10000);
        featureBaseType1.setSubLen(1);
        featureBaseType1.setSplitChar(",");

        FeatureBaseType2 featureBaseType2 = new FeatureBaseType2();
        featureBaseType2.setCodeType(2);
        featureBaseType2.setFeatureId("f1002");
        featureBaseType2.setDenseLen(1000);
        featureBaseType2.setSubLen(4);
        featureBaseType2.setSplitChar(",");

        FeatureBaseType2 featureBaseType3 = new FeatureBaseType2();
        featureBaseType3.setCodeType(3);
        featureBaseType3.setFeatureId("f1003");
        featureBaseType3.setDenseLen(2);
        featureBaseType3.setSubLen(4);
        featureBaseType3.setSplitChar(",");

        // Arrays.asList gives a fixed-size list, so featureList can't be added to afterwards. The
        // same feature objects appear twice in it.
        List<FeatureBaseType2> list = Arrays.asList(featureBaseType1,featureBaseType1,featureBaseType2,featureBaseType2,featureBaseType3);
        coder.setFeatureDenseCoderMap(map);
        coder.setFeatureList(list);

        String coderStr = JSON.toJSONString(coder);
        // The JSON is parsed into DeepModel, not DeepModelV2, so only properties that DeepModel
        // declares are restored.
        DeepModel coder1 = JSON.parseObject(coderStr,DeepModel.class);
        System.out.println(coderStr);
        System.out.println(JSON.toJSONString(coder1));


        Map<String,String> featureMap = new HashMap<>();
        featureMap.put("f1001","104");
        // The key "f10011" matches no feature id in the list, and "f1002" is absent from the
        // sample.
        featureMap.put("f10011","104");
        featureMap.put("f1003","0.1");

        Map<String,FeatureMapDo> featureMapDoMap = new HashMap<>();

        FeatureMapDo featureMapDo = new FeatureMapDo();
        featureMapDo.setStaticFeatureMap(featureMap);
        featureMapDoMap.put("s1",featureMapDo);


        try{
            // The sample key type T is String here, so the returned codes are looked up by "s1".
            Map<String, CodeDo> ret = coder.getPredDenseCodes(featureMapDoMap,null,false,false);
            System.out.println(JSON.toJSONString(ret));
            System.out.println(toString(ret.get("s1")));

            coder.printInfo();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    /**
     * Checks proceed from cheapest to deepest: identity, type, canEqual, superclass state, the two
     * ints, then each object field, with two nulls counting as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DeepModelV2)) return false;
        final DeepModelV2 other = (DeepModelV2) o;
        // Asking the other object's canEqual keeps the check symmetric when a subclass overrides
        // canEqual.
        if (!other.canEqual((Object) this)) return false;
        // Superclass state must match first, so two models with equal fields here can still
        // differ.
        if (!super.equals(o)) return false;
        if (this.getFBT_MAX_SIZE() != other.getFBT_MAX_SIZE()) return false;
        if (this.getPB_MAX_SIZE() != other.getPB_MAX_SIZE()) return false;
        final Object this$modelId = this.getModelId();
        final Object other$modelId = other.getModelId();
        if (this$modelId == null ? other$modelId != null : !this$modelId.equals(other$modelId)) return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$modelMeta = this.getModelMeta();
        final Object other$modelMeta = other.getModelMeta();
        if (this$modelMeta == null ? other$modelMeta != null : !this$modelMeta.equals(other$modelMeta)) return false;
        final Object this$featureList = this.getFeatureList();
        final Object other$featureList = other.getFeatureList();
        if (this$featureList == null ? other$featureList != null : !this$featureList.equals(other$featureList))
            return false;
        final Object this$codeSizeDo = this.getCodeSizeDo();
        final Object other$codeSizeDo = other.getCodeSizeDo();
        if (this$codeSizeDo == null ? other$codeSizeDo != null : !this$codeSizeDo.equals(other$codeSizeDo))
            return false;
        final Object this$featureDenseCoderMap = this.getFeatureDenseCoderMap();
        final Object other$featureDenseCoderMap = other.getFeatureDenseCoderMap();
        if (this$featureDenseCoderMap == null ? other$featureDenseCoderMap != null : !this$featureDenseCoderMap.equals(other$featureDenseCoderMap))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DeepModelV2;
    }

    /**
     * Starts from super.hashCode() and folds each field in with factor 59. With defaults and base
     * value r, the first two steps give (r*59+64)*59+128.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + this.getFBT_MAX_SIZE();
        result = result * PRIME + this.getPB_MAX_SIZE();
        final Object $modelId = this.getModelId();
        // A null field contributes 43, matching equals, where two nulls are equal.
        result = result * PRIME + ($modelId == null ? 43 : $modelId.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $modelMeta = this.getModelMeta();
        result = result * PRIME + ($modelMeta == null ? 43 : $modelMeta.hashCode());
        final Object $featureList = this.getFeatureList();
        result = result * PRIME + ($featureList == null ? 43 : $featureList.hashCode());
        final Object $codeSizeDo = this.getCodeSizeDo();
        result = result * PRIME + ($codeSizeDo == null ? 43 : $codeSizeDo.hashCode());
        final Object $featureDenseCoderMap = this.getFeatureDenseCoderMap();
        result = result * PRIME + ($featureDenseCoderMap == null ? 43 : $featureDenseCoderMap.hashCode());
        return result;
    }

    /**
     * Builds the string through the getters, so codeSizeDo prints as null until it has been
     * computed or set.
     */
    public String toString() {
        return "DeepModelV2(FBT_MAX_SIZE=" + this.getFBT_MAX_SIZE() + ", PB_MAX_SIZE=" + this.getPB_MAX_SIZE() + ", modelId=" + this.getModelId() + ", updateTime=" + this.getUpdateTime() + ", modelMeta=" + this.getModelMeta() + ", featureList=" + this.getFeatureList() + ", codeSizeDo=" + this.getCodeSizeDo() + ", featureDenseCoderMap=" + this.getFeatureDenseCoderMap() + ")";
    }
}
