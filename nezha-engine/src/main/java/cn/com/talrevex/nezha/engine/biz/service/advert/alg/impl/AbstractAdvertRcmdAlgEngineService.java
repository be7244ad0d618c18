/*
 * Base for algorithm engines that adds sampled debug logging of results; getResultDto always
 * returns its input unchanged, so subclasses can wrap every return in it.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.alg.impl;

import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.biz.service.BaseService;
import cn.com.talrevex.nezha.engine.biz.service.advert.alg.AdvertRcmdAlgEngineService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;

import com.alibaba.fastjson.JSON;

import java.util.List;

public abstract class AbstractAdvertRcmdAlgEngineService extends BaseService implements AdvertRcmdAlgEngineService {

    /**
     * 打印一些调试信息，概率的有变量传入则一起打印
     */
    protected RcmdAdvertDto getResultDto(RcmdAdvertDto rcmdAdvertDto, String prefix) {
        // Passes a null list, so only the response is logged.
        return getResultDto(rcmdAdvertDto, prefix, null);
    }

    protected RcmdAdvertDto getResultDto(RcmdAdvertDto rcmdAdvertDto, String prefix, List<AdvertResortVo> advertResortVoFinalList) {
        // Math.random() returns a value in [0, 1), so this branch runs on about 0.01% of calls,
        // which keeps the JSON serialisation cost rare.
        if (Math.random() > 0.9999) {
            logger.info(prefix + " rsp = " + JSON.toJSONString(rcmdAdvertDto));
            // The rerank list is logged only when it is non-null and non-empty.
            if (advertResortVoFinalList != null && !advertResortVoFinalList.isEmpty())
                logger.info("rerank result:{}", JSON.toJSONString(advertResortVoFinalList));
        }
        return rcmdAdvertDto;
    }
}
