/*
 * Maps each coder id to the ordered list of models it combines, and builds for each coder one
 * merged set of features from those models, with each feature name kept once. Three public static
 * maps act as lazily filled caches. getModelList fills modelListMap through initModelList.
 * getCoderFeatureList and getFeatureMap fill the two feature caches through initFeatureMap, which
 * walks the model list and fetches each model's features with getModelFeatureList. Every method
 * except getModelFeatureList is static synchronized, so they share the class lock, and because
 * that lock is reentrant initFeatureMap can call getModelList while holding it.
 */
package cn.com.talrevex.nezha.compute.biz.constant.feature;

import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum;
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取 编码 features
 */
public class FeatureCoderModelListConstant {

    /**
     * Maps a coder id to the models it combines, in the order initModelList adds them. Only ids
     * matched by a branch in initModelList ever get an entry.
     */
    public static Map<String, List<ModelKeyEnum>> modelListMap = new HashMap<>();
    /**
     * Maps a coder id to its merged features keyed by name. Only initFeatureMap writes it,
     * together with coderFeatureListMap, so for one id both hold the same FeatureBaseType objects.
     */
    public static Map<String, Map<String, FeatureBaseType>> coderFeatureMap = new HashMap<>();
    /**
     * Maps a coder id to its merged features in first-seen order. These are the same objects as in
     * coderFeatureMap, but the list keeps model order, which the name-keyed map does not.
     */
    public static Map<String, List<FeatureBaseType>> coderFeatureListMap = new HashMap<>();

    /**
     * Returns the cached models for a coder and builds them on first use. For an id that no branch
     * of initModelList matches, nothing is stored, so HashMap.get yields null and this method
     * returns null.
     */
    public static synchronized List<ModelKeyEnum> getModelList(String coderId) throws Exception{
        if (AssertUtil.isEmpty(modelListMap.get(coderId))) {
            initModelList(coderId);
        }
        return modelListMap.get(coderId);
    }

    /**
     * Looks up a model's features in FeatureListConstant first and falls back to
     * FeatureBcvrListConstant only when that lookup returns null. An empty list from the first
     * lookup is returned as is, without trying the fallback.
     */
    public static List<FeatureBaseType> getModelFeatureList(String modelId) throws Exception {
        List<FeatureBaseType> featureBaseTypeList = FeatureListConstant.getFeatureInfo(modelId);
        if (featureBaseTypeList == null) {
            featureBaseTypeList = FeatureBcvrListConstant.getFeatureInfo(modelId);
        }
        return featureBaseTypeList;
    }

    /**
     * Returns the merged feature list for a coder. On a cache miss, initFeatureMap rebuilds both
     * feature caches for this id in one step, so a later getFeatureMap for the same id finds its
     * entry already filled.
     */
    public static synchronized List<FeatureBaseType> getCoderFeatureList(String coderId) throws Exception{
        if (AssertUtil.isEmpty(coderFeatureListMap.get(coderId))) {
            System.out.println("222,"+coderId);
            initFeatureMap(coderId);
        }
        return coderFeatureListMap.get(coderId);
    }


    /**
     * Although the parameter is named modelId, the value is used as a coder id: it keys
     * coderFeatureMap and is passed to initFeatureMap, which resolves it through getModelList.
     */
    public static synchronized Map<String, FeatureBaseType> getFeatureMap(String modelId) throws Exception {
        if (AssertUtil.isEmpty(coderFeatureMap.get(modelId))) {
            initFeatureMap(modelId);
        }
        return coderFeatureMap.get(modelId);
    }

    /**
     * Each if compares the given id with one CoderFeatureKeyEnum index and, on a match, stores a
     * new list under that index, which equals the given id. The ifs are not chained with else, so
     * every branch is tested on each call. Calling this again for an id replaces its cached list
     * with a fresh one, and an id that matches no branch leaves the map unchanged.
     */
    public static synchronized void initModelList(String modelId) {
        if (CoderFeatureKeyEnum.CODER_HD_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            // The order of these five models sets feature precedence in initFeatureMap: a feature
            // name found in FTRL_CODER_CTR_MODEL_v001 shadows the same name in every model added
            // after it.
            modelList.add(ModelKeyEnum.FTRL_CODER_CTR_MODEL_v001);
            modelList.add(ModelKeyEnum.FTRL_CODER_BCVR_MODEL_v001);
            modelList.add(ModelKeyEnum.FTRL_CODER_CTR_MODEL_v101);
            modelList.add(ModelKeyEnum.FTRL_CODER_BCVR_MODEL_v101);
            modelList.add(ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v103);
            modelListMap.put(CoderFeatureKeyEnum.CODER_HD_v001.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ADX_CLICK_VALUE_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_CLICK_VALUE_CODER_DQN_MODEL_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_CLICK_VALUE_v001.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ADX_CLICK_VALUE_v002.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_CLICK_VALUE_CODER_DQN_MODEL_v002);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_CLICK_VALUE_v002.getIndex(), modelList);
        }


        if (CoderFeatureKeyEnum.CODER_ADX_LAUNCH_PV_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_LAUNCH_PV_CODER_DQN_MODEL_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_LAUNCH_PV_v001.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ADX_LAUNCH_PV_v002.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_LAUNCH_PV_CODER_DQN_MODEL_v002);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_LAUNCH_PV_v002.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ADX_LAUNCH_PV_v004.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_LAUNCH_PV_SAMPLE_DQN_MODEL_v004);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_LAUNCH_PV_v004.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_CHARGE_PV_CODER_DQN_MODEL_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v001.getIndex(), modelList);
        }

        if(CoderFeatureKeyEnum.CODER_ADX_ADVERT_CVR_v001.getIndex().equals(modelId)){
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_ADVERT_CVR_CODER_FM_MODEL_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_ADVERT_CVR_v001.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v002.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_CHARGE_PV_CODER_DQN_MODEL_v002);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v002.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v003.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_CHARGE_PV_CODER_DQN_MODEL_v003);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v003.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v004.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ADX_CHARGE_PV_CODER_DQN_MODEL_v004);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ADX_CHARGE_PV_v004.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_ACT_RES_PLUG_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ACT_RES_PLUG_CODER_DQN_MODEL_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ACT_RES_PLUG_v001.getIndex(), modelList);
        }
        // This coder combines two models, and the features of ACT_TITLE_CODER_DQN_MODEL_v001 enter
        // the merge first.
        if (CoderFeatureKeyEnum.CODER_ACT_TITLE_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ACT_TITLE_CODER_DQN_MODEL_v001);
            modelList.add(ModelKeyEnum.ACT_TITLE_CODER_DQN_MODEL_v002);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ACT_TITLE_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_ACT_INTERCEPT_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.ACT_INTER_CODER_DQN_MODEL_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_ACT_INTERCEPT_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_PLUG_INTERCEPT_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.PLUG_INTER_CODER_DQN_MODEL_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_PLUG_INTERCEPT_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_HD_DCVR_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v101);
            modelList.add(ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v102);
            modelListMap.put(CoderFeatureKeyEnum.CODER_HD_DCVR_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_CLICK_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_CLICK_v001);
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_CLICK_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v003.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v003);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v003.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v004.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v004);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v004.getIndex(), modelList);
        }
        // In the merge, DEEP_FM_E2E_DPA_FSP_COST_v005 contributes only the feature names that
        // DEEP_FM_E2E_DPA_COST_v005 does not already provide.
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v005.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v005);
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_FSP_COST_v005);

            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v005.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v006.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v006);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v006.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v007.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v007);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v007.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_FSP_COST_v007.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_FSP_COST_v007);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_FSP_COST_v007.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v008.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v008);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v008.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v009.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v009);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v009.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v009_NS.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v009_NS);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v009_NS.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_v010.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v010);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_v010.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_DPA_COST_SDK_v010.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_SDK_v010);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_SDK_v010.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_DPA_COST_NSDK_v010.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_NSDK_v010);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_NSDK_v010.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_DPA_JOIN_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_JOIN_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_JOIN_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_JOIN_v001_NS.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_JOIN_v001_NS);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_JOIN_v001_NS.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_JOIN_v002.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_JOIN_v002);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_JOIN_v002.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_COST_PRUNE_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_COST_PRUNE_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_COST_PRUNE_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_INTERCEPT_COST_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_INTERCEPT_COST_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_INTERCEPT_COST_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DPA_INTERCEPT_COST_v002.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_DPA_INTERCEPT_COST_v002);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DPA_INTERCEPT_COST_v002.getIndex(), modelList);
        }
        // Here the coder key and the model share the name FTRL_FM_MATERIAL_MODEL_BASE, but they
        // are constants of two different enums, CoderFeatureKeyEnum and ModelKeyEnum.
        if (CoderFeatureKeyEnum.FTRL_FM_MATERIAL_MODEL_BASE.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_BASE);
            modelListMap.put(CoderFeatureKeyEnum.FTRL_FM_MATERIAL_MODEL_BASE.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.FTRL_FM_MATERIAL_Pairwise_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.FTRL_FM_MATERIAL_Pairwise_v001);
            modelListMap.put(CoderFeatureKeyEnum.FTRL_FM_MATERIAL_Pairwise_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_MATERIAL_CLICK_NEW.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.FTRL_MATERIAL_CODER_CTR_MODEL_new);
            modelListMap.put(CoderFeatureKeyEnum.CODER_MATERIAL_CLICK_NEW.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_BCVR_001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.DEEP_FM_E2E_BCVR_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_BCVR_001.getIndex(), modelList);
        }

        if (CoderFeatureKeyEnum.CODER_DP_JOIN_v001.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.FTRL_FM_DP_JOIN_MODEL_v001);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DP_JOIN_v001.getIndex(), modelList);
        }
        if (CoderFeatureKeyEnum.CODER_DP_JOIN_v002.getIndex().equals(modelId)) {
            List<ModelKeyEnum> modelList = new ArrayList<>();
            modelList.add(ModelKeyEnum.FTRL_FM_DP_JOIN_MODEL_v002);
            modelListMap.put(CoderFeatureKeyEnum.CODER_DP_JOIN_v002.getIndex(), modelList);
        }
    }


    /**
     * Rebuilds both feature caches for one coder. It gets the model list, building it if needed,
     * fetches each model's features by its getPsIndex value, and merges them so each feature name
     * appears once. The new map and list replace any earlier entries for this id. If getModelList
     * returns null, the for-each loop throws NullPointerException before anything is stored.
     */
    public static synchronized void initFeatureMap(String coderId) throws Exception {
        // This goes through the synchronized getter, which takes the class lock that this method
        // already holds; Java monitors are reentrant, so the call does not block.
        List<ModelKeyEnum> modelList = FeatureCoderModelListConstant.getModelList(coderId);
        // The map gives a constant-time check for duplicate names, while the list keeps insertion
        // order, which a HashMap alone would lose.
        Map<String, FeatureBaseType> map = new HashMap<>();
        System.out.println(3333);
        List<FeatureBaseType> list = new ArrayList<>();
        System.out.println("modelList="+JSON.toJSONString(modelList));
        // Models are visited in list order, which is why the earliest model wins when two models
        // share a feature name.
        for (ModelKeyEnum model : modelList) {
            List<FeatureBaseType> featureBaseTypeList = FeatureCoderModelListConstant.getModelFeatureList(model.getPsIndex());
            // A model for which both lookups return null is skipped and adds nothing.
            if (featureBaseTypeList != null) {
                // merge features of all models, keeping the first occurrence of each name
                for (FeatureBaseType featureBaseType : featureBaseTypeList) {
                    // Example: if the first model yields features named a and b and the second
                    // yields b and c, the list ends as [a, b, c], the map entry for b points to
                    // the first model's object, and the second model's b object is discarded.
                    if (!map.containsKey(featureBaseType.getName())) {
                        map.put(featureBaseType.getName(), featureBaseType);
                        list.add(featureBaseType);
                    }
                }
            }
        }
        // Both entries are written one after the other under the same class lock, so callers that
        // use the synchronized getters never see the map from one rebuild paired with the list
        // from another.
        coderFeatureMap.put(coderId, map);
        coderFeatureListMap.put(coderId,list);
        // Serialises the entire cache, with every coder built so far, to standard output using
        // fastjson, so the logged text grows with each coder that is cached.
        System.out.println("coderFeatureListMap="+JSON.toJSONString(coderFeatureListMap));
    }

}
