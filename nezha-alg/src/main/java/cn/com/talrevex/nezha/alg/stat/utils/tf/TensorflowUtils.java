/*
 * Loads SavedModel bundles with the "serve" tag; the two-argument form appends the version
 * directly to the path.
 */
package cn.com.talrevex.nezha.alg.stat.utils.tf;

import org.tensorflow.SavedModelBundle;

public class TensorflowUtils {

    /**
     * Load model by model path
     */
    public static SavedModelBundle loadModel(String modelpath) {
        return SavedModelBundle.load(modelpath, "serve");
    }

    public static SavedModelBundle loadModel(String modelpath, String version) {
        return SavedModelBundle.load(modelpath + version, "serve");
    }
}
