/*
 * Scores a batch of keyed samples with an ONNX model. predictAll fixes one key order and turns
 * each CodeDo into three tensors: a flat integer tensor, a zero-padded multi-value integer tensor
 * and a float tensor. predict then reloads the model from object storage, feeds the tensors by
 * input name and returns the first output's floats, which predictAll maps back to the keys by
 * position. The environment and session are static, so every instance shares the most recently
 * loaded model, and a session must exist before predict runs it.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Onnx模型封装
 */
public class OnnxModel extends OSSUtils {
    private static final Logger logger = LoggerFactory.getLogger(OnnxModel.class);
    public static String DF_OUTPUT = "prob";
    private static String ALL_INPUT_1 = "input_s";
    private static String ALL_INPUT_2 = "input_m";
    private static String ALL_INPUT_3 = "input_f";
    /**
     * Shared by all instances and reassigned on each load; the tensor builders need it, so a model
     * load must have run before any tensor is created.
     */
    private static OrtEnvironment env = null;
    private static OrtSession session = null;
    /**
     * Per-instance label derived from the model path during a load; it stays null until
     * getModelFromOss reaches that step.
     */
    private String version = null;

    public String getVersion() {
        return version;
    }
    /**
     * Downloads the model bytes with the inherited downloadModelFromOSS and builds a session from
     * them.
     */
    public void getModelFromOss() throws Exception {
        // 设置OSS存储信息，根据实际项目指定
        String bucketName = "algorithm-models";
        String modelName = "dcvr_model/dcvr_model.onnx";
        try {
            // Version is the file name after the first slash, up to its first dot.
            this.version = modelName.split("/")[1].split("\\.")[0];
            byte[] modelBytes = downloadModelFromOSS(bucketName, modelName);
            env = OrtEnvironment.getEnvironment();
            try (OrtSession.SessionOptions options = new OrtSession.SessionOptions()) {
                // The new session is built before the old one is closed, so a failed build leaves
                // the previous session in place and usable.
                OrtSession newSession = env.createSession(modelBytes, options);
                if (session != null) {
                    session.close();
                }
                session = newSession;
            }
        } catch (Exception e) {
            // Failures are only logged, so callers carry on with whatever session already exists,
            // which may be none.
            logger.info("ONNX Model READ FROM OSS FAILURE", e);
        }
    }
 
    /**
     * Concatenates each sample's single-code list in key order into a row-major {sampleSize,
     * featureSize} int tensor; the shape assumes every list holds exactly featureSize values. A
     * featureSize of zero or less returns null.
     */
    public <T> OnnxTensor getParamsTensorInt(List<T> keyList,
        Map<T, CodeDo> dataMap, int sampleSize, int featureSize) {
        OnnxTensor ret = null;
        if(featureSize>0) {
            List<Integer> flatIntFeat = new ArrayList<>();
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<Integer> feature = codeDo.getSingleCode();
                flatIntFeat.addAll(feature);
            }
            int[] inputIntData = flatIntFeat.stream().mapToInt(Integer::intValue).toArray();
            long[] inputIntShape = {sampleSize, featureSize};
        	try{
        		ret = OnnxTensor.createTensor(env, IntBuffer.wrap(inputIntData), inputIntShape);
        	}catch (Exception e){
        		logger.info("Create SingleFeature FAILURE", e);
        	}
        }
    	return ret;
    }
    public <T> OnnxTensor getParamsTensorMulti(List<T> keyList,
        Map<T, CodeDo> dataMap, int sampleSize, int featureSize) {
        OnnxTensor ret = null;
        if(featureSize>0) {
            // Longest comma-separated list seen across all samples and features; it becomes the
            // third tensor dimension.
            int featureMaxLength = 0;
            List<List<List<Integer>>> multiFeat = new ArrayList<>();
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<String> feature = codeDo.getMultiCode();

                List<List<Integer>> rows = new ArrayList<>();
                for (int j = 0; j < featureSize; j++) {
                    // Each of the first featureSize strings is split on commas and parsed; a
                    // non-numeric or empty piece makes parseInt throw outside the try below, so
                    // the exception reaches the caller.
                    String[] feat = feature.get(j).split(",");
                    List<Integer> row = new ArrayList<>();
                    for (String s : feat) {
                        row.add(Integer.parseInt(s));
                    }
                    featureMaxLength = Math.max(featureMaxLength, feat.length);
                    rows.add(row);
                }
                multiFeat.add(rows);
            }

            // Filled sample by sample, then feature by feature, then position by position; for
            // example rows "7" and "1,2,3" give a length of 3, and "7" is stored as 7,0,0.
            int[] inputMultiData = new int[sampleSize * featureSize * featureMaxLength];
            int idx = 0;
            for (List<List<Integer>> seq : multiFeat) {
                for (int j = 0; j < featureSize; j++) {
                    List<Integer> oneMultiFeat = seq.get(j);
                    for (Integer v : oneMultiFeat) {
                        inputMultiData[idx++] = v;
                    }
                    // 不足最大长度的部分补0
                    for (int k = oneMultiFeat.size(); k < featureMaxLength; k++) {
                        inputMultiData[idx++] = 0;
                    }
                }
            }
            long[] inputMultiShape = {sampleSize, featureSize, featureMaxLength};
            try{
                ret = OnnxTensor.createTensor(env, IntBuffer.wrap(inputMultiData), inputMultiShape);
            }catch (Exception e){
                logger.info("Create MultiFeature FAILURE", e);
            }
        }
    	return ret;
    }
    public <T> OnnxTensor getParamsTensorFloat(List<T> keyList,
        Map<T, CodeDo> dataMap, int sampleSize, int featureSize) {
        OnnxTensor ret = null;
        if(featureSize>0) {
            // Row-major layout: with featureSize 9, sample 1 feature 2 lands at 1*9+2 = 11.
            float[] inputFloatData = new float[sampleSize * featureSize];
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<Float> feature = codeDo.getFloatCode();

                for (int j = 0; j < featureSize; j++) {
                    // Only the first featureSize floats are read; a shorter list throws and a null
                    // element fails on unboxing.
                    inputFloatData[i * featureSize + j] = feature.get(j);
                }
            }
            long[] inputFloatShape = {sampleSize, featureSize};
            try{
                ret = OnnxTensor.createTensor(env, FloatBuffer.wrap(inputFloatData), inputFloatShape);
            }catch (Exception e){
                logger.info("Create MultiFeature FAILURE", e);
            }
        }
    	return ret;
    }
    /**
     * 批量预测
     *
     * @param input_s 特征输入
     * @param input_m 特征输入
     * @param input_f 特征输入
     */
    public float[] predict(OnnxTensor input_s, OnnxTensor input_m, OnnxTensor input_f, String output_name) throws Exception {
    	float[] ret = null;
		// The model is downloaded and the session rebuilt on every call before inference.
		getModelFromOss();
		Map<String, OnnxTensor> inputs = new HashMap<>();
		inputs.put(ALL_INPUT_1, input_s);
		inputs.put(ALL_INPUT_2, input_m);
		if (input_f != null) {
			inputs.put(ALL_INPUT_3, input_f);
		}
		// input_f is fed only when it was built. If the download failed, session may still be
		// null here.
		try (OrtSession.Result result = session.run(inputs)) {
			// Takes the first output by position and expects it to be a one-dimensional float
			// array.
			float[] prob = (float[]) result.get(0).getValue();
			System.out.println("推理结果: " + Arrays.toString(prob));
			ret = prob;
		}
        return ret;
    }

     /**
     *
     * @param dataMap        待预测的信息
     * @param output_name    onnx模型输出结果名称
     * 调用predict方法完成预测
     */
    public <T> Map<T, Double> predictAll(Map<T, CodeDo> dataMap, String output_name,CodeSizeDo codeSizeDo) throws Exception {
    	Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(dataMap)) {
            // The key order is copied once so that the three tensors and the result indexes all
            // line up.
            List<T> keyList = new ArrayList<>(dataMap.keySet());
            int sampleSize = keyList.size();
            // Try-with-resources closes every tensor that was built; null tensors from
            // non-positive sizes are skipped.
            try (OnnxTensor input_s = getParamsTensorInt(keyList, dataMap, sampleSize, codeSizeDo.singleSize);
                OnnxTensor input_m = getParamsTensorMulti(keyList, dataMap, sampleSize, codeSizeDo.multiSize);
                OnnxTensor input_f = getParamsTensorFloat(keyList, dataMap, sampleSize, codeSizeDo.floatSize)){
            	if(input_s==null){
            		logger.info(" predictStr input_s is invalid, x=null");
            	}else{
                    // input_f may be null here; predict then leaves that input out.
                    float[] pred = predict(input_s, input_m, input_f, output_name);
		            if (pred != null) {
		                for (int i = 0; i < sampleSize; i++) {
		                    // pred[i] belongs to keyList.get(i); 1e-6 is added before formatting
		                    // to six places.
		                    ret.put(keyList.get(i), MathUtil.formatDouble(pred[i] + 1e-6, 6));
		                }
		            }
            	}
                
            } catch (Exception e) {
                logger.info("predictStr(Map<T, String> dataMap) happend error", e);
                // Errors are logged and then rethrown, so callers still see the failure.
                throw e;
            }
        }
        return ret;
    }

    /**
     * Builds one sample with 60 ints, three "0,1,2,4,5" strings and 9 floats, giving tensor shapes
     * {1,60}, {1,3,5} and {1,9}.
     */
    public static void main(String[] args) throws Exception {
        // 模型计算
        OnnxModel onnxModel = new OnnxModel();
        // The model is loaded here first because the tensor builders use the shared environment,
        // which is set only during a load.
        onnxModel.getModelFromOss();
        List<Integer> tmplist1 = new ArrayList<>();
        List<String> tmplist2 = new ArrayList<>();
        List<Float> tmplist3 = new ArrayList<>();
        for (int i=0; i<60; i++) {
        	tmplist1.add(10);
        }
        for (int i=0; i<3; i++) {
        	tmplist2.add("0,1,2,4,5");
        }
        for (int i=0; i<9; i++) {
        	tmplist3.add(0.3f);
        }
        CodeSizeDo codeSizeDo = new CodeSizeDo();
        codeSizeDo.setSingleSize(60);
        codeSizeDo.setMultiSize(3);
        codeSizeDo.setFloatSize(9);
        Map<String, CodeDo> dataMap = new HashMap<>();
        CodeDo codeDo = new CodeDo();
        codeDo.setSingleCode(tmplist1);
        codeDo.setMultiCode(tmplist2);
        codeDo.setFloatCode(tmplist3);
        dataMap.put("s1", codeDo);
        Map<String, Double> ret = onnxModel.predictAll(dataMap, DF_OUTPUT,codeSizeDo);
        System.out.println("ret=" + JSON.toJSONString(ret));
    }
}
