/*
 * Picks one recommended activity for an ad request by scoring candidate activities with a TF
 * Serving model and then drawing one at random, with the draw weighted toward the top score.
 * featureParse merges request-level feature maps. A recRank overload then builds one ActRcmdDo per
 * candidate, with static plus per-candidate dynamic features, calls coderModel.predictWithTFNew,
 * and keeps the scored candidates sorted by pCpm in descending order. Optional reweighting steps
 * (recReSort, recReSortWithMapping, recWeightedRank, recCtrWeightedRank) overwrite pCpm on those
 * same objects and sort again. ActRoulette then turns the final pCpm values into roulette weights
 * and boosts the best one. getMatchScore is a separate helper that blends Wilson lower bounds.
 */
package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.ActRcmdDo;
import cn.com.talrevex.nezha.alg.common.model.activityrecommend.ActivityMatchInfo;
import cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonInterval;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.DPAActFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.CandidateActivityDo;
import cn.com.talrevex.nezha.alg.feature.vo.DPAActFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.SlotActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserProfileFeature;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members. Nothing is kept between calls except the two static tables below, but
 * several methods overwrite pCpm on the ActRcmdDo objects passed to them.
 */
public class ActRcmderTFServing {

    private static final Logger logger = LoggerFactory.getLogger(ActRcmderTFServing.class);


    /**
     * pCpm 相对最优值的比例分桶
     */
    static double [] pCpmBucket = {0.4,0.6,0.85,0.95,0.99,1.0};
    /**
     * 权重配比
     */
    static double [] pCpmWeight = {1.0,2.0,3.0,4.0,5.0,85.0};

    /**
     * Merges six parser outputs into the map returned for the static DPA features. putAll
     * overwrites, so when two parsers produce the same key, the later one wins, in the order
     * static, dynamic, slot, user profile, base, user action. The returned object is that first
     * parser's map after mutation.
     */
    public static  Map<String,String> featureParse(DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                                   UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature){
        Map<String, String> DPAFeatureMap = DPAActFeatureParse.generateFeatureMapStatic(dpa);
        Map<String, String> DPADynamicFeatureMap = DPAActFeatureParse.generateFeatureMapDynamic(dpa, slotActFeature);
        Map<String, String> slotActFeatureMap = DPAActFeatureParse.generateFeatureMapSlotAct(slotActFeature);
        Map<String, String> userProfileFeatureMap = DPAActFeatureParse.generateFeatureMapUserProfile(userProfileFeature);
        Map<String, String> featureMap = DPAActFeatureParse.generateFeatureMapBase(featureDo);
        Map<String, String> userActFeatureMap = DPAActFeatureParse.generateFeatureMapUserAct(userActFeature);

        DPAFeatureMap.putAll(DPADynamicFeatureMap);
        DPAFeatureMap.putAll(slotActFeatureMap);
        DPAFeatureMap.putAll(userProfileFeatureMap);
        DPAFeatureMap.putAll(featureMap);
        DPAFeatureMap.putAll(userActFeatureMap);
        return DPAFeatureMap;
    }

    /**
     * 排序列表
     *
     * @param candidateActivityDoList
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static List<ActRcmdDo> recRank( CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> candidateActivityDoList ,List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                          UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {

        // rets stays null only on rejected input. When prediction yields nothing, the method
        // returns an empty list instead, so callers can tell the two cases apart.
        List<ActRcmdDo> rets = null;
        // Rejects the call when AssertUtil.isAnyEmpty reports the candidate list or dpa as empty.
        // activityDos is not part of this check.
        if( AssertUtil.isAnyEmpty(candidateActivityDoList,dpa) ) {
            logger.warn("Actcmder recRank input params is null");
            return rets;
        }

        // Built once per call and shared. The same map instance is copied into every candidate's
        // feature map and set as the static part of every FeatureMapDo.
        Map<String, String> staticFeatureMap = featureParse(dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        //将活动层的会消冲混合一起计算。
        List<CandidateActivityDo> candidateActivityDos = new ArrayList<>(candidateActivityDoList);
        // Only the ten activity-layer entries with the highest match score are mixed in. For
        // example, 25 entries contribute 10 and 4 entries contribute all 4, while the first list
        // is taken whole.
        List<CandidateActivityDo> activityZoomDos = activityDos.stream().sorted(Comparator.comparing(CandidateActivityDo::getActivityMatchScore).reversed()).limit(10).collect(Collectors.toList());
        candidateActivityDos.addAll(activityZoomDos);

        // Both maps are keyed by the candidate object. A candidate equal under
        // CandidateActivityDo.equals to an earlier one, for example one present in both lists,
        // replaces that earlier entry instead of adding another.
        Map<CandidateActivityDo, FeatureMapDo> featureDoMap = new HashMap<>();
        Map<CandidateActivityDo, ActRcmdDo> retMap = new HashMap<>();
        for (CandidateActivityDo candidateActivityDo : candidateActivityDos) {

            ActRcmdDo actRcmdDo = new ActRcmdDo();
            actRcmdDo.setCandidateActivityDo(candidateActivityDo);
            actRcmdDo.setActPackageType(candidateActivityDo.getActPackageType());
            actRcmdDo.setAppId(dpa.getAppId());
            actRcmdDo.setSlotId(dpa.getSlotId());
            actRcmdDo.setRid(dpa.getRid());
            actRcmdDo.setDeviceId(dpa.getDeviceId());
            actRcmdDo.setImei(dpa.getImei());
            actRcmdDo.setUa(dpa.getUa());
            actRcmdDo.setAreaCode(dpa.getAreaCode());
            actRcmdDo.setPriceSection(dpa.getPriceSection());

            // A fresh DPAActFeatureDo holding only the candidate yields per-candidate dynamic
            // features. These are put after the static map, so they override same-named keys,
            // including keys featureParse derived from the full dpa.
            DPAActFeatureDo dpaActFeatureDo = new DPAActFeatureDo();
            dpaActFeatureDo.setCandidateActivityDo(candidateActivityDo);
            Map<String, String> dynamicFeatureMap = DPAActFeatureParse.generateFeatureMapDynamic(dpaActFeatureDo, slotActFeature);
            Map<String,String> retFeatureMap = new HashMap<>();

            retFeatureMap.putAll(staticFeatureMap);
            retFeatureMap.putAll(dynamicFeatureMap);
            actRcmdDo.setFeatureMap(retFeatureMap);
            retMap.put(candidateActivityDo,actRcmdDo);

            // The model call gets static and dynamic features as separate maps. retFeatureMap
            // above is the merged copy kept on the result for later use.
            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureDoMap.put(candidateActivityDo,featureMapDo);
        }
        Map<CandidateActivityDo, Double> pRpmMap = new HashMap<>();

        // A failed model call is logged and swallowed. pRpmMap then stays empty, the loop below
        // does nothing, and the method returns an empty list.
        try {
            // 以防tf模型请求io出异常问题
            if (validModel(coderModel, tfServingClient)) {
                pRpmMap = coderModel.predictWithTFNew(featureDoMap, tfServingClient);
            }
        }catch (Exception e){
            logger.warn("TF predict failed: " + e.toString());
        }

        Map<CandidateActivityDo, String> scoreDeals = new HashMap<>();
        Map<Long,Double> predMap = new HashMap<>();
        // Copies each prediction onto its ActRcmdDo. retMap.get relies on every predicted key
        // being one of the candidates put into featureDoMap. predMap only feeds the log line below
        // and skips entries with a null id or null score.
        for(Map.Entry<CandidateActivityDo,Double> pRmp : pRpmMap.entrySet()){
            CandidateActivityDo candidateActivityDo =pRmp.getKey();
            Double pcpm = pRmp.getValue();
            if(candidateActivityDo.getActivityId()!=null&&pcpm!=null){
                predMap.put(candidateActivityDo.getActivityId(),pcpm);
            }
            ActRcmdDo actRcmdDo = retMap.get(candidateActivityDo);
            actRcmdDo.setpCpm(pcpm);

            retMap.put(candidateActivityDo,actRcmdDo);
        }
        //控制日志量
        if(coderModel != null && coderModel.getModelId().equals("nz_last_model_new_deep_fm_e2e_dpa_join_v001_")){
            logger.info(coderModel.getModelId()+dpa.getSlotId()+" predict:"+ JSON.toJSONString(predMap));
        }
        // Drops candidates with no or null prediction and sorts the rest by pCpm, highest first.
        // For example, scores 0.3, 0.9 and null give [0.9, 0.3].
        rets = retMap.values().stream()
                .filter(e1 -> e1.getpCpm()!=null)
                .sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed()).collect(Collectors.toList());
        return rets;
    }

    /**
     * eCpm排序
     *
     * @param coderModel
     * @param tfServingClient
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recEE(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> candidateActivityDos ,List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                  UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        ActRcmdDo ret = null;
        // Null comes back only for rejected input. An empty list from a failed prediction still
        // goes on to ActRoulette.
        List<ActRcmdDo> rets = recRank(coderModel,tfServingClient,candidateActivityDos,activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        if(rets == null) {
            logger.warn("Actcmder recEE input params is null");
            return ret;
        }
        //轮盘赌
        ret = ActRoulette(rets);
        return ret;

    }

    /**
     * 下单协议排序（带重排）
     * @param coderModel
     * @param tfServingClient
     * @param candidateActivityDos
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recEEWithResort(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> candidateActivityDos ,List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                  UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        ActRcmdDo ret = null;
        // Same ranking as recEE. recReSort below overwrites pCpm on these objects, so the roulette
        // weights come from the re-sorted values, not the raw predictions.
        List<ActRcmdDo> rets = recRank(coderModel,tfServingClient,candidateActivityDos,activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        if(rets == null) {
            logger.warn("Actcmder recEE input params is null");
            return ret;
        }
        //重排
        List<ActRcmdDo> resortRets = recReSort(rets,slotActFeature);

        //轮盘赌
        ret = ActRoulette(resortRets);
        return ret;

    }

    /**
     * recEE 排序
     * @param coderModel
     * @param tfServingClient
     * @param candidateActivityDos
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recSort(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> candidateActivityDos, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                    UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        // Delegates unchanged to the two-list recEE.
        return recEE(coderModel, tfServingClient, candidateActivityDos, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
    }

    /**
     * recEE 排序
     * @param coderModel
     * @param tfServingClient
     * @param candidateActivityDos
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recSortWithResort(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> candidateActivityDos, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                    UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        // Delegates unchanged to the two-list recEEWithResort.
        return recEEWithResort(coderModel, tfServingClient, candidateActivityDos, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
    }

    /**
     * 旧规则涟漪池排序列表
     *
     * @param candidateActivityDoList
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static List<ActRcmdDo> recRank( CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> candidateActivityDoList ,DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                          UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {

        List<ActRcmdDo> rets = null;
        // Same guard as the two-list overload. Here the single candidate list is also the only
        // source of candidates.
        if( AssertUtil.isAnyEmpty(dpa,candidateActivityDoList) ) {
            logger.warn("Actcmder recRank common input params is null");
            return rets;
        }

        //按匹配分取前10个候选活动
        List<CandidateActivityDo> candidateActivityDos = candidateActivityDoList.stream().sorted(Comparator.comparing(CandidateActivityDo::getActivityMatchScore).reversed()).limit(10).collect(Collectors.toList());

        // Built once and shared by reference across all candidates, as in the two-list overload.
        Map<String, String> staticFeatureMap = featureParse(dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);

        Map<CandidateActivityDo, FeatureMapDo> featureDoMap = new HashMap<>();
        Map<CandidateActivityDo, ActRcmdDo> retMap = new HashMap<>();
        // Per-candidate assembly matches the two-list recRank: merged features on the result, and
        // separate static and dynamic maps for the model.
        for (CandidateActivityDo candidateActivityDo : candidateActivityDos) {

            ActRcmdDo actRcmdDo = new ActRcmdDo();
            actRcmdDo.setCandidateActivityDo(candidateActivityDo);
            actRcmdDo.setActPackageType(candidateActivityDo.getActPackageType());
            actRcmdDo.setAppId(dpa.getAppId());
            actRcmdDo.setSlotId(dpa.getSlotId());
            actRcmdDo.setRid(dpa.getRid());
            actRcmdDo.setDeviceId(dpa.getDeviceId());
            actRcmdDo.setImei(dpa.getImei());
            actRcmdDo.setUa(dpa.getUa());
            actRcmdDo.setAreaCode(dpa.getAreaCode());
            actRcmdDo.setPriceSection(dpa.getPriceSection());

            DPAActFeatureDo dpaActFeatureDo = new DPAActFeatureDo();
            dpaActFeatureDo.setCandidateActivityDo(candidateActivityDo);
            Map<String, String> dynamicFeatureMap = DPAActFeatureParse.generateFeatureMapDynamic(dpaActFeatureDo, slotActFeature);
            Map<String,String> retFeatureMap = new HashMap<>();

            retFeatureMap.putAll(staticFeatureMap);
            retFeatureMap.putAll(dynamicFeatureMap);
            actRcmdDo.setFeatureMap(retFeatureMap);
            retMap.put(candidateActivityDo,actRcmdDo);

            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureDoMap.put(candidateActivityDo,featureMapDo);
        }
        Map<CandidateActivityDo, Double> pRpmMap = new HashMap<>();

        // No try/catch here, so an exception from predictWithTFNew propagates to the caller
        // instead of producing an empty list. An invalid model or client still yields an empty
        // list.
        if (validModel(coderModel, tfServingClient)){
            pRpmMap = coderModel.predictWithTFNew(featureDoMap,tfServingClient);
        }

        Map<CandidateActivityDo, String> scoreDeals = new HashMap<>();
        Map<Long,Double> predMap = new HashMap<>();
        for(Map.Entry<CandidateActivityDo,Double> pRmp : pRpmMap.entrySet()){
            CandidateActivityDo candidateActivityDo =pRmp.getKey();
            Double pcpm = pRmp.getValue();
            if(candidateActivityDo.getActivityId()!=null&&pcpm!=null){
                predMap.put(candidateActivityDo.getActivityId(),pcpm);
            }
            ActRcmdDo actRcmdDo = retMap.get(candidateActivityDo);
            actRcmdDo.setpCpm(pcpm);

            retMap.put(candidateActivityDo,actRcmdDo);
        }
        //控制日志量
        if(coderModel != null && coderModel.getModelId().equals("nz_last_model_new_deep_fm_e2e_dpa_join_v001_")){
            logger.info(coderModel.getModelId()+dpa.getSlotId()+" predict:"+ JSON.toJSONString(predMap));
        }
        // Same rule as the two-list overload: unscored candidates are dropped and the rest are
        // sorted by pCpm, highest first.
        rets = retMap.values().stream()
                .filter(e -> e.getpCpm()!=null)
                .sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed()).collect(Collectors.toList());
        return rets;
    }


    public static ActRcmdDo recEE(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                  UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        ActRcmdDo ret = null;
        // rets is null only when recRank rejects its input. An empty list still reaches
        // ActRoulette.
        List<ActRcmdDo> rets = recRank(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        if(rets == null) {
            logger.warn("Actcmder reEE output is null");
            return ret;
        }
        ret = ActRoulette(rets);
        return ret;
    }

    /**
     * 下单协议排序（带重排）
     * @param coderModel
     * @param tfServingClient
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recEEWithResort(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                  UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        ActRcmdDo ret = null;
        // The ranked objects are re-scored in place by recReSort before the roulette draw.
        List<ActRcmdDo> rets = recRank(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        if(rets == null) {
            logger.warn("Actcmder reEE output is null");
            return ret;
        }
        //活动重排
        List<ActRcmdDo> resortRets = recReSort(rets,slotActFeature);
        ret = ActRoulette(resortRets);
        return ret;
    }

    public static ActRcmdDo recSort(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                    UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        // Dereferences activityDos to log the candidate count before any validation in recRank.
        logger.info("常规活动候选集数量 ："+activityDos.size()) ;
        return recEE(coderModel,tfServingClient,activityDos,dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
    }

    /**
     * 下单协议排序（带重排）
     * @param coderModel
     * @param tfServingClient
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recSortWithResort(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                    UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        // Logs the candidate count, then delegates unchanged to the single-list recEEWithResort.
        logger.info("常规活动候选集数量 ："+activityDos.size()) ;
        return recEEWithResort(coderModel,tfServingClient,activityDos,dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
    }

    /**
     * 加权pCpm排序列表
     *
     * @param coderModel
     * @param tfServingClient
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static List<ActRcmdDo> recWeightedRank(CODER coderModel, TFServingClient tfServingClient,
                                                  List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa,
                                                  SlotActFeature slotActFeature, UserProfileFeature userProfileFeature,
                                                  FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        List<ActRcmdDo> retTemps = new ArrayList<>();
        // The ranked objects are rescored below in place. retTemps ends up holding the same
        // instances, not copies.
        List<ActRcmdDo> actRcmdDos = recRank(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        // Returns null both for rejected input and for an empty ranking. recWeightedEE therefore
        // gets null whenever nothing was scored, unlike the plain recEE path.
        if (CollectionUtils.isEmpty(actRcmdDos)) {
            return null;
        }

        // 媒体粒度的消冲成本，缺失时按0处理
        Double sdCostPerJoin = slotActFeature.getSdCostPerJoin();
        // A missing slot cost turns into 0.0, which also disables the cap below, since the cap
        // needs a positive value.
        if(sdCostPerJoin == null){
            sdCostPerJoin = 0.0;
        }

        for (ActRcmdDo actRcmdDo : actRcmdDos) {
            ActRcmdDo actRcmdDoTemp = actRcmdDo;
            // The per-activity weight comes from the candidate's routine features. When it is null
            // the weight is 0, and the score reduces to zdSlotActCostPerTime alone.
            Double weighted = actRcmdDo.getCandidateActivityDo().getRoutineActFeature().getCAppSlotActJoinDayConsumer();
            if (weighted == null) {
                weighted = 0.0;
            } else {
                // 对weighted加一个上限，不超过3倍的sdCostPerJoin
                if(sdCostPerJoin > 0 && weighted > 3.0 * sdCostPerJoin){
                    // Caps the weight at three times the slot cost. For example, sdCostPerJoin 2
                    // and weight 10 give weight 6, while weight 5 stays 5.
                    weighted = 3.0 * sdCostPerJoin;
                }
            }

            Double zdSlotActCostPerTime = actRcmdDo.getCandidateActivityDo().getRoutineActFeature().getZdSlotActCostPerTime();
            if (zdSlotActCostPerTime == null) {
                zdSlotActCostPerTime = 0.0;
            }
            // For pCpm up to 1 the score is linear. For example, pCpm 0.5, weight 2 and zd cost
            // 0.5 give 0.5·2 + 0.5 = 1.5.
            Double pcmp = actRcmdDo.getpCpm() * weighted + zdSlotActCostPerTime ;
            // Above 1, pCpm is compressed to 1 + log2(pCpm). At pCpm 1 both formulas give the same
            // value, so the score is continuous. For example, pCpm 8 with weight 2 and zd cost 0.5
            // gives (1+3)·2 + 0.5 = 8.5.
            if(actRcmdDo.getpCpm() > 1){
                pcmp = (1 + Math.log(actRcmdDo.getpCpm()) / Math.log(2)) * weighted + zdSlotActCostPerTime ;
            }
            actRcmdDoTemp.setpCpm(pcmp);
            retTemps.add(actRcmdDoTemp);
        }
        // Sorts by the new weighted score, highest first. These values are what ActRoulette
        // compares.
        return retTemps.stream().sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed()).collect(Collectors.toList());
    }

    /**
     * 加权pCpm排序
     *
     * @param coderModel
     * @param tfServingClient
     * @param activityDos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recWeightedEE(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                          UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        ActRcmdDo ret = null;
        // Null here covers both rejected input and an empty ranking, because recWeightedRank maps
        // both cases to null.
        List<ActRcmdDo> rets = recWeightedRank(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        if (rets == null) {
            logger.warn("Actcmder reWeightedEE output is null");
            return ret;
        }
        //轮盘赌
        ret = ActRoulette(rets);
        return ret;
    }

    public static ActRcmdDo recWeightedSort(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                            UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        // Logs the candidate count, then delegates to recWeightedEE.
        logger.info("常规活动候选集数量 ："+activityDos.size()) ;
        return recWeightedEE(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
    }


    /**
     * Blends slot-, app- and global-level Wilson lower bounds, weighted by how many historical
     * requests each level has. Slot data takes priority, and the levels below it get only the
     * share slot data leaves.
     */
    public static Double getMatchScore(ActivityMatchInfo activityMatchInfo) throws Exception{
        Double matchScore = 0.0;
        double sconfidence=0.0;
        double aconfidence=0.0;
        double gconfidence=0.0;

        // Wilson 区间下限
        double slotScore= WilsonInterval.wilsonCalc(activityMatchInfo.getHisRequest().slotVal/100.0,activityMatchInfo.getHisRequest().slotVal).lowerBound;
        double globalScore= WilsonInterval.wilsonCalc(activityMatchInfo.getHisRequest().globalVal/100.0,activityMatchInfo.getHisRequest().globalVal).lowerBound;
        double appScore=WilsonInterval.wilsonCalc(activityMatchInfo.getHisRequest().appVal/100.0,activityMatchInfo.getHisRequest().appVal).lowerBound;

        // Slot and app confidence reach 1 at a count of 100. Global confidence reaches 1 at a
        // count of 10, because of the extra factor of 10.
        sconfidence=Math.min(activityMatchInfo.getHisRequest().slotVal/100.0,1);
        aconfidence=Math.min(activityMatchInfo.getHisRequest().appVal/100.0,1);
        gconfidence=Math.min(activityMatchInfo.getHisRequest().globalVal/100.0*10,1);
        // Weights are s for slot, (1−s)·a for app (further scaled by 0.9), and (1−s)(1−a) for
        // global (scaled by at least 0.5). For example, a slot count of 50 and an app count of 40
        // give s = 0.5 and a = 0.4, so the weights are 0.5, 0.2·0.9 and 0.3. Any slot count of 100
        // or more uses slotScore alone.
        matchScore=sconfidence*slotScore+(1-sconfidence)*aconfidence*appScore*0.9+(1-sconfidence-(1-sconfidence)*aconfidence)*globalScore*Math.max(0.5,gconfidence);
        return matchScore;
    }

    /**
     * pCTR/pcpm轮赌盘
     * @param actRcmdDos 待选活动
     * @return
     * @throws Exception
     */
    public static ActRcmdDo ActRoulette(List<ActRcmdDo> actRcmdDos) throws Exception {
        // Uses a default share of 0.9 for the best-scoring activity.
        return ActRoulette(actRcmdDos, 0.9);
    }

    /**
     * Weights each entry by its pCpm relative to the best and lifts the best entry's share to at
     * least top1Weight before Roulette.doubleMap makes the choice. top1Weight must stay below 1,
     * because the boost divides by 1 − top1Weight.
     */
    public static ActRcmdDo ActRoulette(List<ActRcmdDo> actRcmdDos, double top1Weight) throws Exception {
        ActRcmdDo actRcmdDo = null;
        // A null list returns null. An empty list skips both loops and hands an empty map to
        // Roulette.doubleMap.
        if(actRcmdDos==null){
            return actRcmdDo;
        }

        Double bestCpm = null;
        CandidateActivityDo bestCpmKey = null;
        // A single entry is returned directly, with no weighting and even if its pCpm is null.
        if(actRcmdDos.size() ==1){
            return actRcmdDos.get(0);
        }
        // Finds the highest non-null pCpm. The strict comparison keeps the first of equal maxima.
        // If every pCpm is null, bestCpm stays null and every weight becomes 0.001.
        for(ActRcmdDo rcmdDo :actRcmdDos){
            Double cpm =rcmdDo.getpCpm();
            if(cpm !=null && (bestCpm==null||bestCpm < cpm)){
                bestCpm =cpm;
                bestCpmKey =rcmdDo.getCandidateActivityDo();
            }
        }

        Map<ActRcmdDo, Double> weightMap = new HashMap<>();
        Double weightSum = 0.0;

        for(ActRcmdDo rcmdDo : actRcmdDos){
            Double cpm = rcmdDo.getpCpm();
            // getCpmWeight gives 0.001 when a score is missing. The 1.0 fallback below covers a
            // null result.
            Double weight =getCpmWeight(cpm,bestCpm);
            if(weight ==null){
                weight = 1.0;
            }
            // weightSum is the pre-boost total. The boost below uses it to work out how much
            // weight the other entries hold.
            weightSum +=weight;
            weightMap.put(rcmdDo,weight);
        }

        //保证最优活动的权重占比不低于top1Weight
        for (Map.Entry<ActRcmdDo, Double> entry : weightMap.entrySet()) {
            ActRcmdDo rcmdDo = entry.getKey();
            Double weight = entry.getValue();

            // The best entry is matched by CandidateActivityDo equality, so any entry whose
            // candidate equals the best one's is treated as the best.
            if(bestCpmKey!=null){
                if(bestCpmKey.equals(rcmdDo.getCandidateActivityDo())){
                    // Boosts only when the share is below top1Weight. For example, a best weight
                    // of 85 out of a total of 100 is under 90, so it becomes 15·0.9/0.1 = 135,
                    // which is 135/150 = 0.9 of the new total.
                    if(weight <weightSum*top1Weight){
                        Double weightOther = weightSum - weight;
                        weight = weightOther*top1Weight/(1.0-top1Weight);
                        // The running total is updated so that any later comparison in this loop
                        // sees the boosted sum.
                        weightSum = weightOther+weight;
                        weightMap.put(rcmdDo,weight);
                    }
                }
            }

        }

        // The final pick is delegated to Roulette.doubleMap using these weights.
        actRcmdDo = Roulette.doubleMap(weightMap);
        return actRcmdDo;
    }


    /**
     * Returns false and logs a warning when either the model or the client is null. Callers then
     * skip prediction and keep an empty score map.
     */
    private static Boolean validModel(CODER coderModel,TFServingClient tfServingClient){
        Boolean ret = true;
        if(tfServingClient==null||coderModel==null){
            logger.warn("ActRcmder.rcmd() input valid ,params tfServing is null or coder is null");
            ret = false;
        }
        return ret;
    }


    /**
     * Turns a score into a roulette weight through the pCpmBucket and pCpmWeight tables.
     */
    private static Double getCpmWeight(Double rpm, Double bestRpm){
        Double ret = 0.001;

        // A missing score or a missing best score falls back to a small non-zero weight of 0.001.
        if(rpm ==null ||bestRpm ==null){
            return ret;
        }
        // Ratio to the best score, computed by DataUtil.division with scale argument 3. For
        // example, 0.45 against a best of 0.5 gives 0.9.
        Double ratio = DataUtil.division(rpm, bestRpm, 3);

        // A negative best score keeps the 0.001 weight for everyone. Otherwise the ratio is capped
        // at 1 and mapped through the bucket and weight tables by MathBase.getConfidenceWeight.
        if(bestRpm >= 0){
            ret = MathBase.getConfidenceWeight(Math.min(ratio, 1), pCpmBucket, pCpmWeight);
        }
        return ret;
    }
    /*
     * @param actRcmdDos List<ActRcmdDo>
     * @param slotActFeature 媒体粒度统计信息
     * @return List<ActRcmdDo> 赋新加权pCpm值 重排
     * @description 活动重排：pCpm 乘以媒体粒度的 sdCostPerJoin，再加上自动首投状态乘以 zdCostPerTime；
     * 媒体统计量不足时使用默认值
     */
    public static List<ActRcmdDo> recReSort( List<ActRcmdDo> actRcmdDos,SlotActFeature slotActFeature ){
        // Delegates with cntflag true, so pCpm is scaled by the slot cost.
        return recReSort(actRcmdDos, slotActFeature, true);
    }
    /**
     * With cntflag false, pCpm is not multiplied by sdCostPerJoin and only the first-launch term
     * is added.
     */
    public static List<ActRcmdDo> recReSort( List<ActRcmdDo> actRcmdDos,SlotActFeature slotActFeature, boolean cntflag ){
        Double sdCostPerJoin = slotActFeature.getSdCostPerJoin();
        Double zdCostPerTime = slotActFeature.getZdCostPerTime();
        // If any slot statistic is missing, or there are fewer than 1000 joins or fewer than 200
        // zd events, both costs are replaced together with defaults, even when one of them was
        // present.
        if(sdCostPerJoin==null||zdCostPerTime==null||slotActFeature.getSdJoinCnt()==null||slotActFeature.getSdJoinCnt()<1000||slotActFeature.getZdCnt()==null||slotActFeature.getZdCnt()<200){
            sdCostPerJoin = 1.0;//默认值
            zdCostPerTime = 0.6450;
        }
        // Overwrites pCpm on the objects passed in. The input list keeps its order, and a newly
        // sorted list is returned.
        for(ActRcmdDo actRcmdDo:actRcmdDos){
            CandidateActivityDo cad = actRcmdDo.getCandidateActivityDo();
            // Unboxes pCpm, so every entry needs a non-null score. The recRank output satisfies
            // this because it drops null scores.
            double newSortValue = actRcmdDo.getpCpm();
            if(cntflag){
                newSortValue = newSortValue * sdCostPerJoin;
            }
            // For example, with the defaults, pCpm 0.8 and a first-launch status of 1 give 0.8·1.0
            // + 1·0.645 = 1.445. With a status of 0 the value stays 0.8.
            newSortValue = newSortValue + cad.getRoutineActFeature().getAutoFirstLaunchStatus() * zdCostPerTime;
            actRcmdDo.setpCpm(newSortValue);
        }
        return actRcmdDos.stream().sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed()).collect(Collectors.toList());
    }

    // pcpm 做 log 映射后再重排
    public static ActRcmdDo recSortWithResortAndMapping(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                              UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        // Logs the candidate count, then delegates to the log-mapped re-sort path.
        logger.info("常规活动候选集数量 ："+activityDos.size()) ;
        return recEEWithResortWithMapping(coderModel,tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
    }
    public static ActRcmdDo recEEWithResortWithMapping(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                              UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        ActRcmdDo ret = null;
        // Null only for rejected input. The ranked objects are then re-scored in place by
        // recReSortWithMapping.
        List<ActRcmdDo> rets = recRank(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        if(rets == null) {
            logger.warn("Actcmder reEE output is null");
            return ret;
        }
        //活动重排
        List<ActRcmdDo> resortRets = recReSortWithMapping(rets,slotActFeature);
        // The roulette sees the log-mapped values, so the ratios to the best score, and hence the
        // bucket weights, differ from those of the linear re-sort.
        ret = ActRoulette(resortRets);
        return ret;
    }
    public static List<ActRcmdDo> recReSortWithMapping( List<ActRcmdDo> actRcmdDos,SlotActFeature slotActFeature ){
        // Delegates with cntflag true, so the log score is scaled by log(1 + sdCostPerJoin).
        return recReSortWithMapping(actRcmdDos, slotActFeature, true);
    }
    public static List<ActRcmdDo> recReSortWithMapping( List<ActRcmdDo> actRcmdDos,SlotActFeature slotActFeature, boolean cntflag ){
        Double sdCostPerJoin = slotActFeature.getSdCostPerJoin();
        Double zdCostPerTime = slotActFeature.getZdCostPerTime();
        // Uses the same statistic thresholds and defaults as recReSort.
        if(sdCostPerJoin==null||zdCostPerTime==null||slotActFeature.getSdJoinCnt()==null||slotActFeature.getSdJoinCnt()<1000||slotActFeature.getZdCnt()==null||slotActFeature.getZdCnt()<200){
            sdCostPerJoin = 1.0;//默认值
            zdCostPerTime = 0.6450;
        }
        for(ActRcmdDo actRcmdDo:actRcmdDos){
            CandidateActivityDo cad = actRcmdDo.getCandidateActivityDo();
            // Natural log of 1 + pCpm compresses large scores. A pCpm of 0 maps to 0, and 1 maps
            // to about 0.693.
            double newSortValue = Math.log(1+actRcmdDo.getpCpm()); // log化
            if(cntflag){
                // With the default slot cost of 1.0 every score is multiplied by ln 2 ≈ 0.693.
                // This leaves the order among pCpm values unchanged but shrinks them relative to
                // the first-launch term.
                newSortValue = newSortValue * Math.log(1+sdCostPerJoin);
            }
            // For example, with the defaults, pCpm 1 and a status of 1 give 0.693·0.693 + ln 1.645
            // ≈ 0.480 + 0.498 = 0.978.
            newSortValue = newSortValue + cad.getRoutineActFeature().getAutoFirstLaunchStatus() * Math.log(1+zdCostPerTime);
            actRcmdDo.setpCpm(newSortValue);
        }
        // Returns a new list sorted by the mapped score, highest first. The objects are the ones
        // passed in.
        return actRcmdDos.stream().sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed()).collect(Collectors.toList());
    }

    public static ActRcmdDo recSortWithResortWithCtr(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                              UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        logger.info("常规活动候选集数量 ："+activityDos.size()) ;
        // ctr加权EE就好了
        return recCtrWeightedEE(coderModel,tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
    }
    /**
     * Same flow as recWeightedEE, but with the CTR-weighted ranking.
     */
    public static ActRcmdDo recCtrWeightedEE(CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                             UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {
        ActRcmdDo ret = null;
        // Null covers both rejected input and an empty ranking, because recCtrWeightedRank maps
        // both cases to null.
        List<ActRcmdDo> rets = recCtrWeightedRank(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        if(rets == null) {
            logger.warn("Actcmder reWeightedEE output is null");
            return ret;
        }
        //轮盘赌
        ret = ActRoulette(rets);
        return ret;
    }
    /**
     * Scales each predicted pCpm by the candidate's per-slot CTR feature and sorts again,
     * rewriting pCpm on the ranked objects in place.
     */
    public static List<ActRcmdDo> recCtrWeightedRank( CODER coderModel, TFServingClient tfServingClient, List<CandidateActivityDo> activityDos ,DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                           UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature) throws Exception {

        List<ActRcmdDo> retTemps = new ArrayList<>();
        List<ActRcmdDo> actRcmdDos = recRank(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        // Returns null when recRank returns null or an empty list.
        if (CollectionUtils.isEmpty(actRcmdDos)) {
            return null;
        }
        for(ActRcmdDo actRcmdDo:actRcmdDos){
            ActRcmdDo actRcmdDoTemp = actRcmdDo;
            // A missing CTR weight becomes 1.0, which leaves that candidate's pCpm unchanged.
            Double weighted = actRcmdDo.getCandidateActivityDo().getRoutineActFeature().getCAppSlotCtrPerTime();
            if(weighted==null){
                weighted = 1.0;
            }
            // For example, pCpm 0.5 and a CTR of 0.02 give 0.01. Candidates without CTR data keep
            // their full score and can therefore rank far above those with data.
            Double pcmp = actRcmdDo.getpCpm()*weighted;
            actRcmdDoTemp.setpCpm(pcmp);
            retTemps.add(actRcmdDoTemp);
        }
        // Sorts by the CTR-weighted score, highest first.
        return retTemps.stream().sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed()).collect(Collectors.toList());
    }

}
