/*
 * Finds the top preference tags for an app, for an activity topic and for the whole system, and
 * caches each combined result for five minutes. getAssociatedTag reads a Guava loading cache keyed
 * by all four arguments. On a miss the loader calls loadAssociatedTag, which queries the Bo for
 * 14-day and 180-day statistics in each of the three scopes and appends one list per scope.
 * getTagIdList then reduces such a result to distinct tag ids. DBTimeProfile enter/release pairs
 * wrap the public methods.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.candidate;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.enums.StatTypeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.advert.AdvertRcmdTagPreferenceTopBo;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.ListUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TagCandidateService {

    private static final Logger logger = LoggerFactory.getLogger(TagCandidateService.class);

    /**
     * Seconds, used with TimeUnit.SECONDS: 5 * 60 = 300, so an entry lives five minutes after it
     * is written.
     */
    private static final Long EXPIRE_TIME = 5 * 60L;

    @Autowired
    AdvertRcmdTagPreferenceTopBo advertRcmdTagPreferenceTopBo;

    /**
     * Keeps at most 500 key combinations. On a hit, callers get the same list instance the loader
     * built, so any change a caller makes to it would be seen by later hits until expiry.
     */
    private final LoadingCache<Key, List<AdvertRcmdTagPreferenceTopEntity>> CACHE = CacheBuilder.newBuilder()
            .expireAfterWrite(EXPIRE_TIME, TimeUnit.SECONDS)
            .maximumSize(500L).build(new CacheLoader<Key, List<AdvertRcmdTagPreferenceTopEntity>>() {
                @Override
                public List<AdvertRcmdTagPreferenceTopEntity> load(Key key) throws Exception {
                    // Unpacks the key back into the four arguments; loadAssociatedTag never
                    // returns null, which a Guava loader must not do.
                    return loadAssociatedTag(key.getAppId(), key.getActivityTopicId(), key.getTopN(), key.getTopNType());
                }
            });


    public List<AdvertRcmdTagPreferenceTopEntity> getAssociatedTag(Long appId, Long activityTopicId, long topN, int topNType) throws RecommendEngineException {
        try {
            DBTimeProfile.enter("getAssociatedTag");
            // Loader failures reach here wrapped by the cache, and the catch wraps whatever is
            // thrown as RecommendEngineException with the cache's exception as its cause.
            return CACHE.get(new Key(appId, activityTopicId, topN, topNType));
        } catch (Exception e) {
            throw new RecommendEngineException("loadAssociatedTag error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 获取应用、活动及全局关联标签
     * @return
     */
    private List<AdvertRcmdTagPreferenceTopEntity> loadAssociatedTag(Long appId, Long activityTopicId, long topN, int topNType){
        List<AdvertRcmdTagPreferenceTopEntity> advertRcmdTagPreferenceTopEntityList = new ArrayList<>();

        // Only both ids empty ends early, and that empty result is still cached for the key. With
        // one id missing, that id is passed to the Bo as null while the other scopes still load.
        if(AssertUtil.isAllEmpty(appId, activityTopicId)){
            logger.warn("getAssociatedTag param cheak invalid appId=null,activityTopicId=null", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdTagPreferenceTopEntityList;
        }
        try {
            /* 应用关联标签 */
            List<AdvertRcmdTagPreferenceTopEntity> appEntityList14 = advertRcmdTagPreferenceTopBo.getTagByAppIdTop(appId, StatTypeEnum.STAT_TYPE_RECENT_14.getIndex(), topN, topNType);
            List<AdvertRcmdTagPreferenceTopEntity> appEntityList180 = advertRcmdTagPreferenceTopBo.getTagByAppIdTop(appId,StatTypeEnum.STAT_TYPE_RECENT_180.getIndex(), topN, topNType);

            // The 14-day list is preferred and the 180-day list is used only when it is null. A
            // non-null empty 14-day list still wins and leaves the app scope with no tags.
            if (appEntityList14 != null) {
                advertRcmdTagPreferenceTopEntityList.addAll(appEntityList14);
            } else if (appEntityList180 != null) {
                advertRcmdTagPreferenceTopEntityList.addAll(appEntityList180);
            }

            /* 活动关联标签 */
            List<AdvertRcmdTagPreferenceTopEntity> activityTopicEntityList14 = advertRcmdTagPreferenceTopBo.getTagByActivityTopicIdTop(
                    activityTopicId, StatTypeEnum.STAT_TYPE_RECENT_14.getIndex(), topN, topNType);
            List<AdvertRcmdTagPreferenceTopEntity> activityTopicEntityList180 = advertRcmdTagPreferenceTopBo.getTagByActivityTopicIdTop(
                    activityTopicId, StatTypeEnum.STAT_TYPE_RECENT_180.getIndex(), topN, topNType);

            // The activity scope follows the same fallback rule; its tags are appended after the
            // app tags, and tags repeated across scopes are kept.
            if (activityTopicEntityList14 != null) {
                advertRcmdTagPreferenceTopEntityList.addAll(activityTopicEntityList14);
            } else if (activityTopicEntityList180 != null) {
                advertRcmdTagPreferenceTopEntityList.addAll(activityTopicEntityList180);
            }

            /* 全局标签 */
            List<AdvertRcmdTagPreferenceTopEntity> globalEntityList14 = advertRcmdTagPreferenceTopBo.getTagByGlobalTop(StatTypeEnum.STAT_TYPE_RECENT_14.getIndex(), topN, topNType);
            List<AdvertRcmdTagPreferenceTopEntity> globalEntityList180 = advertRcmdTagPreferenceTopBo.getTagByGlobalTop(StatTypeEnum.STAT_TYPE_RECENT_180.getIndex(), topN, topNType);
            // Global tags come last, so the result is the app, activity and global lists
            // concatenated in that order.
            if (globalEntityList14 != null) {
                advertRcmdTagPreferenceTopEntityList.addAll(globalEntityList14);
            } else if (globalEntityList180 != null) {
                advertRcmdTagPreferenceTopEntityList.addAll(globalEntityList180);
            }
        } catch (Exception e){
            // Logged here, then wrapped again by getAssociatedTag's catch after passing through
            // the cache.
            logger.error("getAssociatedTag happen error", e);
            throw new RecommendEngineException("getAssociatedTag happen error", e);
        }

        return advertRcmdTagPreferenceTopEntityList;
    }

    /**
     * 获取去重后的标签ID列表
     * @param entityList
     * @return
     */
    public List<Long> getTagIdList(List<AdvertRcmdTagPreferenceTopEntity> entityList){


        try{
            // Entered inside the try so the release also runs on the early empty-input return.
            DBTimeProfile.enter("getTagIdList");
            if(AssertUtil.isEmpty(entityList)){
                logger.warn("getTagIdList param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
                // Shared immutable empty list; callers must not add to it.
                return  ListUtils.EMPTY_LIST;
            }

            // Collectors.toSet removes tag ids repeated across the three scopes, and the list
            // takes the set's order, not the input order.
            return Lists.newArrayList(entityList.stream().map(entry -> entry.getTagId()).collect(Collectors.toSet()));
        }finally {
            DBTimeProfile.release();
        }
    }
}
