/*
 * Wraps a TensorFlow SavedModel kept under a directory of numbered version subfolders and runs
 * single-example predictions on it. loadModel picks the largest numeric subfolder, loads that
 * bundle and reads the serving_default signature's input and output specs, which preprocessInput
 * and predict depend on, so a model must be loaded (or setModel called) before predicting. predict
 * turns a string feature map into one-element tensors, feeds them by graph tensor name, fetches
 * every output and turns the first row of each result into a Java list keyed by output tensor
 * name. close releases the native bundle.
 */
package cn.com.talrevex.nezha.alg.alg.recall.model;

import cn.com.talrevex.nezha.alg.common.util.NumberUtil;
import cn.com.talrevex.nezha.alg.model.tf.TensorflowUtils;

import com.google.common.primitives.Floats;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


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
public class DSSMLocalTFModel {

	private static final Logger logger = LoggerFactory.getLogger(DSSMLocalTFModel.class);
	private static String SIGNATURE_DEF = "serving_default";
	private SavedModelBundle bundle;
	private String path;
	private String version;
	/**
	 * Signature input key to tensor info; null until setModel runs, so preprocessInput throws
	 * NullPointerException before a model is loaded.
	 */
	private Map<String, TensorInfo> inputSpecMap;
	private Map<String, TensorInfo> outputSpecMap;
	

	/**
	 * Both spec maps are reread from the new bundle so they always describe the bundle in use.
	 */
	public void setModel(SavedModelBundle bundle)throws Exception {
		this.bundle = bundle;
		this.inputSpecMap = getInputSpecMap(bundle, SIGNATURE_DEF);
		this.outputSpecMap = getOutputSpecMap(bundle, SIGNATURE_DEF);
	}

	public void loadModel(String path)throws Exception {
		// getLastVersion returns null when path is not a directory or holds no numeric entries,
		// and the concatenation then passes the string "null" as the version.
		Long lastVersion = getLastVersion(path);
		loadModel(path, lastVersion+"");
	}

	/**
	 * Compares names as Long values, not as text: subfolders "3", "12" and "tmp" yield 12, since
	 * "tmp" is skipped and 12 > 3.
	 */
	public Long getLastVersion(String path) throws Exception {
		Long ret = null;
		File file = new File(path);
		if(file.isDirectory()) 
		{
			File[] listFiles = file.listFiles();
			int length = listFiles.length;
			for(int i=0;i<length;i++)
			{
				File f = listFiles[i];
				String fName = f.getName();
				if(NumberUtil.isNumber(fName)) {
					Long version = Long.valueOf(fName);
					if(ret==null || ret<version) {
						ret = version;
					}
				}
			}		
		}
		return ret;	
	}

	public void loadModel(String path,String version) throws Exception{
		System.out.println("loadModel with version="+version);
		logger.info("loadModel ,paht=" + path + "with version=" + version);
		SavedModelBundle bundle = TensorflowUtils.loadModelV1(path,version);
		// path and version are recorded only after setModel returns, so they describe the bundle
		// just loaded.
		setModel(bundle);
		this.path = path;
		this.version = version;
	}
	
	/**
	 * Nulling the bundle makes a second call a no-op.
	 */
	public void close()throws Exception {
		if(bundle!=null) {
			logger.info("close model  ,paht=" + path + "with version=" + version);
			bundle.close();
			bundle = null;
		}
	}
	
	/**
	 * Throws if the bundle has no signature under the given key.
	 */
	public Map getInputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF) throws Exception{
		SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef())
				.getSignatureDefOrThrow(SIGNATURE_DEF);
		Map<String, TensorInfo> inputSpecMap = sig.getInputsMap();
		return inputSpecMap;
	}
	public Map getOutputSpecMap(SavedModelBundle bundle, String SIGNATURE_DEF)throws Exception {
		SignatureDef sig = MetaGraphDef.parseFrom(bundle.metaGraphDef())
				.getSignatureDefOrThrow(SIGNATURE_DEF);
		Map<String, TensorInfo> outputSpecMap = sig.getOutputsMap();
		return outputSpecMap;
	}

	/**
	 * 转换了 数值类型转成float 和 字符串类型转成Byte数组两种方法
	 * 
	 * @param featureMap key:模型中定义输入名称,value:特征值,这里特定义,输入name同特征名name
	 */
	public Map<String, Tensor> preprocessInput(Map<String, String> featureMap) throws UnsupportedEncodingException {
		Map<String, Tensor> inputTensorMap = new HashMap<String, Tensor>();
		for (String inputKey : inputSpecMap.keySet()) {
			TensorInfo inputInfo = inputSpecMap.get(inputKey);
			// The tensor is stored under the graph tensor name, but the value is looked up by
			// signature key, so featureMap keys must match signature input keys.
			String featureKey = inputInfo.getName();// feature名
			if (inputInfo.getDtype() == DataType.DT_FLOAT) {
				float rawInput = 0;
				try {
					// A missing key parses "0.0"; an unparsable value such as "abc" prints a stack
					// trace and leaves rawInput at 0.
					rawInput = Float.parseFloat(featureMap.getOrDefault(inputKey, "0.0"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Shape [1,1]: a batch of one example holding one value.
				float[][] arrayInput = new float[1][1];
				arrayInput[0][0] = rawInput;
				Tensor<Float> tensorInput = Tensor.create(arrayInput, Float.class);
				inputTensorMap.put(featureKey, tensorInput);
			} else {
				// A missing key yields "", and the null check also covers a key present with a
				// null value.
				String rawInput = featureMap.getOrDefault(inputKey, "");
				if (rawInput == null) {
					rawInput = "";
				}
				// Each innermost byte array is one UTF-8 string element of a [1,1] string tensor.
				byte[][][] arrayInput = new byte[1][1][];
				arrayInput[0][0] = rawInput.getBytes("UTF-8");
				Tensor<String> tensorInput = Tensor.create(arrayInput, String.class);
				inputTensorMap.put(featureKey, tensorInput);
			}
		}

		return inputTensorMap;
	}

	/**
	 * Expects a rank-2 tensor; it copies all rows but returns only row 0, e.g. a float tensor of
	 * shape [1,3] gives a list of 3 floats. Types other than STRING and FLOAT give null.
	 */
	public List tensorToList(Tensor tensorResult) {
		long[] tensorShape = tensorResult.shape();
		if (org.tensorflow.DataType.STRING == tensorResult.dataType()) {
			byte[][][] byteListResult = new byte[(int) tensorShape[0]][(int) tensorShape[1]][];
			tensorResult.copyTo(byteListResult);
			String[][] listResult = new String[(int) tensorShape[0]][(int) tensorShape[1]];
			for (int p = 0; p < byteListResult.length; p++) {
				for (int q = 0; q < byteListResult[p].length; q++) {
					listResult[p][q] = new String(byteListResult[p][q], StandardCharsets.UTF_8);
				}
			}
			return Arrays.asList(listResult[0]);
		} else if (org.tensorflow.DataType.FLOAT == tensorResult.dataType()) {
			float[][] listResult = new float[(int) tensorShape[0]][(int) tensorShape[1]];
			tensorResult.copyTo(listResult);
			return Floats.asList(listResult[0]);
		} else {
			return null;
		}
	}

	public Map<String, List> predict(Map<String, String> featureMap) throws UnsupportedEncodingException {
		Map<String, Tensor> inputTensorMap = preprocessInput(featureMap);
		// Output names sit in one list so that index i of the run result matches the i-th fetch.
		List<String> outputNameList = new ArrayList<String>();
		for (String outputKey : outputSpecMap.keySet()) {
			outputNameList.add(outputSpecMap.get(outputKey).getName());
		}
		Session.Runner runner = bundle.session().runner();
		for (String inputKey : inputTensorMap.keySet()) {
			// Keys here are graph tensor names, as set in preprocessInput.
			runner.feed(inputKey, inputTensorMap.get(inputKey));
		}
		for (String outputName : outputNameList) {
			runner.fetch(outputName);
		}

		List<Tensor<?>> result = null;
		Map<String, List> resultMap = new HashMap<String, List>();
		try {
			result = runner.run();
			// runner.run returns tensors in fetch order, which pairs result i with output name i.
			for (int i = 0; i < outputNameList.size(); i++) {
				Tensor tensorResult = result.get(i);
				resultMap.put(outputNameList.get(i), tensorToList(tensorResult));
			}
		} finally {
			// Native tensors are freed after their values are copied into Java lists, and also
			// when run or the copy throws.
			for(Tensor tensor:inputTensorMap.values()) {
				tensor.close();
			}
			
			if (result != null) {
				for(Tensor<?> tensor:result) {
					tensor.close();
				}
			}
		}
		return resultMap;
	}

	/**
	 * Manual run: loads the model from the dssm.model.dir system property or a default local path,
	 * predicts 10000 times, then prints one result.
	 */
	public static void main(String[] args) throws Exception {
		byte[][][] arrayInput=new byte[1][1][];
		arrayInput[0][0] = "asdfasdfd".getBytes("UTF-8");
		String path = System.getProperty("dssm.model.dir", "C:\\Users\\someuser\\Desktop\\nezha\\model\\dssm01");
		DSSMLocalTFModel model = new DSSMLocalTFModel();
		model.loadModel(path);

		Map<String, String> featureMap = new HashMap<String, String>();
		String colStr = "f501001,f504001,f508005,f108001,f201001,f507001,f503001,f406001,f502001,f502002,afee,ad_pk";
		String valStr = "Android,HLK-AL00,荣耀,325913,70125,3,3609,1,16,2,7.2,72093_177812";
		String[] colList = colStr.split(",");
		String[] valList = valStr.split(",");
		// The bound stops one short, so the last column, ad_pk, is not put into the feature map.
		for (int i = 0; i < colList.length - 1; i++) {
			featureMap.put(colList[i], valList[i]);
		}
		for(int i=0;i<10000;i++)
		{
			model.predict(featureMap);
			// Prints progress at 0, 1000, … 9000.
			if(i%1000==0) {
				System.out.println(i);
			}
		}
		Map result = model.predict(featureMap);
		System.out.println(result);
	}

}
