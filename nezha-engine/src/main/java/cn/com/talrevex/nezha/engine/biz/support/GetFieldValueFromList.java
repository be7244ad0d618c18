/*
 * Collects the advert ids of a candidate list into a new list, keeping list order.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetFieldValueFromList {
    private static Logger logger = LoggerFactory.getLogger(GetFieldValueFromList.class);

    /**
     * Unlike the static method of the same name in TranToVo, a null list here is only logged and
     * yields an empty list, not an exception. A null element makes getAdvertId throw, and the
     * catch rethrows that as RecommendEngineException.
     */
    public List<Long> getAdvertIdListFromAdvertCandVo(List<AdvertCandVo> advertCandList) {

            List<Long> advertIdList = new ArrayList<Long>();

            try {
                if (advertCandList == null) {
                    logger.error("param is null ");
                } else {
                    for (AdvertCandVo advertCandVo : advertCandList) {
                        advertIdList.add(advertCandVo.getAdvertId());
                    }
                }
            } catch (Exception e) {
                logger.error("param is null ");
                throw new RecommendEngineException("SortRuleParse.parsePercent happend error", e);

            }

            return advertIdList;

    }
}
