/*
 * Loads TensorFlow SavedModel bundles with the "serve" tag from a base path joined with a version,
 * finds the highest numeric version directory, and maps signature input and output keys to graph
 * tensor names. The static methods share no state.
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

	public static SavedModelBundle getModelBundle(String modelPath,String version) throws Exception {
		System.out.println("local model path ="+modelPath+",version="+version);
		// Paths.get joins with the platform separator, so "/models" and "3" give "/models/3".
		String	 path = Paths.get(modelPath,version).toString();
		SavedModelBundle bundle = SavedModelBundle.load(path, "serve");
		return bundle;
	}

	public static SavedModelBundle loadModelV1(String modelpath,String version) {
		String path="";
		// A slash is added only when missing, so "/m" and "/m/" with version "3" both give "/m/3".
		if(modelpath.endsWith("/")){
			path=modelpath+version;
		}else{
			path=modelpath+"/"+version;
		}
		System.out.println("local model path ="+path);
		SavedModelBundle bundle = SavedModelBundle.load(path, "serve");
		return bundle;
	}

	// Highest numeric sub-directory name; "null" when none is found
	public static String getLastVersion(String path) throws Exception {
		String ret = null;
		Long tmpVersion = null;
		File file = new File(path);
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			for (int i = 0; i < listFiles.length; i++) {
				File f = listFiles[i];
				String fName = f.getName();
				if(NumberUtil.isNumber(fName)){
					Long version = Long.valueOf(fName);
					// Names are compared as Long values, so among "9", "12" and "tmp" the result
					// is "12", not "9" as string order would give.
					if (tmpVersion == null || tmpVersion < version) {
						tmpVersion = version;
					}
				}
			}
		}

		ret = tmpVersion + "";
		return ret;
	}


	public static String getOutputName(String output, SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception{
		// The meta graph is reparsed from its serialized bytes on every call, and
		// getSignatureDefOrThrow fails when the signature key is absent.
		SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
		String outputName =sig.getOutputsMap().get(output).getName();
		return outputName;
	}

	public static String getInputName(String input, SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception{
		String inputName =null;
		SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef()).getSignatureDefOrThrow(SIGNATURE_DEF);
		// An unknown input key gives null instead of an exception.
		if(sig.getInputsMap().get(input)!=null){
			 inputName =sig.getInputsMap().get(input).getName();
		}
		return inputName;
	}

}
