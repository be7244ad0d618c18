/*
 * Assembles the same consumer feature DTO as the Redis variant, but reads the order features from
 * Elasticsearch. getFeatureDto copies the request fields and current time into a new FeatureDto,
 * then calls getConsumerOrderFeatureDto once for consumer-wide data and once for the request's
 * activity. Each lookup fetches the main feature document and the date-specific rank document in a
 * single multi-get. The daily rank is then laid over the main record. getRealRank shifts stored
 * ranks before they are set, and any client failure becomes a RecommendEngineException that aborts
 * the whole assembly.
 */
package cn.com.talrevex.nezha.engine.biz.bo.es;

import cn.com.talrevex.nezha.compute.api.cachekey.ConsumerFeatureKey;
import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import cn.com.talrevex.nezha.compute.api.dto.ConsumerOrderFeatureDto;
import cn.com.talrevex.nezha.compute.api.dto.FeatureDto;
import cn.com.talrevex.nezha.compute.common.util.DateUtil;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.common.es.ESClientUtil;
import cn.com.talrevex.nezha.engine.common.utils.MyObjectUtil;

import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户特征
 */
@Service
public class ConsumerFeatureESBo {

    private static final Logger logger = LoggerFactory.getLogger(ConsumerFeatureESBo.class);

    @Autowired
    private ESClientUtil esClientUtil;

    private static String index = GlobalConstant.CONSUMER_FEATURE_ES_INDEX;
    private static String type = GlobalConstant.CONSUMER_FEATURE_ES_TYPE;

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
        // cityId is read from getCityId, so it carries the request's city value.
        Long cityId = dto.getCityId();
        String currentTime = DateUtil.getCurrentTime();
        // Deriving gmtDate from currentTime keeps the daily-rank document and the stamped creation
        // time on the same calendar day.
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

        // Passing null as the activity selects the consumer-wide keys; this record alone supplies
        // the last operating activity id.
        ConsumerOrderFeatureDto globalDto = getConsumerOrderFeatureDto(consumerId,null,gmtDate);
        // Each rank goes through getRealRank, so an absent rank becomes 1 instead of null.
        featureDto.setDayOrderRank(getRealRank(globalDto.getDayOrderRank()));
        featureDto.setOrderRank(getRealRank(globalDto.getOrderRank()));
        featureDto.setLastGmtCreateTime(globalDto.getLastOrderTime());
        featureDto.setLastChargeNums(MyObjectUtil.string2long(globalDto.getLastOrderChargeNums()));
        featureDto.setLastOperatingActivityId(MyObjectUtil.string2long(globalDto.getLastActivityId()));

        // The activity-scoped lookup fills only rank, last-order time and charge count; no
        // last-activity id is taken from it.
        ConsumerOrderFeatureDto actDto = getConsumerOrderFeatureDto(consumerId,activityId,gmtDate);
        featureDto.setDayActivityOrderRank(getRealRank(actDto.getDayOrderRank()));
        featureDto.setActivityOrderRank(getRealRank(actDto.getOrderRank()));
        featureDto.setActivityLastGmtCreateTime(actDto.getLastOrderTime());
        featureDto.setActivityLastChargeNums(MyObjectUtil.string2long(actDto.getLastOrderChargeNums()));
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
        // With no consumer id no keys can be built, so an empty DTO goes back and getFeatureDto
        // ends up with ranks of 1 and null last-order fields.
        if(consumerId == null){
            return dto;
        }
        try{
            String consumerIdStr = MyObjectUtil.long2String(consumerId);
            String activityDimId = MyObjectUtil.long2String(activityId);

            //获取用户全量特征值的key
            String mainKey = ConsumerFeatureKey.getConsumerOrderFeatureRedisKey(consumerIdStr,activityDimId);
            //获取每天排名的key
            String dateKey = ConsumerFeatureKey.getConsumerOrderFeatureRedisDateKey(consumerIdStr,activityDimId,gmtDate);

            // 批量获取es数据
            Map<String,ConsumerOrderFeatureDto> retMap =esClientUtil.getESClient().multiGetValueT(index,type,
                    Arrays.asList(mainKey,dateKey),ConsumerOrderFeatureDto.class);

            // 获取消费特征
            if(retMap.containsKey(mainKey) && retMap.get(mainKey) != null){
                dto = retMap.get(mainKey);
            }
            // 获取当天排名
            if(retMap.containsKey(dateKey) && retMap.get(dateKey) != null){
                dto.setDayOrderRank(retMap.get(dateKey).getDayOrderRank());
            }
            return dto;
        }catch(Exception e){
            logger.error("getConsumerOrderFeatureDto happend error,"+e);
            throw new RecommendEngineException("getConsumerOrderFeatureDto happen error",e);
        }
    }

    //真实的排名
    private  Long getRealRank(String longStr){
        // Defaults to 1 when string2long yields null; a stored rank of 0 becomes 1 and a stored 4
        // becomes 5.
        Long ret = 1L;
        Long parsed = MyObjectUtil.string2long(longStr);
        if(parsed!=null){
            ret = parsed+1;
        }
        return ret;
    }
}
