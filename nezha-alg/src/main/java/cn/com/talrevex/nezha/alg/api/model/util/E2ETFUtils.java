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

public class E2ETFUtils {

    private static final Logger logger = LoggerFactory.getLogger(E2ETFUtils.class);


    /**
     * load model from local directory
     *
     * @param modelPath
     * @param version
     * @return
     */
    public static SavedModelBundle loadModel(String modelPath, String version) {
        // The model lives in a subdirectory named by version, for example modelPath/12 for version
        // "12".
        String path = Paths.get(modelPath, version).toString();
        logger.info("local model path ="+path);
        return SavedModelBundle.load(path, "serve");
    }


    /**
     * @param path local directory path
     * @return the newest version in the path
     * @throws Exception
     */
    public static Long getLastVersion(String path) throws Exception {
        Long ret = null;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null on an I/O error, and requireNonNull turns that into a
            // NullPointerException.
            for (int i = 0; i < Objects.requireNonNull(listFiles).length; i++) {
                File f = listFiles[i];
                String fName = f.getName();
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


    /**
     * if the input is empty(no feature for this sample),return the default Tensor(for float type, return 0;for string type,return "")
     *
     * @param input
     * @return
     */
    public static Tensor<?> listToTensor(List<String> input, TensorInfo inputInfo) {
        DataType dtype = inputInfo.getDtype();
        int inputSize = input.size();
        if (dtype == DataType.DT_FLOAT) {
            float[] arrayInput = new float[inputSize];
            for (int i = 0; i < input.size(); i++) {
                String s = input.get(i);
                float inputWithType = 0;
                if (s != null) {
                    try {
                        inputWithType = Float.parseFloat(s);
                    } catch (NumberFormatException e) {
                        logger.warn("listToTensor exception",e);;
                    }
                }
                arrayInput[i] = inputWithType;
            }
            return Tensors.create(arrayInput);
        } else if (dtype == DataType.DT_STRING) {
            byte[][] arrayInput = new byte[inputSize][];
            for (int i = 0; i < input.size(); i++) {
                String s = input.get(i);
                if (s != null) {
                    arrayInput[i] = s.getBytes(StandardCharsets.UTF_8);
                } else {
                    arrayInput[i] = "".getBytes(StandardCharsets.UTF_8);
                }
            }
            return Tensors.create(arrayInput);
        }
        return null;
    }


    /**
     * deal with 2D tensor(one output or multi-output) now! it's a good idea to return Object[][]
     * @param tensorResult
     * @param <T>
     * @return
     */
    public static <T> T[][] tensorToArray(Tensor<T> tensorResult) {

/*      while using tensorflow java api, the ascii string type need to use bytes as tensorType.
*/
        long[] tensorShape = tensorResult.shape();


        //for string type, typeClz is byte array
        if (org.tensorflow.DataType.STRING == tensorResult.dataType()) {

            byte[][][] byteListResult = new byte[(int)tensorShape[0]][(int)tensorShape[1]][];
            tensorResult.copyTo(byteListResult);
            String[][] listResult = new String[(int)tensorShape[0]][(int)tensorShape[1]];
            for (int p = 0; p < byteListResult.length; p++) {
                for (int q = 0; q < byteListResult[p].length; q++) {
                    listResult[p][q] = new String(byteListResult[p][q],StandardCharsets.UTF_8);
                }
            }
            return (T[][]) listResult;
        }

        //for float type, typeClz is float[][]
        if (org.tensorflow.DataType.FLOAT == tensorResult.dataType()) {
            float[][] listResult = new float[(int)tensorShape[0]][(int)tensorShape[1]];
            tensorResult.copyTo(listResult);
            // Boxes floats into Float so the result can be returned as T[][] and cast to Float[]
            // in the result holder.
            Float[][] listResult1 = new Float[(int)tensorShape[0]][(int)tensorShape[1]];
            for (int i = 0; i < listResult1.length; i++) {
                for(int j = 0; j < listResult1[i].length; j++) {
                    listResult1[i][j] = listResult[i][j];
                }
            }

            return (T[][]) listResult1;
        }

        // Any dtype other than float or string yields null, which callers store as is.
        return null;
    }

}
