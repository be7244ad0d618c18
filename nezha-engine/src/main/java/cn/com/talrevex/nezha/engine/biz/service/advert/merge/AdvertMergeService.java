/*
 * Turns per-advert CTR statistics, fee (资损) values and predicted CTRs into one scored
 * AdvertResortVo per advert, without sorting the list. getMergeAdvertStatA only rekeys the fee map
 * by string id and delegates to getMergeAdvertStat. That method groups stat rows by string advert
 * id, picks one CTR per advert from the most specific dimension present, and blends it with the
 * predicted CTR through the six-argument getRankScore. Predicted CTRs are removed from a working
 * map as adverts are scored, so the ones left over belong to adverts with no stat rows; those are
 * scored by fee times predicted CTR alone. Any exception inside is logged and rethrown as
 * RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.merge;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.enums.StatDimTypeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdAdvertCtrStatEntity;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.nezha.engine.common.utils.MyObjectUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 广告合并排序服务
 */
@Service
public class AdvertMergeService {

    private static final Logger logger = LoggerFactory.getLogger(AdvertMergeService.class);

    /**
     * Accepts fees keyed by Long advert id. A null stat list gives an empty list, while a null fee
     * map fails inside the try and surfaces as RecommendEngineException.
     */
    public List<AdvertResortVo> getMergeAdvertStatA(List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList,
                                                    Map<Long, Long> advertFeeMap, AdvertStatDimWeightVo advertStatDimWeightVo, Map<Long, Double> ctrPreMap) {
        List<AdvertResortVo> advertResortVoList = new ArrayList<>();
        if (advertRcmdAdvertCtrStatEntityList == null) {
            logger.warn("getMergeAdvertStatA param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertResortVoList;
        }
        try {
            // Stat rows carry advert ids as strings, so fee keys are converted to strings here,
            // letting getMergeAdvertStat look fees up by the same key.
            Map<String, Long> advertFeeStrMap = new HashMap<String, Long>();
            for (Map.Entry<Long, Long> entry : advertFeeMap.entrySet()) {
                advertFeeStrMap.put(MyObjectUtil.long2String(entry.getKey()), entry.getValue());
            }
            advertResortVoList = getMergeAdvertStat(advertRcmdAdvertCtrStatEntityList, advertFeeStrMap, advertStatDimWeightVo, ctrPreMap);

            return advertResortVoList;
        } catch (Exception e) {
            // The original exception is kept as the cause, so callers see one exception type with
            // the underlying failure attached.
            logger.error("getMergeAdvertStatA happen error", e);
            throw new RecommendEngineException("getMergeAdvertStatA happen error", e);
        }
    }

    /**
     * 从统计数据中取出对应的广告
     *
     * @param advertRcmdAdvertCtrStatEntityList 广告ctr统计数据
     * @param advertFeeMap                      广告资损
     */

    public List<AdvertResortVo> getMergeAdvertStat(List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList,
                                                   Map<String, Long> advertFeeMap, AdvertStatDimWeightVo advertStatDimWeightVo, Map<Long, Double> ctrPreMap) {
        // Groups stat rows by advert id, scores each advert from its most specific available
        // dimension, and returns one AdvertResortVo per advert that has stat rows or a predicted
        // ctr. An empty stat list or null weight object returns an empty list.
        List<AdvertResortVo> advertResortVoList = new ArrayList<>();
        if (AssertUtil.isAnyEmpty(advertRcmdAdvertCtrStatEntityList, advertStatDimWeightVo)) {
            logger.warn("getMergeAdvertStat param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertResortVoList;
        }
        try {
            // Profiling starts inside the try, and the finally block releases it even when scoring
            // throws.
            DBTimeProfile.enter("getMergeAdvertStat");

            // 将预估Ctr map转换成String为key的map，方面查询
            Map<String, Double> advertCtrPreMap = new HashMap<String, Double>();
            // A null prediction map is treated as empty; entries with a null advert id are
            // dropped, but a null CTR value is kept under its id.
            if (ctrPreMap != null) {
                for (Map.Entry<Long, Double> entry : ctrPreMap.entrySet()) {
                    Long advertId = entry.getKey();
                    Double ctr = entry.getValue();
                    if (advertId != null) {
                        advertCtrPreMap.put(advertId.toString(), ctr);
                    }
                }
            }

            // 将所有广告按广告id归类到map
            Map<String, List<AdvertRcmdAdvertCtrStatEntity>> advertMap = new HashMap<String, List<AdvertRcmdAdvertCtrStatEntity>>();
            // Rows keep their input order within each advert's list, but the advert lists are
            // later visited in HashMap order, so the returned list is not ordered by input or by
            // rankScore.
            for (AdvertRcmdAdvertCtrStatEntity entity : advertRcmdAdvertCtrStatEntityList) {
                String advertId = entity.getDimAdvertId();
                if (!advertMap.containsKey(advertId)) {
                    advertMap.put(advertId, new ArrayList<AdvertRcmdAdvertCtrStatEntity>());
                }
                advertMap.get(advertId).add(entity);

            }

            for (Map.Entry<String, List<AdvertRcmdAdvertCtrStatEntity>> entry : advertMap.entrySet()) {
                // 轮训每个广告进行排序打分
                AdvertResortVo advertResortVo = new AdvertResortVo();
                String advert = entry.getKey();
                List<AdvertRcmdAdvertCtrStatEntity> entityList = entry.getValue();
                // These are the values kept when an advert has no row of a known dimension: ctr,
                // match weight and dim type stay 0, so with preCtr below 0.001 the score is 0.
                long support = 0L;
                double ctr = 0;
                double preCtr = 0.0;
                double rankScore = 0.0;
                double statDimMatchWeight = 0.0;
                long statDimType = 0L;
                long fee = 0L;
                // Both blend weights come from the same weight object for every advert, so they
                // are identical across all adverts in one call.
                double statWeight = advertStatDimWeightVo.getStatCtrWeight();
                double preCtrWeight = advertStatDimWeightVo.getPreCtrWeight();

                // 获取广告资损和预估ctr
                if (advertFeeMap.get(advert) != null) {
                    // An advert missing from the fee map keeps fee 0, which makes its score 0
                    // under either formula.
                    fee = advertFeeMap.get(advert);
                }
                if (advertCtrPreMap.get(advert) != null) {
                    // preCtr stays 0.0 when no prediction exists, which routes getRankScore to its
                    // stat-only branch.
                    preCtr = advertCtrPreMap.get(advert);
                }
                // 将处理过的广告清理, 既可以避免重复处理，又可以将剩下的广告（即都是无统计数据的新广告）单独处理
                advertCtrPreMap.remove(advert);
                // 计算ctr和投放ecpm进行排序
                AdvertRcmdAdvertCtrStatEntity appEntity = null;
                AdvertRcmdAdvertCtrStatEntity activityTopicEntity = null;
                AdvertRcmdAdvertCtrStatEntity appAndActivityTopicEntity = null;
                AdvertRcmdAdvertCtrStatEntity globalEntity = null;
                // Each row of one of the four known dimension types adds 1 to support and rows of
                // other types are ignored; a duplicate row of one type counts again, and the later
                // row replaces the earlier one.
                for (AdvertRcmdAdvertCtrStatEntity entity : entityList) {
                    if (entity.getDimType() == StatDimTypeEnum.APP_ID_ACT_ALL_TYPE.getIndex()) {
                        appEntity = entity;
                        support += 1;
                    }
                    if (entity.getDimType() == StatDimTypeEnum.APP_ALL_ACT_ID_TYPE.getIndex()) {
                        activityTopicEntity = entity;
                        support += 1;
                    }
                    if (entity.getDimType() == StatDimTypeEnum.APP_ID_ACT_ID_TYPE.getIndex()) {
                        appAndActivityTopicEntity = entity;
                        support += 1;
                    }
                    if (entity.getDimType() == StatDimTypeEnum.APP_ALL_ACT_ALL_TYPE.getIndex()) {
                        globalEntity = entity;
                        support += 1;
                    }
                }
                // Dimension preference: the exact app-and-activity row wins; otherwise app and
                // activity rows are mixed, or whichever one is present is used alone; the global
                // row is used only when neither an app nor an activity row exists.
                if (appAndActivityTopicEntity != null) {
                    ctr = appAndActivityTopicEntity.getCtr();
                    statDimMatchWeight = advertStatDimWeightVo.getAppAndActivityMatchWeight();
                    statDimType = StatDimTypeEnum.APP_ID_ACT_ID_TYPE.getIndex();
                } else {
                    if (appEntity != null && activityTopicEntity != null) {
                        double appWeight = advertStatDimWeightVo.getAppMixWeight();
                        double activityTopicWeight = advertStatDimWeightVo.getActivityMixWeight();
                        // Weighted average of the two CTRs: for example app CTR 0.02 with weight 3
                        // and activity CTR 0.04 with weight 1 gives (0.06 + 0.04) / 4 = 0.025.
                        ctr = (appEntity.getCtr() * appWeight + activityTopicEntity.getCtr() * activityTopicWeight) / (appWeight + activityTopicWeight);
                        statDimMatchWeight = advertStatDimWeightVo.getAppAndActivityMixMatchWeight();
                        statDimType = StatDimTypeEnum.APP_ID_ACT_ID_MIX_TYPE.getIndex();
                    }
                    if (appEntity != null && activityTopicEntity == null) {
                        ctr = appEntity.getCtr();
                        statDimMatchWeight = advertStatDimWeightVo.getAppMatchWeight();
                        statDimType = StatDimTypeEnum.APP_ID_ACT_ALL_TYPE.getIndex();
                    }
                    if (appEntity == null && activityTopicEntity != null) {
                        ctr = activityTopicEntity.getCtr();
                        statDimMatchWeight = advertStatDimWeightVo.getActivityMatchWeight();
                        statDimType = StatDimTypeEnum.APP_ALL_ACT_ID_TYPE.getIndex();
                    }
                    if (appEntity == null && activityTopicEntity == null && globalEntity != null) {
                        ctr = globalEntity.getCtr();
                        statDimMatchWeight = advertStatDimWeightVo.getGlobalMatchWeight();
                        statDimType = StatDimTypeEnum.APP_ALL_ACT_ALL_TYPE.getIndex();
                    }
                }
                // ctr here is the raw statistic; the match weight is applied only inside the score
                // and is stored separately, not folded into ctr.
                rankScore = getRankScore(fee, ctr, statDimMatchWeight, statWeight, preCtr, preCtrWeight);
                // The map key is parsed back to a long; an id that is not a numeric string throws
                // NumberFormatException, which the catch wraps.
                advertResortVo.setAdvertId(Long.parseLong(advert));
                advertResortVo.setFee(fee);
                advertResortVo.setSupport(support);
                advertResortVo.setRankScore(rankScore);
                advertResortVo.setCtr(ctr);
                advertResortVo.setPreCtr(preCtr);
                advertResortVo.setStatDimType(statDimType);
                advertResortVo.setStatDimMatchWeight(statDimMatchWeight);
                advertResortVoList.add(advertResortVo);
            }

            // 对剩下的只有预估ctr的新广告进行打分
            if (advertCtrPreMap != null) {
                // This loop adds the new adverts that have only a predicted ctr to
                // advertResortVoList.
                for (Map.Entry<String, Double> entry : advertCtrPreMap.entrySet()) {
                    // Only adverts that have a prediction but no stat rows remain here, because
                    // each scored advert's id was removed from this map above.
                    String advertId = entry.getKey();
                    Double preCtr = entry.getValue();
                    // Adverts missing from the fee map get fee 0.
                    Long fee = advertFeeMap.get(advertId) != null ? advertFeeMap.get(advertId) : 0L;
                    // 由预估的ctr和广告资损进行排序
                    Double rankScore = getRankScore(fee, preCtr);
                    if (advertId != null) {
                        AdvertResortVo advertResortVo = new AdvertResortVo();
                        advertResortVo.setPreCtr(preCtr);
                        advertResortVo.setAdvertId(Long.parseLong(advertId));
                        advertResortVo.setFee(fee);
                        // support is fixed at 1 for these adverts, while ctr, statDimType and
                        // statDimMatchWeight are left at the VO's defaults.
                        advertResortVo.setSupport(1L);
                        advertResortVo.setRankScore(rankScore);
                        advertResortVoList.add(advertResortVo);
                    }

                }
            }
        } catch (Exception e) {
            logger.error("getMergeAdvertStat happen error", e);
            throw new RecommendEngineException("getMergeAdvertStat happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertResortVoList;
    }

    /**
     * 资损 * （ctr统计权重 * ctr统计值 * ctr匹配权重 + ctr预估权重 * ctr预估值）/（ctr统计权重+ctr预估权重）
     * 当预估点击率小于0.001的时候，广告的排序方式变成 资损 * ctr统计值 * ctr匹配权重
     *
     * @param fee                资损
     * @param statCtr            ctr统计值
     * @param statDImMatchWeight ctr统计值匹配权重
     * @param statWeight         ctr统计权重
     * @param preCtr             预估ctr
     * @param preCtrWeight       预估权重
     */
    private double getRankScore(double fee, double statCtr, double statDImMatchWeight, double statWeight, double preCtr, double preCtrWeight) {
        double ret = 0.0;
        // Example for the blended branch: fee 100, statCtr 0.02, match weight 0.8, statWeight 0.7,
        // preCtr 0.03 and preCtrWeight 0.3 give 100 * (0.7 * 0.016 + 0.3 * 0.03) / 1.0 = 2.02.
        // With preCtr 0, the stat-only branch gives 100 * 0.02 * 0.8 = 1.6.
        if (preCtr < 0.001) {
            ret = fee * statCtr * statDImMatchWeight;
        } else {
            ret = fee * (statWeight * (statCtr * statDImMatchWeight) + preCtrWeight * preCtr) / (statWeight + preCtrWeight);
        }
        return ret;
    }


    /**
     * 资损 * 预估点击率
     *
     * @param fee    资损
     * @param preCtr 预估点击率
     */
    private double getRankScore(double fee, double preCtr) {
        // For example, fee 200 and predicted CTR 0.05 give a score of 10.
        return fee * preCtr;
    }
}
