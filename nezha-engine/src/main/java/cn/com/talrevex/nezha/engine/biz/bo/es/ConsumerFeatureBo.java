/*
 * Builds the feature set for one advert request. It copies consumer, app, activity and request
 * fields into a FeatureDto, then adds order features read from Elasticsearch. For the consumer it
 * builds a main key and a per-day key, both globally (null activity) and for the current activity,
 * and fetches them all in one multiGet. The hits are indexed by their key.
 * getConsumerOrderFeatureDto then picks the global entry and the activity entry out of that map,
 * and getRealRank turns their stored ranks into the values set on the DTO.
 */
package cn.com.talrevex.nezha.engine.biz.bo.es;

import cn.com.talrevex.nezha.compute.api.cachekey.FeatureKey;
import cn.com.talrevex.nezha.compute.api.dto.FeatureDto;
import cn.com.talrevex.nezha.compute.common.util.DateUtil;
import cn.com.talrevex.nezha.engine.api.dto.AdvertActivityDto;
import cn.com.talrevex.nezha.engine.api.dto.AppDto;
import cn.com.talrevex.nezha.engine.api.dto.ConsumerDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.RequestDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.vo.advert.ConsumerOrderFeatureVo;
import cn.com.talrevex.nezha.engine.common.utils.MyObjectUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.data.elasticsearch.core.query.NativeSearchQueryBuilder;
import org.springframework.stereotype.Service;

/**
 * @描述 用户特征
 */

@Service("esConsumerFeatureBo")
public class ConsumerFeatureBo {

    private static final Logger logger = LoggerFactory.getLogger(ConsumerFeatureBo.class);

    @Autowired
    private ElasticsearchTemplate elasticsearchTemplate;

    /**
     * @param dto ReqAdvertNewDto
     *            未捕获异常
     * @return FeatureDto
     */
    public FeatureDto getFeatureDto(ReqAdvertNewDto dto) {
        FeatureDto featureDto = new FeatureDto();
        // The date taken from the current time goes into the per-day keys, so the day ranks follow
        // the date at the moment of the call.
        String currentTime = DateUtil.getCurrentTime();
        String gmtDate = DateUtil.getDate(currentTime);
        // The four nested DTOs are read without null checks, so if any of them is missing the
        // field copies below throw NullPointerException.
        ConsumerDto consumerDto = dto.getConsumerDto();
        AppDto appDto = dto.getAppDto();
        AdvertActivityDto advertActivityDto = dto.getAdvertActivityDto();
        RequestDto requestDto = dto.getRequestDto();
        featureDto.setConsumerId(consumerDto.getConsumerId());
        // memberId and activityUseType are stored as strings, but a null stays null instead of
        // becoming "null".
        featureDto.setMemberId(consumerDto.getMemberId() == null ? null : String.valueOf(consumerDto.getMemberId()));
        featureDto.setShipArea(consumerDto.getShipArea());
        featureDto.setUserLastlogbigintime(consumerDto.getUserLastlogbigintime());
        featureDto.setUserRegtime(consumerDto.getUserRegtime());
        featureDto.setMobile(consumerDto.getMobileprivate());
        featureDto.setAppId(appDto.getAppId());
        featureDto.setAppCategory(appDto.getAppCategory());
        featureDto.setSlotId(appDto.getSlotId());
        featureDto.setSlotType(appDto.getSlotType());
        featureDto.setOperatingActivityId(advertActivityDto.getOperatingActivityId());
        featureDto.setActivityUseType(advertActivityDto.getActivityUseType() == null ? null : String.valueOf(advertActivityDto.getActivityUseType()));
        featureDto.setActivityId(advertActivityDto.getActivityId());
        featureDto.setActivityType(advertActivityDto.getActivityType());
        featureDto.setUa(requestDto.getUa());
        featureDto.setCityId(requestDto.getCityId());
        featureDto.setPriceSection(requestDto.getPriceSection());
        featureDto.setPutIndex(requestDto.getPutIndex());
        featureDto.setModel(requestDto.getModel());
        featureDto.setConnectionType(requestDto.getConnectionType());
        featureDto.setOperatorType(requestDto.getOperatorType());

        // 全局及当前活动维度的订单特征key
        Set<String> keys = new HashSet<>();
        // A set is used because a key produced by both calls is then requested only once.
        keys.addAll(getConsumerOrderFeatureKey(featureDto.getConsumerId(), null, gmtDate));
        keys.addAll(getConsumerOrderFeatureKey(featureDto.getConsumerId(), featureDto.getActivityId(), gmtDate));
        Map<String, ConsumerOrderFeatureVo> featureVos = getConsumerOrderFeatureFromDB(keys);
        // With no hit the lookup returns a fresh ConsumerOrderFeatureVo, so every field read below
        // comes from that empty object.
        ConsumerOrderFeatureVo globalDto = getConsumerOrderFeatureDto(featureDto.getConsumerId(), null, gmtDate,
                featureVos);
        featureDto.setDayOrderRank(getRealRank(globalDto.getDayOrderRank()));
        featureDto.setOrderRank(getRealRank(globalDto.getOrderRank()));
        featureDto.setLastGmtCreateTime(globalDto.getLastOrderTime());
        featureDto.setLastChargeNums(MyObjectUtil.string2long(globalDto.getLastOrderChargeNums()));
        featureDto.setLastOperatingActivityId(MyObjectUtil.string2long(globalDto.getLastActivityId()));
        // When the activity id is null this resolves the same keys as the global lookup and
        // returns the same map entry, so both feature groups carry the same values.
        ConsumerOrderFeatureVo actDto = getConsumerOrderFeatureDto(featureDto.getConsumerId(), featureDto.getActivityId(), gmtDate, featureVos);
        featureDto.setDayActivityOrderRank(getRealRank(actDto.getDayOrderRank()));
        featureDto.setActivityOrderRank(getRealRank(actDto.getOrderRank()));
        featureDto.setActivityLastGmtCreateTime(actDto.getLastOrderTime());
        featureDto.setActivityLastChargeNums(MyObjectUtil.string2long(actDto.getLastOrderChargeNums()));
        return featureDto;
    }

    /**
     * @param consumerId   Long
     * @param activityId   Long
     * @param gmtDate      String
     * @param featureVos   Map < String, ConsumerOrderFeatureVo >
     * @return ConsumerOrderFeatureVo
     */
    private ConsumerOrderFeatureVo getConsumerOrderFeatureDto
    (Long consumerId, Long activityId, String gmtDate, Map<String, ConsumerOrderFeatureVo> featureVos) {
        // Starting from an empty VO means callers never get null; a hit on the main key replaces
        // it.
        ConsumerOrderFeatureVo dto = new ConsumerOrderFeatureVo();

        //缺少数据 直接返回空特征
        if (consumerId == null || MapUtils.isEmpty(featureVos)) {
            return dto;
        }
        try {
            String consumerIdStr = MyObjectUtil.long2String(consumerId);
            String activityDimId = MyObjectUtil.long2String(activityId);
            String mainKey = FeatureKey.getConsumerOrderFeatureRedisKey(consumerIdStr, activityDimId);
            String dateKey = FeatureKey.getConsumerOrderFeatureRedisDateKey(consumerIdStr, activityDimId, gmtDate);
            // The VO taken from the map is the object held there, so the day-rank write below
            // changes the map entry itself, and a later lookup of the same main key sees that
            // change.
            if(featureVos.containsKey(mainKey) &&
                    featureVos.get(mainKey) != null ){
                dto = featureVos.get(mainKey);
            }
            // 当日排名取自按日期的key
            if(featureVos.containsKey(dateKey) &&
                    featureVos.get(dateKey) != null ){
                // Only the day rank comes from the per-day entry and every other field comes from
                // the main entry; with no main hit but a per-day hit, the result is an empty VO
                // carrying just the day rank.
                dto.setDayOrderRank(featureVos.get(dateKey).getDayOrderRank());
            }
        } catch (Exception e) {
            logger.error("getConsumerOrderFeatureDto happend error," + e);
            throw new RecommendEngineException("getConsumerOrderFeatureDto happen error", e);
        }
        return dto;
    }

    /**
     * @param longStr String
     * @return Long 排名加1，无值时为1
     */
    private Long getRealRank(String longStr) {
        Long ret = 1L;
        Long storedRank = MyObjectUtil.string2long(longStr);
        if (storedRank != null) {
            ret = storedRank + 1L;
        }
        return ret;
    }

    /**
     * @param consumerId Long
     * @param activityId Long
     * @param gmtDate    String
     * @return List < String >
     */
    public List<String> getConsumerOrderFeatureKey(Long consumerId, Long activityId, String gmtDate) {
        // Always returns exactly two keys, main first and per-day second, built the same way as
        // the lookup keys in getConsumerOrderFeatureDto, so the two must stay in step.
        String consumerIdStr = MyObjectUtil.long2String(consumerId);
        String activityDimId = MyObjectUtil.long2String(activityId);
        String mainKey = FeatureKey.getConsumerOrderFeatureRedisKey(consumerIdStr, activityDimId);
        String dateKey = FeatureKey.getConsumerOrderFeatureRedisDateKey(consumerIdStr, activityDimId, gmtDate);
        return Arrays.asList(mainKey, dateKey);
    }

    /**
     * @param keys           Set < String >
     * @return Map < String, ConsumerOrderFeatureVo >
     */
    private ImmutableMap<String, ConsumerOrderFeatureVo> getConsumerOrderFeatureFromDB(Set<String> keys) {
        try{
            // Nothing is caught here, so errors reach the caller of getFeatureDto unwrapped, while
            // release in finally still closes the profiling entry.
            DBTimeProfile.enter("getConsumerOrderFeatureFromDB");
            List<ConsumerOrderFeatureVo> consumerOrderFeatureVos =
                    elasticsearchTemplate.multiGet(new NativeSearchQueryBuilder().withIds(keys).build(), ConsumerOrderFeatureVo.class);
            // Each hit is keyed by its getKey value, which must equal the key strings built above
            // for the later lookups to find it; Maps.uniqueIndex throws if two hits share a key or
            // a key is null.
            return Maps.uniqueIndex(consumerOrderFeatureVos, vo -> vo.getKey());
        } finally {
            DBTimeProfile.release();
        }
    }
}
