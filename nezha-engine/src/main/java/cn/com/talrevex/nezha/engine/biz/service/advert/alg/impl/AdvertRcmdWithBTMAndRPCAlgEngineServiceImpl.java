/*
 * Recommends one advert by tag association. Associated tags for the app and activity topic are
 * mapped to a set of candidate advert ids. The request's advert list is then cut down to adverts
 * with a non-zero fee that appear in that set. The surviving adverts get real-time statistics and
 * LR-predicted CTR and CVR, and the merge service combines these with dimension weights. The
 * rerank service then adjusts the list, the strategy service picks one advert, and that advert's
 * scores are copied into the response. Every early exit returns a response that carries only the
 * activity, app and strategy ids.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl;

import cn.com.talrevex.nezha.compute.api.dto.AdvertAppStatDto;
import cn.com.talrevex.nezha.compute.api.dto.FeatureDto;
import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.enums.ChargeTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.TagTopNTypeEnum;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagAdvertAssociatedEntity;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.AdvertCandidateWithBTMService;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.TagCandidateService;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertCtrByRTStatServer;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertPredictByLRService;
import cn.com.talrevex.nezha.engine.biz.service.advert.merge.AdvertCtrMergeService;
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.AdvertReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ParamBasedOnTagVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ReqAdvertVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertRcmdWithBTMAndRPCAlgEngineServiceImpl extends AbstractAdvertRcmdAlgEngineService {

    @Autowired
    private TagCandidateService tagCandidateService;

    @Autowired
    private AdvertCandidateWithBTMService advertCandidateWithBTMService;

    @Autowired
    private AdvertReRankService advertReRankService;

    @Autowired
    private AdvertRcmdStrategyService advertRcmdStrategyService;

    @Autowired
    private AdvertPredictByLRService advertPredictByLRService;

    @Autowired
    AdvertCtrByRTStatServer advertCtrByRTStatServer;

    @Autowired
    private AdvertCtrMergeService advertCtrMergeService;

    @Override
    public RcmdAdvertDto recommendAdvert(ReqAdvertVo reqAdvertVo) {

        // The request must hold AppDto, AdvertActivityDto and RequestDto, and paramBasedOnTagVo
        // must be present. A missing one causes a NullPointerException before any empty check
        // runs.
        ReqAdvertNewDto req = reqAdvertVo.getReqAdvertNewDto();
        ParamBasedOnTagVo paramBasedOnTagVo = reqAdvertVo.getParamBasedOnTagVo();

        String ctrModelKey = reqAdvertVo.getCtrModelKey();
        String cvrModelKey = reqAdvertVo.getCvrModelKey();

        Long appId = req.getAppDto().getAppId();
        Long activityId = req.getAdvertActivityDto().getOperatingActivityId();
        Long activityTopicId = paramBasedOnTagVo.getActivityTopicId();
        long tagSubAssociateTopN = paramBasedOnTagVo.getTagSubAssociateTopN();
        TagTopNTypeEnum tagTopNType = paramBasedOnTagVo.getTagTopNType();
        String reqId = paramBasedOnTagVo.getReqId();
        String strategyId = paramBasedOnTagVo.getStrategyId();

        AdvertStatDimWeightVo advertStatDimWeightVo = paramBasedOnTagVo.getAdvertStatDimWeightVo();

        // The response is built first, so every early return still carries the activity, app and
        // strategy ids.
        RcmdAdvertDto rcmdAdvertDto = new RcmdAdvertDto();
        rcmdAdvertDto.setActivityId(activityId);
        rcmdAdvertDto.setAppId(appId);
        rcmdAdvertDto.setStrategyId(strategyId);

        // Log label made of reqId, strategyId, appId, activityId and orderId joined by commas. For
        // example, "r1", "s2", 100, 200 and "o3" give "r1,s2,100,200,o3".
        String prefix = reqId + "," + strategyId + "," + appId + "," + activityId + "," + req.getRequestDto().getOrderId();

        if (CollectionUtils.isEmpty(req.getAdvertList())) {
            logger.warn(prefix + ", req.getAdvertList() is null");
            // Early returns pass reqId, not the full prefix, as the sampled-log label.
            return getResultDto(rcmdAdvertDto, reqId);
        }

        // tagTopNType must not be null, because its type code is dereferenced here.
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = tagCandidateService.getAssociatedTag(appId, activityTopicId, tagSubAssociateTopN, tagTopNType.getType());
        if (AssertUtil.isEmpty(advertRcmdTagPreferenceTopEntityList)) {
            logger.warn("advertRcmdTagCandidateService.getAssociatedTag, result = null");
            return getResultDto(rcmdAdvertDto, reqId);
        }

        //获取标签列表
        List<Long> tagIdList = tagCandidateService.getTagIdList(advertRcmdTagPreferenceTopEntityList);
        //获取广告列表
        List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList = advertCandidateWithBTMService.getAdvertCandidate(tagIdList);
        if (AssertUtil.isEmpty(advertRcmdTagAdvertAssociatedEntityList)) {
            logger.info(prefix + ",advertRcmdAdvertCandidateService.getAdvertCandidate, result = null");
            return getResultDto(rcmdAdvertDto, reqId);
        }

        //广告请求列表
        Set<Long> advertIdOriginList = advertCandidateWithBTMService.getAdvertList(advertRcmdTagAdvertAssociatedEntityList);
        if (advertIdOriginList.isEmpty()) {
            logger.warn(prefix + " advertIdOriginList is empty");
            return getResultDto(rcmdAdvertDto, reqId);
        }
        List<AdvertNewDto> advertFilterDtoList = req.getAdvertList();
        if (advertFilterDtoList == null) {
            logger.warn(prefix + ", advertFilterDtoList is null");
            return getResultDto(rcmdAdvertDto, reqId);
        }
        //需要进行ctr/cvr预估的广告
        Set<Long> advertIdPreCtrSet = new HashSet<>();
        //需要进行cvr预估的广告
        Set<Long> advertIdPreCvrSet = new HashSet<>();
        Iterator<AdvertNewDto> advertDtoIterator = advertFilterDtoList.iterator();

        //对传入的广告列表进行过滤（价格为0或者额外传入广告不具备召回条件），并获取双边广告列表进行ctr/cvr预估
        while (advertDtoIterator.hasNext()) {
            AdvertNewDto dto = advertDtoIterator.next();
            Long advertId = dto.getAdvertId();
            Long fee = dto.getFee();
            // Drops adverts whose fee is null or 0, or whose id is not among the recalled
            // candidates. For example, advert 7 with fee 50 is dropped if 7 is not in
            // advertIdOriginList. Removing through the iterator changes the request's own advert
            // list in place.
            if (fee == null || fee.equals(0L) || !advertIdOriginList.contains(advertId)) {
                advertDtoIterator.remove();
                continue;
            }
            //基础ctr预估和实时ctr计算都需要
            advertIdPreCtrSet.add(advertId);
            //若为cpa待转化广告，需要进行cvr预估
            if (dto.getChargeType() != null && ChargeTypeEnum.CPA.getValue().equals(dto.getChargeType()))
                advertIdPreCvrSet.add(advertId);
        }
        // If the filter removed every advert, the response is returned without an advert.
        if (CollectionUtils.isEmpty(advertFilterDtoList))
            return getResultDto(rcmdAdvertDto, reqId);

        //获取实时统计数据
        List<AdvertAppStatDto> advertAppStatDtos = advertCtrByRTStatServer.getAdvertStatistic(advertIdPreCtrSet, appId);
        //获取当前请求特征
        FeatureDto featureDto = advertPredictByLRService.getFeatureDto(req);
        //预估CTR
        Map<Long, Double> ctrPreMap = advertPredictByLRService.getAdvertPredict(featureDto, advertFilterDtoList, ctrModelKey);
        //预估CVR
        Map<Long, Double> cvrPreMap = advertPredictByLRService.getAdvertPredict(featureDto, advertFilterDtoList, cvrModelKey);

        //将各类cvr/ctr数据进行融合
        List<AdvertResortVo> advertResortVoList = advertCtrMergeService.getMergeAdvertStat(advertAppStatDtos, advertFilterDtoList, advertStatDimWeightVo, ctrPreMap, cvrPreMap);

        //进行各种倍率的调控
        List<AdvertResortVo> advertResortVoFinalList = advertReRankService.reRank(advertResortVoList);
        //根据调控后的广告信息获取最终要推荐的广告
        AdvertResortVo advertResortVo = advertRcmdStrategyService.getAdvert(advertResortVoFinalList);

        // The strategy service may return null. In that case, the response keeps only the ids set
        // at the start and has no advert id.
        if (advertResortVo != null) {
            rcmdAdvertDto.setOrderId(req.getRequestDto().getOrderId());
            rcmdAdvertDto.setAdvertId(advertResortVo.getAdvertId());
            rcmdAdvertDto.setCtr(advertResortVo.getCtr());
            rcmdAdvertDto.setStatCtr(advertResortVo.getStatCtr());
            rcmdAdvertDto.setPreCtr(advertResortVo.getPreCtr());
            rcmdAdvertDto.setCvr(advertResortVo.getCvr());
            rcmdAdvertDto.setStatCvr(advertResortVo.getStatCvr());
            rcmdAdvertDto.setPreCvr(advertResortVo.getPreCvr());
            // ctrWeight is filled from the chosen advert's statDimMatchWeight.
            rcmdAdvertDto.setCtrWeight(advertResortVo.getStatDimMatchWeight());
            rcmdAdvertDto.setFee(advertResortVo.getFee());
            rcmdAdvertDto.setRank(advertResortVo.getRank());
            rcmdAdvertDto.setRankScore(advertResortVo.getRankScore());

            // tagIdListDesc receives a JSON object with six diagnostic keys: the filtered list
            // size, the reranked list size, preCtr, statCtr, newAddAdStatus and repeatStatus.
            Map<String, Object> tagIdDescMap = new HashMap<>();
            tagIdDescMap.put("advertFilterSize", advertFilterDtoList.size());
            tagIdDescMap.put("advertResortVoFinalSize", advertResortVoFinalList.size());
            tagIdDescMap.put("preCtr", advertResortVo.getPreCtr());
            tagIdDescMap.put("statCtr", advertResortVo.getStatCtr());
            tagIdDescMap.put("newAddAdStatus", advertResortVo.getNewAddAdStatus());
            tagIdDescMap.put("repeatStatus", advertResortVo.getRepeatStatus());
            rcmdAdvertDto.setTagIdListDesc(JSON.toJSONString(tagIdDescMap));
        }

        // Only this return passes the full prefix and the reranked list, so a sampled log of a
        // successful run also includes the rerank result.
        return getResultDto(rcmdAdvertDto, prefix, advertResortVoFinalList);
    }

}
