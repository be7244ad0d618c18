/*
 * Runs batched predictions against a TensorFlow SavedModel loaded from disk and returns one score
 * per caller-supplied key. A load method picks a version directory, or the highest numeric one,
 * and installs the bundle, which also resolves the input tensor name from the "serving_default"
 * signature. Each public predict variant copies a map's keys into a list, packs the values into a
 * float, int or string tensor with one row per key in that list order, and then runs the session
 * once per requested output. Row i of each output is mapped back to the i-th key, so tensor rows
 * and key order must stay aligned.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.common.util.NumberUtil;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdk.nashorn.internal.ir.debug.ObjectSizeCalculator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Tensor;

public class LocalTFModel{

    private static final Logger logger = LoggerFactory.getLogger(CODER.class);

    /**
     * Initial capacity for result maps; it does not limit how many keys a result can hold.
     */
    private int DF_MAP_SIZE = 128;
    private static String SIGNATURE_DEF = "serving_default";
    private static String INPUT = "feat_vals";
    public static String DF_OUTPUT = "prob";
    public static String ESMM_CTR_OUTPUT = "ctr_probabilities";
    public static String ESMM_CVR_OUTPUT = "cvr_probabilities";

    /**
     * Output keys are logical names, which getOutputName resolves through the signature into the
     * graph's fetch names.
     */
    public static String MMOE_CVR_OUTPUT = "prob0";

    public static String MMOE_BCVR_OUTPUT = "prob1";

    /**
     * Replaced by setModel and closed by close; every prediction runs on whichever bundle is
     * current.
     */
    private SavedModelBundle bundle = null;

    public String getVersion() {
        return version;
    }

    private String version = null;

    private String path = null;

    private String inputName = null;
    /**
     * Lazily filled cache from logical output key to graph tensor name, valid only for the current
     * bundle.
     */
    private Map<String, String> outputNameMap = null;



    public SavedModelBundle getBundle() {
        return bundle;
    }


    /**
     * Lookups that fail are rethrown after logging, and a null name is not cached, so it is looked
     * up again on the next call.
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

    /**
     * setModel runs before the cache is cleared, so names cached for the old bundle are dropped
     * once the new bundle and its input name are in place.
     */
    public void loadModel(String path, String version) throws Exception {
        System.out.println("loadModel with version=" + version);
        logger.info("loadModel ,paht=" + path + "with version=" + version);
        SavedModelBundle bundle = TensorflowUtils.loadModel(path, version);
        setModel(bundle);
        outputNameMap = null;
        this.path = path;
        this.version = version;
    }

    /**
     * Nulling the bundle after closing makes a second call a no-op.
     */
    public void close() throws Exception {
        if (bundle != null) {
            logger.info("close model  ,paht=" + this.path + "with version=" + this.version);
            System.out.println("bundle.size before close :" + ObjectSizeCalculator.getObjectSize(bundle));
            bundle.close();
            bundle = null;
        }
    }


    /**
     * Loads the newest version found by getLastVersion; for example, entries "3", "12" and "tmp"
     * select version 12.
     */
    public void loadModel(String path) throws Exception {
        Long lastVersion = getLastVersion(path);
        loadModel(path, lastVersion + "");
    }

    /**
     * Only entries whose names NumberUtil accepts as numbers are compared, as Long values, so "12"
     * beats "3". Returns null when the path is not a directory or has no numeric entries.
     */
    public Long getLastVersion(String path) throws Exception {
        Long ret = null;

        File file = new File(path);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                File f = listFiles[i];
                String fName = f.getName();
                if (NumberUtil.isNumber(fName)) {
                    Long version = Long.valueOf(fName);
                    if (ret == null || ret < version) {
                        ret = version;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The input name is resolved eagerly here, while output names are resolved lazily per request.
     */
    public void setModel(SavedModelBundle bundle) throws Exception {
        this.bundle = bundle;
        inputName = TensorflowUtils.getInputName(INPUT, bundle, SIGNATURE_DEF);
    }

    public <T> float[] predict(Tensor<T> x, int size) throws Exception {
        return this.predict(x, size, DF_OUTPUT);
    }


    /**
     * Feeds x under the resolved input name and fetches one output, so the result list holds a
     * single tensor. The size argument must match the output's element count, because copyTo fills
     * an array of exactly that length. Run errors are logged and turn into a null return instead
     * of an exception.
     */
    public <T> float[] predict(Tensor<T> x, int size, String output) throws Exception {
        float[] ret = null;
        String outputName = this.getOutputName(output);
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
            List<Tensor<?>> y = bundle.session().runner()
                    .feed(inputName, x)
                    .fetch(outputName)
                    .run();
            float[] result = new float[size];
            // Only the first fetched tensor is closed here, also when the copy throws; it owns
            // native memory, and skipping the close leaks that memory on every call.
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
     * Builds one string tensor and runs it twice, once for each MMOE head. The try-with-resources
     * block closes the tensor only after both runs have finished.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictStrMMOE(Map<T, String> dataMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        if (AssertUtil.isAllNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<T>(dataMap.keySet());

            try (Tensor<String> x = getParamsTensorStr(keyList, dataMap)) {
                ret.put(PredictResultType.CVR, getPredictReturn(keyList, x,
                        MMOE_CVR_OUTPUT));
                ret.put(PredictResultType.BACKEND_CVR, getPredictReturn(keyList, x,
                        MMOE_BCVR_OUTPUT));
            }
        }


        return ret;
    }


    /**
     * Same two-run pattern as the string variant, but with float features for the CTR and CVR
     * heads. An empty or null map yields an empty result map.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictESMM(Map<T, List<Float>> dataMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        if (AssertUtil.isAllNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<T>(dataMap.keySet());
            try (
                    Tensor<Float> x = getParamsTensor(keyList, dataMap)
            ) {
                ret.put(PredictResultType.CTR, getPredictReturn(keyList, x,
                        ESMM_CTR_OUTPUT));
                ret.put(PredictResultType.CVR, getPredictReturn(keyList, x,
                        ESMM_CVR_OUTPUT));

            } catch (Exception e) {
                throw e;
            }
        }


        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictStrESMM(Map<T, String> dataMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        if (AssertUtil.isAllNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<T>(dataMap.keySet());

            try (Tensor<String> x = getParamsTensorStr(keyList, dataMap)) {
                ret.put(PredictResultType.CTR, getPredictReturn(keyList, x,
                        ESMM_CTR_OUTPUT));
                ret.put(PredictResultType.CVR, getPredictReturn(keyList, x,
                        ESMM_CVR_OUTPUT));
            }
        }


        return ret;
    }

    /**
     * Single-output float prediction; when the map is empty, the presized empty map is returned.
     */
    public <T> Map<T, Double> predict(Map<T, List<Float>> dataMap) throws Exception {
        Map<T, Double> ret = new HashMap(DF_MAP_SIZE);
        if (AssertUtil.isNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<T>(dataMap.keySet());
            try (Tensor<Float> x = getParamsTensor(keyList, dataMap)) {
                ret = getPredictReturn(keyList, x, LocalTFModel.DF_OUTPUT);
            }
        }

        return ret;
    }

    /**
     * Integer-feature counterpart of predict, producing an int32 input tensor.
     */
    public <T> Map<T, Double> predictInt(Map<T, List<Integer>> dataMap) throws Exception {
        Map<T, Double> ret = new HashMap(DF_MAP_SIZE);
        if (AssertUtil.isNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<T>(dataMap.keySet());
            try (Tensor<Integer> x = getParamsTensorInt(keyList, dataMap)) {
                ret = getPredictReturn(keyList, x, LocalTFModel.DF_OUTPUT);
            }

        }

        return ret;
    }

    /**
     * A null tensor is logged and skipped, leaving ret empty rather than failing.
     */
    public <T> Map<T, Double> predictStr(Map<T, String> dataMap) throws Exception {
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<T>(dataMap.keySet());
            try (
                    Tensor<String> x = getParamsTensorStr(keyList, dataMap)
            ) {
                if (x == null) {
                    logger.info(" predictStr input is invalid, x=null");
                } else {
                    ret = getPredictReturn(keyList, x, LocalTFModel.DF_OUTPUT);

                }
            } catch (Exception e) {
                logger.info("predictStr(Map<T, String> dataMap) happend error", e);
                throw e;
            }
        }


        return ret;
    }


    /**
     * sampleSize comes from the key list, so the model must return exactly one value per input
     * row. Each score has 1E-6 added before it is passed to formatDouble with 6 as the precision
     * argument; for example, 0.25 becomes 0.250001 before formatting. When predict returns null,
     * an empty map comes back.
     */
    public <T, K> Map<T, Double> getPredictReturn(List<T> keyList, Tensor<K> x, String output) throws Exception {
        Map<T, Double> ret = new HashMap(DF_MAP_SIZE);
        // predict
        int sampleSize = keyList.size();
        float[] pred = predict(x, sampleSize, output);

        if (pred != null) {
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                ret.put(key, MathUtil.formatDouble(pred[i] + 1E-6, 6));
            }
        }
        return ret;
    }

    /**
     * The column count is taken from the first key's list, and every row reads that many entries.
     * A shorter list throws IndexOutOfBoundsException, and extra entries in a longer list are
     * ignored. For example, two keys with 240 floats each give a 2x240 tensor.
     */
    public static <T> Tensor getParamsTensor(List<T> keyList, Map<T, List<Float>> dataMap) {
        Tensor ret = null;
        if (AssertUtil.isAllNotEmpty(keyList, dataMap)) {
            // parse input
            int sampleSize = keyList.size();
            int featureSize = dataMap.get(keyList.get(0)).size();
            float[][] matrix = new float[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; i++ ) {
                T key = keyList.get(i);
                List<Float> feature = dataMap.get(key);
                for (int j = 0; j < featureSize; j++) {
                    matrix[i][j] = feature.get(j);
                }
            }
            // The caller owns the returned tensor and must close it, as the predict methods do
            // with try-with-resources.
            ret = Tensor.create(matrix, Float.class);
        }
        return ret;
    }

    /**
     * Same layout rules as getParamsTensor, but feature values are unboxed into an int matrix.
     */
    public static <T> Tensor getParamsTensorInt(List<T> keyList, Map<T, List<Integer>> dataMap) {
        Tensor ret = null;
        if (AssertUtil.isAllNotEmpty(keyList, dataMap)) {
            // parse input
            int sampleSize = keyList.size();
            int featureSize = dataMap.get(keyList.get(0)).size();
            int[][] matrix = new int[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                List<Integer> feature = dataMap.get(key);
                for (int j = 0; j < featureSize; j++) {
                    matrix[i][j] = feature.get(j);
                }
            }
            ret = Tensor.create(matrix, Integer.class);
        }
        return ret;
    }

    /**
     * Each key contributes one string, encoded as UTF-8, so the tensor holds one string element
     * per sample in keyList order.
     */
    public static <T> Tensor getParamsTensorStr(List<T> keyList, Map<T, String> dataMap)
        throws Exception {
        Tensor ret = null;
        if (AssertUtil.isAllNotEmpty(keyList, dataMap)) {
            // parse input
            int sampleSize = keyList.size();
            int featureSize = 1;
            // The one-byte rows created here are placeholders, and the loop replaces each with the
            // encoded string.
            byte[][] matrix = new byte[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                String feature = dataMap.get(key);
                // A key whose value is null throws NullPointerException here.
                matrix[i] = feature.getBytes("UTF-8");
            }
            ret = Tensor.create(matrix, String.class);
        }
        return ret;
    }



    /**
     * Loads the newest model version under a local directory and scores two samples of 240 zero
     * features, each with a single 1 at index 10 or index 50. It then prints the key-to-score map
     * as JSON.
     */
    public static void main(String[] args) throws Exception {

        LocalTFModel model = new LocalTFModel();
        model.loadModel("/Users/developer/workspace/feature/Model/test_fm_pb/");

        List<Float> tmplist1 = new ArrayList();
        List<Float> tmplist2 = new ArrayList();
        for (int i= 0;i<240;i++) {
            tmplist1.add(0f);
            tmplist2.add(0f);
        }
        tmplist1.set(10,1f);
        tmplist2.set(50,1f);

        Map<String, List<Float>> x = new HashMap<>();
        x.put("a",tmplist1);
        x.put("b",tmplist2);

        System.out.println(JSON.toJSONString(model.predict(x)));
    }

}
