/*
 * Fetches advert CTR statistics for a list of advert ids at one of four scopes: one app, one
 * activity topic, an app and topic pair, or globally. Each public method turns its Long inputs
 * into text dimensions, using "all" for a dimension it does not filter on. It then hands them,
 * with the stat type, to the private getAdvertStat. That method builds one cache key from all its
 * inputs and returns the cached list when present; otherwise it queries the DAO and caches the
 * result. An empty advert id list makes every public method return null without a lookup.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdAdvertCtrStatDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdAdvertCtrStatEntity;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertCacheKey;
import cn.com.talrevex.nezha.engine.common.cache.RedisUtil;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.nezha.engine.common.utils.MyObjectUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertRcmdAdvertStatCtrBo {
    private static final Logger logger = LoggerFactory.getLogger(AdvertRcmdAdvertStatCtrBo.class);
    /**
     * Expiry passed to redisUtil.setList whenever a database result is cached here.
     */
    private static final Long EXPIRE_TIME = 1200L;

    @Autowired
    AdvertRcmdAdvertCtrStatDao advertRcmdAdvertCtrStatDao;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * 根据appId和广告id列表，获取全应用下的广告的CTR，look
     *
     * @param appId
     * @param advertIdList
     * @return
     */
    public List<AdvertRcmdAdvertCtrStatEntity> getAdvertStatByAppId(Long appId, Collection<Long> advertIdList,Long statType) {
        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = null;
        if (AssertUtil.isEmpty(advertIdList)) {
            logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdAdvertCtrStatEntityList;
        }

        try {
            // Opens a timing section that the finally block releases; getAdvertStat opens its own
            // nested section inside it.
            DBTimeProfile.enter("getAdvertStatByAppId");
            // String concatenation turns a null appId into the text "null" rather than null.
            String dimAppId = appId + "";
            // Fixed "all" for the topic dimension. For example, appId 7 and adverts [1, 2] reach
            // getAdvertStat as ("7", "all", ["1", "2"]).
            String dimActivityTopicId = "all";
            List<String> dimAdvertIdList = MyObjectUtil.long2String(advertIdList);
            advertRcmdAdvertCtrStatEntityList = this.getAdvertStat(dimAppId, dimActivityTopicId, dimAdvertIdList,statType);
        } catch (Exception e) {
            logger.warn("AdvertRCMDTagPreferenceTopBo.getAdvertStatByAppId happen error", e);
            throw new RecommendEngineException("AdvertRCMDTagPreferenceTopBo.getAdvertStatByAppId happen error", e);
        }finally {
            DBTimeProfile.release();
        }
        return advertRcmdAdvertCtrStatEntityList;
    }


    /**
     * 根据活动专题id和广告id列表，获取全活动专题下的广告的CTR，look
     *
     * @param activityTopicId
     * @param advertIdList
     * @return
     */
    public List<AdvertRcmdAdvertCtrStatEntity> getAdvertStatByActivityTopicId(Long activityTopicId,
                                                                              List<Long> advertIdList,Long statType) {
        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = null;
        if (AssertUtil.isEmpty(advertIdList)) {
            logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdAdvertCtrStatEntityList;
        }

        try {
            // App dimension is fixed to "all" here, and only the topic id varies the lookup.
            String dimAppId = "all";
            String dimActivityTopicId = activityTopicId + "";
            List<String> dimAdvertIdList = MyObjectUtil.long2String(advertIdList);
            advertRcmdAdvertCtrStatEntityList = this.getAdvertStat(dimAppId, dimActivityTopicId, dimAdvertIdList,statType);
        } catch (Exception e) {
            logger.warn("getAdvertStatByActivityTopicId happen error", e);
            throw new RecommendEngineException("getAdvertStatByActivityTopicId happen error", e);
        }
        return advertRcmdAdvertCtrStatEntityList;
    }

    /**
     * 根据应用和活动专题和广告id列表，
     *
     * @param appId
     * @param activityTopicId
     * @param advertIdList
     * @return
     */
    public List<AdvertRcmdAdvertCtrStatEntity> getAdvertStatByAppIdAndActivityTopicId(Long appId,Long activityTopicId,
                                                                              List<Long> advertIdList,Long statType) {
        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = null;
        if (AssertUtil.isEmpty(advertIdList)) {
            logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdAdvertCtrStatEntityList;
        }
        try {
            // Both dimensions come from the caller; a null id in either becomes the text "null".
            String dimAppId = appId + "";
            String dimActivityTopicId = activityTopicId + "";
            List<String> dimAdvertIdList = MyObjectUtil.long2String(advertIdList);
            advertRcmdAdvertCtrStatEntityList = this.getAdvertStat(dimAppId, dimActivityTopicId, dimAdvertIdList,statType);
        } catch (Exception e) {
            logger.warn("getAdvertStatByAppIdAndActivityTopicId happen error", e);
            throw new RecommendEngineException("getAdvertStatByAppIdAndActivityTopicId happen error", e);
        }
        return advertRcmdAdvertCtrStatEntityList;
    }

    /**
     * 根据广告id列表，获取全局广告的CTR，look
     * @param advertIdList  广告Id列表
     * @return
     */
    public List<AdvertRcmdAdvertCtrStatEntity> getAdvertStatByGlobal(Collection<Long> advertIdList,Long statType) {

        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = null;
        if (AssertUtil.isEmpty(advertIdList)) {
            logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdAdvertCtrStatEntityList;
        }
        try {
            DBTimeProfile.enter("getAdvertStatByGlobal");
            // Both dimensions are fixed to "all", so only the advert ids and stat type vary the
            // key and the query.
            String dimAppId = "all";
            String dimActivityTopicId = "all";
            List<String> dimAdvertIdList = MyObjectUtil.long2String(advertIdList);
            advertRcmdAdvertCtrStatEntityList = this.getAdvertStat(dimAppId, dimActivityTopicId, dimAdvertIdList,statType);
        } catch (Exception e) {
            logger.warn("getAdvertStatByGlobal happen error", e);
            throw new RecommendEngineException("getAdvertStatByGlobal happen error", e);
        }finally {
            DBTimeProfile.release();
        }
        return advertRcmdAdvertCtrStatEntityList;
    }

    /**
     * Shared lookup behind every public method. It returns null if any dimension or the id list is
     * empty; otherwise it returns the cached or freshly queried list.
     */
    private List<AdvertRcmdAdvertCtrStatEntity> getAdvertStat(String dimAppId, String dimActivityTopicId, List<String> dimAdvertIdList,Long statType) {
        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = null;
        try {
            // Entered before the empty check, so the early return still passes through the release
            // in finally.
            DBTimeProfile.enter("getAdvertStat");
            if (AssertUtil.isAnyEmpty(dimAppId, dimActivityTopicId, dimAdvertIdList)) {
                logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
                return advertRcmdAdvertCtrStatEntityList;
            }
            // The key is built from all four query inputs, the same values the DAO call below
            // receives.
            String key = AdvertCacheKey.getAdvertStatKey(dimAppId,dimActivityTopicId,statType,dimAdvertIdList);
            logger.debug("getAdvertStat cache exits,key = "+key,"read redis");
            advertRcmdAdvertCtrStatEntityList = redisUtil.getList(key,AdvertRcmdAdvertCtrStatEntity.class);
            // Only null counts as a miss; a non-null list from the cache is returned without a
            // database read.
            if(advertRcmdAdvertCtrStatEntityList == null){
                logger.debug("getAdvertStat not cache exits,key = "+key,"read mysql");
                advertRcmdAdvertCtrStatEntityList = advertRcmdAdvertCtrStatDao.findByDimAndAdvertsAndStatType(dimAppId, dimActivityTopicId, dimAdvertIdList,statType);
                // The DAO result is cached under the same key so repeat calls within the expiry
                // skip the database.
                redisUtil.setList(key,advertRcmdAdvertCtrStatEntityList,EXPIRE_TIME);
            }
        } catch (Exception e) {
            // Logged at error level and rethrown here; the public callers log again at warn level
            // and wrap it once more.
            logger.error("getAdvertStat happen error", e);
            throw new RecommendEngineException("getAdvertStat happen error", e);
        }finally {
            DBTimeProfile.release();
        }
        return advertRcmdAdvertCtrStatEntityList;
    }


}
