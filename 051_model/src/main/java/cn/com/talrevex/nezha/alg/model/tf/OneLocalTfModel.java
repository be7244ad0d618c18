/*
 * Wraps a single-output SavedModel whose inputs are discovered from its serving signature, so
 * features are supplied by signature key rather than by fixed position. loadLatestModel loads the
 * newest version; through setModel it closes any earlier bundle and caches the signature's input
 * and output specs, and predict must be called after it. predict fixes the sample key order, and
 * preprocessInput builds one tensor per signature input from each sample's string features.
 * executeTfGraph runs the graph and closes both inputs and outputs. formatOutputs takes column 0
 * of row i for the i-th key.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.model.util.OneTFUtils;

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
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

public class OneLocalTfModel {

    private static final Logger logger = LoggerFactory.getLogger(OneLocalTfModel.class);

    private final static String SIGNATURE_DEF = "serving_default";

    private SavedModelBundle bundle;
    private String path;
    private Long version;

    /**
     * Keyed by signature name; TensorInfo.getName gives the graph tensor name used for feed and
     * fetch.
     */
    private Map<String, TensorInfo> inputSpecMap;
    private Map<String, TensorInfo> outputSpecMap;


    /**
     * 加载最新版本模型
     */
    public void loadLatestModel(String path) throws Exception {
        Long lastVersion = OneTFUtils.getLastVersion(path);
        SavedModelBundle bundle = OneTFUtils.loadModel(path, "" + lastVersion);
        logger.info("loadModel ," + "path=" + path + "with version=" + lastVersion);
        // setModel runs before path and version are updated, so the close it performs logs the
        // previous model's path and version.
        setModel(bundle);
        this.path = path;
        this.version = lastVersion;
    }


    /**
     * 关闭模型
     *
     * @throws Exception 异常
     */
    public void close() throws Exception {
        if (bundle != null) {
            logger.info("close model  ," + "path=" + path + "with version=" + version);
            logger.info("bundle.size before close :" + ObjectSizeCalculator.getObjectSize(bundle));
            bundle.close();
            bundle = null;
        }
    }

    private void setModel(SavedModelBundle bundle) throws Exception {
        // Closes any previously loaded bundle before the new one is installed.
        close();
        this.bundle = bundle;
        this.inputSpecMap = getInputSpecMap(bundle);
        this.outputSpecMap = getOutputSpecMap(bundle);
        // When there is more than one output, the new bundle is closed again and an exception is
        // thrown, leaving the instance with no model.
        if (outputSpecMap.size() > 1) {
            logger.error("model output num greater than 1, should not use OneLocalTfModel, close...");
            close();
            throw new Exception();
        }
    }

    private Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle) throws Exception {
        // getSignatureDefOrThrow throws if the graph has no serving_default signature.
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getInputsMap();
    }

    private Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle) throws Exception {
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }


    private <T> Map<String, Tensor<?>> preprocessInput(List<T> sampleKeyList,
                                                       Map<T, Map<String, String>> sampleWithFeatureMap) {
        Map<String, Tensor<?>> formattedInput = new HashMap<>();
        for (Map.Entry<String, TensorInfo> stringTensorInfoEntry : inputSpecMap.entrySet()) {
            TensorInfo inputInfo = stringTensorInfoEntry.getValue();
            String tfInputKey = inputInfo.getName();
            List<String> oneFeatureList = new ArrayList<>();

            // 从每一行中抽出对应的特征
            for (T sampleKey : sampleKeyList) {
                Map<String, String> featureMap = sampleWithFeatureMap.get(sampleKey);
                // The list follows sampleKeyList, so element i belongs to sample i; a sample
                // without this feature adds null.
                oneFeatureList.add(featureMap.getOrDefault(stringTensorInfoEntry.getKey(), null));
            }

            // 转换为特征张量
            Tensor<?> oneFeatureTensor =
                    OneTFUtils.listToTensor(oneFeatureList, inputInfo);

            // Keyed by graph tensor name, because runner.feed expects that name.
            formattedInput.put(tfInputKey, oneFeatureTensor);
        }
        return formattedInput;
    }

    private float[][] executeTfGraph(Map<String, Tensor<?>> formattedInput) {
        List<Tensor<?>> result = null;
        try {
            List<String> outputKeyList = new ArrayList<>();
            List<String> outputTfKeyList = new ArrayList<>();
            for (String outputKey: outputSpecMap.keySet()) {
                outputKeyList.add(outputKey);
                outputTfKeyList.add(outputSpecMap.get(outputKey).getName());
            }

            // 执行预测逻辑
            Session.Runner runner = bundle.session().runner();
            for (String inputTfKey: formattedInput.keySet()) {
                runner.feed(inputTfKey, formattedInput.get(inputTfKey));
            }

            for (String outputTfKey: outputTfKeyList) {
                runner.fetch(outputTfKey);
            }
            // setModel allows at most one output, so the first fetched tensor is the only one.
            result = runner.run();

            return OneTFUtils.tensorToArray(result.get(0));
        } finally {
            // Inputs and outputs are closed even when the run fails, so a formattedInput map
            // cannot be reused after this call.
            OneTFUtils.closeQuitely(formattedInput.values());
            OneTFUtils.closeQuitely(result);
        }
    }

    private <T> Map<T, Double> formatOutputs(List<T> sampleKeyList, float[][] rawOutputs) {
        Map<T, Double> resultMap = new HashMap<>();
        for (int i = 0; i < sampleKeyList.size(); i++) {
            // For example, keys [a, b] with rows [[0.8], [0.1]] give a=0.8 and b=0.1; each float
            // is widened to double, so 0.8f reads 0.800000011920929.
            resultMap.put(sampleKeyList.get(i), (double) rawOutputs[i][0]);
        }
        return resultMap;
    }


    /**
     * 执行预测
     * 调用模型之前先使用 loadLatestModel 加载模型
     *
     * @param sampleWithFeatureMap 输入
     * @param <T>                  样本key的类型
     * @return 预测结果
     */
    public <T> Map<T, Double> predict(Map<T, Map<String, String>> sampleWithFeatureMap) {
        // 顺序获取样本key集合，方便批预测作后续结果组装
        List<T> sampleKeyList = new ArrayList<>(sampleWithFeatureMap.keySet());
        // 格式化输入
        Map<String, Tensor<?>> formattedInput = preprocessInput(sampleKeyList, sampleWithFeatureMap);
        // 执行tensorflow图
        float[][] rawOutputs = executeTfGraph(formattedInput);
        // 格式化输出
        Map<T, Double> predResults = formatOutputs(sampleKeyList, rawOutputs);

        return predResults;
    }

    /**
     * Scores one sample that has two string features.
     */
    public static void main(String[] args) throws Exception {
        Map<String, Map<String, String>> sampleWithFeatureMap = new HashMap<>();
        Map<String, String> featureMap = new HashMap<>();
        featureMap.put("f1", "a");
        featureMap.put("f2", "a,c,444");
        sampleWithFeatureMap.put("sample1", featureMap);

        OneLocalTfModel oneLocalTfModel = new OneLocalTfModel();
        oneLocalTfModel.loadLatestModel("C:\\Users\\aaa\\Desktop\\nezha\\model\\full");

        Map<String, Double> result = oneLocalTfModel.predict(sampleWithFeatureMap);
        System.out.println(result);
    }
}
