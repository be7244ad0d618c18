/*
 * Exposes Dubbo entry points that each send a ReqAdvertNewDto to the injected
 * AdvertRecommendEngineServiceImpl with one fixed pair of algorithm type and algorithm id, and
 * wrap the returned RcmdAdvertDto in a DubboResult. D and F write the check, call and error
 * handling inline, while G through R hand the same work to the private recommend helper. The
 * injected engine is the only state the endpoints share. An Exception thrown while serving a
 * request is logged and returned as a fail result, so it does not reach the remote caller.
 */
package cn.com.talrevex.nezha.engine.biz.remoteservice.impl.advert;

import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.enums.AdvertAlgIdEnum;
import cn.com.talrevex.nezha.engine.api.enums.AdvertAlgTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.remoteservice.advert.RemoteAdvertRecommendNewService;
import cn.com.talrevex.nezha.engine.biz.service.advert.engine.impl.AdvertRecommendEngineServiceImpl;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RemoteAdvertRecommendNewServiceImpl  implements RemoteAdvertRecommendNewService {

    /**
     * Shared by every endpoint; failures are logged at warn level with the stack trace.
     */
    private static final Logger logger = LoggerFactory.getLogger(RemoteAdvertRecommendNewServiceImpl.class);

    /**
     * The single engine behind all endpoints; the endpoints differ only in the type and id pair
     * they pass to it.
     */
    @Autowired
    private AdvertRecommendEngineServiceImpl advertRcmdByTagEngineService;

    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdD(ReqAdvertNewDto reqAdvertNewDto) {
        try {
            // A request that AssertUtil.isEmpty rejects gets a fail result carrying the
            // PARAMS_INVALID description, and the engine is not called.
            if(AssertUtil.isEmpty(reqAdvertNewDto))
                return DubboResult.failResult(ResultCodeEnum.PARAMS_INVALID.getDesc());
            // D pairs the BTM_AND_SC type with the BTM_AND_SC_5 id.
            RcmdAdvertDto rcmdAdvertDto = advertRcmdByTagEngineService.recommendAdvert(reqAdvertNewDto,AdvertAlgTypeEnum.BTM_AND_SC, AdvertAlgIdEnum.BTM_AND_SC_5);
            return DubboResult.successResult(rcmdAdvertDto);
        } catch (Exception e) {
            // Any Exception becomes a fail result: the method name, then the exception message.
            // For example, the message "timeout" yields "recommendByTagListWithIdD happend error
            // timeout".
            logger.warn("recommendByTagListWithIdD happend error ", e);
            return DubboResult.failResult("recommendByTagListWithIdD happend error "+e.getMessage());
        }
    }

    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdF(ReqAdvertNewDto reqAdvertNewDto) {
        try {
            if(AssertUtil.isEmpty(reqAdvertNewDto))
                return DubboResult.failResult(ResultCodeEnum.PARAMS_INVALID.getDesc());
            // F pairs the BTM_AND_PC type with the BTM_AND_PC_1 id; the rest of its flow matches
            // D.
            RcmdAdvertDto rcmdAdvertDto = advertRcmdByTagEngineService.recommendAdvert(reqAdvertNewDto,AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_1);
            return DubboResult.successResult(rcmdAdvertDto);
        } catch (Exception e) {
            logger.warn("recommendByTagListWithIdF happend error ", e);
            return DubboResult.failResult("recommendByTagListWithIdF happend error "+e.getMessage());
        }
    }

    // G to R take the remaining variants in AdvertAlgIdEnum order: SC_6..SC_8, then PC_2..PC_10; the
    // engine runs SC_6..SC_8 with the SC_5 settings and PC_2..PC_10 with the PC_1 settings.
    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdG(ReqAdvertNewDto reqAdvertNewDto) {
        // The last argument is the label used in logs and failure messages, so it must match this
        // method's name.
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_SC, AdvertAlgIdEnum.BTM_AND_SC_6, "recommendByTagListWithIdG");
    }

    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdH(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_SC, AdvertAlgIdEnum.BTM_AND_SC_7, "recommendByTagListWithIdH");
    }

    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdI(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_SC, AdvertAlgIdEnum.BTM_AND_SC_8, "recommendByTagListWithIdI");
    }

    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdJ(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_2, "recommendByTagListWithIdJ");
    }

    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdK(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_3, "recommendByTagListWithIdK");
    }

    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdL(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_4, "recommendByTagListWithIdL");
    }

    @Override
    public DubboResult<RcmdAdvertDto> recommendByTagListWithIdM(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_5, "recommendByTagListWithIdM");
    }

    @Override
    public DubboResult<RcmdAdvertDto> algN(ReqAdvertNewDto reqAdvertNewDto) {
        // The algN to algR endpoints break the recommendByTagListWithId naming, but each passes
        // its own name as the label, so logs still identify the endpoint.
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_6, "algN");
    }

    @Override
    public DubboResult<RcmdAdvertDto> algO(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_7, "algO");
    }

    @Override
    public DubboResult<RcmdAdvertDto> algP(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_8, "algP");
    }

    @Override
    public DubboResult<RcmdAdvertDto> algQ(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_9, "algQ");
    }

    @Override
    public DubboResult<RcmdAdvertDto> algR(ReqAdvertNewDto reqAdvertNewDto) {
        return recommend(reqAdvertNewDto, AdvertAlgTypeEnum.BTM_AND_PC, AdvertAlgIdEnum.BTM_AND_PC_10, "algR");
    }

    /**
     * Gives the same three outcomes as D and F: a parameter failure, a success wrapping the
     * engine's result, or a fail result built from a caught exception.
     */
    private DubboResult<RcmdAdvertDto> recommend(ReqAdvertNewDto reqAdvertNewDto, AdvertAlgTypeEnum algType, AdvertAlgIdEnum algId, String method) {
        try {
            if(AssertUtil.isEmpty(reqAdvertNewDto))
                return DubboResult.failResult(ResultCodeEnum.PARAMS_INVALID.getDesc());
            return DubboResult.successResult(advertRcmdByTagEngineService.recommendAdvert(reqAdvertNewDto, algType, algId));
        } catch (Exception e) {
            // The method argument is used as the prefix in both the log line and the returned
            // failure message.
            logger.warn(method + " happend error ", e);
            return DubboResult.failResult(method + " happend error "+e.getMessage());
        }
    }
}
