/*
 * Maps each recalled new advert to an AdvertResortVo that carries its id and fee, with the fee
 * itself used as the rank score and no CTR involved.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.merge;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdNewAddAdvertEntity;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 新广告的排序融合规则
 */
@Service
public class NewAddAdvertMergeService {

    private static final Logger logger = LoggerFactory.getLogger(NewAddAdvertMergeService.class);

    /**
     * 将召回的新广告转换为排序结果
     *
     * @param advertRCMDAdvertCtrStatEntityList 广告召回结果
     */

    public List<AdvertResortVo> getMergeAdvert(List<AdvertRcmdNewAddAdvertEntity> advertRCMDAdvertCtrStatEntityList) {
        List<AdvertResortVo> advertResortVoList = new ArrayList<AdvertResortVo>();
        // A null list returns an empty result, and an empty list also yields an empty result
        // through the loop.
        if (advertRCMDAdvertCtrStatEntityList == null) {
            logger.warn("getMergeAdvert param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertResortVoList;
        }
        try {
            for (AdvertRcmdNewAddAdvertEntity entity : advertRCMDAdvertCtrStatEntityList) {
                AdvertResortVo advertResortVo = new AdvertResortVo();

                // 目前除了把资损原值带过去外不处理
                advertResortVo.setAdvertId(entity.getAdvertId());
                advertResortVo.setFee(entity.getFee());
                // Rank score equals the raw fee, so new adverts order purely by fee; support, ctr
                // and dimension fields stay at the VO defaults.
                advertResortVo.setRankScore(entity.getFee());
                advertResortVoList.add(advertResortVo);
            }
        } catch (Exception e) {
            // A failure such as a null element is logged and rethrown wrapped, so the caller
            // receives no partial list.
            logger.error("getAdvert happen error", e);
            throw new RecommendEngineException("getAdvert happen error", e);
        }
        return advertResortVoList;
    }

}
