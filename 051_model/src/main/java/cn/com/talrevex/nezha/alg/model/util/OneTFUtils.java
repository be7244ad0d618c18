/*
 * Loads a SavedModel by version, finds the newest numeric version directory, converts a list of
 * strings into a one-dimensional float or string tensor, and copies a two-dimensional float tensor
 * back into a Java array. listToTensor picks the element type from the dtype in the given
 * TensorInfo. The closeQuitely overloads close one resource or a whole collection and swallow any
 * failure.
 */
package cn.com.talrevex.nezha.alg.model.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Tensor;
import org.tensorflow.Tensors;
import org.tensorflow.framework.DataType;
import org.tensorflow.framework.TensorInfo;

public class OneTFUtils {
	private static final Logger logger = LoggerFactory.getLogger(OneTFUtils.class);
	public static SavedModelBundle loadModel(String modelPath,String version) {
		String path = Paths.get(modelPath, version).toString();
		logger.info("local model path ="+path);
		SavedModelBundle bundle = SavedModelBundle.load(path, "serve");
		return bundle;
	}
	// Highest numeric sub-directory name, or null when none is found
	public static Long getLastVersion(String path) throws Exception {
		Long ret = null;
		File file = new File(path);
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();

			// requireNonNull throws NullPointerException when listFiles returns null, which
			// happens on an I/O error.
			for (int i = 0; i < Objects.requireNonNull(listFiles).length; i++) {
				File f = listFiles[i];
				String fName = f.getName();
				// isNumeric accepts only digits, so "-1" and "1.0" are skipped, and a digit name
				// too large for a long makes parseLong throw.
				if(StringUtils.isNumeric(fName)){
					long version = Long.parseLong(fName);
					if (ret == null || ret < version) {
						ret = version;
					}
				}
			}
		}

		return ret;
	}


	public static Tensor<?> listToTensor(List<String> input, TensorInfo inputInfo) {
		DataType dtype = inputInfo.getDtype();
		int inputSize = input.size();
		if (dtype == DataType.DT_FLOAT) {
			float[] arrayInput = new float[inputSize];
			for (int i = 0; i < input.size(); i++) {
				String s = input.get(i);
				// Null or unparsable entries become 0, so the tensor keeps one element per list
				// entry; ["1.5", "x", null] gives [1.5, 0, 0].
				float inputWithType = 0;
				if (s != null) {
					try {
						inputWithType = Float.parseFloat(s);
					} catch (NumberFormatException e) {
						logger.warn("listToTensor exception", e);
					}
				}
				arrayInput[i] = inputWithType;
			}
			return Tensors.create(arrayInput);
		} else if (dtype == DataType.DT_STRING) {
			byte[][] arrayInput = new byte[inputSize][];
			for (int i = 0; i < input.size(); i++) {
				String s = input.get(i);
				// Null entries become empty byte arrays, and all other strings are encoded as
				// UTF-8.
				String inputWithType = "";
				if (s != null) {
					inputWithType = s;
				}
				arrayInput[i] = inputWithType.getBytes(StandardCharsets.UTF_8);
			}
			return Tensors.create(arrayInput);
		}
		// Any dtype other than float or string gives null.
		return null;
	}

	public static float[][] tensorToArray(Tensor<?> tensorResult) {
		float[][] listResult = null;
		long[] tensorShape = tensorResult.shape();
		if (org.tensorflow.DataType.FLOAT == tensorResult.dataType()) {
			// This assumes a rank-2 shape: shape [2,3] gives a 2x3 array filled by copyTo. Other
			// data types return null.
			listResult = new float[(int) tensorShape[0]][(int) tensorShape[1]];
			tensorResult.copyTo(listResult);
		}
		return listResult;
	}


	public static void closeQuitely(AutoCloseable closeable){
		try {
			// A null argument is ignored, and any exception thrown by close is caught and dropped.
			if (closeable != null) {
				closeable.close();
			}
		}catch (Exception e){
		}
	}

	public static <T extends AutoCloseable> void closeQuitely(Collection<T> closeables){
		// A null or empty collection is skipped. Each element is closed in its own call, so one
		// failure does not stop the rest from closing.
		if(CollectionUtils.isNotEmpty(closeables)){
			for(T closeable : closeables){
				closeQuitely(closeable);
			}
		}
	}
}
