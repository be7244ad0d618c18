/*
 * Picks one creative, or one creative–material pair, for an ad request and reports the scores
 * behind the choice. getIdeaRcmd first gets a give-up code from getGiveUpType and turns idea, app
 * and resource-slot statistics into CTR and click-value lookups. When no give-up code is set, it
 * also builds per-(idea, material) feature maps, runs the FM model for predicted CTR and, outside
 * putType 4, the CODER2 model for predicted click value. The putType then decides how the choice
 * is made: a manual id, a weighted random draw over expected click values (getPreExpValue then
 * getBestIdeaId), a delegate ranker, or recall, must-show and ranking steps (getRecallList,
 * getRawList, getRank, getBestIdeaMaterial). The chosen (idea, material) key is finally used to
 * look up its features, predictions and statistics for the result object.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.params.AdxIdeaRcmdParam;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxIdeaRcmdRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxIdeaRcmdResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaMaterialId;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaMaterialRankInfo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialRecallDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.CODER2;
import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdeaRcmdAlg {

    private static final Logger logger = LoggerFactory.getLogger(IdeaRcmdAlg.class);

    /**
     * Traffic weights by rank, used by getBestIdeaId after sorting expected click values in
     * descending order: the top idea gets 100, the second 20, and every rank past the seventh
     * reuses 0.5. The array is static and shared by all calls.
     */
    static double[] weight = {100.0, 20.0, 10.0, 5.0, 2.0, 1.0, 0.5};

    //创意推荐
    public static AdxIdeaRcmdResultDo getIdeaRcmd(AdxIdeaRcmdRequestDo rcmdRequestDo) {
        // Created before the try so that an exception below still returns this object, filled only
        // by the setters that ran before the failure.
        AdxIdeaRcmdResultDo ret = new AdxIdeaRcmdResultDo();
        try {
            //判空
            Long giveUpType = getGiveUpType(rcmdRequestDo);
            // getGiveUpType inspects the raw request first, so a null request yields code 1 before
            // it is swapped for an empty one. From here on rcmdRequestDo is never null, and
            // putType falls back to 3 only when putType itself was null, a case that already has
            // code 1.
            rcmdRequestDo = Optional.ofNullable(rcmdRequestDo).orElse(new AdxIdeaRcmdRequestDo());

            //决策类型
            Integer putType = Optional.ofNullable(rcmdRequestDo.getPutType()).orElse(3);
            //创意统计信息：CTR、CVA
            Map<Long, AdxStatsDo> ideaStatsList = Optional.ofNullable(rcmdRequestDo.getIdeaStatsList()).orElse(new HashMap<>());
            // Four lookups keyed by idea id: CTR and click value from the 20min window and from
            // the 1day window. getPreExpValue uses them as fallbacks when predictions are blended
            // with observed statistics.
            Map<Long, Double> ideaStatCtrMap = new HashMap<>();
            Map<Long, Double> ideaStatDayCtrMap = new HashMap<>();
            Map<Long, Double> ideaStatCvaMap = new HashMap<>();
            Map<Long, Double> ideaStatDayCvaMap = new HashMap<>();
            // Null statistics entries are replaced by an empty AdxStatsDo before the window
            // lookups.
            ideaStatsList.forEach((k, v) -> {
                AdxStatsDo ideaStats = Optional.ofNullable(v).orElse(new AdxStatsDo());
                AdxIndexStatsDo idea20MinInfo = AdxStatData.getAdxTimeIndex(ideaStats, "20min");
                AdxIndexStatsDo idea1DayInfo = AdxStatData.getAdxTimeIndex(ideaStats, "1day");
                ideaStatCtrMap.put(k, idea20MinInfo.getCtr());
                ideaStatDayCtrMap.put(k, idea1DayInfo.getCtr());
                ideaStatCvaMap.put(k, idea20MinInfo.getClickValue());
                ideaStatDayCvaMap.put(k, idea1DayInfo.getClickValue());
            });
            //三方app用户定向CTR
            Map<Long, AdxStatsDo> ideaAppStatsList = Optional.ofNullable(rcmdRequestDo.getIdeaAppStatsList()).orElse(new HashMap<>());
            // Per-idea app CTR and click value come from getConTimeIndex rather than a named
            // window; they only feed the result fields, not the choice.
            Map<Long, Double> ideaAppStatCtrMap = new HashMap<>();
            Map<Long, Double> ideaAppStatCvaMap = new HashMap<>();
            ideaAppStatsList.forEach((k, v) -> {
                AdxStatsDo ideaAppStats = Optional.ofNullable(v).orElse(new AdxStatsDo());
                AdxIndexStatsDo ideaAppConInfo1 = AdxStatData.getConTimeIndex(ideaAppStats);
                ideaAppStatCtrMap.put(k, ideaAppConInfo1.getCtr());
                ideaAppStatCvaMap.put(k, ideaAppConInfo1.getClickValue());
            });
            //资源位统计信息：20min
            AdxStatsDo resoStats = Optional.ofNullable(rcmdRequestDo.getResoStats()).orElse(new AdxStatsDo());
            // The resource slot's 20min CTR and click value are the last fallback in
            // getPreExpValue for ideas with no statistics of their own, and they are also echoed
            // into the result.
            AdxIndexStatsDo reso20MinInfo = AdxStatData.getAdxTimeIndex(resoStats, "20min");
            //资源位统计信息：CTR、CVA
            Double resoStatCtr = reso20MinInfo.getCtr();
            Double resoStatCva = reso20MinInfo.getClickValue();
            //资源位三方app1小时统计信息
            AdxStatsDo resoAppStats = Optional.ofNullable(rcmdRequestDo.getResoAppStats()).orElse(new AdxStatsDo());
            // The 1hour resource-slot app counts are what gets written into the traffic feature's
            // ResoApp…Day fields below.
            AdxIndexStatsDo resoApp1HourInfo = AdxStatData.getAdxTimeIndex(resoAppStats, "1hour");
            //资源位三方app用户定向CTR、CVA
            AdxIndexStatsDo ideaAppConInfo = AdxStatData.getConTimeIndex(resoAppStats);
            Double resoAppStatCtr = ideaAppConInfo.getCtr();
            Double resoAppStatCva = ideaAppConInfo.getClickValue();

            // These stay empty when a give-up code is set, so putType 2 then yields a null idea
            // and putType 4 ranks nothing. putTypes 0, 1 and 3 still produce ids because they do
            // not read these collections.
            List<AdxIdeaMaterialId> ideaMaterialList = new ArrayList<>();
            Map<AdxIdeaMaterialId, FeatureMapDo> featureMap = new HashMap<>();
            Map<AdxIdeaMaterialId, Double> preCtrMap = new HashMap<>();
            Map<AdxIdeaMaterialId, Double> preCvaMap = new HashMap<>();
            if (AssertUtil.isEmpty(giveUpType)) {
                //所有创意 含静态与动态
                List<AdxIdeaFeatureDo> ideaList = putType.equals(4) ?
                        getIdeaList(rcmdRequestDo.getStaticIdeaFeatureList(), rcmdRequestDo.getDynamicIdeaFeatureList()) : getIdeaList(rcmdRequestDo.getStaticIdeaFeatureList(), null);
                //流量特征
                AdxFeatureDo adxFeatureDo = Optional.ofNullable(rcmdRequestDo.getAdxFeatureDo()).orElse(new AdxFeatureDo());
                // Inside this branch getAdxFeatureDo is non-null, since getGiveUpType returns 6
                // otherwise, so these setters modify the caller's own object.
                adxFeatureDo.setResoAppExpCntDay(resoApp1HourInfo.getExpCnt());
                adxFeatureDo.setResoAppClickCntDay(resoApp1HourInfo.getClickCnt());
                adxFeatureDo.setResoAppAdCostDay(resoApp1HourInfo.getAdvertConsume());

                //特征Map
                featureMap = getFeatureMap(adxFeatureDo, ideaList, ideaAppStatsList);
                //所有(创意id,物料Id)
                ideaMaterialList = new ArrayList<>(featureMap.keySet());

                //预估CTR与CVA
                FM fmModel = rcmdRequestDo.getFmModel();
                // fmModel is non-null here because getGiveUpType returns 2 otherwise; the
                // predictions come back keyed by AdxIdeaMaterialId, like featureMap.
                preCtrMap = fmModel.predictsNew(featureMap);
                // Click-value prediction is skipped for putType 4 and whenever either CODER2 or
                // the local TF model is missing, which getGiveUpType only logs. preCvaMap then
                // stays empty and the reported predicted click value is null.
                if (!putType.equals(4)) {
                    CODER2 coderModel = rcmdRequestDo.getCoderModel();
                    LocalTFModel ltfModel = rcmdRequestDo.getLtfModel();
                    if (AssertUtil.isAllNotEmpty(coderModel, ltfModel)) {
                        preCvaMap = coderModel.predictWithLocalTFNew(featureMap, ltfModel);
                    }
                }
            }

            //最终的创意/创意物料id
            Long bestIdeaId = null;
            // -1 is the same placeholder getFeatureMap gives a creative without a material, so for
            // putTypes 0–3 the lookups by (bestIdeaId, -1) below find that idea's static-list
            // entry.
            Long bestMaterialId = -1L;
            // putType 0 and 1 take the manual id without scoring; predictions are still reported
            // if that id has an entry under material -1.
            if (putType.equals(0) || putType.equals(1)) {
                //人工指定创意
                bestIdeaId = rcmdRequestDo.getManualIdeaId();
            } else if (putType.equals(2)) {
                //按预期点击价值选择
                //预期点击价值
                Map<Long, Double> preExpValueMap = getPreExpValue(ideaMaterialList,
                        resoStatCtr, resoStatCva,
                        preCtrMap, preCvaMap,
                        ideaStatCtrMap, ideaStatDayCtrMap, ideaStatCvaMap, ideaStatDayCvaMap);
                // getPreExpValue keys its scores by idea id only, so the draw here is among idea
                // ids and the material stays -1.
                bestIdeaId = getBestIdeaId(ideaMaterialList, preExpValueMap);

                //记录创意预期点击价值
                ret.setIdeaScoreMap(JSONObject.toJSONString(preExpValueMap));
            } else if (putType.equals(3)) {
                //仅使用创意
                AdxIdeaRcmdParam adxIdeaRcmdParam = new AdxIdeaRcmdParam();
                // putType 3 hands the static list, the traffic feature and the resource data to
                // AdxIdeaRcmdAlg, whose result supplies the idea id and the merged, p and s RPM
                // values.
                adxIdeaRcmdParam.setIdeaFeatureList(rcmdRequestDo.getStaticIdeaFeatureList());
                adxIdeaRcmdParam.setAdxFeatureDo(rcmdRequestDo.getAdxFeatureDo());
                adxIdeaRcmdParam.setAdxResourceRcmdDo(rcmdRequestDo.getAdxResourceRcmdDo());
                AdxIdeaFeatureDo result = AdxIdeaRcmdAlg.ideaRcmd(adxIdeaRcmdParam);
                if (AssertUtil.isNotEmpty(result)) {
                    bestIdeaId = result.getIdeaId();
                    Double mergeRpm = result.getMergeRpm();
                    Double pRpm = result.getPRpm();
                    Double sRpm = result.getSRpm();
                    ret.setMergeRpm(mergeRpm);
                    ret.setPRpm(pRpm);
                    ret.setSRpm(sRpm);
                    // Code 7 marks a request that passed validation but got no idea id from the
                    // delegate; a null delegate result leaves both values unchanged.
                    if (AssertUtil.isAllEmpty(giveUpType, bestIdeaId)) {
                        giveUpType = 7L;
                    }
                }
            } else if (putType.equals(4)) {
                //使用创意+物料
                //数据输入1：创意物料纬度消耗、点击、曝光
                Map<AdxIdeaMaterialId, AdxStatsDo> ideaMaStatsList = Optional.ofNullable(rcmdRequestDo.getIdeaMaterialStatInfo()).orElse(new HashMap<>());
                //数据输入2：资源位物料点击率
                Map<Long, AdxStatsDo> resoMaStatInfo = Optional.ofNullable(rcmdRequestDo.getResoMaterialStatInfo()).orElse(new HashMap<>());
                //数据输入3：用户-资源位物料曝光
                Map<Long, AdxStatsDo> userResoMaStatInfo = Optional.ofNullable(rcmdRequestDo.getUserResoMaterialStatInfo()).orElse(new HashMap<>());
                //数据输入4：召回列表、必投列表
                AdxMaterialRecallDo maRecallInfo = rcmdRequestDo.getMaterialRecallList();

                //1.召回
                List<AdxIdeaMaterialId> recallList = getRecallList(ideaMaterialList, maRecallInfo);
                // recallList holds the whitelisted candidates and rawList the must-show ones
                // (listed materials plus those under 20 daily exposures); both are null when there
                // are no candidates.
                List<AdxIdeaMaterialId> rawList = getRawList(ideaMaterialList, maRecallInfo, ideaMaStatsList);
                //2.排序
                AdxIdeaMaterialRankInfo rankResult = getRank(recallList, preCtrMap, ideaMaStatsList, resoMaStatInfo, userResoMaStatInfo);
                //3.选择最终输出
                AdxIdeaMaterialId bestResult = getBestIdeaMaterial(ideaMaterialList, rankResult.getIdeaMaterial(), rawList);
                // A null bestResult leaves the idea id null and the material id at -1.
                if (AssertUtil.isNotEmpty(bestResult)) {
                    bestIdeaId = bestResult.getIdeaId();
                    bestMaterialId = bestResult.getMaterialId();
                }
                // Unlike putType 2, the serialized value is the whole rank info (winner key and
                // its CTR, ROI, rank and re-rank scores), not a per-idea map.
                ret.setIdeaScoreMap(JSONObject.toJSONString(rankResult));
            }

            //组合特征map，只取最终推荐的静态动态特征
            Map<String, String> combineFeatureMap = new HashMap<>();
            // Features are copied only when both the static and dynamic maps are present;
            // otherwise the result carries an empty map.
            AdxIdeaMaterialId bestIdeaMaterial = new AdxIdeaMaterialId(bestIdeaId, bestMaterialId);
            FeatureMapDo bestFeature = featureMap.get(bestIdeaMaterial);
            if (AssertUtil.isNotEmpty(bestFeature) && AssertUtil.isAllNotEmpty(bestFeature.getStaticFeatureMap(), bestFeature.getDynamicFeatureMap())) {
                combineFeatureMap.putAll(bestFeature.getStaticFeatureMap());
                combineFeatureMap.putAll(bestFeature.getDynamicFeatureMap());
            }

            //输出到返回对象
            ret.setIdeaId(bestIdeaId);
            ret.setMaterialId(bestMaterialId);
            ret.setGiveUpType(giveUpType);
            ret.setIdeaFeatureMap(combineFeatureMap);
            // Predictions are looked up by the full key and statistics by idea id alone; a null
            // idea id just yields nulls from these HashMaps.
            ret.setPreCtr(preCtrMap.get(bestIdeaMaterial));
            ret.setPreClickValue(preCvaMap.get(bestIdeaMaterial));

            ret.setStatCtr(ideaStatCtrMap.get(bestIdeaId));
            ret.setStatClickValue(ideaStatCvaMap.get(bestIdeaId));

            ret.setStatCtrResource(resoStatCtr);
            ret.setStatClickValueResource(resoStatCva);

            ret.setIdeaAppStatCtr(ideaAppStatCtrMap.get(bestIdeaId));
            ret.setIdeaAppStatCva(ideaAppStatCvaMap.get(bestIdeaId));
            ret.setResoAppStatCtr(resoAppStatCtr);
            ret.setResoAppStatCva(resoAppStatCva);

        } catch (Exception e) {
            // Any runtime exception, such as one from a null entry in a candidate list, is logged
            // and swallowed; the caller receives the partially filled result.
            logger.error("IdeaRcmdAlg.getIdeaRcmd error", e);
        }

        return ret;
    }

    private static Long getGiveUpType(AdxIdeaRcmdRequestDo rcmdRequestDo) {
        // Checks run in a fixed order and the first failure wins: 1 for a null request or putType,
        // 2 for a missing FM model, 5 when no idea features are usable, 6 for a missing traffic
        // feature. Null means the request may be scored. Missing CODER2 or TF models are only
        // logged because the click-value step is skipped without them.
        Long ret = null;
        if (rcmdRequestDo == null) {
            logger.error("IdeaRcmdAlg.getIdeaRcmd() input params valid, params adxIdeaRcmdRequestDo is null");
            return 1L;
        }
        if (rcmdRequestDo.getPutType() == null) {
            logger.error("IdeaRcmdAlg.getIdeaRcmd() input params valid, params putType is null");
            return 1L;
        }
        if (rcmdRequestDo.getFmModel() == null) {
            logger.error("IdeaRcmdAlg.getIdeaRcmd() input params valid, params fmModel is null");
            return 2L;
        }
        if (rcmdRequestDo.getPutType() != 4 && rcmdRequestDo.getCoderModel() == null) {
            logger.error("IdeaRcmdAlg.getIdeaRcmd() input params valid, params putType is {}, params coderModel is null", rcmdRequestDo.getPutType());
            //仅记录，不放弃
        }
        if (rcmdRequestDo.getPutType() != 4 && rcmdRequestDo.getLtfModel() == null) {
            logger.error("IdeaRcmdAlg.getIdeaRcmd() input params valid, params putType is {}, params ltfModel is null", rcmdRequestDo.getPutType());
            //仅记录，不放弃
        }
        // Outside putType 4 only the static list is scored, so an empty static list gives code 5
        // even if dynamic ideas exist; putType 4 needs at least one of the two lists.
        if (rcmdRequestDo.getPutType() != 4 && CollectionUtils.isEmpty(rcmdRequestDo.getStaticIdeaFeatureList())) {
            logger.error("IdeaRcmdAlg.getIdeaRcmd() input params valid, params putType is {}, params staticIdeaFeatureList is empty", rcmdRequestDo.getPutType());
            return 5L;
        }
        if (rcmdRequestDo.getPutType() == 4 && CollectionUtils.isEmpty(rcmdRequestDo.getStaticIdeaFeatureList()) && CollectionUtils.isEmpty(rcmdRequestDo.getDynamicIdeaFeatureList())) {
            logger.error("IdeaRcmdAlg.getIdeaRcmd() input params valid, params putType is {}, params staticIdeaFeatureList and dynamicIdeaFeatureList are empty", rcmdRequestDo.getPutType());
            return 5L;
        }
        if (rcmdRequestDo.getAdxFeatureDo() == null) {
            logger.error("IdeaRcmdAlg.getIdeaRcmd() input params valid, params adxFeatureDo is null");
            return 6L;
        }
        return ret;
    }

    /**
     * 根据预估ctr、cva、创意统计ctr、cva等，计算预期点击价值
     */
    public static Map<Long, Double> getPreExpValue(List<AdxIdeaMaterialId> ideaMaList,
                                                   Double resoStatCtr, Double resoStatCva,
                                                   Map<AdxIdeaMaterialId, Double> preCtrMap, Map<AdxIdeaMaterialId, Double> preCvaMap,
                                                   Map<Long, Double> ideaStatCtrMap, Map<Long, Double> ideaStatDayCtrMap, Map<Long, Double> ideaStatCvaMap, Map<Long, Double> ideaStatDayCvaMap) {

        // ctr与cva加权系数
        double preCtrWeight = 0.8;
        // 0.8 is passed to the CTR blend and 0.2 to the click-value blend as the prediction
        // weight; the other numeric arguments are handed to the helpers unchanged.
        double preCvaWeight = 0.2;

        Map<Long, Double> preExpValueMap = new HashMap<>();
        // An empty or null candidate list returns an empty, mutable map.
        if (CollectionUtils.isEmpty(ideaMaList)) {
            return preExpValueMap;
        }

        // Scores are stored by idea id, so when one idea appears with several materials, the last
        // one in list order overwrites the earlier ones.
        for (AdxIdeaMaterialId key : ideaMaList) {
            Long ideaId = key.getIdeaId();

            Double pCtr = preCtrMap.get(key);
            // Through nested nullToDefault calls, observed CTR falls back from the idea's 20min
            // value to its 1day value and then to the resource slot's 20min value; click value
            // below follows the same chain.
            Double sCtr = AdxStatData.nullToDefault(AdxStatData.nullToDefault(ideaStatCtrMap.get(ideaId), ideaStatDayCtrMap.get(ideaId)), resoStatCtr);
            Double conCtr = AdxStatData.getConCtr(pCtr, sCtr, preCtrWeight, 0.0, 4.0, 2.0 / 100);

            Double pCva = preCvaMap.get(key);
            Double sCva = AdxStatData.nullToDefault(AdxStatData.nullToDefault(ideaStatCvaMap.get(ideaId), ideaStatDayCvaMap.get(ideaId)), resoStatCva);
            Double conCva = AdxStatData.getConValue(pCva, sCva, preCvaWeight, 0.0, 2.0, 1.0);

            // Expected click value is the product of the two blended values, passed through
            // nullToMinDefault with 0.0 and rounded to six decimals. For example, 0.03 × 1.5 gives
            // 0.045.
            Double preExpValue = AdxStatData.nullToMinDefault((conCtr * conCva), 0.0);
            preExpValueMap.put(ideaId, DataUtil.formatDouble(preExpValue, 6));
        }
        return preExpValueMap;
    }

    /**
     * 按预期点击价值排序，按权重分流选择创意
     */
    public static Long getBestIdeaId(List<AdxIdeaMaterialId> ideaMaList, Map<Long, Double> valueMap) {
        // Returns null for an empty candidate list, and also when there are several candidates but
        // no scores.
        Long ret = null;
        if (AssertUtil.isEmpty(ideaMaList)) {
            return ret;
        }

        // A single candidate is returned at once, without reading valueMap or drawing at random.
        if (ideaMaList.size() == 1) {
            ret = ideaMaList.get(0).getIdeaId();
        } else if (AssertUtil.isNotEmpty(valueMap) && !valueMap.isEmpty()) {
            // Weights follow rank in descending value order, ties copy the weight of the previous
            // position, and if all values are equal every idea gets weight 100. For values [0.3,
            // 0.3, 0.1] the loop adds 100, then 20 (replaced by 100 for the tie), then 10, giving
            // [100, 100, 10].
            Map<Long, Double> sortedMap = AdxStatData.sortMapByValueDescend(valueMap);
            List<Long> sortedKeyList = new ArrayList<>(sortedMap.keySet());
            List<Double> sortedValueList = new ArrayList<>(sortedMap.values());
            List<Double> flowRateList = new ArrayList<>(sortedValueList.size());

            Double maxExpValue = sortedValueList.get(0);
            Double minExpValue = sortedValueList.get(sortedValueList.size() - 1);
            for (int ind = 0; ind < sortedValueList.size(); ind++) {
                if (maxExpValue.equals(minExpValue)) {
                    flowRateList.add(weight[0]);
                } else {
                    if (ind < weight.length) {
                        flowRateList.add(weight[ind]);
                    } else {
                        flowRateList.add(weight[weight.length - 1]);
                    }
                    if (ind >= 1 && sortedValueList.get(ind).equals(sortedValueList.get(ind - 1))) {
                        flowRateList.set(ind, flowRateList.get(ind - 1));
                    }
                }
            }
            // flowSplit returns an index into flowRateList, which lines up with sortedKeyList
            // because both were built from the same sorted map in the same order.
            Integer retIndex = AdxStatData.flowSplit(flowRateList);
            ret = sortedKeyList.get(retIndex);
        }

        return ret;
    }

    /**
     * 所有创意id列表
     */
    public static List<AdxIdeaFeatureDo> getIdeaList(List<AdxIdeaFeatureDo> staticIdeaList, List<AdxIdeaFeatureDo> dynamicIdeaList) {
        // With no dynamic list, the static list itself is returned, not a copy, so the result is
        // the request's own list.
        List<AdxIdeaFeatureDo> ret = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(staticIdeaList)) {
            ret = staticIdeaList;
        }
        // Static entries come first, then dynamic ones, and equal objects (by equals) are kept
        // once at their first position. If the static list is empty, only the de-duplicated
        // dynamic list remains.
        if (CollectionUtils.isNotEmpty(dynamicIdeaList)) {
            ret = Stream.of(ret, dynamicIdeaList)
                    .flatMap(Collection::stream)
                    .distinct()
                    .collect(Collectors.toList());
        }
        return ret;
    }

    /**
     * 所有创意id特征map，即模型输入
     */
    public static Map<AdxIdeaMaterialId, FeatureMapDo> getFeatureMap(AdxFeatureDo adxFeatureDo, List<AdxIdeaFeatureDo> ideaList, Map<Long, AdxStatsDo> ideaAppStatsList) {
        // The static feature map is built once from the traffic feature, and the same Map instance
        // is stored in every entry, so a change made through one entry shows in all.
        Map<AdxIdeaMaterialId, FeatureMapDo> featureMap = new HashMap<>();
        Map<String, String> staticFeatureMap = AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo);
        // Empty input returns an empty map, even though the static map was already generated.
        if (AssertUtil.isEmpty(ideaList)) {
            return featureMap;
        }

        for (AdxIdeaFeatureDo ideaDo : ideaList) {
            Long ideaId = ideaDo.getIdeaId();
            // A null material id becomes -1, giving each static idea the key (ideaId, -1) that
            // getIdeaRcmd uses for its default material.
            Long materialId = AdxStatData.nullToDefault(ideaDo.getMaterialId(), -1L);
            AdxIdeaMaterialId ideaMaterial = new AdxIdeaMaterialId(ideaId, materialId);

            // Each candidate gets a fresh AdxFeatureDo holding only its own creative and material
            // fields; the request-level traffic feature is passed separately to
            // generateFeatureMapDynamic.
            AdxFeatureDo dynamicDo = new AdxFeatureDo();
            dynamicDo.setIdeaId(ideaId);
            dynamicDo.setButtonText(ideaDo.getButtonText());
            dynamicDo.setIconH(ideaDo.getIconH());
            dynamicDo.setIconW(ideaDo.getIconW());
            dynamicDo.setMjPicType(ideaDo.getMjPicType());
            dynamicDo.setIdeaPicH1(ideaDo.getIdeaPicH1());
            dynamicDo.setIdeaPicW1(ideaDo.getIdeaPicW1());
            dynamicDo.setIdeaPicH2(ideaDo.getIdeaPicH2());
            dynamicDo.setIdeaPicW2(ideaDo.getIdeaPicW2());
            dynamicDo.setIdeaPicH3(ideaDo.getIdeaPicH3());
            dynamicDo.setIdeaPicW3(ideaDo.getIdeaPicW3());
            dynamicDo.setIdeaPicNum(ideaDo.getIdeaPicNum());
            dynamicDo.setStyleStandard(ideaDo.getStyleStandard());
            dynamicDo.setIdeaType(ideaDo.getIdeaType());
            dynamicDo.setPictureType(ideaDo.getPictureType());
            dynamicDo.setMaterialId(materialId);
            dynamicDo.setPictureMaterialDo(ideaDo.getPictureMaterialDo());
            dynamicDo.setVideoMaterialDo(ideaDo.getVideoMaterialDo());
            //拼接创意维度三方app统计
            AdxStatsDo ideaAppStats = ideaAppStatsList.get(ideaId);
            // The idea's daily app exposure, click and cost counts become dynamic features of this
            // candidate.
            AdxIndexStatsDo ideaApp1DayInfo = AdxStatData.getAdxTimeIndex(ideaAppStats, "1day");
            dynamicDo.setIdeaAppExpCntDay(ideaApp1DayInfo.getExpCnt());
            dynamicDo.setIdeaAppClickCntDay(ideaApp1DayInfo.getClickCnt());
            dynamicDo.setIdeaAppAdCostDay(ideaApp1DayInfo.getAdvertConsume());

            Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic(dynamicDo, adxFeatureDo);
            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            // A later candidate whose key equals an earlier one replaces it.
            featureMap.put(ideaMaterial, featureMapDo);
        }

        return featureMap;
    }

    /**
     * 获取召回列表
     */
    public static List<AdxIdeaMaterialId> getRecallList(List<AdxIdeaMaterialId> ideaMaList, AdxMaterialRecallDo recallInfo) {
        //入参判断
        if (CollectionUtils.isEmpty(ideaMaList)) {
            // Null, not an empty list, comes back for empty input; getRank treats null as empty.
            return null;
        }

        //人工配置物料白名单为空，使用全部(创意物料)数据
        if (AssertUtil.isEmpty(recallInfo) || CollectionUtils.isEmpty(recallInfo.getRecallList())) {
            // With no whitelist every candidate is recalled, and the input list itself is
            // returned.
            return ideaMaList;
        }

        List<AdxIdeaMaterialId> ret = new ArrayList<>();
        //人工配置物料白名单
        Set<Long> recallList = recallInfo.getRecallList();
        // Adding -1 writes into the set held by recallInfo, so entries without a material always
        // pass. The request object keeps the extra element after the call.
        recallList.add(-1L);

        ideaMaList.forEach(ideaMaterial -> {
            // A candidate is kept when its material id equals a whitelisted one; candidate order
            // is preserved.
            boolean isPresent = recallList.stream().anyMatch(materialId -> materialId.equals(ideaMaterial.getMaterialId()));
            if (isPresent) {
                ret.add(ideaMaterial);
            }
        });

        return ret;
    }

    /**
     * 获取必投列表
     */
    public static List<AdxIdeaMaterialId> getRawList(List<AdxIdeaMaterialId> ideaMaList, AdxMaterialRecallDo recallInfo, Map<AdxIdeaMaterialId, AdxStatsDo> ideaMaStatsList) {
        //测图期曝光阈值
        long expLimit = 20;

        //入参判断
        if (CollectionUtils.isEmpty(ideaMaList)) {
            // Returns null both for no candidates and for an empty must-show list; in the latter
            // case, low-exposure materials are not added either.
            return null;
        }

        //必投物料名单为空，返回null
        if (AssertUtil.isEmpty(recallInfo) || CollectionUtils.isEmpty(recallInfo.getRawList())) {
            return null;
        }

        // A set is used because a candidate can qualify twice, by being listed and by low
        // exposure. The resulting list therefore has no duplicates and no defined order.
        Set<AdxIdeaMaterialId> ret = new HashSet<>();
        //必投物料名单
        Set<Long> rawList = recallInfo.getRawList();
        //待选创意物料是否在必投名单
        ideaMaList.forEach(ideaMaterial -> {
            boolean isPresent = rawList.stream().anyMatch(materialId -> materialId.equals(ideaMaterial.getMaterialId()));
            if (isPresent) {
                ret.add(ideaMaterial);
            }
            //1天曝光在阈值以下的物料
            AdxStatsDo ideaMaStats = Optional.ofNullable(ideaMaStatsList.get(ideaMaterial)).orElse(new AdxStatsDo());
            AdxIndexStatsDo ma1DayInfo = AdxStatData.getAdxTimeIndex(ideaMaStats, "1day");
            // Candidates with fewer than 20 exposures in the 1day window join the must-show list:
            // 19 exposures qualifies, 20 does not.
            if (ma1DayInfo.getExpCnt() < expLimit) {
                ret.add(ideaMaterial);
            }
        });

        List<AdxIdeaMaterialId> uniqueRet = ret.stream().collect(Collectors.toList());

        return uniqueRet;
    }

    /**
     * 创意物料CTR、ROI、排序
     */
    public static AdxIdeaMaterialRankInfo getRank(List<AdxIdeaMaterialId> ideaMaList,
                                                  Map<AdxIdeaMaterialId, Double> preCtrMap, Map<AdxIdeaMaterialId, AdxStatsDo> ideaMaStatsList, Map<Long, AdxStatsDo> resoMaStatInfo, Map<Long, AdxStatsDo> userResoMaStatInfo) {
        //返回结果
        AdxIdeaMaterialRankInfo ret = new AdxIdeaMaterialRankInfo();
        //ctr加权
        double preWeight = 0.8;
        //rank分中ctr的权重，其余为rpm
        double ctrWeight = 0.4;
        //测图期曝光阈值
        long expLimit = 10;
        //临时变量存储最大分
        double tmpScore = -1000000;
        // Null or empty candidates return an info object with no winner and no scores.
        if (CollectionUtils.isEmpty(ideaMaList)) {
            return ret;
        }

        // For each candidate, the CTR score blends the prediction with observed CTR at weight 0.8,
        // and the rank score is 0.4 × CTR score + 0.6 × RPM, with a missing RPM counted as 0. ROI
        // is only reported and does not affect the order.
        for (AdxIdeaMaterialId ideaMaterial : ideaMaList) {
            //物料id
            Long materialId = ideaMaterial.getMaterialId();

            //获取ctr、roi、rpm相关信息
            //创意物料纬度统计信息
            AdxStatsDo ideaMaStats = Optional.ofNullable(ideaMaStatsList.get(ideaMaterial)).orElse(new AdxStatsDo());
            AdxIndexStatsDo ma20MinInfo = AdxStatData.getAdxTimeIndex(ideaMaStats, "20min");
            AdxIndexStatsDo ma1DayInfo = AdxStatData.getAdxTimeIndex(ideaMaStats, "1day");
            //资源位创意物料纬度ctr信息
            AdxStatsDo resoMaStats = Optional.ofNullable(resoMaStatInfo.get(materialId)).orElse(new AdxStatsDo());
            // The slot and user–slot statistics are keyed by material id alone, so all ideas
            // sharing a material see the same values there.
            AdxIndexStatsDo resoMa20MinInfo = AdxStatData.getAdxTimeIndex(resoMaStats, "20min");
            //用户-资源位统计信息
            AdxStatsDo userResoMaStats = Optional.ofNullable(userResoMaStatInfo.get(materialId)).orElse(new AdxStatsDo());
            // The user–slot 1day exposure count n sets r = 10 / (10 + n). Non-negative rank scores
            // are multiplied by r and negative ones by 2 − r, so more exposures always lower the
            // score. With n = 10, r is 0.5, turning 0.5 into 0.25 and −0.5 into −0.75.
            AdxIndexStatsDo userResoMa1DayInfo = AdxStatData.getAdxTimeIndex(userResoMaStats, "1day");

            //ctr格式化
            Double pCtr = preCtrMap.get(ideaMaterial);
            // Observed CTR, ROI and RPM each fall back from the candidate's 20min value to its
            // 1day value and then to the slot's 20min value for that material.
            Double sCtr = AdxStatData.nullToDefault(AdxStatData.nullToDefault(ma20MinInfo.getCtr(), ma1DayInfo.getCtr()), resoMa20MinInfo.getCtr());
            Double ctrScore = AdxStatData.getConCtr(pCtr, sCtr, preWeight, 0.0, 4.0, 2.0 / 100);

            //roi rpm格式化
            Double roiScore = AdxStatData.nullToDefault(AdxStatData.nullToDefault(ma20MinInfo.getRoi(), ma1DayInfo.getRoi()), resoMa20MinInfo.getRoi());
            Double rpmScore = AdxStatData.nullToDefault(AdxStatData.nullToDefault(ma20MinInfo.getRpm(), ma1DayInfo.getRpm()), resoMa20MinInfo.getRpm());

            //rank分
            Double rankScore = ctrWeight * ctrScore + (1 - ctrWeight) * AdxStatData.nullToDefault(rpmScore, 0.0);

            //用户-资源位反馈重排
            Double reRankScore = rankScore >= 0 ? rankScore * DataUtil.division(expLimit, (expLimit + userResoMa1DayInfo.getExpCnt())) :
                    rankScore * (2 - DataUtil.division(expLimit, (expLimit + userResoMa1DayInfo.getExpCnt())));

            //取最大值
            if (reRankScore > tmpScore) {
                // The strict comparison keeps the first of equal maxima. Stored scores are rounded
                // to six decimals, while the comparison uses the unrounded value.
                tmpScore = reRankScore;
                ret.setIdeaMaterial(ideaMaterial);
                ret.setCtrScore(DataUtil.formatDouble(ctrScore, 6));
                ret.setRoiScore(DataUtil.formatDouble(roiScore, 6));
                ret.setRankScore(DataUtil.formatDouble(rankScore, 6));
                ret.setReRankScore(DataUtil.formatDouble(reRankScore, 6));
            }
        }

        // Reached with a non-empty list only when no re-rank score exceeds -1000000, for example
        // when scores are NaN. A random candidate is then returned with no scores set.
        if (AssertUtil.isEmpty(ret.getIdeaMaterial()) && ideaMaList.size() > 0) {
            //防空，随机返回一个
            int randomInd = ThreadLocalRandom.current().nextInt(0, ideaMaList.size());
            ret.setIdeaMaterial(ideaMaList.get(randomInd));
        }

        return ret;
    }

    /**
     * 平滑输出最佳物料(创意)id
     */
    public static AdxIdeaMaterialId getBestIdeaMaterial(List<AdxIdeaMaterialId> ideaMaList, AdxIdeaMaterialId rankResult, List<AdxIdeaMaterialId> rawList) {
        // Returns null when both lists are empty or null; a missing rank winner is replaced by a
        // random must-show candidate.
        double rawRate = 0.05;
        if (AssertUtil.isAllEmpty(ideaMaList, rawList)) {
            return null;
        }
        if (AssertUtil.isEmpty(rankResult) && AssertUtil.isNotEmpty(rawList)) {
            Random random = new Random();
            int n = random.nextInt(rawList.size());
            rankResult = rawList.get(n);
        }
        // Without a must-show list, the rank winner is returned unchanged, possibly null.
        if (CollectionUtils.isEmpty(rawList)) {
            return rankResult;
        }

        // Otherwise about 5% of calls (Math.random() below 0.05) return a uniformly chosen
        // must-show candidate, and the rest return the rank winner.
        Random random = new Random();
        int n = random.nextInt(rawList.size());
        AdxIdeaMaterialId ret = (Math.random()) < rawRate ? rawList.get(n) : rankResult;

        return ret;
    }
}
