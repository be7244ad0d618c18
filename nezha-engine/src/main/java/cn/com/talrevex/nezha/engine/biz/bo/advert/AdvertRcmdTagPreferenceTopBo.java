/*
 * Serves top-N tag preference rows for an app id and activity topic id pair, where the string
 * "all" fills whichever dimension is left open. The four public methods differ only in which
 * dimension gets a real id and which gets "all", and each passes the pair to getTagTop. getTagTop
 * reads a Redis list first. On a miss it loads the rows through the DAO query chosen by topNType
 * and writes them back with EXPIRE_TIME. A failure is logged and wrapped in
 * RecommendEngineException inside getTagTop, then logged and wrapped again by the public caller.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.engine.api.enums.TagTopNTypeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdTagPreferenceTopDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertCacheKey;
import cn.com.talrevex.nezha.engine.common.cache.RedisUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertRcmdTagPreferenceTopBo {
    private static final Logger logger = LoggerFactory.getLogger(AdvertRcmdTagPreferenceTopBo.class);
    /**
     * Lifetime passed to redisUtil.setList for every cached top-N list; its unit is whatever
     * RedisUtil applies to that argument.
     */
    private static final Long EXPIRE_TIME = 1200L;

    @Autowired
    AdvertRcmdTagPreferenceTopDao advertRcmdTagPreferenceTopDao;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * 指定dimAppId 取得 top n
     *
     * @param appId
     * @param statType
     * @param topN
     * @param topNType
     * @return
     */
    public List<AdvertRcmdTagPreferenceTopEntity> getTagByAppIdTop(Long appId, Long statType, long topN, int topNType) {
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = null;
        try {
            // A null appId becomes the string "null" here, which is not blank, so it passes the
            // check in getTagTop and goes into the cache key and the query as it is.
            String dimAppId = appId + "";
            String dimActivityTopicId = "all";
            advertRcmdTagPreferenceTopEntityList = getTagTop(dimAppId, dimActivityTopicId, statType, topN, topNType);
        } catch (Exception e) {
            logger.warn("AdvertRCMDTagPreferenceTopBo.getTagByAppIdTop happen error", e);
            throw new RecommendEngineException("AdvertRCMDTagPreferenceTopBo.getTagByAppIdTop happen error", e);
        }
        return advertRcmdTagPreferenceTopEntityList;
    }


    /**
     * 指定dimActivityTopicId 取得 top n
     *
     * @param activityTopicId
     * @param statType
     * @param topN
     * @param topNType
     * @return
     */
    public List<AdvertRcmdTagPreferenceTopEntity> getTagByActivityTopicIdTop(Long activityTopicId, Long statType, long topN, int topNType) {
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = null;
        try {
            String dimAppId = "all";
            String dimActivityTopicId = activityTopicId + "";
            advertRcmdTagPreferenceTopEntityList = getTagTop(dimAppId, dimActivityTopicId, statType, topN, topNType);
        } catch (Exception e) {
            logger.warn("AdvertRCMDTagPreferenceTopBo.getTagByActivityTopicIdTop happen error", e);
            throw new RecommendEngineException("AdvertRCMDTagPreferenceTopBo.getTagByActivityTopicIdTop happen error", e);
        }
        return advertRcmdTagPreferenceTopEntityList;
    }

    /**
     * 指定dimAppId dimActivityTopicId 取得 top n
     *
     * @param appId
     * @param activityTopicId
     * @param statType
     * @param topN
     * @param topNType
     * @return
     */
    public List<AdvertRcmdTagPreferenceTopEntity> getTagByAppIdAndActivityTopicIdTop(Long appId, Long activityTopicId, Long statType, long topN, int topNType) {
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = null;
        try {
            String dimAppId = appId + "";
            String dimActivityTopicId = activityTopicId + "";
            advertRcmdTagPreferenceTopEntityList = getTagTop(dimAppId, dimActivityTopicId, statType, topN, topNType);
        } catch (Exception e) {
            logger.warn("AdvertRCMDTagPreferenceTopBo.getTagByAppIdAndActivityTopicIdTop happen error", e);
            throw new RecommendEngineException("AdvertRCMDTagPreferenceTopBo.getTagByAppIdAndActivityTopicIdTop happen error", e);
        }
        return advertRcmdTagPreferenceTopEntityList;
    }

    /**
     * Global top N，维度均为 all
     *
     * @param statType
     * @param topN
     * @param topNType
     * @return
     */
    public List<AdvertRcmdTagPreferenceTopEntity> getTagByGlobalTop(Long statType, long topN, int topNType) {
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = null;
        try {
            // Setting both dimensions to "all" selects the global list; no other entry point
            // passes "all" for both.
            String dimAppId = "all";
            String dimActivityTopicId = "all";
            advertRcmdTagPreferenceTopEntityList = getTagTop(dimAppId, dimActivityTopicId, statType, topN, topNType);
        } catch (Exception e) {
            logger.error("AdvertRCMDTagPreferenceTopBo.getTagByGlobalTop happen error", e);
            throw new RecommendEngineException("AdvertRCMDTagPreferenceTopBo.getTagByGlobalTop happen error", e);
        }
        return advertRcmdTagPreferenceTopEntityList;
    }

    /**
     * 指定 appId，活动类型下的TopN
     *
     * @param dimAppId
     * @param dimActivityTopicId
     * @param statType
     * @param topN
     * @param topNType
     * @return
     */
    private List<AdvertRcmdTagPreferenceTopEntity> getTagTop(String dimAppId, String dimActivityTopicId, Long statType, long topN, int topNType) {
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = null;
        try {

            //参数为空 尽早退出
            if (StringUtils.isBlank(dimAppId) || StringUtils.isBlank(dimActivityTopicId)) {
                // The public methods here always build non-blank strings, so only other callers
                // reach this path, which returns null without touching the cache or the database.
                logger.warn("getTagTop param is null", "params invalid");
                return advertRcmdTagPreferenceTopEntityList;
            }


            //read cache
            String key = AdvertCacheKey.getTagTopKey(dimAppId, dimActivityTopicId, statType, topNType) + "_" + topN;
            // The key ends with topN, so the same dimensions with topN 10 and topN 20 use keys
            // ending "_10" and "_20" and never share a cached list.
            logger.debug("getTagTop cache exits,key = " + key, "read redis");
            advertRcmdTagPreferenceTopEntityList = redisUtil.getList(key, AdvertRcmdTagPreferenceTopEntity.class);

            // Only null counts as a miss, so an empty list read back from Redis is returned
            // without a database query. On a miss the list from whichever query ran is written
            // under the same key, and later calls with that key and topN are served from Redis
            // until the entry expires.
            if (advertRcmdTagPreferenceTopEntityList == null) {
                //read database
                logger.debug("getTagTop cache not exits,key = " + key, "read mysql");
                // topNType picks the ranking query: CTR_TYPE uses the plain stat-type query and
                // FINAL_TYPE the one limited by final rank, and both receive topN.
                if (topNType == TagTopNTypeEnum.CTR_TYPE.getType()) {
                    advertRcmdTagPreferenceTopEntityList = advertRcmdTagPreferenceTopDao.findByDimAppAndActivityTopicAndStatType(dimAppId, dimActivityTopicId, statType, topN);
                }


                if (topNType == TagTopNTypeEnum.FINAL_TYPE.getType()) {
                    advertRcmdTagPreferenceTopEntityList = advertRcmdTagPreferenceTopDao.findByDimAppAndActivityTopicAndStatTypeWithLimitedByFianlRank(dimAppId, dimActivityTopicId, statType, topN);
                }

                //write cache
                redisUtil.setList(key, advertRcmdTagPreferenceTopEntityList, EXPIRE_TIME);
            }
        } catch (Exception e) {
            // Errors from Redis or the DAO are logged and wrapped here, and the public caller logs
            // and wraps the result a second time.
            logger.error("AdvertRCMDTagPreferenceTopBo.getTagTop happen error", e);
            throw new RecommendEngineException("AdvertRCMDTagPreferenceTopBo.getTagTop happen error", e);
        }
        return advertRcmdTagPreferenceTopEntityList;
    }


}
