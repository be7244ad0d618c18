/*
 * Scores a batch of candidates, each keyed by a caller-chosen T, with a click-rate (CTR) model and
 * a conversion-rate (CVR) model, and returns the scores grouped by PredictResultType. The public
 * predict methods read mutModelType to pick a route: CTR-only scoring, one TF Serving call on a
 * spliced CTR+CVR feature vector, local TensorFlow models, or two separate TF Serving calls. Each
 * two-model route returns null when its result check fails, and the deep methods then retry with
 * the fusing models, passing no serving client. Two method families run in parallel, one taking
 * raw string feature maps and one taking FeatureMapDo.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.HyperParams;
import cn.com.talrevex.nezha.alg.model.enums.MutModelType;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ESMMV2 implements Serializable {

    private static final long serialVersionUID = -316102112618444131L;
    private static final Logger logger = LoggerFactory.getLogger(ESMMV2.class);

    /**
     * Only the initial capacity of the result HashMaps; it does not limit how many candidates can
     * be scored.
     */
    private int PB_MAX_SIZE = 128;

    /**
     * In the shown code it is only written to a log line when the fusing fallback starts.
     */
    private Integer algType;

    /**
     * esmm 模型处理
     */

    private IModel ctrModel;
    private IModel cvrModel;

    /**
     * 熔断本地模型
     */

    private IModel ctrFusingModel;
    private IModel cvrFusingModel;

    /**
     * 本地模型
     */
    private LocalTFModelV2 ctrLocalTFModel;
    private LocalTFModelV2 cvrLocalTFModel;

    /**
     * tf-serving 客户端
     */

    private TFServingClient ctrTFServingClient;
    private TFServingClient cvrTFServingClient;

    /**
     * Selects the prediction route in every dispatch method below, so it must be set before any
     * predict call.
     */
    private MutModelType mutModelType;

    public Integer getAlgType() {
        return algType;
    }

    public void setAlgType(Integer algType) {
        this.algType = algType;
    }

    public LocalTFModelV2 getCtrLocalTFModel() {
        return ctrLocalTFModel;
    }

    public void setCtrLocalTFModel(LocalTFModelV2 ctrLocalTFModel) {
        this.ctrLocalTFModel = ctrLocalTFModel;
    }

    public LocalTFModelV2 getCvrLocalTFModel() {
        return cvrLocalTFModel;
    }

    public void setCvrLocalTFModel(LocalTFModelV2 cvrLocalTFModel) {
        this.cvrLocalTFModel = cvrLocalTFModel;
    }

    public IModel getCtrModel() {
        return ctrModel;
    }

    public void setCtrModel(IModel ctrModel) {
        this.ctrModel = ctrModel;
    }

    public IModel getCvrModel() {
        return cvrModel;
    }

    public void setCvrModel(IModel cvrModel) {
        this.cvrModel = cvrModel;
    }

    public TFServingClient getCtrTFServingClient() {
        return ctrTFServingClient;
    }

    public void setCtrTFServingClient(TFServingClient ctrTFServingClient) {
        this.ctrTFServingClient = ctrTFServingClient;
    }

    public TFServingClient getCvrTFServingClient() {
        return cvrTFServingClient;
    }

    public void setCvrTFServingClient(TFServingClient cvrTFServingClient) {
        this.cvrTFServingClient = cvrTFServingClient;
    }

    public MutModelType getMutModelType() {
        return mutModelType;
    }

    public void setMutModelType(MutModelType mutModelType) {
        this.mutModelType = mutModelType;
    }

    public IModel getCtrFusingModel() {
        return ctrFusingModel;
    }

    public void setCtrFusingModel(IModel ctrFusingModel) {
        this.ctrFusingModel = ctrFusingModel;
    }

    public IModel getCvrFusingModel() {
        return cvrFusingModel;
    }

    public void setCvrFusingModel(IModel cvrFusingModel) {
        this.cvrFusingModel = cvrFusingModel;
    }


    public ESMMV2(IModel ctrModel, IModel cvrModel, IModel ctrFusingModel, IModel cvrFusingModel, TFServingClient ctrTFServingClient, TFServingClient cvrTFServingClient, LocalTFModelV2 ctrLocalTFModel, LocalTFModelV2 cvrLocalTFModel, MutModelType mutModelType) {
        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        this.ctrFusingModel = ctrFusingModel;
        this.cvrFusingModel = cvrFusingModel;
        this.ctrTFServingClient = ctrTFServingClient;
        this.cvrTFServingClient = cvrTFServingClient;
        this.ctrLocalTFModel = ctrLocalTFModel;
        this.cvrLocalTFModel = cvrLocalTFModel;
        this.mutModelType = mutModelType;
    }

    /**
     * Leaves the fusing models and both local TF models null, so predictCTRsAndCVRsLocalTFNew
     * falls back to TF Serving for CTR and CVR.
     */
    public ESMMV2(IModel ctrModel, IModel cvrModel, TFServingClient ctrTFServingClient, TFServingClient cvrTFServingClient, MutModelType mutModelType) {
        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        this.ctrTFServingClient = ctrTFServingClient;
        this.cvrTFServingClient = cvrTFServingClient;
        this.mutModelType = mutModelType;
    }

    /**
     * 预测ctr和cvr
     *TFServing
     * @param featureMap
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTF(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = null;
        // For MutModelType.CTR the result holds only a CTR entry; every other type goes through
        // the deep path, which returns both CTR and CVR.
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRs(featureMap);
        } else {
            ret = predictCTRsAndCVRsWithTFDEEP(featureMap);
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = null;
        // Same dispatch as predictCTRsAndCVRsWithTF, but for FeatureMapDo inputs.
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRsNew(featureMap);
        } else {
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDeBias(Map<T, FeatureMapDo> featureMap, Map<HyperParams, Double> params) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret;
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRsNew(featureMap);
        } else if(MutModelType.DEBIAS == mutModelType){
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
            Map<T, Double> cvrPrd = ret.get(PredictResultType.CVR);
            // Both variables refer to the same map, so the loop overwrites each CVR value in
            // place; only keys that already exist are written.
            Map<T, Double> newCvrPrd = ret.get(PredictResultType.CVR);
            // With NCW absent the rate is 1.0 and the formula leaves each value unchanged:
            // p/(p+(1-p)/1) = p.
            Double sampleRate = params.getOrDefault(HyperParams.NCW, 1.0D);
            for(Map.Entry<T, Double> entry : cvrPrd.entrySet()) {
                Double prob = entry.getValue();
                // Example: prob 0.2 with NCW 0.5 gives (1-0.2)/0.5 = 1.6 and 0.2/(0.2+1.6) ≈
                // 0.111, so a rate below 1 lowers the probability.
                newCvrPrd.put(entry.getKey(), prob / (prob + (1 - prob) / sampleRate));
            }
            ret.put(PredictResultType.CVR, newCvrPrd);
        } else {
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
        }
        return ret;
    }

    /**
     * 预测ctr
     *
     * @param featureMap
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRs(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTF(featureMap, ctrTFServingClient);
        // When AssertUtil.isAllNotEmpty rejects the CTR map, the method returns null instead of an
        // empty result map, and callers must handle that.
        if (AssertUtil.isAllNotEmpty(ctrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        // Same as predictCTRs, but the features come as FeatureMapDo and go through
        // predictWithTFNew.
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * 预测cvr
     *
     * @param featureMap
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCVRs(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        // Uses the CVR model and the CVR serving client and files the result under CVR, despite
        // the local variable's name; none of the dispatch methods here call it.
        Map<T, Double> ctrMap = cvrModel.predictWithTF(featureMap, cvrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap)) {
            ret.put(PredictResultType.CVR, ctrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * tensorflow  deep 的预测
     *
     * @param featureMap
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDEEP(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = null;
        // DEEP_ESMM sends one spliced CTR+CVR vector per key to the CTR serving client, which
        // returns both results; every other type, including DEEP_E2E_LOCAL, uses two separate
        // model calls.
        if (MutModelType.DEEP_ESMM == mutModelType) {
            ret = ctrTFServingClient.predictMut(getParams(featureMap));
        } else {
            ret = predictCTRsAndCVRs(featureMap);
        }
        // A null result from the primary route triggers the fallback to the fusing models.
        if (ret == null) {
            ret = predictFusingCTRsAndCVRs(featureMap);
            if (ret != null) {
                // This loop only logs fallback CTR values that are zero; it does not change the
                // returned scores.
                for (Map.Entry<PredictResultType, Map<T, Double>> entry : ret.entrySet()) {
                    PredictResultType key = entry.getKey();
                    if (key == PredictResultType.CTR) {
                        for (Map.Entry<T, Double> subEntry : entry.getValue().entrySet()) {
                            Double predictCtr = subEntry.getValue();
                            if (predictCtr == 0) {
                                String logInfo = ctrTFServingClient.modelName + " predictFusing warn preCtr=0";
                                logger.warn(logInfo);
                            }
                        }
                    }
                }
            } else {
                String logInfo = ctrTFServingClient.modelName + " predictFusing res=null";
                logger.warn(logInfo);
            }
        }
        return ret;
    }


    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDEEPNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = null;
        if (MutModelType.DEEP_ESMM == mutModelType) {
            ret = ctrTFServingClient.predictMut(getParamsNew(featureMap));
        } else if (MutModelType.DEEP_E2E_LOCAL == mutModelType){
            ret = predictCTRsAndCVRsLocalTFNew(featureMap);
        } else {
            ret = predictCTRsAndCVRsNew(featureMap);
        }
        if (ret == null) {
            // Logs algType so the log shows which configuration switched to the fusing models.
            logger.warn("熔断模型预估 algType:{}", algType);
            ret = predictFusingCTRsAndCVRsNew(featureMap);
            if (ret != null) {
                for (Map.Entry<PredictResultType, Map<T, Double>> entry : ret.entrySet()) {
                    PredictResultType key = entry.getKey();
                    if (key == PredictResultType.CTR) {
                        for (Map.Entry<T, Double> subEntry : entry.getValue().entrySet()) {
                            Double predictCtr = subEntry.getValue();
                            if (predictCtr == 0) {
                                String logInfo = ctrTFServingClient.modelName + " predictFusing warn preCtr=0";
                                logger.warn(logInfo);
                            }
                        }
                    }
                }
            } else {
                String logInfo = ctrTFServingClient.modelName + " predictFusing res=null";
                logger.warn(logInfo);
            }
        }
        return ret;
    }

    /**
     * Both CTR and CVR must pass the isAllNotEmpty check; if either fails, both are discarded and
     * null is returned, which starts the fusing fallback.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRs(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTF(featureMap, ctrTFServingClient);
        Map<T, Double> cvrMap = cvrModel.predictWithTF(featureMap, cvrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap, cvrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
            ret.put(PredictResultType.CVR, cvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        Map<T, Double> cvrMap = cvrModel.predictWithTFNew(featureMap, cvrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap, cvrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
            ret.put(PredictResultType.CVR, cvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsLocalTFNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap;
        // Each model chooses on its own between local and serving inference, so CTR can run
        // locally while CVR runs on TF Serving, or the other way round.
        if(ctrLocalTFModel == null) {
            ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        } else {
            ctrMap = ctrModel.predictWithLocalTFV2(featureMap, ctrLocalTFModel);
        }
        Map<T, Double> cvrMap;
        if(cvrLocalTFModel == null) {
            cvrMap = cvrModel.predictWithTFNew(featureMap, cvrTFServingClient);
        } else {
            cvrMap = cvrModel.predictWithLocalTFV2(featureMap, cvrLocalTFModel);
            String cvrMapStr = null;
            // Batches of 40 or more candidates skip the JSON dump; cvrMapStr then stays null and
            // is written into the string as the text "null".
            if(featureMap.size() < 40) {
                cvrMapStr = JSON.toJSONString(cvrMap);
            }
            for(Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                FeatureMapDo featureMapDo = entry.getValue();
                T key = entry.getKey();
                Double preValue = cvrMap.get(key);
                // Prepends "<cvr map json or null>;<local model version>;<this key's cvr>;" to
                // each FeatureMapDo's existing code string, changing the caller's objects. A key
                // missing from cvrMap writes "null" as its value.
                featureMapDo.setCodeDoStr(cvrMapStr + ";" + cvrLocalTFModel.getVersion() + ";" + preValue + ";" + featureMapDo.getCodeDoStr());
            }
        }
        if (AssertUtil.isAllNotEmpty(ctrMap, cvrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
            ret.put(PredictResultType.CVR, cvrMap);
        } else {
            ret = null;
        }
        return ret;
    }
    /**
     * Standalone demo that prints the AssertUtil.isAllNotEmpty result for two one-entry maps; the
     * prediction paths do not use it.
     */
    public static void main(String[] args) {
        HashMap<String,Double> ctrMap=new HashMap<>(10);
        ctrMap.put("1",0.01D);

        HashMap<String,Double> cvrMap=new HashMap<>(10);
        cvrMap.put("2",0.22D);
        System.out.println(AssertUtil.isAllNotEmpty(ctrMap,cvrMap));
    }


    /**
     * Never returns null itself, so the fallback yields a map with both keys unless a fusing model
     * throws. The null client tells predictWithTF not to use a serving client.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictFusingCTRsAndCVRs(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        ret.put(PredictResultType.CTR, ctrFusingModel.predictWithTF(featureMap, null));
        ret.put(PredictResultType.CVR, cvrFusingModel.predictWithTF(featureMap, null));
        return ret;
    }

    /**
     * Same as predictFusingCTRsAndCVRs, but for FeatureMapDo inputs.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictFusingCTRsAndCVRsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        ret.put(PredictResultType.CTR, ctrFusingModel.predictWithTFNew(featureMap, null));
        ret.put(PredictResultType.CVR, cvrFusingModel.predictWithTFNew(featureMap, null));
        return ret;
    }

    /**
     * 特征向量化
     *
     * @param featureMap
     * @param <T>
     * @return
     * @throws Exception
     */
    private <T> Map<T, List<Float>> getParams(Map<T, Map<String, String>> featureMap) throws Exception {
        // Builds one combined vector per candidate key for the DEEP_ESMM single-call route. An
        // input the isNotEmpty check rejects gives an empty map and no getParam calls.
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                // The CTR model's features come first, so the served model must expect CTR
                // features followed by CVR features.
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());
                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }
        return ret;
    }

    /**
     * FeatureMapDo version of getParams, with the same CTR-then-CVR order in each vector.
     */
    private <T> Map<T, List<Float>> getParamsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());
                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }
        return ret;
    }

    /**
     * ctr + cvr 的特征向量化
     *
     * @param ctrP
     * @param cvrP
     * @return
     */
    private List<Float> paramsSplicing(List<Float> ctrP, List<Float> cvrP) {
        // Appends in place and returns the CTR list itself, so the list from getParam is modified.
        // Example: a CTR list of 3 values and a CVR list of 2 give one list of 5, with the CTR
        // values at indices 0 to 2.
        ctrP.addAll(cvrP);
        return ctrP;
    }

}
