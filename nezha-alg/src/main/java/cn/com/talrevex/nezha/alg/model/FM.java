/*
 * Scores feature maps with a factorization machine whose bias, per-feature weights and per-factor
 * vectors come from the ParamsDo set on the instance, and can instead export those parameters as a
 * flat array for a TensorFlow model to score. Raw maps and FeatureMapDo inputs are encoded against
 * the featureBaseType list by FeatureCoder (one at a time) or FeatureNewCoder (whole batch) into a
 * CodeResult. Its Feature drives predict, and its per-field id sets drive getModelParams. Batch
 * methods keep the caller's keys, and the TF variants fall back to local predicts when the client
 * is absent, the batch exceeds 70 entries or the remote path throws. paramsDo and featureBaseType
 * must be set before scoring, and modelId before any getParam call.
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

/**
 * 因子分解机模型
 */
public class FM implements Serializable, IModel {

    private static final long serialVersionUID = -316102112618444130L;
    private static final Logger logger = LoggerFactory.getLogger(FM.class);
    private String modelId;
    private String updateTime;
    private ParamsDo paramsDo;
    /**
     * Initial capacity of the featureBaseType list; it must stay declared above that list, because
     * instance initializers run in textual order and a later declaration would still read 0 there.
     */
    private int FBT_MAX_SIZE = 64;
    /**
     * Initial capacity of the HashMaps built by the batch methods; it is only a sizing hint and
     * the maps grow past it.
     */
    private int PB_MAX_SIZE = 128;

    /**
     * Feature definitions handed to the coders on every encode call; the setter replaces this list
     * reference wholesale.
     */
    private List<FeatureBaseType> featureBaseType = new ArrayList<>(FBT_MAX_SIZE);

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

    public void setParamsDo(ParamsDo paramsDo) {
        this.paramsDo = paramsDo;
    }

    public ParamsDo getParamsDo() {
        return paramsDo;
    }


    /**
     * 在线上使用的入口函数，先拿到模型的特征编码，再预测;返回预测结果
     *
     * @param featureMap 原始特征map;
     * @throws Exception
     */
    @Override
    public Double predict(Map<String, String> featureMap) throws Exception {
        Double ret = null;
        // A null CodeResult yields a null score rather than an exception, so batch result maps can
        // hold null values.
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = predict(codeResult.getFeature());
        }
        return ret;
    }

    /**
     * 新的数据结构featureMap，传入此函数
     * @param featureMap
     * @return
     * @throws Exception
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
     * 已编码，传入CodeResult类型;
     *
     * @param codeResult
     * @return 预测结果
     */
    public Double predict(CodeResult codeResult) throws Exception {

        Double ret = null;

        if (codeResult != null) {
            // Lets batch callers reuse encodings produced once by FeatureNewCoder; a key missing
            // from that batch arrives here as null and maps to a null score.
            ret = predict(codeResult.getFeature());
        }

        return ret;
    }

    public double[] getParam2(Map<String, String> featureMap) throws Exception {
        double[] ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            // The array holds w0, then one averaged weight per field, then field-major averaged
            // vector entries, as laid out by getModelParams.
            ret = getModelParams(codeResult.getFeatureSet());
        }
        // Except for models whose id starts with either v007 prefix, sub_net_id is inserted at
        // position 0, so w0 moves to index 1; e.g. sub_net_id "3" gives [3.0, w0, ...]. A missing
        // or unparsable value becomes 0, and modelId must be non-null here.
        if (!modelId.startsWith("fm_ctr_v007") && !modelId.startsWith("fm_cvr_v007")) {
            String subNetIdStr = featureMap.get("sub_net_id");
            Double subNetId = DataUtil.string2Double(subNetIdStr);
            if(subNetId == null) subNetId = 0d;
            ret = DataUtil.insertElement(ret, subNetId, 0);
        }
        return ret;
    }

    public double[] getParam2(FeatureMapDo featureMap) throws Exception {
        double[] ret = null;
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        if (codeResult != null) {
            ret = getModelParams(codeResult.getFeatureSet());
        }
        if (!modelId.startsWith("fm_ctr_v007") && !modelId.startsWith("fm_cvr_v007")) {
            // As in the Map overload, a missing or unparsable sub_net_id becomes 0; the CodeResult
            // overload below has no features and always inserts 0.
            Double subNetId = DataUtil.string2Double(FeatureCoder.merge(featureMap).get("sub_net_id"));
            ret = DataUtil.insertElement(ret, subNetId == null ? 0d : subNetId, 0);
        }
        return ret;
    }
    public double[] getParam2(CodeResult codeResult) throws Exception {
        double[] ret = null;

        if (codeResult != null) {
            ret = getModelParams(codeResult.getFeatureSet());
        }
        if (!modelId.startsWith("fm_ctr_v007") && !modelId.startsWith("fm_cvr_v007")) {
            // With no feature map there is no sub_net_id to read, so 0 fills the leading slot and
            // the array keeps the same layout as the other overloads.
            ret = DataUtil.insertElement(ret, 0d, 0);
        }

        return ret;
    }


    /**
     * 在线上使用的入口函数，先拿到模型的特征编码，再取模型参数;返回参数列表
     *
     * @param featureMap 原始特征map;
     * @throws Exception
     */
    @Override
    public List<Float> getParam(Map<String, String> featureMap) throws Exception {
        List<Float> ret = null;
        double[] value = getParam2(featureMap);
        if (value != null) {
            ret = new ArrayList<>();
            for (int i = 0; i < value.length; i++) {
                // The narrowing cast to float can lose precision; list order mirrors the array,
                // including any leading sub_net_id.
                ret.add((float) value[i]);
            }
        }
        return ret;
    }

    /***
     * 新的数据结构featureMap,传入此函数
     * @param featureMap
     * @return
     * @throws Exception
     */
    @Override
    public List<Float> getParam(FeatureMapDo featureMap) throws Exception {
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

    public List<Float> getParam(CodeResult codeResult) throws Exception {
        List<Float> ret = null;
        double[] value = getParam2(codeResult);
        if (value != null) {
            ret = new ArrayList<>();
            for (int i = 0; i < value.length; i++) {
                ret.add((float) value[i]);
            }
        }
        return ret;
    }


    @Override
    public <T> Map<T, Double> predicts(Map<T, Map<String, String>> featureMap) throws Exception {


        Map<T, Double> ret = new HashMap<T, Double>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                // Each entry is encoded and scored separately; a null score is stored as a null
                // value, while an exception from any entry aborts the whole batch.
                ret.put(entry.getKey(), this.predict(entry.getValue()));

            }
        }
        return ret;

    }

    /***
     *新的数据结构featureMap,传入此函数
     *
     * @param featureMap
     * @param <T>
     * @return
     * @throws Exception
     */
    @Override
    public <T> Map<T, Double> predictsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, Double> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            // All entries are encoded in one FeatureNewCoder call, then looked up by key so
            // results keep the caller's keys.
            Map<T, CodeResult> codeResultMap = FeatureNewCoder.code(getFeatureBaseType(), featureMap);
            for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                CodeResult cr = codeResultMap.get(entry.getKey());
                ret.put(entry.getKey(), this.predict(cr));
            }
        }

        return ret;
    }


    /***
     *
     * @param featureMap
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> Map<T, List<Float>> getParams(Map<T, Map<String, String>> featureMap) throws Exception {


        Map<T, List<Float>> ret = new HashMap<T, List<Float>>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                // Builds the per-key parameter lists that the TF clients consume in place of local
                // scoring.
                ret.put(entry.getKey(), this.getParam(entry.getValue()));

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
                ret.put(entry.getKey(), this.getParam(cr));
            }
        }
        return ret;

    }


    //增加使用tf预测的部分，在获取特征，参数部分，使用原来的，在预测部分使用tf
    @Override
    public <T> Map<T, Double> predictWithTF(Map<T, Map<String, String>> featureMap, TFServingClient tfServingClient) throws Exception {

        Map<T, Double> ret = null;
        //如果模型为空，或者featureMap过大，则使用本地预测
        if (tfServingClient == null || (featureMap != null && featureMap.size() > 70)) {
            // This path also handles a null featureMap, since the size check only runs on non-null
            // maps; 71 entries go local, 70 still go to TF serving.
            ret = this.predicts(featureMap);
        } else {//如果有模型，走新流程
            try {
                // Parameters are built locally and only the scoring is remote; a failure in either
                // step lands in the catch and the batch is rescored locally, so encoding may run
                // twice.
                ret = tfServingClient.predict(this.getParams(featureMap));
            } catch (Exception e) {
                e.printStackTrace();
                // The client's modelName field is read directly to prefix the warning.
                String logInfo = tfServingClient.modelName + " predictWithTF warn ";
                logger.warn(logInfo + e);
                //调用tf模型预测失败时，则使用本地预测
                ret = this.predicts(featureMap);
            }
        }
        return ret;

    }

    //增加使用tf预测的部分，在获取特征，参数部分，使用原来的，在预测部分使用tf
    @Override
    public <T> Map<T, Double> predictWithTFNew(Map<T, FeatureMapDo> featureMap, TFServingClient tfServingClient) throws Exception {

        Map<T, Double> ret = null;
        //如果模型为空，或者featureMap过大，则使用本地预测
        if (tfServingClient == null || (featureMap != null && featureMap.size() > 70)) {
            // Same routing as predictWithTF, but the local path batch-encodes through predictsNew.
            ret = this.predictsNew(featureMap);
        } else {//如果有模型，走新流程
            try {
                ret = tfServingClient.predict(this.getParamsNew(featureMap));
            } catch (Exception e) {
                e.printStackTrace();
                String logInfo = tfServingClient.modelName + " predictWithTF warn ";
                logger.warn(logInfo + e);
                //调用tf模型预测失败时，则使用本地预测
                ret = this.predictsNew(featureMap);
            }
        }
        return ret;

    }

    //增加使用tf预测的部分，在获取特征，参数部分，使用原来的，在预测部分使用tf
    @Override
    public <T> Map<T, Double> predictWithLocalTF(Map<T, Map<String, String>> featureMap, LocalTFModel localTFModel) throws Exception {

        Map<T, Double> ret = null;
        try {
            // An empty or null batch returns null here, unlike predicts, which returns an empty
            // map.
            if (AssertUtil.isNotEmpty(featureMap)) {
                // With a null localTFModel this call throws after getParams has run, and the catch
                // falls back to local scoring.
                ret = localTFModel.predict(this.getParams(featureMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String logInfo = " predictWithTF warn ";
            logger.warn(logInfo + e);
            //调用tf模型预测失败时，则使用本地预测
            ret = this.predicts(featureMap);
        }
        return ret;

    }

    //增加使用tf预测的部分，在获取特征，参数部分，使用原来的，在预测部分使用tf
    @Override
    public <T> Map<T, Double> predictWithLocalTFNew(Map<T, FeatureMapDo> featureMap, LocalTFModel localTFModel) throws Exception {

        Map<T, Double> ret = null;
        //如果模型为空，则使用本地预测
        try {
            if (AssertUtil.isNotEmpty(featureMap)) {
                // The explicit null check routes straight to local scoring instead of relying on
                // the exception fallback.
                if (localTFModel != null) {
                    ret = localTFModel.predict(this.getParamsNew(featureMap));
                } else {
                    ret = this.predictsNew(featureMap);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            String logInfo = " predictWithTF warn ";
            logger.warn(logInfo + e);
            //调用tf模型预测失败时，则使用本地预测
            ret = this.predictsNew(featureMap);
        }
        return ret;

    }


    /**
     * 模型预测函数，传入的为模型编码后的结果（返回预测的结果）
     *
     * @param feature
     * @return
     * @throws Exception
     */
    public Double predict(Feature feature) throws Exception {

        try {

            double ret = 0.0;
            double retw0 = 0.0;
            double retw = 0.0;
            double retv = 0.0;
            // factorNum is the number of latent factors per feature; a null paramsDo throws here,
            // and the exception is logged and rethrown below.
            long factorNum = paramsDo.getFactorNum().intValue();
            Map tmpMap = new HashMap<Integer, Double>(1);
            // With a null feature the raw score stays 0 and still passes through sigmoid and
            // correction.
            if (feature != null) {
                // 一次项
                retw0 = retw0 + paramsDo.getWeight0();
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer fId = feature.indices.get(i);
                    // 这里不用单独处理第一个维度特征
                    double value = feature.values[i];
                    // Ids absent from the weight map contribute 0, so unseen features are ignored
                    // rather than failing.
                    retw = retw + paramsDo.getWeight().getOrDefault(fId, 0.0) * value;
                }

                // 二次项
                for (int j = 0; j < factorNum; j++) {
                    // A factor missing from the vector map uses the empty tmpMap, contributing 0
                    // for every feature.
                    Map<Integer, Double> parMap = paramsDo.getVector().getOrDefault(j, tmpMap);

                    double retvp1 = 0.0;
                    double retvp2 = 0.0;
                    for (int i = 0; i < feature.indices.size(); i++) {
                        Integer fId = feature.indices.get(i);
                        double value = feature.values[i];
                        double vif = parMap.getOrDefault(fId, 0.0);
                        double vifxi = value * vif;
                        retvp1 = retvp1 + vifxi;
                        retvp2 = retvp2 + Math.pow(vifxi, 2);
                    }
                    // Uses the identity that the pairwise sum of v_i x_i v_k x_k equals ((sum v_i
                    // x_i)^2 - sum (v_i x_i)^2)/2, so each factor needs one pass; e.g. x=(1,2),
                    // v=(0.5,0.25) gives products 0.5 and 0.5, so 1.0 - 0.5 = 0.5, halved below to
                    // 0.25 = 0.5*0.25*1*2.
                    retv = retv + (Math.pow(retvp1, 2) - retvp2);
                }
                ret = retw0 + retw + 0.5 * retv;
            }
            double pValue = MathUtil.sigmoid(ret);
            // The sigmoid probability is adjusted by the model's correct factor before being
            // passed with 5 to DataUtil.formatdouble.
            double pCValue = correctValue(pValue, paramsDo.getCorrect());

            // 返回预测值
            return DataUtil.formatdouble(pCValue, 5);
        } catch (Exception e) {
            logger.error("FM.predict error,", e);
            throw e;
        }
    }


    /**
     * 对预测结果进行修正
     *
     * @param pre_
     * @return
     */
    public double correctValue(double pre_, Double correct) {
        double ret = pre_;
        if (correct != null) {
            // With odds o = p/(1-p) this equals c*o/(1+c*o), so correct scales the odds; e.g.
            // p=0.5, c=0.1 gives 0.1/(2-1+0.1) ≈ 0.0909. A null correct leaves p unchanged, and
            // p=0 makes 1/p Infinity, giving 0.
            ret = correct / (1 / pre_ - 1 + correct);
        }
        return ret;
    }

    /**
     * Flattens the parameters seen by each field into one array: index 0 is w0, then fSize
     * averaged linear weights, then fSize*factorNum averaged vector entries.
     */
    public double[] getModelParams(List<Set<Integer>> codeSetList) throws Exception {

        try {

            boolean status = true;
            double[] ret = null;
            Map tmpMap = new HashMap<Integer, Double>(1);
            if (codeSetList != null) {
                int factorNum = paramsDo.getFactorNum();
                int fSize = codeSetList.size();
                double retw0 = 0.0;
                double[] retw = new double[fSize];
                double[] retv = new double[fSize * factorNum];    //向量会有多个参数
                // Example: fSize=2, factorNum=3 gives length 1+2+6=9, and field 1, factor 2 lands
                // at 1+2+(1*3+2)=8.
                ret = new double[1 + fSize + fSize * factorNum];
                // 一次项
                retw0 = retw0 + paramsDo.getWeight0();
                for (int i = 0; i < fSize; i++) {
                    Set<Integer> fSet = codeSetList.get(i);
                    // A null set is skipped, leaving that field's linear and vector slots at 0.
                    if (fSet != null) {
                        double subw = 0.0;
                        int setSize = fSet.size();
                        for (Integer f : fSet) {
                            // 这里不用单独处理第一个维度特征
                            subw = subw + paramsDo.getWeight().getOrDefault(f, 0.0) / setSize;
                        }
                        retw[i] = subw;
                    } else {
                        status = false;
                    }
                }
                // 二次项
                for (int j = 0; j < factorNum; j++) {
                    Map<Integer, Double> parMap = paramsDo.getVector().getOrDefault(j, tmpMap);
                    for (int i = 0; i < fSize; i++) {
                        Set<Integer> fSet = codeSetList.get(i);
                        if (fSet != null) {
                            double subv = 0.0;
                            int setSize = fSet.size();
                            for (Integer f : fSet) {
                                // Vector entries are averaged per field the same way as the linear
                                // weights, one factor at a time.
                                subv = subv + parMap.getOrDefault(f, 0.0) / setSize;
                            }
                            // Field-major order: all factors of field i are contiguous, matching
                            // the i*factorNum+j offset after the linear block.
                            retv[i * factorNum + j] = subv;
                        }
                    }
                }

                ret[0] = retw0;
                System.arraycopy(retw, 0, ret, 1, fSize);
                System.arraycopy(retv, 0, ret, 1 + fSize, fSize * factorNum);
            }
            return ret;
        } catch (Exception e) {
            logger.error("FM.predict error,", e);
            // Callers receive a new Exception whose cause is the original one, after it has been
            // logged.
            throw new Exception(e);
        }
    }

    /**
     * Standalone check that a HashMap and an ArrayList presized to 100 accept all 200 entries,
     * printing both sizes after each insert.
     */
    public static void main(String[] args) {


        Map<String, String> map = new HashMap<>(100);
        List<Long> list = new ArrayList<>(100);
        for (int j = 0; j < 200; j++) {

            map.put(j + "-", j + "--");
            list.add(j + 0L);
            System.out.println("map.size=" + map.size() + ",list.size=" + list.size());

        }
    }


    /**
     * Breaks the linear part of the score down by field: each feature's weight times value is
     * summed into retmap under its field name, so fields with several ids yield one total. The
     * encoded result must be non-null, since getFeature is called on it without a check.
     */
    public <T> Map<T, Double> featureParamsTest(Map<String, String> featureMap) throws Exception {
        // 明细特征编码
        CodeResult codeResult = FeatureCoder.code(getFeatureBaseType(), featureMap);
        Feature feature = codeResult.getFeature();
        double ret = 0.0;
        double retw0 = 0.0;
        double retw = 0.0;
        double retv = 0.0;
        long factorNum = paramsDo.getFactorNum().intValue();
        Map tmpMap = new HashMap<Long, Double>(1);
        HashMap retmap = new HashMap();
        if (feature != null) {
            // 一次项
            retw0 = retw0 + paramsDo.getWeight0();
            for (int i = 0; i < feature.indices.size(); i++) {
                Integer fId = feature.indices.get(i);
                // 这里不用单独处理第一个维度特征
                Double value = feature.values[i];
                // retw holds only this feature's term, not a running sum; the accumulation per
                // field happens in retmap.
                retw = paramsDo.getWeight().getOrDefault(fId, 0.0) * value;
                // fields is read at the same index as indices and values, so the three lists must
                // stay aligned.
                if (!retmap.containsKey(feature.fields.get(i))) {
                    retmap.put(feature.fields.get(i), retw);
                } else {
                    double retsumw = (double) retmap.get(feature.fields.get(i)) + retw;
                    retmap.put(feature.fields.get(i), retsumw);
                }
            }

            // 二次项 ，
            for (int j = 0; j < factorNum; j++) {

                // The factor index is boxed as a Long key here.
                Map<Long, Double> parMap = paramsDo.getVector().getOrDefault(0L + j, tmpMap);
                double retvp1 = 0.0;
                double retvp2 = 0.0;
                for (int i = 0; i < feature.indices.size(); i++) {
                    Integer fId = feature.indices.get(i);
                    Double value = feature.values[i];
                    Double vif = parMap.getOrDefault(fId, 0.0);
                    retvp1 = value * vif;
                }
            }
        }
        return retmap;
    }


}
