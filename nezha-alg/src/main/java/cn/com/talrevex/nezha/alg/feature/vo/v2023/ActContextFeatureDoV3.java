/*
 * Turns one request's context into a flat map from fixed ft-prefixed feature codes to string
 * values. The setters fill the fields first, then parse reads them. parse stamps the current local
 * time and derives hour, weekday and day-of-month features from it. It copies most fields under
 * their codes, normalises a few through BaseParse, and looks up region, province and city tier
 * from the area code through RegionConf. Every value passes through putMap, so a null field leaves
 * its key out of the map rather than storing text. Because parse writes the time back into the
 * object, equals, hashCode and toString give different results before and after it runs.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2023;

import cn.com.talrevex.nezha.alg.feature.parse.BaseParse;
import cn.com.talrevex.nezha.alg.feature.util.RegionConf;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

/**
 * 激励请求上下文特征
 *
 */
public class ActContextFeatureDoV3 implements Serializable {

    /**
     * Fixed stream identifier that Java serialization checks against stored or transmitted data.
     * Changing it makes earlier serialized instances fail with InvalidClassException. Adding a
     * field under the same value stays readable, and the new field is left null.
     */
    private static final long serialVersionUID = 6695201251295150673L;

    /**
     * 当前时间，用于生成小时/星期/日期特征
     */
    private LocalDateTime currentGmtCreateTime;

    //ABTest id
    private String abTestId;
    //ctr模型  1 main ctr 2 倍增模型
    private Integer rcmdType;
    /**
     * Held with abTestId, rcmdType and activityPage as request context. parse does not write it
     * into the feature map, but it still takes part in equals, hashCode and toString.
     */
    private Integer appType;
    //活动页面类型
    private Long activityPage;
    //dsm2.0 标签
    private Long dsm2A;
    /**
     * Scene feature that parse writes under ft300302 without normalisation, so any non-null
     * string, known code or not, is copied as is.
     */
    private String activitySourceType;
    /**
     * Long counter carried with the request. parse does not map it, so it only affects equality,
     * hashing and the string form.
     */
    private Long activityJoinTimes;
    /**
     * Scene feature written under ft300306 next to activitySourceType, copied unchanged.
     */
    private String slotActivityType;
    //应用id
    private Long appId;
    //广告位id
    private Long slotId;
    //广告位类型
    private Long slotSceneType;
    //行业一级标签ID
    private String appIndustryTagPid;
    //行业二级标签ID
    private String appIndustryTagId;
    //运营商流量标签ID 枚举: 63,移动闲时;64,联通专享包;65 电信七天包;66移动月包;67运营商+其他;
    private String appCarrierFlowTagId;
    //媒体交易类型标签
    private String appTradeTypeTagId;
    //ft600304
    private String groupId;
    //ft600305
    private String resourceId;
    //ft600301
    private String extAppTrade;
    //ft600302
    private String externalAdBlockId;
    //ft600303
    private String externalAdBlockTypeId;
    /**
     * Bidding-side account id, written under ft600201 as the first of the bidding features.
     */
    private String openAccountId;
    //广告位ID
    private String extUnionSlotId;
    //组ID
    private String extAdvertGroupId;
    //创意ID
    private String extIdeaId;
    //素材标题
    private String extMaterialTitle;
    //素材ID
    private String extMaterialId;
    //素材类型
    private String extMaterialType;
    //素材标签（adtag）
    private String materialTag;
    //广告位素材ID
    private Long slotMaterialId;
    //地区id
    private Long areaCode;
    //请求ip
    private String ip;
    //ip使用类型 BCN
    private String ipUsageType;
    //请求ua
    private String ua;
    //ua应用包名
    private String uaAppPackage;
    //ua一级交易数据 枚举1 金融&非金融；2 工具； 3 网赚；4 智能阅读；
    private String uaAppPackageTrade1;
    //ua二级交易数据
    private String uaAppPackageTrade2;
    //手机系统 注意，Android下可能会传来Android Friendly(在低版本手机上)
    private String phoneOs;
    //os版本号
    private String osVersion;
    //手机品牌英文 常用手机品牌： Apple/ HUAWEI/ XIAOMI/ SAMSUNG/ OPPO/ VIVO/ LAVA/ vAsus/ ROCK, QiKU/ LeEco等
    private String brandNameEn;
    //手机型号
    private String phoneModelCode;
    //手机价格网价格
    private String phonePriceLevel;
    //运营商类型
    private String operatorType;
    //网络类型 因为会带来超长的枚举 这里存原始值吧
    private String connectionType;
    //首次启动时间
    private Integer firstShowTime;


    /**
     * Builds a new map from the current field values on every call, so a caller can change the
     * result without touching this object. As a side effect, it replaces currentGmtCreateTime with
     * the system-clock time in the JVM default time zone, discarding any value set through the
     * setter. A null value or a null normalised value leaves its key out, so a consumer must read
     * a missing key as an absent feature.
     */
    public Map<String, String> parse() {
        // A capacity of 100 becomes a 128-slot table with a resize threshold of 96 at the default
        // 0.75 load factor. That is well above the 42 distinct keys written below, so the map
        // never rehashes while it is filled.
        Map<String, String> retMap = new HashMap<>(100);
        // The time is read once and the three time features below all use this same instant. Hour,
        // weekday and day therefore always agree, even if the call spans midnight.
        this.currentGmtCreateTime = LocalDateTime.now();
        // getHour gives 0 to 23, stored as text; a request at 14:05 gives "14".
        putMap(retMap, "ft301001", currentGmtCreateTime.getHour());
        // getDayOfWeek returns the DayOfWeek enum, whose toString is the upper-case constant name,
        // so a Monday is stored as "MONDAY", not as a number.
        putMap(retMap, "ft301002", currentGmtCreateTime.getDayOfWeek());
        // Day of month runs 1 to 31 and is stored with no zero padding; the 9th gives "9".
        putMap(retMap, "ft301003", currentGmtCreateTime.getDayOfMonth());
        //2.0标签
        putMap(retMap, "ft300303", dsm2A);
        // 场景特征
        putMap(retMap, "ft300302", activitySourceType);
        // Scene features are plain string copies; nothing is normalised before putMap.
        putMap(retMap, "ft300306", slotActivityType);
        // 媒体 特征
        putMap(retMap,"ft300101",appId);
        putMap(retMap,"ft300201",slotId);
        putMap(retMap,"ft300202",slotSceneType);
        // Industry tags are already strings and pass through unchanged; the primary and secondary
        // tag go to separate keys.
        putMap(retMap,"ft300104",appIndustryTagPid);
        putMap(retMap,"ft300105",appIndustryTagId);
        // Keys here do not follow field order: the carrier flow tag is ft300107, while the trade
        // type tag that comes after it is ft300106.
        putMap(retMap,"ft300107",appCarrierFlowTagId);
        putMap(retMap,"ft300106",appTradeTypeTagId);
        // Writes ft300303 with the same dsm2A value already put above. HashMap.put replaces the
        // earlier entry, so the map still holds one entry for that key.
        putMap(retMap,"ft300303",dsm2A);

        // 素材标签
        putMap(retMap, "ft600304", groupId);
        // Material fields are copied as is; a null field drops only its own key and leaves the
        // others in this block unaffected.
        putMap(retMap, "ft600305", resourceId);
        putMap(retMap, "ft600301", extAppTrade);
        putMap(retMap, "ft600302", externalAdBlockId);
        putMap(retMap, "ft600303", externalAdBlockTypeId);

        // 竞价特征
        putMap(retMap, "ft600201", openAccountId);
        // Keys in this block mix six-digit and seven-digit codes, such as ft6002021 and ft600206.
        // Consumers match the exact strings, so changing a digit changes the feature name.
        putMap(retMap, "ft6002021", extUnionSlotId);
        putMap(retMap, "ft6002031", extAdvertGroupId);
        putMap(retMap, "ft6002041", extIdeaId);
        // The material title is the only bidding field passed through BaseParse.formatInterestTag
        // before storing. Whatever that call returns meets the same null check in putMap.
        putMap(retMap, "ft600206", BaseParse.formatInterestTag(extMaterialTitle));
        putMap(retMap, "ft600207", extMaterialId);
        putMap(retMap, "ft600208", extMaterialType);
        // materialTag is stored under ft600205, out of numeric order with the keys around it.
        putMap(retMap, "ft600205", materialTag);
        // Province and city tier are both looked up from the raw areaCode, which is null when no
        // area was set. RegionConf decides what that lookup yields, and a null result simply drops
        // the key.
        String provinceId = RegionConf.getProvince(areaCode);
        String cityTier = RegionConf.getCityTier(areaCode);
        // Region is derived from the province id rather than from areaCode, so this lookup has to
        // stay after getProvince. A null provinceId is handed straight to getRegion.
        String regionId = RegionConf.getRegion(provinceId);
        // 大区
        putMap(retMap, "ft300901", regionId);
        // 省份id
        putMap(retMap, "ft300902", provinceId);
        // 地区id
        putMap(retMap, "ft300903", areaCode);
        // 城市分级
        putMap(retMap, "ft300904", cityTier);

        // 用户特征
        putMap(retMap, "ft300109", uaAppPackage);
        // The user-agent package and its two trade levels are copied unchanged; parse never reads
        // ua itself to extract them.
        putMap(retMap, "ft300110", uaAppPackageTrade1);
        putMap(retMap, "ft300111", uaAppPackageTrade2);
        // IP usage type carries a key in the ft1002xx device range, although it is written among
        // the user features.
        putMap(retMap,"ft100209",ipUsageType);

        // OS, OS version, model code and first-show time go through BaseParse formatters. Brand,
        // price level, connection type and operator type are copied raw.
        putMap(retMap, "ft100208", BaseParse.formatPhoneOs(phoneOs));
        putMap(retMap, "ft100203",BaseParse.formatOsVersion(osVersion));
        putMap(retMap, "ft100205", brandNameEn);
        // The model code is formatted before storing, so two raw codes that the formatter maps to
        // the same string end up as the same feature value.
        putMap(retMap, "ft100204",BaseParse.formatPhoneModelCode(phoneModelCode));
        putMap(retMap, "ft100206", phonePriceLevel);
        // firstShowTime is passed as is to BaseParse.formatFirstShowTime, and a null argument is
        // handed over unchanged. The formatter decides the stored form.
        putMap(retMap, "ft100207",BaseParse.formatFirstShowTime(firstShowTime));
        // Holds the raw network type string as received, so each distinct input string becomes its
        // own feature value.
        putMap(retMap, "ft100201", connectionType);
        putMap(retMap, "ft100202",operatorType);

        // Every value in the returned map is a string; numbers and enums have already been
        // converted by toString inside putMap.
        return retMap;
    }

    /**
     * Null filter and string conversion shared by every feature write. A null value leaves the map
     * untouched, so any earlier entry under the same key is kept rather than cleared. Being
     * static, it reads no instance state and works on any map passed in.
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        // Skipping nulls keeps the key absent instead of storing the text "null", which
        // String.valueOf would have produced.
        if (value != null) {
            // toString is called on the boxed value; a Long 310000 becomes "310000", and a String
            // is stored as the same object.
            map.put(key, value.toString());
        }
    }

    
    /**
     * Returns null until parse runs or the setter is called. After parse it holds the instant
     * behind the three time features.
     */
    public LocalDateTime getCurrentGmtCreateTime() {
        return this.currentGmtCreateTime;
    }
    
    /**
     * parse does not read abTestId; only the accessors, equals, hashCode and toString use it.
     */
    public String getAbTestId() {
        return this.abTestId;
    }
    
    public Integer getRcmdType() {
        return this.rcmdType;
    }
    
    public Integer getAppType() {
        return this.appType;
    }
    
    public Long getActivityPage() {
        return this.activityPage;
    }
    
    /**
     * dsm2A is the value parse writes under ft300303, as decimal text.
     */
    public Long getDsm2A() {
        return this.dsm2A;
    }
    
    public String getActivitySourceType() {
        return this.activitySourceType;
    }
    
    public Long getActivityJoinTimes() {
        return this.activityJoinTimes;
    }
    
    public String getSlotActivityType() {
        return this.slotActivityType;
    }
    
    public Long getAppId() {
        return this.appId;
    }
    
    public Long getSlotId() {
        return this.slotId;
    }
    
    public Long getSlotSceneType() {
        return this.slotSceneType;
    }
    
    public String getAppIndustryTagPid() {
        return this.appIndustryTagPid;
    }
    
    public String getAppIndustryTagId() {
        return this.appIndustryTagId;
    }
    
    public String getAppCarrierFlowTagId() {
        return this.appCarrierFlowTagId;
    }
    
    public String getAppTradeTypeTagId() {
        return this.appTradeTypeTagId;
    }
    
    public String getGroupId() {
        return this.groupId;
    }
    
    public String getResourceId() {
        return this.resourceId;
    }
    
    public String getExtAppTrade() {
        return this.extAppTrade;
    }
    
    public String getExternalAdBlockId() {
        return this.externalAdBlockId;
    }
    
    public String getExternalAdBlockTypeId() {
        return this.externalAdBlockTypeId;
    }
    
    public String getOpenAccountId() {
        return this.openAccountId;
    }
    
    public String getExtUnionSlotId() {
        return this.extUnionSlotId;
    }
    
    public String getExtAdvertGroupId() {
        return this.extAdvertGroupId;
    }
    
    public String getExtIdeaId() {
        return this.extIdeaId;
    }
    
    public String getExtMaterialTitle() {
        return this.extMaterialTitle;
    }
    
    public String getExtMaterialId() {
        return this.extMaterialId;
    }
    
    public String getExtMaterialType() {
        return this.extMaterialType;
    }
    
    public String getMaterialTag() {
        return this.materialTag;
    }
    
    public Long getSlotMaterialId() {
        return this.slotMaterialId;
    }
    
    /**
     * The area code feeds three outputs in parse: itself under ft300903, and province and city
     * tier through RegionConf.
     */
    public Long getAreaCode() {
        return this.areaCode;
    }
    
    /**
     * The raw request ip is not turned into a feature by parse; only ipUsageType is.
     */
    public String getIp() {
        return this.ip;
    }
    
    public String getIpUsageType() {
        return this.ipUsageType;
    }
    
    /**
     * The raw user agent string; parse uses the pre-extracted uaAppPackage fields instead of this
     * value.
     */
    public String getUa() {
        return this.ua;
    }
    
    public String getUaAppPackage() {
        return this.uaAppPackage;
    }
    
    public String getUaAppPackageTrade1() {
        return this.uaAppPackageTrade1;
    }
    
    public String getUaAppPackageTrade2() {
        return this.uaAppPackageTrade2;
    }
    
    public String getPhoneOs() {
        return this.phoneOs;
    }
    
    public String getOsVersion() {
        return this.osVersion;
    }
    
    public String getBrandNameEn() {
        return this.brandNameEn;
    }
    
    public String getPhoneModelCode() {
        return this.phoneModelCode;
    }
    
    public String getPhonePriceLevel() {
        return this.phonePriceLevel;
    }
    
    public String getOperatorType() {
        return this.operatorType;
    }
    
    public String getConnectionType() {
        return this.connectionType;
    }
    
    public Integer getFirstShowTime() {
        return this.firstShowTime;
    }
    
    /**
     * The next parse call overwrites any value set here. It only matters to code that reads the
     * field before parse, or to an instance on which parse never runs.
     */
    public void setCurrentGmtCreateTime(LocalDateTime currentGmtCreateTime) {
        this.currentGmtCreateTime = currentGmtCreateTime;
    }
    
    public void setAbTestId(String abTestId) {
        this.abTestId = abTestId;
    }
    
    public void setRcmdType(Integer rcmdType) {
        this.rcmdType = rcmdType;
    }
    
    public void setAppType(Integer appType) {
        this.appType = appType;
    }
    
    public void setActivityPage(Long activityPage) {
        this.activityPage = activityPage;
    }
    
    /**
     * Accepts null, which makes parse leave ft300303 out of the map.
     */
    public void setDsm2A(Long dsm2A) {
        this.dsm2A = dsm2A;
    }
    
    public void setActivitySourceType(String activitySourceType) {
        this.activitySourceType = activitySourceType;
    }
    
    public void setActivityJoinTimes(Long activityJoinTimes) {
        this.activityJoinTimes = activityJoinTimes;
    }
    
    public void setSlotActivityType(String slotActivityType) {
        this.slotActivityType = slotActivityType;
    }
    
    /**
     * A null appId removes ft300101 from the next parse result rather than writing a placeholder.
     */
    public void setAppId(Long appId) {
        this.appId = appId;
    }
    
    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }
    
    public void setSlotSceneType(Long slotSceneType) {
        this.slotSceneType = slotSceneType;
    }
    
    public void setAppIndustryTagPid(String appIndustryTagPid) {
        this.appIndustryTagPid = appIndustryTagPid;
    }
    
    public void setAppIndustryTagId(String appIndustryTagId) {
        this.appIndustryTagId = appIndustryTagId;
    }
    
    public void setAppCarrierFlowTagId(String appCarrierFlowTagId) {
        this.appCarrierFlowTagId = appCarrierFlowTagId;
    }
    
    public void setAppTradeTypeTagId(String appTradeTypeTagId) {
        this.appTradeTypeTagId = appTradeTypeTagId;
    }
    
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
    
    public void setExtAppTrade(String extAppTrade) {
        this.extAppTrade = extAppTrade;
    }
    
    public void setExternalAdBlockId(String externalAdBlockId) {
        this.externalAdBlockId = externalAdBlockId;
    }
    
    public void setExternalAdBlockTypeId(String externalAdBlockTypeId) {
        this.externalAdBlockTypeId = externalAdBlockTypeId;
    }
    
    public void setOpenAccountId(String openAccountId) {
        this.openAccountId = openAccountId;
    }
    
    public void setExtUnionSlotId(String extUnionSlotId) {
        this.extUnionSlotId = extUnionSlotId;
    }
    
    public void setExtAdvertGroupId(String extAdvertGroupId) {
        this.extAdvertGroupId = extAdvertGroupId;
    }
    
    public void setExtIdeaId(String extIdeaId) {
        this.extIdeaId = extIdeaId;
    }
    
    /**
     * The title is kept raw here and only formatted when parse writes ft600206.
     */
    public void setExtMaterialTitle(String extMaterialTitle) {
        this.extMaterialTitle = extMaterialTitle;
    }
    
    public void setExtMaterialId(String extMaterialId) {
        this.extMaterialId = extMaterialId;
    }
    
    public void setExtMaterialType(String extMaterialType) {
        this.extMaterialType = extMaterialType;
    }
    
    public void setMaterialTag(String materialTag) {
        this.materialTag = materialTag;
    }
    
    public void setSlotMaterialId(Long slotMaterialId) {
        this.slotMaterialId = slotMaterialId;
    }
    
    /**
     * Changing the area code does not update a map returned earlier; parse has to run again to
     * recompute region, province and tier.
     */
    public void setAreaCode(Long areaCode) {
        this.areaCode = areaCode;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public void setIpUsageType(String ipUsageType) {
        this.ipUsageType = ipUsageType;
    }
    
    public void setUa(String ua) {
        this.ua = ua;
    }
    
    public void setUaAppPackage(String uaAppPackage) {
        this.uaAppPackage = uaAppPackage;
    }
    
    public void setUaAppPackageTrade1(String uaAppPackageTrade1) {
        this.uaAppPackageTrade1 = uaAppPackageTrade1;
    }
    
    public void setUaAppPackageTrade2(String uaAppPackageTrade2) {
        this.uaAppPackageTrade2 = uaAppPackageTrade2;
    }
    
    /**
     * Kept raw; parse passes it through BaseParse.formatPhoneOs, so differing spellings of the
     * same system may be folded there.
     */
    public void setPhoneOs(String phoneOs) {
        this.phoneOs = phoneOs;
    }
    
    /**
     * Raw OS version; the normalised form exists only in the map that parse returns.
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
    
    public void setBrandNameEn(String brandNameEn) {
        this.brandNameEn = brandNameEn;
    }
    
    public void setPhoneModelCode(String phoneModelCode) {
        this.phoneModelCode = phoneModelCode;
    }
    
    public void setPhonePriceLevel(String phonePriceLevel) {
        this.phonePriceLevel = phonePriceLevel;
    }
    
    /**
     * Copied to ft100202 without normalisation.
     */
    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }
    
    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }
    
    /**
     * Stored as given, including null, which makes parse hand null to formatFirstShowTime.
     */
    public void setFirstShowTime(Integer firstShowTime) {
        this.firstShowTime = firstShowTime;
    }
    
    /**
     * Compares every field in declaration order and returns false at the first mismatch; two nulls
     * count as equal. Because currentGmtCreateTime is included, two objects holding identical
     * request data stop being equal once each has run parse at a different instant.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof ActContextFeatureDoV3)) return false;
        final ActContextFeatureDoV3 other = (ActContextFeatureDoV3) o;
        // Asks the other object whether it accepts this class. A subclass that overrides canEqual
        // can refuse equality with a plain instance, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$currentGmtCreateTime = this.getCurrentGmtCreateTime();
        final Object other$currentGmtCreateTime = other.getCurrentGmtCreateTime();
        // The null-safe pattern repeated for each field: null equals only null, and otherwise the
        // field's own equals decides. Two LocalDateTime values with the same date and time down to
        // nanoseconds are equal.
        if (this$currentGmtCreateTime == null ? other$currentGmtCreateTime != null : !this$currentGmtCreateTime.equals(other$currentGmtCreateTime))
            return false;
        final Object this$abTestId = this.getAbTestId();
        final Object other$abTestId = other.getAbTestId();
        if (this$abTestId == null ? other$abTestId != null : !this$abTestId.equals(other$abTestId)) return false;
        final Object this$rcmdType = this.getRcmdType();
        final Object other$rcmdType = other.getRcmdType();
        if (this$rcmdType == null ? other$rcmdType != null : !this$rcmdType.equals(other$rcmdType)) return false;
        final Object this$appType = this.getAppType();
        final Object other$appType = other.getAppType();
        if (this$appType == null ? other$appType != null : !this$appType.equals(other$appType)) return false;
        final Object this$activityPage = this.getActivityPage();
        final Object other$activityPage = other.getActivityPage();
        if (this$activityPage == null ? other$activityPage != null : !this$activityPage.equals(other$activityPage))
            return false;
        final Object this$dsm2A = this.getDsm2A();
        final Object other$dsm2A = other.getDsm2A();
        if (this$dsm2A == null ? other$dsm2A != null : !this$dsm2A.equals(other$dsm2A)) return false;
        final Object this$activitySourceType = this.getActivitySourceType();
        final Object other$activitySourceType = other.getActivitySourceType();
        if (this$activitySourceType == null ? other$activitySourceType != null : !this$activitySourceType.equals(other$activitySourceType))
            return false;
        final Object this$activityJoinTimes = this.getActivityJoinTimes();
        final Object other$activityJoinTimes = other.getActivityJoinTimes();
        if (this$activityJoinTimes == null ? other$activityJoinTimes != null : !this$activityJoinTimes.equals(other$activityJoinTimes))
            return false;
        final Object this$slotActivityType = this.getSlotActivityType();
        final Object other$slotActivityType = other.getSlotActivityType();
        if (this$slotActivityType == null ? other$slotActivityType != null : !this$slotActivityType.equals(other$slotActivityType))
            return false;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) return false;
        final Object this$slotId = this.getSlotId();
        final Object other$slotId = other.getSlotId();
        if (this$slotId == null ? other$slotId != null : !this$slotId.equals(other$slotId)) return false;
        final Object this$slotSceneType = this.getSlotSceneType();
        final Object other$slotSceneType = other.getSlotSceneType();
        if (this$slotSceneType == null ? other$slotSceneType != null : !this$slotSceneType.equals(other$slotSceneType))
            return false;
        final Object this$appIndustryTagPid = this.getAppIndustryTagPid();
        final Object other$appIndustryTagPid = other.getAppIndustryTagPid();
        if (this$appIndustryTagPid == null ? other$appIndustryTagPid != null : !this$appIndustryTagPid.equals(other$appIndustryTagPid))
            return false;
        final Object this$appIndustryTagId = this.getAppIndustryTagId();
        final Object other$appIndustryTagId = other.getAppIndustryTagId();
        if (this$appIndustryTagId == null ? other$appIndustryTagId != null : !this$appIndustryTagId.equals(other$appIndustryTagId))
            return false;
        final Object this$appCarrierFlowTagId = this.getAppCarrierFlowTagId();
        final Object other$appCarrierFlowTagId = other.getAppCarrierFlowTagId();
        if (this$appCarrierFlowTagId == null ? other$appCarrierFlowTagId != null : !this$appCarrierFlowTagId.equals(other$appCarrierFlowTagId))
            return false;
        final Object this$appTradeTypeTagId = this.getAppTradeTypeTagId();
        final Object other$appTradeTypeTagId = other.getAppTradeTypeTagId();
        if (this$appTradeTypeTagId == null ? other$appTradeTypeTagId != null : !this$appTradeTypeTagId.equals(other$appTradeTypeTagId))
            return false;
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId)) return false;
        final Object this$resourceId = this.getResourceId();
        final Object other$resourceId = other.getResourceId();
        if (this$resourceId == null ? other$resourceId != null : !this$resourceId.equals(other$resourceId))
            return false;
        final Object this$extAppTrade = this.getExtAppTrade();
        final Object other$extAppTrade = other.getExtAppTrade();
        if (this$extAppTrade == null ? other$extAppTrade != null : !this$extAppTrade.equals(other$extAppTrade))
            return false;
        final Object this$externalAdBlockId = this.getExternalAdBlockId();
        final Object other$externalAdBlockId = other.getExternalAdBlockId();
        if (this$externalAdBlockId == null ? other$externalAdBlockId != null : !this$externalAdBlockId.equals(other$externalAdBlockId))
            return false;
        final Object this$externalAdBlockTypeId = this.getExternalAdBlockTypeId();
        final Object other$externalAdBlockTypeId = other.getExternalAdBlockTypeId();
        if (this$externalAdBlockTypeId == null ? other$externalAdBlockTypeId != null : !this$externalAdBlockTypeId.equals(other$externalAdBlockTypeId))
            return false;
        final Object this$openAccountId = this.getOpenAccountId();
        final Object other$openAccountId = other.getOpenAccountId();
        if (this$openAccountId == null ? other$openAccountId != null : !this$openAccountId.equals(other$openAccountId))
            return false;
        final Object this$extUnionSlotId = this.getExtUnionSlotId();
        final Object other$extUnionSlotId = other.getExtUnionSlotId();
        if (this$extUnionSlotId == null ? other$extUnionSlotId != null : !this$extUnionSlotId.equals(other$extUnionSlotId))
            return false;
        final Object this$extAdvertGroupId = this.getExtAdvertGroupId();
        final Object other$extAdvertGroupId = other.getExtAdvertGroupId();
        if (this$extAdvertGroupId == null ? other$extAdvertGroupId != null : !this$extAdvertGroupId.equals(other$extAdvertGroupId))
            return false;
        final Object this$extIdeaId = this.getExtIdeaId();
        final Object other$extIdeaId = other.getExtIdeaId();
        if (this$extIdeaId == null ? other$extIdeaId != null : !this$extIdeaId.equals(other$extIdeaId)) return false;
        final Object this$extMaterialTitle = this.getExtMaterialTitle();
        final Object other$extMaterialTitle = other.getExtMaterialTitle();
        if (this$extMaterialTitle == null ? other$extMaterialTitle != null : !this$extMaterialTitle.equals(other$extMaterialTitle))
            return false;
        final Object this$extMaterialId = this.getExtMaterialId();
        final Object other$extMaterialId = other.getExtMaterialId();
        if (this$extMaterialId == null ? other$extMaterialId != null : !this$extMaterialId.equals(other$extMaterialId))
            return false;
        final Object this$extMaterialType = this.getExtMaterialType();
        final Object other$extMaterialType = other.getExtMaterialType();
        if (this$extMaterialType == null ? other$extMaterialType != null : !this$extMaterialType.equals(other$extMaterialType))
            return false;
        final Object this$materialTag = this.getMaterialTag();
        final Object other$materialTag = other.getMaterialTag();
        if (this$materialTag == null ? other$materialTag != null : !this$materialTag.equals(other$materialTag))
            return false;
        final Object this$slotMaterialId = this.getSlotMaterialId();
        final Object other$slotMaterialId = other.getSlotMaterialId();
        if (this$slotMaterialId == null ? other$slotMaterialId != null : !this$slotMaterialId.equals(other$slotMaterialId))
            return false;
        final Object this$areaCode = this.getAreaCode();
        final Object other$areaCode = other.getAreaCode();
        // areaCode is compared with Long.equals, so two separate Long objects holding the same
        // number are equal.
        if (this$areaCode == null ? other$areaCode != null : !this$areaCode.equals(other$areaCode)) return false;
        final Object this$ip = this.getIp();
        final Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) return false;
        final Object this$ipUsageType = this.getIpUsageType();
        final Object other$ipUsageType = other.getIpUsageType();
        if (this$ipUsageType == null ? other$ipUsageType != null : !this$ipUsageType.equals(other$ipUsageType))
            return false;
        final Object this$ua = this.getUa();
        final Object other$ua = other.getUa();
        if (this$ua == null ? other$ua != null : !this$ua.equals(other$ua)) return false;
        final Object this$uaAppPackage = this.getUaAppPackage();
        final Object other$uaAppPackage = other.getUaAppPackage();
        if (this$uaAppPackage == null ? other$uaAppPackage != null : !this$uaAppPackage.equals(other$uaAppPackage))
            return false;
        final Object this$uaAppPackageTrade1 = this.getUaAppPackageTrade1();
        final Object other$uaAppPackageTrade1 = other.getUaAppPackageTrade1();
        if (this$uaAppPackageTrade1 == null ? other$uaAppPackageTrade1 != null : !this$uaAppPackageTrade1.equals(other$uaAppPackageTrade1))
            return false;
        final Object this$uaAppPackageTrade2 = this.getUaAppPackageTrade2();
        final Object other$uaAppPackageTrade2 = other.getUaAppPackageTrade2();
        if (this$uaAppPackageTrade2 == null ? other$uaAppPackageTrade2 != null : !this$uaAppPackageTrade2.equals(other$uaAppPackageTrade2))
            return false;
        final Object this$phoneOs = this.getPhoneOs();
        final Object other$phoneOs = other.getPhoneOs();
        // String fields compare case-sensitively, so "Android" and "android" make two instances
        // unequal.
        if (this$phoneOs == null ? other$phoneOs != null : !this$phoneOs.equals(other$phoneOs)) return false;
        final Object this$osVersion = this.getOsVersion();
        final Object other$osVersion = other.getOsVersion();
        if (this$osVersion == null ? other$osVersion != null : !this$osVersion.equals(other$osVersion)) return false;
        final Object this$brandNameEn = this.getBrandNameEn();
        final Object other$brandNameEn = other.getBrandNameEn();
        if (this$brandNameEn == null ? other$brandNameEn != null : !this$brandNameEn.equals(other$brandNameEn))
            return false;
        final Object this$phoneModelCode = this.getPhoneModelCode();
        final Object other$phoneModelCode = other.getPhoneModelCode();
        if (this$phoneModelCode == null ? other$phoneModelCode != null : !this$phoneModelCode.equals(other$phoneModelCode))
            return false;
        final Object this$phonePriceLevel = this.getPhonePriceLevel();
        final Object other$phonePriceLevel = other.getPhonePriceLevel();
        if (this$phonePriceLevel == null ? other$phonePriceLevel != null : !this$phonePriceLevel.equals(other$phonePriceLevel))
            return false;
        final Object this$operatorType = this.getOperatorType();
        final Object other$operatorType = other.getOperatorType();
        if (this$operatorType == null ? other$operatorType != null : !this$operatorType.equals(other$operatorType))
            return false;
        final Object this$connectionType = this.getConnectionType();
        final Object other$connectionType = other.getConnectionType();
        if (this$connectionType == null ? other$connectionType != null : !this$connectionType.equals(other$connectionType))
            return false;
        final Object this$firstShowTime = this.getFirstShowTime();
        final Object other$firstShowTime = other.getFirstShowTime();
        // firstShowTime is the last field checked, so getting past it means every field matched.
        if (this$firstShowTime == null ? other$firstShowTime != null : !this$firstShowTime.equals(other$firstShowTime))
            return false;
        return true;
    }
    
    /**
     * Hook used by equals; it returns true for this class and any subclass. A subclass that
     * overrides it can narrow which objects it equals.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ActContextFeatureDoV3;
    }
    
    /**
     * Hashes the same fields as equals in the same order, so equal objects get equal hashes. Each
     * step multiplies by 59 and adds the field's hash, or 43 for a null field, and int overflow
     * wraps silently. With the first two fields null, result goes 1*59+43 = 102, then 102*59+43 =
     * 6061.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $currentGmtCreateTime = this.getCurrentGmtCreateTime();
        // parse changes this term. An instance put into a hash-based set or map before parse is no
        // longer found under its new hash afterwards.
        result = result * PRIME + ($currentGmtCreateTime == null ? 43 : $currentGmtCreateTime.hashCode());
        final Object $abTestId = this.getAbTestId();
        result = result * PRIME + ($abTestId == null ? 43 : $abTestId.hashCode());
        final Object $rcmdType = this.getRcmdType();
        result = result * PRIME + ($rcmdType == null ? 43 : $rcmdType.hashCode());
        final Object $appType = this.getAppType();
        result = result * PRIME + ($appType == null ? 43 : $appType.hashCode());
        final Object $activityPage = this.getActivityPage();
        result = result * PRIME + ($activityPage == null ? 43 : $activityPage.hashCode());
        final Object $dsm2A = this.getDsm2A();
        result = result * PRIME + ($dsm2A == null ? 43 : $dsm2A.hashCode());
        final Object $activitySourceType = this.getActivitySourceType();
        result = result * PRIME + ($activitySourceType == null ? 43 : $activitySourceType.hashCode());
        final Object $activityJoinTimes = this.getActivityJoinTimes();
        result = result * PRIME + ($activityJoinTimes == null ? 43 : $activityJoinTimes.hashCode());
        final Object $slotActivityType = this.getSlotActivityType();
        result = result * PRIME + ($slotActivityType == null ? 43 : $slotActivityType.hashCode());
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $slotId = this.getSlotId();
        result = result * PRIME + ($slotId == null ? 43 : $slotId.hashCode());
        final Object $slotSceneType = this.getSlotSceneType();
        result = result * PRIME + ($slotSceneType == null ? 43 : $slotSceneType.hashCode());
        final Object $appIndustryTagPid = this.getAppIndustryTagPid();
        result = result * PRIME + ($appIndustryTagPid == null ? 43 : $appIndustryTagPid.hashCode());
        final Object $appIndustryTagId = this.getAppIndustryTagId();
        result = result * PRIME + ($appIndustryTagId == null ? 43 : $appIndustryTagId.hashCode());
        final Object $appCarrierFlowTagId = this.getAppCarrierFlowTagId();
        result = result * PRIME + ($appCarrierFlowTagId == null ? 43 : $appCarrierFlowTagId.hashCode());
        final Object $appTradeTypeTagId = this.getAppTradeTypeTagId();
        result = result * PRIME + ($appTradeTypeTagId == null ? 43 : $appTradeTypeTagId.hashCode());
        final Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $resourceId = this.getResourceId();
        result = result * PRIME + ($resourceId == null ? 43 : $resourceId.hashCode());
        final Object $extAppTrade = this.getExtAppTrade();
        result = result * PRIME + ($extAppTrade == null ? 43 : $extAppTrade.hashCode());
        final Object $externalAdBlockId = this.getExternalAdBlockId();
        result = result * PRIME + ($externalAdBlockId == null ? 43 : $externalAdBlockId.hashCode());
        final Object $externalAdBlockTypeId = this.getExternalAdBlockTypeId();
        result = result * PRIME + ($externalAdBlockTypeId == null ? 43 : $externalAdBlockTypeId.hashCode());
        final Object $openAccountId = this.getOpenAccountId();
        result = result * PRIME + ($openAccountId == null ? 43 : $openAccountId.hashCode());
        final Object $extUnionSlotId = this.getExtUnionSlotId();
        result = result * PRIME + ($extUnionSlotId == null ? 43 : $extUnionSlotId.hashCode());
        final Object $extAdvertGroupId = this.getExtAdvertGroupId();
        result = result * PRIME + ($extAdvertGroupId == null ? 43 : $extAdvertGroupId.hashCode());
        final Object $extIdeaId = this.getExtIdeaId();
        result = result * PRIME + ($extIdeaId == null ? 43 : $extIdeaId.hashCode());
        final Object $extMaterialTitle = this.getExtMaterialTitle();
        result = result * PRIME + ($extMaterialTitle == null ? 43 : $extMaterialTitle.hashCode());
        final Object $extMaterialId = this.getExtMaterialId();
        result = result * PRIME + ($extMaterialId == null ? 43 : $extMaterialId.hashCode());
        final Object $extMaterialType = this.getExtMaterialType();
        result = result * PRIME + ($extMaterialType == null ? 43 : $extMaterialType.hashCode());
        final Object $materialTag = this.getMaterialTag();
        result = result * PRIME + ($materialTag == null ? 43 : $materialTag.hashCode());
        final Object $slotMaterialId = this.getSlotMaterialId();
        result = result * PRIME + ($slotMaterialId == null ? 43 : $slotMaterialId.hashCode());
        final Object $areaCode = this.getAreaCode();
        // Long.hashCode XORs the high and low 32 bits, so large area codes still spread over the
        // int range.
        result = result * PRIME + ($areaCode == null ? 43 : $areaCode.hashCode());
        final Object $ip = this.getIp();
        result = result * PRIME + ($ip == null ? 43 : $ip.hashCode());
        final Object $ipUsageType = this.getIpUsageType();
        result = result * PRIME + ($ipUsageType == null ? 43 : $ipUsageType.hashCode());
        final Object $ua = this.getUa();
        result = result * PRIME + ($ua == null ? 43 : $ua.hashCode());
        final Object $uaAppPackage = this.getUaAppPackage();
        result = result * PRIME + ($uaAppPackage == null ? 43 : $uaAppPackage.hashCode());
        final Object $uaAppPackageTrade1 = this.getUaAppPackageTrade1();
        result = result * PRIME + ($uaAppPackageTrade1 == null ? 43 : $uaAppPackageTrade1.hashCode());
        final Object $uaAppPackageTrade2 = this.getUaAppPackageTrade2();
        result = result * PRIME + ($uaAppPackageTrade2 == null ? 43 : $uaAppPackageTrade2.hashCode());
        final Object $phoneOs = this.getPhoneOs();
        result = result * PRIME + ($phoneOs == null ? 43 : $phoneOs.hashCode());
        final Object $osVersion = this.getOsVersion();
        result = result * PRIME + ($osVersion == null ? 43 : $osVersion.hashCode());
        final Object $brandNameEn = this.getBrandNameEn();
        result = result * PRIME + ($brandNameEn == null ? 43 : $brandNameEn.hashCode());
        final Object $phoneModelCode = this.getPhoneModelCode();
        result = result * PRIME + ($phoneModelCode == null ? 43 : $phoneModelCode.hashCode());
        final Object $phonePriceLevel = this.getPhonePriceLevel();
        result = result * PRIME + ($phonePriceLevel == null ? 43 : $phonePriceLevel.hashCode());
        final Object $operatorType = this.getOperatorType();
        result = result * PRIME + ($operatorType == null ? 43 : $operatorType.hashCode());
        final Object $connectionType = this.getConnectionType();
        result = result * PRIME + ($connectionType == null ? 43 : $connectionType.hashCode());
        final Object $firstShowTime = this.getFirstShowTime();
        // firstShowTime is the last term, matching the last field compared in equals.
        result = result * PRIME + ($firstShowTime == null ? 43 : $firstShowTime.hashCode());
        return result;
    }
    
    /**
     * Lists every field as name=value in declaration order, with a null shown as the text null.
     * The raw ip and ua strings are included exactly as stored.
     */
    public String toString() {
        return "ActContextFeatureDoV3(currentGmtCreateTime=" + this.getCurrentGmtCreateTime() + ", abTestId=" + this.getAbTestId() + ", rcmdType=" + this.getRcmdType() + ", appType=" + this.getAppType() + ", activityPage=" + this.getActivityPage() + ", dsm2A=" + this.getDsm2A() + ", activitySourceType=" + this.getActivitySourceType() + ", activityJoinTimes=" + this.getActivityJoinTimes() + ", slotActivityType=" + this.getSlotActivityType() + ", appId=" + this.getAppId() + ", slotId=" + this.getSlotId() + ", slotSceneType=" + this.getSlotSceneType() + ", appIndustryTagPid=" + this.getAppIndustryTagPid() + ", appIndustryTagId=" + this.getAppIndustryTagId() + ", appCarrierFlowTagId=" + this.getAppCarrierFlowTagId() + ", appTradeTypeTagId=" + this.getAppTradeTypeTagId() + ", groupId=" + this.getGroupId() + ", resourceId=" + this.getResourceId() + ", extAppTrade=" + this.getExtAppTrade() + ", externalAdBlockId=" + this.getExternalAdBlockId() + ", externalAdBlockTypeId=" + this.getExternalAdBlockTypeId() + ", openAccountId=" + this.getOpenAccountId() + ", extUnionSlotId=" + this.getExtUnionSlotId() + ", extAdvertGroupId=" + this.getExtAdvertGroupId() + ", extIdeaId=" + this.getExtIdeaId() + ", extMaterialTitle=" + this.getExtMaterialTitle() + ", extMaterialId=" + this.getExtMaterialId() + ", extMaterialType=" + this.getExtMaterialType() + ", materialTag=" + this.getMaterialTag() + ", slotMaterialId=" + this.getSlotMaterialId() + ", areaCode=" + this.getAreaCode() + ", ip=" + this.getIp() + ", ipUsageType=" + this.getIpUsageType() + ", ua=" + this.getUa() + ", uaAppPackage=" + this.getUaAppPackage() + ", uaAppPackageTrade1=" + this.getUaAppPackageTrade1() + ", uaAppPackageTrade2=" + this.getUaAppPackageTrade2() + ", phoneOs=" + this.getPhoneOs() + ", osVersion=" + this.getOsVersion() + ", brandNameEn=" + this.getBrandNameEn() + ", phoneModelCode=" + this.getPhoneModelCode() + ", phonePriceLevel=" + this.getPhonePriceLevel() + ", operatorType=" + this.getOperatorType() + ", connectionType=" + this.getConnectionType() + ", firstShowTime=" + this.getFirstShowTime() + ")";
    }
}
