/*
 * Builds a flat string-keyed feature map for one RTA request from a RtaFeatureDo plus the current
 * wall-clock time. The single static method reads the clock once, derives hour, weekday and
 * weekend flag, and then copies or converts each getter of the source under a fixed key. The key
 * prefixes group the features: f00xx for time and ad-opportunity features, f01xx for user
 * attributes, f02xx and f03xx for log-scaled counters, and f04xx for serialized sequences. No
 * state is shared between calls, so the method can be called from any thread.
 */
package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.vo.RtaFeatureDo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless holder for the feature-map builder; all members are static.
 */
public class RtaFeatureParse {

    private static final Logger logger = LoggerFactory.getLogger(RtaFeatureParse.class);


    /**
     * feature size
     */
    public static final int F_MAX_SIZE = 64;

    /**
     * feature format
     * @param rtaFeatureDo RTA feature source, may be null
     * @return feature map, empty when the source is null
     */
    public static Map<String,String> generateFeatureMapStatic(RtaFeatureDo rtaFeatureDo){
        // F_MAX_SIZE is only the initial capacity and does not cap entries; 56 keys are put below
        // when the source is non-null.
        Map<String,String> retMap = new HashMap<>(F_MAX_SIZE);
        // Any exception thrown inside this block is logged in the catch below, and the map is
        // returned with whatever entries were put before the failure.
        try{
            // A null source yields an empty map with no keys at all, not keys with placeholder
            // values.
            if(rtaFeatureDo != null) {
                //组合信息
                String currentTimeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // The timestamp string is parsed back with the DateStyle pattern, which must match
                // the "yyyy-MM-dd HH:mm:ss" layout used to format it.
                Integer hour = LocalDateUtil.getHour(currentTimeMillis,DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
                Integer weekDay =LocalDateUtil.getDayOfWeek(currentTimeMillis,DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
                // Weekday values 1 to 5 give 0 and anything else gives 1, e.g. 3 -> 0, 6 -> 1, 7
                // -> 1; a null weekDay fails on unboxing and ends in the catch.
                int isWeekEnd = weekDay>=1&&weekDay<=5?0:1;
                //特征处理-组合特征
                retMap.put("f0001", DataUtil.Integer2String(hour));
                retMap.put("f0002", DataUtil.Integer2String(weekDay));
                retMap.put("f0003", DataUtil.Integer2String(isWeekEnd));
                //特征处理-机会特征
                retMap.put("f0004", DataUtil.featureFormat(rtaFeatureDo.getExtIdeaId(), rtaFeatureDo.getExtIdeaIdOffline()));
                retMap.put("f0005", DataUtil.featureFormat(rtaFeatureDo.getExtAdPlace(), rtaFeatureDo.getExtAdPlaceOffline()));
                retMap.put("f0006", DataUtil.featureFormat(rtaFeatureDo.getExtAdvertGroupId(), rtaFeatureDo.getExtAdvertGroupIdOffline()));
                retMap.put("f0007", DataUtil.featureFormat(rtaFeatureDo.getExtAdvertId(), rtaFeatureDo.getExtAdvertIdOffline()));
                retMap.put("f0008", DataUtil.featureFormat(rtaFeatureDo.getExtAccountId(), rtaFeatureDo.getExtAccountIdOffline()));
                retMap.put("f0009", DataUtil.featureFormat(rtaFeatureDo.getExtUnionSlotId(), rtaFeatureDo.getExtUnionSlotIdOffline()));
                retMap.put("f0010", DataUtil.featureFormat(rtaFeatureDo.getExtPlatform(), rtaFeatureDo.getExtPlatformOffline()));

                //特征处理-用户属性特征
                retMap.put("f0101", rtaFeatureDo.getGender());
                // User attributes are stored exactly as the getters return them, with no
                // conversion, so a null getter result becomes a null map value.
                retMap.put("f0102", rtaFeatureDo.getAge());
                retMap.put("f0103", rtaFeatureDo.getMarital());
                retMap.put("f0104", rtaFeatureDo.getIsp());
                retMap.put("f0105", rtaFeatureDo.getCityIdPv180d());
                retMap.put("f0106", rtaFeatureDo.getLastestCityId());
                retMap.put("f0107", rtaFeatureDo.getLastestCityLevel());
                retMap.put("f0108", rtaFeatureDo.getStayCityId());
                retMap.put("f0109", rtaFeatureDo.getStayCityLevel());
                retMap.put("f0110", rtaFeatureDo.getStayWorkRegionId());
                retMap.put("f0111", rtaFeatureDo.getStayLiveRegionId());
                retMap.put("f0112", rtaFeatureDo.getHomeCityId());
                retMap.put("f0113", rtaFeatureDo.getHomeCityLevel());
                //特征处理-曝光点击转化特征
                retMap.put("f0201", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserExpPv())));//PV
                retMap.put("f0202", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserActReqPv())));
                retMap.put("f0203", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserAdvLaunchPv())));
                retMap.put("f0204", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserAdvClkPv())));
                // From here, keys come in groups of five (request, exposure, activity request,
                // advertiser launch, advertiser click) for 1d, 7d and 14d windows: f0301-f0305,
                // f0306-f0310, f0311-f0315.
                retMap.put("f0301", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserReqPv1d())));
                retMap.put("f0302", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserExpPv1d())));
                retMap.put("f0303", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserActReqPv1d())));
                retMap.put("f0304", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserAdvLaunchPv1d())));
                retMap.put("f0305", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserAdvClkPv1d())));
                retMap.put("f0306", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserReqPv7d())));
                retMap.put("f0307", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserExpPv7d())));
                retMap.put("f0308", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserActReqPv7d())));
                retMap.put("f0309", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserAdvLaunchPv7d())));
                retMap.put("f0310", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserAdvClkPv7d())));
                retMap.put("f0311", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserReqPv14d())));
                retMap.put("f0312", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserExpPv14d())));
                retMap.put("f0313", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserActReqPv14d())));
                retMap.put("f0314", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserAdvLaunchPv14d())));
                retMap.put("f0315", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserAdvClkPv14d())));
                // f0316-f0321 alternate conversion count and consume for 1d, 7d and 14d.
                retMap.put("f0316", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserCvtPv1d())));//CVTPV
                retMap.put("f0317", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserConsume1d())));
                retMap.put("f0318", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserCvtPv7d())));
                retMap.put("f0319", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserConsume7d())));
                retMap.put("f0320", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserCvtPv14d())));
                // This key holds the 14-day consume value, pairing with the 14-day conversion count in f0320.
                retMap.put("f0321", DataUtil.Long2String(MathUtil.log1p(rtaFeatureDo.getUserConsume14d())));
                //特征处理-曝光点击转化序列特征
                retMap.put("f0401", DataUtil.listToString(rtaFeatureDo.getUser_exp_list()));
                // The sequence features are lists serialized to one string each by
                // DataUtil.listToString.
                retMap.put("f0402", DataUtil.listToString(rtaFeatureDo.getUser_clk_list()));
                retMap.put("f0403", DataUtil.listToString(rtaFeatureDo.getUser_act_req_list()));
                retMap.put("f0404", DataUtil.listToString(rtaFeatureDo.getUser_act_join_list()));
                retMap.put("f0405", DataUtil.listToString(rtaFeatureDo.getUser_adv_launch_list()));
                retMap.put("f0406", DataUtil.listToString(rtaFeatureDo.getUser_adv_clk_list()));
                retMap.put("f0407", DataUtil.listToString(rtaFeatureDo.getUser_adv_launch_trade_list()));
                retMap.put("f0408", DataUtil.listToString(rtaFeatureDo.getUser_adv_clk_trade_list()));
            }
        }catch (Exception e){
            // Errors are logged and swallowed rather than rethrown, so callers cannot tell a
            // failed parse from a partial one except by the missing keys.
            logger.error("RtaFeatureParse.generateFeatureMapStatic error:", e);
        }
        // The returned map is never null.
        return retMap;
    }
}
