/*
 * Holds a request's context features as 40 nullable fields covering activity, app, slot, network,
 * device, external ad material and tag values, plus one static keyword mapper that uses no
 * instance state. Callers fill an instance through the setters and read it through the getters,
 * and no value is computed or validated on the way in or out. equals, hashCode and toString each
 * walk every field in declaration order through the getters. Two instances are therefore equal
 * exactly when all 40 values match, and the hash is built from those same values. Instances are
 * Serializable, so the field set is also their serialized form.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * No constructor is declared, so only the implicit no-argument constructor exists and every field
 * starts out null until its setter is called.
 */
public class ContextFeatureDoV2 implements Serializable {

    /**
     * Java checks this fixed serialization version when reading a stream; changing it makes
     * instances written earlier fail to deserialize with InvalidClassException, even if the fields
     * still line up.
     */
    private static final long serialVersionUID = 6695201251295150673L;

    /**
     * Every field is a wrapper type or String, so null means the value is not set. equals and
     * hashCode treat null as its own value rather than mapping it to zero or empty text, so a
     * field left null and the same field set to 0L make two instances unequal and give them
     * different hash contributions (43 against 0).
     */
    private Long activityId;

    private Long activityPage;

    private Integer rcmdType;

    private String abTestId;

    private Long appId;

    private Integer appType;

    private Long slotId;

    private Long slotSceneType;

    private Long areaCode;

    /**
     * ip, ua and the other String fields are stored and compared as exact text, so "abc" and "abc
     * " count as different values in equals and in hashCode.
     */
    private String ip;

    private String ipUsageType;

    private String ua;

    private String uaAppPackage;

    private String uaAppPackageTrade1;

    private String uaAppPackageTrade2;

    private String phoneOs;

    private String osVersion;

    private String brandNameEn;

    private String phoneModelCode;

    private String phonePriceLevel;

    private String operatorType;

    private String connectionType;

    /**
     * firstShowTime is kept as raw text and never parsed, so two instances holding the same moment
     * written in different formats are not equal.
     */
    private String firstShowTime;

    private String appIndustryTagPid;

    private String appIndustryTagId;

    private Long groupId;

    private Long resourceId;

    private String openAccountId;

    private String extUnionSlotId;

    private String extAdvertGroupId;

    private String extIdeaId;

    private String extMaterialTitle;

    private String extMaterialId;

    private String extMaterialType;

    private String extAppTrade;

    private String externalAdBlockId;

    private String externalAdBlockTypeId;

    private Long slotMaterialId;

    private String materialTag;

    /**
     * dsm2A is the last field, so it is compared, hashed and printed last. A new field must also
     * be added to equals, hashCode and toString. If it is left out of both equals and hashCode,
     * instances that differ only in that field compare equal. If it is added to just one of the
     * two, equal objects can get different hashes.
     */
    private Long dsm2A;

    // Maps interest tag text to a category code by keyword; null when no keyword matches
    public static String formatInterestTag(String user_interest_tag) {

        // isBlank is true for null, "" and whitespace-only text such as "  ", so all three return
        // null here. This check runs before any contains call, which would throw a
        // NullPointerException on a null argument.
        if (StringUtils.isBlank(user_interest_tag)) {
            return null;
        } else if (user_interest_tag.contains("红包") || user_interest_tag.contains("现金")) {
            return "939";
        } else if (user_interest_tag.contains("话费")) {
            return "941";
        } else if (user_interest_tag.contains("手机") || user_interest_tag.contains("苹果") || user_interest_tag.contains("华为") || user_interest_tag.contains("小米")
                || user_interest_tag.contains("iPhone")) {
            return "942";
        }

        // Non-blank text that contains none of the keywords ends here, for example "sports" gives
        // null. That is the same result as blank input, so a caller cannot tell the two cases
        // apart from the return value.
        return null;
    }

    /**
     * Getters hand back the stored reference unchanged, with no default for unset fields, so each
     * returns null until its setter has been called. equals, hashCode and toString read the fields
     * through these getters, so overriding one in a subclass changes what those three methods see.
     */
    public Long getActivityId() {
        return this.activityId;
    }

    public Long getActivityPage() {
        return this.activityPage;
    }

    public Integer getRcmdType() {
        return this.rcmdType;
    }

    public String getAbTestId() {
        return this.abTestId;
    }

    public Long getAppId() {
        return this.appId;
    }

    public Integer getAppType() {
        return this.appType;
    }

    public Long getSlotId() {
        return this.slotId;
    }

    public Long getSlotSceneType() {
        return this.slotSceneType;
    }

    public Long getAreaCode() {
        return this.areaCode;
    }

    public String getIp() {
        return this.ip;
    }

    public String getIpUsageType() {
        return this.ipUsageType;
    }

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

    public String getFirstShowTime() {
        return this.firstShowTime;
    }

    public String getAppIndustryTagPid() {
        return this.appIndustryTagPid;
    }

    public String getAppIndustryTagId() {
        return this.appIndustryTagId;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public Long getResourceId() {
        return this.resourceId;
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

    public String getExtAppTrade() {
        return this.extAppTrade;
    }

    public String getExternalAdBlockId() {
        return this.externalAdBlockId;
    }

    public String getExternalAdBlockTypeId() {
        return this.externalAdBlockTypeId;
    }

    public Long getSlotMaterialId() {
        return this.slotMaterialId;
    }

    public String getMaterialTag() {
        return this.materialTag;
    }

    public Long getDsm2A() {
        return this.dsm2A;
    }

    /**
     * Setters store the given value as is, with no null check, trimming or range check. Changing a
     * field after the instance has been put in a HashSet or used as a HashMap key changes its
     * hashCode, and the collection will then usually fail to find it.
     */
    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setActivityPage(Long activityPage) {
        this.activityPage = activityPage;
    }

    public void setRcmdType(Integer rcmdType) {
        this.rcmdType = rcmdType;
    }

    public void setAbTestId(String abTestId) {
        this.abTestId = abTestId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public void setSlotSceneType(Long slotSceneType) {
        this.slotSceneType = slotSceneType;
    }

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

    public void setPhoneOs(String phoneOs) {
        this.phoneOs = phoneOs;
    }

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

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setFirstShowTime(String firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public void setAppIndustryTagPid(String appIndustryTagPid) {
        this.appIndustryTagPid = appIndustryTagPid;
    }

    public void setAppIndustryTagId(String appIndustryTagId) {
        this.appIndustryTagId = appIndustryTagId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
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

    public void setExtMaterialTitle(String extMaterialTitle) {
        this.extMaterialTitle = extMaterialTitle;
    }

    public void setExtMaterialId(String extMaterialId) {
        this.extMaterialId = extMaterialId;
    }

    public void setExtMaterialType(String extMaterialType) {
        this.extMaterialType = extMaterialType;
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

    public void setSlotMaterialId(Long slotMaterialId) {
        this.slotMaterialId = slotMaterialId;
    }

    public void setMaterialTag(String materialTag) {
        this.materialTag = materialTag;
    }

    public void setDsm2A(Long dsm2A) {
        this.dsm2A = dsm2A;
    }

    /**
     * Runs in a fixed order: the same reference returns true at once, then the type is checked,
     * then canEqual, then each field in turn. The method returns false at the first field that
     * differs, so the cost depends on how early a mismatch occurs.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(o instanceof ContextFeatureDoV2)) return false;
        // This cast cannot throw ClassCastException, because the instanceof check above has
        // already passed.
        final ContextFeatureDoV2 other = (ContextFeatureDoV2) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type will refuse a plain ContextFeatureDoV2, so a.equals(b) and
        // b.equals(a) still give the same answer.
        if (!other.canEqual(this)) return false;
        final Object this$activityId = this.getActivityId();
        final Object other$activityId = other.getActivityId();
        // Every field uses the same null-safe test: both null is a match, exactly one null is a
        // mismatch, and otherwise the value's own equals decides. For Long, two separate objects
        // both holding 100 match here even when == on them would be false.
        if (this$activityId == null ? other$activityId != null : !this$activityId.equals(other$activityId))
            return false;
        final Object this$activityPage = this.getActivityPage();
        final Object other$activityPage = other.getActivityPage();
        if (this$activityPage == null ? other$activityPage != null : !this$activityPage.equals(other$activityPage))
            return false;
        final Object this$rcmdType = this.getRcmdType();
        final Object other$rcmdType = other.getRcmdType();
        if (this$rcmdType == null ? other$rcmdType != null : !this$rcmdType.equals(other$rcmdType))
            return false;
        final Object this$abTestId = this.getAbTestId();
        final Object other$abTestId = other.getAbTestId();
        if (this$abTestId == null ? other$abTestId != null : !this$abTestId.equals(other$abTestId))
            return false;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId))
            return false;
        final Object this$appType = this.getAppType();
        final Object other$appType = other.getAppType();
        if (this$appType == null ? other$appType != null : !this$appType.equals(other$appType))
            return false;
        final Object this$slotId = this.getSlotId();
        final Object other$slotId = other.getSlotId();
        if (this$slotId == null ? other$slotId != null : !this$slotId.equals(other$slotId))
            return false;
        final Object this$slotSceneType = this.getSlotSceneType();
        final Object other$slotSceneType = other.getSlotSceneType();
        if (this$slotSceneType == null ? other$slotSceneType != null : !this$slotSceneType.equals(other$slotSceneType))
            return false;
        final Object this$areaCode = this.getAreaCode();
        final Object other$areaCode = other.getAreaCode();
        if (this$areaCode == null ? other$areaCode != null : !this$areaCode.equals(other$areaCode))
            return false;
        final Object this$ip = this.getIp();
        final Object other$ip = other.getIp();
        // String.equals is exact and case-sensitive, so "Abc" and "abc" stop the comparison here
        // with false.
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip))
            return false;
        final Object this$ipUsageType = this.getIpUsageType();
        final Object other$ipUsageType = other.getIpUsageType();
        if (this$ipUsageType == null ? other$ipUsageType != null : !this$ipUsageType.equals(other$ipUsageType))
            return false;
        final Object this$ua = this.getUa();
        final Object other$ua = other.getUa();
        if (this$ua == null ? other$ua != null : !this$ua.equals(other$ua))
            return false;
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
        if (this$phoneOs == null ? other$phoneOs != null : !this$phoneOs.equals(other$phoneOs))
            return false;
        final Object this$osVersion = this.getOsVersion();
        final Object other$osVersion = other.getOsVersion();
        if (this$osVersion == null ? other$osVersion != null : !this$osVersion.equals(other$osVersion))
            return false;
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
        if (this$firstShowTime == null ? other$firstShowTime != null : !this$firstShowTime.equals(other$firstShowTime))
            return false;
        final Object this$appIndustryTagPid = this.getAppIndustryTagPid();
        final Object other$appIndustryTagPid = other.getAppIndustryTagPid();
        if (this$appIndustryTagPid == null ? other$appIndustryTagPid != null : !this$appIndustryTagPid.equals(other$appIndustryTagPid))
            return false;
        final Object this$appIndustryTagId = this.getAppIndustryTagId();
        final Object other$appIndustryTagId = other.getAppIndustryTagId();
        if (this$appIndustryTagId == null ? other$appIndustryTagId != null : !this$appIndustryTagId.equals(other$appIndustryTagId))
            return false;
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId))
            return false;
        final Object this$resourceId = this.getResourceId();
        final Object other$resourceId = other.getResourceId();
        if (this$resourceId == null ? other$resourceId != null : !this$resourceId.equals(other$resourceId))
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
        if (this$extIdeaId == null ? other$extIdeaId != null : !this$extIdeaId.equals(other$extIdeaId))
            return false;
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
        final Object this$slotMaterialId = this.getSlotMaterialId();
        final Object other$slotMaterialId = other.getSlotMaterialId();
        if (this$slotMaterialId == null ? other$slotMaterialId != null : !this$slotMaterialId.equals(other$slotMaterialId))
            return false;
        final Object this$materialTag = this.getMaterialTag();
        final Object other$materialTag = other.getMaterialTag();
        if (this$materialTag == null ? other$materialTag != null : !this$materialTag.equals(other$materialTag))
            return false;
        final Object this$dsm2A = this.getDsm2A();
        final Object other$dsm2A = other.getDsm2A();
        if (this$dsm2A == null ? other$dsm2A != null : !this$dsm2A.equals(other$dsm2A))
            return false;
        // Reached only after all 40 fields matched under the null-safe test.
        return true;
    }

    /**
     * equals calls this hook on the other object; here it accepts any ContextFeatureDoV2 or
     * subclass instance. A subclass that adds fields can override it to accept only its own type,
     * which keeps equality symmetric across the hierarchy.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ContextFeatureDoV2;
    }

    /**
     * Folds the same 40 fields that equals compares, in declaration order, so objects that equals
     * reports as equal always get the same hash. The result starts at 1, and each field updates it
     * as result * 59 + the field's hash, using 43 for a null field.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Worked example with every field null: after the first field the result is 1*59+43 = 102,
        // and after the second it is 102*59+43 = 6061. The value keeps growing and wraps on int
        // overflow, which Java int arithmetic allows without an exception.
        int result = 1;
        final Object $activityId = this.getActivityId();
        // Long.hashCode is (int)(v ^ (v >>> 32)), which is 7 for an activityId of 7, so this step
        // gives 1*59+7 = 66. Because each step multiplies the running result, swapping the values
        // of two fields usually changes the final hash.
        result = result * PRIME + ($activityId == null ? 43 : $activityId.hashCode());
        final Object $activityPage = this.getActivityPage();
        result = result * PRIME + ($activityPage == null ? 43 : $activityPage.hashCode());
        final Object $rcmdType = this.getRcmdType();
        result = result * PRIME + ($rcmdType == null ? 43 : $rcmdType.hashCode());
        final Object $abTestId = this.getAbTestId();
        result = result * PRIME + ($abTestId == null ? 43 : $abTestId.hashCode());
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $appType = this.getAppType();
        result = result * PRIME + ($appType == null ? 43 : $appType.hashCode());
        final Object $slotId = this.getSlotId();
        result = result * PRIME + ($slotId == null ? 43 : $slotId.hashCode());
        final Object $slotSceneType = this.getSlotSceneType();
        result = result * PRIME + ($slotSceneType == null ? 43 : $slotSceneType.hashCode());
        final Object $areaCode = this.getAreaCode();
        result = result * PRIME + ($areaCode == null ? 43 : $areaCode.hashCode());
        final Object $ip = this.getIp();
        // String.hashCode depends on every character, so text that differs only in case or
        // whitespace usually hashes differently, matching the exact-text test in equals.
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
        result = result * PRIME + ($firstShowTime == null ? 43 : $firstShowTime.hashCode());
        final Object $appIndustryTagPid = this.getAppIndustryTagPid();
        result = result * PRIME + ($appIndustryTagPid == null ? 43 : $appIndustryTagPid.hashCode());
        final Object $appIndustryTagId = this.getAppIndustryTagId();
        result = result * PRIME + ($appIndustryTagId == null ? 43 : $appIndustryTagId.hashCode());
        final Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $resourceId = this.getResourceId();
        result = result * PRIME + ($resourceId == null ? 43 : $resourceId.hashCode());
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
        final Object $extAppTrade = this.getExtAppTrade();
        result = result * PRIME + ($extAppTrade == null ? 43 : $extAppTrade.hashCode());
        final Object $externalAdBlockId = this.getExternalAdBlockId();
        result = result * PRIME + ($externalAdBlockId == null ? 43 : $externalAdBlockId.hashCode());
        final Object $externalAdBlockTypeId = this.getExternalAdBlockTypeId();
        result = result * PRIME + ($externalAdBlockTypeId == null ? 43 : $externalAdBlockTypeId.hashCode());
        final Object $slotMaterialId = this.getSlotMaterialId();
        result = result * PRIME + ($slotMaterialId == null ? 43 : $slotMaterialId.hashCode());
        final Object $materialTag = this.getMaterialTag();
        result = result * PRIME + ($materialTag == null ? 43 : $materialTag.hashCode());
        final Object $dsm2A = this.getDsm2A();
        // dsm2A is folded in last, so by this point the result reflects all 40 fields in the same
        // order that equals checks them.
        result = result * PRIME + ($dsm2A == null ? 43 : $dsm2A.hashCode());
        // The result may be negative after overflow; hash-based collections accept any int value.
        return result;
    }

    /**
     * Builds one line of name=value pairs for every field, in declaration order, read through the
     * getters. String concatenation prints an unset field as "null", so an unset String and the
     * literal text "null" look the same in the output. The ip and ua values appear in full, so any
     * log that prints this object carries them.
     */
    @Override
    public String toString() {
        return "ContextFeatureDoV2(activityId=" + this.getActivityId() + ", activityPage=" + this.getActivityPage() + ", rcmdType=" + this.getRcmdType() + ", abTestId=" + this.getAbTestId() + ", appId=" + this.getAppId() + ", appType=" + this.getAppType() + ", slotId=" + this.getSlotId() + ", slotSceneType=" + this.getSlotSceneType() + ", areaCode=" + this.getAreaCode() + ", ip=" + this.getIp() + ", ipUsageType=" + this.getIpUsageType() + ", ua=" + this.getUa() + ", uaAppPackage=" + this.getUaAppPackage() + ", uaAppPackageTrade1=" + this.getUaAppPackageTrade1() + ", uaAppPackageTrade2=" + this.getUaAppPackageTrade2() + ", phoneOs=" + this.getPhoneOs() + ", osVersion=" + this.getOsVersion() + ", brandNameEn=" + this.getBrandNameEn() + ", phoneModelCode=" + this.getPhoneModelCode() + ", phonePriceLevel=" + this.getPhonePriceLevel() + ", operatorType=" + this.getOperatorType() + ", connectionType=" + this.getConnectionType() + ", firstShowTime=" + this.getFirstShowTime() + ", appIndustryTagPid=" + this.getAppIndustryTagPid() + ", appIndustryTagId=" + this.getAppIndustryTagId() + ", groupId=" + this.getGroupId() + ", resourceId=" + this.getResourceId() + ", openAccountId=" + this.getOpenAccountId() + ", extUnionSlotId=" + this.getExtUnionSlotId() + ", extAdvertGroupId=" + this.getExtAdvertGroupId() + ", extIdeaId=" + this.getExtIdeaId() + ", extMaterialTitle=" + this.getExtMaterialTitle() + ", extMaterialId=" + this.getExtMaterialId() + ", extMaterialType=" + this.getExtMaterialType() + ", extAppTrade=" + this.getExtAppTrade() + ", externalAdBlockId=" + this.getExternalAdBlockId() + ", externalAdBlockTypeId=" + this.getExternalAdBlockTypeId() + ", slotMaterialId=" + this.getSlotMaterialId() + ", materialTag=" + this.getMaterialTag() + ", dsm2A=" + this.getDsm2A() + ")";
    }

}
