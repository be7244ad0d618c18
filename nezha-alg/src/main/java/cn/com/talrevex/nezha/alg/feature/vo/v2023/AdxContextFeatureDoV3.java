/*
 * Holds one ad request's context (activity, media slot, advertiser and union material, area,
 * device and network) and flattens it into a map from feature codes to string values. parse stamps
 * the current time, then writes each non-null field under its code through putMap. Some values are
 * reshaped first: BaseParse helpers bucket or format them, and RegionConf derives province, city
 * tier and region from the area code.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2023;

import cn.com.talrevex.nezha.alg.feature.parse.BaseParse;
import cn.com.talrevex.nezha.alg.feature.util.RegionConf;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

@Data
public class AdxContextFeatureDoV3 implements Serializable {
    /**
     * Fixed id so Java serialization accepts instances written with this same value.
     */
    private static final long serialVersionUID = 6695201251295150673L;
    // 当前时间
    private LocalDateTime currentGmtCreateTime;
    // 活动id
    private Long activityId;
    // 活动页面
    private Long activityPage;
    // 活动id对应的dsm2A特征
    private Long dsm2A;
    // 活动页样式模板
    private String activitySkinType;
    // 活动页样式模板2
    private String activitySkinType2;
    // 活动来源
    private String activitySourceType;
    // 活动参与次数
    private Long activityJoinTimes;
    // 活动交易类型标签
    private String actTradeTag;
    // 活动兴趣标签
    private String actInteresteTag;
    // 媒体支持的活动类型
    private String slotActivityType;
    // 媒体ID
    private Long appId;
    // 媒体资源ID
    private Long slotId;
    // 媒体资源场景类型
    private Long slotSceneType;
    // 媒体行业标签一级id
    private String appIndustryTagPid;
    // 媒体行业标签二级id
    private String appIndustryTagId;
    // 媒体运营商标签
    private String appCarrierFlowTagId;
    // 媒体交易类型标签id
    private String appTradeTypeTagId;
    // 推广计划
    private String groupId;
    // 推广资源
    private String resourceId;
    // 外部交易类型
    private String extAppTrade;
    // 媒体广告位ID
    private String externalAdBlockId;
    // 媒体广告位类型ID
    private String externalAdBlockTypeId;
    // 客户账户ID
    private String openAccountId;
    // 联盟资源ID
    private String extUnionSlotId;
    // 联盟推广计划ID
    private String extAdvertGroupId;
    // 联盟创意ID
    private String extIdeaId;
    // 联盟资源创意标题
    private String extMaterialTitle;
    // 联盟资源创意id
    private String extMaterialId;
    // 创意类型
    private String extMaterialType;
    // 广告素材行业标签
    private String materialTag;
    // 广告位素材ID
    private Long slotMaterialId;
    // 地域编码
    private Long areaCode;
    // IP
    private String ip;
    // IP用途类型
    private String ipUsageType;
    // 用户UA信息
    private String ua;
    // UA中的app包名
    private String uaAppPackage;
    // app包名对应的交易类型1
    private String uaAppPackageTrade1;
    // app包名对应的交易类型2
    private String uaAppPackageTrade2;
    // 操作系统
    private String phoneOs;
    // 操作系统具体的版本号
    private String osVersion;
    // 手机品牌 英文
    private String brandNameEn;
    // 手机型号
    private String phoneModelCode;
    // 手机价格等级
    private String phonePriceLevel;
    // 运营商类型
    private String operatorType;
    // 网络连接类型
    private String connectionType;
    // 首次展示时间
    private Integer firstShowTime;


    /**
     * Builds a fresh map on each call. A null field leaves its key absent rather than empty, so
     * readers must treat a missing key as unknown.
     */
    public Map<String, String> parse() {
        // At most 49 keys are written. A capacity of 100 gives a table of 128 with a resize
        // threshold of 96, so the map never rehashes while being filled.
        Map<String, String> retMap = new HashMap<>(100);
        // Overwrites any time set beforehand with the system clock in the default zone, so the
        // hour and day features always reflect the moment parse runs.
        currentGmtCreateTime = LocalDateTime.now();

        // 时间与活动基础特征
        putMap(retMap, "ft301001", this.currentGmtCreateTime.getHour());
        // getDayOfWeek returns a DayOfWeek enum, so the stored value is its name, such as
        // "MONDAY", not a number.
        putMap(retMap, "ft301002", this.currentGmtCreateTime.getDayOfWeek());
        // Day of month, 1 to 31.
        putMap(retMap, "ft301003", this.currentGmtCreateTime.getDayOfMonth());
        putMap(retMap, "ft300301", activityId);
        putMap(retMap, "ft300304", activityPage);
        putMap(retMap, "ft300303", dsm2A);
        putMap(retMap, "ft300302", activitySourceType);
        putMap(retMap, "ft300306", slotActivityType);
        putMap(retMap, "ft300305", activitySkinType);
        putMap(retMap, "ft300309", this.activitySkinType2);

        // Stores the bucket BaseParse.bucket picks from dayLaunchRankBucket, not the raw join
        // count. A null result from bucket drops the key.
        putMap(retMap, "ft110014",
                BaseParse.bucket(this.getActivityJoinTimes(), BaseParse.dayLaunchRankBucket));
        putMap(retMap, "ft300311", this.actTradeTag);

        putMap(retMap, "ft300313", this.actInteresteTag);

        // 媒体特征
        putMap(retMap, "ft300101", this.appId);
        putMap(retMap, "ft300201", this.slotId);

        putMap(retMap, "ft300202", this.slotSceneType);
        putMap(retMap, "ft300104", this.appIndustryTagPid);
        putMap(retMap, "ft300105", this.appIndustryTagId);
        putMap(retMap, "ft300107", this.appCarrierFlowTagId);

        putMap(retMap, "ft300106", this.appTradeTypeTagId);

        // 广告主
        putMap(retMap, "ft600304", this.groupId);
        putMap(retMap, "ft600305", this.resourceId);
        putMap(retMap, "ft600301", this.extAppTrade);
        putMap(retMap, "ft600302", this.externalAdBlockId);
        putMap(retMap, "ft600303", this.externalAdBlockTypeId);

        putMap(retMap, "ft600201", this.openAccountId);

        // 广告主-联盟
        putMap(retMap, "ft6002021", this.extUnionSlotId);
        putMap(retMap, "ft6002031", this.extAdvertGroupId);
        putMap(retMap, "ft6002041", this.extIdeaId);
        // The creative title is normalized by formatInterestTag before storing, unlike the other
        // union ids, which go in as given.
        putMap(retMap, "ft600206", BaseParse.formatInterestTag(this.extMaterialTitle));
        putMap(retMap, "ft600207", this.extMaterialId);
        putMap(retMap, "ft600208", this.extMaterialType);
        putMap(retMap, "ft600205", this.materialTag);


        // 地域特征
        String provinceId = RegionConf.getProvince(this.areaCode);
        String cityTier = RegionConf.getCityTier(this.areaCode);
        String regionId = RegionConf.getRegion(provinceId);
        putMap(retMap, "ft300901", regionId);
        putMap(retMap, "ft300902", provinceId);
        // The raw area code is kept alongside the derived region values.
        putMap(retMap, "ft300903", this.areaCode);
        putMap(retMap, "ft300904", cityTier);


        // ua特征
        putMap(retMap, "ft300109", this.uaAppPackage);
        putMap(retMap, "ft300110", this.uaAppPackageTrade1);
        putMap(retMap, "ft300111", this.uaAppPackageTrade2);


        // 用户端信息相关
        putMap(retMap, "ft100209", this.ipUsageType);

        // OS, OS version, model code and first show time pass through BaseParse formatters. Brand,
        // price level, connection and operator are stored as given.
        putMap(retMap, "ft100208", BaseParse.formatPhoneOs(this.phoneOs));
        putMap(retMap, "ft100203", BaseParse.formatOsVersion(this.osVersion));

        putMap(retMap, "ft100205", this.brandNameEn);
        putMap(retMap, "ft100204", BaseParse.formatPhoneModelCode(this.phoneModelCode));
        putMap(retMap, "ft100206", this.phonePriceLevel);
        putMap(retMap, "ft100207", BaseParse.formatFirstShowTime(this.firstShowTime));

        putMap(retMap, "ft100201", this.connectionType);
        putMap(retMap, "ft100202", this.operatorType);

        return retMap;
    }

    /**
     * Skips null so absent features leave no key. Any other value is stored via toString, so an
     * empty string is kept as an empty value. The type parameter lets Long, Integer, String and
     * enum values share this one method.
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        if (value != null) {
            map.put(key, value.toString());
        }
    }
}
