/*
 * Picks one advert for a user request. After validating and logging the request, it gathers tag,
 * app and hot candidates and keeps only the ids the remote advert engine returns for this app,
 * consumer, ip, order and user agent. The survivors are re-ranked with the rules stored for the
 * activity, and AdvertAllocationBo picks the next advert with TOP_N. Null is returned when no
 * candidates are recalled or the remote filter fails, so callers must handle a null id.
 */
package cn.com.talrevex.nezha.engine.biz.service.impl;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.RuleDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.log.StatRequestLog;
import cn.com.talrevex.nezha.engine.biz.service.RecommendEngineService;
import cn.com.talrevex.nezha.engine.biz.service.RemoteSortRuleService;
import cn.com.talrevex.nezha.engine.biz.service.bo.AdvertAllocationBo;
import cn.com.talrevex.nezha.engine.biz.service.bo.ReRankingBo;
import cn.com.talrevex.nezha.engine.biz.service.bo.RecommendCandsMergeService;
import cn.com.talrevex.nezha.engine.biz.support.TagParse;
import cn.com.talrevex.nezha.engine.biz.support.TranToDto;
import cn.com.talrevex.nezha.engine.biz.support.TranToVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;
import cn.com.talrevex.nezha.engine.biz.vo.AdvertResortVo;
import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.tuia.advert.model.ReqFilterAdvertsDto;
import cn.com.tuia.advert.service.RemoteAdvertEngineService;

import cn.com.talrevex.nezha.engine.api.enums.ReqTypeEnum;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecommendEngineServiceImpl implements RecommendEngineService {

    private Logger logger = LoggerFactory.getLogger(RecommendEngineServiceImpl.class);

    /**
     * Passed to getNextAdvertID with the re-ranked list; it is far smaller than the backend
     * service's limit of 100.
     */
    private static final int TOP_N = 7;

    @Autowired
    private RemoteAdvertEngineService remoteAdvertEngineService;

    @Autowired
    private RecommendCandsMergeService recommendCandsMergeService;

    @Autowired
    private SortRuleServiceImpl sortRuleService;

    @Autowired
    private RemoteSortRuleService remoteSortRuleService;

    @Autowired
    ReRankingBo reRankingBo;

    @Autowired
    private AdvertAllocationBo advertAllocationBo;

    @Override
    public Long recommendAdvert(ReqAdvertDto req) {

        List<AdvertResortVo> advertResortVoList;
        Long advertId = null;

        // Validation comes before StatRequestLog, so only requests with every required field are
        // logged.
        paramCheck(req);
        StatRequestLog.log(req);

        /*---- Recommend Candidate ----*/
        List<AdvertCandVo> advertCandList = recommendCandsMergeService.getRecommendCand(req, ReqTypeEnum.RECOMMEND_CAND_TYPE.getIndex());
        if (advertCandList == null || advertCandList.size() == 0) {
            logger.error("recommendCandService.getRecommendCand happend error,recommendAdvertList is empty ");
            return null;
        }
        /*---- Check effectiveState and Filter ----*/
        try {
            // The filter request carries every candidate id, and the reply is treated as the ids
            // to keep.
            List<Long> advertIdList = TranToVo.getAdvertIdListFromAdvertCandVo(advertCandList);
            ReqFilterAdvertsDto reqFilterAdvertsDto = TranToDto.toReqFilterAdvertsDto(req.getAppId(), req.getConsumerId(), req.getIp(), req.getOrderId(), req.getUa(), advertIdList);
            DubboResult<List<Long>> filterDubboResult = remoteAdvertEngineService.filterAdverts(reqFilterAdvertsDto);
            if (!filterDubboResult.isSuccess()) {
                throw new RecommendEngineException("remoteAdvertEngineService.filterAdverts  dubbo result is fail ");
            }
            List<Long> advertFilterList = filterDubboResult.getResult();
            // A null result means no filtering, while an empty list removes every candidate and
            // leaves re-ranking with nothing. For example, candidates A, B, C and a reply of [A,
            // C] remove B.
            if (advertFilterList != null) {
                Iterator<AdvertCandVo> iter = advertCandList.iterator();
                while (iter.hasNext()) {
                    AdvertCandVo advertCandVo = iter.next();
                    // List.contains is a linear scan, so this step costs the number of candidates
                    // times the reply size. The merged list is a new ArrayList on each call, so
                    // removing in place changes no other caller's data.
                    if (!advertFilterList.contains(advertCandVo.getAdvertId())) {
                        iter.remove();
                    }
                }
            }
        } catch (Exception e) {
            // on failure no advert is recommended, since the candidates are unfiltered
            logger.error("remoteAdvertEngineService.filterAdverts happend error", e);
            return null;
        }

        /*---- get RuleDto，and do re-ranking ----*/
        try {
             DubboResult<List<RuleDto>> sortRuleDubboResult = remoteSortRuleService.queryAdvertRule(req.getTag());
             if (!sortRuleDubboResult.isSuccess()) {
                 throw new RecommendEngineException("remoteSortRuleService.queryAdvertRule  dubbo result is fail ");
             }
             List<RuleDto> dubboSortRuleDto = sortRuleDubboResult.getResult();
        }catch (Exception e){
            // failures of the remote query are ignored
        }

        // The activity id is unboxed here; paramCheck has already made sure it is non-null, and
        // SortRuleServiceImpl rejects values below 1.
        List<RuleDto> sortRuleList = sortRuleService.findByActivityTagId(req.getActivityId());
        advertResortVoList = reRankingBo.reRanking(sortRuleList, advertCandList);

        /*---- Allocation ----*/
        advertId = advertAllocationBo.getNextAdvertID(advertResortVoList, TOP_N);
        return advertId;
    }

    /**
     * check param
     *
     * @param req reqbody
     */
    private void paramCheck(ReqAdvertDto req) {
        // Consumer id and app id feed the filter request, and the activity id feeds the rule
        // lookup, so a missing one of them throws before any work starts.
        if (req == null
                || req.getConsumerId() == null
                || req.getAppId() == null
                || req.getActivityId() == null) {
            logger.error("obtainAdvert error, req = [{}], please check the", req);
            throw new RecommendEngineException("param is null ");
        }
        // isEmpty accepts whitespace-only strings, unlike the isNotBlank check the merge service
        // applies to tags.
        if (StringUtils.isEmpty(req.getUa())
                || StringUtils.isEmpty(req.getIp())
                || StringUtils.isEmpty(req.getOrderId())) {
            logger.error("obtainAdvert error, req = [{}], please check the", req);
            throw new RecommendEngineException("param is null ");
        }
        // As in the backend service, only a null parse result is rejected; an empty tag list is
        // left to the tag recall stage.
        if (TagParse.getActivityTags(req.getTag()) == null) {
            logger.error("obtainAdvert error, req = [{}], please check the", req);
            throw new RecommendEngineException("param tag is invalid ");
        }
    }

}
