/*
 * Recommends an advert through tags. It looks up the top tags tied to an activity topic, recalls
 * the adverts linked to those tags and settles each advert's fee. It then loads CTR statistics and
 * drops adverts outside the request's allow-list or with a null or zero fee. The same rule picks
 * the recalled ids that get a predicted CTR from the model service. Statistics, fees, configured
 * dimension weights and predictions are merged, reranked, and the strategy service picks one. The
 * fee map uses String ids, so Long ids are converted with MyObjectUtil wherever the two meet.
 * Missing tags, no recalled adverts or an empty allow-list end the request early with no advert.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl;

import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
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
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.AdvertReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertParser;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ParamBasedOnTagVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ReqAdvertVo;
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

@Service
public class AdvertRcmdWithBTMAndPCAlgEngineServiceImpl implements AdvertRcmdAlgEngineService {
    private Logger logger = LoggerFactory.getLogger(this.getClass().getName());
    @Autowired
    private TagCandidateService tagCandidateService;
    @Autowired
    private AdvertCandidateWithBTMService advertCandidateWithBTMService;
    @Autowired
    private AdvertCtrByStatService advertCtrByStatService;
    @Autowired
    private AdvertMergeService advertMergeService;
    @Autowired
    private AdvertReRankService advertReRankService;
    @Autowired
    private AdvertRcmdStrategyService advertRcmdStrategyService;
    @Autowired
    private AdvertCtrByLRServer advertCtrByLRServer;


    /**
     * reqAdvertVo, its ReqAdvertDto and its ParamBasedOnTagVo are read without null checks, and
     * tagTopNType must be non-null for the tag lookup.
     */
    @Override
    public RcmdAdvertDto recommendAdvert(ReqAdvertVo reqAdvertVo) {
        ReqAdvertDto req = reqAdvertVo.getReqAdvertDto();
        ParamBasedOnTagVo paramBasedOnTagVo = reqAdvertVo.getParamBasedOnTagVo();
        Boolean isPreCtr = reqAdvertVo.getIsPreCtr();
        String ctrModelKey = reqAdvertVo.getCtrModelKey();

        //base信息
        Long appId = req.getAppId();
        Long activityId = req.getActivityId();

        //来自paramBasedOnTagVo的信息
        Long activityTopicId = paramBasedOnTagVo.getActivityTopicId();
        long tagSubAssociateTopN = paramBasedOnTagVo.getTagSubAssociateTopN();
        TagTopNTypeEnum tagTopNType = paramBasedOnTagVo.getTagTopNType();
        //信息助手
        String reqId = paramBasedOnTagVo.getReqId();
        String strategyId = paramBasedOnTagVo.getStrategyId();
        //各统计维度的权重
        AdvertStatDimWeightVo advertStatDimWeightVo = paramBasedOnTagVo.getAdvertStatDimWeightVo();
        String advertStatDimWeightVoStr = JSON.toJSONString(paramBasedOnTagVo);

        RcmdAdvertDto rcmdAdvertDto = new RcmdAdvertDto();
        rcmdAdvertDto.setActivityId(req.getActivityId());
        rcmdAdvertDto.setAppId(req.getAppId());
        rcmdAdvertDto.setStrategyId(strategyId);
        // Log key joined by commas, e.g. reqId r1, strategy s2, app 10, activity 20 and order 30
        // give "r1,s2,10,20,30".
        String prefix = reqId + "," + strategyId + "," + appId + "," + activityId + "," + req.getOrderId();
        logger.debug(prefix + ", req = " + JSON.toJSONString(req));

        //1.获取关联标签
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = tagCandidateService.getAssociatedTag(appId, activityTopicId, tagSubAssociateTopN, tagTopNType.getType());
        // Without associated tags no adverts can be recalled, so the DTO is returned with only
        // activity, app and strategy set.
        if (AssertUtil.isEmpty(advertRcmdTagPreferenceTopEntityList)) {
            logger.warn("advertRcmdTagCandidateService.getAssociatedTag, result = null");
            return getResultDto(rcmdAdvertDto, reqId);
        }
        List<Long> tagIdList = tagCandidateService.getTagIdList(advertRcmdTagPreferenceTopEntityList);
        logger.debug(prefix + ", tagIdList = " + JSON.toJSONString(tagIdList));

        //2.获取召回的广告
        List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList = advertCandidateWithBTMService.getAdvertCandidate(tagIdList);
        if (AssertUtil.isEmpty(advertRcmdTagAdvertAssociatedEntityList)) {
            logger.warn("advertRcmdAdvertCandidateService.getAdvertCandidate, result = null");
            return getResultDto(rcmdAdvertDto, reqId);
        }
        // Wrapped in a new ArrayList so this method works on its own list of recalled ids.
        List<Long> advertIdOriginList = new ArrayList<>(advertCandidateWithBTMService.getAdvertList(advertRcmdTagAdvertAssociatedEntityList));
        //召回广告的fee,优先取请求advertList里的fee,否则取召回结果里的fee
        Map<String, Long> advertFeeMap = new HashMap<String, Long>();
        // Fees from the request's advert list take precedence. Only when that list is null or
        // empty are fees taken from the recall results.
        if (AssertUtil.isNotEmpty(req.getAdvertList())) {
            advertFeeMap = AdvertParser.getAdvertFeeStringMap(BeanUtils.copyList(req.getAdvertList(), AdvertNewDto.class));
        } else {
            advertFeeMap = advertCandidateWithBTMService.getAdvertFee(advertRcmdTagAdvertAssociatedEntityList);
        }
        // A null map is replaced by an empty one so the get calls below cannot throw. Every advert
        // then has no fee and is filtered out.
        if (advertFeeMap == null) {
            advertFeeMap = new HashMap<>();
        }

        //3.获取召回广告的统计数据
        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = advertCtrByStatService.getAdvertStat(appId, activityTopicId, advertIdOriginList);
        // Only logged; the stat entity list is what the filter and merge steps use.
        List<Long> advertIdStatList = advertCtrByStatService.getAdvertList(advertRcmdAdvertCtrStatEntityList);
        logger.debug(prefix + ", advertIdStatList  = " + JSON.toJSONString(advertIdStatList));


        //4.过滤广告
        List<Long> advertFilterList = req.getAdvertIdList();
        logger.debug(prefix + ", advertFilterList  = " + JSON.toJSONString(advertFilterList));
        // The allow-list is required; null or empty ends the request with no advert.
        if (CollectionUtils.isEmpty(advertFilterList)) {
            logger.warn(reqId + "," + strategyId + "," + activityId + ", filterAdverts is null");
            return getResultDto(rcmdAdvertDto, reqId);
        }
        // The stat id is a String, so it serves directly as the fee key and is converted to long
        // for the allow-list check. For example, entity "7" with allow-list 7 and fee map {"7":0}
        // is removed, while {"7":15} keeps it.
        Iterator<AdvertRcmdAdvertCtrStatEntity> iter = advertRcmdAdvertCtrStatEntityList.iterator();
        while (iter.hasNext()) {
            AdvertRcmdAdvertCtrStatEntity entity = iter.next();
            String advertId = entity.getDimAdvertId();
            //fee==0 过滤
            Long fee = advertFeeMap.get(advertId);
            if (!advertFilterList.contains(MyObjectUtil.string2long(entity.getDimAdvertId())) || fee == null || fee.equals(0L)) {
                iter.remove();
            }
        }

        //5.筛选需要预估ctr的广告
        List<Long> advertIdPreCtrList = new ArrayList<>();
        // Applies the same allow-list and non-zero-fee rule, but to the original recalled ids
        // rather than to the stat entities. So a recalled id without statistics can still get a
        // prediction. With recalled ids 7 and 8, allow-list 7, 8 and fees {"7":15,"8":0}, only 7
        // is sent.
        for (Long advertId : advertIdOriginList) {
            Long fee = advertFeeMap.get(MyObjectUtil.long2String(advertId));
            if (advertFilterList.contains(advertId) && fee != null && !fee.equals(0L)) {
                advertIdPreCtrList.add(advertId);
            }
        }
        // The whole request, the selected ids and ctrModelKey are passed to the model service.
        // Predictions come back keyed by Long advert id and are handed to the merge step.
        Map<Long, Double> ctrPreMap = advertCtrByLRServer.getAdvertCTR(req, advertIdPreCtrList, ctrModelKey);
        logger.debug(prefix + ", ctrPreMap  = " + JSON.toJSONString(ctrPreMap));


        //6.广告融合
        //注意，这里用到了advertStatDimWeightVo
        List<AdvertResortVo> advertResortVoList = advertMergeService.getMergeAdvertStat(advertRcmdAdvertCtrStatEntityList, advertFeeMap, advertStatDimWeightVo, ctrPreMap);

        //7.广告重排
        List<AdvertResortVo> advertResortVoFinalList = advertReRankService.reRank(advertResortVoList);
        if (CollectionUtils.isNotEmpty(advertResortVoFinalList)) {
            // Logs at most the first six ranked records; the min keeps subList inside the list's
            // bounds when fewer than six remain.
            int indexMax = Math.min(6, advertResortVoFinalList.size());
            logger.info(prefix + ", advertResortVoFinalList = " + JSON.toJSONString(advertResortVoFinalList.subList(0, indexMax)));
        }
        //8.广告策略
        AdvertResortVo advertResortVo = advertRcmdStrategyService.getAdvert(advertResortVoFinalList);
        // Besides the ranking fields, tagIdListDesc receives a JSON object holding the allow-list
        // size, the ranked list size and the chosen record's preCtr, such as
        // {"advertFilterSize":3,"advertResortVoFinalSize":2,"preCtr":...}.
        if (advertResortVo != null) {
            rcmdAdvertDto.setOrderId(req.getOrderId());
            rcmdAdvertDto.setAdvertId(advertResortVo.getAdvertId());
            rcmdAdvertDto.setCtr(advertResortVo.getCtr());
            rcmdAdvertDto.setCtrWeight(advertResortVo.getStatDimMatchWeight());
            rcmdAdvertDto.setFee(advertResortVo.getFee());
            rcmdAdvertDto.setRank(advertResortVo.getRank());
            rcmdAdvertDto.setRankScore(advertResortVo.getRankScore());
            Map<String, Object> tagIdDescMap = new HashMap<>();
            tagIdDescMap.put("advertFilterSize", advertFilterList.size());
            tagIdDescMap.put("advertResortVoFinalSize", advertResortVoFinalList.size());
            tagIdDescMap.put("preCtr", advertResortVo.getPreCtr());
            rcmdAdvertDto.setTagIdListDesc(JSON.toJSONString(tagIdDescMap));
        }
        // This return logs under the full prefix, while the early returns above log under reqId
        // alone.
        return getResultDto(rcmdAdvertDto, prefix);
    }


    /**
     * Logs the response as JSON at debug level under the given prefix and returns it unchanged.
     */
    public RcmdAdvertDto getResultDto(RcmdAdvertDto rcmdAdvertDto, String prefix) {
        logger.debug(prefix + " rsp = " + JSON.toJSONString(rcmdAdvertDto));
        return rcmdAdvertDto;
    }

}
