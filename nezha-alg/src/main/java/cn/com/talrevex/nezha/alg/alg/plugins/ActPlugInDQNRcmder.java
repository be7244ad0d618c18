/*
 * Picks one plugin candidate for an activity request. rcmdIndexAndIdBase builds a feature map for
 * each candidate and, when both models are given, scores them through CODER.predictWithLocalTF. It
 * blends each predicted rpm with the stat-derived rpm, groups candidates by index and by id, and
 * passes the groups to one selection routine. The selection routines turn rpm values into weights,
 * boost or cap chosen candidates to fixed shares of the weight total, and draw through
 * Roulette.doubleMap, which is random, so equal inputs can give different picks. The only shared
 * state is the static weight tables.
 */
package cn.com.talrevex.nezha.alg.alg.plugins;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.plug.ResPlugInRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.plug.ResPlugInStatDo;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.feature.parse.ActFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.ActFeatureDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActPlugInDQNRcmder {
    private static final Logger logger = LoggerFactory.getLogger(ActPlugInDQNRcmder.class);
    private static long ADX_MULTIPLIER = 10000000l;
    /**
     * Initial capacity for the weight maps; it only presizes them, and the maps still grow past
     * eight entries.
     */
    private static int MAP_DF_SIZE = 8;
    /**
     * Ascending rpm-ratio bounds, paired position by position with pCpmWeight; getRpmWeight passes
     * both to MathBase.getConfidenceWeight, so the two arrays must keep the same length and order.
     */
    static double[] pCpmBucket = new double[]{0.5,0.8,0.9,0.95,0.98,1};
    static double[] pCpmWeight = new double[]{0.2,1,2,3,5,100};


    /**
     * Generates dynamic features with actFeatureDo as both arguments, then copies the static
     * features in, so on a shared key the static value wins.
     */
    public static Map<String,String> feaureParse(ActFeatureDo actFeatureDo){
        Map<String,String> staticFeatureMap = ActFeatureParse.generateFeatureMapStatic(actFeatureDo);
        Map<String,String> dynamicFeatureMap = ActFeatureParse.generateFeatureMapDynamic(actFeatureDo,actFeatureDo);
        dynamicFeatureMap.putAll(staticFeatureMap);
        return dynamicFeatureMap;
    }

    /**
     * Type-1 path with stat weight 1, so the merged rpm equals the stat rpm whenever both rpms
     * exist; type 1 then draws only among the null-id and 2041 groups.
     */
    public static ResPlugInRcmdDo rcmd(List<ResPlugInRcmdDo> plugList, ActFeatureDo actFeatureDo, CODER coderModel,
                                       LocalTFModel ltfModel) throws  Exception{
        return rcmdIndexAndIdBase(plugList,actFeatureDo,coderModel,ltfModel, 1, 1d);
    }

    /**
     * Type-2 path with stat weight 0.1: merged rpm is 0.9 of the smoothed prediction plus 0.1 of
     * the stat rpm, and selection picks an index first, then an id.
     */
    public static ResPlugInRcmdDo rcmd2(List<ResPlugInRcmdDo> plugList, ActFeatureDo actFeatureDo, CODER coderModel,
                                       LocalTFModel ltfModel) throws  Exception{
        return rcmdIndexAndIdBase(plugList,actFeatureDo,coderModel,ltfModel, 2, 0.1d);
    }


    /**
     * Returns null when valid fails or rcmd_type is neither 1 nor 2. The first loop must finish
     * before prediction because predictWithLocalTF takes the whole featureMap; the second loop
     * reads pRpm back by the same candidate key.
     */
    public static ResPlugInRcmdDo rcmdIndexAndIdBase(List<ResPlugInRcmdDo> plugList, ActFeatureDo actFeatureDo, CODER coderModel,
                                                     LocalTFModel ltfModel, int rcmd_type, Double statWeight) throws  Exception{

        ResPlugInRcmdDo ret = null;
        if (valid(plugList,actFeatureDo)) {
            LocalDateUtil.getIntervalDays("2020-01-01", DateStyle.YYYY_MM_DD);

            Map<String,Map<String,String>> featureMap = new HashMap<>();
            // 提前组装公共特征
            Map<String,String> staticFeatureMap = ActFeatureParse.generateFeatureMapStatic(actFeatureDo);
            for (ResPlugInRcmdDo resPlugInRcmdDo : plugList){
                // setKey must run before getKey; featureMap, pRpmMap and rcmd all rely on this
                // key, and candidates with equal keys overwrite each other's feature entry.
                resPlugInRcmdDo.setKey();
                String key = resPlugInRcmdDo.getKey();

                ResPlugInStatDo statDo = resPlugInRcmdDo.getResPlugInStatDo();
                resPlugInRcmdDo.setSRpm(ResPlugInStatModel.getRpm(statDo));
                resPlugInRcmdDo.setSRoi(ResPlugInStatModel.getRoi(statDo));

                // The fresh ActFeatureDo carries only this candidate's id and index; the
                // request-wide fields come from actFeatureDo, and the static map, built once
                // outside the loop, is merged over the result.
                ActFeatureDo dynamicDo = new ActFeatureDo();
                dynamicDo.setResPlugInId(resPlugInRcmdDo.getResPlugInId());
                dynamicDo.setResPlugInIndex(resPlugInRcmdDo.getResPlugInIndex());

                Map<String,String> dynamicFeatureMap = ActFeatureParse.generateFeatureMapDynamic(dynamicDo,actFeatureDo);
                dynamicFeatureMap.putAll(staticFeatureMap);
                featureMap.put(key,dynamicFeatureMap);
            }

            // Stays empty when a model is missing, so every pRpm is null and getMergeRpm falls
            // back to the stat rpm.
            Map<String,Double> pRpmMap = new HashMap<>();
            if (validModel(coderModel,ltfModel)){
                pRpmMap = coderModel.predictWithLocalTF(featureMap,ltfModel);
            }



            // Groups by index (null is a valid HashMap key), by id for non-null ids only, and by
            // id including null; rcmdMap is keyed "id-index", such as "2041-3", or "null-null" for
            // a candidate with neither.
            Map<Long,List<ResPlugInRcmdDo>> rcmdIndexMap = new HashMap<>();
            Map<Long,List<ResPlugInRcmdDo>> rcmdPlugMap = new HashMap<>();
            Map<Long,List<ResPlugInRcmdDo>> rcmdPlugAllMap = new HashMap<>();
            Map<String, ResPlugInRcmdDo> rcmdMap = new HashMap<>();
            for (ResPlugInRcmdDo resPlugInRcmdDo : plugList){
                String key = resPlugInRcmdDo.getKey();

                Double pRpm = pRpmMap.get(key);
                resPlugInRcmdDo.setPRpm(pRpm);
                Double mergeRpm = getMergeRpm(pRpm,resPlugInRcmdDo.getSRpm(), statWeight);
                resPlugInRcmdDo.setMergeRpm(mergeRpm);

                Long plugId = resPlugInRcmdDo.getResPlugInId();
                Long plugIndex = resPlugInRcmdDo.getResPlugInIndex();
                if (!rcmdIndexMap.containsKey(plugIndex)){
                    rcmdIndexMap.put(plugIndex,new ArrayList<>());
                }
                if (plugId != null && !rcmdPlugMap.containsKey(plugId)){
                    rcmdPlugMap.put(plugId,new ArrayList<>());
                }
                if (!rcmdPlugAllMap.containsKey(plugId)){
                    rcmdPlugAllMap.put(plugId,new ArrayList<>());
                }
                // Nothing is collected here for a non-null plugIndex above 4, or for a null id
                // paired with a non-null index; such items still got empty buckets created above.
                // A non-null id with a null index is kept.
                if ((plugId != null && plugIndex != null && plugIndex > 4)
                        || (plugId == null && plugIndex != null)){
                    continue;
                }
                rcmdIndexMap.get(plugIndex).add(resPlugInRcmdDo);

                if (plugId != null){
                    rcmdPlugMap.get(plugId).add(resPlugInRcmdDo);
                }

                rcmdPlugAllMap.get(plugId).add(resPlugInRcmdDo);
                System.out.println(plugId+"-"+plugIndex);
                // rcmdWithMap3 looks candidates up with this same string format; a later candidate
                // with the same id and index replaces an earlier one.
                rcmdMap.put(plugId+"-"+plugIndex,resPlugInRcmdDo);
            }
            if (rcmd_type == 2){
                ret = rcmdWithMap3(rcmdIndexMap,rcmdPlugMap,rcmdMap);
            }
            if (rcmd_type == 1){
                ret = rcmdWithMap2041(rcmdPlugAllMap);
            }
        }

        return ret;
    }

    /**
     * Logs and returns false when AssertUtil.isAnyEmpty reports either argument empty, which makes
     * rcmdIndexAndIdBase return null.
     */
    private static Boolean valid(List<ResPlugInRcmdDo> plugList, ActFeatureDo actFeatureDo){
        Boolean ret = true;
        if (AssertUtil.isAnyEmpty(plugList,actFeatureDo)) {
            logger.error("ResPlugInRcmdDo.rcmd() input valid ,params plugList or adxFeatureDo is null");
            ret = false;
        }
        return ret;
    }

    /**
     * Both objects are required; a missing one skips prediction instead of failing the request.
     */
    private static Boolean validModel(CODER coderModel,LocalTFModel ltfModel){
        Boolean ret = true;
        if (ltfModel == null || coderModel == null) {
            logger.error("ResPlugInRcmdDo.rcmd() input valid ,params ltfModel is null");
            ret = false;
        }
        return ret;
    }


    /**
     * Two-stage draw that requires both maps non-empty. It merges each index group's stats with
     * mergeIndexList and lets rcmdIndex draw an index. For the null index it draws among that
     * group with rcmd(list, false). Otherwise it draws an id among ids holding a candidate at that
     * index and returns that id's candidate.
     */
    public static ResPlugInRcmdDo rcmdWithMap3(Map<Long,List<ResPlugInRcmdDo>> plugIndexMap,
                                               Map<Long,List<ResPlugInRcmdDo>> plugIdMap,
                                               Map<String, ResPlugInRcmdDo> rcmdMap) {
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isAllNotEmpty(plugIndexMap, plugIdMap)) {
            // Index Level Roulette
            Map<Long, ResPlugInStatDo> indexMap = new HashMap<>();
            for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugIndexMap.entrySet()) {
                Long index = entry.getKey();
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                // Empty lists belong to candidates skipped while grouping, whose buckets were
                // still created; they get no stat entry and cannot be drawn.
                if (AssertUtil.isEmpty(plugIndexList)) {
                    continue;
                }
                ResPlugInStatDo indexStatDo = ResPlugInStatModel.mergeIndexList(plugIndexList);
                indexMap.put(index, indexStatDo);
            }
            // Index Roulette
            Long plugIndex = rcmdIndex(indexMap);
            List<ResPlugInRcmdDo> indexPlugList = plugIndexMap.get(plugIndex);
            // This group holds the candidate with neither id nor index plus those with an id but
            // no index; every member has a null index, so in rcmd each one meets the 20 percent
            // cap check in turn.
            if(plugIndex == null){
                ret = rcmd(indexPlugList, false);
            } else{
                Map<Long, ResPlugInStatDo> idMap = new HashMap<>();
                for (Map.Entry<Long, List<ResPlugInRcmdDo>> entry : plugIdMap.entrySet()) {
                    Long id = entry.getKey();
                    if (!rcmdMap.containsKey(id + "-" + plugIndex)) {
                        continue;
                    }
                    List<ResPlugInRcmdDo> plugIdList = entry.getValue();
                    // An id's stats are merged over all of its candidates at every index, not only
                    // the one at the chosen index.
                    ResPlugInStatDo idStatDo = ResPlugInStatModel.mergeIdList(plugIdList);
                    idMap.put(id, idStatDo);
                }
                Long plugId = rcmdId(idMap);
                // Only ids that have an item at the chosen index are drawn.
                ret = rcmdMap.get(plugId+"-"+plugIndex);
            }
        }
        return ret;
    }

    /**
     * First keeps one candidate per id, the only one or the highest merged rpm via getBestIndex,
     * and draws among those with rcmd(list, false). If the winner has an id with several
     * candidates, it redraws inside that group with isIndex true, so the result can be a different
     * index of the winning id.
     */
    public static ResPlugInRcmdDo rcmdWithMap2(Map<Long,List<ResPlugInRcmdDo>> plugMap){
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isNotEmpty(plugMap)) {
            List<ResPlugInRcmdDo> plugList = new ArrayList<>();
            for (Map.Entry<Long,List<ResPlugInRcmdDo>> entry:plugMap.entrySet()){
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                if (AssertUtil.isEmpty(plugIndexList)) {
                    continue;
                }
                if (plugIndexList.size() == 1){
                    ResPlugInRcmdDo plugRcmdDo = plugIndexList.get(0);
                    plugList.add(plugRcmdDo);
                    continue;
                }
                ResPlugInRcmdDo plugRcmdDo = getBestIndex(plugIndexList);
                if (plugRcmdDo != null) {
                    plugList.add(plugRcmdDo);
                }
            }
            ret = rcmd(plugList,false);

            if (ret != null && ret.getResPlugInId() != null){
                List<ResPlugInRcmdDo> plugIndexList = plugMap.get(ret.getResPlugInId());
                if (plugIndexList != null && plugIndexList.size() > 1){
                    ret = rcmd(plugIndexList,true);
                }
            }

        }
        return ret;
    }

    /**
     * Like rcmdWithMap2, but each multi-candidate group is reduced by a weighted draw, rcmd(list,
     * true), not by highest rpm, and no second draw follows.
     */
    public static ResPlugInRcmdDo rcmdWithMap(Map<Long,List<ResPlugInRcmdDo>> plugMap){
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isNotEmpty(plugMap)) {
            List<ResPlugInRcmdDo> plugList = new ArrayList<>();
            for (Map.Entry<Long,List<ResPlugInRcmdDo>> entry:plugMap.entrySet()){
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                if (plugIndexList != null && plugIndexList.size() == 1){
                    ResPlugInRcmdDo plugRcmdDo = plugIndexList.get(0);
                    plugList.add(plugRcmdDo);
                    continue;
                }

                ResPlugInRcmdDo plugRcmdDo = rcmd(plugIndexList,true);
                if (plugRcmdDo != null) {
                    plugList.add(plugRcmdDo);
                }
            }
            ret = rcmd(plugList,false);
        }
        return ret;
    }

    /**
     * Puts the first candidate of the null-id group and every non-null candidate of id 2041 into
     * weightMap, each with weight 1, then draws among them; every other id is left out.
     */
    public static ResPlugInRcmdDo rcmdWithMap2041(Map<Long,List<ResPlugInRcmdDo>> plugMap){
        ResPlugInRcmdDo ret = null;
        if (AssertUtil.isNotEmpty(plugMap)) {
            Map<Long,ResPlugInRcmdDo> plugIndexMap = new HashMap<>();
            Map<ResPlugInRcmdDo,Double> weightMap = new HashMap<>();
            for (Map.Entry<Long,List<ResPlugInRcmdDo>> entry:plugMap.entrySet()){
                Long plugId = entry.getKey();
                List<ResPlugInRcmdDo> plugIndexList = entry.getValue();
                if (plugId == null){
                    if (AssertUtil.isNotEmpty(plugIndexList)){
                        plugIndexMap.put(null,plugIndexList.get(0));
                        weightMap.put(plugIndexList.get(0),1d);
                    }
                    continue;
                }
                // The long suffix matters: Long.equals against a boxed Integer is always false, so
                // an int literal would never match.
                if (plugId.equals(2041l)){
                    if (AssertUtil.isNotEmpty(plugIndexList)){
                        for (int i=0; i<plugIndexList.size(); i++){
                            ResPlugInRcmdDo resPlugInRcmdDo = plugIndexList.get(i);
                            if (resPlugInRcmdDo != null) {
                                // Candidates sharing an index overwrite each other in
                                // plugIndexMap, while weightMap still holds each of them.
                                plugIndexMap.put(resPlugInRcmdDo.getResPlugInIndex(), resPlugInRcmdDo);
                                weightMap.put(resPlugInRcmdDo, 1d);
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
     * Returns the candidate with the highest merged rpm; a strict comparison keeps the earlier one
     * on ties, and if no rpm is set it returns the first. The caller passes lists of more than one
     * element.
     */
    public static ResPlugInRcmdDo getBestIndex(List<ResPlugInRcmdDo> plugIndexList){
        ResPlugInRcmdDo ret = null;
        long size = plugIndexList.size();
        Double bestRpm = null;
        String bestRpmKey = null;
        for (int i=0; i<size; i++){
            ResPlugInRcmdDo plugDo = plugIndexList.get(i);

            Double rpm = plugDo.getMergeRpm();
            if (rpm != null && (bestRpm == null || bestRpm < rpm)){
                bestRpm = rpm;
                bestRpmKey = plugDo.getKey();
                ret = plugDo;
            }
        }
        if (ret == null && plugIndexList != null){
            ret = plugIndexList.get(0);
        }
        return ret;
    }

    /**
     * Draws an index: the non-null index with the highest stat rpm gets weight 85 and every other
     * index gets 3. Example: keys {null, 1, 2, 3} with 2 best give weights 3, 3, 85, 3, so index 2
     * holds 85 of 94. With no rpm at all, every index gets 3.
     */
    public static Long rcmdIndex(Map<Long,ResPlugInStatDo> indexMap) {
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
                // A null index never becomes best, so the no-index group always gets weight 3.
                if (rpm != null && index != null && (bestRpm == null || bestRpm < rpm)) {
                    bestRpm = rpm;
                    bestIndex = index;
                }
            }

            Map<Long, Double> weightMap = new HashMap<>(MAP_DF_SIZE);
            for (int i = 0; i < size; i++) {
                Long index = indexList.get(i);
                Double rpm = indexRpmMap.get(index);
                if (index != null && index.equals(bestIndex)){
                    weightMap.put(index, 85d);
                } else{
                    weightMap.put(index, 3d);
                }
            }

            ret = Roulette.doubleMap(weightMap);
        }
        return ret;
    }

    /**
     * Draws an id: each weight comes from the rpm ratio to the best rpm through getRpmWeight, a
     * null rpm gets 2, and the best id is then raised to 85 percent of the total.
     */
    public static Long rcmdId(Map<Long,ResPlugInStatDo> indexMap) {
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
                if (rpm != null && (bestRpm == null || bestRpm < rpm)) {
                    bestRpm = rpm;
                    bestIndex = index;
                }
            }

            Map<Long, Double> weightMap = new HashMap<>(MAP_DF_SIZE);
            Double weightSum = 0d;
            for (int i = 0; i < size; i++) {
                Long index = indexList.get(i);
                Double rpm = indexRpmMap.get(index);
                Double weight = getRpmWeight(rpm, bestRpm);
                // Overrides the getRpmWeight default of 0.001 for ids without stats, giving them
                // weight 2.
                if(rpm == null){
                    weight = 2d;
                }
                if (weight != null) {
                    weightMap.put(index, weight);
                    weightSum += weight;
                } else {
                    weightMap.put(index, 1d);
                    weightSum += 1d;
                }
            }
            // boost the best id so that it takes 85% of the total weight
            for (int i=0; i<size; i++){
                Long index = indexList.get(i);
                Double weight = weightMap.get(index);
                if (bestRpm != null){
                    if (bestIndex != null && bestIndex.equals(index) && weight < weightSum){
                        // Sets the best weight to other*0.85/0.15. Example: best 5 with others 1
                        // and 2 gives other 3, new weight 17 and total 20, and 17/20 is 0.85. The
                        // weight < weightSum check skips this when no other weight exists.
                        Double weightOther = weightSum - weight;
                        weight = weightOther * 0.85/(1-0.85);
                        weightSum = weightOther + weight;
                        weightMap.put(index,weight);
                    }
                    // When the best rpm belonged to a null key, that null key gets the same 85
                    // percent boost.
                    if (bestIndex == null && index == null && weight < weightSum){
                        Double weightOther = weightSum - weight;
                        weight = weightOther * 0.85/(1-0.85);
                        weightSum = weightOther + weight;
                        weightMap.put(index,weight);
                    }
                }
            }

            ret = Roulette.doubleMap(weightMap);
        }
        return ret;
    }

    /**
     * Weighted draw among candidates: an empty list gives null and a single candidate is returned
     * directly. Weights come from the merged-rpm ratio to the best rpm. With isIndex true, index 3
     * is capped at 5 percent and the best raised to 90 percent. With it false, null-index
     * candidates are capped at 20 percent and a best that has stat rpm is raised to 85 percent.
     */
    public static ResPlugInRcmdDo rcmd(List<ResPlugInRcmdDo> plugList,boolean isIndex) {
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

        for (int i=0; i<size; i++){
            ResPlugInRcmdDo plugDo = plugList.get(i);

            Double rpm = plugDo.getMergeRpm();
            if (rpm != null && (bestRpm == null || bestRpm < rpm)){
                bestRpm = rpm;
                bestRpmKey = plugDo.getKey();
            }
            if (plugDo.getResPlugInId() == null && plugDo.getResPlugInIndex() == null){
                baseRpm = plugDo.getMergeRpm();
            }
        }

        Map<ResPlugInRcmdDo,Double> weightMap = new HashMap<>(MAP_DF_SIZE);
        Double weightSum = 0d;
        for (int i=0; i<size; i++){
            ResPlugInRcmdDo plugDo = plugList.get(i);
            Double rpm = plugDo.getMergeRpm();
            Double weight = getRpmWeight(rpm,bestRpm);
            // Candidates without stat rpm have their weight passed through MathBase.noiseSmoother
            // with arguments 1 and 2.
            if (plugDo.getSRpm() == null){
                weight = MathBase.noiseSmoother(weight,1d,2d);
            }
            // A candidate with stats and weight below 1 drops to 0.1 about half the time, since
            // Math.random is above 0.5 with probability one half.
            if (plugDo.getSRpm() != null && weight < 1d && Math.random()>0.5){
                weight = 0.1d;
            }
            if (weight != null) {
                weightMap.put(plugDo, weight);
                weightSum += weight;
            } else {
                weightMap.put(plugDo, 1d);
                weightSum += 1d;
            }
        }
        // Replacing a value for an existing key is not a structural change, so these puts during
        // iteration are allowed. HashMap order is unspecified, and weightSum is updated in place,
        // so each adjustment is measured against the totals left by earlier ones.
        for (Map.Entry<ResPlugInRcmdDo,Double> entry:weightMap.entrySet()) {
            ResPlugInRcmdDo plugDo = entry.getKey();
            Double weight = entry.getValue();
            if (isIndex) {
                if (plugDo.getResPlugInIndex() == 3l && weight > weightSum * 0.05 && weight < weightSum) {
                    Double weightOther = weightSum - weight;
                    // Caps index 3 at a 5 percent share. Example: total 20 with index 3 at 4 gives
                    // other 16, new weight 16*0.05/0.95 of about 0.842, and that is 5 percent of
                    // the new total of about 16.84.
                    weight = weightOther * 0.05 / 0.95;
                    weightSum = weightOther + weight;
                    weightMap.put(plugDo, weight);
                }

                if (bestRpmKey != null && plugDo != null && bestRpmKey.equals(plugDo.getKey()) && weight < weightSum) {
                    Double weightOther = weightSum - weight;
                    // Sets the best-rpm candidate to other*0.9/0.1, which is 90 percent of the
                    // total at the moment it is adjusted.
                    weight = weightOther * 0.9 / (1 - 0.9);
                    weightSum = weightOther + weight;
                    weightMap.put(plugDo, weight);
                }
            }

            if (!isIndex) {
                if (plugDo.getResPlugInIndex() == null && weight > weightSum * 0.2 && weight < weightSum) {
                    Double weightOther = weightSum - weight;
                    // Caps a candidate without an index at 20 percent. Example: total 10 with it
                    // at 4 gives other 6, new weight 1.5 and total 7.5.
                    weight = weightOther * 0.2 / 0.8;
                    weightSum = weightOther + weight;
                    weightMap.put(plugDo, weight);
                }

                if (bestRpmKey != null && plugDo != null && plugDo.getSRpm() != null && bestRpmKey.equals(plugDo.getKey()) && weight < weightSum) {
                    Double weightOther = weightSum - weight;
                    // The 85 percent boost applies only to a best candidate that has stat rpm; the
                    // put below stores it.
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
     * Defaults to 0.001 when either rpm is null or the best rpm is negative. Otherwise it divides
     * rpm by the best rpm through DataUtil.division with argument 3, caps the ratio at 1, and maps
     * it through the bucket and weight tables.
     */
    private static Double getRpmWeight(Double rpm, Double bestRpm) {
        Double ret = 0.001;
        if (rpm != null && bestRpm != null) {
            Double ratio = DataUtil.division(rpm,bestRpm,3);
            if (bestRpm >= 0){
                ret = MathBase.getConfidenceWeight(Math.min(ratio,1), pCpmBucket,pCpmWeight);
            }
        }
        return ret;
    }

    /**
     * Uses sRpm when pRpm is null. With both present, a positive sRpm smooths pRpm via
     * noiseSmoother with 0.5*sRpm and 2*sRpm; a non-positive sRpm counts as 0 and leaves pRpm
     * unsmoothed. It then blends the two: with statWeight 0.1, pRpm 10 and sRpm 20 give
     * 0.9*10+0.1*20 = 11.
     */
    private static Double getMergeRpm(Double pRpm,Double sRpm, double statWeight) {
        Double ret = pRpm;
        if (pRpm == null){
            ret = sRpm;
        }
        if (sRpm != null && pRpm != null){
            if (sRpm <= 0){
                sRpm = 0d;
            } else{
                pRpm = MathBase.noiseSmoother(pRpm,0.5*sRpm,2*sRpm);
            }
            ret = (1-statWeight)*pRpm + statWeight*sRpm;
        }
        return ret;
    }

    /**
     * Uses the day count from LocalDateUtil.getIntervalDays and slot 1.
     */
    private static boolean filter(Long plugInId){
        Long days = LocalDateUtil.getIntervalDays("2020-01-01", DateStyle.YYYY_MM_DD);
        return filter(plugInId,days,1l);
    }

    /**
     * Rotates on a four-day cycle by id and slot parity. For an odd slot, days%4 of 0 or 1 gives
     * false for even ids, and 2 or 3 gives false for odd ids; an even slot is the reverse.
     * Example: id 7, days 10, slot 1 give 2, 1 and 1, so false. Negative ids yield -1 and stay
     * true.
     */
    private static boolean filter(Long plugInId,Long days,Long slotId){
        boolean ret = true;
        if (plugInId != null && slotId != null && days != null){
            Long dayRet = days%4;
            Long plugRet = plugInId%2;
            Long slotRet = slotId%2;

            if (slotRet == 0){
                if ((dayRet == 0 || dayRet == 1) && plugRet == 1){
                    ret = false;
                }
                if ((dayRet == 2 || dayRet == 3) && plugRet == 0){
                    ret = false;
                }
            } else{
                if ((dayRet == 0 || dayRet == 1) && plugRet == 0){
                    ret = false;
                }
                if ((dayRet == 2 || dayRet == 3) && plugRet == 1){
                    ret = false;
                }
            }
        }
        // Id 2041 always gives false, whatever the day or slot.
        if (plugInId != null && plugInId.equals(2041l)){
            ret = false;
        }
        return ret;
    }
}
