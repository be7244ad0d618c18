/*
 * Stores raw device attributes and normalises several of them on each read. The OS version is cut
 * to its first dot-separated part, the model code is capped at 100 characters, and the brand is
 * lower-cased. The first-show year is range-checked into a string, and the OS name is reduced to
 * android or ios. equals, hashCode and toString go through these getters, so they see the
 * normalised values, and devices with different raw input can be equal.
 */
package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Device {
    /**
     * Used only by getPhoneOs, which warns on unrecognised OS names.
     */
    private static final Logger logger = LoggerFactory.getLogger(Device.class);

    private String connectionType;
    private String operatorType;
    private String osVersion;
    private String phoneModelCode;
    private String brandNameEn;
    private String phonePriceLevel;
    /**
     * Held as an Integer but returned by getFirstShowTime as a String, so the setter and getter
     * types differ.
     */
    private Integer firstShowTime;
    private String phoneOs;
    private Long cityId;

    /**
     * Blank input, meaning null, empty or whitespace only, yields null. Otherwise the text before
     * the first dot is upper-cased, so "12.4.1" gives "12" and "11" with no dot comes back whole.
     */
    public String getOsVersion() {
        if (StringUtils.isBlank(osVersion)) {
            return null;
        }
        return osVersion.split("\\.")[0].toUpperCase();
    }

    /**
     * Blank input yields null. A 150-character code returns only its first 100 characters, while a
     * 20-character code is returned as is.
     */
    public String getPhoneModelCode() {
        if (StringUtils.isBlank(phoneModelCode)) {
            return null;
        }
        return phoneModelCode.substring(0, Math.min(phoneModelCode.length(), 100));
    }

    public String getBrandNameEn() {
        // Only null maps to null here; an empty or blank brand is lower-cased and returned, unlike
        // the blank checks in the other getters.
        return brandNameEn != null ? brandNameEn.toLowerCase() : null;
    }

    public String getPhonePriceLevel() {
        return phonePriceLevel;
    }

    /**
     * Returns null when unset and the year as text when it lies in 2000 to 2030 inclusive.
     * Anything else gives "-1", so 2019 gives "2019" while 2031 and 0 both give "-1".
     */
    public String getFirstShowTime() {
        if (firstShowTime == null) {
            return null;
        }

        if (firstShowTime >= 2000 && firstShowTime <= 2030) {
            return firstShowTime.toString();
        }
        return "-1";
    }

    /**
     * Blank input yields null, and matching ignores case, so "Android" and "IOS" come back
     * lower-cased. Any other name returns null too, which callers cannot tell apart from an unset
     * value.
     */
    public String getPhoneOs() {
        if (StringUtils.isBlank(phoneOs)) {
            return null;
        }

        if (phoneOs.equalsIgnoreCase("android")) {
            return "android";
        } else if (phoneOs.equalsIgnoreCase("ios")) {
            return "ios";
        } else {
            // equals, hashCode and toString all call this getter, so comparing, hashing or
            // printing a device with an unknown OS name logs this warning each time.
            logger.warn("UserProfileFeature formatPhoneOs warn: " + phoneOs);
            return null;
        }
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneModelCode(String phoneModelCode) {
        this.phoneModelCode = phoneModelCode;
    }

    public void setBrandNameEn(String brandNameEn) {
        this.brandNameEn = brandNameEn;
    }

    public void setPhonePriceLevel(String phonePriceLevel) {
        this.phonePriceLevel = phonePriceLevel;
    }

    public void setFirstShowTime(Integer firstShowTime) {
        this.firstShowTime = firstShowTime;
    }

    public void setPhoneOs(String phoneOs) {
        this.phoneOs = phoneOs;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    /**
     * Compares the nine getter results, not the raw fields. So devices with osVersion "10.1" and
     * "10.2", or brands "Apple" and "apple", are equal as long as everything else matches.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Device)) return false;
        final Device other = (Device) o;
        if (!other.canEqual(this)) return false;
        final Object this$connectionType = this.getConnectionType();
        final Object other$connectionType = other.getConnectionType();
        if (this$connectionType == null ? other$connectionType != null : !this$connectionType.equals(other$connectionType))
            return false;
        final Object this$operatorType = this.getOperatorType();
        final Object other$operatorType = other.getOperatorType();
        if (this$operatorType == null ? other$operatorType != null : !this$operatorType.equals(other$operatorType))
            return false;
        final Object this$osVersion = this.getOsVersion();
        final Object other$osVersion = other.getOsVersion();
        if (this$osVersion == null ? other$osVersion != null : !this$osVersion.equals(other$osVersion))
            return false;
        final Object this$phoneModelCode = this.getPhoneModelCode();
        final Object other$phoneModelCode = other.getPhoneModelCode();
        if (this$phoneModelCode == null ? other$phoneModelCode != null : !this$phoneModelCode.equals(other$phoneModelCode))
            return false;
        final Object this$brandNameEn = this.getBrandNameEn();
        final Object other$brandNameEn = other.getBrandNameEn();
        if (this$brandNameEn == null ? other$brandNameEn != null : !this$brandNameEn.equals(other$brandNameEn))
            return false;
        final Object this$phonePriceLevel = this.getPhonePriceLevel();
        final Object other$phonePriceLevel = other.getPhonePriceLevel();
        if (this$phonePriceLevel == null ? other$phonePriceLevel != null : !this$phonePriceLevel.equals(other$phonePriceLevel))
            return false;
        final Object this$firstShowTime = this.getFirstShowTime();
        final Object other$firstShowTime = other.getFirstShowTime();
        if (this$firstShowTime == null ? other$firstShowTime != null : !this$firstShowTime.equals(other$firstShowTime))
            return false;
        final Object this$phoneOs = this.getPhoneOs();
        final Object other$phoneOs = other.getPhoneOs();
        if (this$phoneOs == null ? other$phoneOs != null : !this$phoneOs.equals(other$phoneOs))
            return false;
        final Object this$cityId = this.getCityId();
        final Object other$cityId = other.getCityId();
        if (this$cityId == null ? other$cityId != null : !this$cityId.equals(other$cityId))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Device;
    }

    /**
     * Hashes the same normalised values that equals compares, which keeps equal devices on the
     * same hash. Each step is result * 59 plus the value's hash, or 43 for null.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $connectionType = this.getConnectionType();
        result = result * PRIME + ($connectionType == null ? 43 : $connectionType.hashCode());
        final Object $operatorType = this.getOperatorType();
        result = result * PRIME + ($operatorType == null ? 43 : $operatorType.hashCode());
        final Object $osVersion = this.getOsVersion();
        result = result * PRIME + ($osVersion == null ? 43 : $osVersion.hashCode());
        final Object $phoneModelCode = this.getPhoneModelCode();
        result = result * PRIME + ($phoneModelCode == null ? 43 : $phoneModelCode.hashCode());
        final Object $brandNameEn = this.getBrandNameEn();
        result = result * PRIME + ($brandNameEn == null ? 43 : $brandNameEn.hashCode());
        final Object $phonePriceLevel = this.getPhonePriceLevel();
        result = result * PRIME + ($phonePriceLevel == null ? 43 : $phonePriceLevel.hashCode());
        final Object $firstShowTime = this.getFirstShowTime();
        result = result * PRIME + ($firstShowTime == null ? 43 : $firstShowTime.hashCode());
        final Object $phoneOs = this.getPhoneOs();
        result = result * PRIME + ($phoneOs == null ? 43 : $phoneOs.hashCode());
        final Object $cityId = this.getCityId();
        result = result * PRIME + ($cityId == null ? 43 : $cityId.hashCode());
        return result;
    }

    /**
     * Shows the normalised values, so a device set with osVersion "12.4.1" prints osVersion=12.
     */
    @Override
    public String toString() {
        return "Device(connectionType=" + this.getConnectionType() + ", operatorType=" + this.getOperatorType() + ", osVersion=" + this.getOsVersion() + ", phoneModelCode=" + this.getPhoneModelCode() + ", brandNameEn=" + this.getBrandNameEn() + ", phonePriceLevel=" + this.getPhonePriceLevel() + ", firstShowTime=" + this.getFirstShowTime() + ", phoneOs=" + this.getPhoneOs() + ", cityId=" + this.getCityId() + ")";
    }
}
