/*
 * Holds the context of one ad request as a serializable bean and flattens it into a map of string
 * feature codes to string values. parse stamps the current time into currentGmtCreateTime and
 * emits time, activity, media, ad, region and user/device features. Some values pass first through
 * BaseParse formatters or buckets, and the region values come from RegionConf lookups on areaCode.
 * Every entry goes through putMap, which skips null values, so a field that is unset leaves its
 * key out instead of writing an empty value. parseDevice emits only the bucketed join-times
 * feature.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2023;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.feature.parse.BaseParse;
import cn.com.talrevex.nezha.alg.feature.util.RegionConf;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every instance field,
 * including currentGmtCreateTime, which parse overwrites.
 */
@Data
public class AdContextFeatureDoV3 implements Serializable {

    /**
     * The serialization id is fixed, so adding or removing fields does not change it by itself.
     */
    private static final long serialVersionUID = 6695201251295150673L;

    //***时间日期 start***//
    private String currentGmtCreateTime;
    //***时间日期 end***//


    //***活动信息 start***//
    private Long activityId;

    private Long activityPage;
    /**
     * 皮肤一级分类
     */
    private String activitySkinType;
    /**
     * 皮肤二级分类
     */
    private String activitySkinType2;
    /**
     * 交易标签
     */
    private String actTradeTag;
    /**
     * 兴趣标签
     */
    private String actInteresteTag;

    private Long activityNextAct;

    private Long dsm2A;
    /**
     * 来源
     */
    private String activitySourceType;

    private Long activityJoinTimes;

    private String slotActivityType;
    //***活动信息 end***//


    //***媒体信息 start***//
    private Long appId;

    private Long slotId;

    private Long slotSceneType;

    private String appIndustryTagPid;

    private String appIndustryTagId;

    private String appCarrierFlowTagId;

    private String appFlowType;

    private String appTradeTypeTagId;

    private String appChannel;
    //***媒体信息 end***//


    //***广告信息 start***//
    private Long groupId;

    private Long resourceId;

    private String extAppTrade;

    private String externalAdBlockId;

    private String externalAdBlockTypeId;

    private String unionAppId;

    private String openAccountId;

    // 广告位id
    private String extUnionSlotId;

    // 通投计划id
    private String extAdvertGroupId;

    // 创意id
    private String extIdeaId;

    // 创意名称(兴趣标签)
    private String extMaterialTitle;

    // 创意id+图片/视频id
    private String extMaterialId;

    // 素材类型
    private String extMaterialType;

    // 广告场景
    private String extAdScenario;

    private String extUnionAppId;

    private String materialTag;

    private String slotMaterialId;

    //***广告信息 end***//


    //***用户信息 start***//
    private Long areaCode;

    private String ip;

    private String ipUsageType;

    private String ua;

    private String uaAppPackage;

    private String uaAppPackageTrade1;

    private String uaAppPackageTrade2;

    private String newAppPackage;

    private String newAppPackageTrade1;

    private String newAppPackageTrade2;

    private String phoneOs;

    private String osVersion;

    private String brandNameEn;

    private String phoneModelCode;

    private String phonePriceLevel;

    private String operatorType;

    private String connectionType;

    /**
     * Raw value; parse emits it only after BaseParse.formatFirstShowTime.
     */
    private Integer firstShowTime;

    /**
     * Emitted as is through toString, so a value of 1 becomes "1".
     */
    private Integer havePhoneNum;

    private String countyDistrict;
    //***用户信息 end***//


    public Map<String, String> parse() {
        // parse writes at most 60 keys. HashMap rounds the capacity of 100 up to 128, which
        // resizes at 96 entries, so the map never rehashes here.
        Map<String, String> retMap = new HashMap<String, String>(100);
        // Each call overwrites this field with a formatted string. The hour and day features below
        // come from a separate now() reading, so the two can disagree across a second or an hour
        // boundary.
        this.currentGmtCreateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
        LocalDateTime currentGmtCreateTime = LocalDateTime.now();
        putMap(retMap, "ft301001", currentGmtCreateTime.getHour());
        // ISO numbering, from Monday = 1 to Sunday = 7, so a Sunday request yields "7".
        putMap(retMap, "ft301002", currentGmtCreateTime.getDayOfWeek().getValue());
        putMap(retMap, "ft301003", currentGmtCreateTime.getDayOfMonth());

        putMap(retMap, "ft300301", activityId);
        putMap(retMap, "ft300304", activityPage);
        putMap(retMap, "ft300305", activitySkinType);
        putMap(retMap, "ft300309", activitySkinType2);
        // The raw join count is replaced by its bucket from dayLaunchRankBucket. The same key and
        // call appear in parseDevice, so both maps agree on this feature.
        putMap(retMap, "ft110014", BaseParse.bucket(activityJoinTimes, BaseParse.dayLaunchRankBucket));
        putMap(retMap, "ft300311", actTradeTag);
        putMap(retMap, "ft300310", activityNextAct);
        putMap(retMap, "ft300303", dsm2A);
        putMap(retMap, "ft300302", activitySourceType);
        putMap(retMap, "ft300306", slotActivityType);
        putMap(retMap, "ft300313", actInteresteTag);

        putMap(retMap, "ft300101", appId);
        putMap(retMap, "ft300201", slotId);
        putMap(retMap, "ft300202", slotSceneType);
        putMap(retMap, "ft300104", appIndustryTagPid);
        putMap(retMap, "ft300105", appIndustryTagId);
        putMap(retMap, "ft300107", appCarrierFlowTagId);
        putMap(retMap, "ft300106", appTradeTypeTagId);
        putMap(retMap, "ft300113", appFlowType);
        putMap(retMap, "ft300114", appChannel);

        putMap(retMap, "ft600304", groupId);
        putMap(retMap, "ft600305", resourceId);
        putMap(retMap, "ft600301", extAppTrade);
        putMap(retMap, "ft600302", externalAdBlockId);
        putMap(retMap, "ft600303", externalAdBlockTypeId);
        putMap(retMap, "ft600306", unionAppId);
        putMap(retMap, "ft600210", extUnionAppId);
        putMap(retMap, "ft600201", openAccountId);
        putMap(retMap, "ft6002021", extUnionSlotId);
        putMap(retMap, "ft6002031", extAdvertGroupId);
        putMap(retMap, "ft6002041", extIdeaId);
        // Only the formatted title is emitted. If formatInterestTag returns null, putMap leaves
        // ft600206 out.
        putMap(retMap, "ft600206", BaseParse.formatInterestTag(extMaterialTitle));
        putMap(retMap, "ft600207", extMaterialId);
        putMap(retMap, "ft600208", extMaterialType);
        putMap(retMap, "ft600205", materialTag);
        putMap(retMap, "ft600209", extAdScenario);

        // Province and city tier both come from areaCode, but the region is looked up from
        // provinceId. The province line must therefore run before getRegion.
        String provinceId = RegionConf.getProvince(areaCode);
        String cityTier = RegionConf.getCityTier(areaCode);
        String regionId = RegionConf.getRegion(provinceId);
        // 区域
        putMap(retMap, "ft300901", regionId);
        // 省
        putMap(retMap, "ft300902", provinceId);
        //市
        putMap(retMap, "ft300903", areaCode);
        //城市等级
        putMap(retMap, "ft300904", cityTier);
        //县区
        putMap(retMap, "ft300905", countyDistrict);

        putMap(retMap, "ft300109", uaAppPackage);
        putMap(retMap, "ft300110", uaAppPackageTrade1);
        putMap(retMap, "ft300111", uaAppPackageTrade2);
        putMap(retMap, "ft300801", newAppPackage);
        putMap(retMap, "ft300802", newAppPackageTrade1);
        putMap(retMap, "ft300803", newAppPackageTrade2);

        putMap(retMap, "ft100209", ipUsageType);

        // The OS, OS version, model code and first-show time are normalized through BaseParse. The
        // other device fields are copied as strings.
        putMap(retMap, "ft100208", BaseParse.formatPhoneOs(phoneOs));
        putMap(retMap, "ft100203", BaseParse.formatOsVersion(osVersion));
        putMap(retMap, "ft100205", brandNameEn);
        putMap(retMap, "ft100204", BaseParse.formatPhoneModelCode(phoneModelCode));
        putMap(retMap, "ft100206", phonePriceLevel);
        putMap(retMap, "ft100207", BaseParse.formatFirstShowTime(firstShowTime));
        putMap(retMap, "ft100201", connectionType);
        putMap(retMap, "ft100202", operatorType);
        putMap(retMap, "ft100301", havePhoneNum);
        return retMap;
    }

    /**
     * A reduced extraction that emits only ft110014. It leaves currentGmtCreateTime unchanged and
     * returns an empty map when activityJoinTimes is null, provided BaseParse.bucket returns null
     * for a null count.
     */
    public Map<String, String> parseDevice() {
        Map<String, String> retMap = new HashMap<String, String>(100);
        putMap(retMap, "ft110014", BaseParse.bucket(activityJoinTimes, BaseParse.dayLaunchRankBucket));
        return retMap;
    }

    /**
     * Converts the value with toString, so a Long 123 becomes "123". A null value writes nothing,
     * and a repeated key keeps the last value written.
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        if (null == value) {
            return;
        }
        map.put(key, value.toString());
    }
}
