/*
 * Loads the newest numbered version of a local TensorFlow SavedModel and runs batch predictions
 * through its serving_default signature. loadLatestModel must run before predict, because it
 * stores the bundle and the signature's input and output specs. predict turns samples (each a map
 * of feature name to string value) into one tensor per signature input and feeds them to the
 * session. It then fetches every signature output and splits each output's rows back into results
 * keyed by the original sample keys. close releases the bundle.
 */
package cn.com.talrevex.nezha.alg.api.model;

import cn.com.talrevex.nezha.alg.api.model.util.WuWuPredResult;
import cn.com.talrevex.nezha.alg.api.model.util.WuWuTFUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdk.nashorn.internal.ir.debug.ObjectSizeCalculator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.framework.DataType;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

/**
 * 使用tensorflow官方java-api 调用本地tensorflow model
 */
public class WuWuLocalTFModel {

    private final static Logger logger = LoggerFactory.getLogger(WuWuLocalTFModel.class);

    /**
     * Signature key whose input and output maps define what is fed and fetched;
     * getSignatureDefOrThrow makes loading fail if the model lacks it.
     */
    private static String SIGNATURE_DEF = "serving_default";

    private SavedModelBundle bundle;

    private String path;

    private Long version;

    /**
     * Keyed by the signature's input alias, which must equal a feature name in each sample's map;
     * each TensorInfo gives the graph tensor name to feed and its dtype.
     */
    private Map<String, TensorInfo> inputSpecMap;

    /**
     * Keyed by output alias; the same keys name the entries of every sample's result map.
     */
    private Map<String, TensorInfo> outputSpecMap;

    public  void loadLatestModel(String path) throws Exception {

        Long lastVersion = WuWuTFUtils.getLastVersion(path);
        SavedModelBundle bundle = WuWuTFUtils.loadModel(path,lastVersion+"");
        logger.info("loadModel ,path="+path +"with version=" +lastVersion);
        // Reading the signature specs here makes a model without serving_default fail while
        // loading rather than at the first predict; path and version are recorded only after that
        // succeeds.
        setModel(bundle);
        this.path = path;
        this.version = lastVersion;

    }


    public  void close() throws Exception {
        // Resetting bundle to null makes a second close do nothing, and predict after close throws
        // because bundle is null.
        if (bundle != null) {
            logger.info("close model  ,path="+path + "with version=" +version);
            logger.info("bundle.size before close :"+ ObjectSizeCalculator.getObjectSize(bundle));
            bundle.close();
            bundle = null;
        }
    }

    private void setModel(SavedModelBundle bundle) throws Exception {
        this.bundle = bundle;
        this.inputSpecMap = getInputSpecMap(bundle,SIGNATURE_DEF);
        this.outputSpecMap = getOutputSpecMap(bundle,SIGNATURE_DEF);

    }

    /**
     * Parses the bundle's serialized MetaGraphDef and looks up the named signature; the output
     * variant below repeats the same parse.
     */
    private Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        //get the input spec,including input tensorName, dtype
         SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
         return sig.getInputsMap();
    }

    private Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle,String SIGNATURE_DEF) throws Exception {
        //get the output spec,including output tensorName, dtype
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }

    /**
     *
     * @param sampleKeyList the order of list will make sure the output order be valid
     * @param sampleWithFeatureMap
     * @param <T> can be String,Integer etc
     * @return Map[tfInputKey,Tensor]
     */
    private <T> Map<String, Tensor<?>> preprocessInput(List<T> sampleKeyList, Map<T, Map<String, String>> sampleWithFeatureMap) {
        Map<String,Tensor<?>> formattedInput = new HashMap<>();
        try {
            // One tensor per signature input; sample features whose names match no input alias are
            // ignored.
            for (String featureKey : inputSpecMap.keySet()){
                TensorInfo inputInfo = inputSpecMap.get(featureKey);
                String tfInputKey = inputInfo.getName();
                List<String> oneFeatureList = new ArrayList<>();
                // Walking sampleKeyList gives every tensor the same order, so element i of each
                // input belongs to sample i; keys [s1, s2] yield a two-element tensor per input,
                // with s1's value first.
                for (T sampleKey : sampleKeyList) {
                    Map<String, String> featureMap = sampleWithFeatureMap.get(sampleKey);
                    oneFeatureList.add(featureMap.getOrDefault(featureKey,null)); //缺失特征为null，由listToTensor填默认值
                }
                Tensor<?> oneFeatureTensor = WuWuTFUtils.listToTensor(oneFeatureList,inputInfo);
                formattedInput.put(tfInputKey,oneFeatureTensor);
            }
        } catch (RuntimeException e) {
            for (Tensor<?> tensor : formattedInput.values()) {
                tensor.close();
            }
            throw e;
        }
        return formattedInput;
    }


    private Map<String,Object[][]> executeTfGraph(Map<String, Tensor<?>> formattedInput) {
        List<String> outputKeyList = new ArrayList<>();
        List<String> outputTfKeyList = new ArrayList<>();
        // Both lists are filled in one pass over the key set, so index i of the alias list matches
        // index i of the tensor-name list.
        for (String outputKey : outputSpecMap.keySet()){
            outputKeyList.add(outputKey);
            outputTfKeyList.add(outputSpecMap.get(outputKey).getName());
        }

        Session.Runner runner = bundle.session().runner();
        for (String inputTfKey : formattedInput.keySet()){
            runner.feed(inputTfKey,formattedInput.get(inputTfKey));
        }
        //execute tf graph
        for (String outputTfKey : outputTfKeyList){
            // run returns tensors in fetch order, which is what lets result.get(i) be paired with
            // outputKeyList.get(i) below.
            runner.fetch(outputTfKey);
        }
        // The close loops below run in a finally block, so tensors are released even if run throws.
        List<Tensor<?>> result = null;
        Map<String,Object[][]> resultMap = new HashMap<>();
        try {
            result = runner.run();
            for (int i = 0; i < outputKeyList.size(); i++){
                Tensor<?> tensorResult = result.get(i);
                resultMap.put(outputKeyList.get(i),WuWuTFUtils.tensorToArray(tensorResult));
            }
        } finally {
            // The input tensors are closed here, so the map built by preprocessInput cannot be fed
            // again after this call.
            for (Tensor<?> tensor : formattedInput.values()) {
                tensor.close();
            }
            if (result != null) {
                for (Tensor<?> tensor : result) {
                    tensor.close();
                }
            }
        }

        return resultMap;
    }

    private <T> Map<T, Map<String, WuWuPredResult>> formatOutputs(List<T> sampleKeyList, Map<String, Object[][]> rawOutputs) {
        Map<T, Map<String, WuWuPredResult>> resultMap = new HashMap<>();
        List<String> outputKeyList = new ArrayList<>(outputSpecMap.keySet());
        for (int i = 0; i < sampleKeyList.size(); i++){
            Map<String, WuWuPredResult> outputMap = new HashMap<>();
                for (String outputKey : outputKeyList){
                    WuWuPredResult wuWuPredResult = new WuWuPredResult(outputKey);
                    // Row i is read as sample i, which relies on the model's first output
                    // dimension being the batch in the order it was fed.
                    Object[] oneOutputs = rawOutputs.get(outputKey)[i];
                    DataType dtype = outputSpecMap.get(outputKey).getDtype();
                    // A row of length one becomes a scalar result and a longer row becomes an
                    // array: an output shaped [3,1] for three samples gives each sample one value,
                    // while [3,4] gives each a four-element array.
                    if (oneOutputs.length == 1) {
                        wuWuPredResult.setSingleResult(oneOutputs[0],dtype);
                    } else {
                        wuWuPredResult.setArrayResult(oneOutputs,dtype);
                    }
                    outputMap.put(outputKey,wuWuPredResult);
                }
            resultMap.put(sampleKeyList.get(i),outputMap);
        }
        return resultMap;
    }

    /**
     * Requires loadLatestModel first; otherwise the spec maps and bundle are null and this throws.
     */
    public  <T> Map<T, Map<String, WuWuPredResult>> predict(Map<T, Map<String, String>> sampleWithFeatureMap) {
        // The key order is captured once and passed to both input building and output formatting,
        // which keeps each result attached to its own sample.
        List<T> sampleKeyList = new ArrayList<>(sampleWithFeatureMap.keySet());

        Map<String, Tensor<?>> formattedInput = preprocessInput(sampleKeyList, sampleWithFeatureMap);

        Map<String, Object[][]> rawOutputs = executeTfGraph(formattedInput);

        Map<T, Map<String, WuWuPredResult>> predResults = formatOutputs(sampleKeyList,rawOutputs);

        return predResults;
    }


    public static void main(String[] args) throws Exception {
        // Demonstration: builds one sample with two string-valued features, loads the newest model
        // under a local directory and prints the per-output results.
        Map<String,Map<String,String>> sampleWithFeatureMap = new HashMap<>();
        Map<String,String> featureMap = new HashMap<>();
        featureMap.put("f1", "a");
        featureMap.put("f2", "a,c,444");
        sampleWithFeatureMap.put("sample1", featureMap);
        WuWuLocalTFModel model = new WuWuLocalTFModel();
        model.loadLatestModel("C:\\Users\\aaa\\Desktop\\nezha\\model\\full");
        Map<String, Map<String, WuWuPredResult>> result = model.predict(sampleWithFeatureMap);
        System.out.println(result);
    }
}
