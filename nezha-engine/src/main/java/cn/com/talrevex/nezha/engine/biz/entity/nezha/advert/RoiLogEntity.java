/*
 * Mutable bean of twelve fields, each with a plain getter and setter and no other logic, so every
 * value is whatever the last setter stored. Identifiers are Strings, while the numeric fields use
 * boxed types. Any unset field reads back as null, and a caller that unboxes it into a double,
 * long or int throws NullPointerException. There is no equals, hashCode or toString override, so
 * two instances compare by identity.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

public class RoiLogEntity {

    private String id;

    private String advertId;

    private String packageId;

    /**
     * Boxed Double that stays null until set; setFactor stores any value, with no range check.
     */
    private Double factor;

    /**
     * Long totals are stored as given; no summing, rounding or overflow handling happens in this
     * class.
     */
    private Long feeSum;

    private Long cvrSum;

    private String appId;

    private String slotId;

    private String materialId;

    private Integer trusteeship;

    private Integer releaseTarget;

    private String hitTagId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public Double getFactor() {
        return factor;
    }

    public void setFactor(Double factor) {
        this.factor = factor;
    }

    public Long getFeeSum() {
        return feeSum;
    }

    public void setFeeSum(Long feeSum) {
        this.feeSum = feeSum;
    }

    public Long getCvrSum() {
        return cvrSum;
    }

    public void setCvrSum(Long cvrSum) {
        this.cvrSum = cvrSum;
    }

    public String getHitTagId() {
        return hitTagId;
    }

    public void setHitTagId(String hitTagId) {
        this.hitTagId = hitTagId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public Integer getTrusteeship() {
        return trusteeship;
    }

    public void setTrusteeship(Integer trusteeship) {
        this.trusteeship = trusteeship;
    }

    public Integer getReleaseTarget() {
        return releaseTarget;
    }

    public void setReleaseTarget(Integer releaseTarget) {
        this.releaseTarget = releaseTarget;
    }

}
