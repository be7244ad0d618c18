package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.model.util.OSSUtils;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.tensorflow.Tensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TensorFlow Serving server (gRPC PredictionService), which cannot be had here.
 * Instead of calling host:port it runs the named model in process: the SavedModel directory of a
 * model is the setting nezha.tfserving.model.&lt;modelName&gt; (system property or
 * nezha-alg.properties; the directory holds numbered versions, the highest is loaded once and
 * kept). The input is fed to "feat_vals" of the serving_default signature, as the server would,
 * and the asked outputs are read. host, port and poolConfig are not used.
 */
public class TFServingClientUtil {

    private static final Map<String, LocalTFModel> MODELS = new ConcurrentHashMap<>();

    static LocalTFModel model(String modelName) throws Exception {
        LocalTFModel m = MODELS.get(modelName);
        if (m == null) {
            synchronized (MODELS) {
                m = MODELS.get(modelName);
                if (m == null) {
                    String dir = OSSUtils.setting("nezha.tfserving.model." + modelName);
                    if (dir == null) {
                        throw new IllegalStateException("no model dir set for " + modelName);
                    }
                    m = new LocalTFModel();
                    m.loadModel(dir);
                    MODELS.put(modelName, m);
                }
            }
        }
        return m;
    }

    public static <T> Map<String, Map<T, Double>> predict(Map<T, List<Float>> dataMap, String host, int port,
                                                          String modelName, GenericObjectPoolConfig poolConfig,
                                                          List<String> outputs) throws Exception {
        Map<String, Map<T, Double>> ret = new HashMap<>();
        if (dataMap == null || dataMap.isEmpty()) {
            return ret;
        }
        LocalTFModel m = model(modelName);
        List<T> keys = new ArrayList<>(dataMap.keySet());
        try (Tensor<?> x = LocalTFModel.getParamsTensor(keys, dataMap)) {
            for (String output : outputs) {
                ret.put(output, m.getPredictReturn(keys, x, output));
            }
        }
        return ret;
    }

    public static <T> Map<String, Map<T, Double>> predictString(Map<T, String> dataMap, String host, int port,
                                                                String modelName, GenericObjectPoolConfig poolConfig,
                                                                List<String> outputs) throws Exception {
        Map<String, Map<T, Double>> ret = new HashMap<>();
        if (dataMap == null || dataMap.isEmpty()) {
            return ret;
        }
        LocalTFModel m = model(modelName);
        List<T> keys = new ArrayList<>(dataMap.keySet());
        try (Tensor<?> x = LocalTFModel.getParamsTensorStr(keys, dataMap)) {
            for (String output : outputs) {
                ret.put(output, m.getPredictReturn(keys, x, output));
            }
        }
        return ret;
    }
}
