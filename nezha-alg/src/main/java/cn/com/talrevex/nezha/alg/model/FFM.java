/*
 * Scores samples with a field-aware factorization machine. Raw feature maps are encoded by
 * FeatureCoder or FeatureNewCoder into a Feature of parallel index, value and field lists.
 * predict(Feature) then adds a bias, linear weights and pairwise field-aware factor products read
 * from the shared paramsDoffm, and passes the sum through sigmoid, an optional odds correction and
 * formatting to 5 places. Batch methods map each key of an input map to its own score. The TF
 * variants either score locally or hand per-key parameter lists from getParams to a
 * TFServingClient. paramsDoffm and featureBaseType must be set before any scoring call.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoder;
import cn.com.talrevex.nezha.alg.feature.coder.FeatureNewCoder;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.feature.vo.CodeResult;
import cn.com.talrevex.nezha.alg.feature.vo.Feature;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;
import cn.com.talrevex.nezha.alg.model.vo.ParamsDo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FFM implements Serializable, IModel {
    private static final long serialVersionUID = -316102112618444130L;

    private static final Logger logger = LoggerFactory.getLogger(FFM.class);
    // 模型名称
    private String modelId;
    // 模型更新时间
    private String updateTime;

    /**
     * Holds w0, the linear weight map keyed by feature index, factorNum, the correction factor and
     * vectorV3, which is nested as field, then factor k, then feature index, then value. Every
     * predict call reads it and nothing here modifies it, so it must be set before scoring.
     */
    private ParamsDo paramsDoffm;
    //  临时map最大大小
    private int FBT_MAX_SIZE = 64;
    //  临时map初始大小
    private int PB_MAX_SIZE = 128;

    /**
     * Encoding schema passed to both coders. The indices and fields it produces must match the
     * keys in paramsDoffm; otherwise lookups miss and those terms silently contribute zero.
     */
    private List<FeatureBaseType> featureBaseType = new ArrayList<FeatureBaseType>();

    public void setFeatureBaseType(List<FeatureBaseType> featureBaseType) {
        this.featureBaseType = featureBaseType;
    }

    public List<FeatureBaseType> getFeatureBaseType() {
        return featureBaseType;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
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

    @Override
    public Double predict(Map<String, String> featureMap) throws Exception {
        Double ret = null;
        // When the coder returns null, no score is computed and the method returns null rather
        // than a number.
        CodeResult codeResult = FeatureCoder.code(this.getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = predict(codeResult.getFeature());
        }
        return ret;
    }

    public Double predict(FeatureMapDo featureMap) throws Exception {
        Double ret = null;
        CodeResult codeResult = FeatureCoder.code(this.getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = predict(codeResult.getFeature());
        }
        return ret;
    }

    public Double predict(CodeResult codeResult) throws Exception {
        Double ret = null;
        if (codeResult != null) {
            ret = predict(codeResult.getFeature());
        }
        return ret;
    }

    /**
     * Same path as predict(Map), but scoring goes through predict2(Feature).
     */
    public Double predict2(Map<String, String> featureMap) throws Exception {
        Double ret = null;
        CodeResult codeResult = FeatureCoder.code(this.getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = predict2(codeResult.getFeature());
        }
        return ret;
    }

    public double[] getParam2(Map<String, String> featureMap) throws Exception {
        double[] ret = null;
        CodeResult codeResult = FeatureCoder.code(this.getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            // Uses getFeatureSet, a list of index sets, rather than the Feature object that
            // predict consumes.
            ret = getModelParams(codeResult.getFeatureSet());
        }
        return ret;
    }

    public double[] getParam2(FeatureMapDo featureMap) throws Exception {
        double[] ret = null;
        CodeResult codeResult = FeatureCoder.code(this.getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = getModelParams(codeResult.getFeatureSet());
        }
        return ret;
    }

    public double[] getParam2(CodeResult codeResult) throws Exception {
        double[] ret = null;
        if (codeResult != null) {
            ret = getModelParams(codeResult.getFeatureSet());
        }
        return ret;
    }

    @Override
    public List<Float> getParam(Map<String, String> featureMap) throws Exception {
        List<Float> ret = null;
        double[] value = getParam2(featureMap);
        if (value != null) {
            ret = new ArrayList<Float>();
            for (int i = 0;i < value.length;i++) {
                ret.add((float) value[i]);
            }
        }
        return ret;
    }

    @Override
    public List<Float> getParam(FeatureMapDo featureMap) throws Exception {
        List<Float> ret = null;
        double[] value = getParam2(featureMap);
        if (value != null) {
            ret = new ArrayList<Float>();
            for (int i = 0;i < value.length;i++) {
                ret.add((float) value[i]);
            }
        }
        return ret;
    }

    public List<Float> getParam(CodeResult codeResult) throws Exception {
        List<Float> ret = null;
        double[] value = getParam2(codeResult);
        if (value != null) {
            ret = new ArrayList<Float>();
            for (int i = 0;i < value.length;i++) {
                ret.add((float) value[i]);
            }
        }
        return ret;
    }

    @Override
    public <T> Map<T, Double> predicts(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<T, Double> ret = new HashMap<T, Double>();
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                ret.put(entry.getKey(), predict(entry.getValue()));
            }
        }
        return ret;
    }

    @Override
    public <T> Map<T, Double> predictsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = new HashMap<T, Double>();
        if (AssertUtil.isNotEmpty(featureMap)) {
            // Encodes all entries in one batch call and then looks up each key. A key absent from
            // the result gives a null CodeResult, so that key is mapped to null.
            Map<T, CodeResult> codeResultMap = FeatureNewCoder.code(getFeatureBaseType(), featureMap);
            for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                CodeResult cr = codeResultMap.get(entry.getKey());
                ret.put(entry.getKey(), predict(cr));
            }
        }
        return ret;
    }

    public <T> Map<T, Double> predicts2(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<T, Double> ret = new HashMap<T, Double>();
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                ret.put(entry.getKey(), predict2(entry.getValue()));
            }
        }
        return ret;
    }

    public <T> Map<T, List<Float>> getParams(Map<T, Map<String, String>> featureMap) throws Exception {
        // PB_MAX_SIZE only sets the initial capacity, so larger batches still fit because the
        // HashMap grows.
        Map<T, List<Float>> ret = new HashMap<T, List<Float>>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                ret.put(entry.getKey(), getParam(entry.getValue()));
            }
        }
        return ret;
    }

    public <T> Map<T, List<Float>> getParamsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, List<Float>> ret = new HashMap<T, List<Float>>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            Map<T, CodeResult> codeResultMap = FeatureNewCoder.code(getFeatureBaseType(), featureMap);
            for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                CodeResult cr = codeResultMap.get(entry.getKey());
                ret.put(entry.getKey(), getParam(cr));
            }
        }
        return ret;
    }

    @Override
    public <T> Map<T, Double> predictWithTF(Map<T, Map<String, String>> featureMap, TFServingClient tfServingClient) throws Exception {
        Map<T, Double> ret = null;
        // With no client, the FFM scores locally via predicts; otherwise the client computes
        // scores from the per-key parameter lists built by getParams.
        if (tfServingClient == null) {
            ret = predicts(featureMap);
        } else {
            ret = tfServingClient.predict(getParams(featureMap));
        }
        return ret;
    }

    @Override
    public <T> Map<T, Double> predictWithTFNew(Map<T, FeatureMapDo> featureMap, TFServingClient tfServingClient) throws Exception {
        Map<T, Double> ret = null;
        // Same choice as predictWithTF, using the batch-encoding path for FeatureMapDo input.
        if (tfServingClient == null) {
            ret = predictsNew(featureMap);
        } else {
            ret = tfServingClient.predict(getParamsNew(featureMap));
        }
        return ret;
    }

    @Override
    public <T> Map<T, Double> predictWithLocalTF(Map<T, Map<String, String>> featureMap, LocalTFModel localTFModel) throws Exception {
        return null;
    }

    @Override
    public <T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMap, LocalTFModel localTFModel) throws Exception {
        return null;
    }

    public <T> Map<T, Double> predictWithLocalTFNewTest2(Map<T, FeatureMapDo> featureMap, LocalTFModel localTFModel) throws Exception {
        return null;
    }

    /**
     * Raw score is w0 plus the sum of w[idx_i]·x_i plus, over pairs i<j, the sum over k of
     * V[field_j][k][idx_i]·V[field_i][k][idx_j], times x_i·x_j. Take w0=0.1 and two features, idx
     * 3 in field "a" with x=1 and idx 7 in field "b" with x=2. With w3=0.2, no w7, factorNum 1,
     * V["b"][0][3]=0.5 and V["a"][0][7]=0.4, the sum is 0.1+0.2+0.5·0.4·1·2=0.7 before sigmoid.
     */
    public Double predict(Feature feature) throws Exception {
        try {
            double ret = 0d;
            double retw0 = 0d;
            double retw = 0d;
            double retv = 0d;
            // Read before the null check, so an unset paramsDoffm throws even when feature is
            // null.
            long factorNum = this.paramsDoffm.getFactorNum().intValue();
            if (feature != null) {
                // Empty raw map used as the default at every nested level. A lookup on it returns
                // null, so a missing field, factor or index drops that term instead of throwing.
                Map tmpMap = new HashMap<>(1);
                // indices, values and fields are parallel, each position describing one active
                // feature, so all three must have the same length.
                List<Integer> indices = feature.indices;
                double[] x = feature.values;
                List<String> fields = feature.fields;
                // w0
                retw0 += this.paramsDoffm.getWeight0();
                // w
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer fId = feature.indices.get(i);
                    Double value = feature.values[i];
                    // 特征无W
                    retw += this.paramsDoffm.getWeight().getOrDefault(fId, 0d) * value;
                }
                // v3
                Map<String, Map<Integer, Map<Integer, Double>>> vectorV3 = this.paramsDoffm.getVectorV3();
                // Each unordered pair is visited exactly once because j starts at i+1, and a
                // feature never interacts with itself.
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer vi = indices.get(i);//fi
                    Double xi = x[i];
                    String fieldI = fields.get(i);
                    Map<Integer, Map<Integer, Double>> mapI = vectorV3.getOrDefault(fieldI, tmpMap);

                    for (int j = i + 1; j < feature.indices.size(); j++) {
                        Integer vj = indices.get(j);//fj
                        Double xj = x[j];
                        String fieldJ = fields.get(j);
                        // Feature i's vector comes from the table of feature j's field, and
                        // feature j's vector from the table of feature i's field. This cross
                        // lookup is what makes the interaction field-aware.
                        Map<Integer, Map<Long, Double>> mapJ = (Map<Integer, Map<Long, Double>>) vectorV3.getOrDefault(fieldJ, tmpMap);
                        // 计算公式中内部向量内积已和
                        double tmpVecDotSum = 0d;
                        // k is boxed to Integer for the factor lookup. A factor missing on either
                        // side is skipped entirely rather than contributing a partial product.
                        for (int k = 0; k < factorNum; k++) {
                            Map<Integer, Double> factorVMapI = (Map<Integer, Double>) mapJ.getOrDefault(k, tmpMap);//vifj
                            Map<Integer, Double> factorVMapJ = mapI.getOrDefault(k, tmpMap);//vjfi
                            Double vifjK = factorVMapI.get(vi);
                            Double vjfiK = factorVMapJ.get(vj);
                            if (vifjK != null && vjfiK != null) {
                                tmpVecDotSum += vifjK * vjfiK;
                            }
                        }
                        retv += tmpVecDotSum * xi * xj;
                    }
                }
                ret = retw0 + retw + retv;
            }
            // A null feature leaves ret at 0, so it still produces a score rather than null.
            double pValue = MathUtil.sigmoid(ret);
            double pCValue = correctValue(pValue, this.paramsDoffm.getCorrect());
            return DataUtil.formatdouble(pCValue, 5);
        } catch (Exception e) {
            // Logs the error and rethrows the original exception, so callers see it unchanged and
            // a batch method stops at the first failing entry.
            logger.error("FFM.predict error,", e);
            throw e;
        }
    }

    /**
     * Computes the same sum as predict(Feature), but holds values in primitive doubles and fetches
     * vectorV3 inside the outer loop.
     */
    public Double predict2(Feature feature) throws Exception {
        try {
            double ret = 0d;
            double retw0 = 0d;
            double retw = 0d;
            double retv = 0d;
            long factorNum = this.paramsDoffm.getFactorNum().intValue();
            if (feature != null) {
                Map tmpMap = new HashMap<>(1);
                List<Integer> indices = feature.indices;
                double[] x = feature.values;
                List<String> fields = feature.fields;
                // w0
                retw0 += this.paramsDoffm.getWeight0();
                // w
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer fId = feature.indices.get(i);
                    double value = feature.values[i];
                    // 特征无W
                    retw += this.paramsDoffm.getWeight().getOrDefault(fId, 0d) * value;
                }
                // v3
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer vi = indices.get(i);//fi
                    double xi = x[i];
                    String fieldI = fields.get(i);

                    Map<String, Map<Integer, Map<Integer, Double>>> vectorV3 = this.paramsDoffm.getVectorV3();
                    Map<Integer, Map<Integer, Double>> mapI = vectorV3.getOrDefault(fieldI, tmpMap);

                    for (int j = i + 1; j < feature.indices.size(); j++) {
                        Integer vj = indices.get(j);//fj
                        double xj = x[j];
                        String fieldJ = fields.get(j);
                        // Here k is an int, so getOrDefault looks up Integer keys, which match the
                        // keys stored in vectorV3, as in predict.
                        Map<Long, Map<Long, Double>> mapJ = (Map<Long, Map<Long, Double>>) vectorV3.getOrDefault(fieldJ, tmpMap);
                        // 计算公式中内部向量内积已和
                        double tmpVecDotSum = 0d;
                        for (int k = 0; k < factorNum; k++) {
                            Map<Long, Double> factorVMapI = mapJ.getOrDefault(k, tmpMap);//vifj
                            Map<Long, Double> factorVMapJ = (Map<Long, Double>) mapI.getOrDefault(k, tmpMap);//vjfi
                            Double vifjK = factorVMapI.get(vi);
                            Double vjfiK = factorVMapJ.get(vj);
                            if (vifjK != null && vjfiK != null) {
                                tmpVecDotSum += vifjK * vjfiK;
                            }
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
            logger.error("FFM.predict error,", e);
            throw e;
        }
    }

    // 修正
    public double correctValue(double pre_, Double correct) {
        // Multiplies the odds p/(1−p) by correct and converts back to a probability. For example,
        // p=0.5 and correct=0.1 give 0.1/1.1 ≈ 0.0909, correct=1 returns p unchanged, and a null
        // correct also returns p as is.
        double ret = pre_;
        if (correct != null) {
            ret = correct / (1 / pre_ - 1 + correct);
        }
        return ret;
    }

    //获取模型参数
    public double[] getModelParams(List<Set<Integer>> codeSetList) throws Exception {
        boolean status = true;
        return null;
    }

    /**
     * Prints the flat index i·factorNum+j in factor-major order. With factorNum 3 and fSize 10 it
     * prints 0,3,…,27, then 1,4,…,28, then 2,5,…,29.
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
