/*
 * Loads TensorFlow SavedModel bundles from a directory of numbered version subfolders, builds
 * input tensors from string lists, and turns float output tensors into 2-D Java arrays. A caller
 * can take the highest numeric subfolder from getLastVersion and pass it to loadModel. It can then
 * build each input from its TensorInfo signature entry with listToTensor or adaptTensor, and read
 * results with tensorToArray or adaptTensorToArray. The only shared state is the logger, and none
 * of these helpers closes the tensors or bundles it returns, so callers release them, for example
 * through closeQuitely.
 */
package cn.com.talrevex.nezha.alg.model.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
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
import org.tensorflow.framework.TensorShapeProto;

public class OneTFUtils {

  private static final Logger logger = LoggerFactory.getLogger(OneTFUtils.class);

  /**
   * Loads the bundle stored at modelPath/version under the "serve" tag, so version is a subfolder
   * name such as the value from getLastVersion.
   */
  public static SavedModelBundle loadModel(String modelPath, String version) {
    String path = Paths.get(modelPath, version).toString();
    logger.info("local model path =" + path);
    final String[] tags = new String[] {"serve"};
    return SavedModelBundle.load(path, tags);
  }

  /**
   * Returns the largest child name made only of digits, e.g. children 1, 12 and tmp give 12;
   * returns null when path is not a directory or no name is numeric, and a digit name too long for
   * a long makes parseLong throw.
   */
  public static Long getLastVersion(String path) throws Exception {
    Long ret = null;
    File file = new File(path);
    if (file.isDirectory()) {
      File[] listFiles = file.listFiles();
      // requireNonNull turns a failed directory listing into a NullPointerException.
      for(int i = 0; i < Objects.requireNonNull(listFiles).length; i++){
        File f = listFiles[i];

        String fName = f.getName();
        if (StringUtils.isNumeric(fName)) {
          long version = Long.parseLong(fName);
          if (ret == null) {
            ret = version;
          }
          else if (ret < version) {
            ret = version;
          }
        }
      }
    }
    return ret;
  }

  /**
   * Always builds a rank-1 tensor of length input.size() and ignores the declared shape; dtypes
   * other than float and string give null.
   */
  public static Tensor<?> listToTensor(List<String> input, TensorInfo inputInfo) {
    DataType dtype = inputInfo.getDtype();
    int inputSize = input.size();

    if (dtype == DataType.DT_FLOAT) {
      float[] arrayInput = new float[inputSize];
      for (int i = 0; i < input.size(); i++) {
        String s = input.get(i);
        // Null or unparsable entries become 0 (e.g. ["1.5", "x", null] gives [1.5, 0, 0]); parse
        // failures are logged.
        float inputWithType = 0f;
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
        // A null entry becomes an empty byte array.
        String inputWithType = "";
        if (s != null) {
          inputWithType = s;
        }
        arrayInput[i] = inputWithType.getBytes(StandardCharsets.UTF_8);;
      }
      return Tensors.create(arrayInput);
    } else {
      return null;
    }

  }

  /**
   * Unlike listToTensor, this follows the signature's rank: rank 1 yields [batch], and rank 2
   * yields [batch, secondDim] with each value in column 0.
   */
  public static Tensor<?> adaptTensor(List<String> input, TensorInfo inputInfo) {
    DataType dtype = inputInfo.getDtype();
    TensorShapeProto shapeProto = inputInfo.getTensorShape();
    int batchSize = input.size(); // 真实 batch
    int rank = shapeProto.getDimCount();
    long[] realShape = new long[rank];
    // 处理 TF shape（-1 动态 batch）
    for (int i = 0; i < rank; i++) {
      long dimSize = shapeProto.getDim(i).getSize();
      if (dimSize == -1) {
        // A dynamic first dimension takes the real batch size from the input list, e.g. shape
        // [-1, 1] with 3 inputs becomes [3, 1]; a dynamic later dimension holds one value per row.
        realShape[i] = i == 0 ? batchSize : 1;
      } else {
        realShape[i] = dimSize;
      }
    }
    /* =======================
     * STRING
     * ======================= */
    if (dtype == DataType.DT_STRING) {
      // shape: [batch]
      if (rank == 1) {
        byte[][] array = new byte[batchSize][];
        for (int i = 0; i < batchSize; i++) {
          String v = input.get(i) == null ? "" : input.get(i);
          array[i] = v.getBytes(StandardCharsets.UTF_8);
        }
        return Tensors.create(array);
      }

      // shape: [batch, 1]
      if (rank == 2) {
        int secondDim = (int) realShape[1];
        // Each input fills column 0 of its row, so shape [-1, 1] with 3 inputs makes a 3x1 array.
        byte[][][] array = new byte[batchSize][secondDim][];
        for (int i = 0; i < batchSize; i++) {
          String v = input.get(i) == null ? "" : input.get(i);
          array[i][0] = v.getBytes(StandardCharsets.UTF_8);
        }
        return Tensors.create(array);
      }

      throw new IllegalArgumentException("Unsupported STRING rank: " + rank);
    }

    /* =======================
     * FLOAT
     * ======================= */
    if (dtype == DataType.DT_FLOAT) {
      // [batch]
      if (rank == 1) {
        float[] array = new float[batchSize];
        for (int i = 0; i < batchSize; i++) {
          array[i] = parseFloatSafe(input.get(i));
        }
        return Tensors.create(array);
      }

      // [batch, 1]
      if (rank == 2) {
        int secondDim = (int) realShape[1];
        float[][] array = new float[batchSize][secondDim];
        for (int i = 0; i < batchSize; i++) {
          array[i][0] = parseFloatSafe(input.get(i));
        }
        return Tensors.create(array);
      }

      throw new IllegalArgumentException("Unsupported FLOAT rank: " + rank);
    }

    // Unsupported dtypes and ranks throw here, whereas listToTensor returns null for them.
    throw new IllegalArgumentException("Unsupported dtype: " + dtype);
  }

  /**
   * Maps null and any parse failure to 0 without logging.
   */
  private static float parseFloatSafe(String s) {
    if (s == null) return 0f;
    try {
      return Float.parseFloat(s);
    } catch (Exception e) {
      return 0f;
    }
  }


  /**
   * Only float tensors are read, and the tensor must have at least two dimensions because shape[1]
   * sizes the copy target; other types give null.
   */
  public static float[][] tensorToArray(Tensor<?> tensorResult) {
    long[] tensorShape = tensorResult.shape();
    if (org.tensorflow.DataType.FLOAT == tensorResult.dataType()) {
      float[][] listResult = new float[(int) tensorShape[0]][(int) tensorShape[1]];
      tensorResult.copyTo(listResult);
      return listResult;
    }
    return null;
  }

  /**
   * Widens rank 1 to a single column so callers always get [batch][n], e.g. [0.2, 0.7] becomes
   * [[0.2], [0.7]]; null or non-float input gives null and other ranks throw.
   */
  public static float[][] adaptTensorToArray(Tensor<?> tensorResult) {

    if (tensorResult == null) {
      return null;
    }

    if (tensorResult.dataType() != org.tensorflow.DataType.FLOAT) {
      return null;
    }

    long[] tensorShape = tensorResult.shape();

    // 1. shape = [batch]
    if (tensorShape.length == 1) {
      int batchSize = (int) tensorShape[0];

      float[] tmp = new float[batchSize];
      tensorResult.copyTo(tmp);

      // 转成 [batch][1]，为了和 2D 逻辑统一
      float[][] result = new float[batchSize][1];
      for (int i = 0; i < batchSize; i++) {
        result[i][0] = tmp[i];
      }
      return result;
    }

    // 2. shape = [batch, n]
    if (tensorShape.length == 2) {
      int batchSize = (int) tensorShape[0];
      int dim = (int) tensorShape[1];

      float[][] result = new float[batchSize][dim];
      tensorResult.copyTo(result);
      return result;
    }

    // 其他情况
    throw new IllegalArgumentException(
            "Unsupported tensor shape: " + Arrays.toString(tensorShape)
    );
  }

  /**
   * Any exception from close is swallowed, so one failing resource cannot stop the cleanup of the
   * others.
   */
  public static void closeQuitely(AutoCloseable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Closes the elements in iteration order; a null or empty collection does nothing, and null
   * elements are skipped by the single-argument overload.
   */
  public static <T extends AutoCloseable> void closeQuitely(Collection<T> closeables) {
    if (CollectionUtils.isNotEmpty(closeables)) {
      for (T closeable : closeables) {
        closeQuitely(closeable);
      }
    }
  }

}
