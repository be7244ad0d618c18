/*
 * Scores a batch of items, keyed by any caller type T, with a CTR model and a CVR model, and
 * returns the score maps under PredictResultType keys. The dispatching entry points branch on
 * mutModelType. CTR uses only the CTR model. DEEP_ESMM joins each item's CTR and CVR parameter
 * lists and sends them in one predictMut call. DEEP_E2E_LOCAL, on the FeatureMapDo path only,
 * prefers in-process LocalTFModelV2 models, and other types query the two models separately
 * through their TF Serving clients. When a deep route yields null, the fusing models supply the
 * result and warnings are logged; each route exists once for raw string feature maps and once for
 * FeatureMapDo (the New methods).
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.HyperParams;
import cn.com.talrevex.nezha.alg.model.enums.MutModelType;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModelV2;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ESMMV2 implements Serializable {

    private static final long serialVersionUID = -316102112618444131L;
    private static final Logger logger = LoggerFactory.getLogger(ESMMV2.class);
    /**
     * Initial capacity for every HashMap built here; it is an instance field rather than a static
     * constant, so it is also serialized with the object.
     */
    private int PB_MAX_SIZE = 128;
    /**
     * Read back only through its getter and in the fallback warning log of the FeatureMapDo deep
     * path.
     */
    private Integer algType;


    /**
     * Primary models: besides scoring, each turns an item's features into the float parameter list
     * that getParams concatenates for DEEP_ESMM.
     */
    private IModel ctrModel;
    private IModel cvrModel;
    /**
     * Used only after the primary route returns null, and always called with a null TF Serving
     * client.
     */
    private IModel ctrFusingModel;
    private IModel cvrFusingModel;
    /**
     * When non-null, each replaces its model's serving client in the DEEP_E2E_LOCAL route; the two
     * are chosen independently.
     */
    private LocalTFModelV2 ctrLocalTFModel;
    private LocalTFModelV2 cvrLocalTFModel;
    /**
     * ctrTFServingClient also carries the single combined DEEP_ESMM call, and its modelName labels
     * the fallback warnings.
     */
    private TFServingClient ctrTFServingClient;
    private TFServingClient cvrTFServingClient;
    /**
     * Selects the route in the dispatching entry points; predictCTRs, predictCTRsNew and
     * predictCVRs ignore it.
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

    public ESMMV2(IModel ctrModel, IModel cvrModel, IModel ctrFusingModel, IModel cvrFusingModel,
                  TFServingClient ctrTFServingClient, TFServingClient cvrTFServingClient, LocalTFModelV2 ctrLocalTFModel,
                  LocalTFModelV2 cvrLocalTFModel, MutModelType mutModelType) {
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
     * Leaves the fusing and local TF fields null; the deep paths call the fusing models whenever
     * their primary route yields null, so those must be set through the setters if that can
     * happen.
     */
    public ESMMV2(IModel ctrModel, IModel cvrModel, TFServingClient ctrTFServingClient,
                  TFServingClient cvrTFServingClient, MutModelType mutModelType) {
        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        this.ctrTFServingClient = ctrTFServingClient;
        this.cvrTFServingClient = cvrTFServingClient;
        this.mutModelType = mutModelType;
    }


    /**
     * For CTR type only the CTR map is built, and null is returned without a fallback. Every other
     * type goes through the deep path, which falls back to the fusing models.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTF(Map<T, Map<String, String>> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = null;
        //ctr预估
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRs(featureMap);
        } else {
            ret = predictCTRsAndCVRsWithTFDEEP(featureMap);
        }
        return ret;
    }

    /**
     * FeatureMapDo counterpart of predictCTRsAndCVRsWithTF; here DEEP_E2E_LOCAL reaches its own
     * local route.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFNew(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = null;
        //ctr预估
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRsNew(featureMap);
        } else {
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
        }
        return ret;
    }

    /**
     * Same routing as predictCTRsAndCVRsWithTFNew, except that DEBIAS rescales the CVR scores with
     * the NCW value from params. The default of 1.0 leaves scores unchanged.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDeBias(Map<T, FeatureMapDo> featureMap,
                                                                                     Map<HyperParams, Double> params)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret;
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRsNew(featureMap);
        } else if (MutModelType.DEBIAS == mutModelType) {
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
            // DEBIAS
            Map<T, Double> cvrPrd = ret.get(PredictResultType.CVR);
            // Both variables refer to the same map, so the loop overwrites values under existing
            // keys in place and the put below stores that same map back.
            Map<T, Double> newCvrPrd = ret.get(PredictResultType.CVR);
            Double sampleRate = params.getOrDefault(HyperParams.NCW, 1.0);
            for (Map.Entry<T, Double> entry : cvrPrd.entrySet()) {
                Double prob = entry.getValue();
                // Maps p to p / (p + (1 - p) / r). With p = 0.2 and r = 0.5, (1 - 0.2) / 0.5 =
                // 1.6, so the result is 0.2 / 1.8 ≈ 0.111; with r = 1 the denominator is 1 and p
                // is kept.
                newCvrPrd.put(entry.getKey(), prob / (prob + (1 - prob) / sampleRate));
            }
            ret.put(PredictResultType.CVR, newCvrPrd);
        } else {
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap);
        }
        return ret;
    }


    /**
     * Returns a map holding only the CTR entry, or null when the served result fails
     * AssertUtil.isAllNotEmpty; unlike the deep paths, no fusing fallback follows.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRs(Map<T, Map<String, String>> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTF(featureMap, ctrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsNew(Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Mirror of predictCTRs for the CVR model and client, storing under CVR; nothing in this class
     * calls it.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCVRs(Map<T, Map<String, String>> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = cvrModel.predictWithTF(featureMap, cvrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap)) {
            ret.put(PredictResultType.CVR, ctrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDEEP(Map<T, Map<String, String>> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = null;
        if (MutModelType.DEEP_ESMM == mutModelType) {
            // One served call scores both tasks: getParams builds each item's joined CTR-then-CVR
            // parameter list, and the CTR client sends it.
            ret = ctrTFServingClient.predictMut(getParams(featureMap));
        } else {
            // Every other type, DEBIAS and DEEP_E2E_LOCAL included, queries the two models
            // separately on this raw-map path.
            ret = predictCTRsAndCVRs(featureMap);
        }

        // A null result from either route switches to the fusing models. The loop below only logs
        // one warning per item whose fallback CTR is exactly 0, and it changes no score.
        if (ret == null) {
            //模型问题用兜底结果
            ret = predictFusingCTRsAndCVRs(featureMap);
            if (ret != null) {
                for (Entry<PredictResultType, Map<T, Double>> entry : ret.entrySet()) {
                    PredictResultType key = entry.getKey();
                    if (key == PredictResultType.CTR) {
                        for (Entry<T, Double> subEntry : entry.getValue().entrySet()) {
                            Double predictCtr = subEntry.getValue();
                            if (predictCtr == 0D) {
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

    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDEEPNew(
            Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = null;
        // Unlike the raw-map path, DEEP_E2E_LOCAL has its own route here that can score
        // in-process.
        if (MutModelType.DEEP_ESMM == mutModelType) {
            ret = ctrTFServingClient.predictMut(getParamsNew(featureMap));
        } else if (MutModelType.DEEP_E2E_LOCAL == mutModelType) {
            ret = predictCTRsAndCVRsLocalTFNew(featureMap);
        } else {
            ret = predictCTRsAndCVRsNew(featureMap);
        }

        // Same fallback and zero-CTR logging as predictCTRsAndCVRsWithTFDEEP, preceded by a
        // warning that records algType.
        if (ret == null) {
            logger.warn("熔断模型预估 algType:{}", algType);
            //模型问题用兜底结果
            ret = predictFusingCTRsAndCVRsNew(featureMap);
            if (ret != null) {
                for (Entry<PredictResultType, Map<T, Double>> entry : ret.entrySet()) {
                    PredictResultType key = entry.getKey();
                    if (key == PredictResultType.CTR) {
                        for (Entry<T, Double> subEntry : entry.getValue().entrySet()) {
                            Double predictCtr = subEntry.getValue();
                            if (predictCtr == 0D) {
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
     * Both maps must pass AssertUtil.isAllNotEmpty together. If either fails, the whole result is
     * null, which sends the caller to the fusing models rather than returning half a result.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRs(Map<T, Map<String, String>> featureMap)
            throws Exception {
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

    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsNew(
            Map<T, FeatureMapDo> featureMap)
            throws Exception {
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

    /**
     * Picks per model: the local V2 model when its field is set, otherwise the serving client, so
     * CTR can run locally while CVR is served or the reverse. A model that keeps IModel's default
     * predictWithLocalTFV2 returns null here.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsLocalTFNew(
            Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap;
        if (ctrLocalTFModel == null) {
            ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        } else {
            ctrMap = ctrModel.predictWithLocalTFV2(featureMap, ctrLocalTFModel);
        }
        Map<T, Double> cvrMap;
        if (cvrLocalTFModel == null) {
            cvrMap = cvrModel.predictWithTFNew(featureMap, cvrTFServingClient);
        } else {
            cvrMap = cvrModel.predictWithLocalTFV2(featureMap, cvrLocalTFModel);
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
     * Prints the outcome of AssertUtil.isAllNotEmpty for two one-entry maps; no other code here
     * calls it.
     */
    public static void main(String[] args) {
        HashMap<String, Double> ctrMap = new HashMap<>(10);
        ctrMap.put("1", 0.01D);

        HashMap<String, Double> cvrMap = new HashMap<>(10);
        cvrMap.put("2", 0.22D);

        System.out.println(AssertUtil.isAllNotEmpty(ctrMap, cvrMap));
    }

    /**
     * Builds the map unconditionally with no emptiness check, so it is never null even when a
     * fusing model returns null or empty scores.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictFusingCTRsAndCVRs(Map<T, Map<String, String>> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        ret.put(PredictResultType.CTR, ctrFusingModel.predictWithTF(featureMap, null));
        ret.put(PredictResultType.CVR, cvrFusingModel.predictWithTF(featureMap, null));
        return ret;
    }

    private <T> Map<PredictResultType, Map<T, Double>> predictFusingCTRsAndCVRsNew(
            Map<T, FeatureMapDo> featureMap)
            throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        ret.put(PredictResultType.CTR, ctrFusingModel.predictWithTFNew(featureMap, null));
        ret.put(PredictResultType.CVR, cvrFusingModel.predictWithTFNew(featureMap, null));
        return ret;
    }

    /**
     * An empty featureMap yields an empty map rather than null, and that empty map is still sent
     * to predictMut.
     */
    private <T> Map<T, List<Float>> getParams(Map<T, Map<String, String>> featureMap) throws Exception {
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());
                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }
        return ret;
    }

    /**
     * FeatureMapDo counterpart of getParams, keeping the same CTR-then-CVR order for each item.
     */
    private <T> Map<T, List<Float>> getParamsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Entry<T, FeatureMapDo> entry : featureMap.entrySet()) {
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());
                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }
        return ret;
    }

    /**
     * Appends in place to the list the CTR model returned and hands back that same list. For
     * example, [a, b] and [c] give [a, b, c], so the combined model must expect CTR parameters
     * first.
     */
    private List<Float> paramsSplicing(List<Float> ctrP, List<Float> cvrP) {
        ctrP.addAll(cvrP);
        return ctrP;
    }

}
