/*
 * Chooses and prepares an advert recommendation run, then hands it to one of two injected
 * algorithm services. A legacy ReqAdvertDto is first copied field by field into a ReqAdvertNewDto,
 * and the algorithm type then selects the SC builder or the PC builder. Each builder stamps a
 * request id, validates the request with paramCheck, maps the algorithm id to a fixed set of tag
 * top-N, weight, prefilter and model settings, packs them into a ReqAdvertVo and calls the
 * matching service. Timing sections opened with DBTimeProfile.enter are closed in finally blocks,
 * and failures after validation become a logged null result rather than an exception.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.engine.impl;

import cn.com.talrevex.nezha.compute.api.enums.ModelKeyEnum;
import cn.com.talrevex.nezha.engine.api.dto.AdvertActivityDto;
import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.AppDto;
import cn.com.talrevex.nezha.engine.api.dto.ConsumerDto;
import cn.com.talrevex.nezha.engine.api.dto.InnerDto;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.RequestDto;
import cn.com.talrevex.nezha.engine.api.enums.AdvertAlgIdEnum;
import cn.com.talrevex.nezha.engine.api.enums.AdvertAlgTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.enums.TagTopNTypeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.constant.AdvertStatDimWeightVoConf;
import cn.com.talrevex.nezha.engine.biz.constant.TagStatDimWeightVoConf;
import cn.com.talrevex.nezha.engine.biz.constant.TopNConf;
import cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl.AdvertRcmdWithBTMAndRPCAlgEngineServiceImpl;
import cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl.AdvertRcmdWithBTMAndRSCAlgEngineServiceImpl;
import cn.com.talrevex.nezha.engine.biz.service.advert.engine.AdvertRecommendEngineService;
import cn.com.talrevex.nezha.engine.biz.support.advert.TagParse;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ParamBasedOnTagVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ReqAdvertVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagStatDimWeightVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.TagTopNVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 广告推荐服务
 */

@Service
public class AdvertRecommendEngineServiceImpl implements AdvertRecommendEngineService {

    private static final Logger logger = LoggerFactory.getLogger(AdvertRecommendEngineServiceImpl.class);

    /**
     * Shared by both builders to draw the 0 to 999 suffix of each request id.
     */
    private static Random random = new Random();

    /**
     * Runs the recommendation for the BTM_AND_SC path and is called only from
     * getAdvertWithBTMAndSCAlg.
     */
    @Autowired
    private AdvertRcmdWithBTMAndRSCAlgEngineServiceImpl advertRcmdWithBTMAndRSCAlgEngineService;

    /**
     * Runs the recommendation for the BTM_AND_PC path and is called only from
     * getAdvertWithBTMAndPCAlg.
     */
    @Autowired
    private AdvertRcmdWithBTMAndRPCAlgEngineServiceImpl advertRcmdWithBTMAndRPCAlgEngineService;

    /**
     * Strategy ids passed downstream in ParamBasedOnTagVo; the builders pick one per algorithm id,
     * e.g. BTM_AND_SC_3 uses STRATEGY_ID_3, ids 5 to 8 use STRATEGY_ID_5, and BTM_AND_PC ids use
     * STRATEGY_ID_7.
     */
    private static final String STRATEGY_ID_0 = "20161201-0";
    private static final String STRATEGY_ID_1 = "20161201-1";
    private static final String STRATEGY_ID_2 = "20161201-2";
    private static final String STRATEGY_ID_3 = "20161201-3";
    private static final String STRATEGY_ID_4 = "20161201-4";
    private static final String STRATEGY_ID_5 = "20170116-1";
    private static final String STRATEGY_ID_6 = "20161201-1";
    private static final String STRATEGY_ID_7 = "20170301-1";


    /**
     * Dispatches on the algorithm type: BTM_AND_SC goes to the SC builder and BTM_AND_PC to the PC
     * builder. Any other type returns the empty RcmdAdvertDto created here, while a matched type
     * returns whatever the builder gives, which may be null. A RecommendEngineException from
     * validation is not caught here and reaches the caller.
     */
    @Override
    public RcmdAdvertDto recommendAdvert(ReqAdvertNewDto req, AdvertAlgTypeEnum advertAlgTypeEnum, AdvertAlgIdEnum advertAlgIdEnum) {

        RcmdAdvertDto rcmdAdvertDto = new RcmdAdvertDto();
        if(advertAlgTypeEnum==AdvertAlgTypeEnum.BTM_AND_SC){
            rcmdAdvertDto=getAdvertWithBTMAndSCAlg(req, advertAlgIdEnum);
        }
        if(advertAlgTypeEnum==AdvertAlgTypeEnum.BTM_AND_PC){
            rcmdAdvertDto=getAdvertWithBTMAndPCAlg(req, advertAlgIdEnum);
        }
        return rcmdAdvertDto;
    }

    /**
     * Adapts the flat legacy request to the nested ReqAdvertNewDto and delegates to the overload
     * above, so both entry points share the same dispatch and validation.
     */
    @Override
    public RcmdAdvertDto recommendAdvert(ReqAdvertDto req , AdvertAlgTypeEnum advertAlgTypeEnum,
                                         AdvertAlgIdEnum advertAlgIdEnum) {
        ReqAdvertNewDto reqAdvertNewDto = new ReqAdvertNewDto();

        // The sub-objects are read from the fresh request and filled in place; nothing here
        // creates them, so this mapping depends on a new ReqAdvertNewDto already holding them.
        ConsumerDto consumerDto = reqAdvertNewDto.getConsumerDto();
        consumerDto.setConsumerId(req.getConsumerId());

        RequestDto requestDto = reqAdvertNewDto.getRequestDto();
        requestDto.setUa(req.getUa());
        requestDto.setOrderId(req.getOrderId());
        requestDto.setIp(req.getIp());
        requestDto.setCityId(req.getCityId());

        AppDto appDto = reqAdvertNewDto.getAppDto();
        appDto.setAppId(req.getAppId());
        appDto.setSlotId(req.getSlotId());
        appDto.setSlotType(req.getSlotType());
        appDto.setAppCategory(req.getAppCategory());

        AdvertActivityDto advertActivityDto = reqAdvertNewDto.getAdvertActivityDto();
        // The legacy activityId becomes operatingActivityId, which paramCheck requires, while the
        // talrevex activity id and type fill activityId and activityType.
        advertActivityDto.setOperatingActivityId(req.getActivityId());
        advertActivityDto.setTag(req.getTag());
        advertActivityDto.setActivityId(req.getTalrevexActivityId());
        advertActivityDto.setActivityType(req.getTalrevexActivityType());

        // A null or empty advert list is not copied, leaving the new request's list as
        // constructed. Otherwise each AdvertDto yields one AdvertNewDto in the same order,
        // carrying id, fee, orientation package, count and charge type.
        if(CollectionUtils.isNotEmpty(req.getAdvertList())){
            List<AdvertNewDto> advertDtos = new ArrayList<>(req.getAdvertList().size());
            for(AdvertDto advertDto : req.getAdvertList()){
                AdvertNewDto advertNewDto = new AdvertNewDto();
                advertNewDto.setAdvertId(advertDto.getAdvertId());
                advertNewDto.setFee(advertDto.getFee());
                advertNewDto.setAdvertOrientationPackageId(advertDto.getAdvertOrientationPackageId());
                advertNewDto.setCount(advertDto.getCount());
                advertNewDto.setChargeType(advertDto.getChargeType());
                advertDtos.add(advertNewDto);
            }
            reqAdvertNewDto.setAdvertList(advertDtos);
        }
        return recommendAdvert(reqAdvertNewDto, advertAlgTypeEnum, advertAlgIdEnum);
    }


    /**
     * Builds parameters for the BTM_AND_PC algorithm. Every BTM_AND_PC id takes the BTM_AND_PC_1
     * settings; any other id returns null. Invalid input throws RecommendEngineException before the try block. Any
     * failure inside the try is logged and also returns null, so callers must handle null.
     */
    public RcmdAdvertDto getAdvertWithBTMAndPCAlg  (ReqAdvertNewDto req, AdvertAlgIdEnum advertAlgIdEnum){


        RcmdAdvertDto rcmdAdvertDto = null ;

        // The request id joins the current time in milliseconds and a random suffix, e.g.
        // 1234567890123 and 57 give "1234567890123-57"; two calls in the same millisecond share
        // the prefix and differ only by the suffix.
        String reqId = System.currentTimeMillis()+ "-" +random.nextInt(1000);
        RequestDto requestDto = req.getRequestDto();
        // A missing request DTO is replaced by an empty one, so the request always carries one
        // when paramCheck reads it.
        if(requestDto==null){
            requestDto = new RequestDto();
            req.setRequestDto(requestDto);
        }

        //参数检查
        if (!paramCheck(req)) {
            logger.warn("req is invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            throw new RecommendEngineException("req is invalid");
        }

        Boolean isPrefiltering=false;
        Boolean isPreCtr=false;
        String ctrModelKey = null;
        String cvrModelKey = null;

        // Read after paramCheck, which has already rejected a request without an AppDto.
        Long appId = req.getAppDto().getAppId();
        // Topic and filter tag ids stay null on this path; only BTM_AND_SC_1 in the SC builder
        // fills them.
        Long activityTopicId = null;
        Long filterTagId = null;
        TagTopNTypeEnum tagTopNTypeEnum = null;
        String strategyId = null;
        AdvertStatDimWeightVo advertStatDimWeightVo = null;
        TagStatDimWeightVo tagStatDimWeightVo = null;
        TagTopNVo tagTopNVo = null;


        try {
            DBTimeProfile.enter("getAdvertWithBTMAndPCAlg");
            // Matching by name prefix means a new BTM_AND_PC_ constant needs no change here. A
            // null id throws on name(), which the catch turns into a logged null result, and the
            // early return below still reaches the finally that releases the timing section.
            if (advertAlgIdEnum.name().startsWith("BTM_AND_PC_")) {
                tagTopNTypeEnum = TagTopNTypeEnum.FINAL_TYPE;
                strategyId = STRATEGY_ID_7;
                advertStatDimWeightVo = AdvertStatDimWeightVoConf.advertStatDimWeightVoB;
                tagStatDimWeightVo = TagStatDimWeightVoConf.tagStatDimWeightVoB;
                tagTopNVo = TopNConf.tagTopNVoC;
                isPrefiltering = true;
                isPreCtr = true;
                ctrModelKey = ModelKeyEnum.LR_CTR_MODEL_005.getIndex();
                cvrModelKey = ModelKeyEnum.LR_CVR_MODEL_002.getIndex();
            }else{
                return  rcmdAdvertDto;
            }


            ParamBasedOnTagVo paramBasedOnTagVo = new ParamBasedOnTagVo();
            paramBasedOnTagVo.setAppId(appId);
            paramBasedOnTagVo.setActivityTopicId(activityTopicId);
            paramBasedOnTagVo.setFilterTagId(filterTagId);
            paramBasedOnTagVo.setReqId(reqId);
            paramBasedOnTagVo.setTagTopNType(tagTopNTypeEnum);
            paramBasedOnTagVo.setStrategyId(strategyId);
            paramBasedOnTagVo.setAdvertStatDimWeightVo(advertStatDimWeightVo);
            paramBasedOnTagVo.setTagStatDimWeightVo(tagStatDimWeightVo);
            // The three top-N limits come from the chosen TagTopNVo; the total limit is read from
            // getTotalInterceptTopN.
            paramBasedOnTagVo.setTagSubAssociateTopN(tagTopNVo.getSubAssociateTopN());
            paramBasedOnTagVo.setTagTotalAssociateTopN(tagTopNVo.getTotalInterceptTopN());
            paramBasedOnTagVo.setTagFinalUsedTopN(tagTopNVo.getFinalUsedTopN());
            logger.debug("paramBasedOnTagVo"+JSON.toJSONString(paramBasedOnTagVo));

            // ReqAdvertVo carries the original request unchanged plus the derived parameters; this
            // path is the only one that sets a CVR model key.
            ReqAdvertVo reqAdvertVo = new ReqAdvertVo();
            reqAdvertVo.setReqAdvertNewDto(req);
            reqAdvertVo.setParamBasedOnTagVo(paramBasedOnTagVo);
            reqAdvertVo.setIsPreCtr(isPreCtr);
            reqAdvertVo.setIsPrefiltration(isPrefiltering);
            reqAdvertVo.setCtrModelKey(ctrModelKey);
            reqAdvertVo.setCvrModelKey(cvrModelKey);

            rcmdAdvertDto = advertRcmdWithBTMAndRPCAlgEngineService.recommendAdvert(reqAdvertVo);

        }
        catch (Exception e) {
            logger.error("getAdvertWithBTMAndPCAlg happend error", e);
        } finally {
            // Closes the section opened at the top of the try on every exit, including the early
            // return for unmatched ids.
            DBTimeProfile.release();
        }

        return  rcmdAdvertDto;

    }





    /**
     * Builds parameters for the BTM_AND_SC algorithm ids and runs them through the SC service.
     * Unlike the PC builder it writes the request id into the request's InnerDto, created if
     * absent, so downstream code can read the same id from the request as from ParamBasedOnTagVo.
     * Invalid input throws RecommendEngineException; unknown ids and failures inside the try
     * return null.
     */
    public RcmdAdvertDto getAdvertWithBTMAndSCAlg(ReqAdvertNewDto req, AdvertAlgIdEnum advertAlgIdEnum) {
       
        RcmdAdvertDto rcmdAdvertDto = null ;
        
        String reqId = System.currentTimeMillis()+ "-" +random.nextInt(1000);
        InnerDto innerDto = req.getInnerDto() == null ? new InnerDto() : req.getInnerDto();
        req.setInnerDto(innerDto);
        // The id is set before validation, so it is present even on a request that paramCheck then
        // rejects.
        innerDto.setReqId(reqId);

        //参数检查
        if (!paramCheck(req)) {
            logger.warn("req is invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            throw new RecommendEngineException("req is invalid");
        }

        Boolean isPrefiltering=false;
        Boolean isPreCtr=false;
        String ctrModelKey = null;

        Long appId = req.getAppDto().getAppId();
        Long activityTopicId = null;
        Long filterTagId = null;
        TagTopNTypeEnum tagTopNTypeEnum = null;
        String strategyId = null;
        AdvertStatDimWeightVo advertStatDimWeightVo = null;
        TagStatDimWeightVo tagStatDimWeightVo = null;
        TagTopNVo tagTopNVo = null;
        try {
            DBTimeProfile.enter("getAdvertWithBTMAndSCAlg");
            // Ids 2 and 4 take identical settings apart from the strategy id: CTR-type tag
            // ranking, weight set B, top-N set A and no prefiltering.
            if (advertAlgIdEnum == AdvertAlgIdEnum.BTM_AND_SC_2) {
                tagTopNTypeEnum = TagTopNTypeEnum.CTR_TYPE;
                strategyId = STRATEGY_ID_2;
                advertStatDimWeightVo = AdvertStatDimWeightVoConf.advertStatDimWeightVoB;
                tagStatDimWeightVo = TagStatDimWeightVoConf.tagStatDimWeightVoB;
                tagTopNVo = TopNConf.tagTopNVoA;
                isPrefiltering = false;
                isPreCtr = false;
                ctrModelKey = null;

            } else if (advertAlgIdEnum == AdvertAlgIdEnum.BTM_AND_SC_3) {
                tagTopNTypeEnum = TagTopNTypeEnum.FINAL_TYPE;
                strategyId = STRATEGY_ID_3;
                advertStatDimWeightVo = AdvertStatDimWeightVoConf.advertStatDimWeightVoA;
                tagStatDimWeightVo = TagStatDimWeightVoConf.tagStatDimWeightVoA;
                tagTopNVo = TopNConf.tagTopNVoA;
                isPrefiltering = false;
                isPreCtr = false;
                ctrModelKey = null;

            } else if (advertAlgIdEnum == AdvertAlgIdEnum.BTM_AND_SC_4) {
                tagTopNTypeEnum = TagTopNTypeEnum.CTR_TYPE;
                strategyId = STRATEGY_ID_4;
                advertStatDimWeightVo = AdvertStatDimWeightVoConf.advertStatDimWeightVoB;
                tagStatDimWeightVo = TagStatDimWeightVoConf.tagStatDimWeightVoB;
                tagTopNVo = TopNConf.tagTopNVoA;
                isPrefiltering = false;
                isPreCtr = false;
                ctrModelKey = null;

            } else if (advertAlgIdEnum == AdvertAlgIdEnum.BTM_AND_SC_5 || advertAlgIdEnum == AdvertAlgIdEnum.BTM_AND_SC_6 || advertAlgIdEnum == AdvertAlgIdEnum.BTM_AND_SC_7 || advertAlgIdEnum == AdvertAlgIdEnum.BTM_AND_SC_8) {
                tagTopNTypeEnum = TagTopNTypeEnum.FINAL_TYPE;
                strategyId = STRATEGY_ID_5;
                advertStatDimWeightVo = AdvertStatDimWeightVoConf.advertStatDimWeightVoB;
                tagStatDimWeightVo = TagStatDimWeightVoConf.tagStatDimWeightVoB;
                tagTopNVo = TopNConf.tagTopNVoC;
                isPrefiltering = true;
                isPreCtr = false;
                ctrModelKey = null;
            }
            else if (advertAlgIdEnum == AdvertAlgIdEnum.BTM_AND_SC_1) {
                filterTagId = getFilterTagId(req);
                activityTopicId = getActivityTopicId(req);
                tagTopNTypeEnum = TagTopNTypeEnum.CTR_TYPE;
                strategyId = STRATEGY_ID_1;
                advertStatDimWeightVo = AdvertStatDimWeightVoConf.advertStatDimWeightVoB;
                tagStatDimWeightVo = TagStatDimWeightVoConf.tagStatDimWeightVoB;
                tagTopNVo = TopNConf.tagTopNVoB;
                isPrefiltering = false;
                ctrModelKey = null;
            }
            else{
                return  rcmdAdvertDto;
            }


            ParamBasedOnTagVo paramBasedOnTagVo = new ParamBasedOnTagVo();
            paramBasedOnTagVo.setAppId(appId);
            paramBasedOnTagVo.setActivityTopicId(activityTopicId);
            paramBasedOnTagVo.setFilterTagId(filterTagId);
            paramBasedOnTagVo.setReqId(reqId);
            paramBasedOnTagVo.setTagTopNType(tagTopNTypeEnum);
            paramBasedOnTagVo.setStrategyId(strategyId);
            paramBasedOnTagVo.setAdvertStatDimWeightVo(advertStatDimWeightVo);
            paramBasedOnTagVo.setTagStatDimWeightVo(tagStatDimWeightVo);
            paramBasedOnTagVo.setTagSubAssociateTopN(tagTopNVo.getSubAssociateTopN());
            paramBasedOnTagVo.setTagTotalAssociateTopN(tagTopNVo.getTotalInterceptTopN());
            paramBasedOnTagVo.setTagFinalUsedTopN(tagTopNVo.getFinalUsedTopN());
            logger.debug("paramBasedOnTagVo"+JSON.toJSONString(paramBasedOnTagVo));

            // No CVR model key is set on this path, unlike the PC builder.
            ReqAdvertVo reqAdvertVo = new ReqAdvertVo();
            reqAdvertVo.setReqAdvertNewDto(req);
            reqAdvertVo.setParamBasedOnTagVo(paramBasedOnTagVo);
            reqAdvertVo.setIsPreCtr(isPreCtr);
            reqAdvertVo.setIsPrefiltration(isPrefiltering);
            reqAdvertVo.setCtrModelKey(ctrModelKey);

            rcmdAdvertDto = advertRcmdWithBTMAndRSCAlgEngineService.recommendAdvert(reqAdvertVo);

        }
        catch (Exception e) {
            // Any exception from the branches or the SC service is logged and leaves the result
            // null.
            logger.error("getRecommendAdvert happend error", e);
        } finally {
            DBTimeProfile.release();
        }

        return  rcmdAdvertDto;

    }


    /**
     * Returns false instead of throwing: three groups are checked in order, first the four
     * sub-DTOs, then consumer id, app id and operating activity id, then ua, ip and order id. Any
     * exception, such as a null req dereferenced in the first check, is caught and also gives
     * false; passing all three groups returns true.
     */
    private boolean paramCheck(ReqAdvertNewDto req) {
        boolean ret = true;
        try {
            if (AssertUtil.isAnyEmpty(req.getAppDto(), req.getConsumerDto(), req.getAdvertActivityDto(), req
                    .getRequestDto())) {
                logger.warn(" paramCheck 0 error, req = [{}], please check the req ", req);
                return false;
            }
            if (AssertUtil.isEmpty(req) || AssertUtil.isAnyEmpty(req.getConsumerDto().getConsumerId(), req
                    .getAppDto().getAppId(), req.getAdvertActivityDto().getOperatingActivityId())) {
                logger.warn(" paramCheck 1 error, req = [{}], please check the req ", req);
                return false;
            }
            if (AssertUtil.isAnyEmpty(req.getRequestDto().getUa(), req.getRequestDto().getIp(),
                    req.getRequestDto().getOrderId())) {
                logger.warn("paramCheck 2 error, req = [{}], please check the req ", req);
                return false;
            }
        } catch (Exception e) {
            logger.error("paramCheck happend error ", e);
            return false;
        }
        return ret;
    }


    /**
     * Returns the first id TagParse extracts from the activity tag string, or null when the
     * activity DTO or tag is missing, the parsed list is null or empty, or parsing throws. Parse
     * errors are logged, not propagated.
     */
    private Long  getActivityTopicId(ReqAdvertNewDto req){
        Long ret = null;
        String tagString = req.getAdvertActivityDto() == null?null:req.getAdvertActivityDto().getTag();
        try {
            DBTimeProfile.enter("getActivityTopicId");
            if (tagString != null) {
                List<Long> activityTagIdList = TagParse.getActivityTagIds(tagString);
                if (activityTagIdList != null && !activityTagIdList.isEmpty()) {
                    ret = activityTagIdList.get(0);
                }
            }
        } catch (Exception e) {
            logger.error("getActivityTopicId parse error ,with tagString = " + tagString, e);
        }finally {
            DBTimeProfile.release();
        }
        return ret;
    }

    /**
     * Reads lastTagId from the InnerDto strategy parameter map and parses it as a Long. For
     * example "123" gives 123, a blank or missing value gives null, and "12a" or " 12" makes
     * Long.valueOf throw NumberFormatException, which is logged and also yields null.
     */
    private Long getFilterTagId(ReqAdvertNewDto req){
        Long ret = null;
        Map<String, String> paramMap = req.getInnerDto() == null?null:req.getInnerDto().getStrategyParamMap();
        try {
            DBTimeProfile.enter("getFilterTagId");
            if(paramMap!=null){
                String filterTagIdStr = paramMap.get("lastTagId");
                if(StringUtils.isNotBlank(filterTagIdStr)){
                    ret =  Long.valueOf(filterTagIdStr);
                }
            }
        } catch (Exception e) {
            logger.error("getFilterTagId happend error ", e);
        }finally {
            DBTimeProfile.release();
        }
        return ret;
    }

}
