/*
 * Picks one advert for a request by recalling tags tied to the app and activity topic, gathering
 * the adverts linked to those tags, and keeping only the request's adverts that are both linked
 * and have a non-zero fee. The surviving tag-advert links are then used to rank and filter tags,
 * map each advert to its tag support, and rank the adverts with real-time statistics before a
 * strategy service chooses the winner. Both the request's advert list and the fetched association
 * list are pruned in place, so later steps see only the surviving adverts. If any stage comes back
 * empty, the base result is returned early through getResultDto.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl;

import cn.com.talrevex.nezha.compute.api.dto.AdvertAppStatDto;
import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.enums.AdvertRcmdTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.TagTopNTypeEnum;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagAdvertAssociatedEntity;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.AdvertCandidateWithBTMService;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.TagCandidateService;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertCtrByRTStatServer;
import cn.com.talrevex.nezha.engine.biz.service.advert.merge.AdvertCtrMergeService;
import cn.com.talrevex.nezha.engine.biz.service.advert.merge.TagMergeService;
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.AdvertReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.TagReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertTagRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ParamBasedOnTagVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.RcmdTypeStatVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ReqAdvertVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagStatDimWeightVo;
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

/**
 * Spring bean built on AbstractAdvertRcmdAlgEngineService, which supplies the logger and the
 * getResultDto helpers used below.
 */
@Service
public class AdvertRcmdWithBTMAndRSCAlgEngineServiceImpl  extends AbstractAdvertRcmdAlgEngineService {

    @Autowired
    private TagCandidateService tagCandidateService;


    @Autowired
    private AdvertCandidateWithBTMService advertCandidateWithBTMService;


    @Autowired
    private TagMergeService tagMergeService;

    @Autowired
    private TagReRankService tagReRankService;


    @Autowired
    private AdvertTagRcmdStrategyService advertTagRcmdStrategyService;
    /**
     * Supplies real-time statistics for the filtered adverts; unlike the other collaborators this
     * field is package-private.
     */
    @Autowired
    AdvertCtrByRTStatServer advertCtrByRTStatServer;


    @Autowired
    private AdvertCtrMergeService advertCtrMergeService;


    @Autowired
    private AdvertReRankService advertReRankService;

    @Autowired
    private AdvertRcmdStrategyService advertRcmdStrategyService;


    /**
     * Returns a result that always carries activity, app and strategy ids. It gets an advert id,
     * CTR/CVR figures, rank and recommend type only when the strategy service returns an advert.
     */
    @Override
    public RcmdAdvertDto recommendAdvert(ReqAdvertVo reqAdvertVo) {

        ReqAdvertNewDto req = reqAdvertVo.getReqAdvertNewDto();
        ParamBasedOnTagVo paramBasedOnTagVo= reqAdvertVo.getParamBasedOnTagVo();

        // Request DTO accessors are dereferenced without null checks, so app, activity and request
        // sub-objects must be present.
        Long appId = req.getAppDto().getAppId();
        Long activityId = req.getAdvertActivityDto().getActivityId();
        Long activityTopicId=paramBasedOnTagVo.getActivityTopicId();
        Long filterTagId =paramBasedOnTagVo.getFilterTagId();
        long tagSubAssociateTopN = paramBasedOnTagVo.getTagSubAssociateTopN();
        int tagTotalAssociateTopN = paramBasedOnTagVo.getTagTotalAssociateTopN();
        int tagFinalUsedTopN = paramBasedOnTagVo.getTagFinalUsedTopN();
        // Must be non-null, because getType() is called on it for both tag recall and tag merge.
        TagTopNTypeEnum tagTopNType = paramBasedOnTagVo.getTagTopNType();

        String reqId = paramBasedOnTagVo.getReqId();

        String strategyId = paramBasedOnTagVo.getStrategyId();
        AdvertStatDimWeightVo advertStatDimWeightVo=paramBasedOnTagVo.getAdvertStatDimWeightVo();
        TagStatDimWeightVo tagStatDimWeightVo=paramBasedOnTagVo.getTagStatDimWeightVo();

        // Ids are set before any early return, so even an empty result still identifies the app,
        // activity and strategy.
        RcmdAdvertDto rcmdAdvertDto = new RcmdAdvertDto();
        rcmdAdvertDto.setActivityId(req.getAdvertActivityDto().getActivityId());
        rcmdAdvertDto.setAppId(req.getAppDto().getAppId());
        rcmdAdvertDto.setStrategyId(strategyId);
        // Log context of the form reqId,strategyId,appId,activityId,orderId, for example
        // "r1,s2,10,20,o3".
        String prefix = reqId + ","+strategyId+"," + appId + "," + activityId + ","
                + req.getRequestDto().getOrderId();


        /*step 1 :請求廣告判空*/
        if (CollectionUtils.isEmpty(req.getAdvertList())) {
            logger.warn(prefix + ", req.getAdvertList() is null");
            return getResultDto(rcmdAdvertDto, reqId);
        }

        /*step 2 : 根据APPID 和活动主题获得关联标签: 标签候选标签召回（符合条件的标签） */
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList
                = tagCandidateService.getAssociatedTag(appId, activityTopicId,tagSubAssociateTopN,tagTopNType.getType());
        // With no tags there is nothing to recall adverts from, so the base result is returned.
        if (AssertUtil.isEmpty(advertRcmdTagPreferenceTopEntityList)) {
            logger.warn("advertRcmdTagCandidateService.getAssociatedTag, result = null");
            return getResultDto(rcmdAdvertDto, reqId);
        }
        // The tag ids drive the advert recall; the full tag entities are kept for the tag merge
        // later.
        List<Long> tagIdList = tagCandidateService.getTagIdList(advertRcmdTagPreferenceTopEntityList);

        /*step 3 : 根據TAG ID 得到广告候选 */
        List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList
                = advertCandidateWithBTMService.getAdvertCandidate(tagIdList);

        if (AssertUtil.isEmpty(advertRcmdTagAdvertAssociatedEntityList)) {
            logger.warn(prefix + ",advertRcmdAdvertCandidateService.getAdvertCandidate, result = null");
            return getResultDto(rcmdAdvertDto, reqId);
        }

        /*step 4 : 得到广告候选集*/
        Set<Long> advertIdOriginList = advertCandidateWithBTMService.getAdvertList(
                advertRcmdTagAdvertAssociatedEntityList);

        // Advert ids reachable from the recalled tags; only request adverts in this set can
        // survive the intersection.
        if(advertIdOriginList.isEmpty()){
            logger.warn(prefix+" advertIdOriginList is empty");
            return getResultDto(rcmdAdvertDto,reqId);
        }

        /*step 5 : 计算初始标签数据*/
        Map<Long, Long> advertSizeOriginMap =
                advertCandidateWithBTMService.getTagIdAdvertSize(advertRcmdTagAdvertAssociatedEntityList);


        /*step 6 : 过滤和取交集操作*/
        /*1、过滤不可用的广告*/
        List<AdvertNewDto> advertFilterDtoList =req.getAdvertList();
        if (advertFilterDtoList == null) {
            logger.warn(prefix + ", advertFilterDtoList is null");
            return getResultDto(rcmdAdvertDto, reqId);
        }

        //2 请求广告与候选广告取交集，只保留有出价的广告
        Set<Long> advertFilterList = new HashSet<>();
        // An explicit iterator lets non-matching adverts be removed from the request's own list
        // during the loop. The pruned list is later passed to the CTR merge.
        Iterator<AdvertNewDto> advertDtoIterator = advertFilterDtoList .iterator();

        while(advertDtoIterator .hasNext()){
            AdvertNewDto dto = advertDtoIterator.next();
            Long advertId =  dto.getAdvertId();
            Long fee = dto.getFee();
            // An advert is kept only if its fee is non-null and non-zero and a recalled tag links
            // to it. For example, A(fee 5, linked), B(fee 0) and C(fee 3, not linked) leave only
            // A.
            if(fee!=null && ! fee.equals(0L)&&advertIdOriginList .contains(advertId)){
                advertFilterList.add(advertId);
            }else{
                advertDtoIterator .remove();
            }
        }

        /*如果交集的廣告為0*/
        if(CollectionUtils.isEmpty(advertFilterList)){
            // No priced advert overlaps the tag candidates, so nothing can be ranked.
            return getResultDto(rcmdAdvertDto,reqId);
        }

        /*step 7 : 获得广告实时统计数据*/
        List<AdvertAppStatDto> advertAppStatDtos = advertCtrByRTStatServer.getAdvertStatistic(advertFilterList,appId);

        //移除不在交集中的广告标签关联
       Iterator<AdvertRcmdTagAdvertAssociatedEntity> iter= advertRcmdTagAdvertAssociatedEntityList.iterator();
            // Drops tag-advert links whose advert did not survive. Tag sizes, the advert-tag map
            // and advertFinalList then reflect only eligible adverts.
            while(iter.hasNext()) {
                AdvertRcmdTagAdvertAssociatedEntity entity= iter.next();
                Long advertId =  entity.getAdvertId();
                if(!advertFilterList .contains(advertId)) {
                    iter.remove();
                }
            }


        /*step 8 获得过滤后的广告列表*/
        Set<Long> advertFinalList = advertCandidateWithBTMService.getAdvertList(
                advertRcmdTagAdvertAssociatedEntityList);

       logger.debug(prefix+", advertFinalList= "+JSON.toJSONString(advertFinalList));
       // Recomputed from the pruned links; an empty set ends the request with the base result.
       if(CollectionUtils.isEmpty(advertFinalList)){
            return getResultDto(rcmdAdvertDto,reqId);
        }

        // Recomputed after pruning, while advertSizeOriginMap came from the unpruned links. The
        // tag merge receives both maps together with the tag entities and tag weights. The merged
        // tags are filtered by tagTotalAssociateTopN and filterTagId, cut to tagFinalUsedTopN, and
        // then mapped back to adverts.
        Map<Long, Long> tagAdvertSizeMap =
                advertCandidateWithBTMService.getTagIdAdvertSize(advertRcmdTagAdvertAssociatedEntityList);

        /* step 9 tag merge*/
        Map<Integer,List<TagResortVo>> tagResortVoListMap=
        tagMergeService.getMergeTag(advertRcmdTagPreferenceTopEntityList,tagAdvertSizeMap,advertSizeOriginMap
        ,tagStatDimWeightVo,tagTopNType.getType());

        /*setp  10  重排序TAG */
        Map<Integer,List<TagResortVo>> tagResortVoListFilterMap
                =tagReRankService.reRankWithFilter(tagResortVoListMap,tagTotalAssociateTopN,filterTagId);
        /*setp  11  TAG策略 */
        List<TagResortVo> tagResortVoFinalList=
          advertTagRcmdStrategyService.getTags(tagResortVoListFilterMap,tagFinalUsedTopN);

        /*step 12 : 获得广告指定的标签*/
        Map<Long, RcmdTypeStatVo> advertTagMap =
        advertCandidateWithBTMService.getAdvertCandWithTagFilter(tagResortVoFinalList,advertRcmdTagAdvertAssociatedEntityList);

        /*step 13 : CTR 重排序 : 根据候选的广告和标签进行组合，重排序， 最终得到ctr 重排序 最高*/
        /*step 13.1 : 计算重排序权重*/
        List<AdvertResortVo> advertResortVoList
                = advertCtrMergeService.getMergeAdvertStat(advertAppStatDtos, advertFilterDtoList,
                advertStatDimWeightVo, null, null);

        /*setp  14  重排序Advert */
        List<AdvertResortVo> advertResortVoFinalList= advertReRankService.reRankWithFilter(advertResortVoList,advertTagMap);

        /*step 15 : 根据策略选出最终广告*/
        AdvertResortVo advertResortVo =
                advertRcmdStrategyService.getAdvert(advertResortVoFinalList);

        /*step 16 : 返回*/
        if(advertResortVo!=null){
            // The result is filled from the chosen advert. Note that ctrWeight takes the advert's
            // statDimMatchWeight.
            rcmdAdvertDto.setOrderId(req.getRequestDto().getOrderId());
            rcmdAdvertDto.setAdvertId(advertResortVo.getAdvertId());
            rcmdAdvertDto.setCtr(advertResortVo.getCtr());
            rcmdAdvertDto.setStatCtr(advertResortVo.getStatCtr());
            rcmdAdvertDto.setPreCtr(advertResortVo.getPreCtr());
            rcmdAdvertDto.setCvr(advertResortVo.getCvr());
            rcmdAdvertDto.setStatCvr(advertResortVo.getStatCvr());
            rcmdAdvertDto.setPreCvr(advertResortVo.getPreCvr());

            rcmdAdvertDto.setCtrWeight(advertResortVo.getStatDimMatchWeight());
            rcmdAdvertDto.setFee(advertResortVo.getFee());

            rcmdAdvertDto.setRank(advertResortVo.getRank());
            rcmdAdvertDto.setRankScore(advertResortVo.getRankScore());

            // 记录广告的推荐类型
            RcmdTypeStatVo rcmdTypeStatVo =advertTagMap.get(advertResortVo.getAdvertId());
              // The global check runs after the mix check, so global tag support wins when both
              // are positive. For example, mix support 2 and global support 1 give
              // TAG_GLOBAL_TYPE. With no positive support, or no map entry, the recommend type is
              // not set here.
              if(rcmdTypeStatVo!=null){
                  if(rcmdTypeStatVo.getAppAndacMixTagRcmdTypeSupport()>0L||
                          rcmdTypeStatVo.getAcTagRcmdTypeSupport()>0L||
                          rcmdTypeStatVo.getAppTagRcmdTypeSupport()>0L){
                      rcmdAdvertDto.setRecommendType(AdvertRcmdTypeEnum.TAG_APP_ACT_MIX_TYPE.getIndex());
                  }
                  if(rcmdTypeStatVo.getGlobalTagRcmdTypeSupport()>0L){
                      rcmdAdvertDto.setRecommendType(AdvertRcmdTypeEnum.TAG_GLOBAL_TYPE.getIndex());
                  }
              }

            /*组合描述信息*/
            Map<String, Object> tagIdDescMap = new HashMap<>();
            // These counts and flags are serialized with fastjson into tagIdListDesc, for example
            // {"advertFilterSize":3,"advertResortVoFinalSize":2,...}.
            tagIdDescMap.put("advertFilterSize", advertFilterList.size());
            tagIdDescMap.put("advertResortVoFinalSize", advertResortVoFinalList.size());
            tagIdDescMap.put("preCtr", advertResortVo.getPreCtr());
            tagIdDescMap.put("statCtr", advertResortVo.getStatCtr());
            tagIdDescMap.put("newAddAdStatus", advertResortVo.getNewAddAdStatus());
            tagIdDescMap.put("repeatStatus", advertResortVo.getRepeatStatus());

            rcmdAdvertDto.setTagIdListDesc(JSON.toJSONString(tagIdDescMap));
        }

        // The normal exit uses the overload that takes the log prefix and the ranked list, while
        // early exits pass only reqId. This exit is also reached when no advert was chosen, in
        // which case only the base ids are set.
        return getResultDto(rcmdAdvertDto, prefix,advertResortVoFinalList);
    }

}
