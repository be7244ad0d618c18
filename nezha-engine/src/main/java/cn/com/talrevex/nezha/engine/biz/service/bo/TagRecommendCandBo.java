/*
 * Recalls candidate adverts for a tag string by reading tag recommendation entities from Redis
 * when they are cached and otherwise from TagRecommendDao. It then turns them into AdvertCandVo
 * objects marked as tag recommendations. getRecommendCand and getRecommendAll follow the same
 * steps and differ only in the cache key builder and the DAO query. The cache key is built from
 * the raw tags string, while the DAO receives the parsed tag list. Errors surface as
 * RecommendEngineException with one result code per stage: bad tags, cache or database access, and
 * conversion.
 */
package cn.com.talrevex.nezha.engine.biz.service.bo;

import cn.com.talrevex.common.cache.RedisUtil;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.TagRecommendDao;
import cn.com.talrevex.nezha.engine.biz.entity.TagRecommendEntity;
import cn.com.talrevex.nezha.engine.biz.support.CacheKey;
import cn.com.talrevex.nezha.engine.biz.support.TagParse;
import cn.com.talrevex.nezha.engine.biz.support.TranToVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;

import cn.com.talrevex.nezha.engine.api.enums.RecommendTypeEnum;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TagRecommendCandBo {

    private Logger logger = LoggerFactory.getLogger(TagRecommendCandBo.class);

    /**
     * Lifetime handed to redisUtil.setList for each cached entity list, so a cached result can be
     * served for that long after the DAO is first read.
     */
    private final Long expireTime = 60L;

    @Autowired
    private TagRecommendDao tagRecommendDao;

    @Autowired
    private RedisUtil redisUtil;

    /**
     *
     * @param tags tags
     * @return tag 召回的候选广告
     */
    public List<AdvertCandVo> getRecommendCand(final String tags) {
        List<TagRecommendEntity> tagEntityLists = null;
        List<AdvertCandVo> advertCandVoLists = null;
        List<String> tagsList = TagParse.getActivityTags(tags);

        // A tag string that parses to nothing is rejected before any cache or database access.
        if (tagsList == null || tagsList.isEmpty()) {
            logger.error("tagRecommendCandService.getRecommendCand param error,tags=" + tags);
            throw new RecommendEngineException("ResultCode is " + ResultCodeEnum.NZ_0202006.getCode());
        }
        try {
            String key = CacheKey.getTopNRecommendTagKey(tags);
            // Cache-aside read: a hit skips the DAO entirely, and a miss queries the DAO and fills
            // the cache.
            if (redisUtil.exists(key)) {
                logger.info("tag recommend cache exits,key = "+key);
                tagEntityLists = redisUtil.getList(key,TagRecommendEntity.class);
            } else {
                tagEntityLists = tagRecommendDao.findByTags(tagsList);
                // Only non-empty results are cached, so tags with no matches query the DAO on
                // every call.
                if (tagEntityLists != null && !tagEntityLists.isEmpty()) {
                    redisUtil.setList(key, tagEntityLists, expireTime);
                }
            }
        } catch (Exception e) {
            // Any Redis or DAO failure, including reading back the cached list, is rethrown with
            // code NZ_0202009; RecommendCandsMergeService logs it and continues without tag
            // candidates.
            logger.error("recommendCandidateService.getRecommendCand happen error", e);
            throw new RecommendEngineException("ResultCode is " + ResultCodeEnum.NZ_0202009.getCode());
        }
        advertCandVoLists = entity2VoList(tagEntityLists);
        return advertCandVoLists;
    }



    /**
     * @param tags tags
     * @return tag 召回所有的广告
     */
    public List<AdvertCandVo> getRecommendAll(final String tags) {
        List<TagRecommendEntity> tagEntityLists = null;
        List<AdvertCandVo> advertCandVoLists = null;
        List<String> tagsList = TagParse.getActivityTags(tags);

        if (tagsList == null || tagsList.isEmpty()) {
            logger.error("tagRecommendCandService.getRecommendAll param error,tags=" + tags);
            throw new RecommendEngineException("ResultCode is " + ResultCodeEnum.NZ_0202006.getCode());
        }
        try {
            String key = CacheKey.getAllRecommendTagKey(tags);
            if (redisUtil.exists(key)) {
                logger.info("tag recommend cache exits,key = "+key);
                tagEntityLists = redisUtil.getList(key,TagRecommendEntity.class);
            } else {
                tagEntityLists = tagRecommendDao.findByTagsAll(tagsList);
                if (tagEntityLists != null && !tagEntityLists.isEmpty()) {
                    redisUtil.setList(key, tagEntityLists, expireTime);
                }
            }
        } catch (Exception e) {
            logger.error("recommendCandidateService.getRecommendAll happen error", e);
            throw new RecommendEngineException("ResultCode is " + ResultCodeEnum.NZ_0202009.getCode());
        }
        advertCandVoLists = entity2VoList(tagEntityLists);
        return advertCandVoLists;
    }




    /**
     *
     * @param tagEntityLists tag 召回的entity
     * @return tag 召回的AdvertCandVo
     */
    public List<AdvertCandVo> entity2VoList(List<TagRecommendEntity> tagEntityLists) {
        List<AdvertCandVo> voLists = null;
        try {
            voLists = new ArrayList<>();
            // The list must be non-null; a null list throws here and surfaces as NZ_0202005, like
            // any other conversion failure.
            for (TagRecommendEntity entity : tagEntityLists) {
                AdvertCandVo advertCandVo = TranToVo.toAdvertCandVo(entity.getAdvertId(),
                        entity.getCtr(),
                        entity.getFee(),
                        entity.getRankScore(),
                        RecommendTypeEnum.RECOMMEND_BY_TAGS.getIndex());
                // Entities that TranToVo turns into null are dropped, so the result can be shorter
                // than the input.
                if (advertCandVo != null){
                    voLists.add(advertCandVo);
                }

            }
            return voLists;

        } catch (Exception e) {
            logger.error("tagRecommendCandService.entity2VoList happend error", e);
            throw new RecommendEngineException("ResultCode is " + ResultCodeEnum.NZ_0202005.getCode());
        }
    }
}
