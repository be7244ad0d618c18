/*
 * Returns the hot advert candidates through one fixed Redis key, falling back to the DAO on a miss
 * and caching non-empty results for expireTime. Entities are converted to AdvertCandVo tagged with
 * the RECOMMEND_BY_HOT type index, and any cache or database failure is thrown as
 * RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.service.bo;

import cn.com.talrevex.common.cache.RedisUtil;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.HotRecommendDao;
import cn.com.talrevex.nezha.engine.biz.entity.HotRecommendEntity;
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
 * 电商 热门广告
 * <p>
 */
@Service
public class HotRecommendCandBo {
    private Logger logger = LoggerFactory.getLogger(HotRecommendCandBo.class);

    // 缓存内容的时间
    private final Long expireTime = 60L;

    @Autowired
    private HotRecommendDao hotRecommendDao;

    @Autowired
    private RedisUtil redisUtil;

    public List<AdvertCandVo> getRecommendCand() {
        List<HotRecommendEntity> hotEntityLists = null;
        List<AdvertCandVo> advertCandVoLists = null;
        try {
            // 先从Cache中获取数据，如果没有，重新 从DB加载并写cache
            String key = CacheKey.getHotRecommendKey();
            // All callers share this key, so one load serves every request until the cached entry
            // expires.
            if (redisUtil.exists(key)) {
                logger.info("hot recommend cache exits,key = " + key);
                hotEntityLists = redisUtil.getList(key, HotRecommendEntity.class);
            } else {
                hotEntityLists = hotRecommendDao.findByHot();
                // An empty or null DAO result is not cached, so each call queries the database
                // again.
                if (hotEntityLists != null && !hotEntityLists.isEmpty()) {
                    redisUtil.setList(key, hotEntityLists, expireTime);
                }
            }
        } catch (Exception e) {
            logger.error("recommendCandidateService.getRecommendCand happen error", e);
            throw new RecommendEngineException("recommendCandidateService.getRecommendCand happen error", e);
        }

        // Runs outside the try, so conversion errors are not wrapped; a null or empty entity list
        // is passed straight through.
        advertCandVoLists = TranToVo.hotRecommendEntity2AdvertCandVoList(hotEntityLists, RecommendTypeEnum.RECOMMEND_BY_HOT.getIndex());
        return advertCandVoLists;
    }

}
