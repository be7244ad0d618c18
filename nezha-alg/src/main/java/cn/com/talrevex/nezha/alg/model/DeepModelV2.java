/*
 * Wraps a list of feature coding definitions and per-feature dense code tables, turns sample
 * feature maps into code objects, and scores those codes with a local TensorFlow model or an ONNX
 * model. The actual encoding work is inherited from DeepBaseModelV2: the public encode methods
 * here only pass in this model's id, feature list and custom coder map. Each predict method
 * encodes the batch with the model's own version, fetches the code sizes (computed once from the
 * feature list and then reused), and hands both to the model's predictAll. If anything in that
 * path throws, the method logs it and returns predictsNew's result.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType2;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;
import cn.com.talrevex.nezha.alg.model.tf.OnnxModel;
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 表征模型
 * 依赖基础编码DO # FeatureBaseType2
 * 加载模型#模型DO、预测
 *
 */
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class DeepModelV2 extends DeepBaseModelV2 implements Serializable, IModel {
    private static final Logger logger = LoggerFactory.getLogger(DeepModelV2.class);
    private int FBT_MAX_SIZE = 64;//单个slot特征向量最大长度
    private int PB_MAX_SIZE = 128;//slot总个数，用slot总个数,预估表征的编码column字段总数

    public static Map<String,Integer> tmpIntMap = new HashMap<>();
    public static Map tmpMap = new HashMap<>();
    private String modelId; //模型变更内置id，唯一标识
    private String updateTime;//模型更新时间
    private ModelMetaData modelMeta; //模型非编码参数DO

    /**
     * Ordered coding definitions handed to every inherited encode call; getCodeSize derives its
     * sizes from this list.
     */
    private List<FeatureBaseType2> featureList = new ArrayList<>();//非自定义编码

    /**
     * Null until the first getCodeSize call, which fills it from featureList; later calls return
     * this same object.
     */
    private CodeSizeDo codeSizeDo = null;

    /**
     * Feature id to a table of raw value to code index. For example, in main "f1001" holds "104"
     * -> 1004 and "0" -> 999.
     */
    private Map<String, Map<String, Integer>> featureDenseCoderMap = new HashMap<>();//自定义编码


    /**
     * Encodes a batch of FeatureMapDo while reusing caller-supplied coder tables. The two flags
     * are passed through unchanged to the inherited encoder.
     */
    public <T> Map<T, CodeDo> getPredDenseCodes(Map<T, FeatureMapDo> featureMaps, Map<String,Map<String,List<Integer>>> coderCache, boolean hasSubCache, boolean hasMultValueCache) throws Exception {
        return getPredDenseCodes(featureMaps, coderCache, this.modelId, hasSubCache, hasMultValueCache, this.featureList, this.featureDenseCoderMap);
    }

    /**
     * Variant keyed by coder version, not by cache. The predict methods call it with the model's
     * version so the codes match what that model expects.
     */
    public <T> Map<T, CodeDo> getPredDenseCodes(Map<T, FeatureMapDo> featureMaps, String coderVersion) throws Exception {
        return getPredDenseCodes(featureMaps, this.modelId, coderVersion, this.featureList, this.featureDenseCoderMap);
    }

    /**
     * Lazy and not synchronized: two threads arriving first may both compute the sizes, and the
     * last write wins.
     */
    public CodeSizeDo getCodeSize() throws Exception {
        if(codeSizeDo==null) {
            codeSizeDo = getCodeSize(featureList);
        }
        return codeSizeDo;
    }

    /**
     * Encodes raw string maps, one per key, in the same way the prediction path does, using the
     * caller's coder cache.
     */
    public <T> Map<T, CodeDo> getSampleDenses(Map<T,Map<String,String>> featureMaps,Map<String,Map<String,List<Integer>>> coderCache)throws Exception{
        return getSampleDenses(featureMaps, coderCache ,this.modelId, this.featureList, this.featureDenseCoderMap);
    }

    public CodeDo getSampleDense(Map<String,String> featureMap, Map<String,Map<String,List<Integer>>> coderCache)throws Exception{
        return getSampleDense(featureMap, coderCache, this.modelId, this.featureList, this.featureDenseCoderMap);
    }

    /**
     * Each non-empty part of the code gets a ":" prefix: single codes joined by ",", multi codes
     * by ";", float codes by ",". The order is always single, multi, float. A CodeDo with all
     * three parts empty gives "".
     */
    public static String toString(CodeDo codeDo) throws Exception {
        String ret = "";
        if(AssertUtil.isNotEmpty(codeDo.getSingleCode())){
            String sCode = CollectionUtil.toString(codeDo.getSingleCode(), ",");
            ret = ret + ":" + sCode;
        }
        if(AssertUtil.isNotEmpty(codeDo.getMultiCode())) {
            String mCode = CollectionUtil.toString(codeDo.getMultiCode(), ";");
            ret = ret + ":" + mCode;

        }
        if(AssertUtil.isNotEmpty(codeDo.getFloatCode())) {
            String fCode = CollectionUtil.toString(codeDo.getFloatCode(), ",");
            ret = ret + ":" + fCode;
        }
        return ret;
    }

    public void printInfo() throws Exception {
        printInfo(this.featureList);
    }


    /**
     * An empty or null featureMap skips the try body and returns null. Any exception raised during
     * encoding or prediction is caught and handled through predictsNew.
     */
    @Override
    public <T> Map<T, Double> predictWithLocalTFV2(Map<T, FeatureMapDo> featureMap, LocalTFModelV2 model) throws Exception {
        Map<T, Double> ret = null;

        try{
            if(AssertUtil.isNotEmpty(featureMap)){
                if(model==null){logger.info(this.modelId + " predictWithLocalTF,local model is null");}
                // Passing model.getVersion() makes the dense codes come from the coder version
                // this model was built with.
                Map<T, CodeDo> featureCodeMap = getPredDenseCodes(featureMap, model.getVersion());
                CodeSizeDo codeSizeDo = getCodeSize();
                if(AssertUtil.isEmpty(featureCodeMap)){
                    logger.info(this.modelId + " predictWithLocalTF,feature is null");
                }
                // The cached code sizes travel with the codes so the model receives both the
                // values and their layout.
                ret = model.predictAll(featureCodeMap, codeSizeDo);
            }
        }catch (Exception e){
            logger.info(this.modelId + " predictWithTF warn ", e);
            ret = predictsNew(featureMap);
        }
        return ret;

    }

    /**
     * Same flow as predictWithLocalTFV2, but the ONNX model is used and the extra argument "prob"
     * is passed to its predictAll.
     */
    public <T> Map<T, Double> predictWithOnnx(Map<T, FeatureMapDo> featureMap, OnnxModel model) throws Exception {
        Map<T, Double> ret = null;

        try{
            if(AssertUtil.isNotEmpty(featureMap)){
                if(model==null){logger.info(this.modelId + " predictWithOnnx,local model is null");}
                Map<T, CodeDo> featureCodeMap = getPredDenseCodes(featureMap, model.getVersion());
                CodeSizeDo codeSizeDo = getCodeSize();
                if(AssertUtil.isEmpty(featureCodeMap)){
                    logger.info(this.modelId + " predictWithOnnx,feature is null");
                }
                ret = model.predictAll(featureCodeMap, "prob", codeSizeDo);
            }
        }catch (Exception e){
            logger.info(this.modelId + " predictWithOnnxModel warn ", e);
            ret = predictsNew(featureMap);
        }
        return ret;

    }

    /**
     * Same as predictWithLocalTFV2, except that after scoring it prepends a trace string to each
     * input's codeDoStr.
     */
    @Override
    public <T> Map<T, Double> predictWithLocalTFV3(Map<T, FeatureMapDo> featureMap, LocalTFModelV2 model) throws Exception {
        Map<T, Double> ret = null;

        try{
            if(AssertUtil.isNotEmpty(featureMap)){
                if(model==null){logger.info(this.modelId + " predictWithLocalTFV3,local model is null");}
                Map<T, CodeDo> featureCodeMap = getPredDenseCodes(featureMap, model.getVersion());
                CodeSizeDo codeSizeDo = getCodeSize();
                if(AssertUtil.isEmpty(featureCodeMap)){
                    logger.info(this.modelId + " predictWithLocalTFV3,feature is null");
                }
                /**
                 * 加编码log
                 **/
                ret = model.predictAll(featureCodeMap, codeSizeDo);
                String cvrMapStr = null;
                // Only batches smaller than 20 serialize the whole result map. For 20 or more,
                // cvrMapStr stays null and the trace holds the text "null" in that slot.
                if(featureMap.size() < 20) {
                    cvrMapStr = JSON.toJSONString(ret);
                }
                for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                    FeatureMapDo featureMapDo = entry.getValue();
                    T key = entry.getKey();
                    // A key with no score in ret gives null, which string concatenation prints as
                    // "null".
                    Double preValue = ret.get(key);
                    // The format is modelId;resultJson;score;previousCodeDoStr. For example, model
                    // "m1" with score 0.3 and prior "x" gives "m1;{...};0.3;x". The new text is
                    // prepended, so calling this again on the same FeatureMapDo stacks a second
                    // prefix in front.
                    featureMapDo.setCodeDoStr(this.modelId + ";" + cvrMapStr+ ";" + preValue + ";" + featureMapDo.getCodeDoStr());
                }
            }
        }catch (Exception e){
            logger.info(this.modelId + " predictWithTF warn ", e);
            ret = predictsNew(featureMap);
        }
        return ret;

    }

    @Override
    public Double predict(Map<String, String> featureMap) throws Exception {
        return null;
    }

    @Override
    public <T> Map<T, Double> predicts(Map<T, Map<String, String>> featureMaps) throws Exception {
        return null;
    }

    /**
     * Returns null, so every catch branch in the predict methods returns null for the batch.
     */
    @Override
    public <T> Map<T, Double> predictsNew(Map<T, FeatureMapDo> featureMaps) throws Exception {
        return null;
    }

    @Override
    public List<Float> getParam(Map<String, String> featureMap) throws Exception {
        return null;
    }

    @Override
    public List<Float> getParam(FeatureMapDo featureMap) throws Exception {
        return null;
    }

    @Override
    public <T> Map<T, Double> predictWithTF(Map<T, Map<String, String>> featureMaps, TFServingClient tfServingClient) throws Exception {
        Map<T, Double> ret = null;

        return ret;
    }

    @Override
    public <T> Map<T, Double> predictWithTFNew(Map<T, FeatureMapDo> featureMaps, TFServingClient tfServingClient) throws Exception {
        Map<T, Double> ret = null;

        return ret;
    }

    @Override
    public <T> Map<T, Double> predictWithLocalTF(Map<T, Map<String, String>> featureMaps, LocalTFModel model) throws Exception {
        Map<T, Double> ret = null;

        return ret;
    }
    @Override
    public <T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMaps, LocalTFModel model) throws Exception {
        return null;
    }

    /**
     * Builds two custom coder tables and three definitions with code types 1, 2 and 3. It then
     * round-trips the coder through fastjson and encodes one sample both as a FeatureMapDo and as
     * a plain map.
     */
    public static void main(String[] args) {
        DeepModelV2 coder = new DeepModelV2();
        Map<String, Map<String, Integer>> map = new HashMap<>();
        Map<String, Integer> map1 = new HashMap<>();
        map1.put("0",999);
        map1.put("101",1001);
        map1.put("102",1002);
        map1.put("103",1003);
        map1.put("104",1004);
        map1.put("105",1005);
        map.put("f1001",map1);

        Map<String, Integer> map2 = new HashMap<>();
        map2.put("0",999);
        map2.put("1",2000);
        map2.put("2",2002);
        map2.put("3",2003);
        map2.put("4",2004);
        map.put("f1002",map2);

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

        // featureBaseType1 and featureBaseType2 each appear twice, giving five entries, so the
        // encoder sees the same feature ids repeated.
        List<FeatureBaseType2> list = Arrays.asList(featureBaseType1, featureBaseType1, featureBaseType2, featureBaseType2, featureBaseType3);
        coder.setFeatureDenseCoderMap(map);
        coder.setFeatureList(list);
        String coderStr = JSON.toJSONString(coder);
        // The JSON is parsed into DeepModel, not DeepModelV2, and printed again next to coderStr,
        // so the two outputs can be compared.
        DeepModel coder1 = JSON.parseObject(coderStr, DeepModel.class);

        System.out.println(coderStr);
        System.out.println(JSON.toJSONString(coder1));
        Map<String,String> featureMap = new HashMap<>();
        featureMap.put("f1001","104");
        // "f10011" matches no definition, and "f1002" below maps to null. Together they give the
        // encoder an unmatched key and a null value.
        featureMap.put("f10011","104");

        featureMap.put("f1002",null);

        Map<String,String> featureMap2 = new HashMap<>();
        // "f1003" is a code type 3 definition, fed with a numeric string through the dynamic map.
        featureMap2.put("f1003","0.1");

        Map<String, FeatureMapDo> featureMapDoMap = new HashMap<>();
        FeatureMapDo featureMapDo = new FeatureMapDo();
        featureMapDo.setStaticFeatureMap(featureMap);
        featureMapDo.setDynamicFeatureMap(featureMap2);
        featureMapDoMap.put("s1",featureMapDo);

        Map<String, Map<String, String>> featureMapMap2 = new HashMap<>();
        // getSampleDenses takes plain string maps, so the same sample is passed as the map
        // returned by getFeatureMap.
        featureMapMap2.put("s11",featureMapDo.getFeatureMap());
        try {
            // A null coder cache and both flags set to false, so the encoder gets no cached
            // tables.
            Map<String,CodeDo> ret = coder.getPredDenseCodes(featureMapDoMap, null, false, false);
            System.out.println("c1=" + JSON.toJSONString(ret));
             Map<String,CodeDo> ret2 = coder.getSampleDenses(featureMapMap2, null);
            System.out.println("c2=" + JSON.toJSONString(ret2));
            coder.printInfo();
        }catch (Exception e){
            // Any failure in the demo encode calls ends up here; only the exception itself is
            // printed.
            System.out.println(e);
        }
    }


}
