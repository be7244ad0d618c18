/*
 * Flattens request context, user profile and behavior, and activity value objects into
 * string-keyed feature maps whose keys are feature codes. generateFeatureMapStatic merges the
 * context and user maps, while generateFeatureMapDynamic hands off to parseActFeature, which also
 * reads the user's behavior list and the context's material title. Every call builds fresh maps,
 * so the only shared state is the static F_MAX_SIZE capacity hint. The context map's time features
 * come from the system clock at the moment of parsing.
 */
package cn.com.talrevex.nezha.alg.feature.parse.v2;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.parse.BaseParse;
import cn.com.talrevex.nezha.alg.feature.util.RegionConf;
import cn.com.talrevex.nezha.alg.feature.vo.UserProfileFeature;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ActFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.ContextFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.UserFeatureDoV2;
import cn.com.talrevex.nezha.alg.feature.vo.v2.sub.UserBehaviorSubFeature;
import cn.com.talrevex.nezha.alg.feature.vo.v2.sub.UserProfileSubFeature;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless static parser: every entry point builds and returns its own map, so calls for
 * different requests can run independently.
 */
public class ActivityFeatureParse extends  BaseParse{
    //特征最大个数
    public static int F_MAX_SIZE = 64;
    // 日志
    private static final Logger logger = LoggerFactory.getLogger(ActivityFeatureParse.class);

    /**
     * Context features are copied in first and user features second, so a key produced by both
     * would keep the user value; the shown key sets (ft300/ft600/ft100 context codes versus
     * ft1000/ft1005/f0 user codes) do not overlap.
     */
    public static Map<String, String> generateFeatureMapStatic(ContextFeatureDoV2 contextFeatureDoV2, UserFeatureDoV2 userFeatureDoV2) {
        Map<String, String> retMap = new HashMap<>(F_MAX_SIZE);
        // 静态的上下文特征
        Map<String, String> contextFeature = parseContextFeature(contextFeatureDoV2);
        retMap.putAll(contextFeature);
        // 用户特征
        Map<String, String> userFeature = parseUserFeature(userFeatureDoV2);
        retMap.putAll(userFeature);
        return retMap;
    }

    /**
     * Returns the map built by parseActFeature itself, holding only activity-level keys; callers
     * wanting a full feature set must combine it with the static map themselves.
     */
    public static Map<String, String> generateFeatureMapDynamic(ActFeatureDoV2 actFeature, UserFeatureDoV2 userFeature, ContextFeatureDoV2 contextFeature) {
        Map<String, String> retMap = new HashMap<>(F_MAX_SIZE);
        // 动态的活动特征
        retMap = parseActFeature(actFeature, userFeature, contextFeature);
        return retMap;
    }

    /**
     * 解析activity的特征，输出到key -> value map中
     *
     * @param actFeature 活动特征
     * @param userFeature 用户特征
     * @param contextFeature 上下文特征
     * @return 特征map
     */
    public static Map<String, String> parseActFeature(ActFeatureDoV2 actFeature, UserFeatureDoV2 userFeature, ContextFeatureDoV2 contextFeature) {
        // actFeature, userFeature and contextFeature are all dereferenced without null checks, so
        // each must be non-null; only the user's behavior sub-feature may be missing.
        Map<String, String> retMap = new HashMap<>(16);
        //活动特征
        putMapNotNull(retMap, "ft300301", actFeature.getActivityId());
        if (actFeature.getActivityPage() != null) {
            putMapNotNull(retMap, "ft300304", actFeature.getActivityPage());
        }
        putMapNotNull(retMap, "ft300305", actFeature.getActivitySkinType());
        putMapNotNull(retMap, "ft300309", actFeature.getActivitySkinType2());
        //标签特征
        putMapNotNull(retMap, "ft300311", actFeature.getActTradeTag());
        putMapNotNull(retMap, "ft300312", actFeature.getActCrowdTag());
        putMapNotNull(retMap, "ft300313", actFeature.getActInteresteTag());
        putMapNotNull(retMap, "ft300314", actFeature.getActStyleTag());
        putMapNotNull(retMap, "ft300315", actFeature.getActSeasonTag());
        putMapNotNull(retMap, "ft300316", actFeature.getActFestivalTag());
        // This derived flag depends on two inputs: the activity's interest tag and the external
        // material title from the context, the same title that parseContextFeature formats into
        // ft600206.
        putMapNotNull(retMap, "ft300317", ActFeatureDoV2.interestTagValid(actFeature.getActInteresteTag(), contextFeature.getExtMaterialTitle()));
        //用户特征
        UserBehaviorSubFeature userBehaviorSubFeature = Optional.ofNullable(userFeature.getUserActSubFeature()).orElse(new UserBehaviorSubFeature());
        List<String> userActReqList = userBehaviorSubFeature.getUserActReqList();
        // Reading the last element below needs this check to reject an empty list, otherwise
        // get(size - 1) would throw IndexOutOfBoundsException.
        if (AssertUtil.isAllNotEmpty(actFeature.getActivityId(), userActReqList)) {
            String hisLastActivity = userActReqList.get(userActReqList.size() - 1);
            if (hisLastActivity != null) {
                // List entries are strings, so the entry is parsed to a Long before comparing; a
                // non-numeric entry throws NumberFormatException, which this method does not
                // catch.
                Long hisLastActivityLong = Long.valueOf(hisLastActivity);
                // Example: list ["100", "101"] with activity id 101 gives hisLastActivityLong 101,
                // equals holds, and ft110910 is set to "1". With no match the key is left out
                // entirely rather than written as "0".
                if (actFeature.getActivityId().equals(hisLastActivityLong)) {//重复定向
                    retMap.put("ft110910", "1");
                }
            }
        }
        return retMap;
    }

    /**
     * 解析上下文特征
     *
     * @param data 数据
     * @return map
     */
    public static Map<String, String> parseContextFeature(ContextFeatureDoV2 data) {
        // A null context yields an empty map instead of an exception, unlike parseUserFeature.
        Map<String, String> retMap = new HashMap<>(64);
        if (data != null) {
            //@echo 应用特征
            putMapNotNull(retMap, "ft300101", data.getAppId());

            //@echo 广告位特征
            putMapNotNull(retMap, "ft300201", DataUtil.Long2String(data.getSlotId()));
            putMapNotNull(retMap, "ft300202", data.getSlotSceneType());

            //@echo 地区特征
            String areaCode = DataUtil.Long2String(data.getAreaCode());
            String provinceId = RegionConf.getProvince(areaCode);
            String regionId = RegionConf.getRegion(provinceId);
            String cityTier = RegionConf.getCityTier(areaCode);
            putMapNotNull(retMap, "ft300901", regionId);
            putMapNotNull(retMap, "ft300902", provinceId);
            putMapNotNull(retMap, "ft300903", areaCode);
            putMapNotNull(retMap, "ft300904", cityTier);

            //@echo 请求特征
            putMapNotNull(retMap, "ft100210", data.getIp());
            putMapNotNull(retMap, "ft100209", data.getIpUsageType());
            putMapNotNull(retMap, "ft100211", data.getUa());
            putMapNotNull(retMap, "ft300104", data.getAppIndustryTagPid());
            putMapNotNull(retMap, "ft300105", data.getAppIndustryTagId());
            putMapNotNull(retMap, "ft300109", data.getUaAppPackage());
            putMapNotNull(retMap, "ft300110", data.getUaAppPackageTrade1());
            putMapNotNull(retMap, "ft300111", data.getUaAppPackageTrade2());
            putMapNotNull(retMap, "ft100208", data.getPhoneOs());
            putMapNotNull(retMap, "ft100203", data.getOsVersion());
            putMapNotNull(retMap, "ft100205", data.getBrandNameEn());
            // The raw phone model code is normalized through
            // UserProfileFeature.formatPhoneModelCode before it is stored.
            putMapNotNull(retMap, "ft100204", UserProfileFeature.formatPhoneModelCode(data.getPhoneModelCode()));
            putMapNotNull(retMap, "ft100206", data.getPhonePriceLevel());
            putMapNotNull(retMap, "ft100202", data.getOperatorType());
            putMapNotNull(retMap, "ft100201", data.getConnectionType());
            putMapNotNull(retMap, "ft100207", data.getFirstShowTime());
            // @echo 外部扩展特征
            putMapNotNull(retMap, "ft600304", data.getGroupId());
            putMapNotNull(retMap, "ft600305", data.getResourceId());
            putMapNotNull(retMap, "ft600201", data.getOpenAccountId());
            putMapNotNull(retMap, "ft6002021", data.getExtUnionSlotId());
            putMapNotNull(retMap, "ft6002031", data.getExtAdvertGroupId());
            putMapNotNull(retMap, "ft6002041", data.getExtIdeaId());
            // Only the formatted title is stored here; parseActFeature uses the raw title from the
            // same object for ft300317.
            putMapNotNull(retMap, "ft600206", ContextFeatureDoV2.formatInterestTag(data.getExtMaterialTitle()));
            putMapNotNull(retMap, "ft600207", data.getExtMaterialId());
            putMapNotNull(retMap, "ft600208", data.getExtMaterialType());
            putMapNotNull(retMap, "ft600205", data.getMaterialTag());
            putMapNotNull(retMap, "ft600301", data.getExtAppTrade());
            putMapNotNull(retMap, "ft600302", data.getExternalAdBlockId());
            putMapNotNull(retMap, "ft600303", data.getExternalAdBlockTypeId());

            // 子页面特征
            putMapNotNull(retMap, "ft300203", data.getSlotMaterialId());

            putMapNotNull(retMap, "ft300303", data.getDsm2A());

            // time feature
            LocalDateTime time = LocalDateTime.now();
            putMapNotNull(retMap, "ft301001", time.getHour());
            putMapNotNull(retMap, "ft301002", time.getDayOfWeek().getValue());
            putMapNotNull(retMap, "ft301003", time.getDayOfMonth());
        }
        return retMap;
    }

    /**
     * parseUserFeature- 用户信息的特征
     * note：保证所有value都是string类型
     *
     * @param data 数据
     * @return map
     */
    public static Map<String, String> parseUserFeature(UserFeatureDoV2 data) {
        // data is dereferenced directly, so a null user feature throws NullPointerException; only
        // its profile and behavior sub-features get empty defaults.
        Map<String, String> retMap = new HashMap<>(64);

        // 用户画像特征解析
        UserProfileSubFeature userProfileFeature = Optional.ofNullable(data.getUserProfileSubFeature()).orElse(new UserProfileSubFeature());
        //@echo 用户基础特征
        putMapNotNull(retMap, "ft100001", data.getOneId());
        putMapNotNull(retMap, "ft100103", userProfileFeature.getMarital());
        putMapNotNull(retMap, "ft100106", userProfileFeature.getAge());
        putMapNotNull(retMap, "ft100107", userProfileFeature.getGender());
        //@echo 用户画像特征
        putMapNotNull(retMap, "ft100501", userProfileFeature.getBdFirstTag());
        putMapNotNull(retMap, "ft100502", userProfileFeature.getBdSecondTag());
        putMapNotNull(retMap, "ft1005031", userProfileFeature.getBdThirdTag());
        putMapNotNull(retMap, "ft100504", userProfileFeature.getBdFourthTag());
        putMapNotNull(retMap, "ft100603", userProfileFeature.getAppInstall());

        // 用户行为特征
        UserBehaviorSubFeature userBehaviorSubFeature = Optional.ofNullable(data.getUserActSubFeature()).orElse(new UserBehaviorSubFeature());
        //@echo 用户历史所有行为
        retMap.put("f0201", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserExpPv())));
        retMap.put("f0202", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserActReqPv())));
        retMap.put("f0203", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvLaunchPv())));
        retMap.put("f0204", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvClkPv())));
        retMap.put("f0205", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserCvtPv())));

        // List features are joined into one string by DataUtil.listToString. f0413 uses the same
        // request list that drives the ft110910 repeat check in parseActFeature.
        retMap.put("f0413", DataUtil.listToString(userBehaviorSubFeature.getUserActReqList()));
        retMap.put("f0417", DataUtil.listToString(userBehaviorSubFeature.getUserAdvLaunchTradeList()));
        retMap.put("f0418", DataUtil.listToString(userBehaviorSubFeature.getUserAdvClkTradeList()));

        //@echo 用户近1天行为
        retMap.put("f0301", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserReqPv1d())));
        retMap.put("f0302", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserExpPv1d())));
        retMap.put("f0303", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserActReqPv1d())));
        retMap.put("f0304", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvLaunchPv1d())));
        retMap.put("f0305", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvClkPv1d())));
        retMap.put("f0316", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserCvtPv1d())));

        //@echo 用户近14天行为
        retMap.put("f0311", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserReqPv14d())));
        retMap.put("f0312", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserExpPv14d())));
        retMap.put("f0313", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserActReqPv14d())));
        retMap.put("f0314", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvLaunchPv14d())));
        retMap.put("f0315", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvClkPv14d())));
        retMap.put("f0320", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserCvtPv14d())));

        //@echo 用户近180天行为
        retMap.put("f0341", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserReqPv180d())));
        retMap.put("f0342", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserExpPv180d())));
        retMap.put("f0343", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserActReqPv180d())));
        retMap.put("f0344", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvLaunchPv180d())));
        retMap.put("f0345", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserAdvClkPv180d())));
        retMap.put("f0350", DataUtil.Long2String(MathUtil.log1p(userBehaviorSubFeature.getUserCvtPv180d())));
        // 两周的特征
        retMap.put("f0403", DataUtil.listToString(userBehaviorSubFeature.getUserActReqList14d()));
        retMap.put("f0407", DataUtil.listToString(userBehaviorSubFeature.getUserAdvLaunchTradeList14d()));
        retMap.put("f0408", DataUtil.listToString(userBehaviorSubFeature.getUserAdvClkTradeList14d()));

        return retMap;
    }

    /**
     * Shows why parseActFeature parses the list entry to a Long: with activityId 101L, equals
     * against the String "101" prints false, while equals against Long 101 prints true.
     */
    public static void main(String[] args) {
        List<String> reqList = new ArrayList<>();
        reqList.add("100");
        reqList.add("101");
        Long activityId = 101L;
        String hisLastActivity =reqList.get(reqList.size() - 1);
        Long hisLastActivityLong = Long.valueOf(hisLastActivity);
        System.out.println("hisLastActivit="+hisLastActivity);
        System.out.println("hisLastActivityLong="+hisLastActivityLong);
        System.out.println("hisLastActivit="+activityId.equals(hisLastActivity));
        System.out.println("hisLastActivityLong="+activityId.equals(hisLastActivityLong));
    }


}
