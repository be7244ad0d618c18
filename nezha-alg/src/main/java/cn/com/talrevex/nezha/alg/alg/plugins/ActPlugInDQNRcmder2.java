/*
 * Chooses one ResPlugInRcmdDo candidate from a list, where each candidate is identified by a plug
 * id and an index, and either may be null. rcmdIndexAndIdBase builds a feature map per candidate
 * and, when both models are present, gets a predicted RPM from CODER. It blends that with the
 * statistical RPM in getMergeRpm, then groups candidates by index and by id and keys each one as
 * an "id-index" string. The strategy chosen by rcmd_type picks an index and an id by building
 * weight maps for Roulette.doubleMap. The resulting pair is looked up in the keyed map, and the
 * "null-null" candidate is the fallback.
 */
package cn.com.talrevex.nezha.alg.alg.plugins;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.plug.PreSelectActResPlugDo;
import cn.com.talrevex.nezha.alg.alg.vo.plug.ResPlugInRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.plug.ResPlugInStatDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.ActFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.ActFeatureDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state: every method is static and works only on its arguments and the static
 * tables below.
 */
public class ActPlugInDQNRcmder2 {

    private static final Logger logger = LoggerFactory.getLogger(ActPlugInDQNRcmder2.class);

    private static long ADX_MULTIPLIER = 1000_0000;

    /**
     * Initial capacity for the weight maps; it is only a sizing hint, and maps with more keys grow
     * as usual.
     */
    private static int MAP_DF_SIZE = 8;

    /**
     * Ascending thresholds of the ratio min(rpm / bestRpm, 1), paired by position with pCpmWeight;
     * getRpmWeight hands both arrays to MathBase.getConfidenceWeight.
     */
    static double[] pCpmBucket = new double[]{0.5, 0.8, 0.9, 0.95, 0.98, 1};

    /**
     * Weights paired with pCpmBucket, rising from 0.2 to 100; the last entry belongs to the
     * ratio-1 bucket that the best candidate itself falls into.
     */
    static double[] pCpmWeight = new double[]{0.2, 1, 2, 3, 5, 100};

    /**
     * Runs strategy 3 with statWeight 1, so whenever both RPMs exist the merged RPM equals the
     * statistical one, or 0 when that is not positive.
     */
    public static ResPlugInRcmdDo rcmd3(List<ResPlugInRcmdDo> plugList, ActFeatureDo actFeatureDo, CODER coderModel, LocalTFModel ltfModel,
                                        List<PreSelectActResPlugDo> preSelectActResPlugIndexDoList,List<PreSelectActResPlugDo> preSelectActResPlugIdDoList) throws Exception{
        return rcmdIndexAndIdBase(plugList, actFeatureDo, coderModel, ltfModel, preSelectActResPlugIndexDoList, preSelectActResPlugIdDoList,3, 1d);
    }

    /**
     * Returns null without further work when plugList or actFeatureDo fails valid. Otherwise it
     * fills pRpm, sRpm, sRoi and mergeRpm on every candidate, groups them, and returns the
     * candidate chosen by the strategy for rcmd_type (1, 2 or 3). A null choice falls back to the
     * "null-null" candidate.
     */
    public static ResPlugInRcmdDo rcmdIndexAndIdBase(List<ResPlugInRcmdDo> plugList, ActFeatureDo actFeatureDo, CODER coderModel, LocalTFModel ltfModel,
                                        List<PreSelectActResPlugDo> preSelectActResPlugIndexDoList,List<PreSelectActResPlugDo> preSelectActResPlugIdDoList,int rcmd_type,Double statWeight) throws Exception {
        ResPlugInRcmdDo ret = null;

        if (valid(plugList, actFeatureDo)) {
            //get PCPM

            Map<String, Map<String, String>> featureMap = new HashMap<>();

            // The request-level features are computed once and shared by every candidate's map.
            Map<String, String> staticFeatureMap = ActFeatureParse.generateFeatureMapStatic(actFeatureDo);

            for (ResPlugInRcmdDo resPlugInRcmdDo : plugList) {

                // setKey must run before getKey; the key links each feature map, the prediction
                // map and the later pRpm lookup to the same candidate.
                resPlugInRcmdDo.setKey();
                String key = resPlugInRcmdDo.getKey();

                ResPlugInStatDo statDo = resPlugInRcmdDo.getResPlugInStatDo();
                // A null SRpm later marks a candidate without statistics, both in getMergeRpm and
                // in the weighting inside rcmd.
                resPlugInRcmdDo.setSRpm(ResPlugInStatModel.getRpm(statDo));
                resPlugInRcmdDo.setSRoi(ResPlugInStatModel.getRoi(statDo));

                // A fresh feature object carrying only id and index makes the dynamic features
                // differ per candidate; the request's own data comes from actFeatureDo.
                ActFeatureDo dynamicDo = new ActFeatureDo();
                dynamicDo.setResPlugInId(resPlugInRcmdDo.getResPlugInId());
                dynamicDo.setResPlugInIndex(resPlugInRcmdDo.getResPlugInIndex());
                Map<String, String> dynamicFeatureMap = ActFeatureParse.generateFeatureMapDynamic(dynamicDo, actFeatureDo);

                // putAll runs after the dynamic map is built, so a static feature overwrites a
                // dynamic one with the same name.
                dynamicFeatureMap.putAll(staticFeatureMap);

                featureMap.put(key, dynamicFeatureMap);

            }

            // Stays empty when either model is missing, so every pRpm below is null and mergeRpm
            // falls back to the statistical RPM.
            Map<String, Double> pRpmMap = new HashMap<>();
            if (validModel(coderModel, ltfModel)) {
                pRpmMap = coderModel.predictWithLocalTF(featureMap, ltfModel);
            }

            Map<Long, List<ResPlugInRcmdDo>> rcmdIndexMap = new HashMap<>();
            Map<Long, List<ResPlugInRcmdDo>> rcmdPlugMap = new HashMap<>();

            Map<String, ResPlugInRcmdDo> rcmdMap = new HashMap<>();
            for (ResPlugInRcmdDo resPlugInRcmdDo : plugList) {

                String key = resPlugInRcmdDo.getKey();

                Double pRpm = pRpmMap.get(key);
                resPlugInRcmdDo.setPRpm(pRpm);
                Double mergeRpm = getMergeRpm(pRpm, resPlugInRcmdDo.getSRpm(), statWeight);
                resPlugInRcmdDo.setMergeRpm(mergeRpm);

                Long plugId = resPlugInRcmdDo.getResPlugInId();
                Long plugIndex = resPlugInRcmdDo.getResPlugInIndex();

                // These lists are created before the filter below, so an id or index whose
                // candidates are all filtered out still appears as a key with an empty list, and
                // the strategies and getLastSelectPlug still see that key.
                if (!rcmdIndexMap.containsKey(plugIndex)) {
                    rcmdIndexMap.put(plugIndex, new ArrayList<>());
                }

                if (!rcmdPlugMap.containsKey(plugId)) {
                    rcmdPlugMap.put(plugId, new ArrayList<>());
                }
                // indices above 4 and indices without a plug id are not candidates
                if ((plugId != null && plugIndex != null && plugIndex > 4)
                        || (plugId == null && plugIndex != null)) {
                    continue;
                }

                rcmdIndexMap.get(plugIndex).add(resPlugInRcmdDo);
                rcmdPlugMap.get(plugId).add(resPlugInRcmdDo);

                // String concatenation turns a null Long into "null", so the base is stored as
                // "null-null" and id 7 without an index as "7-null", matching the lookups built
                // the same way in the strategies.
                rcmdMap.put(plugId + "-" + plugIndex, resPlugInRcmdDo);
            }

            // The index map is keyed by index (type 2) and the id map by id (type 1); each holds
            // the latest preselection batch, limited to keys present in the grouped maps, or null.
            Map<Long, PreSelectActResPlugDo> preSelectActResPlugIndexDoMap = getLastSelectPlug(preSelectActResPlugIndexDoList, rcmdIndexMap, 2);
            Map<Long, PreSelectActResPlugDo> preSelectActResPlugIdDoMap = getLastSelectPlug(preSelectActResPlugIdDoList, rcmdPlugMap, 1);

            // Any rcmd_type other than 1, 2 or 3 leaves ret null, so the base candidate is
            // returned.
            if (rcmd_type == 2) {
                ret = rcmdWithMap3(rcmdIndexMap, rcmdPlugMap, rcmdMap);
            }
            if (rcmd_type == 1) {
                ret = rcmdWithMap2041(rcmdPlugMap);
            }
            if (rcmd_type == 3) {
                // Without preselection data for both id and index the choice is uniform; otherwise
                // 98% of calls use the preselection scores and 2% pick uniformly.
                if (AssertUtil.isAnyEmpty(preSelectActResPlugIdDoMap, preSelectActResPlugIndexDoMap)) {
                    ret = rcmdWithMap4(rcmdIndexMap, rcmdPlugMap, rcmdMap);
                } else if (Math.random() < 0.98) {
                    ret = rcmdWithPreSelectMap(preSelectActResPlugIndexDoMap, preSelectActResPlugIdDoMap, rcmdMap);
                } else {
                    ret = rcmdWithMap4(rcmdIndexMap, rcmdPlugMap, rcmdMap);
                }
            }

            // Reached when a strategy draws an id-index pair that was never stored in rcmdMap; ret
            // stays null if plugList holds no candidate with both id and index null.
            if (ret==null){
                ret = rcmdMap.get("null-null");
            }
        }

        return ret;

    }

    /**
     * Logs and returns false when AssertUtil.isAnyEmpty reports either argument as empty.
     */
    private static Boolean valid(List<ResPlugInRcmdDo> plugList, ActFeatureDo actFeatureDo) {
        Boolean ret = true;

        if (AssertUtil.isAnyEmpty(plugList, actFeatureDo)) {
            logger.error("ResPlugInRcmdDo.rcmd() input valid ,params plugList or adxFeatureDo is null");
            ret = false;
        }
        return ret;
    }

    /**
     * Both models are needed for prediction; a false result only skips prediction and does not
     * stop the recommendation.
     */
    private static Boolean validModel(CODER coderModel, LocalTFModel ltfModel) {
        Boolean ret = true;

        if (ltfModel == null || coderModel == null) {
            logger.error("ResPlugInRcmdDo.rcmd() input valid ,params ltfModel is null");
            ret = false;
        }
        return ret;
    }

    /**
     * Groups the records by curDate and, for each date, keeps the first record per key: the id
     * when type is 1, the index otherwise. A record is kept only if its key exists in rcmdKeyMap.
     * It returns the group of the latest date, or null when the list or rcmdKeyMap is empty. With
     * type 2, a null index is an accepted key.
     */
    public static Map<Long, PreSelectActResPlugDo> getLastSelectPlug(List<PreSelectActResPlugDo> preSelectActResPlugDoList, Map<Long, List<ResPlugInRcmdDo>> rcmdKeyMap,int type) {
        Map<Long, PreSelectActResPlugDo> ret = new HashMap<>();
        Map<Date, Map<Long, PreSelectActResPlugDo>> groupMap = new HashMap<>();
        Date lastDateTime = null;
        if (AssertUtil.isAllNotEmpty(preSelectActResPlugDoList, rcmdKeyMap)) {
            for (int i = 0; i < preSelectActResPlugDoList.size(); i++) {
                PreSelectActResPlugDo preSelectActResPlugDo = preSelectActResPlugDoList.get(i);
                if (preSelectActResPlugDo == null) {
                    continue;
                }
                Date cDateTime = preSelectActResPlugDo.getCurDate();
                Long index = preSelectActResPlugDo.getResPlugInIndex();
                Long id = preSelectActResPlugDo.getResPlugInId();
                // The date group is created before the null-id skip, so the latest date can map to
                // an empty group.
                if (!groupMap.containsKey(cDateTime)) {
                    groupMap.put(cDateTime, new HashMap<>());
                }
                Long key = type == 1 ? id :index;
                if(type == 1 && key == null){
                    continue;
                }
                // When a date holds several records for the same key, the earliest one in list
                // order is kept.
                if (!groupMap.get(cDateTime).containsKey(key) && rcmdKeyMap.containsKey(key)) {
                    groupMap.get(cDateTime).put(key, preSelectActResPlugDo);
                }
                // Null dates are used only until a non-null date appears; after that they are
                // ignored. For dates null, D1, D2 (with D1 before D2) the result is D2.
                if (lastDateTime == null) {
                    lastDateTime = cDateTime;
                } else if (cDateTime != null && lastDateTime.before(cDateTime)) {
                    lastDateTime = cDateTime;
                }
            }
        }

        // HashMap accepts a null key, so the null-date group is returned when every date was null,
        // and null is returned when no record was processed.
        ret = groupMap.get(lastDateTime);

        return ret;
    }

    /**
     * Picks an index through rcmdIndex, which favours the best index by statistical RPM, then an
     * id through rcmdId; the two draws are independent.
     */
    public static ResPlugInRcmdDo rcmdWithMap3(Map<Long, List<ResPlugInRcmdDo>> plugIndexMap, Map<Long, List<ResPlugInRcmdDo>> plugIdMap, Map<String, ResPlugInRcmdDo> rcmdMap) {
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isAllNotEmpty(plugIndexMap, plugIdMap)) {
            Map<Long, ResPlugInStatDo> indexMap = new HashMap<>();
            for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugIndexMap.entrySet()) {
                Long index = entry.getKey();
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                ResPlugInStatDo indexStatDo = ResPlugInStatModel.mergeIndexList(plugIndexList);
                indexMap.put(index, indexStatDo);
            }
            Long plugIndex = rcmdIndex(indexMap);

            List<ResPlugInRcmdDo> indexPlugList = plugIndexMap.get(plugIndex);
            // When the null index is drawn, the choice is made among candidates stored under it
            // (ids without an index and the base) using rcmd in non-index mode; an empty list
            // there gives null.
            if (plugIndex == null) {
                ret = rcmd(indexPlugList, false);
            } else {
                Map<Long, ResPlugInStatDo> idMap = new HashMap<>();
                for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugIdMap.entrySet()) {
                    Long id = entry.getKey();
                    List<ResPlugInRcmdDo> plugIdList = entry.getValue();
                    ResPlugInStatDo idStatDo = ResPlugInStatModel.mergeIdList(plugIdList);
                    idMap.put(id, idStatDo);
                }
                Long plugId = rcmdId(idMap);

                // Because id and index are drawn independently, the pair may be missing from
                // rcmdMap; the result is then null and the caller falls back to the base.
                ret = rcmdMap.get(plugId + "-" + plugIndex);
            }
        }
        return ret;
    }

    /**
     * Chooses uniformly, first among all index keys and then among all non-null ids. These include
     * keys whose candidate lists are empty.
     */
    public static ResPlugInRcmdDo rcmdWithMap4(Map<Long, List<ResPlugInRcmdDo>> plugIndexMap, Map<Long, List<ResPlugInRcmdDo>> plugIdMap, Map<String, ResPlugInRcmdDo> rcmdMap) {
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isAllNotEmpty(plugIndexMap, plugIdMap)) {
            Map<Long, ResPlugInStatDo> indexMap = new HashMap<>();
            for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugIndexMap.entrySet()) {
                Long index = entry.getKey();
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                ResPlugInStatDo indexStatDo = ResPlugInStatModel.mergeIndexList(plugIndexList);
                indexMap.put(index, indexStatDo);
            }

            Long plugIndex = rcmdRandom(indexMap);
            Long plugId = null;
            List<ResPlugInRcmdDo> indexPlugList = plugIndexMap.get(plugIndex);

            // Drawing the null index leaves plugId null, so the lookup key becomes "null-null",
            // the base candidate.
            if (plugIndex != null) {
                Map<Long, ResPlugInStatDo> idMap = new HashMap<>();
                for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugIdMap.entrySet()) {
                    Long id = entry.getKey();
                    List<ResPlugInRcmdDo> plugIdList = entry.getValue();
                    ResPlugInStatDo idStatDo = ResPlugInStatModel.mergeIdList(plugIdList);
                    // Null ids are left out so that a non-null index is always paired with a real
                    // id.
                    if (id != null) {
                        idMap.put(id, idStatDo);
                    }
                }
                plugId = rcmdRandom(idMap);
            }
            ret = rcmdMap.get(plugId + "-" + plugIndex);

        }
        return ret;
    }

    /**
     * Uses the latest preselection scores instead of RPM statistics; the id is drawn only after a
     * non-null index, and a null index resolves to "null-null".
     */
    public static ResPlugInRcmdDo rcmdWithPreSelectMap(Map<Long, PreSelectActResPlugDo> preSelectActResPlugIndexDoMap, Map<Long, PreSelectActResPlugDo> preSelectActResPlugIdDoMap, Map<String, ResPlugInRcmdDo> rcmdMap) {
        ResPlugInRcmdDo ret = null;

        Long plugIndex = rcmdIndexAndIdWithSelect(preSelectActResPlugIndexDoMap, 2);
        Long plugId = null;
        if (plugIndex != null) {
            plugId = rcmdIndexAndIdWithSelect(preSelectActResPlugIdDoMap, 1);
        }

        ret = rcmdMap.get(plugId + "-" + plugIndex);

        return ret;
    }

    /**
     * Two stages: each id is represented by its best-RPM candidate (or its only one) in a
     * non-index draw, then the winner's id is redrawn among all its candidates in index mode, so
     * the final index can differ from the representative's.
     */
    public static ResPlugInRcmdDo rcmdWithMap2(Map<Long, List<ResPlugInRcmdDo>> plugMap) {
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isNotEmpty(plugMap)) {
            List<ResPlugInRcmdDo> plugList = new ArrayList<>();
            for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugMap.entrySet()) {
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                if (AssertUtil.isEmpty(plugIndexList)) {
                    continue;
                }
                if (plugIndexList.size() == 1) {
                    ResPlugInRcmdDo plugRcmdDo = plugIndexList.get(0);
                    plugList.add(plugRcmdDo);
                } else {
                    ResPlugInRcmdDo plugRcmdDo = getBestIndex(plugIndexList);
                    if (plugRcmdDo != null) {
                        plugList.add(plugRcmdDo);
                    }
                }
            }
            ret = rcmd(plugList, false);
            if (ret != null && ret.getResPlugInId() != null) {
                List<ResPlugInRcmdDo> plugIndexList = plugMap.get(ret.getResPlugInId());
                if (plugIndexList != null && plugIndexList.size() > 1) {
                    ret = rcmd(plugIndexList, true);
                }
            }
        }

        return ret;
    }

    /**
     * Each id with a single candidate contributes it directly. Otherwise an index-mode draw picks
     * one, and an empty or null list contributes nothing because rcmd returns null. A final
     * non-index draw then chooses among these per-id picks.
     */
    public static ResPlugInRcmdDo rcmdWithMap(Map<Long, List<ResPlugInRcmdDo>> plugMap) {
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isNotEmpty(plugMap)) {
            List<ResPlugInRcmdDo> plugList = new ArrayList<>();
            for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugMap.entrySet()) {
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                if (plugIndexList != null && plugIndexList.size() == 1) {
                    ResPlugInRcmdDo plugRcmdDo = plugIndexList.get(0);
                    plugList.add(plugRcmdDo);
                } else {
                    ResPlugInRcmdDo plugRcmdDo = rcmd(plugIndexList, true);
                    if (plugRcmdDo != null) {
                        plugList.add(plugRcmdDo);
                    }
                }
            }
            ret = rcmd(plugList, false);
        }

        return ret;
    }


    /**
     * Gives equal weight 1 to the first null-id candidate and to every candidate of id 2041; all
     * other ids are ignored. The weight map is keyed by candidate objects, so duplicates collapse
     * according to ResPlugInRcmdDo equality.
     */
    public static ResPlugInRcmdDo rcmdWithMap2041(Map<Long, List<ResPlugInRcmdDo>> plugMap) {
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isNotEmpty(plugMap)) {
            Map<Long, ResPlugInRcmdDo> plugIndexMap = new HashMap<>();
            Map<ResPlugInRcmdDo, Double> weightMap = new HashMap<>();

            for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugMap.entrySet()) {
                Long plugId = entry.getKey();
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                if (plugId == null) {
                    if (AssertUtil.isNotEmpty(plugIndexList)) {
                        plugIndexMap.put(null, plugIndexList.get(0));
                        weightMap.put(plugIndexList.get(0), 1D);
                    }
                } else if (plugId.equals(2041L)) {
                    if (AssertUtil.isNotEmpty(plugIndexList)) {
                        for (int i = 0; i < plugIndexList.size(); i++) {
                            ResPlugInRcmdDo resPlugInRcmdDo = plugIndexList.get(i);
                            if (resPlugInRcmdDo != null) {
                                plugIndexMap.put(resPlugInRcmdDo.getResPlugInIndex(), resPlugInRcmdDo);
                                weightMap.put(resPlugInRcmdDo, 1D);
                            }
                        }
                    }
                }
            }

            ret = Roulette.doubleMap(weightMap);
        }
        return ret;
    }

    /**
     * Returns the candidate with the highest mergeRpm, or the first element when none has one.
     */
    public static ResPlugInRcmdDo getBestIndex(List<ResPlugInRcmdDo> plugIndexList) {
        ResPlugInRcmdDo ret = null;
        long size = plugIndexList.size();

        Double bestRpm = null;
        String bestRpmKey = null;

        for (int i = 0; i < size; i++) {
            ResPlugInRcmdDo plugDo = plugIndexList.get(i);
            Double rpm = plugDo.getMergeRpm();
            // Null RPMs are skipped, and ties keep the earlier candidate because only a strictly
            // greater RPM replaces the best.
            if (rpm == null || !(bestRpm == null || bestRpm < rpm)) {
                continue;
            }
            bestRpm = rpm;
            bestRpmKey = plugDo.getKey();
            ret = plugDo;
        }

        if (ret == null && plugIndexList != null) {
            ret = plugIndexList.get(0);
        }

        return ret;
    }


    /**
     * Turns preselection records into draw weights: a record with isBest above 0 gets score*100
     * (60 without a score), and any other gets min(score*100, 7) (7 without a score). For example,
     * best with score 0.5 gives 50, other with 0.2 gives 7, and other with 0.03 gives 3. Type 1
     * skips the null key.
     */
    public static Long rcmdIndexAndIdWithSelect(Map<Long, PreSelectActResPlugDo> plugMap, int type) {
        Long ret = null;
        if (AssertUtil.isNotEmpty(plugMap)) {
            List<Long> indexList = new ArrayList<>(plugMap.keySet());
            int size = indexList.size();

            Map<Long, Double> weightMap = new HashMap<>(MAP_DF_SIZE);
            for (int i = 0; i < size; i++) {
                Long key = indexList.get(i);
                if(type == 1 && key == null){
                    continue;
                }
                PreSelectActResPlugDo selectDo = plugMap.get(key);
                Integer isBest = selectDo.getIsBest();
                Double oWeight = selectDo.getScore();
                if (isBest != null && isBest > 0) {
                    Double subWeight = oWeight != null ? oWeight * 100 : 60D;
                    weightMap.put(key, subWeight);
                } else {
                    Double subWeight = oWeight != null ? oWeight * 100 : 7D;
                    weightMap.put(key, Math.min(subWeight, 7D));
                }
            }
            ret = Roulette.doubleMap(weightMap);
        }

        return ret;

    }



    /**
     * Every key gets weight 1, including a null key.
     */
    public static Long rcmdRandom(Map<Long, ResPlugInStatDo> indexMap) {
        Long ret = null;
        Map<Long, Double> weightMap = new HashMap<>(MAP_DF_SIZE);
        if (AssertUtil.isNotEmpty(indexMap)) {
            for (Map.Entry<Long, ResPlugInStatDo> entry : indexMap.entrySet()) {
                Long key = entry.getKey();
                weightMap.put(key, 1D);
            }
            ret = Roulette.doubleMap(weightMap);
        }
        return ret;
    }

    /**
     * Finds the index with the highest statistical RPM (never the null index), then gives it
     * weight 85 and every other key weight 3. If no index has an RPM, all keys get 3.
     */
    public static Long rcmdIndex(Map<Long, ResPlugInStatDo> indexMap) {
        Long ret = null;
        Double bestRpm = null;
        Long bestIndex = null;

        if (AssertUtil.isNotEmpty(indexMap)) {
            List<Long> indexList = new ArrayList<>(indexMap.keySet());
            int size = indexList.size();

            Map<Long, Double> indexRpmMap = new HashMap<>();
            for (int i = 0; i < size; i++) {
                Long index = indexList.get(i);
                ResPlugInStatDo statDo = indexMap.get(index);
                Double rpm = ResPlugInStatModel.getRpm(statDo);
                indexRpmMap.put(index, rpm);
                // Ties keep the index seen first, which follows HashMap key order rather than any
                // numeric order.
                if (rpm == null || index == null || (bestRpm != null && bestRpm >= rpm)) {
                    continue;
                }
                bestRpm = rpm;
                bestIndex = index;
            }

            Map<Long, Double> weightMap = new HashMap<>(MAP_DF_SIZE);
            for (int i = 0; i < size; i++) {
                Long index = indexList.get(i);
                Double rpm = indexRpmMap.get(index);

                if (index != null && index.equals(bestIndex)) {
                    weightMap.put(index, 85D);
                } else {
                    weightMap.put(index, 3D);
                }
            }
            ret = Roulette.doubleMap(weightMap);
        }


        return ret;

    }


    /**
     * Weights each id by getRpmWeight against the best statistical RPM and gives ids without an
     * RPM weight 2. The best non-null id is then rescaled to hold 85% of the total, and one id is
     * drawn.
     */
    public static Long rcmdId(Map<Long, ResPlugInStatDo> idMap) {
        Long ret = null;
        Double bestRpm = null;
        Long bestIndex = null;

        if (AssertUtil.isNotEmpty(idMap)) {

            List<Long> idList = new ArrayList<>(idMap.keySet());
            int size = idList.size();

            Map<Long, Double> indexRpmMap = new HashMap<>();
            for (int i = 0; i < size; i++) {
                Long index = idList.get(i);
                ResPlugInStatDo statDo = idMap.get(index);
                Double rpm = ResPlugInStatModel.getRpm(statDo);
                indexRpmMap.put(index, rpm);
                if (rpm == null || (bestRpm != null && bestRpm >= rpm)) {
                    continue;
                }
                bestRpm = rpm;
                bestIndex = index;
            }

            Map<Long, Double> weightMap = new HashMap<>(MAP_DF_SIZE);

            Double weightSum = 0D;
            for (int i = 0; i < size; i++) {
                Long id = idList.get(i);
                Double rpm = indexRpmMap.get(id);
                // An id without an RPM gets 2, which can exceed the weight of ids whose RPM ratio
                // falls in the low buckets.
                Double weight = getRpmWeight(rpm, bestRpm);
                if (rpm == null) {
                    weight = 2D;
                }
                if (weight != null) {
                    weightMap.put(id, weight);
                    weightSum = weightSum + weight;
                } else {
                    weightMap.put(id, 1D);
                    weightSum = weightSum + 1D;
                }
            }
            for (int i = 0; i < size; i++) {
                Long id = idList.get(i);
                if (id == null) {
                    continue;
                }
                Double weight = weightMap.get(id);
                if (bestRpm != null) {
                    // Sets the best id to an 85% share of the new total, even if that lowers its
                    // weight. For example, best 100 with others 2 and 0.2: other = 2.2, new best =
                    // 2.2 * 0.85 / 0.15 ≈ 12.47, and the new sum is ≈ 14.67.
                    if (bestIndex != null && bestIndex.equals(id) && weight < weightSum) {
                        Double weightOther = weightSum - weight;
                        weight = weightOther * 0.85 / (1 - 0.85);
                        weightSum = weightOther + weight;
                        weightMap.put(id, weight);
                    }
                    if (bestIndex == null && id == null && weight < weightSum) {
                        Double weightOther = weightSum - weight;
                        weight = weightOther * 0.85 / (1 - 0.85);
                        weightSum = weightOther + weight;
                        weightMap.put(id, weight);
                    }
                }
            }

            ret = Roulette.doubleMap(weightMap);
        }

        return ret;

    }

    /**
     * Returns null for an empty list and the only element for a single-element list. Otherwise it
     * weights each candidate by its mergeRpm relative to the best and applies share caps or boosts
     * that depend on isIndex, then draws one candidate.
     */
    public static ResPlugInRcmdDo rcmd(List<ResPlugInRcmdDo> plugList, boolean isIndex) {
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isEmpty(plugList)) {
            return ret;
        }
        long size = plugList.size();

        Double bestRpm = null;
        String bestRpmKey = null;
        Double baseRpm = null;
        if (size == 1) {
            return plugList.get(0);
        }
        for (int i = 0; i < size; i++) {
            ResPlugInRcmdDo plugDo = plugList.get(i);
            Double rpm = plugDo.getMergeRpm();
            // Strictly greater comparison, so among equal RPMs the first candidate in list order
            // is the best.
            if (rpm != null && (bestRpm == null || bestRpm < rpm)) {
                bestRpm = rpm;
                bestRpmKey = plugDo.getKey();
            }
            if (plugDo.getResPlugInId() == null && plugDo.getResPlugInIndex() == null) {
                baseRpm = plugDo.getMergeRpm();
            }

        }

        Map<ResPlugInRcmdDo, Double> weightMap = new HashMap<>(MAP_DF_SIZE);

        Double weightSum = 0D;
        for (int i = 0; i < size; i++) {
            ResPlugInRcmdDo plugDo = plugList.get(i);
            Double rpm = plugDo.getMergeRpm();
            Double weight = getRpmWeight(rpm, bestRpm);
            // A candidate without statistical RPM has its weight passed through
            // MathBase.noiseSmoother with arguments 1 and 2.
            if (plugDo.getSRpm() == null) {
                weight = MathBase.noiseSmoother(weight, 1, 2);
            }
            // A candidate with statistics and a weight below 1 has a 50% chance of having its
            // weight forced down to 0.1.
            if (plugDo.getSRpm() != null && weight < 1) {
                if (Math.random() > 0.5) {
                    weight = 0.1;
                }
            }

            if (weight != null) {
                weightMap.put(plugDo, weight);
                weightSum = weightSum + weight;
            } else {
                weightMap.put(plugDo, 1D);
                weightSum = weightSum + 1D;
            }
        }

        // Entries are visited in HashMap order, and each adjustment uses the running weightSum. A
        // share target holds exactly only when it is applied, since later changes alter the total.
        for (Map.Entry<ResPlugInRcmdDo, Double> entry : weightMap.entrySet()) {
            ResPlugInRcmdDo plugDo = entry.getKey();
            Double weight = entry.getValue();
            if (isIndex) {
                // Caps index 3 at a 5% share. For example, 6 for index 3 against 4 for the rest:
                // new weight = 4 * 0.05 / 0.95 ≈ 0.21, giving a sum of ≈ 4.21.
                if (plugDo.getResPlugInIndex() == 3 && weight > weightSum * 0.05 && weight < weightSum) {
                    Double weightOther = weightSum - weight;
                    weight = weightOther * 0.05 / 0.95;
                    weightSum = weightOther + weight;
                    weightMap.put(plugDo, weight);
                }
                // Runs after the cap, so if index 3 is also the best candidate it ends with a 90%
                // share.
                if (bestRpmKey != null && plugDo!=null && bestRpmKey.equals(plugDo.getKey()) && weight < weightSum) {
                    Double weightOther = weightSum - weight;
                    weight = weightOther * 0.9 / (1 - 0.9);
                    weightSum = weightOther + weight;
                    weightMap.put(plugDo, weight);
                }
            }
            if (!isIndex) {
                // Caps a candidate with a null index at a 20% share. For example, 8 against 2
                // becomes 2 * 0.2 / 0.8 = 0.5, giving a sum of 2.5.
                if (plugDo.getResPlugInIndex() == null && weight > weightSum * 0.2 && weight < weightSum) {
                    Double weightOther = weightSum - weight;
                    weight = weightOther * 0.2 / 0.8;
                    weightSum = weightOther + weight;
                    weightMap.put(plugDo, weight);
                }
                // Only a best candidate that has statistical RPM is raised, to an 85% share; the
                // new weight is stored by the put after this block.
                if (bestRpmKey != null && plugDo!=null && plugDo.getSRpm() != null && bestRpmKey.equals(plugDo.getKey()) && weight < weightSum) {
                    Double weightOther = weightSum - weight;
                    weight = weightOther * 0.85 / (1 - 0.85);
                    weightSum = weightOther + weight;
                }
            }

            weightMap.put(plugDo, weight);
        }

        ret = Roulette.doubleMap(weightMap);
        return ret;
    }

    /**
     * Returns 0.001 when either RPM is null or bestRpm is negative. Otherwise it divides rpm by
     * bestRpm (DataUtil.division with argument 3), caps the ratio at 1 and maps it through the
     * bucket tables.
     */
    private static Double getRpmWeight(Double rpm, Double bestRpm) {
        Double ret = 0.001;
        if (rpm != null && bestRpm != null) {
            Double ratio = DataUtil.division(rpm, bestRpm, 3);
            if (bestRpm >= 0) {
                ret = MathBase.getConfidenceWeight(Math.min(ratio, 1), pCpmBucket, pCpmWeight);
            }
        }
        return ret;
    }

    /**
     * Uses whichever RPM exists when only one does. With both, a non-positive sRpm becomes 0 and
     * pRpm stays as is; otherwise pRpm is passed through MathBase.noiseSmoother with 0.5*sRpm and
     * 2*sRpm. The result is (1 - statWeight) * pRpm + statWeight * sRpm. For example, statWeight
     * 0.25 with pRpm 4 after smoothing and sRpm 2 gives 0.75*4 + 0.25*2 = 3.5.
     */
    private static Double getMergeRpm(Double pRpm, Double sRpm, double statWeight) {
        Double ret = pRpm;
        if (pRpm == null) {
            ret = sRpm;
        }
        if (sRpm != null && pRpm != null) {
            if (sRpm <= 0) {
                sRpm = 0D;
            } else {
                pRpm = MathBase.noiseSmoother(pRpm, 0.5 * sRpm, 2 * sRpm);
            }
            ret = (1 - statWeight) * pRpm + statWeight * sRpm;
        }
        return ret;
    }


}
