/*
 * Wraps one loaded SavedModel and scores a batch of keyed samples with it. loadModel resolves the
 * version, swaps in the new bundle and resolves up to three signature input names. predictAll then
 * turns each CodeDo's single, multi and float code lists into three rectangular tensors with one
 * row per key, runs them through predict and maps each output value back to its key. The bundle,
 * the input names and the lazily filled output name cache are shared instance state, so loadModel
 * must run before any prediction.
 */
package cn.com.talrevex.nezha.alg.model.tf;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Session;
import org.tensorflow.Tensor;

@Data
public class LocalTFModelV2 extends TensorflowUtils {

    private static final Logger logger = LoggerFactory.getLogger(LocalTFModelV2.class);

    /**
     * Initial capacity of the result map built on each prediction call.
     */
    private int DF_MAP_SIZE = 128;
    private static String SIGNATURE_DEF = "serving_default";
    public static String DF_OUTPUT = "prob";
    /**
     * Signature input keys: the first is fed the single-code int tensor, the second the multi-code
     * string tensor and the third the float-code tensor.
     */
    private static String ALL_INPUT_1 = "input_s";
    private static String ALL_INPUT_2 = "input_m";
    private static String ALL_INPUT_3 = "input_f";


    private SavedModelBundle bundle = null;
    private String version = null;
    private String path = null;
    /**
     * Graph tensor names resolved from the signature at load time; null when the signature lacks
     * the key, and predict then does not feed that input.
     */
    private String inputName1 = null;
    private String inputName2 = null;
    private String inputName3 = null;
    /**
     * Cache from output key to tensor name for the current bundle; it is cleared on every reload
     * because the names belong to one graph.
     */
    private Map<String,String> outputNameMap = null;




    public void loadModel(String path) throws Exception{
        loadModel(path,null);
    }


    public void loadModel(String path,String version) throws Exception{

        //最新版本
        if(version==null){
            // No version given: use the highest numeric subdirectory under path.
            version = getLastVersion(path);
        }
        // The new bundle is loaded before the old one is closed, so if loading throws, the
        // previous model and its names stay in place.
        SavedModelBundle oldBundle = bundle;
        bundle = getModelBundle(path, version);
        outputNameMap = null;
        if(oldBundle!=null){
            oldBundle.close();
        }
        inputName1 = TensorflowUtils.getInputName(ALL_INPUT_1, bundle,SIGNATURE_DEF);
        inputName2 = TensorflowUtils.getInputName(ALL_INPUT_2, bundle,SIGNATURE_DEF);
        inputName3 = TensorflowUtils.getInputName(ALL_INPUT_3, bundle,SIGNATURE_DEF);
        //setting
        this.path = path;
        this.version = version;
    }

    public String getOutputName(String output) throws Exception {
        if(outputNameMap==null){
            outputNameMap = new HashMap<String, String>();
        }

        // Only non-null names are cached, and a lookup that throws is logged and rethrown without
        // caching, so the next call tries again.
        if(!outputNameMap.containsKey(output)){
            try {
                String outputName = TensorflowUtils.getOutputName(output, bundle, SIGNATURE_DEF);
                if(outputName!=null){
                    outputNameMap.put(output,outputName);
                }
            }catch (Exception e){
                System.out.println("getOutputName , empty");
                logger.info("getOutputName , empty", e);
                throw e;
            }
        }
        return outputNameMap.get(output);
    }


    /**
     * After close, bundle is null, so loadModel must be called again before predict.
     */
    public void close() throws Exception{
        if(this.bundle!=null){
            //Closes this resource, relinquishing any underlying resources.
            logger.info("close model  ,path="+path);
            bundle.close();
            bundle = null;
        }
    }

    /**
     * Fetches the one named output and copies it into a float array of length size. For copyTo to
     * succeed, the output tensor must be one-dimensional with exactly size elements.
     */
    public <T> float[] predict(Tensor<Integer> input1,Tensor<Integer> input2,Tensor<Float> input3, int size,String output) throws Exception {
        float[] ret = null;
        String outputName = getOutputName(output);
        if(outputName==null){
            logger.info("predict(Tensor<T> x, int size, String output)  invalid,outputName= "+outputName);
        }

        Session.Runner runner = bundle.session().runner();
        if(inputName1!=null){
            runner.feed(inputName1, input1);
        }
        if(inputName2!=null){
            runner.feed(inputName2, input2);
        }
        if(inputName3!=null){
            runner.feed(inputName3, input3);
        }
        System.out.println("inputName1="+inputName1);
        System.out.println("inputName2="+inputName2);
        System.out.println("inputName3="+inputName3);
        System.out.println("outputName="+outputName);

        List<Tensor<?>> y = runner.fetch(outputName).run();
        float[] result = new float[size];
        // The output tensor holds native memory and is closed here, also when the copy throws. The
        // input tensors are closed by the caller.
        try {
            y.get(0).copyTo(result);
        } finally {
            y.get(0).close();
        }
        ret = result;
        return ret;
    }




    public <T> Map<T, Double> predictAll(Map<T, CodeDo> dataMap, CodeSizeDo codeSizeDo) throws Exception  {
        return predictAll(dataMap,DF_OUTPUT,codeSizeDo);
    }

    /**
     * When AssertUtil.isNotEmpty rejects the map, an empty result comes back without touching the
     * model. Copying the keys into one list fixes their order, so row i of every tensor, pred[i]
     * and keyList.get(i) all refer to the same sample.
     */
    public <T> Map<T, Double> predictAll(Map<T, CodeDo> dataMap, String output, CodeSizeDo codeSizeDo) throws Exception  {
        //初始化返回值
        Map<T,Double> ret = new HashMap<T,Double>();
        //入参 异常
        if(!AssertUtil.isNotEmpty(dataMap)){
            return ret;
        }

        List<T> keyList = new ArrayList<T>(dataMap.keySet());
        int sampleSize = keyList.size();
        // try-with-resources closes the three input tensors when prediction ends or fails. A
        // builder returns null when its size is zero or below, and a null resource is skipped on
        // close.
        try (
                Tensor<Integer> input1 = getParamsTensorInt(keyList, dataMap,sampleSize, codeSizeDo.singleSize);
                Tensor<Integer> input2 = getParamsTensorStr(keyList, dataMap,sampleSize, codeSizeDo.multiSize);
                Tensor<Float> input3 = getParamsTensorFloat(keyList, dataMap,sampleSize, codeSizeDo.floatSize);
        ){
            // Without the single-code tensor no prediction runs, and the empty map is returned
            // whatever the other inputs hold.
            if(input1==null){
                logger.info(" predictStr input1 is invalid, x=null");
            }else{
                ret = getPredictReturn(keyList,input1, input2, input3, output);
            }
           }catch(Exception e){
            logger.info("predictStr(Map<T, String> dataMap) happend error",e);
            throw e;
        }
        return ret;
    }

    public <T,K> Map<T, Double> getPredictReturn(List<T> keyList,Tensor<Integer> input1,Tensor<Integer> input2,Tensor<Float> input3, String output) throws Exception {
        //初始化返回值
        Map<T,Double> ret = new HashMap<T,Double>(DF_MAP_SIZE);
        int sampleSize = keyList.size();
        float[] pred = predict(input1, input2,input3,sampleSize,output);
        if(pred!=null){
            for(int i=0;i<sampleSize;i++){
                // Each score gets 0.000001 added before MathUtil.formatDouble with 6 digits, so a
                // prediction of 0.25 is passed on as 0.250001.
                ret.put(keyList.get(i), MathUtil.formatDouble(pred[i]+0.000001d,6));
            }
        }
        return ret;
    }


    /**
     * Builds a float tensor of shape [sampleSize, featureSize] from each sample's float codes, in
     * keyList order. Every CodeDo must hold at least featureSize values, and extra values are
     * ignored. Returns null when featureSize is zero or negative.
     */
    public static <T> Tensor getParamsTensorFloat(List<T> keyList,Map<T, CodeDo> dataMap,int sampleSize,int featureSize) {
        Tensor ret = null;
        if (featureSize > 0) {
            float[][] matrix = new float[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<Float> feature = codeDo.getFloatCode();
                for (int j = 0; j < featureSize; j++) {
                    matrix[i][j] = feature.get(j).floatValue();
                }
            }
            ret = Tensor.create(matrix, Float.class);
        }
        return ret;
    }


    /**
     * Same layout as the float builder, using each sample's single codes as ints; main's one
     * sample of 40 codes gives shape [1, 40].
     */
    public static <T> Tensor getParamsTensorInt(List<T> keyList,Map<T, CodeDo> dataMap,int sampleSize,int featureSize) {
        Tensor ret = null;
        if (featureSize > 0) {
            int[][] matrix = new int[sampleSize][featureSize];
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<Integer> feature = codeDo.getSingleCode();
                for (int j = 0; j < featureSize; j++) {
                    matrix[i][j] = feature.get(j).intValue();
                }
            }
            ret = Tensor.create(matrix, Integer.class);
        }
        return ret;
    }

    public static <T> Tensor getParamsTensorStr(List<T> keyList,Map<T, CodeDo> dataMap,int sampleSize,int featureSize) throws Exception {
        Tensor ret = null;
        if (featureSize > 0) {
            // The last dimension is left open because each string becomes its own UTF-8 byte
            // array, stored as one string element; the tensor shape is [sampleSize, featureSize].
            byte[][][] matrix = new byte[sampleSize][featureSize][];
            for (int i = 0; i < sampleSize; i++) {
                T key = keyList.get(i);
                CodeDo codeDo = dataMap.get(key);
                List<String> featureList = codeDo.getMultiCode();
                for (int j = 0; j < featureSize; j++) {
                    String feature = featureList.get(j);
                    matrix[i][j] = feature.getBytes("UTF-8");
                }
            }
            ret = Tensor.create(matrix, String.class);
        }
        return ret;
    }



    /**
     * Loads the latest version under a local directory and scores one sample "s1" that has 40
     * single codes of 10 and 40 float codes of 1.0; no multi size is set.
     */
    public static void main(String[] args) throws Exception {
        LocalTFModelV2 model = new LocalTFModelV2();
        String path = "/Users/demo/Documents/pythonProjectFiles/tf/data/serving-model/deepfm35/";
        String version = null;

        model.loadModel(path,version);
        System.out.println(JSON.toJSONString(model));

        List<Integer> tmplist1 = new ArrayList<Integer>();
        List<Float> tmplist2 = new ArrayList<Float>();
        for(int i=0;i<40;i++){
            tmplist1.add(10);
            tmplist2.add(1f);
        }
        CodeSizeDo codeSizeDo = new CodeSizeDo();
        codeSizeDo.setSingleSize(40);
        codeSizeDo.setFloatSize(40);


        Map<String, CodeDo> dataMap = new HashMap<String, CodeDo>();
        CodeDo codeDo = new CodeDo();
        codeDo.setSingleCode(tmplist1);
        codeDo.setFloatCode(tmplist2);

        dataMap.put("s1",codeDo);

        Map<String, Double> ret = model.predictAll(dataMap, codeSizeDo);
        System.out.println("ret="+JSON.toJSONString(ret));



    }


}
