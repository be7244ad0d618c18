/*
 * Wraps a TensorFlow SavedModel stored as numbered version subdirectories and runs single-row
 * predictions on it. loadModel picks the highest numeric version, loads it through
 * TensorflowUtils, swaps it in and closes the bundle it replaces. setModel reads the
 * serving_default signature so that the input and output spec maps match the current bundle.
 * predict turns a string feature map into one 1x1 tensor per signature input, feeds and fetches by
 * graph tensor name, converts the first row of each output to a list, and closes the tensors it
 * used. A model must be loaded before predict is called.
 */
package cn.com.talrevex.nezha.alg.api.model;

import cn.com.talrevex.nezha.alg.api.model.util.NumberUtil;
import cn.com.talrevex.nezha.alg.api.model.util.TensorflowUtils;

import com.google.common.primitives.Floats;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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
 * Lombok generates accessors for the instance fields; use setModel rather than the generated
 * bundle setter so the spec maps follow the bundle.
 */
@Data
public class LocalTFModel {

    private static final Logger logger = LoggerFactory.getLogger(LocalTFModel.class);

    /**
     * Signature key that both spec maps are read from.
     */
    private static String SIGNATURE_DEF = "serving_default";
    private SavedModelBundle bundle;
    private String path;
    private String version;
    /**
     * Keyed by the signature's input aliases; each TensorInfo carries the graph tensor name and
     * dtype.
     */
    private Map<String, TensorInfo> inputSpecMap;
    private Map<String, TensorInfo> outputSpecMap;


    /**
     * Stores the bundle, then rereads both spec maps from its serving_default signature, so a
     * bundle without that signature makes this throw.
     */
    public void setModel(SavedModelBundle bundle) throws Exception {
        this.bundle = bundle;
        this.inputSpecMap = getInputSpecMap(bundle, SIGNATURE_DEF);
        this.outputSpecMap = getOutputSpecMap(bundle, SIGNATURE_DEF);
    }


    /**
     * When getLastVersion finds no numeric subdirectory it returns null, and the version string
     * passed on becomes "null".
     */
    public void loadModel(String path) throws Exception {
        Long lastVersion = getLastVersion(path);
        loadModel(path, lastVersion + "");
    }


    /**
     * Keeps the largest child name that NumberUtil accepts as a number; if it accepts 1 and 3 but
     * not tmp, the result is 3. Returns null when path is not a directory or has no numeric child,
     * and requireNonNull throws if the directory cannot be listed.
     */
    public Long getLastVersion(String path) throws Exception {
        Long ret = null;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < Objects.requireNonNull(listFiles).length; i++) {
                File f = listFiles[i];
                String fName = f.getName();
                if (NumberUtil.isNumber(fName)) {
                    long version = Long.parseLong(fName);
                    if (ret == null || ret < version) {
                        ret = version;
                    }
                }
            }

        }
        return ret;
    }


    public void loadModel(String path, String version) throws Exception {
        System.out.println("loadModel with version=" + version);
        logger.info("loadModel ,path=" + path + "with version=" + version);
        // The new bundle is loaded before the old one is closed, so a load that throws leaves the
        // previous model in place.
        SavedModelBundle previous = this.bundle;
        SavedModelBundle bundle = TensorflowUtils.loadModel(path, version);
        this.setModel(bundle);
        // The identity check keeps the bundle that was just installed from being closed.
        if (previous != null && previous != bundle) {
            previous.close();
        }
        this.path = path;
        this.version = version;
    }


    /**
     * Nulling the field makes a second close do nothing and keeps a later loadModel from closing
     * this bundle again.
     */
    public void close() throws Exception {
        if (bundle != null) {
            logger.info("close model, path=" + path + "with version=" + version);
            bundle.close();
            bundle = null;
        }
    }


    public Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        // metaGraphDef() returns serialized bytes that are parsed again on each call;
        // getSignatureDefOrThrow throws IllegalArgumentException for an unknown key.
        SignatureDef sig = MetaGraphDef.parseFrom(
                bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getInputsMap();
    }

    public Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        // Same parse as getInputSpecMap, returning the output aliases instead.
        SignatureDef sig = MetaGraphDef.parseFrom(
                bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }


    /**
     * Builds one tensor per signature input rather than per feature, so extra features are
     * ignored. Features are looked up by input alias, but each tensor is stored under its graph
     * tensor name for feeding.
     */
    public Map<String, Tensor<?>> preprocessInput(Map<String, String> featureMap) {
        //按输入类型构造张量：浮点输入解析为Float，其余按UTF-8字节
        Map<String, Tensor<?>> inputTensorMap = new HashMap<>();
        for (String inputKey : inputSpecMap.keySet()) {
            TensorInfo inputInfo = inputSpecMap.get(inputKey);
            String featureKey = inputInfo.getName();
            Tensor<?> tensorInput;
            if (inputInfo.getDtype() == DataType.DT_FLOAT) {
                float rawInput = 0;
                try {
                    // A missing float feature becomes 0; an unparsable one such as "abc" prints a
                    // stack trace and is also fed as 0.
                    String res = featureMap.getOrDefault(inputKey, "0.0");
                    rawInput = Float.parseFloat(res);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Shape [1][1], a batch of one row with one column, so "7.13" becomes {{7.13f}}.
                float[][] arrayInput = {{rawInput}};
                tensorInput = Tensor.create(arrayInput, Float.class);
                inputTensorMap.put(featureKey, tensorInput);
            } else {
                String rawInput = featureMap.getOrDefault(inputKey, "");
                // Every non-float dtype is fed as a string tensor, and a null value becomes the
                // empty string.
                rawInput = rawInput == null ? "" : rawInput;
                byte[][][] arrayInput = {{rawInput.getBytes(StandardCharsets.UTF_8)}};
                tensorInput = Tensor.create(arrayInput, String.class);
                inputTensorMap.put(featureKey, tensorInput);
            }

        }
        return inputTensorMap;
    }

    /**
     * Expects a rank-2 output and returns only row 0, the single batch row, so a [1, 20] float
     * output gives 20 floats. Dtypes other than STRING and FLOAT give null.
     */
    public List<?> tensorToList(Tensor tensorResult) {
        long[] tensorShape = tensorResult.shape();

        if (org.tensorflow.DataType.STRING == tensorResult.dataType()) {
            byte[][][] byteListResult = new byte[(int) tensorShape[0]][(int) tensorShape[1]][];
            tensorResult.copyTo(byteListResult);
            String[][] listResult = new String[(int) tensorShape[0]][(int) tensorShape[1]];
            for (int p = 0; p < byteListResult.length; p++) {
                for (int q = 0; q < byteListResult[p].length; q++) {
                    listResult[p][q] = new String(byteListResult[p][q], StandardCharsets.UTF_8);
                }
            }
            // Arrays.asList and Floats.asList return fixed-size views backed by the copied array.
            return Arrays.asList(listResult[0]);
        } else if (org.tensorflow.DataType.FLOAT == tensorResult.dataType()) {
            float[][] listResult = new float[(int) tensorShape[0]][(int) tensorShape[1]];
            tensorResult.copyTo(listResult);
            return Floats.asList(listResult[0]);
        }
        return null;
    }

    public Map<String, List<?>> predict(Map<String, String> featureMap) {
        Map<String, Tensor<?>> inputTensorMap = preprocessInput(featureMap);
        // Outputs are fetched by graph tensor name, so the result map is keyed by tensor names,
        // not output aliases.
        List<String> outputNameList = new ArrayList<>();
        for (String outputKey : outputSpecMap.keySet()) {
            outputNameList.add(outputSpecMap.get(outputKey).getName());
        }
        Session.Runner runner = this.bundle.session().runner();

        // Keys of inputTensorMap are already tensor names, which is what feed expects.
        for (String inputKey : inputTensorMap.keySet()) {
            runner.feed(inputKey, inputTensorMap.get(inputKey));
        }
        for (String outputName : outputNameList) {
            runner.fetch(outputName);
        }
        List<Tensor<?>> result = null;

        Map<String, List<?>> resultMap = new HashMap<>();
        try {
            // run returns tensors in fetch order, so result.get(i) belongs to
            // outputNameList.get(i).
            result = runner.run();
            for (int i = 0; i < outputNameList.size(); i++) {
                Tensor<?> tensorResult = result.get(i);
                resultMap.put(outputNameList.get(i), tensorToList(tensorResult));
            }
        } finally {
            // Native tensor memory is not freed by garbage collection; inputs and outputs are
            // closed explicitly, also when run or the copy throws.
            for (Tensor<?> tensor : inputTensorMap.values()) {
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


    /**
     * Manual check that loads the newest version from a local directory, pairs tab-separated
     * column names with values by index, and prints the prediction.
     */
    public static void main(String[] args) throws Exception {


        byte[][][] arrayInput = {{"asdfasdfd".getBytes("UTF-8")}};

        String path = "/Users/demo/Desktop/dssmV01";
        LocalTFModel model = new LocalTFModel();
        model.loadModel(path);

        Map<String, String> featureMap = new HashMap<>();

        String colStr = "f451001\tf451002\tf506001\tf507001\tf507003\tf509001\tf509002\tf505001\tf509004\tf501001\tf8330021\tf8300011\tf8300021\tf8300041\tf8310011\tf8310021\tf8310041\tf205002\tf201001\tf108001\tf503001\tf502001\tf502003\tf502002\tafee\tad_pk";
        String valStr = "0119010101\t01020301\t3\t1\tAndroid6.0.1\tvivoy55a\tvivo\t1100-1699\t2016\tAndroid\t78465,78752,73920,77698,77250,78407,77419,78446,73714,77975,77463,78326,78393,78553,78072,77498,78173,78364,76831,78174\t78465,78752,77698,77250,78407,78446,73714,77975,77463,78326,78393,78553,78072,77498,78173,76831,78174\t41283,41540,40232,40363,39724,37839,37297,41236,40855,40951,39767,41400,41465,41435\t16,21,15\t78393\t37297\t16\t268\t82239\t401503\t4403\t0\t16\t2\t7.13\t78553_191877\t";

        String[] colList = colStr.split("\t");
        String[] valList = valStr.split("\t");
        // Stops one short of the last column name, so that name gets no feature and, if it is a
        // model input, falls back to the default value.
        for (int i = 0; i < colList.length - 1; i++) {

            featureMap.put(colList[i], valList[i]);
        }


        Map<String, List<?>> result = model.predict(featureMap);

        System.out.println(result);
    }

}
