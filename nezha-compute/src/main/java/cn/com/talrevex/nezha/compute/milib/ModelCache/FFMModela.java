/*
 * Scores raw feature maps with a field-aware factorization machine whose parameters are held in a
 * ParamsDo. Each map is first encoded by FeatureCoder against the configured feature types. The
 * encoded Feature is scored as bias plus linear terms plus, for each pair of features, the dot
 * product of each one's latent vector for the other's field. That sum goes through a sigmoid, then
 * an odds correction, then DataUtil.formatdouble. The batch methods run the single-map path once
 * per key, and predictWithTF hands the per-key parameter lists to a TF Serving client when one is
 * given.
 */
package cn.com.talrevex.nezha.compute.milib.ModelCache;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoder;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.CodeResult;
import cn.com.talrevex.nezha.alg.feature.vo.Feature;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;
import cn.com.talrevex.nezha.alg.model.vo.ParamsDo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * paramsDoffm must be set before predict(Feature) runs, because that method dereferences it
 * without a null check.
 */
public class FFMModela implements Serializable {
    private static final long serialVersionUID = -316102112618444130L;
    private String modelId;
    private String updateTime;
    private ParamsDo paramsDoffm;
    /**
     * Starts as an empty list rather than null, so encoding before a setter call uses no feature
     * types instead of failing on null.
     */
    private List<FeatureBaseType> featureBaseType = new ArrayList<>();

    public void setFeatureBaseType(List<FeatureBaseType> featureBaseType) {
        this.featureBaseType = featureBaseType;
    }

    public List<FeatureBaseType> getFeatureBaseType() {
        return featureBaseType;
    }


    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setParamsDoffm(ParamsDo paramsDoffm) {
        this.paramsDoffm = paramsDoffm;
    }

    public ParamsDo getParamsDoffm() {
        return paramsDoffm;
    }

    /**
     * Returns null without scoring when FeatureCoder.code gives no result for the map.
     */
    public Double predict(Map<String, String> featureMap) throws Exception {
        Double ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null)
            ret = predict(codeResult.getFeature());
        return ret;
    }

    public double[] getParam2(Map<String, String> featureMap) throws Exception {
        double[] ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null)
            ret = getModelParams(codeResult.getFeatureSet());
        return ret;
    }

    /**
     * Narrows each double from getParam2 to a float; a null array gives null, not an empty list.
     */
    public List<Float> getParam(Map<String, String> featureMap) throws Exception {
        List<Float> ret = null;
        double[] value = getParam2(featureMap);
        if (value != null) {
            ret = new ArrayList<>();
            for (int i = 0; i < value.length; i++) {
                ret.add((float) value[i]);
            }
        }
        return ret;
    }

    /**
     * Keeps every input key, and a key whose map cannot be encoded maps to null; input rejected by
     * AssertUtil.isNotEmpty yields an empty map.
     */
    public <T> Map<T, Double> predicts(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                ret.put(entry.getKey(), predict(entry.getValue()));
            }
        }
        return ret;
    }


    public <T> Map<T, List<Float>> getParams(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<T, List<Float>> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                ret.put(entry.getKey(), getParam(entry.getValue()));
            }
        }
        return ret;
    }

    /* 当 TFServingClient 为空时，使用java实现版本的预测；否则，使用TFServing预测
     * */
    public <T> Map<T, Double> predictWithTF(Map<T, Map<String, String>> featureMap, TFServingClient tfServingClient) throws Exception {
        Map<T, Double> ret = null;
        if (tfServingClient == null) {
            ret = predicts(featureMap);
        } else {
            ret = tfServingClient.predict(getParams(featureMap));
        }
        return ret;
    }

    /**
     * Raw score is w0 + Σ w[i]·x[i] + Σ over i<j of <v(i, field j), v(j, field i)>·x[i]·x[j]; any
     * exception is logged to stdout and rethrown unchanged.
     */
    public Double predict(Feature feature) throws Exception {
        try {
            double ret = 0.0, retw0 = 0.0, retw = 0.0, retv = 0.0;
            long factorNum = paramsDoffm.getFactorNum().intValue();
            // A null feature leaves the raw sum at 0.0, which still goes through the sigmoid and
            // the correction.
            if (feature != null) {
                List<Integer> indices = feature.indices;
                double[] x = feature.values;
                List<String> fields = feature.fields;
                retw0 += paramsDoffm.getWeight0();
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer fId = indices.get(i);
                    Double value = feature.values[i];
                    // Indices missing from the weight map contribute nothing.
                    retw += paramsDoffm.getWeight().getOrDefault(fId, 0.0) * value;
                }
                // Each pair is visited once with j > i, so n features cost n(n-1)/2 dot products
                // of factorNum terms each; for example, 4 features and 3 factors give 6 pairs and
                // 18 products.
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer vi = indices.get(i);
                    Double xi = x[i];
                    String fieldI = fields.get(i);
                    // vectorV3 is keyed by field, then factor, then feature index; a missing field
                    // yields an empty map, so its latent values read as 0.
                    Map<Integer, Map<Integer, Double>> mapI = (Map) paramsDoffm.getVectorV3().getOrDefault(fieldI, new HashMap<>());
                    for (int j = i + 1; j < feature.indices.size(); j++) {
                        Integer vj = indices.get(j);
                        Double xj = x[j];
                        String fieldJ = fields.get(j);
                        Map<Integer, Map<Integer, Double>> mapJ = (Map) paramsDoffm.getVectorV3().getOrDefault(fieldJ, new HashMap<>());
                        Double tmpVecDotSum = 0.0;
                        for (int k = 0; k < factorNum; k++) {
                            // Feature i's value for field j is read from field j's map, and
                            // feature j's value for field i from field i's map; this crossing is
                            // what makes the interaction field-aware.
                            Map<Integer, Double> factorVMapI = mapJ.getOrDefault(k, new HashMap<>());
                            Double vifjK = factorVMapI.getOrDefault(vi, 0.0);
                            Map<Integer, Double> factorVMapJ = mapI.getOrDefault(k, new HashMap<>());
                            Double vjfiK = factorVMapJ.getOrDefault(vj, 0.0);
                            tmpVecDotSum += vifjK * vjfiK;
                        }
                        retv += tmpVecDotSum * xi * xj;
                    }
                }
                ret = retw0 + retw + retv;
            }
            double pValue = MathUtil.sigmoid(ret);
            double pCValue = correctValue(pValue, this.paramsDoffm.getCorrect());
            return DataUtil.formatdouble(pCValue, 5);
        } catch (Exception e) {
            System.out.println("FFM.predict error");
            throw e;
        }
    }

    /**
     * Multiplies the odds p/(1-p) by correct and converts back: p = 0.5 and correct = 0.1 give
     * odds 0.1 and 0.1/1.1 ≈ 0.0909, and correct = 1 returns p unchanged.
     */
    public double correctValue(double pre_, Double correct) {
        double ret = pre_;
        if (correct != null)
            ret = correct / ((1.0 / pre_ - 1.0) + correct);
        return ret;
    }


    public double[] getModelParams(List<Set<Integer>> codeSetList) throws Exception {
        boolean status = true;
        return null;
    }

    /**
     * Prints i·factorNum + j, the flat offset of feature i, factor j when each feature's factors
     * are stored together, one factor at a time: 0, 3, …, 27, then 1, 4, ….
     */
    public static void main(String[] args) {
        int factorNum = 3;
        int fSize = 10;
        for (int j = 0; j < factorNum; j++) {
            for (int i = 0; i < fSize; i++) {
                System.out.println(i * factorNum + j);
            }
        }

    }
}
