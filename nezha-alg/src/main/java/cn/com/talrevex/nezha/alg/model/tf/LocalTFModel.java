/*
 * Runs batch predictions on a TensorFlow SavedModel loaded from disk and maps each score back to
 * the caller's key. loadModel picks a version, loads the bundle and, through setModel, resolves
 * the input tensor name for the serving signature; output tensor names are resolved lazily and
 * cached per bundle. Each public predict method builds one input tensor from a key-to-features map
 * (float rows, int rows or one UTF-8 string per key), runs predict(Tensor, int, String) once per
 * wanted output, and getPredictReturn pairs output element i with key i of the same key list.
 * Predictions need a bundle from loadModel or setModel first.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Tensor;

public class LocalTFModel {
    /**
     * Log lines from this class are written under the CODER logger's name, not under this class's
     * name.
     */
    private static final Logger logger = LoggerFactory.getLogger(CODER.class);
    /**
     * Only the initial capacity of result maps; it does not limit how many keys can be scored.
     */
    private int DF_MAP_SIZE = 128;
    /**
     * The signature name and input key are looked up in the bundle to find the real tensor names
     * fed and fetched by the session.
     */
    private static String SIGNATURE_DEF = "serving_default";
    private static String DF_INPUT = "feat_vals";
    /**
     * Output keys of the serving signature; the ESMM pair is read together by predictESMM and
     * predictStrESMM, and the MMOE pair by predictStrMMOE.
     */
    public static String DF_OUTPUT = "prob";
    public static String ESMM_CTR_OUTPUT = "ctr_probabilities";
    public static String ESMM_CVR_OUTPUT = "cvr_probabilities";
    public static String MMOE_CVR_OUTPUT = "prob0";
    public static String MMOE_BCVR_OUTPUT = "prob1";
    /**
     * Null until a model is set and again after close.
     */
    private SavedModelBundle bundle = null;

    private String version = null;

    public String getVersion() {
        return version;
    }

    private String path = null;
    private String inputName = null;
    /**
     * Maps a signature output key to its tensor name; null means nothing has been cached for the
     * current bundle yet.
     */
    private Map<String, String> outputNameMap = null;

    public SavedModelBundle getBundle() {
        return bundle;
    }

    /**
     * Only non-null names are cached, so a key the signature lacks is looked up again on every
     * call and yields null. Lookup exceptions are logged and rethrown to the caller.
     */
    public String getOutputName(String output) throws Exception {
        if (outputNameMap == null) {
            outputNameMap = new HashMap<>();
        }
        if (!outputNameMap.containsKey(output)) {
            try {
                String outputName = TensorflowUtils.getOutputName(output, bundle, SIGNATURE_DEF);
                if (outputName != null) {
                    outputNameMap.put(output, outputName);
                }
            } catch (Exception e) {
                System.out.println("getOutputName , empty");
                logger.info("getOutputName , empty", e);
                throw e;
            }
        }
        return outputNameMap.get(output);
    }

    public void loadModel(String path) throws Exception {
        loadModel(path, null);
    }

    /**
     * With a null version, the last version found under path is loaded. path and version are
     * assigned only after setModel returns, so if loading or input-name lookup throws they keep
     * their previous values.
     */
    public void loadModel(String path, String version) throws Exception {
        if (version == null) {
            version = TensorflowUtils.getLastVersion(path);
        }
        SavedModelBundle bundle = TensorflowUtils.getModelBundle(path, version);
        setModel(bundle);
        this.path = path;
        this.version = version;
    }

    /**
     * Clearing bundle after closing it makes a second call do nothing.
     */
    public void close() throws Exception {
        if (bundle != null) {
            logger.info("close model  ,paht=" + path + "with version=" + version);
            bundle.close();
            bundle = null;
        }
    }

    public void setModel(SavedModelBundle bundle) throws Exception {
        this.bundle = bundle;
        outputNameMap = null;
        // The input name is resolved once per bundle. Output names are cached separately and are
        // cleared here, so they are looked up again from the new bundle.
        inputName = TensorflowUtils.getInputName(DF_INPUT, this.bundle, SIGNATURE_DEF);
    }

    public <T> float[] predict(Tensor<T> x, int size) throws Exception {
        return predict(x, size, DF_OUTPUT);
    }

    /**
     * An exception from getOutputName propagates, but any failure inside the session run or the
     * copy is logged and yields null, which getPredictReturn turns into an empty map.
     */
    public <T> float[] predict(Tensor<T> x, int size, String output) throws Exception {
        float[] ret = null;
        String outputName = getOutputName(output);
        // These checks only log and never stop the call; a null bundle then throws inside the try
        // below and is caught there.
        if (outputName == null || inputName == null) {
            logger.info("predict(Tensor<T> x, int size, String output)  invalid,outputName= " + outputName + ",inputName=" + inputName);
        }
        if (x == null) {
            logger.info("predict(Tensor<T> x, int size, String output)  invalid,x=null");
        }
        if (bundle == null) {
            logger.info("predict(Tensor<T> x, int size, String output)  invalid,bundle=null");
        }
        try {
            List<Tensor<?>> y = null;
            y = bundle.session().runner().feed(inputName, x).fetch(outputName).run();
            float[] result = new float[size];

            // copyTo needs the output shape to match result exactly. For example, three keys need
            // an output of exactly 3 floats, and any mismatch throws and is logged as a run error.
            // Only the first fetched tensor is closed, also when copyTo throws. The input tensor x
            // stays open because it is owned by the caller.
            try {
                y.get(0).copyTo(result);
            } finally {
                y.get(0).close();
            }
            ret = result;
        } catch (Exception e) {
            System.out.println(e);
            logger.info("predict(Tensor<T> x, int size, String output)  run error", e);
        }

        return ret;
    }


    /**
     * Each key is scored on both MMOE outputs from one string tensor, giving CVR and BACKEND_CVR
     * maps keyed alike; if the input check fails the returned map stays empty.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictStrMMOE(Map<T, String> dataMap) throws Exception {
        // 数据填充
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        if (AssertUtil.isAllNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            try (Tensor<String> x = getParamsTensorStr(keyList, dataMap)) {
                // Both outputs are read from the same input tensor, which is closed afterwards, as in
                // predictStr and predictESMM.
                ret.put(PredictResultType.CVR, getPredictReturn(keyList, x, MMOE_CVR_OUTPUT));
                ret.put(PredictResultType.BACKEND_CVR, getPredictReturn(keyList, x, MMOE_BCVR_OUTPUT));
            }
        }
        return ret;
    }


    /**
     * The catch only rethrows, so a failure still propagates after the try-with-resources has
     * closed the float input tensor.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictESMM(Map<T, List<Float>> dataMap) throws Exception {
        // 数据填充
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        if (AssertUtil.isAllNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            try (Tensor<Float> x = getParamsTensor(keyList, dataMap)) {
                ret.put(PredictResultType.CTR, getPredictReturn(keyList, x, ESMM_CTR_OUTPUT));
                ret.put(PredictResultType.CVR, getPredictReturn(keyList, x, ESMM_CVR_OUTPUT));
            } catch (Exception e) {
                throw e;
            }
        }
        return ret;
    }

    /**
     * Same as predictESMM but with one UTF-8 string per key as input instead of float rows.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictStrESMM(Map<T, String> dataMap) throws Exception {
        // 数据填充
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        if (AssertUtil.isAllNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            try (Tensor<String> x = getParamsTensorStr(keyList, dataMap)) {
                ret.put(PredictResultType.CTR, getPredictReturn(keyList, x, ESMM_CTR_OUTPUT));
                ret.put(PredictResultType.CVR, getPredictReturn(keyList, x, ESMM_CVR_OUTPUT));
            }

        }
        return ret;
    }

    /**
     * Uses the default output; the map is empty when the input check fails or when predict returns
     * null.
     */
    public <T> Map<T, Double> predict(Map<T, List<Float>> dataMap) throws Exception {
        // 数据填充
        Map<T, Double> ret = new HashMap<T, Double>(DF_MAP_SIZE);
        if (AssertUtil.isNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            // This tensor is closed after the prediction.
            try (Tensor<Float> x = getParamsTensor(keyList, dataMap)) {
                ret = getPredictReturn(keyList, x, DF_OUTPUT);
            }
        }
        return ret;

    }

    public <T> Map<T, Double> predictInt(Map<T, List<Integer>> dataMap) throws Exception {
        return predictInt(dataMap, DF_OUTPUT);
    }

    /**
     * A null tensor is logged and gives an empty map; other exceptions are logged and rethrown
     * after the input tensor is closed.
     */
    public <T> Map<T, Double> predictInt(Map<T, List<Integer>> dataMap, String output) throws Exception {
        // 数据填充
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            try (Tensor<Integer> x = getParamsTensorInt(keyList, dataMap)) {
                if (x == null) {
                    logger.info(" predictStr input is invalid, x=null");
                } else {
                    ret = getPredictReturn(keyList, x, output);
                }
            } catch (Exception e) {
                logger.info("predictStr(Map<T, String> dataMap) happend error", e);
                throw e;
            }
        }
        return ret;
    }

    /**
     * Follows predictInt but needs an explicit output; K only types the tensor variable and is not
     * checked against the Integer tensor that getParamsTensorInt builds.
     */
    public <T,K> Map<T, Double> predictV2(Map<T, List<Integer>> dataMap, String output) throws Exception {
        // 数据填充
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            try (Tensor<K> x = getParamsTensorInt(keyList, dataMap)) {
                if (x == null) {
                    logger.info(" predictStr input is invalid, x=null");
                } else {
                    ret = getPredictReturn(keyList, x, output);
                }
            } catch (Exception e) {
                logger.info("predictStr(Map<T, String> dataMap) happend error", e);
                throw e;
            }
        }
        return ret;
    }

    /**
     * One string per key is fed to the default output; a null tensor gives an empty map and
     * exceptions are logged and rethrown.
     */
    public <T> Map<T, Double> predictStr(Map<T, String> dataMap) throws Exception {
        // 数据填充
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            try (Tensor<String> x = getParamsTensorStr(keyList, dataMap)) {
                if (x == null) {
                    logger.info(" predictStr input is invalid, x=null");
                } else {
                    ret = getPredictReturn(keyList, x, DF_OUTPUT);
                }
            } catch (Exception e) {
                logger.info("predictStr(Map<T, String> dataMap) happend error", e);
                throw e;
            }
        }
        return ret;

    }

    /**
     * keyList must be the same list, in the same order, that built x, because output element i is
     * assigned to keyList.get(i).
     */
    public <T, K> Map<T, Double> getPredictReturn(List<T> keyList, Tensor<K> x, String output) throws Exception {
        Map<T, Double> ret = new HashMap<>(DF_MAP_SIZE);
        int sampleSize = keyList.size();
        // size is the key count, so the model must return exactly one float per key.
        float[] pred = predict(x, sampleSize, output);
        if (pred != null) {
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                // pred[i] is widened to double before 1e-06 is added; with keys [a, b] and output
                // [0.25, 0.75], a gets 0.250001 and b gets 0.750001 before MathUtil formats them
                // to 6 decimals.
                ret.put(key, MathUtil.formatDouble(pred[i] + 1e-06, 6));
            }
        }
        return ret;
    }

    /**
     * Builds a sampleSize by featureSize float tensor whose row i holds the values of
     * keyList.get(i); null is returned when the input check fails.
     */
    public static <T> Tensor getParamsTensor(List<T> keyList, Map<T, List<Float>> dataMap) {
        Tensor ret = null;
        // 数据填充
        if (AssertUtil.isAllNotEmpty(keyList, dataMap)) {
            int sampleSize = keyList.size();
            // The width comes from the first key only: with keys [a, b] where a has 3 values and b
            // has 4, the matrix is 2x3 and b's fourth value is dropped, while a row shorter than
            // the first throws IndexOutOfBoundsException.
            int featureSize = dataMap.get(keyList.get(0)).size();

            // 初始化预测参数
            float[][] matrix = new float[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                List<Float> feature = dataMap.get(key);
                for (int j = 0; j < featureSize; j++) {
                    // A null element or a key absent from dataMap throws NullPointerException
                    // here.
                    matrix[i][j] = feature.get(j);
                }
            }

            // 创建tensor
            ret = Tensor.create(matrix, Float.class);
        }
        return ret;
    }

    /**
     * Same row order and width rules as getParamsTensor, building an int matrix; a null Integer
     * throws NullPointerException when unboxed.
     */
    public static <T> Tensor getParamsTensorInt(List<T> keyList, Map<T, List<Integer>> dataMap) {
        Tensor ret = null;
        // 数据填充
        if (AssertUtil.isAllNotEmpty(keyList, dataMap)) {
            int sampleSize = keyList.size();
            int featureSize = dataMap.get(keyList.get(0)).size();

            // 初始化预测参数
            int[][] matrix = new int[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                List<Integer> feature = dataMap.get(key);
                for (int j = 0; j < featureSize; j++) {
                    matrix[i][j] = feature.get(j);
                }
            }

            // 创建tensor
            ret = Tensor.create(matrix, Integer.class);
        }
        return ret;
    }

    /**
     * Creates a one-dimensional string tensor with one element per key, so the initial one-byte
     * rows serve only as placeholders. The throws clause covers the checked exception of getBytes
     * with a charset name.
     */
    public static <T> Tensor getParamsTensorStr(List<T> keyList, Map<T, String> dataMap) throws Exception {
        Tensor ret = null;
        // 数据填充
        if (AssertUtil.isAllNotEmpty(keyList, dataMap)) {
            int sampleSize = keyList.size();
            int featureSize = 1;

            // 初始化预测参数
            byte[][] matrix = new byte[sampleSize][featureSize];
            // each row is replaced by the UTF-8 bytes of one sample's feature string
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                // A key mapped to null throws NullPointerException on getBytes.
                String feature = dataMap.get(key);

                matrix[i] = feature.getBytes("UTF-8");
            }

            // 创建tensor
            ret = Tensor.create(matrix, String.class);
        }
        return ret;
    }


    /**
     * Loads the latest version under a local path and scores two keys that share one list of 35
     * ones, so both rows are identical, then prints the result map as JSON.
     */
    public static void main(String[] args) throws Exception {
        LocalTFModel model = new LocalTFModel();
        model.loadModel("/Users/example/Documents/pythonProjectFiles/tf/data/serving-model/deepfm-v021/");

        List<Integer> tmplist1 = new ArrayList<Integer>();
        for (int i = 0; i < 35; i++) {
            tmplist1.add(1);
        }
        Map<String, List<Integer>> dataMap = new HashMap<>();

        dataMap.put("s1", tmplist1);
        dataMap.put("s2", tmplist1);
        int featureSize = 100;
        Map<String, Double> ret = model.predictInt(dataMap);
        System.out.println("ret=" + JSON.toJSONString(ret));
    }
}
