/*
 * Builds a flat map of model features, keyed by codes like f0001 and valued as strings, from one
 * RtaFeatureDo record plus the current wall-clock time. Its one static method works in fixed
 * stages: clock features, dsp features merged with their offline values, profile strings copied as
 * given, log1p-scaled counts, the same counts raw, and behaviour sequences turned into strings.
 * Apart from the logger there is no shared state. A failure at any stage is logged and ends the
 * filling, so callers can receive a map that holds only the keys written before the failure.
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

public class RtaFeatureParse {
    private static final Logger logger = LoggerFactory.getLogger(RtaFeatureParse.class);
    /**
     * Used only as the initial capacity of the result map. The method writes 77 keys, so the map
     * grows beyond this capacity while it is filled.
     */
    public static final int F_MAX_SIZE = 64;

    /**
     * Never returns null. A null record gives an empty map. Profile fields are stored exactly as
     * their getters return them, and HashMap accepts null values.
     */
    public static Map<String, String> generateFeatureMapStatic(RtaFeatureDo cf) {
        Map<String, String> retMap = new HashMap<>(F_MAX_SIZE);
        try {
            if (cf == null) {
                return retMap;
            }
            // A new SimpleDateFormat is made on each call because instances of that class are not
            // thread-safe. Its output uses the JVM default time zone and must parse with the
            // DateStyle pattern passed to LocalDateUtil below.
            String currentTimeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            //时间粒度的特征
            Integer hour = LocalDateUtil.getHour(currentTimeMillis, DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
            Integer weekDay = LocalDateUtil.getDayOfWeek(currentTimeMillis, DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
            // Days 1 to 5 count as weekdays, and any other value counts as weekend. For example, 6
            // or 7 gives 1 and 3 gives 0. If weekDay were null, unboxing it here would throw, and
            // the catch would return a map with no keys at all.
            Integer isWeekend = weekDay >= 1 && weekDay <= 5 ? 0 : 1;
            retMap.put("f0001", DataUtil.Integer2String(hour));
            retMap.put("f0002", DataUtil.Integer2String(weekDay));
            retMap.put("f0003", DataUtil.Integer2String(isWeekend));

            //dsp特征
            retMap.put("f0004", DataUtil.featureFormat(cf.getExtIdeaId(), cf.getExtIdeaIdOffline()));
            retMap.put("f0005", DataUtil.featureFormat(cf.getExtAdPlace(), cf.getExtAdPlaceOffline()));
            retMap.put("f0006", DataUtil.featureFormat(cf.getExtAdvertGroupId(), cf.getExtAdvertGroupIdOffline()));
            retMap.put("f0007", DataUtil.featureFormat(cf.getExtAdvertId(), cf.getExtAdvertIdOffline()));
            retMap.put("f0008", DataUtil.featureFormat(cf.getExtAccountId(), cf.getExtAccountIdOffline()));
            retMap.put("f0009", DataUtil.featureFormat(cf.getExtUnionSlotId(), cf.getExtUnionSlotIdOffline()));
            retMap.put("f0010", DataUtil.featureFormat(cf.getExtPlatform(), cf.getExtPlatformOffline()));

            //手机soc特征
            retMap.put("f0101", cf.getGender());
            retMap.put("f0102", cf.getAge());
            retMap.put("f0103", cf.getMarital());
            retMap.put("f0104", cf.getIsp());
            retMap.put("f0105", cf.getCityIdPv180d());
            retMap.put("f0106", cf.getLastestCityId());
            retMap.put("f0107", cf.getLastestCityLevel());
            retMap.put("f0108", cf.getStayCityId());
            retMap.put("f0109", cf.getStayCityLevel());
            retMap.put("f0110", cf.getStayWorkRegionId());
            retMap.put("f0111", cf.getStayLiveRegionId());
            retMap.put("f0112", cf.getHomeCityId());
            retMap.put("f0113", cf.getHomeCityLevel());

            //用户行为偏好类特征
            retMap.put("f0201", DataUtil.Long2String(MathUtil.log1p(cf.getUserExpPv())));
            retMap.put("f0202", DataUtil.Long2String(MathUtil.log1p(cf.getUserActReqPv())));
            retMap.put("f0203", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvLaunchPv())));
            retMap.put("f0204", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvClkPv())));

            // The 1d, 7d and 14d groups repeat the same five metrics in the same order: requests,
            // exposures, activity requests, advertiser launches and advertiser clicks. This keeps
            // key offsets the same across windows, for example f0302, f0307 and f0312 all hold
            // exposures.
            retMap.put("f0301", DataUtil.Long2String(MathUtil.log1p(cf.getUserReqPv1d())));
            retMap.put("f0302", DataUtil.Long2String(MathUtil.log1p(cf.getUserExpPv1d())));
            retMap.put("f0303", DataUtil.Long2String(MathUtil.log1p(cf.getUserActReqPv1d())));
            retMap.put("f0304", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvLaunchPv1d())));
            retMap.put("f0305", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvClkPv1d())));

            retMap.put("f0306", DataUtil.Long2String(MathUtil.log1p(cf.getUserReqPv7d())));
            retMap.put("f0307", DataUtil.Long2String(MathUtil.log1p(cf.getUserExpPv7d())));
            retMap.put("f0308", DataUtil.Long2String(MathUtil.log1p(cf.getUserActReqPv7d())));
            retMap.put("f0309", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvLaunchPv7d())));
            retMap.put("f0310", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvClkPv7d())));

            retMap.put("f0311", DataUtil.Long2String(MathUtil.log1p(cf.getUserReqPv14d())));
            retMap.put("f0312", DataUtil.Long2String(MathUtil.log1p(cf.getUserExpPv14d())));
            retMap.put("f0313", DataUtil.Long2String(MathUtil.log1p(cf.getUserActReqPv14d())));
            retMap.put("f0314", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvLaunchPv14d())));
            retMap.put("f0315", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvClkPv14d())));

            // Conversion count and consumption alternate for each window, 1d then 7d then 14d.
            retMap.put("f0316", DataUtil.Long2String(MathUtil.log1p(cf.getUserCvtPv1d())));
            retMap.put("f0317", DataUtil.Long2String(MathUtil.log1p(cf.getUserConsume1d())));
            retMap.put("f0318", DataUtil.Long2String(MathUtil.log1p(cf.getUserCvtPv7d())));
            retMap.put("f0319", DataUtil.Long2String(MathUtil.log1p(cf.getUserConsume7d())));
            retMap.put("f0320", DataUtil.Long2String(MathUtil.log1p(cf.getUserCvtPv14d())));
            retMap.put("f0321", DataUtil.Long2String(MathUtil.log1p(cf.getUserConsume14d())));

            //原始计数
            //用户行为偏好类特征
            retMap.put("f03001", DataUtil.Long2String(cf.getUserReqPv1d()));
            retMap.put("f03002", DataUtil.Long2String(cf.getUserExpPv1d()));
            retMap.put("f03003", DataUtil.Long2String(cf.getUserActReqPv1d()));
            retMap.put("f03004", DataUtil.Long2String(cf.getUserAdvLaunchPv1d()));
            retMap.put("f03005", DataUtil.Long2String(cf.getUserAdvClkPv1d()));

            retMap.put("f03006", DataUtil.Long2String(cf.getUserReqPv7d()));
            retMap.put("f03007", DataUtil.Long2String(cf.getUserExpPv7d()));
            retMap.put("f03008", DataUtil.Long2String(cf.getUserActReqPv7d()));
            retMap.put("f03009", DataUtil.Long2String(cf.getUserAdvLaunchPv7d()));
            retMap.put("f03010", DataUtil.Long2String(cf.getUserAdvClkPv7d()));

            retMap.put("f03011", DataUtil.Long2String(cf.getUserReqPv14d()));
            retMap.put("f03012", DataUtil.Long2String(cf.getUserExpPv14d()));
            retMap.put("f03013", DataUtil.Long2String(cf.getUserActReqPv14d()));
            retMap.put("f03014", DataUtil.Long2String(cf.getUserAdvLaunchPv14d()));
            retMap.put("f03015", DataUtil.Long2String(cf.getUserAdvClkPv14d()));

            retMap.put("f03016", DataUtil.Long2String(cf.getUserCvtPv1d()));
            retMap.put("f03017", DataUtil.Long2String(cf.getUserConsume1d()));
            retMap.put("f03018", DataUtil.Long2String(cf.getUserCvtPv7d()));
            retMap.put("f03019", DataUtil.Long2String(cf.getUserConsume7d()));
            retMap.put("f03020", DataUtil.Long2String(cf.getUserCvtPv14d()));
            retMap.put("f03021", DataUtil.Long2String(cf.getUserConsume14d()));

            //用户历史行为序列
            retMap.put("f0401", DataUtil.listToString(cf.getUser_exp_list()));
            retMap.put("f0402", DataUtil.listToString(cf.getUser_clk_list()));
            retMap.put("f0403", DataUtil.listToString(cf.getUser_act_req_list()));
            retMap.put("f0404", DataUtil.listToString(cf.getUser_act_join_list()));
            retMap.put("f0405", DataUtil.listToString(cf.getUser_adv_launch_list()));
            retMap.put("f0406", DataUtil.listToString(cf.getUser_adv_clk_list()));
            retMap.put("f0407", DataUtil.listToString(cf.getUser_adv_launch_trade_list()));
            retMap.put("f0408", DataUtil.listToString(cf.getUser_adv_clk_trade_list()));
        } catch (Exception e) {
            logger.error("RtaFeatureParse.generateFeatureMapStatic error:", e);
        }
        // The same map instance is returned on every path, whether complete or partial.
        return retMap;
    }
}
