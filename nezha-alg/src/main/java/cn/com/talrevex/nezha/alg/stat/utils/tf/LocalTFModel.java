/*
 * Scores keyed feature rows with a TensorFlow SavedModel. setModel, reached directly or through
 * loadModel, stores the bundle and resolves the input tensor name from the "serving_default"
 * signature. Output tensor names are resolved lazily and cached per output key. Each prediction
 * entry point copies the map keys into a list to fix their order, builds a float matrix or string
 * vector in that order, runs the session and maps score i back to key i. The ESMM variants feed
 * the same tensor twice to get the CTR and CVR outputs.
 */
package cn.com.talrevex.nezha.alg.stat.utils.tf;

import cn.com.talrevex.nezha.alg.stat.utils.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.SavedModelBundle;
import org.tensorflow.Tensor;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

public class LocalTFModel {

    /**
     * Initial capacity of the result maps built by predict and getPredictReturn.
     */
    private int DF_MAP_SIZE = 128;

    private static String SIGNATURE_DEF = "serving_default";
    private static String INPUT = "feat_vals";

    public static String DF_OUTPUT = "prob";
    public static String ESMM_CTR_OUTPUT = "ctr_probabilities";
    public static String ESMM_CVR_OUTPUT = "cvr_probabilities";

    private SavedModelBundle bundle = null;
    private String inputName = null;
    private Map<String, String> outputNameMap = null;
    private String defaultOutputName = null;

    /**
     * The cache is created on first use. On a miss, the meta graph is parsed again and the
     * signature's outputs are searched; a key missing from the signature leaves get returning
     * null, so getName throws a NullPointerException.
     */
    public String getOutputName(String output) throws Exception {
        if(outputNameMap == null)
            outputNameMap = new HashMap<>();

        if(!outputNameMap.containsKey(output)) {
            SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
            String outputName = sig.getOutputsMap().get(output).getName();
            outputNameMap.put(output, outputName);
        }

        return outputNameMap.get(output);
    }

    public void loadModel(String path, String version) throws Exception {
        // The path and version are joined by plain concatenation, so the path needs a trailing
        // separator: "/models/" with "1" loads "/models/1".
        SavedModelBundle bundle = TensorflowUtils.loadModel(path, version);
        setModel(bundle);
    }

    /**
     * setModel must run before any prediction, since inputName and bundle are read without null
     * checks. The output name cache is cleared here, so names are parsed again from the new
     * bundle.
     */
    public void setModel(SavedModelBundle bundle) throws Exception {
        this.bundle = bundle;
        this.outputNameMap = null;

        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        // Only the signature input keyed "feat_vals" is fed, so a model with any other input key
        // fails here with a NullPointerException.
        inputName = sig.getInputsMap().get(INPUT).getName();
    }

    /**
     * Uses the "prob" output, which is what the plain predict and predictStr maps read.
     */
    public <T> float[] predict(Tensor<T> x, int size) throws Exception {
        return predict(x, size, DF_OUTPUT);
    }

    public <T> float[] predict(Tensor<T> x, int size, String output) throws Exception {
        String outputName = getOutputName(output);
        // Only the first fetched tensor is read; all returned tensors are closed after the copy.
        List<Tensor<?>> y = bundle.session().runner().feed(inputName, x).fetch(outputName).run();
        // The buffer length is the caller's size, which getPredictReturn sets to the number of
        // keys, one score per sample.
        float[] result = new float[size];
        try {
            y.get(0).copyTo(result);
            y.get(0).copyTo(result);
        } finally {
            for (Tensor<?> t : y) {
                t.close();
            }
        }
        return result;
    }

    /**
     * An empty map gives an empty result. The input tensor is created once, used for both outputs,
     * and closed by try-with-resources after the second run.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictESMM(Map<T, List<Float>> dataMap) throws Exception{
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        if (AssertUtil.isAllNotEmpty(dataMap)) {
            try {
                List<T> keyList = new ArrayList<>(dataMap.keySet());
                try (Tensor<Float> x = getParamsTensor(keyList, dataMap)) {
                    ret.put(PredictResultType.CTR, getPredictReturn(keyList,x,ESMM_CTR_OUTPUT));
                    ret.put(PredictResultType.CVR, getPredictReturn(keyList,x,ESMM_CVR_OUTPUT));
                }
            } catch (Exception e) {
                throw e;
            }
        }
        return ret;
    }

    /**
     * This is the string-input twin of predictESMM: each key contributes one string instead of a
     * float row.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictStrESMM(Map<T, String> dataMap) throws Exception{
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        if (AssertUtil.isAllNotEmpty(dataMap)) {
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            try (Tensor<String> x = getParamsTensorStr(keyList, dataMap)) {
                ret.put(PredictResultType.CTR, getPredictReturn(keyList,x,ESMM_CTR_OUTPUT));
                ret.put(PredictResultType.CVR, getPredictReturn(keyList,x,ESMM_CVR_OUTPUT));
            }
        }
        return ret;
    }
    
    /**
     * An empty map returns an empty map. Otherwise the map is replaced by the one built in
     * getPredictReturn.
     */
    public <T> Map<T, Double> predict(Map<T, List<Float>> dataMap) throws Exception {
        Map<T,Double> ret = new HashMap<>(DF_MAP_SIZE);
        if (AssertUtil.isNotEmpty(dataMap)) {
            try {
                List<T> keyList = new ArrayList<>(dataMap.keySet());
                try (Tensor<Float> x = getParamsTensor(keyList, dataMap)) {
                    ret = getPredictReturn(keyList,x, DF_OUTPUT);
                }
            } catch (Exception e) {
                throw e;
            }
        }
        return ret;
    }

    /**
     * Same flow as predict, but each key's single string forms one element of a 1-D tensor.
     */
    public <T> Map<T, Double> predictStr(Map<T, String> dataMap) throws Exception {
        Map<T,Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(dataMap)) {
            try {
                List<T> keyList = new ArrayList<>(dataMap.keySet());
                try (Tensor<String> x = getParamsTensorStr(keyList, dataMap)) {
                    ret = getPredictReturn(keyList,x,DF_OUTPUT);
                }
            } catch (Exception e) {
                throw e;
            }
        }
        return ret;
    }

    /**
     * Keys and scores are paired by index, which is correct only because the tensor rows were
     * built from this same keyList. Example: keys [a, b] with scores [0.2, 0.7] give {a=0.2,
     * b=0.7}.
     */
    public <T,K> Map<T, Double> getPredictReturn(List<T> keyList, Tensor<K> x, String output) throws Exception{
        Map<T,Double> ret = new HashMap<>(DF_MAP_SIZE);
        int sampleSize = keyList.size();
        float[] pred = predict(x, sampleSize, output);
        for (int i = 0; i < sampleSize; i++) {
            T key = keyList.get(i);
            // Adding 0.0d widens the float score to a double for the map value.
            ret.put(key, pred[i] + 0.0d);
        }
        return ret;
    }

    /**
     * Returns null when either argument is empty. The feature width comes from the first key's
     * list, so a shorter row throws IndexOutOfBoundsException and a longer one is cut to that
     * width.
     */
    public static <T> Tensor getParamsTensor(List<T> keyList, Map<T, List<Float>> dataMap) {
        Tensor ret = null;
        if (AssertUtil.isAllNotEmpty(keyList, dataMap)) {
            int sampleSize = keyList.size();
            int featureSize = dataMap.get(keyList.get(0)).size();
            float[][] matrix = new float[sampleSize][featureSize];
            //构造二维输入
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                List<Float> feature = dataMap.get(key);
                for (int j = 0; j < featureSize; j++) {
                    matrix[i][j] = feature.get(j);
                }
            }
            // The tensor has shape [sampleSize, featureSize], with one row per key in keyList
            // order.
            ret = Tensor.create(matrix,Float.class);
        }
        return ret;
    }



    /**
     * Returns null when either argument is empty; otherwise it builds one string element per key,
     * in keyList order.
     */
    public static <T> Tensor getParamsTensorStr(List<T> keyList, Map<T, String> dataMap) {
        Tensor ret = null;
        if (AssertUtil.isAllNotEmpty(keyList, dataMap)) {
            int sampleSize = keyList.size();
            int featureSize = 1;
            String[] matrix = new String[sampleSize];
            //构造一维输入
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                String feature = dataMap.get(key);
                matrix[i] = feature;
            }
            ret = Tensor.create(matrix,String.class);
        }
        return ret;
    }

    /**
     * Demo that loads version "1" from a local directory and scores two 240-wide rows, each all
     * zero except a 1.0 at index 10 or 50.
     */
    public static void main(String[] args) throws Exception{
        LocalTFModel model = new LocalTFModel();
        model.loadModel("/Users/demo/Desktop/model/", "1");
        List<Float> tmplist1 = new ArrayList<>();
        List<Float> tmplist2 = new ArrayList<>();
        for (int i=0; i<240; i++) {
            tmplist1.add(0.0F);
            tmplist2.add(0.0F);
        }
        tmplist1.set(10, 1.0F);
        tmplist2.set(50, 1.0F);
        Map<String, List<Float>> x = new HashMap<String, List<Float>>();
        x.put("a", tmplist1);
        x.put("b", tmplist2);
        System.out.println(JSON.toJSONString(model.predict(x)));
    }

}
