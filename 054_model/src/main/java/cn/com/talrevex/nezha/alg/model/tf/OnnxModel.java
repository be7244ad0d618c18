/*
 * Loads an ONNX model from object storage and turns per-key feature records into the three int and
 * float tensors the model expects, then runs inference and maps each score back to its key. The
 * runtime environment and session are static, so they are shared by every instance, and
 * getModelFromOss must succeed before any tensor is built or predict runs. predictAll drives the
 * flow: it fixes one key order, builds the single, multi and float tensors in that order, runs
 * predict, and pairs output index i with key i.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.model.util.OSSUtils;
import cn.com.talrevex.nezha.alg.model.vo.CodeDo;
import cn.com.talrevex.nezha.alg.model.vo.CodeSizeDo;

import com.alibaba.fastjson.JSON;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: Onnx模型
 */
@Data
public class OnnxModel extends OSSUtils {

    private static final Logger logger = LoggerFactory.getLogger(OnnxModel.class);

    public static String DF_OUTPUT = "prob";
    /**
     * These three names are the map keys predict binds the tensors to, so they must match the
     * model's own input names.
     */
    private static String ALL_INPUT_1 = "input_s";
    private static String ALL_INPUT_2 = "input_m";
    private static String ALL_INPUT_3 = "input_f";

    /**
     * Static and replaced on each load, so a reload affects every OnnxModel instance at once.
     */
    private static OrtEnvironment env = null;

    private static OrtSession session = null;
    /**
     * Taken from the loaded object path: the second path segment up to its first dot, e.g.
     * "models/42.onnx" gives "42".
     */
    private String version = null;

    public OnnxModel() {

    }

    /**
     * Every exception, from lookup, download or session creation, is caught and only logged, so a
     * failed load leaves the previous session and version in place.
     */
    public void getModelFromOss(String dirName) throws Exception {
        String bucketName = "algorithm-models";
        try {
            String latestFileName = getLatestModelFromOSS(bucketName, dirName);
            logger.info("当前加载的模型版本为: " + bucketName + "/" + latestFileName);
            this.version = latestFileName.split("/")[1].split("\\.")[0];
            byte[] modelBytes = downloadModelFromOSS(bucketName, latestFileName);

            // The new session is assigned before the old one is closed, so after the first success
            // the shared field is never left null or closed.
            env = OrtEnvironment.getEnvironment();
            try (OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
                OrtSession previous = session;
                session = env.createSession(modelBytes, options);
                if (previous != null) {
                    previous.close();
                }
            }
        }catch (Exception e){
            logger.info("ONNX Model READ FROM OSS FAILURE", e);
        }
    }



    /**
     * Builds a sampleSize x featureSize int tensor by concatenating each record's singleCode list
     * in keyList order, so each list must hold exactly featureSize values for rows to line up.
     * Returns null when featureSize is 0 or negative, or when tensor creation fails; a key missing
     * from dataMap throws NullPointerException.
     */
    public <T> OnnxTensor getParamsTensorInt(List<T> keyList, Map<T, CodeDo> dataMap, int sampleSize, int featureSize){
        OnnxTensor ret = null;
        if(featureSize > 0) {
            List<Integer> flatIntFeat = new ArrayList<>();
            for(int i=0; i<sampleSize; i++){
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<Integer> feature = codeDo.getSingleCode();
                flatIntFeat.addAll(feature);
            }
            int[] inputIntData = flatIntFeat.stream().mapToInt(Integer::intValue).toArray();
            long[] inputIntShape = new long[] { (long)sampleSize, (long)featureSize };
            try {
                 ret = OnnxTensor.createTensor(env, IntBuffer.wrap(inputIntData), inputIntShape);
            } catch (Exception e) {
                logger.info("Create SingleFeature FAILURE", e);
            }
        }
        return ret;
    }


    /**
     * Builds a sampleSize x featureSize x maxLen int tensor, where each multiCode entry is a
     * comma-separated integer string and maxLen is the longest entry across all records. For
     * "0,1,2,4,5" and "1,2", maxLen is 5 and the second becomes 1,2,-1,-1,-1. A non-numeric or
     * empty entry makes Integer.parseInt throw out of this method, because only tensor creation is
     * inside the try.
     */
    public <T> OnnxTensor getParamsTensorMulti(List<T> keyList, Map<T, CodeDo> dataMap, int sampleSize, int featureSize){
        OnnxTensor ret = null;
        if(featureSize > 0) {
            int featureMaxLength = 0;
            List<List<List<Integer>>> multiFeat = new ArrayList<>();

            for(int i=0; i<sampleSize; i++) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<String> feature = codeDo.getMultiCode();
                List<List<Integer>> rows = new ArrayList<>();
                for(int j=0; j<featureSize; j++){
                    String[] feat = feature.get(j).split(",");
                    List<Integer> row = new ArrayList<>();
                    for(String s : feat) {
                        row.add(Integer.parseInt(s));
                    }
                    featureMaxLength = Math.max(featureMaxLength, feat.length);
                    rows.add(row);
                }
                multiFeat.add(rows);
            }

            // Sized after the first pass, because padding needs the global maximum length before
            // any values are written.
            int[] inputMultiData = new int[sampleSize * featureSize * featureMaxLength];
            int idx = 0;
            for (List<List<Integer>> seq: multiFeat) {
                for(int j=0; j<featureSize; j++) {
                    List<Integer> oneMultiFeat = seq.get(j);
                    for(Integer v : oneMultiFeat) {
                        inputMultiData[idx++] = v;
                    }
                    // pad shorter multi-value features with -1 up to the max length
                    int curMultiFeatLen = oneMultiFeat.size();
                    while(curMultiFeatLen < featureMaxLength) {
                        inputMultiData[idx++] = -1;
                        curMultiFeatLen += 1;
                    }
                }
            }

            long[] inputMultiShape = new long[] { (long)sampleSize, (long)featureSize, (long)featureMaxLength };
            try {
                ret = OnnxTensor.createTensor(env, IntBuffer.wrap(inputMultiData), inputMultiShape);
            } catch (Exception e) {
                logger.info("Create MultiFeature FAILURE", e);
            }
        }
        return ret;
    }



    /**
     * Builds a sampleSize x featureSize float tensor, reading only the first featureSize values of
     * each floatCode list. Returns null when featureSize is 0 or negative, or when creation fails.
     */
    public <T> OnnxTensor getParamsTensorFloat(List<T> keyList, Map<T, CodeDo> dataMap, int sampleSize, int featureSize){
        OnnxTensor ret = null;
        if(featureSize > 0) {
            float[] inputFloatData = new float[sampleSize * featureSize];
            for(int i=0; i<sampleSize; i++){
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<Float> feature = codeDo.getFloatCode();
                for(int j=0; j<featureSize; j++){
                    // Row-major position: with featureSize 9, sample 1 and feature 3, the value
                    // goes to index 12.
                    inputFloatData[i * featureSize + j] = feature.get(j);
                }
            }
            long[] inputFloatShape = new long[] { (long)sampleSize, (long)featureSize };
            try {
                ret = OnnxTensor.createTensor(env, FloatBuffer.wrap(inputFloatData), inputFloatShape);
            } catch (Exception e) {
                logger.info("Create MultiFeature FAILURE", e);
            }
        }
        return ret;
    }


    /**
     * Binds the three tensors under the fixed input names and reads the first output as a
     * one-dimensional float array, one score per sample. An output of any other shape or type
     * fails the cast.
     */
    public float[] predict(OnnxTensor input_s, OnnxTensor input_m, OnnxTensor input_f, String output_name) throws Exception {

        float[] ret = null;
        Map<String,OnnxTensor> inputs = new HashMap<>();
        inputs.put(ALL_INPUT_1, input_s);
        inputs.put(ALL_INPUT_2, input_m);
        inputs.put(ALL_INPUT_3, input_f);

        // 模型推理
        try (OrtSession.Result result = session.run(inputs)) {
            float[] prob = (float[])result.get(0).getValue();
            // 打印推理结果
            System.out.println("推理结果: " + Arrays.toString(prob));

            ret = prob;
        }
        return ret;
    }
	
    /**
     * Scores every record in dataMap and returns key to score; an empty or null-free empty map
     * gives an empty result. Errors are logged and rethrown to the caller.
     */
    public <T> Map<T, Double> predictAll(Map<T,CodeDo> dataMap, String output_name, CodeSizeDo codeSizeDo) throws Exception {

        Map<T, Double> ret = new HashMap<>();

        if(AssertUtil.isNotEmpty(dataMap)){
            // One snapshot of the key order is shared by all three builders and by the result
            // loop, which keeps tensor rows and output indices aligned.
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            int sampleSize = keyList.size();

            // Any of these can be null, which try-with-resources skips when closing; only input_s
            // is checked before running.
            try  (OnnxTensor input_s = getParamsTensorInt(keyList, dataMap, sampleSize, codeSizeDo.singleSize);
                  OnnxTensor input_m = getParamsTensorMulti(keyList, dataMap, sampleSize, codeSizeDo.multiSize);
                  OnnxTensor input_f = getParamsTensorFloat(keyList, dataMap, sampleSize, codeSizeDo.floatSize)){
                if(input_s == null){
                    logger.info(" predictStr input_s is invalid, x=null");
                }else{
                    float[] pred = predict(input_s, input_m, input_f, output_name);
                    if(pred != null){
                        for(int i=0; i<sampleSize; i++){
                            // Adds 0.000001 to each score and passes it to MathUtil.formatDouble
                            // with 6 places.
                            ret.put(keyList.get(i), MathUtil.formatDouble(pred[i] + 0.000001, 6));
                        }
                    }
                }
            }catch (Exception e){
                logger.info("predictStr(Map<T, String> dataMap) happend error", e);
                throw e;
            }
        }
        return ret;
    }

    /**
     * Runs one sample record: 74 single codes, 5 multi entries (one of length 5 and four of length
     * 2), and 9 floats. This gives shapes [1,74], [1,5,5] and [1,9].
     */
    public static void main(String[] args) throws Exception {
        OnnxModel onnxModel = new OnnxModel();
        onnxModel.getModelFromOss("adx_cvr_models");

        List<Integer> tmplist1 = new ArrayList<>();
        List<String> tmplist2 = new ArrayList<>();
        List<Float> tmplist3 = new ArrayList<>();
        for(int i=0; i<74; i++){
            tmplist1.add(10);
        }
        for(int i=0; i<1; i++){
            tmplist2.add("0,1,2,4,5");
        }
        for(int i=1; i<5; i++){
            tmplist2.add("1,2");
        }
        for(int i=0; i<9; i++){
            tmplist3.add(0.3f);
        }
        CodeSizeDo codeSizeDo = new CodeSizeDo();
        codeSizeDo.setSingleSize(74);
        codeSizeDo.setMultiSize(5);
        codeSizeDo.setFloatSize(9);

        Map<String, CodeDo> dataMap = new HashMap<>();
        CodeDo codeDo = new CodeDo();
        codeDo.setSingleCode(tmplist1);
        codeDo.setMultiCode(tmplist2);
        codeDo.setFloatCode(tmplist3);
        dataMap.put("s1", codeDo);
        Map<String, Double> ret = onnxModel.predictAll(dataMap, "prob", codeSizeDo);
        System.out.println("ret=" + JSON.toJSONString(ret));
    }



}
