/*
 * Scores recommended tags (标的) from tag-preference rows of several statistic dimensions and
 * produces two lists: one fusing the app and activity dimensions, and one for the global
 * dimension. getMergeTag groups rows by tag id and picks each tag's app, activity and global rows.
 * It computes a base score with getRankScore (tag quality for the final topN type, CTR otherwise)
 * and weights it by the dimension match weights from TagStatDimWeightVo. It also attaches the
 * advert counts before and after content-lane filtering. A tag may appear in both lists, in one,
 * or in neither.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.merge;

import cn.com.talrevex.nezha.engine.api.enums.AdvertRcmdTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.enums.StatDimTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.TagTopNTypeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagStatDimWeightVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 标的推荐排序融合服务
 */
@Service
public class TagMergeService {
    private static final Logger logger = LoggerFactory.getLogger(TagMergeService.class);

    /**
     * 对不同维度的推荐结果进行排名
     * @param advertRcmdTagPreferenceTopEntityList 不同维度标的偏好
     * @param advertSizeAfterFilterMap 内容泳道过滤后的广告数量
     * @param advertSizeOriginMap 内容泳道过滤之前的广告数量
     * @param tagStatDimWeightVo 匹配权重
     * @param topNType 候选n的类型
     */
    public Map<Integer, List<TagResortVo>> getMergeTag(List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList,
                                                       Map<Long, Long> advertSizeAfterFilterMap,
                                                       Map<Long, Long> advertSizeOriginMap,
                                                       TagStatDimWeightVo tagStatDimWeightVo,
                                                       int topNType) {
        // Starts as null and is only built after scoring succeeds, so invalid input returns null
        // rather than an empty map.
        Map<Integer, List<TagResortVo>> tagResortVoListMap = null;
        List<TagResortVo> tagResortVoByAppActMixList = new ArrayList<>();
        List<TagResortVo> tagResortVoByGlobalList = new ArrayList<>();
        if (AssertUtil.isAnyEmpty(advertRcmdTagPreferenceTopEntityList, advertSizeAfterFilterMap, advertSizeOriginMap)) {
            logger.warn("getMergerTag param check invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return tagResortVoListMap;
        }
        try {
            DBTimeProfile.enter("getMergeTag");
            // 将标的偏好按标的id归类,方便处理
            Map<Long, List<AdvertRcmdTagPreferenceTopEntity>> tagMap = new HashMap<Long, List<AdvertRcmdTagPreferenceTopEntity>>();
            // Grouping by Long tag id lets each tag's rows from different dimensions be fused
            // together; tags are then visited in HashMap order, so neither list is sorted.
            for (AdvertRcmdTagPreferenceTopEntity entity : advertRcmdTagPreferenceTopEntityList) {
                Long tagId = entity.getTagId();
                if (!tagMap.containsKey(tagId)) {
                    tagMap.put(tagId, new ArrayList<AdvertRcmdTagPreferenceTopEntity>());
                }
                tagMap.get(tagId).add(entity);
            }
            // 轮询所有不同维度下的同一个标的
            for (Map.Entry<Long, List<AdvertRcmdTagPreferenceTopEntity>> entry : tagMap.entrySet()) {
                Long tagId = entry.getKey();
                // 获取当前标签下内容泳道过滤后的广告数量和过滤之前的广告数量
                Long advertSizeAfterFilter = advertSizeAfterFilterMap.get(tagId);
                // Either size may be null when the tag is absent from its map, and the matching VO
                // field is then left unset.
                Long advertSizeOrigin = advertSizeOriginMap.get(tagId);
                List<AdvertRcmdTagPreferenceTopEntity> entityList = entry.getValue();
                AdvertRcmdTagPreferenceTopEntity appEntity = null;
                AdvertRcmdTagPreferenceTopEntity activityTopicEntity = null;
                AdvertRcmdTagPreferenceTopEntity globalEntity = null;
                // 取出当前标的下不同维度的Tag_topN表数据
                for (AdvertRcmdTagPreferenceTopEntity entity : entityList) {
                    // Only the app, activity and global dimension types are read here; a row of
                    // any other type, including APP_ID_ACT_ID_TYPE, is ignored, and a later
                    // duplicate of one type replaces the earlier one.
                    if (entity.getDimType() == StatDimTypeEnum.APP_ID_ACT_ALL_TYPE.getIndex()) {
                        appEntity = entity;
                    }
                    if (entity.getDimType() == StatDimTypeEnum.APP_ALL_ACT_ID_TYPE.getIndex()) {
                        activityTopicEntity = entity;
                    }
                    if (entity.getDimType() == StatDimTypeEnum.APP_ALL_ACT_ALL_TYPE.getIndex()) {
                        globalEntity = entity;
                    }
                }
                // 融合App和内容泳道维度
                if (appEntity != null || activityTopicEntity != null) {
                    // support is a fixed marker here rather than a row count: 2 when both app and
                    // activity rows exist, 1 when only one does.
                    long support = 0;
                    double statDimMatchWeight = 0.0;
                    double ctr = 0.0;
                    long statDimType = 0;
                    double rankScore = 0.0;
                    int recommendType = 0;
                    TagResortVo tagResortVo1 = new TagResortVo();
                    if (appEntity != null && activityTopicEntity != null) {
                        support = 2L;
                        statDimMatchWeight = tagStatDimWeightVo.getAppAndActivityMixMatchWeight();
                        double appWeight = tagStatDimWeightVo.getAppMixWeight();
                        double activityTopicWeight = tagStatDimWeightVo.getActivityMixWeight();
                        double appRankScore = getRankScore(appEntity.getCtr(), appEntity.getTagQuality(), topNType);
                        double activityTopicRankScore = getRankScore(activityTopicEntity.getCtr(), activityTopicEntity.getTagQuality(), topNType);
                        // Example: app score 0.05 with weight 2 and activity score 0.02 with
                        // weight 1 give (0.10 + 0.02) / 3 = 0.04, and a mix match weight of 0.9
                        // then gives 0.036.
                        rankScore = ((appRankScore * appWeight + activityTopicRankScore * activityTopicWeight) / (appWeight + activityTopicWeight)) * statDimMatchWeight;
                        statDimType = StatDimTypeEnum.APP_ID_ACT_ID_MIX_TYPE.getIndex();
                        recommendType = AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex();
                    }
                    // The three branches are mutually exclusive, so exactly one of them sets the
                    // fields once the outer check has passed.
                    if (appEntity != null && activityTopicEntity == null) {
                        support = 1L;
                        statDimMatchWeight = tagStatDimWeightVo.getAppMatchWeight();
                        double appRankScore = getRankScore(appEntity.getCtr(), appEntity.getTagQuality(), topNType);
                        rankScore = appRankScore * statDimMatchWeight;
                        statDimType = StatDimTypeEnum.APP_ID_ACT_ALL_TYPE.getIndex();
                        // Each VO records in recommendType which dimension produced it, although
                        // all three cases go into the list keyed by TAG_APP_ACT_MIX_TYPE.
                        recommendType = AdvertRcmdTypeEnum.TAG_APP_TYPE.getIndex();
                    }
                    if (appEntity == null && activityTopicEntity != null) {
                        support = 1L;
                        statDimMatchWeight = tagStatDimWeightVo.getActivityMatchWeight();
                        double activityTopicRankScore = getRankScore(activityTopicEntity.getCtr(), activityTopicEntity.getTagQuality(), topNType);
                        rankScore = activityTopicRankScore * statDimMatchWeight;
                        statDimType = StatDimTypeEnum.APP_ALL_ACT_ID_TYPE.getIndex();
                        recommendType = AdvertRcmdTypeEnum.TAG_ACTIVITY_TYPE.getIndex();
                    }
                    // 对返回VO各字段赋值
                    if (advertSizeAfterFilter != null) {
                        tagResortVo1.setAdvertSizeAfterFilter(advertSizeAfterFilter);
                    }
                    if (advertSizeOrigin != null) {
                        tagResortVo1.setAdvertSizeOrigin(advertSizeOrigin);
                    }
                    // The VO's ctr stays 0.0 in every case; the row CTR reaches the result only
                    // through rankScore.
                    tagResortVo1.setCtr(ctr);
                    tagResortVo1.setRankScore(rankScore);
                    tagResortVo1.setRecommendType(recommendType);
                    tagResortVo1.setStatDimMatchWeight(statDimMatchWeight);
                    tagResortVo1.setStatDimType(statDimType);
                    tagResortVo1.setSupport(support);
                    tagResortVo1.setTagId(tagId);
                    tagResortVoByAppActMixList.add(tagResortVo1);
                }
                // Global类型单独拎出来进行排序
                if (globalEntity != null) {
                    // The global row is scored independently of the app and activity rows, so a
                    // tag with all three produces one VO in each list.
                    long support = 1L;
                    double ctr = 0.0;
                    TagResortVo tagResortVo2 = new TagResortVo();
                    double statDimMatchWeight = tagStatDimWeightVo.getGlobalMatchWeight();
                    // 计算Global全局融合维度下的打分情况
                    double globalRankScore = getRankScore(globalEntity.getCtr(), globalEntity.getTagQuality(), topNType);
                    // Example: a global base score of 0.03 with a global match weight of 0.5 gives
                    // 0.015.
                    double rankScore = globalRankScore * statDimMatchWeight;
                    long statDimType = StatDimTypeEnum.APP_ALL_ACT_ALL_TYPE.getIndex();
                    int recommendType = AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex();
                    // 对返回VO各字段赋值
                    if (advertSizeAfterFilter != null) {
                        tagResortVo2.setAdvertSizeAfterFilter(advertSizeAfterFilter);
                    }
                    if (advertSizeOrigin != null) {
                        tagResortVo2.setAdvertSizeOrigin(advertSizeOrigin);
                    }
                    tagResortVo2.setCtr(ctr);
                    tagResortVo2.setRankScore(rankScore);
                    tagResortVo2.setRecommendType(recommendType);
                    tagResortVo2.setStatDimMatchWeight(statDimMatchWeight);
                    tagResortVo2.setStatDimType(statDimType);
                    tagResortVo2.setSupport(support);
                    tagResortVo2.setTagId(tagId);
                    tagResortVoByGlobalList.add(tagResortVo2);
                }
            }
            // 放入返回的map中对象
            tagResortVoListMap = new HashMap<>();
            // Both keys are always present once scoring finishes, even when a list is empty.
            tagResortVoListMap.put(AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex(), tagResortVoByAppActMixList);
            tagResortVoListMap.put(AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex(), tagResortVoByGlobalList);
        } catch (Exception e) {
            logger.error("getAdvert happen error", e);
            throw new RecommendEngineException("getAdvert happen error", e);
        } finally {
            // Runs even when scoring throws, pairing the enter call made at the start of the try.
            DBTimeProfile.release();
        }
        return tagResortVoListMap;
    }

    // 计算不同维度标的偏好Topn候选的排序得分
    public double getRankScore(double ctr, double tagQuality, int topNType) {
        // final类型返回标的质量得分，否则返回ctr得分
        double ret = ctr;
        // Example: with ctr 0.03 and tag quality 0.8, the final type returns 0.8 and any other
        // type returns 0.03; the two inputs are never combined.
        if (topNType == TagTopNTypeEnum.FINAL_TYPE.getType()) {
            ret = tagQuality;
        }
        return ret;
    }


}
