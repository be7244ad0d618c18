/*
 * Turns one ad-request context into flat maps from feature codes to strings, for model features.
 * parse() covers request time, activity, slot, external placement, region and device fields.
 * parseDevice() covers the user profile, Baidu tags, the install list and UserActFeature
 * behaviour. Counts are grouped by BaseParse bucket tables, and sets and maps are rendered as
 * strings. Both methods write only through putMap, so a null input leaves its key out instead of
 * storing "null". The fields are filled through the Lombok setters before either call, and both
 * calls also change the object.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2023;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.feature.parse.BaseParse;
import cn.com.talrevex.nezha.alg.feature.util.DataConverter;
import cn.com.talrevex.nezha.alg.feature.util.RegionConf;
import cn.com.talrevex.nezha.alg.feature.vo.UserActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserProfileFeature;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Lombok generates the getters and setters that fill these fields, plus equals, hashCode and
 * toString over all of them, including the nested feature objects.
 */
@Data
public class AdContextFeatureDoV3 implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompilations, as long
     * as this value and the field layout stay compatible.
     */
    private static final long serialVersionUID = 6695201251295150673L;

    /**
     * 当前创建时间
     */
    private String currentGmtCreateTime;

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 活动落地页id
     */
    private Long activityPage;

    /**
     * 活动皮肤类型
     */
    private String activitySkinType;

    /**
     * 活动皮肤类型2
     */
    private String activitySkinType2;

    /**
     * 活动交易tag
     */
    private String actTradeTag;

    /**
     * 活动兴趣tag
     */
    private String actInteresteTag;

    /**
     * dsm2协议
     */
    private Long dsm2A;

    /**
     * 活动类型
     */
    private String activitySourceType;

    /**
     * 活动参与次数
     */
    private Long activityJoinTimes;


    /**
     * 广告位活动类型
     */
    private String slotActivityType;

    /**
     * appId
     */
    private Long appId;

    /**
     * 广告位id
     */
    private Long slotId;

    /**
     * 广告位场景类型
     */
    private Long slotSceneType;

    /**
     * 一级母行业id
     */
    private String appIndustryTagPid;

    /**
     * 一级行业id
     */
    private String appIndustryTagId;

    /**
     * 流量类型id
     */
    private String appCarrierFlowTagId;

    /**
     * 交易类型id
     */
    private String appTradeTypeTagId;

    /**
     * 计划Id
     */
    private Long groupId;

    /**
     * 资源Id
     */
    private Long resourceId;

    /**
     * 外投交易id
     */
    private String extAppTrade;

    /**
     * 投放的联盟位置id
     */
    private String externalAdBlockId;

    /**
     * 投放的联盟位置类型 Id
     * 1：banner,
     * 2：开屏，
     * 5：插屏
     */
    private String externalAdBlockTypeId;

    /**
     * 外投媒体id
     */
    private String unionAppId;

    /**
     * 广告主账户id
     */
    private String openAccountId;

    /**
     * 外投广告位id
     */
    private String extUnionSlotId;

    /**
     * 外投分组id
     */
    private String extAdvertGroupId;

    /**
     * 外投创意id
     */
    private String extIdeaId;

    /**
     * 外投物料标题
     */
    private String extMaterialTitle;

    /**
     * 外投物料id
     */
    private String extMaterialId;

    /**
     * 外投物料类型
     */
    private String extMaterialType;

    /**
     * 物料标签
     */
    private String materialTag;

    /**
     * 广告位物料id
     */
    private String slotMaterialId;

    /**
     * 区域code
     */
    private Long areaCode;

    /**
     * 用户ip
     */
    private String ip;

    /**
     * 用户ip使用类型
     */
    private String ipUsageType;

    /**
     * 用户ua
     */
    private String ua;

    /**
     * UaApp兴趣
     */
    private String uaAppPackage;
    /**
     * These two fields go into the parse() map beside uaAppPackage, under ft300110 and ft300111,
     * with no formatting.
     */
    private String uaAppPackageTrade1;
    private String uaAppPackageTrade2;

    /**
     * 手机操作系统（ios/android/other）
     */
    private String phoneOs;
    /**
     * 操作系统的版本（android3.5）
     */
    private String osVersion;
    /**
     * 手机设备制造商
     */
    private String brandNameEn;
    /**
     * 手机设备型号
     */
    private String phoneModelCode;
    /**
     * 手机机型价格定位
     */
    private String phonePriceLevel;

    /**
     * 运营商类型
     */
    private String operatorType;

    /**
     * 手机联网方式
     */
    private String connectionType;

    /**
     * 新用户首跳
     */
    private Integer firstShowTime;

    /**
     * 用户画像
     */
    private UserProfileFeature userProfileFeature;

    /**
     * 百度画像
     */
    private String bdFirstTag;
    /**
     * Like bdFirstTag, these tags are written only by parseDevice(), under ft100502 to ft100504,
     * as stored.
     */
    private String bdSecondTag;
    private String bdThirdTag;
    private String bdFourthTag;

    /**
     * 用户激活行为
     */
    private UserActFeature userActFeature;


    /**
     * 用户APP安装列表
     */
    private String appInstall;

    /**
     * 解析上下文特征
     */
    public Map<String, String> parse() {
        // 初始化返回值
        Map<String, String> retMap = new HashMap<>(100);
        // Side effect: parse() overwrites the currentGmtCreateTime field with a formatted
        // timestamp. The time features below read the clock separately, through a local variable
        // that shadows this field, so the two readings can differ slightly.
        this.currentGmtCreateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
        // 1. 请求数据特征
        LocalDateTime currentGmtCreateTime = LocalDateTime.now();
        // The hour is 0 to 23. Example: a call at 14:05 on Wednesday the 7th gives ft301001="14",
        // ft301002="WEDNESDAY" (the DayOfWeek enum name via toString) and ft301003="7".
        putMap(retMap, "ft301001", currentGmtCreateTime.getHour());
        putMap(retMap, "ft301002", currentGmtCreateTime.getDayOfWeek());
        putMap(retMap, "ft301003", currentGmtCreateTime.getDayOfMonth());

        putMap(retMap, "ft300301", activityId);
        putMap(retMap, "ft300304", activityPage);
        putMap(retMap, "ft300305", activitySkinType);
        putMap(retMap, "ft300309", activitySkinType2);
        // The same key is computed the same way in parseDevice(), so merging the two maps keeps
        // one consistent value. Only the bucketed form is stored, never the raw join count.
        putMap(retMap, "ft110014", BaseParse.bucket(activityJoinTimes, BaseParse.dayLaunchRankBucket));
        putMap(retMap, "ft300311", actTradeTag);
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
        // 外投
        putMap(retMap, "ft600304", groupId);
        putMap(retMap, "ft600305", resourceId);
        putMap(retMap, "ft600301", extAppTrade);
        putMap(retMap, "ft600302", externalAdBlockId);
        putMap(retMap, "ft600303", externalAdBlockTypeId);
        putMap(retMap, "ft600306", unionAppId);
        putMap(retMap, "ft600201", openAccountId);
        // External slot, group and creative ids are copied as given, under their own seven-digit
        // keys.
        putMap(retMap, "ft6002021", extUnionSlotId);
        putMap(retMap, "ft6002031", extAdvertGroupId);
        putMap(retMap, "ft6002041", extIdeaId);
        // The material title is the only external field passed through a formatter.
        // BaseParse.formatInterestTag's result is stored, or the key is skipped if it returns
        // null.
        putMap(retMap, "ft600206", BaseParse.formatInterestTag(extMaterialTitle));
        putMap(retMap, "ft600207", extMaterialId);
        putMap(retMap, "ft600208", extMaterialType);
        putMap(retMap, "ft600205", materialTag);

        // Province and city tier both come from areaCode. The region is then looked up from the
        // province, so the province lookup must run first.
        String provinceId = RegionConf.getProvince(areaCode);
        String cityTier = RegionConf.getCityTier(areaCode);
        // 区域
        String regionId = RegionConf.getRegion(provinceId);
        // Any of the three lookups that returns null drops only its own key. The raw areaCode is
        // still stored unless it is null itself.
        putMap(retMap, "ft300901", regionId);
        putMap(retMap, "ft300902", provinceId);
        putMap(retMap, "ft300903", areaCode);
        putMap(retMap, "ft300904", cityTier);
        //这里主要是添加插件兴趣数据
        putMap(retMap, "ft300109", uaAppPackage);
        putMap(retMap, "ft300110", uaAppPackageTrade1);
        putMap(retMap, "ft300111", uaAppPackageTrade2);
        putMap(retMap, "ft100209", ipUsageType);
        // 设备
        putMap(retMap, "ft100208", BaseParse.formatPhoneOs(phoneOs));
        // OS, OS version, phone model and first-show time go through BaseParse formatters.
        // Manufacturer, price level, connection and operator are stored as given.
        putMap(retMap, "ft100203", BaseParse.formatOsVersion(osVersion));
        putMap(retMap, "ft100205", brandNameEn);
        putMap(retMap, "ft100204", BaseParse.formatPhoneModelCode(phoneModelCode));
        putMap(retMap, "ft100206", phonePriceLevel);
        putMap(retMap, "ft100207", BaseParse.formatFirstShowTime(firstShowTime));
        putMap(retMap, "ft100201", connectionType);
        putMap(retMap, "ft100202", operatorType);
        return retMap;
    }

    /**
     * 解析用户特征
     */
    public Map<String, String> parseDevice() {
        // 初始化返回值
        Map<String, String> retMap = new HashMap<>(100);
        // 3.用户特征
        // 3.1 用户画像
        if (userProfileFeature == null) {
            // A missing profile is replaced with an empty UserProfileFeature and stored back in
            // the field, so the getters below never run on null. Later reads of the field see this
            // new object.
            userProfileFeature = new UserProfileFeature();
        }
        // 婚姻状态
        putMap(retMap, "ft100103", userProfileFeature.getMarital());
        putMap(retMap, "ft100105", userProfileFeature.getInterestPreference());
        putMap(retMap, "ft100106", userProfileFeature.getAge());
        putMap(retMap, "ft100107", userProfileFeature.getGender());

        // 百度tag
        putMap(retMap, "ft100501", bdFirstTag);
        putMap(retMap, "ft100502", bdSecondTag);
        putMap(retMap, "ft100503", bdThirdTag);
        putMap(retMap, "ft100504", bdFourthTag);
        putMap(retMap, "ft100603", appInstall);

        // 3.2 用户历史激活行为
        if (userActFeature == null) {
            // The same null-replacement as for the profile: an empty UserActFeature is created and
            // kept in the field.
            userActFeature = new UserActFeature();
        }
        // 用户行为特征
        putMap(retMap, "ft110000", BaseParse.bucket(userActFeature.getUserActiveDays(), BaseParse.cntBucket));
        // 历史周请求次数
        putMap(retMap, "ft111021", BaseParse.bucket(userActFeature.getWeekActivityRequest(), BaseParse.cntBucket));
        // 当天请求次数
        putMap(retMap, "ft111011", BaseParse.bucket(userActFeature.getDayActivityRequest(), BaseParse.cntBucket));
        // 历史30日请求、点击、效果
        putMap(retMap, "ft110001", BaseParse.bucket(userActFeature.getHistory30LaunchCount(), BaseParse.launchRankBucket));
        // Each count pairs with its own table: 30-day launch, click and effect use the launch,
        // click and effect tables, and today's counts use the day* tables.
        putMap(retMap, "ft110002", BaseParse.bucket(userActFeature.getHistory30ClickCount(), BaseParse.clickRankBucket));
        putMap(retMap, "ft110003", BaseParse.bucket(userActFeature.getHistory30EffectCount(), BaseParse.effectRankBucket));
        // 当天请求、点击、效果
        putMap(retMap, "ft110011", BaseParse.bucket(userActFeature.getTodayLaunchCount(), BaseParse.dayLaunchRankBucket));
        putMap(retMap, "ft110012", BaseParse.bucket(userActFeature.getTodayClickCount(), BaseParse.dayClickRankBucket));
        putMap(retMap, "ft110013", BaseParse.bucket(userActFeature.getTodayEffectCount(), BaseParse.dayEffectRankBucket));
        // 活动参与次数
        putMap(retMap, "ft110014", BaseParse.bucket(activityJoinTimes, BaseParse.dayLaunchRankBucket));
        // 历史30日请求、点击、效果  按交易
        putMap(retMap, "ft110301", BaseParse.map2Bucket2Str(userActFeature.getHistoryTradeLaunch(), BaseParse.launchRankBucket));
        // These calls hand a per-trade map of counts and a bucket table to
        // BaseParse.map2Bucket2Str. The per-advertiser group below uses the day* tables rather
        // than the 30-day tables.
        putMap(retMap, "ft110302", BaseParse.map2Bucket2Str(userActFeature.getHistoryTradeClick(), BaseParse.clickRankBucket));
        putMap(retMap, "ft110303", BaseParse.map2Bucket2Str(userActFeature.getHistoryTradeEffect(), BaseParse.effectRankBucket));
        // 历史30日请求、点击、效果  按广告主
        putMap(retMap, "ft110501", BaseParse.map2Bucket2Str(userActFeature.getHistoryAdvertLaunch(), BaseParse.dayLaunchRankBucket));
        // Keys ft110501 to ft110503 differ from the trade group only in the source maps and the
        // day* bucket tables.
        putMap(retMap, "ft110502", BaseParse.map2Bucket2Str(userActFeature.getHistoryAdvertClick(), BaseParse.dayClickRankBucket));
        putMap(retMap, "ft110503", BaseParse.map2Bucket2Str(userActFeature.getHistoryAdvertEffect(), BaseParse.dayEffectRankBucket));

        // 历史30日曝光点击
        Set<Integer> advertExposureSet = userActFeature.getAdvertExposureSet();
        // Both sets are fetched once, and the same references feed ft110601 and ft110602 and the
        // setDiff call, so all three features describe one snapshot.
        Set<Integer> advertClickSet = userActFeature.getAdvertClickSet();
        // BaseParse.set2Str renders each id set as one string. If it returns null the key is
        // omitted, as with any other null.
        putMap(retMap, "ft110601", BaseParse.set2Str(advertExposureSet));
        putMap(retMap, "ft110602", BaseParse.set2Str(advertClickSet));
        // 有曝光无点击的广告
        putMap(retMap, "ft110603", BaseParse.set2Str(BaseParse.setDiff(advertExposureSet, advertClickSet)));
        //历史30日点击过账户、资源、交易
        putMap(retMap, "ft110604", BaseParse.set2Str(userActFeature.getAccountClickSet()));
        putMap(retMap, "ft110605", BaseParse.set2Str(userActFeature.getResourceClickSet()));
        putMap(retMap, "ft110606", BaseParse.set2Str(userActFeature.getTradeClickSet()));
        // 历史30日效果，账户、资源、交易
        putMap(retMap, "ft110607", BaseParse.set2Str(userActFeature.getAdvertEffectSet()));
        putMap(retMap, "ft110608", BaseParse.set2Str(userActFeature.getAccountEffectSet()));
        putMap(retMap, "ft110609", BaseParse.set2Str(userActFeature.getResourceEffectSet()));
        putMap(retMap, "ft110610", BaseParse.set2Str(userActFeature.getTradeEffectSet()));
        // 大盘ctrcvr
        Map<String, Map<String, Long>> historyTradeCtrCvr = userActFeature.getHistoryTradeCtrCvr();
        // This step expects the ctr/cvr map to hold both "ctr" and "cvr" entries. Calling get on
        // an absent inner map throws NullPointerException. The "0" entry inside each is read as
        // the whole-market value.
        putMap(retMap, "ft110701", DataUtil.Long2String(historyTradeCtrCvr.get("ctr").get("0")));
        putMap(retMap, "ft110702", DataUtil.Long2String(historyTradeCtrCvr.get("cvr").get("0")));
        // 历史30日ctrcvr 按交易
        putMap(retMap, "ft110703", DataConverter.map2Str(historyTradeCtrCvr.get("ctr")));
        // The whole ctr and cvr maps, including the "0" entry used above, are passed to
        // DataConverter.map2Str for the per-trade features ft110703 and ft110704.
        putMap(retMap, "ft110704", DataConverter.map2Str(historyTradeCtrCvr.get("cvr")));
        return retMap;
    }

    /**
     * 放入map，过滤空值
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        // Null values are skipped, so the key is simply absent. An empty string is not null and is
        // still stored. Example: putMap(m, "ft300101", 12L) stores "12", while a null appId leaves
        // m unchanged.
        if (value != null) {
            // HashMap.put replaces any earlier value under the same key, so the last write for a
            // key wins.
            map.put(key, value.toString());
        }
    }

}
