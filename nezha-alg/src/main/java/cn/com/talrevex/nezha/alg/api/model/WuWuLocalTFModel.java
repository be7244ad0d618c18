/*
 * Runs batched inference on a TensorFlow SavedModel loaded from disk and returns, for each sample,
 * every output of the "serving_default" signature wrapped in a WuWuPredResult. loadLatestModel
 * picks a version through WuWuTFUtils, stores the bundle and caches the signature's input and
 * output maps, which predict needs to be set. predict fixes the sample order in a list;
 * preprocessInput builds one tensor per signature input in that order, executeTfGraph feeds them,
 * fetches every output and closes all tensors, and formatOutputs maps row i of each output back to
 * the i-th sample key. predict also prints the sample keys, fed tensor names and raw outputs to
 * standard output.
 */
package cn.com.talrevex.nezha.alg.api.model;

import cn.com.talrevex.nezha.alg.api.model.util.WuWuPredResult;
import cn.com.talrevex.nezha.alg.api.model.util.WuWuTFUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.framework.DataType;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

public class WuWuLocalTFModel {
    private static final Logger logger = LoggerFactory.getLogger(WuWuLocalTFModel.class);
    /**
     * Static and not final; it is passed explicitly to the spec lookups, whose parameter of the
     * same name shadows it.
     */
    private static String SIGNATURE_DEF = "serving_default";

    private SavedModelBundle bundle;

    private String path;
    private Long version;

    /**
     * Keyed by signature input names, which double as feature names in each sample's map; each
     * TensorInfo holds the graph tensor name and dtype.
     */
    private Map<String, TensorInfo> inputSpecMap;
    private Map<String, TensorInfo> outputSpecMap;


    /**
     * path and version are assigned only after setModel returns, so a failed load leaves them
     * unchanged.
     */
    public void loadLatestModel(String path) throws Exception {
        Long lastVersion = WuWuTFUtils.getLastVersion(path);
        SavedModelBundle bundle = WuWuTFUtils.loadModel(path, lastVersion + "");
        logger.info("loadModel ,path=" + path + "with version=" + lastVersion);
        setModel(bundle);
        this.path = path;
        this.version = lastVersion;
    }

    /**
     * Nulling bundle after closing makes a repeated call do nothing; the spec maps are left in
     * place.
     */
    public void close() throws Exception {
        if (this.bundle != null) {
            logger.info("close model  ,path=" + this.path + "with version=" + this.version);
            this.bundle.close();
            this.bundle = null;
        }
    }

    /**
     * Replaces the bundle reference without closing one held before, then re-reads both spec maps
     * from the new bundle.
     */
    private void setModel(SavedModelBundle bundle) throws Exception {
        this.bundle = bundle;
        this.inputSpecMap = getInputSpecMap(bundle,SIGNATURE_DEF);
        this.outputSpecMap = getOutputSpecMap(bundle,SIGNATURE_DEF);
    }

    private Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        // Parses the serialized MetaGraphDef on each call; getSignatureDefOrThrow throws when the
        // signature key is absent.
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef())
                .getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getInputsMap();
    }

    private Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef())
                .getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }

    private <T> Map<String, Tensor<?>> preprocessInput(List<T> sampleKeyList,
                                                       Map<T,Map<String, String>> sampleWithFeatureMap){
        Map<String, Tensor<?>> formattedInput = new HashMap<>();
        try {
            // One tensor per signature input, its values gathered across samples in sampleKeyList
            // order so that row i belongs to sample i. For three samples each with f00001 = "a",
            // the list is ["a", "a", "a"].
            for (String featureKey: this.inputSpecMap.keySet()){
                TensorInfo inputInfo = this.inputSpecMap.get(featureKey);
                String tfInputKey  = inputInfo.getName();
                List<String> oneFeatureList  = new ArrayList<>();
                for (T sampleKey: sampleKeyList){
                    Map<String, String> featureMap = sampleWithFeatureMap.get(sampleKey);
                    // A sample lacking the feature contributes null; how that is encoded is up to
                    // listToTensor.
                    oneFeatureList.add(featureMap.getOrDefault(featureKey,null));
                }
                Tensor<?> oneFeatureTensor = WuWuTFUtils.listToTensor(oneFeatureList,inputInfo);
                formattedInput.put(tfInputKey,oneFeatureTensor);
            }
        } catch (RuntimeException e) {
            // Tensors created before a runtime failure are closed here and the exception is
            // rethrown, so a partly built input holds no native memory.
            for (Tensor<?> tensor: formattedInput.values()){
                tensor.close();
            }
            throw e;
        }
        return formattedInput;
    }

    private Map<String, Object[][]> executeTfGraph(Map<String, Tensor<?>> formattedInput){
        //提取输出
        List<String> outputKeyList = new ArrayList<>();
        // Filled in the same loop as outputKeyList, so index i names the same output in both
        // lists.
        List<String> outputTfKeyList = new ArrayList<>();
        for (String outputKey:this.outputSpecMap.keySet()){
            outputKeyList.add(outputKey);
            outputTfKeyList.add(this.outputSpecMap.get(outputKey).getName());
        }
        //执行Tf图
        List<Tensor<?>> result = null;
        try {
            Session.Runner runner = bundle.session().runner();
            for (String inputTfKey: formattedInput.keySet()){
                runner.feed(inputTfKey,formattedInput.get(inputTfKey));
            }
            for (String outputTfKey:outputTfKeyList ){
                runner.fetch(outputTfKey);
            }
            // run returns tensors in fetch order, which lets result.get(i) be paired with
            // outputKeyList.get(i).
            result = runner.run();

            //整合输出
            Map<String, Object[][]> resultMap = new HashMap<>();
            for (int i = 0 ; i < outputKeyList.size();i++){
                Tensor<?>  tensorResult = result.get(i);
                resultMap.put(outputKeyList.get(i), WuWuTFUtils.tensorToArray(tensorResult));
            }
            return resultMap;
        } finally {
            //关闭Tensor
            for (Tensor<?> tensor: formattedInput.values()){
                // Inputs are closed on success and failure alike; result stays null if run throws,
                // hence the null check.
                tensor.close();
            }
            if (result != null) {
                for (Tensor<?> tensor: result){
                    tensor.close();
                }
            }
        }
    }


    private <T> Map<T,Map<String,WuWuPredResult>> formatOutputs(List<T> sampleKeyList, Map<String, Object[][]>  rawOutputs){
        Map<T,Map<String,WuWuPredResult>> resultMap = new HashMap<>();
        List<String> outputKeyList = new ArrayList<>(this.outputSpecMap.keySet());
        for(int i=0 ; i<sampleKeyList.size();i++){
            Map<String,WuWuPredResult> outputMap = new HashMap<>();
            for(String outputKey: outputKeyList){
                WuWuPredResult wuWuPredResult = new WuWuPredResult(outputKey);
                // Row i of each output belongs to sample i, the same order used for the inputs.
                Object[] oneOutputs = rawOutputs.get(outputKey)[i];
                DataType dtype  = this.outputSpecMap.get(outputKey).getDtype();
                // One-element rows are stored as scalars, longer rows as arrays, with the
                // signature dtype telling WuWuPredResult how to read the values.
                if(oneOutputs.length == 1){
                    wuWuPredResult.setSingleResult(oneOutputs[0],dtype);
                }else {
                    wuWuPredResult.setArrayResult(oneOutputs,dtype);
                }
                outputMap.put(outputKey,wuWuPredResult);
            }
            resultMap.put(sampleKeyList.get(i),outputMap);
        }
        return resultMap;
    }


    public <T> Map<T,Map<String,WuWuPredResult>> predict(Map<T,Map<String, String>> sampleWithFeatureMap){
        // Built once and shared by preprocessing and formatting, so input and output rows line up
        // with the same samples.
        List<T> sampleKeyList = new ArrayList<>(sampleWithFeatureMap.keySet());
        System.out.println("sampleKeyList: " + sampleKeyList);
        Map<String, Tensor<?>> formattedInput = this.preprocessInput(sampleKeyList,sampleWithFeatureMap);
        // Prints only the fed tensor names, not the tensor contents.
        System.out.println("formattedInput: " + JSON.toJSONString(formattedInput.keySet()));
        Map<String, Object[][]> rawOutputs = this.executeTfGraph(formattedInput);
        System.out.println("rawOutputs: " + JSON.toJSONString(rawOutputs));
        // Returns every signature output per sample, keyed by output name.
        return this.formatOutputs(sampleKeyList,rawOutputs);
    }

    /**
     * Manual run: three samples share one map of 23 features all set to "a", the latest version in
     * a local model directory is loaded, and the full per-output results are printed.
     */
    public static void main(String[] args) throws Exception {
        Map<String,Map<String, String>> sampleWithFeatureMap = new HashMap<>();
        Map<String, String> featureMap = new HashMap<>();
        featureMap.put("f00001","a");
        featureMap.put("f00002","a");
        featureMap.put("f00003","a");
        featureMap.put("f00004","a");
        featureMap.put("f00005","a");
        featureMap.put("f00006","a");
        featureMap.put("f00007","a");
        featureMap.put("f00008","a");
        featureMap.put("f00009","a");
        featureMap.put("f00010","a");

        featureMap.put("f00011","a");
        featureMap.put("f00012","a");
        featureMap.put("f00013","a");
        featureMap.put("f00014","a");
        featureMap.put("f00015","a");
        featureMap.put("f00016","a");
        featureMap.put("f00017","a");
        featureMap.put("f00018","a");
        featureMap.put("f00019","a");
        featureMap.put("f00020","a");

        featureMap.put("f00021","a");
        featureMap.put("f00022","a");
        featureMap.put("f00023","a");

        sampleWithFeatureMap.put("sample1",featureMap);
        sampleWithFeatureMap.put("sample2",featureMap);
        sampleWithFeatureMap.put("sample3",featureMap);
        WuWuLocalTFModel model = new WuWuLocalTFModel();
        model.loadLatestModel("/Users/modeluser/Downloads/models/full");
        Map<String,Map<String,WuWuPredResult>> result = model.predict(sampleWithFeatureMap);
        System.out.println(result);
    }
}
