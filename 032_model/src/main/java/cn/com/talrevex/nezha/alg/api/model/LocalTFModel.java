/*
 * Wraps a TensorFlow SavedModel for scoring one sample at a time. A model directory is scanned for
 * its highest numeric version subfolder, that version is loaded, and the "serving_default"
 * signature supplies the input and output tensor specs kept in two maps. predict turns a map of
 * string features into one 1x1 tensor per signature input and runs the session, fetching every
 * signature output. It then converts the first row of each result tensor into a list keyed by
 * output tensor name. Loading a new version replaces the held bundle, and close releases it, after
 * which predict cannot run until another load.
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

@Data
public class LocalTFModel {

    private final static Logger logger = LoggerFactory.getLogger(LocalTFModel.class);

    /**
     * Signature read by setModel; both spec maps come from this one entry, and loading throws if
     * the saved model lacks it.
     */
    private static String SIGNATURE_DEF = "serving_default";

    private SavedModelBundle bundle;

    private String path;

    private String version;

    /**
     * Keyed by the signature's input alias; each TensorInfo carries the graph tensor name to feed
     * and the dtype that picks float or string encoding in preprocessInput.
     */
    private Map<String, TensorInfo> inputSpecMap;

    /**
     * Keyed by output alias; the TensorInfo names are what predict fetches and what keys its
     * result map.
     */
    private Map<String, TensorInfo> outputSpecMap;


    /**
     * Both spec maps are rebuilt from the new bundle so that preprocessInput and predict describe
     * the graph now held.
     */
    public void setModel(SavedModelBundle bundle) throws Exception {
        this.bundle = bundle;
        inputSpecMap = getInputSpecMap(bundle, SIGNATURE_DEF);
        outputSpecMap = getOutputSpecMap(bundle, SIGNATURE_DEF);
    }

    public void loadModel(String path) throws Exception {
        Long lastVersion = getLastVersion(path);
        loadModel(path, lastVersion + "");
    }


    /**
     * Only direct children whose names pass NumberUtil.isNumber are counted, and the largest
     * parsed value wins: subfolders "1", "3" and "assets" give 3. A path that is not a directory,
     * or that has no numeric children, yields null.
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
        logger.info("loadModel ,path=" + path + "with version=" + version);
        // The previous bundle is kept until the new one is loaded and its signature read, and it
        // is closed only if it is a different object, so an exception from
        // TensorflowUtils.loadModel leaves the old model held.
        SavedModelBundle previous = this.bundle;
        SavedModelBundle bundle = TensorflowUtils.loadModel(path, version);
        setModel(bundle);
        if (previous != null && previous != bundle) {
            previous.close();
        }
        // Path and version are updated only after loading succeeds, so the close log names the
        // model actually held.
        this.path = path;
        this.version = version;
    }


    public void close() throws Exception {
        // Nulling the bundle makes a second close a no-op.
        if (bundle != null) {
            logger.info("close model, path=" + path + "with version=" + version);
            bundle.close();
            bundle = null;
        }
    }

    public Map<String, TensorInfo> getInputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        // The meta graph is re-parsed on each call; the parameter shadows the static signature
        // name, so a caller can ask for any signature.
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getInputsMap();
    }

    public Map<String, TensorInfo> getOutputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap();
    }


    /**
     * Each signature input becomes a tensor of shape [1,1]. Float inputs take the feature under
     * the input alias, defaulting to "0.0" when absent, and text that does not parse is logged and
     * fed as 0, so "abc" gives 0.0. Other dtypes are sent as UTF-8 bytes, with a missing or null
     * feature sent as the empty string. The map is keyed by graph tensor name, ready for
     * Session.Runner.feed, and the caller must close the tensors.
     */
    public Map<String, Tensor<?>> preprocessInput(Map<String, String> featureMap) {
        Map<String, Tensor<?>> inputTensorMap = new HashMap<>();
        for (String inputKey : inputSpecMap.keySet()) {
            TensorInfo inputInfo = inputSpecMap.get(inputKey);
            String featureKey = inputInfo.getName();
            Tensor<?> tensorInput;
            if (inputInfo.getDtype() == DataType.DT_FLOAT) {
                float rawInput = 0;
                try {
                    rawInput = Float.parseFloat(featureMap.getOrDefault(inputKey, "0.0"));

                } catch (NumberFormatException e) {
                    logger.warn("LocalTFModel.preprocessInput exception", e);
                }
                float[][] arrayInput = {{rawInput}};
                tensorInput = Tensor.create(arrayInput, Float.class);
                inputTensorMap.put(featureKey, tensorInput);
            } else {
                String rawInput = featureMap.getOrDefault(inputKey, "");
                if (rawInput == null) {
                    rawInput = "";
                }
                byte[][][] arrayInput = {{rawInput.getBytes(StandardCharsets.UTF_8)}};
                tensorInput = Tensor.create(arrayInput, String.class);
                inputTensorMap.put(featureKey, tensorInput);
            }
        }
        return inputTensorMap;
    }

    /**
     * Expects a rank-2 tensor and returns only its first row: a float tensor of shape [1,3] gives
     * a list of three floats, and a string tensor has each element decoded as UTF-8. Any other
     * dtype returns null. The list wraps a Java array copied out of the tensor, so it stays valid
     * after the tensor is closed.
     */
    public List<?> tensorToList(Tensor tensorResult) {
        long[] tensorShape = tensorResult.shape();
        List<?> listOut;
        if (org.tensorflow.DataType.STRING == tensorResult.dataType()) {
            byte[][][] byteListResult = new byte[(int) tensorShape[0]][(int) tensorShape[1]][];
            tensorResult.copyTo(byteListResult);
            String[][] listResult = new String[(int) tensorShape[0]][(int) tensorShape[1]];
            for (int p = 0; p < byteListResult.length; p++) {
                for (int q = 0; q < byteListResult[p].length; q++) {
                    listResult[p][q] = new String(byteListResult[p][q], StandardCharsets.UTF_8);
                }
            }
            listOut = Arrays.asList(listResult[0]);
            return listOut;
        } else if (org.tensorflow.DataType.FLOAT == tensorResult.dataType()) {
            float[][] listResult = new float[(int) tensorShape[0]][(int) tensorShape[1]];
            tensorResult.copyTo(listResult);
            listOut = Floats.asList(listResult[0]);
            return listOut;
        }
        return null;
    }

    public Map<String, List<?>> predict(Map<String, String> featureMap) {
        Map<String, Tensor<?>> inputTensorMap = preprocessInput(featureMap);
        List<String> outputNameList = new ArrayList<>();
        for (String outputKey : outputSpecMap.keySet()) {
            outputNameList.add(outputSpecMap.get(outputKey).getName());
        }
        // Fetches are added in outputNameList order, and Runner.run returns tensors in fetch
        // order, so result index i matches outputNameList index i below.
        Session.Runner runner = bundle.session().runner();
        for (String inputKey : inputTensorMap.keySet()) {
            runner.feed(inputKey, inputTensorMap.get(inputKey));
        }
        for (String outputName : outputNameList) {
            runner.fetch(outputName);
        }

        List<Tensor<?>> result = null;
        Map<String, List<?>> resultMap = new HashMap<>();
        try {
            result = runner.run();
            for (int i = 0; i < outputNameList.size(); i++) {
                Tensor<?> tensorResult = result.get(i);
                resultMap.put(outputNameList.get(i), tensorToList(tensorResult));
            }
        } finally {
            // Tensors are closed whether the run succeeds or throws.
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
     * Loads the newest version under a local directory and scores one sample built from
     * tab-separated column names and values paired by position; the loop stops one short of the
     * column count, so the last column name is left out of the feature map.
     */
    public static void main(String[] args) throws Exception {
        byte[][][] arrayInput = {{"asdfasdfd".getBytes("UTF-8")}};
        String path = "/Users/model-user/Desktop/dssmV01";
        LocalTFModel model = new LocalTFModel();
        model.loadModel(path);

        Map<String, String> featureMap = new HashMap<>();

        String colStr = "f451001\tf451002\tf506001\tf507001\tf507003\tf509001\tf509002\tf505001\tf509004\tf501001\tf8330021\tf8300011\tf8300021\tf8300041\tf8310011\tf8310021\tf8310041\tf205002\tf201001\tf108001\tf503001\tf502001\tf502003\tf502002\tafee\tad_pk";
        String valStr = "0119010101\t01020301\t3\t1\tAndroid6.0.1\tvivoy55a\tvivo\t1100-1699\t2016\tAndroid\t78465,78752,73920,77698,77250,78407,77419,78446,73714,77975,77463,78326,78393,78553,78072,77498,78173,78364,76831,78174\t78465,78752,77698,77250,78407,78446,73714,77975,77463,78326,78393,78553,78072,77498,78173,76831,78174\t41283,41540,40232,40363,39724,37839,37297,41236,40855,40951,39767,41400,41465,41435\t16,21,15\t78393\t37297\t16\t268\t82239\t401503\t4403\t0\t16\t2\t7.13\t78553_191877\t";
        String[] colList = colStr.split("\t");
        String[] valList = valStr.split("\t");
        for (int i = 0; i < colList.length - 1; i++) {
            featureMap.put(colList[i], valList[i]);
        }

        Map<String, List<?>> result = model.predict(featureMap);


        System.out.println(result);

    }


}
