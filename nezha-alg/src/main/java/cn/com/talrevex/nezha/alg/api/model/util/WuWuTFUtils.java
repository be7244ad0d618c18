/*
 * Loads TensorFlow SavedModels from versioned subdirectories and converts data to and from
 * tensors. getLastVersion finds the largest all-digit entry name under a directory, which as text
 * can serve as the version given to loadModel. listToTensor builds a one-dimensional FLOAT or
 * STRING tensor from strings, and tensorToArray turns a two-dimensional FLOAT or STRING tensor
 * into a boxed Java array. Both converters return null for any other data type.
 */
package cn.com.talrevex.nezha.alg.api.model.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tensorflow.SavedModelBundle;
import org.tensorflow.Tensor;
import org.tensorflow.Tensors;
import org.tensorflow.framework.DataType;
import org.tensorflow.framework.TensorInfo;

public class WuWuTFUtils {

    private final static Logger logger = LoggerFactory.getLogger(WuWuTFUtils.class);

    /**
     * 加载modelPath下指定版本的模型
     */
    public static SavedModelBundle loadModel(String modelPath, String version) {
        String path = Paths.get(modelPath, version).toString();
        logger.info("local model path =" + path);
        // The bundle is loaded with the "serve" tag set from modelPath joined with version; for
        // example, "/models" and "3" give "/models/3".
        return SavedModelBundle.load(path, "serve");
    }

    /**
     * 指定文件路径的最新版本号
     */
    public static Long getLastVersion(String path) throws Exception {
        // Stays null when path is not a directory or holds no all-digit names, so callers must
        // handle a null version.
        Long ret = null;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null on an I/O error, which requireNonNull turns into a
            // NullPointerException.
            for (int i = 0; i < Objects.requireNonNull(listFiles).length; i++) {
                File f = listFiles[i];
                String fName = f.getName();
                // Files and directories both count, and other names are skipped; entries "1", "3"
                // and "tmp" give 3.
                if (StringUtils.isNumeric(fName)) {
                    long version = Long.parseLong(fName);
                    if (ret == null || ret < version) {
                        ret = version;
                    }
                }
            }
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public static Tensor<?> listToTensor(List<String> input, TensorInfo inputInfo) {
        DataType dtype = inputInfo.getDtype();
        int inputSize = input.size();
        if (dtype == DataType.DT_FLOAT) {
            float[] arrayInput = new float[inputSize];
            for (int i = 0; i < input.size(); i++) {
                String s = input.get(i);
                // Null or unparsable entries become 0; "2.5", null and "abc" give [2.5, 0, 0], and
                // a warning is logged only for "abc".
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
                // Null entries become empty byte strings, and the others are encoded as UTF-8.
                String inputWithType = "";
                if (s != null) {
                    inputWithType = s;
                }
                arrayInput[i] = inputWithType.getBytes(StandardCharsets.UTF_8);
            }
            return Tensors.create(arrayInput);
        }
        return null;
    }

    /**
     * 将二维张量转换为二维数组，仅支持STRING和FLOAT类型
     */
    @SuppressWarnings("unchecked")
    public static <T> T[][] tensorToArray(Tensor<T> tensorResult) {
        // Only the first two dimensions are read, as rows and columns, so the tensor must be rank
        // two.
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
            // The cast is unchecked, so the caller's T must be String here.
            return (T[][]) listResult;
        } else if (org.tensorflow.DataType.FLOAT == tensorResult.dataType()) {
            float[][] listResult = new float[(int) tensorShape[0]][(int) tensorShape[1]];
            tensorResult.copyTo(listResult);
            // Values are boxed because a generic T[][] cannot hold primitive floats.
            Float[][] listResult1 = new Float[(int) tensorShape[0]][(int) tensorShape[1]];
            for (int i = 0; i < listResult1.length; i++) {
                for (int j = 0; j < listResult1[i].length; j++) {
                    listResult1[i][j] = listResult[i][j];
                }
            }
            return (T[][]) listResult1;
        }
        return null;
    }
}
