/*
 * Picks one advert from the pool of newly added adverts. It fetches the candidates, keeps only
 * those whose ids are in the request's advert id list, merges the rest into resort records,
 * reranks them and lets the strategy service choose one. The result DTO gets its activity, app,
 * strategy id and new-add recommend type before any step can return early. So an early exit still
 * names the request but carries no advert. Callers pass the strategy id in directly.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl;

import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.enums.AdvertRcmdTypeEnum;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdNewAddAdvertEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.AdvertCandidateforNewAddAdvertService;
import cn.com.talrevex.nezha.engine.biz.service.advert.merge.NewAddAdvertMergeService;
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.AdvertReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertRcmdForNewAddAdvertAlgEngineServiceImpl {
    private Logger logger = LoggerFactory.getLogger(this.getClass().getName());
    @Autowired
    private AdvertCandidateforNewAddAdvertService advertCandidateforNewAddAdvertService;
    @Autowired
    private NewAddAdvertMergeService newAddAdvertMergeService;
    @Autowired
    private AdvertReRankService advertReRankService;
    @Autowired
    private AdvertRcmdStrategyService advertRcmdStrategyService;


    /**
     * Every exit goes through getResultDto. The advert fields are filled only when the strategy
     * service returns a record; an empty candidate pool or an empty request id list leaves them
     * unset.
     */
    public RcmdAdvertDto recommendAdvert(ReqAdvertDto req, String strategyId) {
        RcmdAdvertDto rcmdAdvertDto = new RcmdAdvertDto();
        rcmdAdvertDto.setActivityId(req.getActivityId());
        rcmdAdvertDto.setAppId(req.getAppId());
        rcmdAdvertDto.setStrategyId(strategyId);
        rcmdAdvertDto.setRecommendType(AdvertRcmdTypeEnum.ADVERT_NEW_ADD_TYPE.getIndex());

        String reqId = req.getReqId();

        //1.获取新广告池广告
        List<AdvertRcmdNewAddAdvertEntity> advertRcmdNewAddAdvertEntityList = advertCandidateforNewAddAdvertService.getAdvertCandidate();
        // With no candidates there is nothing to filter or rank, so the DTO is returned with only
        // its identifying fields.
        if (AssertUtil.isEmpty(advertRcmdNewAddAdvertEntityList)) {
            logger.warn("advertRCMDNewAddAdvertService.getAdvertCandidate, result = null");
            return getResultDto(rcmdAdvertDto);
        }
        // These ids are only logged; the filtering below works on the entity list itself.
        List<Long> advertIdList = advertCandidateforNewAddAdvertService.getAdvertList(advertRcmdNewAddAdvertEntityList);
        logger.info(reqId + " advertIdList = " + JSON.toJSONString(advertIdList));

        //2.过滤广告
        List<Long> advertFilterList = req.getAdvertIdList();
        logger.info(reqId + " advertFilterList = " + JSON.toJSONString(advertFilterList));
        // The request's id list acts as an allow-list, so a null or empty list means no advert may
        // be chosen.
        if (CollectionUtils.isEmpty(advertFilterList)) {
            logger.warn(reqId + " remoteAdvertEngineService.filterAdverts,dubbo result is null");
            return getResultDto(rcmdAdvertDto);
        }
        // Removing through the iterator avoids a ConcurrentModificationException and changes the
        // candidate list object in place. For example, candidates 5, 7, 9 with allow-list 7, 9, 11
        // leave 7 and 9.
        Iterator<AdvertRcmdNewAddAdvertEntity> iter = advertRcmdNewAddAdvertEntityList.iterator();
        while (iter.hasNext()) {
            AdvertRcmdNewAddAdvertEntity entity = iter.next();
            if (!advertFilterList.contains(entity.getAdvertId())) {
                iter.remove();
            }
        }

        //3.广告融合
        List<AdvertResortVo> advertResortVoList = newAddAdvertMergeService.getMergeAdvert(advertRcmdNewAddAdvertEntityList);

        //4.广告重排
        List<AdvertResortVo> advertResortVoFinalList = advertReRankService.reRank(advertResortVoList);


        //5.广告策略
        AdvertResortVo advertResortVo = advertRcmdStrategyService.getAdvert(advertResortVoFinalList);
        // Each field is copied from the chosen record; ctrWeight comes from the record's
        // stat-dimension match weight.
        if (advertResortVo != null) {
            rcmdAdvertDto.setOrderId(req.getOrderId());
            rcmdAdvertDto.setAdvertId(advertResortVo.getAdvertId());
            rcmdAdvertDto.setCtr(advertResortVo.getCtr());
            rcmdAdvertDto.setCtrWeight(advertResortVo.getStatDimMatchWeight());
            rcmdAdvertDto.setFee(advertResortVo.getFee());
            rcmdAdvertDto.setRank(advertResortVo.getRank());
            rcmdAdvertDto.setRankScore(advertResortVo.getRankScore());
        }

        return getResultDto(rcmdAdvertDto);
    }


    /**
     * Returns its argument unchanged; every return in recommendAdvert passes through here.
     */
    public RcmdAdvertDto getResultDto(RcmdAdvertDto rcmdAdvertDto) {
        return rcmdAdvertDto;
    }
}
