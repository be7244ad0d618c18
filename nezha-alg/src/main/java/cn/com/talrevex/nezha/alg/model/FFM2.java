/*
 * Scores feature maps with a field-aware factorization machine whose trained parameters live in a
 * ParamsDo. Each entry point first encodes raw input through FeatureCoder or, for batches,
 * FeatureNewCoder using the featureBaseType list. The resulting Feature then goes to predict or
 * predict2, which add bias, linear and pairwise field-aware terms, apply a sigmoid and an optional
 * odds correction. Batch methods return one result per input key, and the TF variants hand per-key
 * parameter lists to a TFServingClient when one is given. The setters must run before any
 * prediction, since scoring reads paramsDoffm and featureBaseType directly.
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

/**
 * Implements IModel; the overridden methods are the interface entry points, and the rest are extra
 * overloads taking a CodeResult, a FeatureMapDo or a batch map.
 */
public class FFM2 implements Serializable,IModel {
    private static final long serialVersionUID = -316102112618444130L;

    private String modelId;

    private String updateTime;

    /**
     * Trained parameters read by predict and predict2: weight0, per-index linear weights, the
     * vectorV3 latent table keyed field, then factor, then feature index, plus factorNum and the
     * optional correct factor; a null value makes the first read throw NullPointerException.
     */
    private ParamsDo paramsDoffm;

    private int FBT_MAX_SIZE = 64;

    // 批量结果 map 的初始容量
    private int PB_MAX_SIZE = 128;

    /**
     * Feature schema passed to every encoder call; it starts empty, and the setter replaces the
     * reference rather than copying the list.
     */
    private List<FeatureBaseType> featureBaseType =new ArrayList();

    public void setFeatureBaseType (List<FeatureBaseType> featureBaseType){
        this.featureBaseType=featureBaseType;
    }

    public List<FeatureBaseType> getFeatureBaseType () {
        return featureBaseType;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelId (){
        return modelId;
    }

    public void setUpdateTime (String updateTime){
        this.updateTime=updateTime;
    }

    public String getUpdateTime (){
        return updateTime;
    }

    public void setParamsDoffm(ParamsDo paramsDo) {
        this.paramsDoffm = paramsDo;
    }

    public ParamsDo getParamsDoffm() {
        return this.paramsDoffm;
    }

    @Override
    public Double predict(Map<String, String> featureMap) throws Exception {
        Double ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = predict(codeResult.getFeature());
        }
        return ret;
    }

    /**
     * 当前特征编码层的特征map结构
     */
    public Double predict(FeatureMapDo featureMap) throws Exception {
        Double ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = predict(codeResult.getFeature());
        }
        return ret;
    }

    /**
     * Scores an already encoded result, so batch paths can encode many inputs in one call and skip
     * re-encoding; a null result yields null.
     */
    public Double predict(CodeResult codeResult) throws Exception {
        Double ret = null;
        if (codeResult != null) {
            ret = predict(codeResult.getFeature());
        }
        return ret;
    }

    /**
     * Same flow as predict(Map), but scoring goes through predict2.
     */
    public Double predict2(Map<String, String> featureMap) throws Exception {
        Double ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = predict2(codeResult.getFeature());
        }
        return ret;
    }

    /**
     * Encodes the input and passes its per-field feature index sets to getModelParams; null when
     * encoding yields nothing.
     */
    public double[] getParam2(Map<String, String> featureMap) throws Exception {
        double[] ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = getModelParams(codeResult.getFeatureSet());
        }
        return ret;
    }

    public double[] getParam2(FeatureMapDo featureMap) throws Exception {
        double[] ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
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
            ret = new ArrayList();
            for (int i = 0; i < value.length; i++) {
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
            ret = new ArrayList();
            for (int i = 0; i < value.length; i++) {
                ret.add((float) value[i]);
            }
        }
        return ret;
    }

    public List<Float> getParam(CodeResult codeResult) throws Exception {
        List<Float> ret = null;
        double[] value = getParam2(codeResult);
        if (value != null) {
            ret = new ArrayList();
            for (int i = 0; i < value.length; i++) {
                ret.add((float) value[i]);
            }
        }
        return ret;
    }


    @Override
    public <T> Map<T, Double> predicts(Map<T, Map<String, String>> featureMap) throws Exception {
        // Encodes and scores each entry on its own; a key whose input fails to encode maps to
        // null, and when AssertUtil.isNotEmpty rejects the input an empty map comes back.
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                ret.put(entry.getKey(), predict(entry.getValue()));
            }
        }
        return ret;
    }

    public <T> Map<T, Double> predictsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(featureMap)) {
            // All entries are encoded in one FeatureNewCoder call and then looked up by the same
            // key; a key absent from that result gives a null CodeResult and so a null score.
            Map<T, CodeResult> codeResultMap = FeatureNewCoder.code(getFeatureBaseType(), featureMap);
            for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                CodeResult cr = codeResultMap.get(entry.getKey());
                ret.put(entry.getKey(), predict(cr));
            }
        }
        return ret;
    }

    public <T> Map<T, Double> predicts2(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
            	ret.put(entry.getKey(), predict2(entry.getValue()));
            }
        }
        return ret;
    }


    public <T> Map<T, List<Float>> getParams(Map<T, Map<String, String>> featureMap) throws Exception {
        // Sized up front by PB_MAX_SIZE; like predicts, one list per key, null where encoding
        // failed.
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                ret.put(entry.getKey(), getParam(entry.getValue()));
            }
        }
        return ret;
    }

    public <T> Map<T, List<Float>> getParamsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            // Batch-encodes once, as predictsNew does; a key missing from the encoder output
            // yields a null list.
            Map<T, CodeResult> codeResultMap = FeatureNewCoder.code(getFeatureBaseType(), featureMap);
            for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                CodeResult cr = codeResultMap.get(entry.getKey());
                ret.put(entry.getKey(), getParam(cr));
            }
        }
        return ret;
    }

    /**
     * 通过tf-serving服务模型输入特征数组，获得模型预测值
     * tfServingClient 为空时，利用JAVA版本的FFM直接计算
     */
    public <T> Map<T, Double> predictWithTF(Map<T, Map<String, String>> featureMap,
                                            TFServingClient tfServingClient) throws Exception {
        Map<T, Double> ret = null;
        if (tfServingClient == null) {
            ret = predicts(featureMap);
        } else {
            // With a client, scoring happens outside: getParams builds the per-key float lists
            // here and the client's result map is returned unchanged.
            ret = tfServingClient.predict(getParams(featureMap));
        }
        return ret;
    }

    @Override
    public <T> Map<T, Double> predictWithTFNew(Map<T, FeatureMapDo> featureMap,
            TFServingClient tfServingClient) throws Exception {
        Map<T, Double> ret = null;
        if (tfServingClient == null) {
            ret = predictsNew(featureMap);
        } else {
            // Same split as predictWithTF, except that the encoding behind getParamsNew is done in
            // one FeatureNewCoder call.
            ret = tfServingClient.predict(getParamsNew(featureMap));
        }
        return ret;
    }


    public <T> Map<T, Double> predictWithLocalTF(Map<T, Map<String, String>> featureMap,
                                                 LocalTFModel localTFModel) throws Exception {
        return null;
    }

    @Override
    public <T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMap,
            LocalTFModel localTFModel) throws Exception {
        return null;
    }

    public <T> Map<T, Double> predictWithLocalTFNewTest2(Map<T, FeatureMapDo> featureMap,LocalTFModel localTFModel) throws Exception {
        return null;
    }

    /**
     * Computes w0 + Σ w[idx]·x + Σ over pairs i<j of ⟨v(idx_i, field_j), v(idx_j,
     * field_i)⟩·x_i·x_j, then applies sigmoid, odds correction and formatting; cost grows with
     * n²·factorNum for n encoded features, and a null feature leaves the score at 0 before the
     * sigmoid.
     */
    public Double predict(Feature feature) throws Exception {
        try {
            double ret = 0;
            double retw0 = 0;
            double retw = 0;
            double retv = 0;

            // factorNum is read before the null check, so a missing ParamsDo fails here even when
            // the feature is null.
            long factorNum = paramsDoffm.getFactorNum().intValue();

            if (feature != null) {
                // Shared empty fallback for an absent field, factor or index; as a raw map it fits
                // every nesting level, and any get on it returns null, so missing parameters drop
                // out instead of throwing.
                Map tmpMap = new HashMap(1);
                // indices, values and fields are parallel by position: entry i holds one encoded
                // feature's index, input value and field name.
                List<Integer> indices = feature.indices;
                double[] x = feature.values;
                List<String> fields = feature.fields;

                // 第一部分参数计算
                retw0 += paramsDoffm.getWeight0();
                // 第二部分参数计算
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer fId = feature.indices.get(i);
                    Double value = feature.values[i];

                    // An index with no trained weight contributes 0; for example weights {3: 0.5},
                    // indices [3, 7] and values [2, 1] give retw = 1.0.
                    retw += paramsDoffm.getWeight().getOrDefault(fId, 0.0) * value;
                }
                // 第三部分参数计算
                for (int i = 0; i < feature.indices.size(); i++) {
                    Long vi = 0L + indices.get(i);
                    Double xi = x[i];
                    String fieldI = fields.get(i);
                    // mapI is the table for feature i's own field; it supplies feature j's vector
                    // toward field i, which is why it is read with vj below.
                    Map<Long, Map<Long, Double>> mapI = paramsDoffm.getVectorV3().getOrDefault(fieldI, tmpMap);


                    // j starts at i+1, so each unordered pair counts once and no feature is paired
                    // with itself.
                    for (int j = i + 1; j < feature.indices.size(); j++) {
                        Long vj = 0L + indices.get(j);
                        Double xj = x[j];
                        String fieldJ = fields.get(j);
                        Map<Long, Map<Long, Double>> mapJ = paramsDoffm.getVectorV3().getOrDefault(fieldJ, tmpMap);
                        Double tmpVecDotSum = 0D;
                        for (int k = 0; k < factorNum; k++) {
                            // The names are crossed: factorVMapI comes from field j's table and
                            // holds feature i's k-th factor toward field j, and factorVMapJ is the
                            // mirror.
                            Map<Long, Double> factorVMapI = mapJ.getOrDefault(k, tmpMap);
                            Map<Long, Double> factorVMapJ = mapI.getOrDefault(k, tmpMap);
                            Double vifjK = factorVMapI.get(vi.intValue());
                            Double vjfiK = factorVMapJ.get(vj.intValue());
                            // A factor adds only when both sides have a value; e.g. factorNum 2
                            // with i-side [0.1, missing] and j-side [0.2, 0.3] gives a dot of
                            // 0.02.
                            if (vifjK != null && vjfiK != null) {
                                tmpVecDotSum += vifjK * vjfiK;
                            }
                        }
                        // Example: a dot of 0.02 with xi 2 and xj 1 adds 0.04 to retv.
                        retv += tmpVecDotSum * xi * xj;
                    }
                }
                ret = retw0 + retw + retv;
            }
            // The logistic sigmoid turns the raw score into a probability; a score of 0 gives 0.5
            // before correction.
            double pValue = MathUtil.sigmoid(ret);

            double pCValue = correctValue(pValue, paramsDoffm.getCorrect());

            // The corrected probability goes through DataUtil.formatdouble with 5 as the digit
            // argument, so callers get the formatted value rather than the raw one.
            return DataUtil.formatdouble(pCValue, 5);

        } catch (Exception e) {
            // Prints a marker and rethrows the same exception, so callers still see the original
            // cause.
            System.out.println("FFM.predict error");
            throw e;
        }
    }

    /**
     * Same formula and step order as predict(Feature), with indices kept as Integer, values as
     * primitive doubles and vectorV3 read as an Integer-keyed table.
     */
    public Double predict2(Feature feature) throws Exception {
        try {
            // 预测值
            double ret = 0;
            double retw0 = 0;
            double retw = 0;
            double retv = 0;

            long factorNum = paramsDoffm.getFactorNum().intValue();

            if (feature != null) {
                Map tmpMap = new HashMap();
                List<Integer> indices = feature.indices;
                double[] x = feature.values;
                List<String> fields = feature.fields;

                // 常量部分
                retw0 += paramsDoffm.getWeight0();

                // 一次项部分
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer fId = feature.indices.get(i);
                    double value = feature.values[i];
                    retw += paramsDoffm.getWeight().getOrDefault(fId, 0D) * value;
                }

                // 隐向量部分
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer vi = indices.get(i);
                    double xi = x[i];
                    String fieldI = fields.get(i);
                    // vectorV3 is fetched once per outer feature i; it is the same table each
                    // time.
                    Map<String, Map<Integer, Map<Integer, Double>>> vectorV3 = paramsDoffm.getVectorV3();
                    Map<Integer, Map<Integer, Double>> mapI = vectorV3.getOrDefault(fieldI, tmpMap);
                    for (int j = i + 1; j < feature.indices.size(); j++) {
                        Integer vj = indices.get(j);
                        double xj = x[j];
                        String fieldJ = fields.get(j);
                        Map<Integer, Map<Integer, Double>> mapJ = vectorV3.getOrDefault(fieldJ, tmpMap);
                        double tmpVecDotSum = 0D;
                        for (int k = 0; k < factorNum; k++) {
                            // The factor index k is an int here, so factor tables are looked up
                            // with Integer keys.
                            Map<Long, Double> factorVMapI = (Map<Long, Double>) mapJ.getOrDefault(k, tmpMap);
                            Map<Long, Double> factorVMapJ = (Map<Long, Double>) mapI.getOrDefault(k, tmpMap);
                            // The boxed Integer indices are used directly as keys; a miss on
                            // either side skips this factor.
                            Double vifjK = factorVMapI.get(vi);
                            Double vjfiK = factorVMapJ.get(vj);
                            if (vifjK != null && vjfiK != null) {
                                tmpVecDotSum += vifjK * vjfiK;
                            }
                        }
                        // The pair term scales by both input values, so a zero value on either
                        // feature cancels the whole interaction.
                        retv += tmpVecDotSum * xi * xj;
                    }
                }
                ret = retw0 + retw + retv;
            }
            double pValue = MathUtil.sigmoid(ret);
            double pCValue = correctValue(pValue, paramsDoffm.getCorrect());
            return DataUtil.formatdouble(pCValue, 5);
        } catch (Exception e) {
            System.out.println("FFM.predict error");
            throw e;
        }
    }

    // 对输出结果做矫正，correct 为空时原样返回
    public double correctValue(double pre_, Double correct) {
        double ret = pre_;
        if (correct != null) {//有值
            ret = correct / (1 / pre_ - 1 + correct);
        }
        return ret;
    }


    /**
     * 特征转模型参数，当前未实现，固定返回 null
     */
    public double[] getModelParams(List<Set<Integer>> codeSetList) throws Exception {
        boolean status = true;
        return null;
    }



    /**
     * Prints i*factorNum + j with j in the outer loop and i in the inner one; with 3 and 10 it
     * lists 0, 3, …, 27, then 1, 4, …, 28, then 2, 5, …, 29.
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
