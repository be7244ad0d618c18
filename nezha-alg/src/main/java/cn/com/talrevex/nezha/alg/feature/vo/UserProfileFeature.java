/*
 * Holds one user's demographic, preference and promotion-sensitivity features as strings. Lombok
 * generates the accessors, except the two getters defined here, which trim their values. Static
 * helpers turn raw device and time fields into a smaller set of values: the OS major version, the
 * first-show year, the phone OS name and a capped phone model code. Each helper returns null for
 * null or blank input.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一些变量特征，唯一化后的一些特征
 */
@Data
public class UserProfileFeature implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(UserProfileFeature.class);
    private static final long serialVersionUID = 6653753667287162448L;

    // 人群属性
    private String sex; // 性别
    private String marry; // 是否已婚
    private String consumeLevel; // 消费等级
    private String permanentProvince; // 户籍省份/直辖市
    private String permanentCity; // 户籍城市
    private String gender; // 性别
    private String age;
    private String marital;
    private String interestPreference;
    private String priceTag;
    private String effectPrefTag;
    private String riskTag;

    // 人群偏好
    private String appCatePref;
    private String recentAppCatePref;
    private String textCatePref;
    private String recentTextCatePref;
    private String keywordCatePref;
    private String recentKeywordCatePref;
    private String videoCatePref;
    private String recentVideoCatePref;
    private String videoChannelPref;
    private String recentVideoChannelPref;
    private String recentVideoKeywordPref; // 视频关键词偏好
    private String historyCateInterest;
    private String recentCateInterest;
    private String scoreCateInterest;
    private String trendCateInterest;
    private String seasonConsumPref;
    private String holidayConsumPref;

    // 促销相关偏好
    private String promotionSalesPref;
    private String promotionSalesLevelPref;
    private String discountSensitivity;
    private String giftSensitivity;
    private String jewelryWatch;
    private String apparel;
    private String household;
    private String sport;
    private String luggage;
    private String motherBaby;
    private String digital;
    private String cultural;
    private String cosmetology;
    private String catering;
    private String medicalHealth;
    private String entertainment;
    private String vehicleService;
    private String propertyIns;
    private String lifeIns;
    private String liabilityIns;
    private String creditIns;
    private String loanIns;

    public String getMarital() {
        if (StringUtils.isBlank(marital)) {
            return null;
        }
        // Keeps at most the first 6 characters: a 10-character value yields 6 and a 3-character
        // value comes back whole. A blank value reads as null, not as an empty string.
        return marital.substring(0, Math.min(marital.length(), 6));
    }

    public String getConsumeLevel() {
        if (StringUtils.isBlank(consumeLevel)) {
            return null;
        }
        // Same 6-character cap as getMarital, so "ABCDEFGH" reads as "ABCDEF".
        return consumeLevel.substring(0, Math.min(consumeLevel.length(), 6));
    }

    /**
     * 取主版本号
     */
    public static String formatOsVersion(String osVersion) {
        if (StringUtils.isBlank(osVersion)) {
            return null;
        }
        // The dot is escaped because split takes a regex. Only the part before the first dot is
        // kept and then upper-cased, so "10.3.1" gives "10" and "ios14.2" gives "IOS14". A leading
        // dot, as in ".5", gives an empty string.
        return osVersion.split("\\.")[0].toUpperCase();
    }

    /**
     * 只保留年
     */
    public static String formatFirstShowTime(Integer firstShowTime) {
        if (null == firstShowTime) {
            return null;
        }
        // Both bounds are inclusive, so 2019 gives "2019". Values outside the range, such as 1999
        // or 2031, collapse into the single bucket "-1".
        if (firstShowTime >= 2000 && firstShowTime <= 2030) {
            return firstShowTime.toString();
        } else {
            return "-1";
        }
    }

    /*
        统一返回 android ios
     */
    public static String formatPhoneOs(String phoneOs) {
        if (StringUtils.isBlank(phoneOs)) {
            return null;
        }
        // The match ignores case, so "Android" or "IOS" comes back in canonical lower case.
        if (phoneOs.equalsIgnoreCase("android")) {
            return "android";
        } else if (phoneOs.equalsIgnoreCase("ios")){
            return "ios";
        } else {
            // 不应该出现的数据，记录下warn
            logger.warn("UserProfileFeature formatPhoneOs warn: " + phoneOs);
            return null;
        }
    }

    public static String formatPhoneModelCode(String phoneModel) {
        // 判空
        if (StringUtils.isBlank(phoneModel)) {
            return null;
        }
        // Long model strings are cut to their first 100 characters, and shorter ones pass through
        // unchanged.
        return phoneModel.substring(0, Math.min(phoneModel.length(), 100));
    }
}
