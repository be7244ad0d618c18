/*
 * Scores a batch of samples with a TensorFlow SavedModel: the newest numeric version under a
 * directory is loaded, and the "serving_default" signature provides the input and output specs.
 * predict fixes an order of sample keys and builds one tensor per input feature, holding one entry
 * per sample in that order. After the graph runs, each output's rows are split back per sample in
 * the same order. The "prob" output of every sample is rounded to six decimals and returned under
 * the caller's sample key. Loading replaces and closes any earlier bundle, and close releases the
 * current one.
 */
package cn.com.talrevex.nezha.alg.api.model;

import cn.com.talrevex.nezha.alg.api.model.util.E2EPredResult;
import cn.com.talrevex.nezha.alg.api.model.util.E2ETFUtils;
import cn.com.talrevex.nezha.alg.api.model.util.TensorflowUtils;
import cn.com.talrevex.nezha.alg.api.model.util.WuWuTFUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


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

/**
 * 端到端的tfserving
 */
@Data
public class E2ELocalTFModel {

    private final static Logger logger = LoggerFactory.getLogger(E2ELocalTFModel.class);

    private static final String SIGNATURE_DEF = "serving_default";

    private SavedModelBundle bundle;

    private String path;

    /**
     * Numeric version directory of the held bundle, set together with path only after loading and
     * reading the signature succeed.
     */
    private Long version;

    /**
     * 网络输入特征名与其TensorInfo(dtype、TF输入key等)的关系
     */
    private Map<String, TensorInfo> inputSpecMap;

    /**
     * 网络输出key与dtype与TF输出key的关系
     */
    private Map<String, TensorInfo> outputSpecMap;


    /**
     * E2ETFUtils picks the version and loads it; setModel then swaps the bundle in and rebuilds
     * both spec maps.
     */
    public void loadLatestModel(String path) throws Exception {
        Long lastVersion = E2ETFUtils.getLastVersion(path);
        SavedModelBundle bundle = E2ETFUtils.loadModel(path, lastVersion + "");
        logger.info("loadModel ,path=" + path + "with version=" + lastVersion);
        setModel(bundle);
        this.path = path;
        this.version = lastVersion;
    }

    public void close() throws Exception {
        if (bundle != null) {
            logger.info("close model  ,path=" + path + "with version=" + version);
            bundle.close();
            bundle = null;
        }
    }

    private void setModel(SavedModelBundle bundle) throws Exception {
        // The previous bundle is closed as soon as the new one is assigned, before the signature
        // is read, and only if it is a different object.
        SavedModelBundle previous = this.bundle;
        this.bundle = bundle;
        if (previous != null && previous != bundle) {
            previous.close();
        }
        inputSpecMap = getInputSpecMap(bundle);
        outputSpecMap = getOutputSpecMap(bundle);
    }

    private Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle) throws Exception {
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getInputsMap();
    }

    private Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle) throws Exception {
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }

    /**
     * 对原始特征数据做归类，输出TF模型可识别的输入
     *
     * @param sampleKeyList:
     * @param sampleWithFeatureMap
     * @return
     */
    private <T> Map<String, Tensor<?>> preprocessInput(List<T> sampleKeyList, Map<T, Map<String, String>> sampleWithFeatureMap) {
        // Transposes sample-major features into feature-major columns: for inputs x and y and
        // samples [s1, s2], x becomes a tensor built from [s1.x, s2.x]. A feature missing from a
        // sample contributes null, and E2ETFUtils.listToTensor chooses the encoding from the
        // input's TensorInfo. The result is keyed by graph tensor name for Runner.feed.
        Map<String, Tensor<?>> formattedInput = new HashMap<>();
        //对于输入网络的每一个特征
        for (String featureKey : inputSpecMap.keySet()) {
            TensorInfo inputInfo = inputSpecMap.get(featureKey);
            String tfInputKey = inputInfo.getName();
            //对于样本集合(包含两个或两个以上样本)，根据featureKey和sampleKey，归类并转置测试样本
            List<String> oneFeatureList = new ArrayList<>();
            for (T sampleKey : sampleKeyList) {
                Map<String, String> featureMap = sampleWithFeatureMap.get(sampleKey);
                oneFeatureList.add(featureMap.getOrDefault(featureKey, null));
            }
            //输出某一种特征组成的样本集合(定长数组:[sampleNum])
            Tensor<?> oneFeatureTensor = E2ETFUtils.listToTensor(oneFeatureList, inputInfo);
            formattedInput.put(tfInputKey, oneFeatureTensor);
        }
        return formattedInput;
    }


    /**
     * 执行tf图，输出网络结果
     *
     * @param formattedInput
     * @return
     */
    private Map<String, Object[][]> executeTfGraph(Map<String, Tensor<?>> formattedInput) {
        // Output aliases and tensor names are collected in the same pass, so index i in both lists
        // refers to the same output. Runner.run returns tensors in fetch order, so result.get(i)
        // lines up with them too. Both the input tensors and the fetched tensors are closed in
        // finally, so formattedInput cannot be reused after this call.
        List<Tensor<?>> result = null;
        Map<String, Object[][]> resultMap;
        try {
            //输出TF结果key集合outputTfKeyList:[{wu_output_layer_name:tf_output_key}]
            List<String> outputKeyList = new ArrayList<>();
            List<String> outputTfKeyList = new ArrayList<>();
            for (String outputKey : outputSpecMap.keySet()) {
                outputKeyList.add(outputKey);
                outputTfKeyList.add(outputSpecMap.get(outputKey).getName());
            }
            Session.Runner runner = bundle.session().runner();
            //将输入放到runner中
            for (String inputTfKey : formattedInput.keySet()) {
                runner.feed(inputTfKey, formattedInput.get(inputTfKey));
            }
            //将要取出结果的输出层放入runner中
            for (String outputTfKey : outputTfKeyList) {
                runner.fetch(outputTfKey);
            }
            result = runner.run();
            resultMap = new HashMap<>();
            for (int i = 0; i < outputKeyList.size(); i++) {
                Tensor<?> tensorResult = result.get(i);
                resultMap.put(outputKeyList.get(i), WuWuTFUtils.tensorToArray(tensorResult));
            }
        } finally {
            TensorflowUtils.closeQuitely(formattedInput.values());
            TensorflowUtils.closeQuitely(result);
        }
        return resultMap;
    }


    /**
     * 对网络输出进行格式处理，使其符合E2EPredResult规范
     *
     * @param sampleKeyList
     * @param rawOutputs
     * @return
     */
    private <T> Map<T, Map<String, E2EPredResult>> formatOutputs(List<T> sampleKeyList, Map<String, Object[][]> rawOutputs) {
        // Row i of every raw output belongs to sampleKeyList index i, because preprocessInput
        // stacked the samples in that order. A row of one element is stored as a single result and
        // a longer row as an array, both tagged with the output's declared dtype.
        Map<T, Map<String, E2EPredResult>> resultMap = new HashMap<>();
        List<String> outputKeyList = new ArrayList<>(outputSpecMap.keySet());
        for (int i = 0; i < sampleKeyList.size(); i++) {
            Map<String, E2EPredResult> outputMap = new HashMap<>();
            for (String outputKey : outputKeyList) {
                E2EPredResult wuWuPredResult = new E2EPredResult(outputKey);
                Object[] oneOutputs = rawOutputs.get(outputKey)[i];
                DataType dtype = outputSpecMap.get(outputKey).getDtype();
                if (oneOutputs.length == 1) {
                    wuWuPredResult.setSingleResult(oneOutputs[0], dtype);
                } else {
                    wuWuPredResult.setArrayResult(oneOutputs, dtype);
                }
                outputMap.put(outputKey, wuWuPredResult);
            }
            resultMap.put(sampleKeyList.get(i), outputMap);
        }
        return resultMap;
    }

    /**
     * 线上预测
     *
     * @param sampleWithFeatureMap：样本对应的原始特征数据，同一特征名，不同样本对应的输入数据类型需要一致(float或string)  样本唯一性
     * @return
     */
    public <T> Map<T, Double> predict(Map<T, Map<String, String>> sampleWithFeatureMap) {
        // This list fixes the sample order shared by preprocessInput and formatOutputs; the
        // feature map under each key must be non-null.
        List<T> sampleKeyList = new ArrayList<>(sampleWithFeatureMap.keySet());
        Map<String, Tensor<?>> formattedInput = preprocessInput(sampleKeyList, sampleWithFeatureMap);
        Map<String, Object[][]> rawOutputs = executeTfGraph(formattedInput);
        Map<T, Map<String, E2EPredResult>> predResults = formatOutputs(sampleKeyList, rawOutputs);
        Map<T, Double> fina = new HashMap<>();
        for (T key : predResults.keySet()) {
            // Only the output aliased "prob" is returned; every other fetched output is computed
            // and then discarded.
            fina.put(key, formatDouble(predResults.get(key).get("prob").getFloatResult(), 6));
        }
        return fina;
    }

    /**
     * 保留newScala位小数，向远离零的方向舍入
     *
     * @param d
     * @param newScala
     * @return
     */
    public static double formatDouble(float d, int newScala) {
        // new BigDecimal(d) takes the exact binary value of the float, so 0.1f, stored as
        // 0.100000001490116..., rounds up to 0.100001.
        BigDecimal bg = new BigDecimal(d).setScale(newScala, RoundingMode.UP);
        return bg.doubleValue();
    }

    /**
     * Scores two samples that share one feature map, with keys f00001 to f00023 all set to "a",
     * against the newest model under a local directory.
     */
    public static void main(String[] args) throws Exception {
        Map<Long, Map<String, String>> sampleWithFeatureMap = new HashMap<>();
        Map<String, String> featureMap = new HashMap<>();
        for (int i = 1; i <= 23; i++) {
            String Label = "f000";
            String newLabel = String.format("%s%02d", Label, i);
            featureMap.put(newLabel, "a");
        }
        sampleWithFeatureMap.put(1L, featureMap);
        sampleWithFeatureMap.put(2L, featureMap);
        E2ELocalTFModel model = new E2ELocalTFModel();
        model.loadLatestModel("/Users/model-user/Downloads/models/full");
        Map<Long, Double> result = model.predict(sampleWithFeatureMap);
        System.out.println(result);
    }


}
