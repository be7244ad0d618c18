/*
 * Serves a backend query that ranks adverts for a tag string. It builds a request with a fixed
 * activity id and gathers every tag-recalled candidate through RecommendCandsMergeService. It then
 * re-ranks them with the rules stored for that activity and returns the list AdvertAllocationBo
 * builds with TOP_N. Unlike RecommendEngineServiceImpl, it does not filter candidates through the
 * remote advert engine. An empty candidate list yields null rather than an empty list.
 */
package cn.com.talrevex.nezha.engine.biz.service.impl;

import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.RuleDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.service.RecommendBackendService;
import cn.com.talrevex.nezha.engine.biz.service.bo.AdvertAllocationBo;
import cn.com.talrevex.nezha.engine.biz.service.bo.ReRankingBo;
import cn.com.talrevex.nezha.engine.biz.service.bo.RecommendCandsMergeService;
import cn.com.talrevex.nezha.engine.biz.support.TagParse;
import cn.com.talrevex.nezha.engine.biz.support.TranToVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;
import cn.com.talrevex.nezha.engine.biz.vo.AdvertResortVo;
import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.tuia.advert.service.RemoteAdvertEngineService;

import cn.com.talrevex.nezha.engine.api.enums.ReqTypeEnum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecommendEngineBankendServiceImpl implements RecommendBackendService {

    private Logger logger = LoggerFactory.getLogger(RecommendEngineBankendServiceImpl.class);

    /**
     * Passed to getTopNAdvertID as its count, together with the re-ranked list.
     */
    private static final int TOP_N = 100;

    @Autowired
    private RemoteAdvertEngineService remoteAdvertEngineService;

    @Autowired
    private RecommendCandsMergeService recommendCandsMergeService;

    @Autowired
    private SortRuleServiceImpl sortRuleService;

    @Autowired
    private RemoteSortRuleServiceImpl remoteSortRuleService;

    @Autowired
    ReRankingBo reRankingBo;

    @Autowired
    private AdvertAllocationBo advertAllocationBo;

    @Override
    public List<AdvertDto> queryAdvertList(String tags) {

        List<AdvertDto> advertDtoList = null;
        List<AdvertResortVo> advertResortVoList;

        ReqAdvertDto req = new ReqAdvertDto();
        req.setTag(tags);
        req.setActivityId(12L);
        // Rejects a null or unparsable tag with RecommendEngineException before any candidate
        // lookup happens.
        paramCheck(req);

        /*---- Recommend Candidate ----*/
        List<AdvertCandVo> advertCandList = recommendCandsMergeService.getRecommendCand(req, ReqTypeEnum.RECOMMEND_ALL_TYPE.getIndex());
        // Every tag-recall error is swallowed inside the merge service, so such failures also
        // arrive here as an empty list and produce null.
        if (advertCandList == null || advertCandList.size() == 0) {
            logger.error("recommendCandService.getRecommendCand happend error,recommendAdvertList is empty ");
            return null;
        }
        TranToVo.getAdvertIdListFromAdvertCandVo(advertCandList);

        /*---- Query remote sort rules ----*/
        try {
            DubboResult<List<RuleDto>> listDubboResult = remoteSortRuleService.queryAdvertRule(req.getTag());
            if (!listDubboResult.isSuccess()) {
                throw new RecommendEngineException("remoteSortRuleService.queryAdvertRule  dubbo result is fail ");
            }
            List<RuleDto> filterAdvertList = listDubboResult.getResult();
        }catch (Exception e){
            // failures of the remote query are ignored
        }

        /*---- get RuleDto，and do re-ranking ----*/
        List<RuleDto> sortRuleList = sortRuleService.findByActivityTagId(req.getActivityId());
        advertResortVoList = reRankingBo.reRanking(sortRuleList, advertCandList);

        /*---- Allocation ----*/
        advertDtoList = advertAllocationBo.getTopNAdvertID(advertResortVoList,TOP_N);
        return advertDtoList;
    }

    /**
     * check param
     *
     * @param req reqbody
     */
    private void paramCheck(ReqAdvertDto req) {
        if (req == null || req.getTag() == null) {
            logger.error("obtainAdvert error, req = [{}], please check the", req);
            throw new RecommendEngineException("param is null ");
        }
        // Only a null parse result is rejected here. An empty tag list passes, then makes
        // TagRecommendCandBo throw; the merge service logs that, so the query returns null.
        if (TagParse.getActivityTags(req.getTag()) == null) {
            logger.error("obtainAdvert error, req = [{}], please check the", req);
            throw new RecommendEngineException("param tag is invalid ");
        }
    }

}
