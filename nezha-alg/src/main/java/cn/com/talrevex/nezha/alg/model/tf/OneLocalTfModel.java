/*
 * Loads the newest version of a TensorFlow SavedModel, checks that it has one output, and scores
 * batches of string features. predict fixes the order of the sample keys and builds one input
 * tensor per signature input in that order. It then runs the session and maps row i of the output
 * back to key i. loadLatestModel must run first, because it fills bundle, inputSpecMap and
 * outputSpecMap, which warmupModel and predict read.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.model.util.OneTFUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

/**
 * 特征模型, 自动进行相应格式对齐; 目前只支持一个tf特征输出; 输出转换成float[][]
 */
@NoArgsConstructor
@Slf4j
public class OneLocalTfModel {
    /**
     * Loading fails if the model has no signature with this key, because getSignatureDefOrThrow
     * throws.
     */
    private static final String SIGNATURE_DEF = "serving_default";
    /**
     * Holds the native session. setModel replaces it, and close releases it.
     */
    private SavedModelBundle bundle;

    private String path;
    /**
     * In this class, path and version are used only in log messages.
     */
    private Long version;

    // 模型的输入: key=输入特征名, value=对应的tensor信息
    private Map<String, TensorInfo> inputSpecMap;
    // 模型的输出: key=输出名, value=对应的tensor信息
    private Map<String, TensorInfo> outputSpecMap;

    /**
     * 加载最新版本的模型并预热
     * path 是所部署模型的父目录，内部子目录自动作为版本管理。
     *
     * @throws Exception
     */
    public void loadLatestModel(String path) throws Exception {
        Long lastVersion = OneTFUtils.getLastVersion(path);
        // The version number is appended as a string to pick the subdirectory that gets loaded.
        SavedModelBundle bundle = OneTFUtils.loadModel(path, lastVersion + "");

        log.info("loadModel ,path=" + path + "with version=" + lastVersion);
        // setModel runs before path and version are recorded, so if the model is rejected they
        // keep their earlier values. The earlier bundle has already been closed by then.
        setModel(bundle);
        this.path = path;
        this.version = lastVersion;

        // Warmup reads inputSpecMap, so it can only run after setModel has filled it.
        warmupModel(2);
    }


    /**
     * 给模型喂几条 dummy 数据，确保第一批真实请求的推理延迟是稳定的。
     *
     * @param rounds 喂多少轮 dummy 数据
     */
    public void warmupModel(int rounds) {
        log.info("model warmup start, rounds={}", rounds);

        // A one-element list gives every dummy input tensor a batch size of 1.
        List<String> dummyValues = Collections.singletonList("");

        for (int i = 0; i < rounds; i++) {
            Map<String, Tensor<?>> dummyInput = new HashMap<>();
            try {
                for (Map.Entry<String, TensorInfo> entry : inputSpecMap.entrySet()) {
                    TensorInfo inputInfo = entry.getValue();
                    String tfInputKey = inputInfo.getName();
                    dummyInput.put(tfInputKey, OneTFUtils.adaptTensor(dummyValues, inputInfo));
                }
                // executeTfGraph closes the dummy tensors itself in its finally block.
                executeTfGraph(dummyInput);
                log.info("warmup round {}/{} done", i + 1, rounds);
            } catch (Exception e) {
                // Closing here covers tensors already built when adaptTensor fails part way
                // through, before executeTfGraph runs. A failed round is only logged, and the next
                // round still runs.
                OneTFUtils.closeQuitely(dummyInput.values());
                log.warn("warmup round {} failed, first real request may be slow", i + 1, e);
            }
        }

        log.info("model warmup finished");
    }

    /**
     * Setting bundle to null makes a second call do nothing, and setModel relies on that when no
     * model has been loaded yet.
     */
    public void close() throws Exception {
        if (bundle != null) {
            log.info("close model  ,path=" + path + "with version=" + version);
            bundle.close();
            //gc
            bundle = null;
        }
    }

    private void setModel(SavedModelBundle bundle) throws Exception {
        // Releases the previous model's session before the new bundle takes its place.
        close();
        this.bundle = bundle;

        inputSpecMap = getInputSpecMap(bundle);
        outputSpecMap = getOutputSpecMap(bundle);

        // 要求模型本身只有1个输出
        if (outputSpecMap.size() > 1) {
            log.error("model output num greater than 1, should not use OneLocalTfModel, close...");
            close();
            throw new Exception();
        }
    }

    private Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle) throws Exception {
        // Parses the serialized MetaGraphDef from the bundle on each call.
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getInputsMap();
    }

    private Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle) throws Exception {
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }

    /**
     * 按模型的每个输入，从各样本的特征中取值，转换成相应的 input feature tensor
     *
     * @param sampleKeyList             样本key的列表, 决定特征值的顺序
     * @param sampleWithFeatureMap      样本特征map(key:样本key, value:特征map(key:特征名, value:特征值)), 从此 map 里面拿到相应的value, 去构建 tensor
     * @return key: tf输入名, value: 对应的tensor
     */
    private <T> Map<String, Tensor<?>> preprocessInput(List<T> sampleKeyList, Map<T, Map<String, String>> sampleWithFeatureMap) {
        Map<String, Tensor<?>> formattedInput = new HashMap<>();
        // Builds one tensor for each model input. The entry key is the signature input name, and
        // the sample maps are looked up by that same name.
        for (Map.Entry<String, TensorInfo> stringTensorInfoEntry : inputSpecMap.entrySet()) {
            // 从请求能找到的特征转tensor
            // stringTensorInfoEntry: key: 特征名, value: 输入tensor信息
            TensorInfo inputInfo = stringTensorInfoEntry.getValue();

            // 模型中该输入的名字
            String tfInputKey = inputInfo.getName();
            List<String> oneFeatureList = new ArrayList<>();

            // 对应该类型的全部数据
            for (T sampleKey : sampleKeyList) {
                Map<String, String> featureMap = sampleWithFeatureMap.get(sampleKey);
                // A sample that lacks this feature adds null at its position, so the list length
                // always equals the number of samples.
                oneFeatureList.add(featureMap.getOrDefault(stringTensorInfoEntry.getKey(), null));
            }
            // The values follow the order of sampleKeyList, so row i of every input tensor belongs
            // to the same sample.
            Tensor<?> oneFeatureTensor = OneTFUtils.adaptTensor(oneFeatureList, inputInfo);
            formattedInput.put(tfInputKey, oneFeatureTensor);
        }
        return formattedInput;
    }

    /**
     * 执行输入的运算
     *
     * @param formattedInput
     * @return
     */
    private float[][] executeTfGraph(Map<String, Tensor<?>> formattedInput) {
        // 执行运行, 结果返回
        List<Tensor<?>> result = null;
        // 结果转成array
        try {
            float[][] resultArray;

            List<String> outputKeyList = new ArrayList<>();
            List<String> outputTfKeyList = new ArrayList<>();
            // 多输出
            for (String outputKey : outputSpecMap.keySet()) {
                outputKeyList.add(outputKey);
                // The graph tensor name, not the signature key, is what the runner fetches.
                outputTfKeyList.add(outputSpecMap.get(outputKey).getName());
            }

            // 跑模型
            Session.Runner runner = bundle.session().runner();

            for (String inputTfKey : formattedInput.keySet()) {
                // Inputs are fed by graph tensor name, which matches the keys built in
                // preprocessInput and warmupModel.
                runner.feed(inputTfKey, formattedInput.get(inputTfKey));
            }
            for (String outputTfKey : outputTfKeyList) {
                runner.fetch(outputTfKey);
            }
            // run returns tensors in fetch order. With the single output that setModel enforces,
            // index 0 is the model's output.
            result = runner.run();
            // 转化结果
            resultArray = OneTFUtils.adaptTensorToArray(result.get(0));
            return resultArray;
        } finally {
            // The finally block closes both the inputs and the outputs even when the run fails, so
            // callers must not reuse the tensors they passed in.
            OneTFUtils.closeQuitely(formattedInput.values());
            OneTFUtils.closeQuitely(result);
        }
    }

    /**
     * 输出结果的key类型 <T>, 对应输入的 sampleWithFeatureMap 中的key
     * <p>
     * 运行结果的list，每条预测都是list到多个值的array，目前只输出单值，因此只有 resultArray[x][0]
     *
     * @param sampleKeyList  可以传 userIdList 顺序来传递，以便 userId 和 预估结果的对应
     * @param rawOutputs
     * @return
     */
    private <T> Map<T, Double> formatOutputs(List<T> sampleKeyList, float[][] rawOutputs) {
        Map<T, Double> resultMap = new HashMap<>();
        // For example, keys [s1, s2] with rawOutputs [[0.3], [0.7]] give {s1: 0.3, s2: 0.7}. The
        // float is widened to a double.
        for (int i = 0; i < sampleKeyList.size(); i++) {
            // 决定仅输出1个值时，调用这行
            resultMap.put(sampleKeyList.get(i), (double) rawOutputs[i][0]);
        }
        return resultMap;
    }


    /**
     * Main function
     * 从特征map构造特征tensor, 灌进模型进行预估, 输出的float[][]取出结果, 输出map
     *
     * @param sampleWithFeatureMap 样本特征map, 第一个key为组合key, 第二个key为特征名
     * @return 使用组合key存放预估值<T, Double>
     */
    public <T> Map<T, Double> predict(Map<T, Map<String, String>> sampleWithFeatureMap) {
        Map<T, Double> predResults;

        // feature, 样本数量 -> N
        // 此处的key 来源 sampleWithFeatureMap的key, 是为了把预估值与key的对应关系返回
        List<T> sampleKeyList = new ArrayList<>(sampleWithFeatureMap.keySet());

        // 特征输入
        Map<String, Tensor<?>> formattedInput = preprocessInput(sampleKeyList, sampleWithFeatureMap);

        // 模型预测结果
        float[][] rawOutputs = executeTfGraph(formattedInput);

        // 特征输出
        predResults = formatOutputs(sampleKeyList, rawOutputs);

        return predResults;
    }

    /**
     * Loads a model from a local directory and scores a single sample that has two features.
     */
    public static void main(String[] args) throws Exception {
        // 构建特征样本
        Map<String, Map<String, String>> sampleWithFeatureMap = new HashMap<>();

        // sample 对应的特征
        Map<String, String> featureMap = new HashMap<>();
        featureMap.put("f1", "a");
        featureMap.put("f2", "a,c,444");
        sampleWithFeatureMap.put("sample1", featureMap);

        // 构建预估模型
        OneLocalTfModel oneLocalTfModel = new OneLocalTfModel();
        oneLocalTfModel.loadLatestModel("C:\\Users\\aaa\\Desktop\\nezha\\model\\full");

        Map<String, Double> result = oneLocalTfModel.predict(sampleWithFeatureMap);
        System.out.println(result);
    }
}
