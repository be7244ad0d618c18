/*
 * Holds a serializable set of user profile attributes as strings, with two getters that shorten
 * their fields and static helpers that turn device and timing values into short string features.
 * Lombok @Data generates accessors for the other fields and keeps the two getters written here;
 * the static helpers share no state and can be called in any order, and each returns null for null
 * or blank input.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class UserProfileFeature implements Serializable {
    private static final Logger logger = LoggerFactory.getLogger(UserProfileFeature.class);
    private static final long serialVersionUID = 6653753667287162448L;

    private String sex;
    private String marry;
    private String consumeLevel;
    private String permanentProvince;
    private String permanentCity;
    private String gender;
    private String age;
    private String marital;
    private String interestPreference;

    public String getMarital() {
        if (StringUtils.isBlank(this.marital)) {
            return null;
        } else {
            // Keeps at most the first six characters, so "abcdefgh" becomes "abcdef"; blank
            // values, including whitespace only, read as null.
            return this.marital.substring(0, Math.min(this.marital.length(), 6));
        }
    }

    public String getConsumeLevel() {
        if (StringUtils.isBlank(this.consumeLevel)) {
            return null;
        } else {
            // Same six-character cap and blank-to-null rule as getMarital.
            return this.consumeLevel.substring(0, Math.min(this.consumeLevel.length(), 6));
        }
    }

    public static String formatOsVersion(String osVersion) {
        if (StringUtils.isBlank(osVersion)) {
            return null;
        } else {
            // Only the part before the first dot is kept and uppercased, so "v14.2.1" becomes
            // "V14".
            String[] osVersionSplits = osVersion.split("\\.");
            return osVersionSplits[0].toUpperCase();
        }
    }

    public static String formatFirstShowTime(Integer firstShowTime) {
        if (firstShowTime == null) {
            return null;
        }

        // Years outside 2000 to 2030 inclusive map to "-1", so 1999 gives "-1" and 2030 gives
        // "2030".
        if (firstShowTime < 2000 || firstShowTime > 2030) {
            return "-1";
        } else {
            return firstShowTime.toString();
        }
    }

    public static String formatPhoneOs(String phoneOs) {
        if (StringUtils.isBlank(phoneOs)) {
            return null;
        } else if (phoneOs.equalsIgnoreCase("android")) {
            return "android";
        } else if (phoneOs.equalsIgnoreCase("ios")) {
            return "ios";
        } else {

            // Any value other than android or ios, compared ignoring case, is logged and returned
            // as null; matches come back lowercase, so "IOS" gives "ios".
            logger.warn("UserProfileFeature formatPhoneOs warn: " + phoneOs);
            return null;
        }
    }

    public static String formatPhoneModelCode(String phoneModel) {
        if (StringUtils.isBlank(phoneModel)) {
            return null;
        } else {
            // Caps model strings at 100 characters, and shorter strings are returned whole.
            return phoneModel.substring(0, Math.min(phoneModel.length(), 100));
        }
    }

}
