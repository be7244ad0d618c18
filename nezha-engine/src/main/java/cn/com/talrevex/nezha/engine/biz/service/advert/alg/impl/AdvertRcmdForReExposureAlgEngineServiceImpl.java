/*
 * Recommends an advert to show a consumer again. It checks the request, recalls advert ids for
 * that consumer and loads their CTR statistics for the app. It then builds a fee map from the
 * request's advert id list and merges statistics with fees under the fixed A dimension weights.
 * The merged list is reranked, and the strategy service picks one record. Only the chosen advert
 * id is written to the result. An invalid request raises RecommendEngineException instead of
 * returning an empty result.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl;

import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.constant.AdvertStatDimWeightVoConf;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdAdvertCtrStatEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.alg.AdvertRcmdAlgEngineService;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.AdvertCandidateWithBTMService;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.AdvertCandidateforConsumerReExposureService;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertCtrByStatService;
import cn.com.talrevex.nezha.engine.biz.service.advert.merge.AdvertMergeService;
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.AdvertReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ReqAdvertVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertRcmdForReExposureAlgEngineServiceImpl implements AdvertRcmdAlgEngineService {
    private static final Logger logger = LoggerFactory.getLogger(AdvertRcmdForReExposureAlgEngineServiceImpl.class);
    /**
     * Shared across calls and used only to build the log request id. That id has the form
     * currentMillis + "-" + a number from 0 to 999, so two calls in the same millisecond can get
     * the same id.
     */
    private static Random random = new Random();
    @Autowired
    AdvertCandidateforConsumerReExposureService advertCandidateforConsumerReExposureService;
    @Autowired
    private AdvertCtrByStatService advertCtrByStatService;
    @Autowired
    private AdvertCandidateWithBTMService advertCandidateWithBTMService;
    @Autowired
    private AdvertMergeService advertMergeService;
    @Autowired
    private AdvertReRankService advertReRankService;
    @Autowired
    private AdvertRcmdStrategyService advertRcmdStrategyService;

    /**
     * Needs a non-null ReqAdvertDto with appId and consumerId set, or it throws before any service
     * call. The returned DTO has a null advert id when the strategy picks nothing.
     */
    @Override
    public RcmdAdvertDto recommendAdvert(ReqAdvertVo reqAdvertVo) {
        ReqAdvertDto req = reqAdvertVo.getReqAdvertDto();
        RcmdAdvertDto rcmdAdvertDto = new RcmdAdvertDto();
        Long advertId = null;

        //信息助手
        String reqId = System.currentTimeMillis() + "-" + random.nextInt(1000);

        //参数check
        if (!paramCheck(req)) {
            // The request is rejected by throwing, not by returning an empty DTO, so callers must
            // handle RecommendEngineException.
            logger.warn("req is invalid");
            throw new RecommendEngineException("req is invalid");
        }

        //1.获取召回的广告
        List<Long> advertIdlist = advertCandidateforConsumerReExposureService.getAdvertList(req.getConsumerId());
        //1.1.获取召回广告的统计数据
        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = advertCtrByStatService.getAdvertStat(req.getAppId(), null, advertIdlist);
        // The stat-backed ids are only logged; the stat entities themselves feed the merge step.
        List<Long> advertIdStatList = advertCtrByStatService.getAdvertList(advertRcmdAdvertCtrStatEntityList);
        logger.info(reqId + ",re-exp, advertIdStatList = " + JSON.toJSONString(advertIdStatList));


        //2.过滤广告
        List<Long> advertFilterList = req.getAdvertIdList();
        logger.info(reqId + ",re-exp, advertFilterList = " + JSON.toJSONString(advertFilterList));
        // The request's advert id list is used here only to look up fees by Long id; it removes no
        // stat entities in this flow.
        Map<Long, Long> advertFeeMap = advertCandidateWithBTMService.getFeeMapByAdvertIds(advertFilterList);

        //3.广告融合
        List<AdvertResortVo> advertResortVoList = advertMergeService.getMergeAdvertStatA(advertRcmdAdvertCtrStatEntityList, advertFeeMap, AdvertStatDimWeightVoConf.advertStatDimWeightVoA, null);
        // Logs the merged records before reranking so they can be compared with the reranked list
        // below.
        logger.info(reqId + ",re-exp, advertResortVoList = " + JSON.toJSONString(advertResortVoList));

        //4.广告重排
        List<AdvertResortVo> advertResortVoFinalList = advertReRankService.reRank(advertResortVoList);
        logger.info(reqId + ",re-exp, advertResortVoFinalList = " + JSON.toJSONString(advertResortVoFinalList));


        //5.广告策略
        AdvertResortVo advertResortVo = advertRcmdStrategyService.getAdvert(advertResortVoFinalList);
        // When the strategy returns nothing, advertId keeps its initial null.
        if (AssertUtil.isNotEmpty(advertResortVo)) {
            advertId = advertResortVo.getAdvertId();
        }

        // Only the advert id is set; activity, app, strategy and score fields stay unset on this
        // path.
        rcmdAdvertDto.setAdvertId(advertId);
        return rcmdAdvertDto;
    }


    /**
     * Returns false for a null request, for an empty appId or consumerId, or when the check itself
     * throws. ret never changes, so any other request passes.
     */
    private boolean paramCheck(ReqAdvertDto req) {
        boolean ret = true;
        try {
            // The request itself is checked first so the getter calls in the next check cannot run
            // on null.
            if (AssertUtil.isAnyEmpty(req)) {
                logger.error(" paramCheck 0 error, req = [{}], please check the req ", req);
                return false;
            }
            if (AssertUtil.isAnyEmpty(req.getAppId(), req.getConsumerId())) {
                logger.error(" paramCheck 1 error, req = [{}], please check the req ", req);
                return false;
            }

        } catch (Exception e) {
            // Any exception becomes false, which makes recommendAdvert throw
            // RecommendEngineException.
            logger.error("paramCheck happend error ", e);
            return false;
        }

        return ret;

    }

    /**
     * Logs the response as JSON under the given prefix at info level and returns it unchanged.
     */
    public RcmdAdvertDto getResultDto(RcmdAdvertDto rcmdAdvertDto, String prefix) {
        logger.info(prefix + " rsp = " + JSON.toJSONString(rcmdAdvertDto));
        return rcmdAdvertDto;
    }

}
