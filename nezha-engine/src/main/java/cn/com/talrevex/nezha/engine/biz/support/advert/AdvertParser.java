/*
 * Static helpers that pull advert ids, and maps from advert id to fee, out of request and DTO
 * lists. Each method skips null elements and entries whose fields fail AssertUtil's non-empty
 * checks. A null or empty input list yields null rather than an empty collection.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.vo.ReqAdvertVo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 广告解析工具类
 *
 */
public class AdvertParser {
	private static final Logger logger = LoggerFactory.getLogger(AdvertParser.class);

	private AdvertParser() {
		throw new IllegalAccessError("AdvertParser class");
	}

	/**
	 * 解析广告列表
	 *
	 * @param reqAdvertVoList
	 * @return
	 */
	public static List<Long> getAdvertList(List<ReqAdvertVo> reqAdvertVoList)
    {
        // Stays null for null or empty input; a non-empty input whose entries are all skipped
        // yields an empty list instead.
        List<Long> ret = null;

        if(AssertUtil.isNotEmpty(reqAdvertVoList))
        {
            ret = new ArrayList<>();
            for(ReqAdvertVo vo : reqAdvertVoList)
            {
                if(vo == null)
                {
                    continue;
                }
                Long advertId = vo.getAdvertId();
                if(AssertUtil.isNotEmpty(advertId))
                {
                    ret.add(advertId);
                }
            }
        }
        return ret;
    }

	/**
	 * 广告费用Map<advertId,fee>
	 *
	 * @param advertList
	 * @return
	 */
	public static Map<Long, Long> getAdvertFeeMap(List<AdvertNewDto> advertList)
	{
	    // Entries that share an advertId overwrite one another, so the last fee in list order is
	    // kept.
	    Map<Long, Long> ret = null;
	    if(AssertUtil.isNotEmpty(advertList))
	    {
	        ret  = new HashMap<>();
	        for(AdvertNewDto vo : advertList)
	        {
	            if(vo == null)
	            {
	                continue;
	            }
	            Long advertId = vo.getAdvertId();
	            Long fee = vo.getFee();
	            if(AssertUtil.isAllNotEmpty(advertId,fee))
	            {
	                ret.put(advertId, fee);
	            }
	        }
	    }
	    return ret;
	}

	/**
	 * Same as getAdvertFeeMap but keyed by the id's decimal string, so 42 becomes "42"; null or
	 * empty input likewise gives null.
	 */
	public static Map<String, Long> getAdvertFeeStringMap(List<AdvertNewDto> advertList) {
		Map<String, Long> ret = null;
        if (AssertUtil.isNotEmpty(advertList)) {
            ret = new HashMap<>();
            for (AdvertNewDto vo : advertList) {
                if (vo == null) continue;
                Long advertId = vo.getAdvertId();
                Long fee = vo.getFee();
                if (AssertUtil.isAllNotEmpty(advertId, fee))
                    ret.put(Long.toString(advertId), fee);
            }
        }
        return ret;
	}
}
