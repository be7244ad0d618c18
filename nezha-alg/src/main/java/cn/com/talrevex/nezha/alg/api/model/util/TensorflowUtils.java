package cn.com.talrevex.nezha.alg.api.model.util;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

/**
 * TensorflowUtils:面向用户tensorflow模型的调用方通用操作
 */
public class TensorflowUtils {

    /**
     * load model from local directory
     *
     * @param modelpath
     * @return
     */
    public static SavedModelBundle loadModel(String modelpath) {
        return SavedModelBundle.load(modelpath, "serve");
    }

    /**
     * load model from local directory
     *
     * @param modelpath
     * @param version
     * @return
     */
    public static SavedModelBundle loadModel(String modelpath,String version) {
        // Adds a "/" separator only when one is missing, so both "m" and "m/" with version "3"
        // give "m/3".
        String path=modelpath;
        if(modelpath.endsWith("/")){
            path = modelpath+version;
        } else {
            path = modelpath +"/"+version;
        }
        System.out.println("local model path ="+path);
        return SavedModelBundle.load(path, "serve");
    }

    /**
     * @param output   元模型定义的 output，如 "values",我们要获取 output 具体的 tensorflowOutputName
     * @param bundle
     * @param SIGNATURE_DEF
     * @return 输出结果 output 对应的 tensorflowOutputName
     * @throws Exception
     */
    public static String getOutputName(String output, SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        //get the output spec by the output key, and get the op name for runner
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        // Throws NullPointerException if the signature has no such output key;
        // getSignatureDefOrThrow already throws for an unknown signature.
        String outputName = sig.getOutputsMap().get(output).getName();

        return outputName;

    }
    /**
     * @param input    元模型定义的 input，如 "indices"我们要获取 input 此时的 tensorflowInputName
     * @param bundle
     * @param SIGNATURE_DEF
     * @return 输出结果 input 对应的 tensorflowInputName
     * @throws Exception
     */
    public static String getInputName(String input, SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception {
        //get the input spec by the input key, and get the op name for runner
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        String inputName = sig.getInputsMap().get(input).getName();

        return inputName;

    }

    //关闭资源,不进行异常抛出
    public static void closeQuitely(AutoCloseable closeable) {
        // Close exceptions are swallowed, so a failure to release a resource leaves no trace.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }

    }

    //关闭一批相同类型资源,不进行异常抛出
    public static <T extends AutoCloseable> void closeQuitely(Collection<T> closeables) {
        // A null or empty collection is a no-op, and each element is closed even if an earlier one
        // fails.
        if (CollectionUtils.isNotEmpty(closeables)) {
            for (T closeable : closeables) {
                closeQuitely(closeable);
            }
        }
    }

}
