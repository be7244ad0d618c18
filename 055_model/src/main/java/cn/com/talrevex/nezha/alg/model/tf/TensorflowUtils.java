/*
 * Helpers for TensorFlow SavedModel export directories: pick the highest numeric version
 * subdirectory, load it with the serve tag, and turn signature input and output keys into the
 * graph tensor names that a session runner feeds and fetches. Each name lookup parses the bundle's
 * meta graph again.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.common.util.NumberUtil;

import java.io.File;

import org.tensorflow.SavedModelBundle;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

public class TensorflowUtils {

    public static SavedModelBundle getModelBundle(String path,String version) throws Exception {
        System.out.println("local model path ="+path+",version="+version);

        // The path and version are joined with no separator, so the path must end with one;
        // "/models/" and "3" load "/models/3".
        SavedModelBundle bundle = SavedModelBundle.load(path + version, "serve");
        return bundle;
    }

    /**
     * Keeps the largest entry name that NumberUtil.isNumber accepts, so versions 2, 10 and 9 give
     * "10". If the path is not a directory or holds no such entry, the concatenation returns the
     * text "null".
     */
    public static String getLastVersion(String path) throws Exception  {
        String ret = null;
        Long tmpVersion = null;

        File file = new File(path);
        if (file.isDirectory()) { //当是一个文件夹的时候
            File[] listFiles = file.listFiles();
            for(int i=0;i<listFiles.length;i++){
                File f = listFiles[i];
                String fName = f.getName();
                if (NumberUtil.isNumber(fName)) {
                    Long version = Long.valueOf(fName);
                    if (tmpVersion == null || tmpVersion < version) {
                        tmpVersion = version;
                    }
                }
            }
        }
        ret = tmpVersion+"";
        return ret;
    }

    public static String getOutputName(String output, SavedModelBundle bundle,String SIGNATURE_DEF) throws Exception {
        SignatureDef sig = null;
        // Throws when the bundle has no signature under that key; the output key must also exist
        // in that signature's outputs.
        sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        //output
        String outputName = sig.getOutputsMap().get(output).getName();
        return outputName;
    }

    public static String getInputName(String input,SavedModelBundle bundle,String SIGNATURE_DEF) throws Exception {
        String inputName = null;
        SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        // A key absent from the signature yields null rather than an error.
        if (sig.getInputsMap().get(input) != null) {
            inputName = sig.getInputsMap().get(input).getName();
        }
        return inputName;
    }


}
