/*
 * Reads advert CTR statistics through AdvertRcmdAdvertStatCtrBo and extracts advert IDs from them.
 * getAdvertStat gathers app-level and global statistics, each from the RECENT_14 stat type with
 * RECENT_180 as a fallback, and concatenates them. getAdvertList then parses the advert IDs out of
 * such a list.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.enums.StatTypeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.advert.AdvertRcmdAdvertStatCtrBo;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdAdvertCtrStatEntity;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.ListUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertCtrByStatService {
    private static final Logger logger = LoggerFactory.getLogger(AdvertCtrByStatService.class);

    @Autowired
    AdvertRcmdAdvertStatCtrBo advertRcmdAdvertStatCtrBo;



    public List<AdvertRcmdAdvertCtrStatEntity> getAdvertStat(Long appId, Long activityTopicId, Collection<Long> advertList) {

        List<AdvertRcmdAdvertCtrStatEntity> advertRcmdAdvertCtrStatEntityList = new ArrayList<>();
        // A null or empty advert collection logs a warning and returns an empty mutable list
        // instead of throwing.
        if (AssertUtil.isEmpty(advertList)) {
            logger.warn("getAdvertStat param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertRcmdAdvertCtrStatEntityList;
        }
        try{

            DBTimeProfile.enter("getAdvertStat");

            // Both stat types are always fetched, although the RECENT_180 result is used only when
            // RECENT_14 returns null. An empty but non-null RECENT_14 list still wins, because the
            // fallback is triggered by null, not by emptiness.
            List<AdvertRcmdAdvertCtrStatEntity> appEntityList14 = advertRcmdAdvertStatCtrBo.getAdvertStatByAppId(appId, advertList, StatTypeEnum.STAT_TYPE_RECENT_14.getIndex());
            List<AdvertRcmdAdvertCtrStatEntity> appEntityList180 = advertRcmdAdvertStatCtrBo.getAdvertStatByAppId(appId, advertList, StatTypeEnum.STAT_TYPE_RECENT_180.getIndex());
            if (appEntityList14 != null) {
                advertRcmdAdvertCtrStatEntityList.addAll(appEntityList14);
            } else if (appEntityList180 != null) {
                advertRcmdAdvertCtrStatEntityList.addAll(appEntityList180);
            }

            // Global entries are appended after the app entries. For example, app RECENT_14 null,
            // app RECENT_180 with 3 entries and global RECENT_14 with 2 entries give 5 entries,
            // with the 3 app entries first.
            List<AdvertRcmdAdvertCtrStatEntity> globalEntityList14 = advertRcmdAdvertStatCtrBo.getAdvertStatByGlobal(advertList, StatTypeEnum.STAT_TYPE_RECENT_14.getIndex());
            List<AdvertRcmdAdvertCtrStatEntity> globalEntityList180 = advertRcmdAdvertStatCtrBo.getAdvertStatByGlobal(advertList, StatTypeEnum.STAT_TYPE_RECENT_180.getIndex());
            if (globalEntityList14 != null){
                advertRcmdAdvertCtrStatEntityList.addAll(globalEntityList14);
            } else if (globalEntityList180 != null){
                advertRcmdAdvertCtrStatEntityList.addAll(globalEntityList180);
            }

        } catch (Exception e){
            logger.error("getAdvertStat happen error", e);
            throw new RecommendEngineException("getAdvertStat happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertRcmdAdvertCtrStatEntityList;
    }


    public List<Long> getAdvertList(List<AdvertRcmdAdvertCtrStatEntity> entityList){
        try {
            // Profiling is entered before the empty check, so the release in the finally block is
            // paired on every path, including the early return.
            DBTimeProfile.enter("getAdvertList");
            if(AssertUtil.isEmpty(entityList)){
                logger.warn("getAdvertList param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
                // The empty case returns the shared immutable ListUtils.EMPTY_LIST, so callers
                // must not add to it.
                return ListUtils.EMPTY_LIST;
            }
            // The IDs keep entry order. A dim advert ID that is null or not a valid long throws
            // NumberFormatException, which is not caught here and reaches the caller unwrapped.
            return entityList.stream().map(entry -> Long.parseLong(entry.getDimAdvertId())).collect(Collectors.toList());
        } finally {
            DBTimeProfile.release();
        }
    }

}
