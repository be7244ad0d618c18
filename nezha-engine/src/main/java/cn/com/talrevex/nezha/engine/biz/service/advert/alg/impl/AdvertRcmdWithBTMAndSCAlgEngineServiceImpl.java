/*
 * Picks one advert per request from tag recall: it recalls preference tags for the app and
 * activity topic, recalls adverts associated with those tags, and drops adverts that are not in
 * the request's allowed id list, have no stat row, or have no non-zero fee. When pre-CTR is on, it
 * also asks an LR-based service for predicted CTR on allowed, priced adverts. Tags and adverts are
 * then merged into scored lists and re-ranked; only adverts tied to the chosen tags are kept, and
 * a strategy service picks the winner. Early exits return the DTO with only app, activity and
 * strategy fields set.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl;

import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.enums.AdvertRcmdTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.TagTopNTypeEnum;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdAdvertCtrStatEntity;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagAdvertAssociatedEntity;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.alg.AdvertRcmdAlgEngineService;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.AdvertCandidateWithBTMService;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.TagCandidateService;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertCtrByLRServer;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertCtrByStatService;
import cn.com.talrevex.nezha.engine.biz.service.advert.merge.AdvertMergeService;
import cn.com.talrevex.nezha.engine.biz.service.advert.merge.TagMergeService;
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.AdvertReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.TagReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertTagRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertParser;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ParamBasedOnTagVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.RcmdTypeStatVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ReqAdvertVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagStatDimWeightVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.nezha.engine.common.utils.MyObjectUtil;

import cn.com.talrevex.wolf.utils.BeanUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 个性化广告推荐
 * 主体流程： 召回(tag、广告)--merge--重排--strategy
 */
@Service
public class AdvertRcmdWithBTMAndSCAlgEngineServiceImpl implements AdvertRcmdAlgEngineService {
    private Logger logger = LoggerFactory.getLogger(this.getClass().getName());


    @Autowired
    private TagCandidateService tagCandidateService;

    @Autowired
    private AdvertCandidateWithBTMService advertCandidateWithBTMService;

    @Autowired
    private AdvertCtrByStatService advertCtrByStatService;

    @Autowired
    private TagMergeService tagMergeService;

    @Autowired
    private AdvertMergeService advertMergeService;

    @Autowired
    private TagReRankService tagReRankService;

    @Autowired
    private AdvertTagRcmdStrategyService advertTagRcmdStrategyService;

    @Autowired
    private AdvertReRankService advertReRankService;

    @Autowired
    private AdvertRcmdStrategyService advertRcmdStrategyService;

    @Autowired
    private AdvertCtrByLRServer advertCtrByLRServer;

    /**
     * 个性化广告推荐：
     * 召回 and rank(tag(app+ac) 与 广告 进行rank)
     */
    @Override
    public RcmdAdvertDto recommendAdvert(ReqAdvertVo reqAdvertVo) {


        ReqAdvertDto req = reqAdvertVo.getReqAdvertDto();
        ParamBasedOnTagVo paramBasedOnTagVo = reqAdvertVo.getParamBasedOnTagVo();
        // Auto-unboxed by the if at step5, so it must be non-null; false leaves ctrPreMap as an
        // empty map for the merge.
        Boolean isPreCtr = reqAdvertVo.getIsPreCtr();
        String ctrModelKey = reqAdvertVo.getCtrModelKey();


        //参数
        Long appId = req.getAppId();
        Long activityId = req.getActivityId();
        Long activityTopicId = paramBasedOnTagVo.getActivityTopicId();
        Long filterTagId = paramBasedOnTagVo.getFilterTagId();
        long tagSubAssociateTopN = paramBasedOnTagVo.getTagSubAssociateTopN();
        int tagTotalAssociateTopN = paramBasedOnTagVo.getTagTotalAssociateTopN();
        int tagFinalUsedTopN = paramBasedOnTagVo.getTagFinalUsedTopN();


        TagTopNTypeEnum tagTopNType = paramBasedOnTagVo.getTagTopNType();
        String reqId = paramBasedOnTagVo.getReqId();
        String strategyId = paramBasedOnTagVo.getStrategyId();

        AdvertStatDimWeightVo advertStatDimWeightVo = paramBasedOnTagVo.getAdvertStatDimWeightVo();
        TagStatDimWeightVo tagStatDimWeightVo = paramBasedOnTagVo.getTagStatDimWeightVo();

        // The whole tag parameter object is serialised into the response, so the configuration
        // behind each answer travels with it.
        String strategyDesc = JSON.toJSONString(paramBasedOnTagVo);


        RcmdAdvertDto rcmdAdvertDto = new RcmdAdvertDto();
        rcmdAdvertDto.setActivityId(req.getActivityId());
        rcmdAdvertDto.setAppId(req.getAppId());
        rcmdAdvertDto.setStrategyDesc(strategyDesc);
        rcmdAdvertDto.setStrategyId(strategyId);
        // Comma-joined log key, e.g. reqId r1, strategy s2, app 10, activity 20, order o3 gives
        // "r1,s2,10,20,o3".
        String prefix = reqId + "," + strategyId + "," + appId + "," + activityId + "," + req.getOrderId();
        logger.debug(prefix + ", req = " + JSON.toJSONString(req));

        //========== 召回阶段的策略===========
        // step1: 召回 tag
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList  = tagCandidateService.getAssociatedTag(appId, activityTopicId, tagSubAssociateTopN,
                tagTopNType.getType());
        // No recalled tags means no advert recall is possible; the early exit logs with reqId
        // rather than the full prefix.
        if (AssertUtil.isEmpty(advertRcmdTagPreferenceTopEntityList)) {
            logger.warn("advertRcmdTagCandidateService.getAssociatedTag, result = null");
            return getResultDto(rcmdAdvertDto, reqId);
        }

        List<Long> tagIdList = tagCandidateService.getTagIdList(advertRcmdTagPreferenceTopEntityList);
        logger.debug(prefix + ", tagIdList = " + JSON.toJSONString(tagIdList));

        // step2: 召回 advert
        List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList  = advertCandidateWithBTMService.getAdvertCandidate(tagIdList);
        if (AssertUtil.isEmpty(advertRcmdTagAdvertAssociatedEntityList)) {
            logger.warn("advertRcmdAdvertCandidateService.getAdvertCandidate, result = null");
            return getResultDto(rcmdAdvertDto, reqId);
        }
        // Taken before the filter loop below, so it holds every recalled advert id; stat lookup
        // and CTR prediction use this unfiltered list.
        List<Long> advertIdOriginList = new ArrayList<>(advertCandidateWithBTMService.getAdvertList(advertRcmdTagAdvertAssociatedEntityList));  //合并后的广告id：过滤前
        // Per-tag advert counts before filtering; the tag merge receives these next to the
        // post-filter counts built later.
        Map<Long, Long> advertSizeOriginMap = advertCandidateWithBTMService.getTagIdAdvertSize(advertRcmdTagAdvertAssociatedEntityList);

        // step3: filter and get advertFee
        Map<String, Long> advertFeeMap = new HashMap<>();
        // Request-supplied fees take precedence over fees from the recalled associations. Keys are
        // strings, so every lookup converts the advert id with MyObjectUtil.long2String.
        if (AssertUtil.isNotEmpty(req.getAdvertList())) {
            advertFeeMap = AdvertParser.getAdvertFeeStringMap(BeanUtils.copyList(req.getAdvertList(), AdvertNewDto.class));
        } else {
            advertFeeMap = advertCandidateWithBTMService.getAdvertFee(advertRcmdTagAdvertAssociatedEntityList);
        }

        // Guards the map lookups below against a null result from either source.
        if (advertFeeMap == null) {
            advertFeeMap = new HashMap<>();
        }

        //step4: 获取stat,然后进行filter
        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = advertCtrByStatService.getAdvertStat(appId, activityTopicId, advertIdOriginList);
        List<Long> advertIdStatList = advertCtrByStatService.getAdvertList(advertRcmdAdvertCtrStatEntityList);  //stat 存在
        List<Long> advertFilterList = req.getAdvertIdList();   //app + activity ==> 广告id
        logger.debug(prefix + ", advertFilterList  = " + JSON.toJSONString(advertFilterList));

        // Without an allowed id list no advert could pass the filter, so the request ends here.
        if (CollectionUtils.isEmpty(advertFilterList)) {
            logger.warn(prefix + ", filterAdverts is null");
            return getResultDto(rcmdAdvertDto, reqId);
        }


        // Removes through the iterator so the association list shrinks in place; the merge stages
        // below all read this filtered list. Example: advert 7 that is allowed and has stats but
        // fee 0 is removed.
        Iterator<AdvertRcmdTagAdvertAssociatedEntity> iter = advertRcmdTagAdvertAssociatedEntityList.iterator();
        while (iter.hasNext()) {
            AdvertRcmdTagAdvertAssociatedEntity entity = iter.next();
            Long advertId = entity.getAdvertId();
            Long fee = advertFeeMap.get(MyObjectUtil.long2String(advertId));
            if (!advertFilterList.contains(advertId) || !advertIdStatList.contains(advertId) || fee == null || fee.equals(0L)) {
                iter.remove();
            }
        }


        //step5: 进行预估的ctr计算
        List<Long> advertIdPreCtrList = new ArrayList<>();
        Map<Long, Double> ctrPreMap = new HashMap<>();
        if (isPreCtr) {
            // Walks the unfiltered ids and, unlike the filter loop, does not require a stat row,
            // so predictions can cover adverts that the filter dropped.
            for (Long advertId : advertIdOriginList) {
                Long fee = advertFeeMap.get(MyObjectUtil.long2String(advertId));
                // 只预估可投放且有出价的广告
                if (!advertFilterList.contains(advertId) || fee == null || fee.equals(0L)) {
                    continue;
                }
                advertIdPreCtrList.add(advertId);
            }
            ctrPreMap = advertCtrByLRServer.getAdvertCTR(req, advertIdPreCtrList, ctrModelKey);

        }


        //=========== 召回阶段结束，接下来进行 merge 阶段 =========
        List<Long> advertFinalList = new ArrayList<>(advertCandidateWithBTMService.getAdvertList(advertRcmdTagAdvertAssociatedEntityList));
        logger.debug(prefix + ", advertFinalList= " + JSON.toJSONString(advertFinalList));

        // Checks the association list after the filter loop removed entries; the list can be empty
        // even though recall was not.
        if (CollectionUtils.isEmpty(advertRcmdTagAdvertAssociatedEntityList)) {
            logger.warn(reqId + "," + strategyId + "," + activityId + ", advertFinalList is null");
            return getResultDto(rcmdAdvertDto, reqId);
        }

        // Post-filter per-tag counts. The tag merge next pairs them with the pre-filter counts and
        // the recalled tag preferences. The merged groups are re-ranked with the filter tag id and
        // the total top N, then cut to the final top N tags.
        Map<Long, Long> tagAdvertSizeMap = advertCandidateWithBTMService.getTagIdAdvertSize(advertRcmdTagAdvertAssociatedEntityList);

        // merge -- 获取key（int)--value（List<TagResortVo>)
        Map<Integer, List<TagResortVo>> tagResortVoListMap = tagMergeService.getMergeTag(advertRcmdTagPreferenceTopEntityList, tagAdvertSizeMap, advertSizeOriginMap,
                tagStatDimWeightVo, tagTopNType.getType());

        // merge(ctr), 还有fee信息
        List<AdvertResortVo> advertResortVoList = advertMergeService.getMergeAdvertStat(advertRcmdAdvertCtrStatEntityList, advertFeeMap, advertStatDimWeightVo, ctrPreMap);

        // re-exp: 重排并过滤tag
        Map<Integer, List<TagResortVo>> tagResortVoListFilterMap = tagReRankService.reRankWithFilter(tagResortVoListMap, tagTotalAssociateTopN, filterTagId);

        // re-exp: 按照规则获取tag
        List<TagResortVo> tagResortVoFinalList = advertTagRcmdStrategyService.getTags(tagResortVoListFilterMap, tagFinalUsedTopN);

        // re-exp: 按tag过滤广告后重排
        Map<Long, RcmdTypeStatVo> advertTagMap = advertCandidateWithBTMService.getAdvertCandWithTagFilter(tagResortVoFinalList, advertRcmdTagAdvertAssociatedEntityList);
        // The merged adverts come from stat rows of the unfiltered ids, while advertTagMap is
        // built from the filtered associations restricted to the final tags. It serves both as the
        // re-rank filter and as the source of recommend-type counts below.
        List<AdvertResortVo> advertResortVoFinalList = advertReRankService.reRankWithFilter(advertResortVoList, advertTagMap);

        if (CollectionUtils.isNotEmpty(advertResortVoFinalList)) {
            // Logs at most the first six entries; e.g. four entries give subList(0, 4), so the
            // bound never exceeds the list size.
            int indexMax = Math.min(6, advertResortVoFinalList.size());
            logger.debug(prefix + ", advertResortVoFinalList = " + JSON.toJSONString(advertResortVoFinalList.subList(0, indexMax)));
        }

        // 最终策略
        AdvertResortVo advertResortVo = advertRcmdStrategyService.getAdvert(advertResortVoFinalList);

        //======= 结果封装========
        if (advertResortVo != null) {
            // A null pick from the strategy leaves the DTO without advert, order or tag fields.
            rcmdAdvertDto.setOrderId(req.getOrderId());
            rcmdAdvertDto.setAdvertId(advertResortVo.getAdvertId());
            rcmdAdvertDto.setCtr(advertResortVo.getCtr());
            rcmdAdvertDto.setCtrWeight(advertResortVo.getStatDimMatchWeight());
            rcmdAdvertDto.setFee(advertResortVo.getFee());
            rcmdAdvertDto.setRank(advertResortVo.getRank());
            rcmdAdvertDto.setRankScore(advertResortVo.getRankScore());

            RcmdTypeStatVo rcmdTypeStatVo = advertTagMap.get(advertResortVo.getAdvertId());
            if (rcmdTypeStatVo != null) {
                // The global check runs second, so when both kinds of support are positive the
                // type ends as global; with no positive support the type stays unset.
                if (rcmdTypeStatVo.getAppAndacMixTagRcmdTypeSupport() > 0 || rcmdTypeStatVo.getAcTagRcmdTypeSupport() > 0
                        || rcmdTypeStatVo.getAppTagRcmdTypeSupport() > 0) {
                    rcmdAdvertDto.setRecommendType(AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex());
                }
                if (rcmdTypeStatVo.getGlobalTagRcmdTypeSupport() > 0) {
                    rcmdAdvertDto.setRecommendType(AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex());
                }
            }

            // Serialised into tagIdListDesc to record the winner's tag support stats, the list
            // sizes and its predicted CTR.
            Map<String, Object> tagIdDescMap = new HashMap<>();
            tagIdDescMap.put("rcmdTypeStatVo", rcmdTypeStatVo);
            tagIdDescMap.put("advertFilterSize", advertFilterList.size());
            tagIdDescMap.put("advertResortVoFinalSize", advertResortVoFinalList.size());
            tagIdDescMap.put("preCtr", advertResortVo.getPreCtr());

            // Reports the first final tag; the list must be non-empty here, since get(0) throws
            // otherwise.
            rcmdAdvertDto.setTagId(tagResortVoFinalList.get(0).getTagId());
            rcmdAdvertDto.setTagIdListDesc(JSON.toJSONString(tagIdDescMap));

        }
        // Logs with the full prefix, unlike the early exits, which pass only reqId.
        return getResultDto(rcmdAdvertDto, prefix);
    }





    /**
     * Logs the DTO as JSON at debug level and returns the same instance unchanged; the string
     * argument is only a log prefix.
     */
    public RcmdAdvertDto getResultDto(RcmdAdvertDto rcmdAdvertDto, String prefix) {
        logger.debug(prefix + " rsp = " + JSON.toJSONString(rcmdAdvertDto));
        return rcmdAdvertDto;
    }
}
