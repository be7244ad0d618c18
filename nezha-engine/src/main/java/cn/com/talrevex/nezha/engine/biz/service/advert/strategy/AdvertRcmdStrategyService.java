/*
 * Picks the advert to recommend by taking the first entry of a resorted list, so the list's order
 * alone decides which advert is returned.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.strategy;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AdvertRcmdStrategyService {
    private static final Logger logger = LoggerFactory.getLogger(AdvertRcmdStrategyService.class);

    public AdvertResortVo getAdvert(List<AdvertResortVo> advertResortVoList)
    {
    	// A null or empty list returns null, so callers must handle the case of no advert.
    	if(AssertUtil.isEmpty(advertResortVoList))
    	{
    		logger.warn(" getAdvert param check invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
    		return null;
    	}
    	return advertResortVoList.get(0);
    }
}
