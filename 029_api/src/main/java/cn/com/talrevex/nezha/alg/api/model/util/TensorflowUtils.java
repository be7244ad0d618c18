/*
 * Loads TensorFlow SavedModel bundles tagged "serve" from a directory and maps a signature's input
 * or output aliases to graph tensor names. Callers load a bundle first, then pass it with a
 * signature key and an alias; each lookup parses the bundle's MetaGraphDef again.
 */
package cn.com.talrevex.nezha.alg.api.model.util;

import org.tensorflow.SavedModelBundle;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

public class TensorflowUtils {
	/**
	 * 根据模型路径加载Tensorflow模型
	 * @param modelpath
	 * @return
	 */
	public static SavedModelBundle loadModel(String modelpath) {
		// 加载本地模型
        SavedModelBundle bundle = SavedModelBundle.load(modelpath, "serve");
		return bundle;
	}
	
	/**
	 * 根据模型路径加载Tensorflow模型
	 * @param modelpath
	 * @return
	 */
	public static SavedModelBundle loadModel(String modelpath,String version) {
		// 加载本地模型
		String path=modelpath;
		// Adds the version as a subdirectory; for example, "/models/m" with "3" and "/models/m/"
		// with "3" both give "/models/m/3".
		if(modelpath.endsWith("/")) {
             path=modelpath+version;
		}else {
			path=modelpath+"/"+version;
		}
		System.out.println("local model path ="+path);
        SavedModelBundle bundle = SavedModelBundle.load(path, "serve");
		return bundle;
	}
	
	/**根据输出的别名获取输出的名字
	 * @param output
	 * @param bundle
	 * @param SIGNATURE_DEF
	 * @return
	 * @throws Exception
	 */
	public static String getOutputName(String output, SavedModelBundle bundle,
			String SIGNATURE_DEF) throws Exception {
		MetaGraphDef metaGraphDef = MetaGraphDef.parseFrom(bundle.metaGraphDef());
		SignatureDef sig = metaGraphDef.getSignatureDefOrThrow(SIGNATURE_DEF);
		// getSignatureDefOrThrow throws for an unknown signature key; an unknown alias makes get
		// return null, so getName throws.
		String outputName = ((TensorInfo) sig.getOutputsMap().get(output)).getName();
		return outputName;
	}
	
	/**根据输入的别名获取输入的名字
	 * @param input
	 * @param bundle
	 * @param SIGNATURE_DEF
	 * @return
	 * @throws Exception
	 */
	public static String getInputName(String input, SavedModelBundle bundle,
			String SIGNATURE_DEF) throws Exception {
		MetaGraphDef metaGraphDef = MetaGraphDef.parseFrom(bundle.metaGraphDef());
		SignatureDef sig = metaGraphDef.getSignatureDefOrThrow(SIGNATURE_DEF);
		// The same lookup as getOutputName, but over the signature's inputs map.
		String inputName = ((TensorInfo) sig.getInputsMap().get(input)).getName();
		return inputName;
	}

}
