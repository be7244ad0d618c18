/*
 * Builds the consumer feature set for an advert request from Redis. getFeatureDto copies the
 * request's identifiers into a fresh FeatureDto and stamps the current time. It then runs
 * getConsumerOrderFeatureDto twice, once with no activity for the consumer's overall order history
 * and once for the request's activity, and maps each result onto its own group of fields. Stored
 * ranks pass through getRealRank before they are set. Any Redis or parsing failure in either
 * lookup is rethrown as RecommendEngineException, so the whole assembly fails rather than
 * returning partial features.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.compute.api.cachekey.ConsumerFeatureKey;
import cn.com.talrevex.nezha.compute.api.dto.ConsumerOrderFeatureDto;
import cn.com.talrevex.nezha.compute.api.dto.FeatureDto;
import cn.com.talrevex.nezha.compute.common.util.DateUtil;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.common.cache.RedisUtil;
import cn.com.talrevex.nezha.engine.common.utils.MyObjectUtil;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConsumerFeatureBo {

    private static final Logger logger = LoggerFactory.getLogger(ConsumerFeatureBo.class);

    @Autowired
    private RedisUtil redisUtil;

    /***
     * 拼装用户特征dto
     * @param dto
     * @return
     */
    public FeatureDto getFeatureDto(ReqAdvertDto dto){
        FeatureDto featureDto = new FeatureDto();

        Long activityId = dto.getActivityId();
        Long consumerId = dto.getConsumerId();
        Long appId = dto.getAppId();
        String ua = dto.getUa();
        Long accountId = dto.getAccountId();
        Long slotId = dto.getSlotId();
        Long slotType = dto.getSlotType();
        String appCategory = dto.getAppCategory();
        Long talrevexActivityId = dto.getTalrevexActivityId();
        Long talrevexActivityType = dto.getTalrevexActivityType();
        // cityId is read from the request's own city field.
        Long cityId = dto.getCityId();
        String currentTime = DateUtil.getCurrentTime();
        // gmtDate comes from the same currentTime value that is stamped on the DTO, so the
        // daily-rank key and the recorded creation time refer to the same day.
        String gmtDate = DateUtil.getDate(currentTime);

        featureDto.setConsumerId(consumerId);
        featureDto.setAccountId(accountId);
        featureDto.setSlotId(slotId);
        featureDto.setSlotType(slotType);
        featureDto.setAppId(appId);
        featureDto.setAppCategory(appCategory);
        featureDto.setOperatingActivityId(activityId);
        featureDto.setTalrevexActivityId(talrevexActivityId);
        featureDto.setTalrevexActivityType(talrevexActivityType);
        featureDto.setUa(ua);
        featureDto.setCurrentGmtCreateTime(currentTime);
        featureDto.setCityId(cityId);

        // A null activity id selects the consumer-wide feature keys; the result fills the
        // order-rank and last-order fields that are not tied to one activity.
        ConsumerOrderFeatureDto globalDto = getConsumerOrderFeatureDto(consumerId,null,gmtDate);
        // Ranks from Redis are shifted by getRealRank, so a missing day rank still yields 1 rather
        // than null.
        Long globalDayOrderRank = getRealRank(globalDto.getDayOrderRank());
        Long globalOrderRank = getRealRank(globalDto.getOrderRank());
        String globalLastGmtCreateTime = globalDto.getLastOrderTime();
        // Charge count and activity id are stored as strings in the hash, so they are converted
        // with string2long before being set.
        Long globalLastChargeNums = MyObjectUtil.string2long(globalDto.getLastOrderChargeNums());
        Long globalLastOperatingActivityId = MyObjectUtil.string2long(globalDto.getLastActivityId());
        featureDto.setDayOrderRank(globalDayOrderRank);
        featureDto.setOrderRank(globalOrderRank);
        featureDto.setLastGmtCreateTime(globalLastGmtCreateTime);
        featureDto.setLastChargeNums(globalLastChargeNums);
        featureDto.setLastOperatingActivityId(globalLastOperatingActivityId);

        // The second lookup uses the request's activity id and fills the activity-scoped fields;
        // it does not set a last-activity id because that value is only taken from the
        // consumer-wide record.
        ConsumerOrderFeatureDto actDto = getConsumerOrderFeatureDto(consumerId,activityId,gmtDate);
        Long actDayOrderRank = getRealRank(actDto.getDayOrderRank());
        Long actOrderRank = getRealRank(actDto.getOrderRank());
        String actLastGmtCreateTime = actDto.getLastOrderTime();
        Long actLastChargeNums = MyObjectUtil.string2long(actDto.getLastOrderChargeNums());
        featureDto.setDayActivityOrderRank(actDayOrderRank);
        featureDto.setActivityOrderRank(actOrderRank);
        featureDto.setActivityLastGmtCreateTime(actLastGmtCreateTime);
        featureDto.setActivityLastChargeNums(actLastChargeNums);
        return featureDto;
    }

    /***
     *  获取消费订单特征
     * @param consumerId
     * @param activityId
     * @param gmtDate
     * @return
     */
    private ConsumerOrderFeatureDto getConsumerOrderFeatureDto(Long consumerId, Long activityId, String gmtDate){
        ConsumerOrderFeatureDto dto = new ConsumerOrderFeatureDto();
        // Without a consumer there is nothing to key on, so an empty DTO is returned;
        // getFeatureDto then sets ranks of 1 and null for the other order fields.
        if(consumerId == null){
            return dto;
        }
        try{
            String consumerIdStr = MyObjectUtil.long2String(consumerId);
            String activityDimId = MyObjectUtil.long2String(activityId);
            //获取用户全量特征值，存redis中的key和获取特征需要的key
            String hKey = ConsumerFeatureKey.getConsumerOrderFeatureRedisKey(consumerIdStr,activityDimId);
            // The whole hash is read in one call; the daily rank lives under a separate
            // date-specific key and needs its own get.
            Map<String,String> retMap = redisUtil.hmget(hKey);

            //获取每天排名存redis中的key
            String dateKey = ConsumerFeatureKey.getConsumerOrderFeatureRedisDateKey(consumerIdStr,activityDimId,gmtDate);
            String dayOrderRank = redisUtil.get(dateKey);

            // When the hash read gives null the DTO stays empty, but the daily rank below is still
            // applied.
            if(retMap != null){
                //把map转换成对象
                String objStr = JSON.toJSONString(retMap);
                // Serialising the map to JSON and parsing it back maps each hash field onto the
                // matching ConsumerOrderFeatureDto property by name.
                dto = JSON.parseObject(objStr, ConsumerOrderFeatureDto.class);
            }
            // The daily rank is set after the hash is parsed, so it replaces any dayOrderRank that
            // the hash itself carried.
            dto.setDayOrderRank(dayOrderRank);
            return dto;
        }catch(Exception e){
            logger.error("getConsumerOrderFeatureDto happend error,"+e);
            throw new RecommendEngineException("getConsumerOrderFeatureDto happen error",e);
        }
    }

    //真实的排名
    private  Long getRealRank(String longStr){
        // Defaults to 1 when string2long yields null; otherwise adds one, so a stored rank of 4
        // becomes 5.
        Long ret = 1L;
        Long parsed = MyObjectUtil.string2long(longStr);
        if(parsed!=null){
            ret = parsed+1;
        }
        return ret;
    }
}
