/*
 * Turns per-row feature maps into CTR and CVR predictions keyed by PredictResultType, and
 * mutModelType picks the strategy. CTR mode scores only CTR. Every other mode first scores CTR on
 * all rows, then splits the rows into groups by the f115001, f660001 or f1150011 feature values
 * and scores each group with its own CVR model or backend. Group results are merged so that the
 * first value wins when two groups score the same row. When a deep branch returns null, both deep
 * dispatchers fall back to the fusing CTR and CVR models. Which fields must be set depends on the
 * mode, and each of the four constructors fills a different subset and leaves the rest null.
 */
package cn.com.talrevex.nezha.alg.model;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.enums.HyperParams;
import cn.com.talrevex.nezha.alg.model.enums.MutModelType;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按多模型类型组合ctr/cvr模型给出预估
 * (单目标/多目标模型/本地模型/远程模型/融合模型)
 */
public class MOE implements Serializable {

    private static final long serialVersionUID = -316102112618444131L;
    /**
     * Used only for the zero-CTR warnings logged after a fusing fallback.
     */
    private static final Logger logger = LoggerFactory.getLogger(MOE.class);

    /** 结果map的初始容量 */
    private int PB_MAX_SIZE = 128;

    /**
     * CTR scorer. Each call hands it the backend to run on: ctrTFServingClient on remote paths,
     * ctrLocalTFModel on local ones, or null for fusing. Its getParam output also forms the first
     * half of the DEEP_ESMM packed request.
     */
    private IModel ctrModel;
    /**
     * Single CVR scorer used with the keyed clients or local models. In MMOE_LOCAL mode it is cast
     * to CODER, so there it must be a CODER instance or the cast throws ClassCastException.
     */
    private IModel cvrModel;
    /**
     * CVR models chosen by group key in the MOE_DEB, MOE_DEB_SAME, MOE_DIFF, MOE_DIFF_GENDER and
     * MOE_DIFF_OPERATOR modes. A group whose key is absent here contributes no CVR values, and
     * when the map is null no group contributes any.
     */
    private Map<String, IModel> cvrModels;

    /**
     * Fallback scorers, run on all rows with a null backend whenever a deep branch returns null.
     */
    private IModel ctrFusingModel;
    private IModel cvrFusingModel;

    /**
     * Local backends: both are used by MMOE_LOCAL, and the CTR one is also used by DEEP_E2E_LOCAL.
     */
    private LocalTFModel ctrLocalTFModel;
    private LocalTFModel cvrLocalTFModel;
    /**
     * Local CVR backends for DEEP_E2E_LOCAL, keyed by f115001 value. Keys "2" and "3" each take
     * the rows with exactly that value, and any other key takes all remaining rows.
     */
    private Map<String, LocalTFModel> cvrLocalTFModels;

    /**
     * Remote CTR backend. In DEEP_ESMM mode its predictMut scores CTR and CVR together from the
     * packed parameters, and its modelName field tags the zero-CTR warnings.
     */
    private TFServingClient ctrTFServingClient;
    /**
     * Remote CVR backends, keyed the same way as cvrLocalTFModels. The string-feature path
     * iterates over all keys, while the FeatureMapDo default path looks up exactly "0", "2" and
     * "3".
     */
    private Map<String, TFServingClient> cvrTFServingClients;

    /** 多模型类型 */
    private MutModelType mutModelType;

    /** 融合单模型模式 ctr+cvr模型 */
    public MOE(IModel ctrModel, IModel cvrModel,
               IModel ctrFusingModel, IModel cvrFusingModel,
               LocalTFModel ctrLocalTFModel, LocalTFModel cvrLocalTFModel,
               Map<String, LocalTFModel> cvrLocalTFModels,
               TFServingClient ctrTFServingClient,
               Map<String, TFServingClient> cvrTFServingClients,
               MutModelType mutModelType) {
        // human
        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        // fusing
        this.ctrFusingModel = ctrFusingModel;
        this.cvrFusingModel = cvrFusingModel;
        // local
        this.ctrLocalTFModel = ctrLocalTFModel;
        this.cvrLocalTFModel = cvrLocalTFModel;
        // Every field except cvrModels is set here. With cvrModels null, the DEB, DIFF, GENDER and
        // OPERATOR modes skip every CVR group and return an empty, non-null map.
        this.cvrLocalTFModels = cvrLocalTFModels;
        // remote
        this.ctrTFServingClient = ctrTFServingClient;
        this.cvrTFServingClients = cvrTFServingClients;
        // other
        this.mutModelType = mutModelType;
    }

    /**
     * Remote-only setup: the fusing, local and cvrModels fields stay null. The fusing fallback and
     * the local modes read those fields, so they need the matching setters called first.
     */
    public MOE(IModel ctrModel, IModel cvrModel,
               TFServingClient ctrTFServingClient,
               Map<String, TFServingClient> cvrTFServingClients, MutModelType mutModelType) {
        // human
        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        // remote
        this.ctrTFServingClient = ctrTFServingClient;
        this.cvrTFServingClients = cvrTFServingClients;
        // other
        this.mutModelType = mutModelType;
    }

    /**
     * Sets only the CTR model and the keyed CVR models used by the group-split modes. Every
     * backend field stays null, so in those modes ctrModel is handed a null ctrTFServingClient
     * unless a setter fills it.
     */
    public MOE(IModel ctrModel, Map<String, IModel> cvrModels, MutModelType mutModelType) {
        this.ctrModel = ctrModel;
        this.cvrModels = cvrModels;
        this.mutModelType = mutModelType;
    }

    /** 融合单模型模式 ctr+cvr模型 */
    public MOE(IModel ctrModel, LocalTFModel ctrLocalTFModel, IModel cvrModel, LocalTFModel cvrLocalTFModel, MutModelType mutModelType) {
        // human
        this.ctrModel = ctrModel;
        // Sets the CTR and CVR models plus one local backend each, which are exactly the four
        // fields predictCTRsAndCVRsLocalMMOE reads besides mutModelType.
        this.ctrLocalTFModel = ctrLocalTFModel;
        this.cvrModel = cvrModel;
        this.cvrLocalTFModel = cvrLocalTFModel;
        // other
        this.mutModelType = mutModelType;
    }

    /** 根据模型类型做不同预估 */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTF(
                Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret;
        // CTR mode returns CTR only and has no fusing fallback. Every other mode goes through the
        // string-feature deep dispatcher, which can fall back.
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRs(featureMap);
        } else {
            ret = predictCTRsAndCVRsWithTFDEEP(featureMap);
        }
        return ret;
    }

    /** 根据模型类型做不同预估 */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFNew(
            Map<T, FeatureMapDo> featureMap, Map<HyperParams, Map<String, Double>> params) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret;
        // Only HyperParams.NCW is read from params, and only by MOE_DEB mode, where it supplies
        // per-group sample rates. Other modes ignore params.
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRsNew(featureMap);
        } else {
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap, params);
        }
        return ret;
    }

    /** 根据模型类型做不同预估 */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFNew(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret;
        if (MutModelType.CTR == mutModelType) {
            ret = predictCTRsNew(featureMap);
        } else {
            // With an empty params map, MOE_DEB finds no NCW rates. Every row, whatever its
            // f115001 value, then lands in group "0_0", is scored by CVR model "0" with rate 1,
            // and its CVR passes through unchanged.
            Map<HyperParams, Map<String, Double>> params = new HashMap<>();
            ret = predictCTRsAndCVRsWithTFDEEPNew(featureMap, params);
        }
        return ret;
    }

    /** 单CTR预估模型预估 */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsNew(
                Map<T, FeatureMapDo> featureMap) throws Exception {
        // Returns null rather than an empty map when AssertUtil.isAllNotEmpty rejects ctrMap, so
        // callers in CTR mode must null-check the result.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
        } else {
            ret = null;
        }
        return ret;
    }


    /** 单CTR预估模型预估 */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRs(
            Map<T, Map<String, String>> featureMap) throws Exception {
        // Same contract as predictCTRsNew for plain string feature maps: either a map holding only
        // the CTR entry, or null.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTF(featureMap, ctrTFServingClient);
        if (AssertUtil.isAllNotEmpty(ctrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * String-feature dispatcher. DEEP_ESMM sends one packed list of CTR and CVR parameters per row
     * to the CTR serving client, and all other modes use the keyed remote CVR clients. A null
     * result from either path triggers the fusing models.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDEEP(
            Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret;
        if (MutModelType.DEEP_ESMM == mutModelType) {
            // predictMut returns the whole result map at once, so nothing here checks that CTR and
            // CVR are both present.
            ret = ctrTFServingClient.predictMut(getParams(featureMap));
        } else {
            ret = predictCTRsAndCVRs(featureMap);
        }
        // Only null triggers the fallback. A non-null empty map, which predictCTRsAndCVRs returns
        // when CTR exists but no CVR came back, reaches the caller unchanged.
        if (ret == null) {
            ret = predictFusingCTRsAndCVRs(featureMap);
            for (Map.Entry<PredictResultType, Map<T,Double>> entry : ret.entrySet()) {
                PredictResultType key = entry.getKey();
                if (key == PredictResultType.CTR) {
                    for (Map.Entry<T,Double> subEntry : entry.getValue().entrySet()) {
                        Double predictCtr = subEntry.getValue();
                        // An exact 0 from the fusing CTR model is logged once per row but kept in
                        // the result.
                        if (predictCtr == 0) {
                            String logInfo = ctrTFServingClient.modelName + " predictFusing warn preCtr=0";
                            logger.warn(logInfo);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * FeatureMapDo dispatcher: picks one branch per mode, defaults to predictCTRsAndCVRsNew, then
     * applies the same fusing fallback and zero-CTR logging as the string path when the branch
     * returns null.
     */
    public <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsWithTFDEEPNew(
            Map<T, FeatureMapDo> featureMap, Map<HyperParams, Map<String, Double>> params) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret;
        if (MutModelType.DEEP_ESMM == mutModelType) {
            ret = ctrTFServingClient.predictMut(getParamsNew(featureMap));
        } else if (MutModelType.DEEP_E2E_LOCAL == mutModelType) {
            ret = predictCTRsAndCVRsLocalTFNew(featureMap);
        } else if (MutModelType.MOE_DEB == mutModelType) {
            // NCW maps "trade_objType" keys to rates. A missing entry yields an empty map, which
            // sends every row to group "0_0" with rate 1.
            Map<String, Double> sampleRate = params.getOrDefault(HyperParams.NCW, new HashMap<>());
            ret = predictCTRsAndCVRsMutObjDebSam(featureMap, sampleRate);
        } else if (MutModelType.MOE_DEB_SAME == mutModelType) {
            ret = predictCTRsAndCVRsMutObjDebSamSame(featureMap);
        } else if (MutModelType.MMOE_LOCAL == mutModelType) {
            ret = predictCTRsAndCVRsLocalMMOE(featureMap);
        } else if (MutModelType.MOE_DIFF == mutModelType) {
            ret = predictCTRsAndCVRsDiff(featureMap);
        }  else if (MutModelType.MOE_DIFF_GENDER == mutModelType) {
            ret = predictCTRsAndCVRsForGender(featureMap);
        } else if (MutModelType.MOE_DIFF_OPERATOR == mutModelType) {
            // Rows whose leading f1150011 segment is in this set go to CVR model "0", and all
            // others go to model "1". The set is rebuilt on every call.
            String firstKey = "0";
            String secondKey = "1";
            Set<String> specialTradeSet = new HashSet<String>() {{
                add("16");
                add("9");
            }};
            ret = predictCTRsAndCVRsForTrade(featureMap, firstKey, secondKey, specialTradeSet);
        } else {
            // Modes without a branch above use the remote CTR client plus the "0", "2" and "3" CVR
            // clients.
            ret = predictCTRsAndCVRsNew(featureMap);
        }
        if (ret == null) {
            ret = predictFusingCTRsAndCVRsNew(featureMap);
            for (Map.Entry<PredictResultType, Map<T,Double>> entry : ret.entrySet()) {
                PredictResultType key = entry.getKey();
                if (key == PredictResultType.CTR) {
                    for (Map.Entry<T,Double> subEntry : entry.getValue().entrySet()) {
                        Double predictCtr = subEntry.getValue();
                        if (predictCtr == 0) {
                            String logInfo = ctrTFServingClient.modelName + " predictFusing warn preCtr=0";
                            logger.warn(logInfo);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * CTR comes from ctrLocalTFModel. cvrModel, cast to CODER, encodes all rows at once, and
     * cvrLocalTFModel.predictStrMMOE turns the codes into a map keyed by result type. Both maps
     * must pass isAllNotEmpty, otherwise null is returned and the caller falls back to the fusing
     * models.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsLocalMMOE(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithLocalTFNew(featureMap, ctrLocalTFModel);

        CODER coder = (CODER) cvrModel;
        Map<PredictResultType, Map<T, Double>> cvrMap = cvrLocalTFModel.predictStrMMOE(coder.getCodesNew(featureMap));

        if (AssertUtil.isAllNotEmpty(ctrMap, cvrMap)) {
            ret.put(PredictResultType.CTR, ctrMap);
            // putAll runs after the CTR put, so a CTR entry inside cvrMap would replace ctrMap in
            // the result.
            ret.putAll(cvrMap);
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Scores CTR on all rows through the remote client, then scores the rows routed to each keyed
     * CVR client and merges the results. Returns null only when CTR is empty. When CTR exists but
     * no CVR came back, it returns an empty non-null map, which skips the fusing fallback.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRs(
                            Map<T, Map<String, String>> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTF(featureMap, ctrTFServingClient);
        if (AssertUtil.isNotEmpty(ctrMap)) {
            Map<T, Double> cvrMap = new HashMap<>();
            //get model prediction according model type
            for (Map.Entry<String, TFServingClient> cvrTFServingClient : cvrTFServingClients.entrySet()) {
                Map<T, Map<String, String>> subFeatures = new HashMap<>();
                // In both branches, rows without an f115001 value count as "0".
                if (cvrTFServingClient.getKey().equals("2") || cvrTFServingClient.getKey().equals("3")) {
                    for (Map.Entry<T, Map<String, String>> instance : featureMap.entrySet()) {
                        if (instance.getValue().getOrDefault("f115001", "0").equals(cvrTFServingClient.getKey())) {
                            subFeatures.put(instance.getKey(), instance.getValue());
                        }
                    }
                } else {
                    for (Map.Entry<T, Map<String, String>> instance : featureMap.entrySet()) {
                        if (!(instance.getValue().getOrDefault("f115001", "0").equals("2")
                                || instance.getValue().getOrDefault("f115001", "0").equals("3"))) {
                            subFeatures.put(instance.getKey(), instance.getValue());
                        }
                    }
                }
                Map<T, Double> subCvrMap = cvrModel.predictWithTF(subFeatures, cvrTFServingClient.getValue());
                // 冲突时以第一次预估结果为准
                if (subCvrMap != null) {
                    subCvrMap.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
                }
            }
            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Same contract as predictCTRsAndCVRs for FeatureMapDo rows. It partitions rows once into
     * three groups by f115001 ("2", "3", or anything else including missing) and calls the "0",
     * "2" and "3" clients even when a group is empty.
     */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsNew(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        if (AssertUtil.isNotEmpty(ctrMap)) {
            Map<T, Double> cvrMap = new HashMap<>();
            Map<T, FeatureMapDo> featureMap0 = new HashMap<>();
            Map<T, FeatureMapDo> featureMap2 = new HashMap<>();
            Map<T, FeatureMapDo> featureMap3 = new HashMap<>();
            //get model prediction according model type
            for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                // Example: f115001 "5" or absent puts the row in featureMap0, which the "0" client
                // scores.
                String objType = instance.getValue().getDynamicFeatureMap().getOrDefault("f115001", "0");
                if (objType.equals("2")) {
                    featureMap2.put(instance.getKey(),instance.getValue());
                } else if (objType.equals("3")) {
                    featureMap3.put(instance.getKey(), instance.getValue());
                } else {
                    featureMap0.put(instance.getKey(), instance.getValue());
                }
            }
            //model==0
            Map<T, Double> subCvrMap = cvrModel.predictWithTFNew(featureMap0, cvrTFServingClients.get("0"));
            // 冲突时以第一次预估结果为准
            if (subCvrMap != null) {
                // Groups are disjoint, so this first-wins merge only matters if a model returns
                // keys outside its own group.
                subCvrMap.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
            }
            //model==2
            subCvrMap = cvrModel.predictWithTFNew(featureMap2, cvrTFServingClients.get("2"));
            if (subCvrMap != null) {
                subCvrMap.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
            }
            //model==3
            subCvrMap = cvrModel.predictWithTFNew(featureMap3, cvrTFServingClients.get("3"));
            if (subCvrMap != null) {
                subCvrMap.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
            }

            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /** 多目标模型类型 (按objType分模型) */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsMutObjDeb(
            Map<T, FeatureMapDo> featureMap, Map<String, Double> sampleRates) throws Exception {
        // Same shape as the other group modes: an empty CTR map gives null, and no CVR values give
        // an empty map.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        if (AssertUtil.isNotEmpty(ctrMap)) {
            Map<T, Double> cvrMap = new HashMap<>();
            Map<String, Map<T, FeatureMapDo>> modelFeatureMap = new HashMap<>();
            // Groups rows by their raw f115001 value (missing reads as "0") and scores each group
            // with the cvrModels entry under that same value. A group with no matching model is
            // dropped.
            for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                String objType = instance.getValue().getDynamicFeatureMap().getOrDefault("f115001", "0");
                if (!modelFeatureMap.containsKey(objType)) {
                    modelFeatureMap.put(objType, new HashMap<>());
                }
                modelFeatureMap.get(objType).put(instance.getKey(), instance.getValue());
            }
            for (Map.Entry<String, Map<T, FeatureMapDo>> entry : modelFeatureMap.entrySet()) {
                if (cvrModels != null && cvrModels.containsKey(entry.getKey()) ) {
                    // The rate is looked up by objType alone and defaults to 1 when sampleRates
                    // lacks that key.
                    Double sampleRate = sampleRates.getOrDefault(entry.getKey(), 1D);
                    Map<T, Double> subCvrMap = cvrModels.get(entry.getKey()).predictsNew(entry.getValue());
                    Map<T, Double> newCvrPrd = new HashMap<>();
                    for (Map.Entry<T,Double> subEntry : subCvrMap.entrySet()) {
                        Double prob = subEntry.getValue();
                        // Maps prob to prob / (prob + (1 - prob) / rate). For example, prob 0.5
                        // with rate 0.5 gives 0.5 / (0.5 + 1) ≈ 0.333; a rate below 1 lowers the
                        // score, and rate 1 leaves it unchanged.
                        newCvrPrd.put(subEntry.getKey(), prob / (prob + (1 - prob) / sampleRate));
                    }
                    newCvrPrd.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
                }
            }

            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /** 多目标模型类型 (按trade+objType取采样率) */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsMutObjDebSam(
            Map<T, FeatureMapDo> featureMap, Map<String, Double> sampleRates) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        if (AssertUtil.isNotEmpty(ctrMap)) {
            Map<T, Double> cvrMap = new HashMap<>();
            Map<String, Map<T, FeatureMapDo>> modelFeatureMap = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                Map<String, String> dynamicFeatureMap = instance.getValue().getDynamicFeatureMap();
                String objType = dynamicFeatureMap.getOrDefault("f115001", "0");
                String trade = dynamicFeatureMap.getOrDefault("f660001", "0");
                // Example: f660001 "12" with f115001 "2" gives key "12_2". A key absent from
                // sampleRates is replaced by "0_0", so every row with an unlisted key shares one
                // group.
                String tmpKey = trade + "_" + objType;
                String defaultKey = "0_0";
                if (!sampleRates.containsKey(tmpKey)) {
                    tmpKey = defaultKey;
                }
                if (!modelFeatureMap.containsKey(tmpKey)) {
                    modelFeatureMap.put(tmpKey, new HashMap<>());
                }
                modelFeatureMap.get(tmpKey).put(instance.getKey(), instance.getValue());
            }
            String firstKey = "0";
            String secondKey = "1";
            for (Map.Entry<String, Map<T, FeatureMapDo>> entry : modelFeatureMap.entrySet()) {
                String tmpKey = entry.getKey();
                // objType is whatever follows the first underscore. "0" selects CVR model "0" and
                // any other value selects model "1", so group "12_2" uses model "1" with the rate
                // stored under "12_2".
                String objType = tmpKey.substring(tmpKey.indexOf("_") + 1);
                String modelIndex = firstKey;
                if (!objType.equalsIgnoreCase(firstKey)) {
                    modelIndex = secondKey;
                }
                if (cvrModels != null && cvrModels.containsKey(modelIndex) ) {
                    Double sampleRate = sampleRates.getOrDefault(tmpKey, 1D);
                    Map<T, Double> subCvrMap = cvrModels.get(modelIndex).predictsNew(entry.getValue());
                    Map<T, Double> newCvrPrd = new HashMap<>();
                    for (Map.Entry<T,Double> subEntry : subCvrMap.entrySet()) {
                        Double prob = subEntry.getValue();
                        // Here the rate multiplies (1 - prob). For example, prob 0.2 with rate 4
                        // gives 0.2 / (0.2 + 3.2) ≈ 0.059; a rate above 1 lowers the score, below
                        // 1 raises it, and 1 leaves it unchanged.
                        newCvrPrd.put(subEntry.getKey(), prob / (prob + (1 - prob) * sampleRate));
                    }
                    newCvrPrd.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
                }
            }

            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /** DEB固定采样率版 （按objType分模型） */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsMutObjDebSamSame(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        String firstKey = "0";
        String secondKey = "1";
        if (AssertUtil.isNotEmpty(ctrMap)) {
            Map<T, Double> cvrMap = new HashMap<>();
            Map<String, Map<T, FeatureMapDo>> modelFeatureMap = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                Map<String, String> dynamicFeatureMap = instance.getValue().getDynamicFeatureMap();
                String objType = dynamicFeatureMap.getOrDefault("f115001", "0");
                // f115001 "0" or missing goes to group "0", and any other value goes to group "1".
                String tmpKey = firstKey;
                if (!objType.equalsIgnoreCase(firstKey)) {
                    tmpKey = secondKey;
                }
                if (!modelFeatureMap.containsKey(tmpKey)) {
                    modelFeatureMap.put(tmpKey, new HashMap<>());
                }
                modelFeatureMap.get(tmpKey).put(instance.getKey(), instance.getValue());
            }
            for (Map.Entry<String, Map<T, FeatureMapDo>> entry : modelFeatureMap.entrySet()) {
                String tmpKey = entry.getKey();
                if (cvrModels != null && cvrModels.containsKey(tmpKey) ) {
                    Map<T, Double> subCvrMap = cvrModels.get(tmpKey).predictsNew(entry.getValue());
                    Map<T, Double> newCvrPrd = new HashMap<>();
                    // Fixed rates: group "0" keeps prob, and group "1" uses rate 7, so prob 0.5
                    // becomes 0.5 / (0.5 + 0.5 × 7) = 0.125.
                    double sampleRate = 1D;
                    if (!tmpKey.equalsIgnoreCase(firstKey)) {
                        sampleRate = 7D;
                    }

                    for (Map.Entry<T,Double> subEntry : subCvrMap.entrySet()) {
                        Double prob = subEntry.getValue();
                        newCvrPrd.put(subEntry.getKey(), prob / (prob + (1 - prob) * sampleRate));
                    }
                    newCvrPrd.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
                }
            }

            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /** 多目标差异模型类型 (按objType分模型) */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsDiff(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        String firstKey = "0";
        String secondKey = "1";
        if (AssertUtil.isNotEmpty(ctrMap)) {
            Map<T, Double> cvrMap = new HashMap<>();
            Map<String, Map<T, FeatureMapDo>> modelFeatureMap = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                Map<String, String> dynamicFeatureMap = instance.getValue().getDynamicFeatureMap();
                String objType = dynamicFeatureMap.getOrDefault("f115001", "0");
                // Same two-group split as MOE_DEB_SAME, but the CVR scores below are merged
                // without recalibration.
                String tmpKey = firstKey;
                if (!objType.equalsIgnoreCase(firstKey)) {
                    tmpKey = secondKey;
                }
                if (!modelFeatureMap.containsKey(tmpKey)) {
                    modelFeatureMap.put(tmpKey, new HashMap<>());
                }
                modelFeatureMap.get(tmpKey).put(instance.getKey(), instance.getValue());
            }
            for (Map.Entry<String, Map<T, FeatureMapDo>> entry : modelFeatureMap.entrySet()) {
                String tmpKey = entry.getKey();
                if (cvrModels != null && cvrModels.containsKey(tmpKey) ) {
                    Map<T, Double> subCvrMap = cvrModels.get(tmpKey).predictsNew(entry.getValue());
                    subCvrMap.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
                }
            }

            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /** 多目标差异模型类型 (按trade前缀是否为16分模型) */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsForGender(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        String firstKey = "0";
        String secondKey = "1";
        // Routing here reads f1150011, not the f115001 key used by the objType modes.
        String tradeIndex = "f1150011";
        String specialTrade = "16";
        if (AssertUtil.isNotEmpty(ctrMap)) {
            Map<T, Double> cvrMap = new HashMap<>();
            Map<String, Map<T, FeatureMapDo>> modelFeatureMap = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                Map<String, String> dynamicFeatureMap = instance.getValue().getDynamicFeatureMap();
                String tradeStr = dynamicFeatureMap.getOrDefault(tradeIndex, "");
                String tmpKey = firstKey;
                // This is a prefix test on the raw string: "16", "160" and "16_3" all go to model
                // "1". A missing feature reads as "" and goes to model "0".
                if (tradeStr.startsWith(specialTrade)) {
                    tmpKey = secondKey;
                }
                if (!modelFeatureMap.containsKey(tmpKey)) {
                    modelFeatureMap.put(tmpKey, new HashMap<>());
                }
                modelFeatureMap.get(tmpKey).put(instance.getKey(), instance.getValue());
            }
            for (Map.Entry<String, Map<T, FeatureMapDo>> entry : modelFeatureMap.entrySet()) {
                String tmpKey = entry.getKey();
                if (cvrModels != null && cvrModels.containsKey(tmpKey) ) {
                    Map<T, Double> subCvrMap = cvrModels.get(tmpKey).predictsNew(entry.getValue());
                    subCvrMap.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
                }
            }

            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /** 多目标差异模型类型 (按特殊trade集合分模型) */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsForTrade(
            Map<T, FeatureMapDo> featureMap, String firstKey, String secondKey, Set<String> specialTradeSet) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithTFNew(featureMap, ctrTFServingClient);
        String tradeIndex = "f1150011";
        if (AssertUtil.isNotEmpty(ctrMap)) {
            HashMap<T, Double> cvrMap = new HashMap<>();
            Map<String, Map<T, FeatureMapDo>> modelFeatureMap = new HashMap<>();
            for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                Map<String, String> dynamicFeatureMap = instance.getValue().getDynamicFeatureMap();
                String tradeFeatureStr = dynamicFeatureMap.getOrDefault(tradeIndex, "");

                // Only the text before the first underscore counts, so "16_3" yields "16" and
                // "160_1" yields "160". String.split drops trailing empty strings, so a lone "_"
                // gives an empty array, which the length check handles; "" gives [""].
                String[] fes = tradeFeatureStr.split("_");
                String tradeStr = fes.length > 0 ? fes[0] : "";

                // With the dispatcher's arguments, a set member goes to firstKey "0", and
                // everything else, including a missing feature or a null set, goes to "1". This is
                // the reverse key order of the gender split.
                String modelKey = specialTradeSet != null && specialTradeSet.contains(tradeStr) ? firstKey : secondKey;

                if (!modelFeatureMap.containsKey(modelKey)) {
                    modelFeatureMap.put(modelKey, new HashMap<>());
                }
                modelFeatureMap.get(modelKey).put(instance.getKey(), instance.getValue());
            }
            for (Map.Entry<String, Map<T, FeatureMapDo>> entry : modelFeatureMap.entrySet()) {
                String modelKey = entry.getKey();
                if (cvrModels != null && cvrModels.containsKey(modelKey) ) {
                    Map<T, Double> subCvrMap = cvrModels.get(modelKey).predictsNew(entry.getValue());
                    subCvrMap.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
                }
            }

            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /** local deep 模式预估 */
    private <T> Map<PredictResultType, Map<T, Double>> predictCTRsAndCVRsLocalTFNew(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        Map<T, Double> ctrMap = ctrModel.predictWithLocalTFNew(featureMap, ctrLocalTFModel);
        if (AssertUtil.isNotEmpty(ctrMap)) {
            Map<T, Double> cvrMap = new HashMap<>();
            //get model prediction according model type
            for (Map.Entry<String, LocalTFModel> cvrLocalTFModel : cvrLocalTFModels.entrySet()) {
                Map<T, FeatureMapDo> subFeatures = new HashMap<>();
                if (cvrLocalTFModel.getKey().equals("2") || cvrLocalTFModel.getKey().equals("3")) {
                    for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                        // Rows whose value or dynamic map AssertUtil reports as empty are left out
                        // of every group, so they can get a CTR score but no CVR score.
                        if (AssertUtil.isEmpty(instance.getValue()) || AssertUtil.isEmpty(instance.getValue().getDynamicFeatureMap())) {
                            continue;
                        }
                        if (instance.getValue().getDynamicFeatureMap().getOrDefault("f115001", "0").equals(cvrLocalTFModel.getKey())) {
                            subFeatures.put(instance.getKey(), instance.getValue());
                        }
                    }
                } else {
                    for (Map.Entry<T, FeatureMapDo> instance : featureMap.entrySet()) {
                        if (AssertUtil.isEmpty(instance.getValue()) || AssertUtil.isEmpty(instance.getValue().getDynamicFeatureMap())) {
                            continue;
                        }
                        if (!(instance.getValue().getDynamicFeatureMap().getOrDefault("f115001", "0").equals("2")
                                || instance.getValue().getDynamicFeatureMap().getOrDefault("f115001", "0").equals("3"))) {
                            subFeatures.put(instance.getKey(), instance.getValue());
                        }
                    }
                }
                Map<T, Double> subCvrMap = cvrModel.predictWithLocalTFNew(subFeatures, cvrLocalTFModel.getValue());
                // 冲突时以第一次预估结果为准
                if (subCvrMap != null) {
                    subCvrMap.forEach((key, value) -> cvrMap.merge(key, value, (v1, v2) -> v1));
                }
            }
            if (AssertUtil.isNotEmpty(cvrMap)) {
                ret.put(PredictResultType.CTR, ctrMap);
                ret.put(PredictResultType.CVR, cvrMap);
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /** fusing模式 */
    private <T> Map<PredictResultType, Map<T, Double>> predictFusingCTRsAndCVRs(
            Map<T, Map<String, String>> featureMap) throws Exception {
        // Runs both fusing models on every row with a null backend. Their results are stored as
        // returned, and nothing falls back further.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        ret.put(PredictResultType.CTR, ctrFusingModel.predictWithTF(featureMap, null));
        ret.put(PredictResultType.CVR, cvrFusingModel.predictWithTF(featureMap, null));
        return ret;
    }

    /** fusing模式 */
    private <T> Map<PredictResultType, Map<T, Double>> predictFusingCTRsAndCVRsNew(
            Map<T, FeatureMapDo> featureMap) throws Exception {
        // FeatureMapDo twin of predictFusingCTRsAndCVRs, used by the FeatureMapDo dispatcher's
        // fallback.
        Map<PredictResultType, Map<T, Double>> ret = new HashMap<>(PB_MAX_SIZE);
        ret.put(PredictResultType.CTR, ctrFusingModel.predictWithTFNew(featureMap, null));
        ret.put(PredictResultType.CVR, cvrFusingModel.predictWithTFNew(featureMap, null));
        return ret;
    }

    /** 获取打包参数 */
    private <T> Map<T, List<Float>> getParams(Map<T, Map<String, String>> featureMap) throws Exception {
        // Builds one packed list per row: CTR parameters followed by CVR parameters. A featureMap
        // that AssertUtil reports as empty yields an empty map, not null.
        Map<T, List<Float>> ret = new HashMap<>(PB_MAX_SIZE);
        if (AssertUtil.isNotEmpty(featureMap)) {
            for (Map.Entry<T, Map<String, String>> entry : featureMap.entrySet()) {
                List<Float> ctrP = ctrModel.getParam(entry.getValue());
                List<Float> cvrP = cvrModel.getParam(entry.getValue());
                ret.put(entry.getKey(), paramsSplicing(ctrP, cvrP));
            }
        }
        return ret;
    }

    /** 获取打包参数 */
    private <T> Map<T, List<Float>> getParamsNew(Map<T, FeatureMapDo> featureMap) throws Exception {
        // Same packing for FeatureMapDo rows, feeding predictMut in DEEP_ESMM mode of the
        // FeatureMapDo dispatcher.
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

    /** 拼接 ctr + cvr 请求的参数 */
    private List<Float> paramsSplicing(List<Float> ctrP, List<Float> cvrP) {
        // Appends into ctrP and returns that same list, so ctr [a, b] and cvr [c] give [a, b, c]
        // inside the object ctrModel.getParam returned. ctrP must therefore be a modifiable list.
        ctrP.addAll(cvrP);
        return ctrP;
    }

    public int getPB_MAX_SIZE() {
        return this.PB_MAX_SIZE;
    }

    public IModel getCtrModel() {
        return this.ctrModel;
    }

    public IModel getCvrModel() {
        return this.cvrModel;
    }

    public Map<String, IModel> getCvrModels() {
        return this.cvrModels;
    }

    public IModel getCtrFusingModel() {
        return this.ctrFusingModel;
    }

    public IModel getCvrFusingModel() {
        return this.cvrFusingModel;
    }

    public LocalTFModel getCtrLocalTFModel() {
        return this.ctrLocalTFModel;
    }

    public LocalTFModel getCvrLocalTFModel() {
        return this.cvrLocalTFModel;
    }

    public Map<String, LocalTFModel> getCvrLocalTFModels() {
        return this.cvrLocalTFModels;
    }

    public TFServingClient getCtrTFServingClient() {
        return this.ctrTFServingClient;
    }

    public Map<String, TFServingClient> getCvrTFServingClients() {
        return this.cvrTFServingClients;
    }

    public MutModelType getMutModelType() {
        return this.mutModelType;
    }

    /**
     * Only maps created after this call use the new capacity, and equal objects must share the
     * same size value.
     */
    public void setPB_MAX_SIZE(int PB_MAX_SIZE) {
        this.PB_MAX_SIZE = PB_MAX_SIZE;
    }

    public void setCtrModel(IModel ctrModel) {
        this.ctrModel = ctrModel;
    }

    public void setCvrModel(IModel cvrModel) {
        this.cvrModel = cvrModel;
    }

    public void setCvrModels(Map<String, IModel> cvrModels) {
        this.cvrModels = cvrModels;
    }

    public void setCtrFusingModel(IModel ctrFusingModel) {
        this.ctrFusingModel = ctrFusingModel;
    }

    public void setCvrFusingModel(IModel cvrFusingModel) {
        this.cvrFusingModel = cvrFusingModel;
    }

    public void setCtrLocalTFModel(LocalTFModel ctrLocalTFModel) {
        this.ctrLocalTFModel = ctrLocalTFModel;
    }

    public void setCvrLocalTFModel(LocalTFModel cvrLocalTFModel) {
        this.cvrLocalTFModel = cvrLocalTFModel;
    }

    public void setCvrLocalTFModels(Map<String, LocalTFModel> cvrLocalTFModels) {
        this.cvrLocalTFModels = cvrLocalTFModels;
    }

    public void setCtrTFServingClient(TFServingClient ctrTFServingClient) {
        this.ctrTFServingClient = ctrTFServingClient;
    }

    public void setCvrTFServingClients(Map<String, TFServingClient> cvrTFServingClients) {
        this.cvrTFServingClients = cvrTFServingClients;
    }

    public void setMutModelType(MutModelType mutModelType) {
        this.mutModelType = mutModelType;
    }

    @Override
    public boolean equals(Object o) {
        // Equality covers all twelve instance fields, including PB_MAX_SIZE. Reference fields
        // compare through their own equals, and a null equals only another null.
        if (o == this) return true;
        if (!(o instanceof MOE)) return false;
        final MOE other = (MOE) o;
        // Asking other.canEqual(this) keeps equals symmetric when a subclass overrides canEqual to
        // reject plain MOE instances.
        if (!other.canEqual(this)) return false;
        if (this.getPB_MAX_SIZE() != other.getPB_MAX_SIZE()) return false;
        final Object this$ctrModel = this.getCtrModel();
        final Object other$ctrModel = other.getCtrModel();
        if (this$ctrModel == null ? other$ctrModel != null : !this$ctrModel.equals(other$ctrModel)) return false;
        final Object this$cvrModel = this.getCvrModel();
        final Object other$cvrModel = other.getCvrModel();
        if (this$cvrModel == null ? other$cvrModel != null : !this$cvrModel.equals(other$cvrModel)) return false;
        final Object this$cvrModels = this.getCvrModels();
        final Object other$cvrModels = other.getCvrModels();
        if (this$cvrModels == null ? other$cvrModels != null : !this$cvrModels.equals(other$cvrModels)) return false;
        final Object this$ctrFusingModel = this.getCtrFusingModel();
        final Object other$ctrFusingModel = other.getCtrFusingModel();
        if (this$ctrFusingModel == null ? other$ctrFusingModel != null : !this$ctrFusingModel.equals(other$ctrFusingModel))
            return false;
        final Object this$cvrFusingModel = this.getCvrFusingModel();
        final Object other$cvrFusingModel = other.getCvrFusingModel();
        if (this$cvrFusingModel == null ? other$cvrFusingModel != null : !this$cvrFusingModel.equals(other$cvrFusingModel))
            return false;
        final Object this$ctrLocalTFModel = this.getCtrLocalTFModel();
        final Object other$ctrLocalTFModel = other.getCtrLocalTFModel();
        if (this$ctrLocalTFModel == null ? other$ctrLocalTFModel != null : !this$ctrLocalTFModel.equals(other$ctrLocalTFModel))
            return false;
        final Object this$cvrLocalTFModel = this.getCvrLocalTFModel();
        final Object other$cvrLocalTFModel = other.getCvrLocalTFModel();
        if (this$cvrLocalTFModel == null ? other$cvrLocalTFModel != null : !this$cvrLocalTFModel.equals(other$cvrLocalTFModel))
            return false;
        final Object this$cvrLocalTFModels = this.getCvrLocalTFModels();
        final Object other$cvrLocalTFModels = other.getCvrLocalTFModels();
        if (this$cvrLocalTFModels == null ? other$cvrLocalTFModels != null : !this$cvrLocalTFModels.equals(other$cvrLocalTFModels))
            return false;
        final Object this$ctrTFServingClient = this.getCtrTFServingClient();
        final Object other$ctrTFServingClient = other.getCtrTFServingClient();
        if (this$ctrTFServingClient == null ? other$ctrTFServingClient != null : !this$ctrTFServingClient.equals(other$ctrTFServingClient))
            return false;
        final Object this$cvrTFServingClients = this.getCvrTFServingClients();
        final Object other$cvrTFServingClients = other.getCvrTFServingClients();
        if (this$cvrTFServingClients == null ? other$cvrTFServingClients != null : !this$cvrTFServingClients.equals(other$cvrTFServingClients))
            return false;
        final Object this$mutModelType = this.getMutModelType();
        final Object other$mutModelType = other.getMutModelType();
        if (this$mutModelType == null ? other$mutModelType != null : !this$mutModelType.equals(other$mutModelType))
            return false;
        return true;
    }

    /**
     * A subclass that adds state would override this to test for its own type, so plain MOE
     * objects then compare unequal to it in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MOE;
    }

    @Override
    public int hashCode() {
        // Folds the same twelve fields as equals, in the same order, with multiplier 59 and 43
        // standing in for null, so equal objects hash equally. With the default size the first
        // step gives 1 × 59 + 128 = 187.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getPB_MAX_SIZE();
        final Object $ctrModel = this.getCtrModel();
        result = result * PRIME + ($ctrModel == null ? 43 : $ctrModel.hashCode());
        final Object $cvrModel = this.getCvrModel();
        result = result * PRIME + ($cvrModel == null ? 43 : $cvrModel.hashCode());
        final Object $cvrModels = this.getCvrModels();
        result = result * PRIME + ($cvrModels == null ? 43 : $cvrModels.hashCode());
        final Object $ctrFusingModel = this.getCtrFusingModel();
        result = result * PRIME + ($ctrFusingModel == null ? 43 : $ctrFusingModel.hashCode());
        final Object $cvrFusingModel = this.getCvrFusingModel();
        result = result * PRIME + ($cvrFusingModel == null ? 43 : $cvrFusingModel.hashCode());
        final Object $ctrLocalTFModel = this.getCtrLocalTFModel();
        result = result * PRIME + ($ctrLocalTFModel == null ? 43 : $ctrLocalTFModel.hashCode());
        final Object $cvrLocalTFModel = this.getCvrLocalTFModel();
        result = result * PRIME + ($cvrLocalTFModel == null ? 43 : $cvrLocalTFModel.hashCode());
        final Object $cvrLocalTFModels = this.getCvrLocalTFModels();
        result = result * PRIME + ($cvrLocalTFModels == null ? 43 : $cvrLocalTFModels.hashCode());
        final Object $ctrTFServingClient = this.getCtrTFServingClient();
        result = result * PRIME + ($ctrTFServingClient == null ? 43 : $ctrTFServingClient.hashCode());
        final Object $cvrTFServingClients = this.getCvrTFServingClients();
        result = result * PRIME + ($cvrTFServingClients == null ? 43 : $cvrTFServingClients.hashCode());
        final Object $mutModelType = this.getMutModelType();
        result = result * PRIME + ($mutModelType == null ? 43 : $mutModelType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every instance field through its getter, so the output embeds each model's and
        // client's own toString.
        return "MOE(PB_MAX_SIZE=" + this.getPB_MAX_SIZE() + ", ctrModel=" + this.getCtrModel() + ", cvrModel=" + this.getCvrModel() + ", cvrModels=" + this.getCvrModels() + ", ctrFusingModel=" + this.getCtrFusingModel() + ", cvrFusingModel=" + this.getCvrFusingModel() + ", ctrLocalTFModel=" + this.getCtrLocalTFModel() + ", cvrLocalTFModel=" + this.getCvrLocalTFModel() + ", cvrLocalTFModels=" + this.getCvrLocalTFModels() + ", ctrTFServingClient=" + this.getCtrTFServingClient() + ", cvrTFServingClients=" + this.getCvrTFServingClients() + ", mutModelType=" + this.getMutModelType() + ")";
    }
}
