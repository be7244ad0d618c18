/*
 * Holds the connection settings for a remote TensorFlow Serving model and passes each prediction
 * to TFServingClientUtil, along with the host, port, model name, pool config and the list of
 * output keys to read. The utility returns results per output key. The single-target methods
 * request only "prob". predictMut requests the two ESMM outputs and re-keys them by
 * PredictResultType.
 */
package cn.com.talrevex.nezha.alg.model.tf;

import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public class TFServingClient {

    public String host;
    public String modelName;
    public int port;
    public GenericObjectPoolConfig poolConfig;

    public static String DF_OUTPUT = "prob";
    public static String ESMM_CTR_OUTPUT = "ctr_probabilities";
    public static String ESMM_CVR_OUTPUT = "cvr_probabilities";

    public GenericObjectPoolConfig getPoolConfig() {
        return poolConfig;
    }

    public void setPoolConfig(GenericObjectPoolConfig poolConfig) {
        this.poolConfig = poolConfig;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String getModelName() {
        return modelName;
    }

    public int getPort() {
        return port;
    }


    /**
     * This constructor leaves poolConfig null until setPoolConfig is called; the default pool is
     * applied only by the four-argument constructor.
     */
    public TFServingClient(){

    }

    public TFServingClient(String host, int port, String modelName, GenericObjectPoolConfig poolConfig) {
        this.host = host;
        this.modelName = modelName;
        this.port = port;
        if (poolConfig != null) {
            this.poolConfig = poolConfig;
        } else {
            this.poolConfig = getDefPoolConfig();
        }
    }


    /**
     * Allows up to 50 pooled objects and keeps between 5 and 20 idle. An exhausted pool blocks for
     * up to 500 ms before failing. Idle objects are reused most-recent first and become evictable
     * after 1,800,000 ms (30 minutes).
     */
    public GenericObjectPoolConfig getDefPoolConfig() {
        GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
        poolConfig.setMaxTotal(50);
        poolConfig.setMinIdle(5);
        poolConfig.setMaxIdle(20);
        poolConfig.setMaxWaitMillis(500);
        poolConfig.setLifo(true);
        poolConfig.setMinEvictableIdleTimeMillis(1800000);
        poolConfig.setBlockWhenExhausted(true);
        return poolConfig;
    }

    public <T> Map<T, Double> predict(Map<T, List<Float>> dataMap) throws Exception {
        Map<String, Map<T, Double>> ret = TFServingClientUtil.predict(dataMap, host, port, modelName, poolConfig, Arrays.asList(DF_OUTPUT));
        // Returns only the "prob" entry, or null if the utility gave no result for it.
        return ret.get(DF_OUTPUT);
    }

    public <T> Map<T, Double> predictString(Map<T, String> dataMap) throws Exception {
        Map<String, Map<T, Double>> ret = TFServingClientUtil.predictString(dataMap, host, port, modelName, poolConfig, Arrays.asList(DF_OUTPUT));
        return ret.get(DF_OUTPUT);
    }



    /**
     * 多目标专用
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictMut(Map<T, List<Float>> dataMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>();
        Map<String, Map<T, Double>> tmp = TFServingClientUtil.predict(dataMap, host, port, modelName, poolConfig, Arrays.asList(ESMM_CTR_OUTPUT, ESMM_CVR_OUTPUT));
        // An output missing from the response is stored as a null value under its type.
        ret.put(PredictResultType.CTR, tmp.get(ESMM_CTR_OUTPUT));
        ret.put(PredictResultType.CVR, tmp.get(ESMM_CVR_OUTPUT));
        return ret;
    }

}
