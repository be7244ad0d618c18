/*
 * Picks one advert per request without tag matching. It validates the request, fetches CTR stat
 * rows for the request's allowed advert ids, and merges them with fees using a fixed weight
 * config. Entries with a non-positive fee are dropped, the rest are re-ranked, and a strategy
 * service chooses the winner. Fees come from the request's advert list when present, otherwise
 * from a lookup by the allowed ids. An invalid request throws RecommendEngineException. An empty
 * merged list returns a DTO holding only app and activity ids.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl;

import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.wolf.utils.BeanUtils;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.constant.AdvertStatDimWeightVoConf;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdAdvertCtrStatEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.alg.AdvertRcmdAlgEngineService;
import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.AdvertCandidateWithBTMService;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertCtrByStatService;
import cn.com.talrevex.nezha.engine.biz.service.advert.merge.AdvertMergeService;
import cn.com.talrevex.nezha.engine.biz.service.advert.rerank.AdvertReRankService;
import cn.com.talrevex.nezha.engine.biz.service.advert.strategy.AdvertRcmdStrategyService;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertParser;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ReqAdvertVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 个性化广告推荐
 * 主体流程： 获取stat--merge(ctr、fee)--重排--strategy
 * 不进行标签匹配
 */
@Service
public class AdvertRcmdWithTMAndSCAlgEngineServiceImpl implements AdvertRcmdAlgEngineService {
    private Logger logger = LoggerFactory.getLogger(this.getClass().getName());
    /**
     * Shared across calls and used only to suffix the generated request id.
     */
    private static Random random = new Random();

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


    /**
     * 个性化广告推荐
     */
    @Override
    public RcmdAdvertDto recommendAdvert(ReqAdvertVo reqAdvertVo) {

        ReqAdvertDto req = reqAdvertVo.getReqAdvertDto();
        // Built locally for log correlation rather than read from the request; e.g. millis 5000
        // and draw 42 give "5000-42", with draws in 0–999.
        String reqId = System.currentTimeMillis() +"-"+random.nextInt(1000);
        //Step 0: check param
        if (!paramCheck(req)) {
            // Rejection throws instead of returning an empty DTO; passing paramCheck guarantees a
            // non-empty advert id list for the steps below.
            logger.warn("req is invalid");
            throw new RecommendEngineException("req is invalid");
        }

        RcmdAdvertDto rcmdAdvertDto = new RcmdAdvertDto();
        rcmdAdvertDto.setActivityId(req.getActivityId());
        rcmdAdvertDto.setAppId(req.getAppId());


        logger.debug(reqId + ", req = " + JSON.toJSONString(req));

        // Already checked non-empty by paramCheck, so the size calls at the end cannot hit null.
        List<Long> advertFilterList = req.getAdvertIdList();   //app + activity ==> 广告id


        //step2: 获取stat,然后进行filter
        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = advertCtrByStatService.getAdvertStat(req.getAppId(), null, advertFilterList);
        // The stat rows above are fetched with a null activity topic and only the allowed ids;
        // this id list is used only for logging.
        List<Long> advertIdStatList = advertCtrByStatService.getAdvertList(advertRcmdAdvertCtrStatEntityList);  //stat 存在
        logger.debug(reqId + ",, advertIdStatList = " + JSON.toJSONString(advertIdStatList));


        // step3: 获取fee信息 --> advertFeeMap   key = adId，value = fee
        Map<Long, Long> advertFeeMap = new HashMap<>();
        // Here the fee map is keyed by Long advert id, unlike the string-keyed map in the
        // tag-based engine.
        if (AssertUtil.isNotEmpty(req.getAdvertList())) {
            advertFeeMap = AdvertParser.getAdvertFeeMap(BeanUtils.copyList(req.getAdvertList(), AdvertNewDto.class));
        } else {
            advertFeeMap = advertCandidateWithBTMService.getFeeMapByAdvertIds(advertFilterList);
        }

        // Guards the merge against a null map from either fee source.
        if (advertFeeMap == null) {
            advertFeeMap = new HashMap<>();
        }

        // step4:   merge(ctr), 还有fee信息
        List<AdvertResortVo> advertResortVoList = advertMergeService.getMergeAdvertStatA(advertRcmdAdvertCtrStatEntityList, advertFeeMap, AdvertStatDimWeightVoConf.advertStatDimWeightVoA, null);
        // The merge above used the constant weight config advertStatDimWeightVoA and no predicted
        // CTR map.
        logger.debug(reqId + ", advertResortVoList = " + JSON.toJSONString(advertResortVoList));
        Iterator<AdvertResortVo> iter = advertResortVoList.iterator();
        while (iter.hasNext()) {
            AdvertResortVo vo = iter.next();
            // Drops zero or negative fees so an unpriced advert cannot win; e.g. fee 0 is removed
            // and fee 5 kept.
            if(vo.getFee()<=0){
                iter.remove();
            }
        }

        // Checked after the fee filter, so a list emptied purely by missing fees also exits here.
        if (CollectionUtils.isEmpty(advertResortVoList)) {
            logger.warn(reqId + ", advertResortVoList is null");
            return getResultDto(rcmdAdvertDto, reqId);
        }



        // Plain re-rank with no tag filter, since this engine builds no tag map.
        List<AdvertResortVo> advertResortVoFinalList = advertReRankService.reRank(advertResortVoList);
        logger.debug(reqId + ",re-exp, advertResortVoFinalList = "  + JSON.toJSONString(advertResortVoFinalList));

        // 最终策略
        AdvertResortVo advertResortVo = advertRcmdStrategyService.getAdvert(advertResortVoFinalList);


        // This engine sets no recommend type or tag id; the description holds only the two list
        // sizes.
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

            rcmdAdvertDto.setTagIdListDesc(JSON.toJSONString(tagIdDescMap));

        }
        return getResultDto(rcmdAdvertDto, reqId);
    }


    public RcmdAdvertDto getResultDto(RcmdAdvertDto rcmdAdvertDto, String reqId) {
        logger.debug(reqId + " rsp = " + JSON.toJSONString(rcmdAdvertDto));
        return rcmdAdvertDto;
    }


    /**
     * Rejects the request in three groups of checks, and any exception thrown during checking also
     * counts as invalid. When reached, ret is still true.
     */
    private boolean paramCheck(ReqAdvertDto req) {
        boolean ret = true;
        try {
            // Fails when the request, or any of consumer id, app id or activity id, is judged
            // empty by AssertUtil.
            if (AssertUtil.isEmpty(req) || AssertUtil.isAnyEmpty(new Object[]{req.getConsumerId(), req.getAppId(), req.getActivityId()})) {
                logger.warn(" paramCheck 1 error, req = [{}], please check the req ", req);
                return false;
            }

            // User agent, IP and order id are required as well, although only the order id is read
            // later in this class.
            if (AssertUtil.isAnyEmpty(new Object[]{req.getUa(), req.getIp(), req.getOrderId()})) {
                logger.warn("paramCheck 2 error, req = [{}], please check the req ", req);
                return false;
            }
            if (AssertUtil.isEmpty(req.getAdvertIdList())) {
                logger.warn("paramCheck 3 error, req = [{}], please check the req ", req);
                return false;
            }

        } catch (Exception e) {
            logger.error("paramCheck happend error ", e);
            return false;
        }

        return ret;
    }
}
