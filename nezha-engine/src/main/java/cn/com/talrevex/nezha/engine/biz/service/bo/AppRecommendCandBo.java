/*
 * Returns recommendation candidates for one app, reading the entity list from Redis when its key
 * exists and otherwise loading it from the DAO and caching it for expireTime. The entities, from
 * either source, are converted to AdvertCandVo tagged with the RECOMMEND_BY_APP type index. A null
 * appId and any cache or database failure are thrown as RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.service.bo;

import cn.com.talrevex.common.cache.RedisUtil;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.AppAvgRecommendDao;
import cn.com.talrevex.nezha.engine.biz.entity.AppAvgRecommendEntity;
import cn.com.talrevex.nezha.engine.biz.support.CacheKey;
import cn.com.talrevex.nezha.engine.biz.support.TranToVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;

import cn.com.talrevex.nezha.engine.api.enums.RecommendTypeEnum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 根据AppID获取 app推荐候选广告列表
 * <p>
 */

@Service
public class AppRecommendCandBo {
    private Logger logger = LoggerFactory.getLogger(AppRecommendCandBo.class);

    // 缓存内容的时间
    private final Long expireTime = 60L;

    @Autowired
    private AppAvgRecommendDao appRecommendDao;

    @Autowired
    private RedisUtil redisUtil;

    public List<AdvertCandVo> getRecommendCand(Long appId) {
        List<AppAvgRecommendEntity> appEntityLists = null;
        List<AdvertCandVo> advertCandVoLists = null;
        // The check comes before the try, so the error carries its own message rather than the
        // generic wrap below.
        if (appId == null) {
            logger.error("appRecommendCandService.getRecommendCand param error,appID=" + appId);
            throw new RecommendEngineException("appRecommendCandService.getRecommendCand param error,appID=" + appId);
        }
        try {
            // 先从Cache中获取数据，如果没有，重新 从DB加载并写cache
            String key = CacheKey.getRecommendAppKey(appId);
            if (redisUtil.exists(key)) {
                logger.info("app recommend cache exits,key = " + key);
                appEntityLists = redisUtil.getList(key, AppAvgRecommendEntity.class);
            } else {
                appEntityLists = appRecommendDao.findByAppId(appId);
                // Null or empty results are never cached, so an app with no rows reaches the
                // database on every call.
                if (appEntityLists != null && !appEntityLists.isEmpty()) {
                    redisUtil.setList(key, appEntityLists, expireTime);
                }
            }
        } catch (Exception e) {
            logger.error("recommendCandidateService.getRecommendCand happen error", e);
            throw new RecommendEngineException("recommendCandidateService.getRecommendCand happen error", e);
        }

        // Conversion sits outside the try, so its exceptions propagate unwrapped; the list it
        // receives can be null or empty.
        advertCandVoLists = TranToVo.appAvgRecommendEntity2AdvertCandVoList(appEntityLists, RecommendTypeEnum.RECOMMEND_BY_APP.getIndex());
        return advertCandVoLists;

    }

}
