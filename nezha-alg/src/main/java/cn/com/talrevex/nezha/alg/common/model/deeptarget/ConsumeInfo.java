/*
 * Carries one advert's spend figures into DeepTargetControl.getConsumeFactor, which reads consume
 * and lastConsume and writes the result back into consumeFactor. Every Long field starts at 0
 * except appConsume, which starts null, and consumeFactor starts at 1.0 until that method
 * overwrites it. The hand-written accessors take the place of Lombok's for these fields, while
 * @Data still supplies equals and hashCode.
 */
package cn.com.talrevex.nezha.alg.common.model.deeptarget;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ConsumeInfo {
    private Long advertId = 0L;
    private Long planId = 0L;

    private Long appId = 0L;

    /**
     * getConsumeFactor unboxes this into a double, so it must not be set to null.
     */
    private Long consume = 0L;

    /**
     * When this is 0, getConsumeFactor uses the spend weight in place of the ratio consume /
     * lastConsume; it must also stay non-null because it is unboxed there.
     */
    private Long lastConsume = 0L;

    private Long convert = 0L;

    private Long appConsume;

    private Long appConvert = 0L;

    private Double consumeFactor = 1.0D;

    public Long getAdvertId() {
        return advertId;
    }

    public Long getPlanId() {
        return planId;
    }

    public Long getAppId() {
        return appId;
    }

    public Long getConsume() {
        return consume;
    }

    public Long getLastConsume() {
        return lastConsume;
    }

    public Long getConvert() {
        return convert;
    }

    public Long getAppConsume() {
        return appConsume;
    }

    public Long getAppConvert() {
        return appConvert;
    }

    public Double getConsumeFactor() {
        return consumeFactor;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setConsume(Long consume) {
        this.consume = consume;
    }

    public void setLastConsume(Long lastConsume) {
        this.lastConsume = lastConsume;
    }

    public void setConvert(Long convert) {
        this.convert = convert;
    }

    public void setAppConsume(Long appConsume) {
        this.appConsume = appConsume;
    }

    public void setAppConvert(Long appConvert) {
        this.appConvert = appConvert;
    }

    public void setConsumeFactor(Double consumeFactor) {
        this.consumeFactor = consumeFactor;
    }
}
