/*
 * Loads a TensorFlow SavedModel and scores batches of samples through up to three inputs: integer
 * codes, byte-string codes and float codes. loadModel swaps in the new bundle and closes the old
 * one only after the new one has loaded, then resolves the three input tensor names from the
 * serving signature. predictAll fixes one key order and builds one matrix per input from each
 * sample's CodeDo. getPredictReturn then calls predict and maps row i of the output back to the
 * i-th key. Output tensor names are looked up once and cached until the next load.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.api.model.TFModel;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.model.vo.CodeDo;
import cn.com.talrevex.nezha.alg.model.vo.CodeSizeDo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.tensorflow.SavedModelBundle;
import org.tensorflow.Session;
import org.tensorflow.Tensor;

@Slf4j
@Data
public class LocalTFModelV2 extends TensorflowUtils implements TFModel {

    /**
     * Initial capacity of the result map built in getPredictReturn.
     */
    private int DF_MAP_SIZE = 128;
    private SavedModelBundle bundle = null;
    private String version = null;
    private String path = null;

    private String inputName1 = null;
    private String inputName2 = null;
    private String inputName3 = null;

    /**
     * Maps a signature output key to its graph tensor name; null means nothing has been cached
     * since the last load.
     */
    private Map<String, String> outputNameMap = null;

    private static String SIGNATURE_DEF = "serving_default";

    public static String DF_OUTPUT = "prob";

    /**
     * Signature input keys: predictAll sends the integer single codes to input_s, the string multi
     * codes to input_m and the float codes to input_f.
     */
    private static String ALL_INPUT_1 = "input_s";
    private static String ALL_INPUT_2 = "input_m";
    private static String ALL_INPUT_3 = "input_f";

    @Override
    /**
     * @params path: 模型路径
     */
    public void loadModel(String path) throws Exception {
        // A null version makes the two-argument overload pick the latest version under the path.
        this.loadModel(path,null);
    }

    /**
     * @params path: 模型路径
     * version: 模型版本
     */
    public void loadModel(String path, String version) throws Exception {
        if (version == null) {
            version = getLastVersion(path);
        }
        // The new bundle is loaded before the old one is closed, so if getModelBundle throws, the
        // previous model stays loaded and usable.
        SavedModelBundle oldBundle = this.bundle;
        this.bundle = getModelBundle(path, version);
        // Cached output names belong to the old graph, so they are dropped here.
        this.outputNameMap = null;
        if (oldBundle != null) {
            oldBundle.close();
        }
        // predict feeds an input only when its resolved name is non-null.
        this.inputName1 = getInputName(ALL_INPUT_1, bundle, SIGNATURE_DEF);
        this.inputName2 = getInputName(ALL_INPUT_2, bundle, SIGNATURE_DEF);
        this.inputName3 = getInputName(ALL_INPUT_3, bundle, SIGNATURE_DEF);
        // Path and version are updated only after every lookup succeeds.
        this.path = path;
        this.version = version;
    }


    /**
     * 获取模型输出的tensor name,并进行缓存
     *
     * @param output 输出名称
     * @return null|String
     */
    public String getOutputName(String output) throws Exception {
        // The cache is created lazily and is reset when another model is loaded into this
        // instance.
        if (outputNameMap == null) {
            outputNameMap = new HashMap<>();
        }
        // Only non-null names are cached, so an output key that cannot be found is looked up again
        // on every call and then returns null.
        if (!outputNameMap.containsKey(output)) {
            String outputName = null;
            try {
                outputName = TensorflowUtils.getOutputName(output, bundle, SIGNATURE_DEF);
                if (outputName != null) {
                    outputNameMap.put(output, outputName);
                }
            }catch (Exception e){
                System.out.println("getOutputName , empty");
                log.info("getOutputName empty, output: {}, model path: {}{}" ,output,path,version,e);
                // The failure is logged and rethrown, and nothing is cached for this key.
                throw   e;
            }
        }
        return outputNameMap.get(output);
    }

    @Override
    public void close() throws Exception {
        if (bundle != null) {
            log.info("close model  ," + "path=" + path);
            bundle.close();
            bundle = null;
        }
    }

    /**
     * copyTo can fill the float[size] array only if the fetched tensor has shape [size], so size
     * must equal the number of samples fed. Closing the three inputs is left to the caller.
     */
    public <T> float[]  predict(Tensor<Integer> input1, Tensor<Integer> input2, Tensor<Float> input3,int size, String output)throws Exception {
        float[] ret = null;
        String outputName = getOutputName(output);
        if (outputName == null) {
            log.info("predict(Tensor<T> x, int size, String output)  invalid,outputName= " + outputName);
        }
        // Each call builds a fresh Runner from the shared session, so feeds from one call never
        // reach another.
        Session.Runner runner = bundle.session().runner();
        if (inputName1 != null) {
            runner.feed(inputName1, input1);
        }
        if (inputName2 != null) {
            runner.feed(inputName2, input2);
        }
        if (inputName3 != null) {
            runner.feed(inputName3, input3);
        }
        System.out.println("inputName1=" + inputName1);
        System.out.println("inputName2=" + inputName2);
        System.out.println("inputName3=" + inputName3);
        System.out.println("outputName=" + outputName);
        // run returns the fetched tensors in fetch order, and only one output is fetched here.
        List<Tensor<?>> y = runner.fetch(outputName).run();
        System.out.println(y);
        float[] result = new float[size];
        // Only the first fetched tensor is read and closed, also when the copy throws; input
        // tensors are left for the caller to close.
        try {
            y.get(0).copyTo(result);
        } finally {
            y.get(0).close();
        }
        ret = result;
        System.out.println(JSON.toJSONString(result));
        return ret;
    }

    public <T> Map<T, Double> predictAll(Map<T, CodeDo> dataMap,CodeSizeDo codeSizeDo) throws Exception {
        return predictAll(dataMap, DF_OUTPUT,codeSizeDo);
    }


    /**
     * All three matrix builders and the result mapping use the same keyList, so row i of each
     * input and pred[i] belong to keyList.get(i). A null or empty map returns an empty result
     * without touching the model. A size of zero in codeSizeDo makes the matching builder return
     * null. try-with-resources closes every non-null input tensor once prediction ends, whether it
     * succeeds or fails.
     */
    public <T> Map<T, Double> predictAll(Map<T, CodeDo> dataMap,String output,CodeSizeDo codeSizeDo) throws Exception {
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            int sampleSize = keyList.size();
            try (
                Tensor<Integer> input1 = getParamsTensorInt(keyList, dataMap, sampleSize, codeSizeDo.getSingleSize());
                Tensor<Integer> input2 = getParamsTensorStr(keyList, dataMap, sampleSize, codeSizeDo.getMultiSize());
                Tensor<Float> input3 = getParamsTensorFloat(keyList, dataMap, sampleSize, codeSizeDo.getFloatSize())) {
                // When the single size is zero, input1 is null and an empty map is returned.
                if (input1 == null) {
                    log.info(" predictStr input1 is invalid, x=null");
                } else {
                    ret = getPredictReturn(keyList, input1, input2, input3, output);
                }
            } catch (Exception e) {
                log.info("predictStr(Map<T, String> dataMap) happend error", e);
                throw e;
            }
        }
        return ret;
    }


    public <T, K> Map<T, Double> getPredictReturn(List<T> keyList, Tensor<Integer> input1, Tensor<Integer> input2, Tensor<Float> input3, String output) throws Exception {
        Map<T, Double> ret = new HashMap<>(DF_MAP_SIZE);
        int sampleSize = keyList.size();
        float[] pred = predict(input1, input2, input3, sampleSize, output);
        if (pred != null) {
            for (int i = 0; i < sampleSize; ++i) {
                // The small offset is added before formatting to six places; for example, a raw
                // score of 0.5f becomes 0.500001 before MathUtil.formatDouble.
                ret.put(keyList.get(i), MathUtil.formatDouble(pred[i] + 1e-6, 6));
            }
        }
        return ret;
    }


    /**
     * Takes the first featureSize values of each sample's floatCode list to build a
     * [samples][featureSize] float tensor. For example, 2 samples with featureSize 3 give a 2×3
     * tensor. A shorter list throws IndexOutOfBoundsException, and a null element throws when
     * unboxed. The method returns null when featureSize is not positive.
     */
    public static <T> Tensor getParamsTensorFloat(List<T> keyList, Map<T, CodeDo> dataMap, int sampleSize, int featureSize) {
        Tensor ret = null;
        if (featureSize > 0) {
            float[][] matrix = new float[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; ++i) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<Float> feature = codeDo.getFloatCode();
                for (int j = 0; j < featureSize; ++j) {
                    matrix[i][j] = feature.get(j);
                }
            }
            ret = Tensor.create(matrix, Float.class);
        }
        return ret;
    }

    /**
     * Works like the float builder, but reads singleCode to build an int32 [samples][featureSize]
     * tensor.
     */
    public static <T> Tensor getParamsTensorInt(List<T> keyList, Map<T, CodeDo> dataMap, int sampleSize, int featureSize) {
        Tensor ret = null;
        if (featureSize > 0) {
            int[][] matrix = new int[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; ++i) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<Integer> feature = codeDo.getSingleCode();
                for (int j = 0; j < featureSize; ++j) {
                    matrix[i][j] = feature.get(j);
                }
            }
            ret = Tensor.create(matrix, Integer.class);
        }
        return ret;
    }

    /**
     * Reads multiCode and UTF-8-encodes each string into its own cell of a [samples][featureSize]
     * string tensor. The checked encoding exception from getBytes is why this method declares
     * throws Exception.
     */
    public static <T> Tensor getParamsTensorStr(List<T> keyList, Map<T, CodeDo> dataMap, int sampleSize, int featureSize) throws Exception {
        Tensor ret = null;
        if (featureSize > 0) {
            byte[][][] matrix = new byte[sampleSize][featureSize][];
            for (int i = 0; i < sampleSize; ++i) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<String> featureList = codeDo.getMultiCode();
                // 每个特征只支持单个string值
                for (int j = 0; j < featureSize; ++j) {
                    String feature = featureList.get(j);
                    matrix[i][j] = feature.getBytes("UTF-8");
                }
            }
            ret = Tensor.create(matrix, String.class);
        }
        return ret;
    }

    /**
     * Runs one sample with 92 integer codes of 10 and 22 string codes of "0", and sets no float
     * size.
     */
    public static void main(String[] args) throws Exception {
        LocalTFModelV2 model = new LocalTFModelV2();
        model.loadModel("/Users/someuser/Documents/pythonProjectFiles/tf/data/serving-model/deepfm36/",null);
        System.out.println(JSON.toJSONString(model));
        List<Integer> tmplist1 = new ArrayList<Integer>();
        List<String> tmplist2 = new ArrayList<String>();
        for (int i = 0; i < 92; i++) {
            tmplist1.add(10);
        }
        for (int i = 0; i < 22; i++) {
            tmplist2.add("0");
        }
        CodeSizeDo codeSizeDo = new CodeSizeDo();
        codeSizeDo.setSingleSize(92);
        codeSizeDo.setMultiSize(22);
        Map<String, CodeDo> dataMap = new HashMap<>();
        CodeDo codeDo = new CodeDo();
        codeDo.setSingleCode(tmplist1);
        codeDo.setMultiCode(tmplist2);
        dataMap.put("s1", codeDo);
        Map<String, Double> ret = model.predictAll(dataMap,codeSizeDo);
        System.out.println("ret=" + JSON.toJSONString(ret));
    }
}
