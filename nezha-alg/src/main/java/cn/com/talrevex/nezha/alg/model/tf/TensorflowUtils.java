/*
 * Locates, loads and inspects TensorFlow SavedModel bundles kept in a layout where the base path
 * holds one subdirectory per version. getLastVersion picks the highest numeric version, the two
 * load methods open base/version with the "serve" tag, and the name lookups map signature keys to
 * graph tensor names.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.common.util.NumberUtil;

import java.io.File;
import java.nio.file.Paths;

import org.tensorflow.SavedModelBundle;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

public class TensorflowUtils {
    
    /**
     * 获取模型/tensorflow/serving要求模型地址的最后一个目录为版本号
     * 通过本地获取
     */
    public static SavedModelBundle getModelBundle(String path, String version) throws Exception {
		System.out.println("local model path ="+path+",version="+version);
        // Joins with the platform separator, so a trailing slash on path is handled.
        path = Paths.get(path, version).toString();
        SavedModelBundle bundle = SavedModelBundle.load(path, "serve"); 
        return bundle;
    }
    /**
     * Does the same load, but joins by hand and adds "/" only when it is missing: "/m/" or "/m"
     * with "3" both give "/m/3".
     */
    public static SavedModelBundle loadModelV1(String modelpath, String version) {
		String path =null;
		if (modelpath.endsWith("/")) {
			path = modelpath+version;
		} else {
			path = modelpath+"/"+version;
		}
		System.out.println("local model path ="+path);
		return SavedModelBundle.load(path, "serve");
	}
	/**
	 * Returns the largest purely numeric subdirectory name. If path is not a directory or has no
	 * numeric entries, null + "" yields the string "null".
	 */
	public static String getLastVersion(String path) throws Exception {
		String ret =null;
		Long tmpVersion =null;
		File file = new File(path);
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			System.out.println(listFiles);
			for (int i = 0; i < listFiles.length; i++) {
				File f = listFiles[i];
				String fName = f.getName();
				if (NumberUtil.isNumber(fName)) {
					Long version = Long.valueOf(fName);
					// Compares as numbers, not text, so among "3", "12" and "1" the result is
					// "12".
					if (tmpVersion==null || tmpVersion<version) {
						tmpVersion =version;
					}
				}
			}
		}
		ret = tmpVersion+"";
		return ret;
	}
	/**
	 * Resolves a signature output key to its graph tensor name. A missing signature throws from
	 * getSignatureDefOrThrow, and a missing key fails on getName.
	 */
	public static  String getOutputName(String output,SavedModelBundle bundle,String SIGNATURE_DEF) throws Exception {
        final SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
        return sig.getOutputsMap().get(output).getName();
	}
	/**
	 * Unlike getOutputName, an unknown input key returns null instead of throwing.
	 */
	public static  String getInputName(String input,SavedModelBundle bundle,String SIGNATURE_DEF) throws Exception {
		String inputName=null;
		final SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
		if (sig.getInputsMap().get(input)!=null) {
			inputName = sig.getInputsMap().get(input).getName();
		}
		return inputName;
	}
}
