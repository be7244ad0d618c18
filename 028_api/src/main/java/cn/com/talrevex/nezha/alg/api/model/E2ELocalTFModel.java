/*
 * Runs batched inference against a TensorFlow SavedModel loaded from disk and turns its "prob"
 * output into one rounded double per sample. loadLatestModel picks a version through E2ETFUtils,
 * keeps the bundle and caches the input and output maps of the "serving_default" signature, which
 * every later call reads. predict fixes the sample order once as a list. preprocessInput builds
 * one tensor per signature input in that order, executeTfGraph feeds them, fetches every signature
 * output and closes all tensors, and formatOutputs maps row i of each output back to the i-th
 * sample key. loadLatestModel must run before predict, because the bundle and spec maps are null
 * until then.
 */
package cn.com.talrevex.nezha.alg.api.model;

import cn.com.talrevex.nezha.alg.api.model.util.E2EPredResult;
import cn.com.talrevex.nezha.alg.api.model.util.E2ETFUtils;
import cn.com.talrevex.nezha.alg.api.model.util.WuWuTFUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdk.nashorn.internal.ir.debug.ObjectSizeCalculator;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.framework.DataType;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

@Data
public class E2ELocalTFModel {
    private static final Logger logger = LoggerFactory.getLogger(E2ELocalTFModel.class);
    /**
     * Signature key looked up in the model's meta graph; loading throws if the model does not
     * define it.
     */
    private static final String SIGNATURE_DEF = "serving_default";

    /**
     * Native TensorFlow handle owned by this object, released by close or when setModel replaces
     * it.
     */
    private SavedModelBundle bundle;

    private String path;
    private Long version;

    /**
     * Keyed by the signature's input names, which preprocessInput also uses as feature names in
     * each sample's map; each TensorInfo carries the graph tensor name and dtype.
     */
    private Map<String, TensorInfo> inputSpecMap;
    private Map<String, TensorInfo> outputSpecMap;


    /**
     * Loads the bundle and its specs before path and version are set, so if loading throws, the
     * earlier path and version stay as they were. Any bundle held before is closed when replaced.
     */
    public void loadLatestModel(String path) throws Exception {
        Long lastVersion = E2ETFUtils.getLastVersion(path);
        // The numeric version is turned into a string to name the version directory to load.
        SavedModelBundle bundle = E2ETFUtils.loadModel(path, lastVersion + "");
        logger.info("loadModel ,path=" + path + "with version=" + lastVersion);
        setModel(bundle);
        this.path = path;
        this.version = lastVersion;
    }

    /**
     * Setting bundle to null after closing makes a second call do nothing.
     */
    public void close() throws Exception {
        if (this.bundle != null) {
            logger.info("close model  ,path=" + this.path + "with version=" + this.version);
            // Logs the estimated deep heap size of the bundle object graph, measured before its
            // native resources are released.
            logger.info("bundle.size before close :" + ObjectSizeCalculator.getObjectSize(this.bundle));
            this.bundle.close();
            this.bundle = null;
        }
    }

    private void setModel(SavedModelBundle bundle) throws Exception {
        // The new bundle is installed before the old one is closed, and the identity check keeps a
        // reload of the same instance from closing the bundle now in use.
        SavedModelBundle previous = this.bundle;
        this.bundle = bundle;
        if (previous != null && previous != bundle) {
            previous.close();
        }
        // Both maps are read from the newly installed bundle, so they describe the model that
        // executeTfGraph will run.
        this.inputSpecMap = getInputSpecMap(bundle);
        this.outputSpecMap = getOutputSpecMap(bundle);
    }

    private Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle) throws Exception {
        // Parses the serialized MetaGraphDef bytes on every call; the input and output lookups
        // each parse it separately.
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef())
                .getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getInputsMap();
    }

    private Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle) throws Exception {
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef())
                .getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }

    private <T> Map<String, Tensor<?>> preprocessInput(List<T> sampleKeyList,
                                                       Map<T,Map<String, String>> sampleWithFeatureMap){
        Map<String, Tensor<?>> formattedInput = new HashMap<>();
        // One tensor per signature input: the feature's values are gathered across samples in
        // sampleKeyList order, so row i belongs to sample i. With samples [1, 2] both holding
        // f00001 = "a", the list is ["a", "a"]; a sample without the feature adds null, left to
        // listToTensor to handle.
        for (String featureKey: this.inputSpecMap.keySet()){
            TensorInfo inputInfo = this.inputSpecMap.get(featureKey);
            // Feeds are keyed by the graph tensor name, not by the signature key.
            String tfInputKey  = inputInfo.getName();
            List<String> oneFeatureList  = new ArrayList<>();
            for (T sampleKey: sampleKeyList){
                Map<String, String> featureMap = sampleWithFeatureMap.get(sampleKey);
                oneFeatureList.add(featureMap.getOrDefault(featureKey,null));
            }
            Tensor<?> oneFeatureTensor = E2ETFUtils.listToTensor(oneFeatureList,inputInfo);
            formattedInput.put(tfInputKey,oneFeatureTensor);
        }
        return formattedInput;
    }

    private Map<String, Object[][]> executeTfGraph(Map<String, Tensor<?>> formattedInput){
        //提取输出
        List<String> outputKeyList = new ArrayList<>();
        // Filled in the same loop as outputKeyList, so index i in both lists names the same
        // output.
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
            // run returns tensors in fetch order, which is what lets result.get(i) be paired with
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
                tensor.close();
            }
            if (result != null) {
                for (Tensor<?> tensor: result){
                    tensor.close();
                }
            }
        }
    }


    private <T> Map<T,Map<String,E2EPredResult>> formatOutputs(List<T> sampleKeyList, Map<String, Object[][]>  rawOutputs){
        Map<T,Map<String,E2EPredResult>> resultMap = new HashMap<>();
        List<String> outputKeyList = new ArrayList<>(this.outputSpecMap.keySet());
        for(int i=0 ; i<sampleKeyList.size();i++){
            Map<String,E2EPredResult> outputMap = new HashMap<>();
            for(String outputKey: outputKeyList){
                E2EPredResult wuWuPredResult = new E2EPredResult(outputKey);
                // Row i of each output array belongs to sample i, matching the order used to build
                // the inputs.
                Object[] oneOutputs = rawOutputs.get(outputKey)[i];
                DataType dtype  = this.outputSpecMap.get(outputKey).getDtype();
                // A one-element row is stored as a scalar, anything longer as an array, with the
                // signature's dtype telling E2EPredResult how to read the values.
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


    public <T> Map<T,Double> predict( Map<T,Map<String, String>> sampleWithFeatureMap){
        // This one list is passed to both preprocessing and formatting, so input rows and output
        // rows refer to the same samples.
        List<T> sampleKeyList = new ArrayList<>(sampleWithFeatureMap.keySet());
        Map<String, Tensor<?>> formattedInput = this.preprocessInput(sampleKeyList,sampleWithFeatureMap);
        Map<String, Object[][]> rawOutputs = this.executeTfGraph(formattedInput);
        Map<T,Map<String,E2EPredResult>> predResults = this.formatOutputs(sampleKeyList,rawOutputs);
        Map<T,Double> fina = new HashMap<>();
        for (T key:  predResults.keySet()){
            // Only the output named "prob" is used; it is read as a float and rounded up to six
            // decimals.
            fina.put(key,formatDouble(predResults.get(key).get("prob").getFloatResult(),6) );
        }
        return fina;
    }

    /**
     * new BigDecimal(float) widens to double and keeps its exact binary value, and RoundingMode.UP
     * rounds away from zero, so any nonzero dropped digit raises the last kept one. Example: 0.1f
     * is exactly 0.100000001490116..., giving 0.100001 at scale 6; -0.1f gives -0.100001.
     */
    public static double formatDouble(float d, int newScala) {
        BigDecimal bg = new BigDecimal(d).setScale(newScala, RoundingMode.UP);
        return bg.doubleValue();
    }

    /**
     * Manual run: two samples share one map of 23 features all set to "a", the latest version in a
     * local model directory is loaded, and the per-sample probabilities are printed.
     */
    public static void main(String[] args) throws Exception {
        Map<Long,Map<String, String>> sampleWithFeatureMap = new HashMap<>();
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

        sampleWithFeatureMap.put(1L,featureMap);
        sampleWithFeatureMap.put(2L,featureMap);
        E2ELocalTFModel model = new E2ELocalTFModel();
        model.loadLatestModel("/Users/modeluser/Downloads/models/full");
        Map<Long,Double> result = model.predict(sampleWithFeatureMap);
        System.out.println(result);
    }
}
