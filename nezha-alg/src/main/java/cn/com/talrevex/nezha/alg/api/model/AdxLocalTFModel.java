/*
 * Runs batch inference with the newest version of a TensorFlow SavedModel found under a directory.
 * loadLatestModel must run first: it loads the bundle and reads the input and output maps of the
 * serving_default signature, which every prediction then walks. predict fixes the sample order
 * once, builds one column tensor per signature input from each sample's string features, fetches
 * every signature output in a single session run, and cuts each output back into per-sample rows
 * by index. Input and result tensors are closed after each run, and close releases the bundle
 * itself.
 */
package cn.com.talrevex.nezha.alg.api.model;

import cn.com.talrevex.nezha.alg.api.model.util.E2EPredResult;
import cn.com.talrevex.nezha.alg.api.model.util.E2ETFUtils;
import cn.com.talrevex.nezha.alg.api.model.util.TensorflowUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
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
import org.tensorflow.Tensors;
import org.tensorflow.framework.DataType;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

@Data
public class AdxLocalTFModel<T1, T2> {

    private static final Logger logger = LoggerFactory.getLogger(E2ELocalTFModel.class);

    private static final String SIGNATURE_DEF = "serving_default";

    private SavedModelBundle bundle;

    private String path;

    private Long version;

    private Map<String, TensorInfo> inputSpecMap;

    private Map<String, TensorInfo> outputSpecMap;

    /**
     * setModel replaces the bundle field without closing the previous one, so call close first
     * when reloading or the old native session stays open.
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
        // The bundle is set to null after closing, so a second call does nothing.
        if (bundle != null) {
            logger.info("close model  ,path=" + path + "with version=" + version);
            bundle.close();
            bundle = null;
        }
    }

    /**
     * Both spec maps come from the same serving_default signature and must be set before predict,
     * which iterates them.
     */
    private void setModel(SavedModelBundle bundle) throws Exception {
        this.bundle = bundle;
        inputSpecMap = getInputSpecMap(bundle);
        outputSpecMap = getOutputSpecMap(bundle);
    }

    private Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle) throws Exception {
        // metaGraphDef() gives serialized protobuf bytes that are parsed again on each call;
        // getSignatureDefOrThrow throws IllegalArgumentException when the model has no
        // serving_default signature.
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getInputsMap();
    }

    private Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle) throws Exception {
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }

    /**
     * @return: 将list转换成模型需要的map的格式
     */
    private <T1, T2> Map<String, Tensor<?>> preprocessInput(List<T1> sampleKeyList,
                                                            Map<T1, Map<String, String>> sampleWithFeatureMap) {
        Map<String, Tensor<?>> formattedInput = new HashMap<>();
        // Features are looked up by the signature alias (the map key), but the tensor is fed under
        // the graph tensor name from getName(); each input becomes one column with one value per
        // sample in sampleKeyList order.
        for (String featureKey : this.inputSpecMap.keySet()) {
            TensorInfo inputInfo = this.inputSpecMap.get(featureKey);
            String tfInputKey = inputInfo.getName();
            List<String> oneFeatureList = new ArrayList<>();
            for (T1 sampleKey : sampleKeyList) {
                Map<String, String> featureMap = sampleWithFeatureMap.get(sampleKey);
                // A sample without this feature contributes null, which listToTensor turns into
                // 0.0f or the text "null".
                oneFeatureList.add(featureMap.getOrDefault(featureKey, null));
            }
            Tensor<?> oneFeatureTensor = listToTensor(oneFeatureList, inputInfo);
            formattedInput.put(tfInputKey, oneFeatureTensor);
        }
        return formattedInput;
    }

    /**
     * @return: 执行tf图，获得模型的输出结果
     */
    private <T1, T2> Map<String, T2[][]> executeTfGraph(Map<String, Tensor<?>> formattedInput) {
        List<Tensor<?>> result = null;
        Map<String, T2[][]> resultMap;
        try {
            // The two lists stay paired by index, and runner.run returns tensors in fetch order,
            // so result i belongs to outputKeyList i.
            List<String> outputKeyList = new ArrayList<>();
            List<String> outputTfKeyList = new ArrayList<>();
            for (String outputKey : this.outputSpecMap.keySet()) {
                outputKeyList.add(outputKey);
                outputTfKeyList.add(this.outputSpecMap.get(outputKey).getName());
            }
            Session.Runner runner = bundle.session().runner();
            for (String inputTfKey : formattedInput.keySet()) {
                runner.feed(inputTfKey, formattedInput.get(inputTfKey));
            }
            for (String outputTfKey : outputTfKeyList) {
                runner.fetch(outputTfKey);
            }
            result = runner.run();

            resultMap = new HashMap<>();
            for (int i = 0; i < outputKeyList.size(); i++) {
                Tensor<?> tensorResult = result.get(i);
                resultMap.put(outputKeyList.get(i), tensorToArray(tensorResult));
            }
        } finally {
            // Closing in finally frees the native tensor memory even when the run or conversion
            // throws.
            TensorflowUtils.closeQuitely(formattedInput.values());
            TensorflowUtils.closeQuitely(result);
        }
        return resultMap;
    }

    /**
     * @return: 将tf图得到的data，按样本转换成 Map<T, Map<String, E2EPredResult>> 的形式，方便外部使用
     */
    private <T> Map<T, Map<String, E2EPredResult>> formatOutputs(List<T> sampleKeyList,
                                                                 Map<String, Object[][]> rawOutputs) {
        Map<T, Map<String, E2EPredResult>> resultMap = new HashMap<>();
        List<String> outputKeyList = new ArrayList<>(this.outputSpecMap.keySet());
        for (int i = 0; i < sampleKeyList.size(); i++) {
            Map<String, E2EPredResult> outputMap = new HashMap<>();
            new HashMap<>(5);
            for (String outputKey : outputKeyList) {
                E2EPredResult predResult = new E2EPredResult(outputKey);
                Object[] oneOutputs = rawOutputs.get(outputKey)[i];
                DataType dtype = this.outputSpecMap.get(outputKey).getDtype();
                // A row with one element becomes a single result and any longer row an array
                // result, so an output of shape [3,1] gives each of three samples one value.
                if (oneOutputs.length == 1) {
                    predResult.setSingleResult(oneOutputs[0], dtype);
                } else {
                    predResult.setArrayResult(oneOutputs, dtype);
                }
                outputMap.put(outputKey, predResult);
            }
            resultMap.put(sampleKeyList.get(i), outputMap);
        }
        return resultMap;
    }

    /**
     * Row i of every output belongs to sampleKeyList.get(i), because preprocessInput filled every
     * input column in that same order; for samples [a, b] and output "score" = [[0.3],[0.7]], b
     * maps to {score: [0.7]}.
     */
    private <T1, T2> Map<T1, Map<String, T2[]>> formatOutputs2(List<T1> sampleKeyList, Map<String, T2[][]> rawOutputs) {
        Map<T1, Map<String, T2[]>> resultMap = new HashMap<>();
        List<String> outputKeyList = new ArrayList<>(this.outputSpecMap.keySet());
        for (int i = 0; i < sampleKeyList.size(); i++) {
            Map<String, T2[]> outputMap = new HashMap<>();
            for (String outputKey : outputKeyList) {
                T2[] oneOutputs = rawOutputs.get(outputKey)[i];
                outputMap.put(outputKey, oneOutputs);
            }
            resultMap.put(sampleKeyList.get(i), outputMap);
        }
        return resultMap;
    }

    public <T1, T2> Map<T1, Map<String, T2[]>> predict(Map<T1, Map<String, String>> sampleWithFeatureMap) {
        // Copying the keys into a list fixes one order that is then shared by input building and
        // output slicing.
        List<T1> sampleKeyList = new ArrayList<>(sampleWithFeatureMap.keySet());
        Map<String, Tensor<?>> formattedInput = preprocessInput(sampleKeyList, sampleWithFeatureMap);
        Map<String, T2[][]> rawOutputs = executeTfGraph(formattedInput);
        return formatOutputs2(sampleKeyList, rawOutputs);
    }

    /**
     * @Description: 将 Float 转换成 指定位数的 Double 的方法
     */
    public static double formatDouble(float d, int newScala) {
        // RoundingMode.HALF_UP rounds to the nearest value at the given scale. The exact binary
        // value of the float is used, so 0.1f with scale 2 gives 0.1.
        BigDecimal bg = new BigDecimal(d).setScale(newScala, RoundingMode.HALF_UP);
        return bg.doubleValue();
    }

    /**
     * @return: 将list转换成模型需要的tensor
     */
    public static Tensor<?> listToTensor(List<String> input, TensorInfo inputInfo) {
        // Every input tensor has shape [n,1], one row per sample; only DT_FLOAT and DT_STRING are
        // handled, and any other dtype returns null.
        DataType dtype = inputInfo.getDtype();
        int inputSize = input.size();
        if (dtype == DataType.DT_FLOAT) {
            float[][] arrayInput = new float[inputSize][1];
            for (int i = 0; i < input.size(); i++) {
                String s = input.get(i);
                float inputWithType = 0;
                // Java zero-fills the float array, so a null or unparseable value leaves 0.0f in
                // its row; "abc", for instance, gives 0.0f and a logged warning.
                if (s != null) {
                    try {
                        inputWithType = Float.parseFloat(s);
                        arrayInput[i][0] = inputWithType;
                    } catch (NumberFormatException e) {
                        logger.warn("listToTensor exception", e);
                    }
                }
            }
            Tensor<Float> tensor = Tensors.create(arrayInput);
            return tensor;
        } else if (dtype == DataType.DT_STRING) {
            byte[][][] arrayInput = new byte[inputSize][1][];
            for (int i = 0; i < input.size(); i++) {
                String s = input.get(i);
                if (s != null) {
                    arrayInput[i][0] = s.getBytes(StandardCharsets.UTF_8);
                } else {
                    // A missing string feature is fed as the literal text "null" rather than an
                    // empty value.
                    arrayInput[i][0] = "null".getBytes(StandardCharsets.UTF_8);
                }
            }
            Tensor<String> tensor = Tensors.create(arrayInput);
            return tensor;
        }
        return null;
    }

    /**
     * @Description: 将tensor对象转换成array对象
     */
    public <T1, T2> T2[][] tensorToArray(Tensor<?> tensorResult) {
        // The result is read as rank 2: shape[0] is the sample count and shape[1] the values per
        // sample, so shape [2,3] gives two rows of three.
        long[] tensorShape = tensorResult.shape();
        if (org.tensorflow.DataType.STRING == tensorResult.dataType()) {
            byte[][][] byteListResult = new byte[(int) tensorShape[0]][(int) tensorShape[1]][];
            // String tensors are copied out as raw bytes and decoded as UTF-8 below.
            tensorResult.copyTo(byteListResult);
            String[][] listResult = new String[(int) tensorShape[0]][(int) tensorShape[1]];
            for (int p = 0; p < byteListResult.length; p++) {
                for (int q = 0; q < byteListResult[p].length; q++) {
                    listResult[p][q] = new String(byteListResult[p][q], StandardCharsets.UTF_8);
                }
            }
            return (T2[][]) listResult;
        } else if (org.tensorflow.DataType.FLOAT == tensorResult.dataType()) {
            float[][] listResult = new float[(int) tensorShape[0]][(int) tensorShape[1]];
            tensorResult.copyTo(listResult);
            // The primitive floats are boxed into Float so the array can be returned as T2[][];
            // the cast is unchecked, so the caller's T2 must be String or Float to match the
            // tensor type, and other tensor types return null.
            Float[][] listResult1 = new Float[(int) tensorShape[0]][(int) tensorShape[1]];

            for (int i = 0; i < listResult1.length; i++) {
                for (int j = 0; j < listResult1[i].length; j++) {
                    listResult1[i][j] = listResult[i][j];
                }
            }
            return (T2[][]) listResult1;
        } else {
            return null;
        }
    }
}
