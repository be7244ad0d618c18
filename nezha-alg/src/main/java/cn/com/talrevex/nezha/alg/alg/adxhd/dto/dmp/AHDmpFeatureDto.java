/*
 * Holds one device's DMP data: a device id plus six nested DTOs for labels, online features,
 * offline features over 7, 30 and 180 days, and app packages. Callers fill it through the setters
 * and read it through the getters. There is no constructor and no validation, so any field may
 * stay null. Equality, hashing and the string form all walk the same seven fields in the same
 * order and hand each nested DTO to its own equals, hashCode or toString.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto.dmp;

import java.io.Serializable;

/**
 * DMP features of a single device, grouped by source.
 */
public class AHDmpFeatureDto implements Serializable {
    /**
     * Fixed stream version for Java serialization. If fields are added and this value is kept,
     * older serialized instances still load, with the new fields left null. If the value is
     * changed, those older streams fail to deserialize.
     */
    private static final long serialVersionUID = -1329108589656667371L;

    /**
     * Compared first in equals, so records for different devices are told apart before any nested
     * DTO is compared.
     */
    private String deviceId;
    /**
     * Each nested DTO may be null. equals counts two nulls as equal, and hashCode adds 43 in place
     * of a null.
     */
    private AHTBDeviceLabelDiDto labelDto;
    private AHTBDeviceFeatureOnlineDiDto featureOnlineDto;
    private AHTBDeviceFeatureOffline7dDiDto featureOffline7dDto;
    private AHTBDeviceFeatureOffline30dDiDto featureOffline30dDto;
    private AHTBDeviceFeatureOffline180dDiDto featureOffline180dDto;
    private AHTBDmpAppPackageDiDto appPackageDto;

    public String getDeviceId() {
        return deviceId;
    }

    public AHTBDeviceLabelDiDto getLabelDto() {
        return labelDto;
    }

    public AHTBDeviceFeatureOnlineDiDto getFeatureOnlineDto() {
        return featureOnlineDto;
    }

    public AHTBDeviceFeatureOffline7dDiDto getFeatureOffline7dDto() {
        return featureOffline7dDto;
    }

    public AHTBDeviceFeatureOffline30dDiDto getFeatureOffline30dDto() {
        return featureOffline30dDto;
    }

    public AHTBDeviceFeatureOffline180dDiDto getFeatureOffline180dDto() {
        return featureOffline180dDto;
    }

    public AHTBDmpAppPackageDiDto getAppPackageDto() {
        return appPackageDto;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLabelDto(AHTBDeviceLabelDiDto labelDto) {
        this.labelDto = labelDto;
    }

    public void setFeatureOnlineDto(AHTBDeviceFeatureOnlineDiDto featureOnlineDto) {
        this.featureOnlineDto = featureOnlineDto;
    }

    public void setFeatureOffline7dDto(AHTBDeviceFeatureOffline7dDiDto featureOffline7dDto) {
        this.featureOffline7dDto = featureOffline7dDto;
    }

    public void setFeatureOffline30dDto(AHTBDeviceFeatureOffline30dDiDto featureOffline30dDto) {
        this.featureOffline30dDto = featureOffline30dDto;
    }

    public void setFeatureOffline180dDto(AHTBDeviceFeatureOffline180dDiDto featureOffline180dDto) {
        this.featureOffline180dDto = featureOffline180dDto;
    }

    public void setAppPackageDto(AHTBDmpAppPackageDiDto appPackageDto) {
        this.appPackageDto = appPackageDto;
    }

    /**
     * Returns true only when the other object passes canEqual and all seven fields match. Fields
     * are checked in declaration order, and the check stops at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AHDmpFeatureDto)) return false;
        final AHDmpFeatureDto other = (AHDmpFeatureDto) o;
        // Asking the other object's canEqual keeps equality symmetric. A subclass that overrides
        // canEqual to reject this class is then unequal to a plain instance in both directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$deviceId = this.getDeviceId();
        final Object other$deviceId = other.getDeviceId();
        // Two null ids match and one null id does not; otherwise String.equals decides by content.
        if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId)) return false;
        final Object this$labelDto = this.getLabelDto();
        final Object other$labelDto = other.getLabelDto();
        // Nested DTOs are compared with their own equals. For the three offline DTOs in this
        // package, that is a value comparison of every field.
        if (this$labelDto == null ? other$labelDto != null : !this$labelDto.equals(other$labelDto)) return false;
        final Object this$featureOnlineDto = this.getFeatureOnlineDto();
        final Object other$featureOnlineDto = other.getFeatureOnlineDto();
        if (this$featureOnlineDto == null ? other$featureOnlineDto != null : !this$featureOnlineDto.equals(other$featureOnlineDto))
            return false;
        final Object this$featureOffline7dDto = this.getFeatureOffline7dDto();
        final Object other$featureOffline7dDto = other.getFeatureOffline7dDto();
        if (this$featureOffline7dDto == null ? other$featureOffline7dDto != null : !this$featureOffline7dDto.equals(other$featureOffline7dDto))
            return false;
        final Object this$featureOffline30dDto = this.getFeatureOffline30dDto();
        final Object other$featureOffline30dDto = other.getFeatureOffline30dDto();
        if (this$featureOffline30dDto == null ? other$featureOffline30dDto != null : !this$featureOffline30dDto.equals(other$featureOffline30dDto))
            return false;
        final Object this$featureOffline180dDto = this.getFeatureOffline180dDto();
        final Object other$featureOffline180dDto = other.getFeatureOffline180dDto();
        if (this$featureOffline180dDto == null ? other$featureOffline180dDto != null : !this$featureOffline180dDto.equals(other$featureOffline180dDto))
            return false;
        final Object this$appPackageDto = this.getAppPackageDto();
        final Object other$appPackageDto = other.getAppPackageDto();
        if (this$appPackageDto == null ? other$appPackageDto != null : !this$appPackageDto.equals(other$appPackageDto))
            return false;
        return true;
    }

    /**
     * Subclasses that add state override this so that instances of the parent class are never
     * equal to them.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AHDmpFeatureDto;
    }

    /**
     * Combines the seven fields in the same order as equals, so equal objects get equal hashes.
     * Multiplication wraps silently in int. With every field null, the first step gives 1*59+43 =
     * 102 and the second gives 102*59+43 = 6061. Any setter call can change the result, so an
     * instance must not be modified while it is a key in a hashed collection.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $deviceId = this.getDeviceId();
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        final Object $labelDto = this.getLabelDto();
        result = result * PRIME + ($labelDto == null ? 43 : $labelDto.hashCode());
        final Object $featureOnlineDto = this.getFeatureOnlineDto();
        result = result * PRIME + ($featureOnlineDto == null ? 43 : $featureOnlineDto.hashCode());
        final Object $featureOffline7dDto = this.getFeatureOffline7dDto();
        result = result * PRIME + ($featureOffline7dDto == null ? 43 : $featureOffline7dDto.hashCode());
        final Object $featureOffline30dDto = this.getFeatureOffline30dDto();
        result = result * PRIME + ($featureOffline30dDto == null ? 43 : $featureOffline30dDto.hashCode());
        final Object $featureOffline180dDto = this.getFeatureOffline180dDto();
        result = result * PRIME + ($featureOffline180dDto == null ? 43 : $featureOffline180dDto.hashCode());
        final Object $appPackageDto = this.getAppPackageDto();
        result = result * PRIME + ($appPackageDto == null ? 43 : $appPackageDto.hashCode());
        return result;
    }

    /**
     * Prints every field, with nested DTOs through their own toString and null fields as the text
     * null. The output therefore grows with the size of the nested records.
     */
    public String toString() {
        return "AHDmpFeatureDto(deviceId=" + this.getDeviceId() + ", labelDto=" + this.getLabelDto() + ", featureOnlineDto=" + this.getFeatureOnlineDto() + ", featureOffline7dDto=" + this.getFeatureOffline7dDto() + ", featureOffline30dDto=" + this.getFeatureOffline30dDto() + ", featureOffline180dDto=" + this.getFeatureOffline180dDto() + ", appPackageDto=" + this.getAppPackageDto() + ")";
    }
}
