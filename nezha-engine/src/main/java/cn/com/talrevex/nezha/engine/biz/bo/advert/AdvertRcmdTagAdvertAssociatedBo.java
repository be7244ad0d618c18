/*
 * Reads tag-to-advert association rows, which carry a tag id and a fee, by tag list, single tag or
 * advert id. Most lookups read a cached list first, query the DAO on a miss and store the result
 * with EXPIRE_TIME. getAdvertMapByTagIds alone always queries the DAO, and it groups the rows by
 * tag id. getFeeMapByAdvertIds ties the fee helpers together. For each advert it runs the cached
 * getFeeByAdvertId lookup and takes the first row's fee through getFee.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdTagAdvertAssociatedDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagAdvertAssociatedEntity;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertCacheKey;
import cn.com.talrevex.nezha.engine.common.cache.RedisUtil;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertRcmdTagAdvertAssociatedBo {
    private static final Logger logger = LoggerFactory.getLogger(AdvertRcmdTagAdvertAssociatedBo.class);
    /**
     * Expiry passed to redisUtil.setList whenever a database result is cached here.
     */
    private static final Long EXPIRE_TIME = 1200L;

    @Autowired
    AdvertRcmdTagAdvertAssociatedDao advertRcmdTagAdvertAssociatedDao;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * 根据标签id列表，获取标签下的所有广告；
     *
     * @param tagIdList
     * @return
     */
    public List<AdvertRcmdTagAdvertAssociatedEntity> getAdvertByTagIds(List<Long> tagIdList) {

        List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList = null;
        if (AssertUtil.isEmpty(tagIdList)) {
            logger.warn("getAdvertByTagIds param cheak invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            // Returns an empty list here, not null as getAdvertByTagId does, so callers can
            // iterate over the result directly.
            return new ArrayList<>(0);
        }
        // The key is built from the whole tag list, so one cache entry holds the combined result
        // for that list.
        String key = AdvertCacheKey.getAdvertByTagsKey(tagIdList);
        try {
            DBTimeProfile.enter("getAdvertByTagIds");
            advertRcmdTagAdvertAssociatedEntityList = redisUtil.getList(key, AdvertRcmdTagAdvertAssociatedEntity.class);
            // A cache hit returns from inside the try block, and the finally block still releases
            // the timing section.
            if (advertRcmdTagAdvertAssociatedEntityList != null) {
                return advertRcmdTagAdvertAssociatedEntityList;
            }
            advertRcmdTagAdvertAssociatedEntityList = advertRcmdTagAdvertAssociatedDao.findByTagIds(tagIdList);
            redisUtil.setList(key, advertRcmdTagAdvertAssociatedEntityList, EXPIRE_TIME);
        } catch (Exception e) {
            // Unlike the other lookups, the failure is not logged here before it is wrapped.
            throw new RecommendEngineException("获取标签关联的广告", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertRcmdTagAdvertAssociatedEntityList;
    }

    /**
     * 根据多个标签，获取多个标签关联的广告
     *
     * @param tagIdList
     * @return Map<标签id, List<AdvertRcmdTagAdvertAssociatedEntity>
     */

    public Map<Long, List<AdvertRcmdTagAdvertAssociatedEntity>> getAdvertMapByTagIds(List<Long> tagIdList) {
        Map<Long, List<AdvertRcmdTagAdvertAssociatedEntity>> advertRCMDTagAdvertAssociatedEntityListMap = new HashMap<>();
        if (AssertUtil.isEmpty(tagIdList)) {
            logger.warn("getAdvertByTagIds param cheak invalid ");
            return advertRCMDTagAdvertAssociatedEntityListMap;
        }
        try {
            // No cache is used here; every call queries the DAO.
            List<AdvertRcmdTagAdvertAssociatedEntity> entityList = advertRcmdTagAdvertAssociatedDao.findByTagIds(tagIdList);
            for (AdvertRcmdTagAdvertAssociatedEntity entity : entityList) {
                // Rows are grouped by tag id in the order the DAO returns them. For example, rows
                // (tag 5, A), (tag 9, B) and (tag 5, C) give {5: [A, C], 9: [B]}.
                List<AdvertRcmdTagAdvertAssociatedEntity> entitys = advertRCMDTagAdvertAssociatedEntityListMap.get(entity
                        .getTagId());
                if (entitys == null) {
                    entitys = new ArrayList<>();
                }
                entitys.add(entity);
                // Putting the list back is harmless when it already exists, and it is needed when
                // the list was just created.
                advertRCMDTagAdvertAssociatedEntityListMap.put(entity.getTagId(), entitys);
            }
        } catch (Exception e) {
            throw new RecommendEngineException("获取标签关联的广告", e);
        }
        return advertRCMDTagAdvertAssociatedEntityListMap;
    }

    /**
     * 通过tagId 获取标签下的所有Advert
     *
     * @param tagId
     * @return
     */
    public List<AdvertRcmdTagAdvertAssociatedEntity> getAdvertByTagId(Long tagId) {
        List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList = null;
        // Returns null for an empty tag id, unlike the empty list that getAdvertByTagIds returns.
        if (AssertUtil.isEmpty(tagId)) {
            logger.warn("getAdvertByTagId param is null", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdTagAdvertAssociatedEntityList;
        }
        String key = AdvertCacheKey.getAdvertByTagKey(tagId);
        try {
            DBTimeProfile.enter("getAdvertByTagId");
            logger.debug("getAdvertByTagId cache exits,key = " + key, "read redis");
            advertRcmdTagAdvertAssociatedEntityList = redisUtil.getList(key, AdvertRcmdTagAdvertAssociatedEntity.class);
            if (advertRcmdTagAdvertAssociatedEntityList == null) {
                logger.debug("getAdvertByTagId cache not exits,key = " + key, "read mysql");
                advertRcmdTagAdvertAssociatedEntityList = advertRcmdTagAdvertAssociatedDao.findByTagId(tagId);
                redisUtil.setList(key, advertRcmdTagAdvertAssociatedEntityList, EXPIRE_TIME);
            }
        } catch (Exception e) {
            logger.error("getAdvertByTagId happen error", e);
            throw new RecommendEngineException("getAdvertByTagId happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertRcmdTagAdvertAssociatedEntityList;
    }


    /**
     * 获取实时精算价
     *
     * @param advertIdList
     * @return
     */
    public Map<Long, Long> getFeeMapByAdvertIds(List<Long> advertIdList) {
        Map<Long, Long> advertFeeMap = new HashMap<>();
        if (AssertUtil.isEmpty(advertIdList)) {
            logger.warn("getFeeByAdvertId param is null", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertFeeMap;
        }
        try {
            // Outer timing section; each getFeeByAdvertId call opens and releases its own section
            // inside it.
            DBTimeProfile.enter("getFeeMapByAdvertIds");
            // One cached lookup per advert id, so n ids mean up to n cache reads, plus n DAO
            // queries when all of them miss.
            for (Long advertId : advertIdList) {
                List<AdvertRcmdTagAdvertAssociatedEntity> entityList = this.getFeeByAdvertId(advertId);
                Long fee = getFee(entityList);
                // Adverts whose fee fails this check, such as those with no rows and so a null
                // fee, are left out. The map may therefore hold fewer keys than the number of ids
                // passed in.
                if (AssertUtil.isNotEmpty(fee)) {
                    advertFeeMap.put(advertId, fee);
                }
            }
        } catch (Exception e) {
            logger.error("getFeeByAdvertIds happen error", e);
            throw new RecommendEngineException("getFeeByAdvertIds happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertFeeMap;
    }


    /**
     * 根据advertId 获取实时精算价
     *
     * @param advertId
     * @return
     */
    public List<AdvertRcmdTagAdvertAssociatedEntity> getFeeByAdvertId(Long advertId) {
        List<AdvertRcmdTagAdvertAssociatedEntity> advertRcmdTagAdvertAssociatedEntityList = null;
        if (AssertUtil.isEmpty(advertId)) {
            logger.warn("getFeeByAdvertId param is null", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdTagAdvertAssociatedEntityList;
        }
        // This key is separate from the tag-based keys, so rows fetched by advert id are cached
        // apart from the tag lookups.
        String key = AdvertCacheKey.getFeeByAdvertIdKey(advertId);
        try {
            DBTimeProfile.enter("getFeeByAdvertId");
            logger.debug("getFeeByAdvertId cache exits,key = " + key, "read redis");
            advertRcmdTagAdvertAssociatedEntityList = redisUtil.getList(key, AdvertRcmdTagAdvertAssociatedEntity.class);
            // Only null counts as a miss; a non-null list from the cache, even an empty one, is
            // returned without a database read.
            if (advertRcmdTagAdvertAssociatedEntityList == null) {
                logger.debug("getFeeByAdvertId cache not exits,key = " + key, "read mysql");
                advertRcmdTagAdvertAssociatedEntityList = advertRcmdTagAdvertAssociatedDao.findByAdvertId(advertId);
                redisUtil.setList(key, advertRcmdTagAdvertAssociatedEntityList, EXPIRE_TIME);
            }
        } catch (Exception e) {
            logger.error("getFeeByAdvertId happen error", e);
            throw new RecommendEngineException("getFeeByAdvertId happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertRcmdTagAdvertAssociatedEntityList;
    }

    /**
     * Takes the fee of the first row only, and returns null for a null or empty list. When an
     * advert has rows for several tags, the fees on the other rows are ignored.
     */
    public Long getFee(List<AdvertRcmdTagAdvertAssociatedEntity> entityList) {
        Long fee = null;
        if (AssertUtil.isEmpty(entityList)) {
            return fee;
        }
        fee = entityList.get(0).getFee();
        return fee;
    }


}
