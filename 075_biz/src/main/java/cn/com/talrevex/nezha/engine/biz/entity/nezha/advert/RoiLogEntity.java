/*
 * Plain mutable record of one ROI regulation entry. It links an advert, package, app, slot and
 * material to a regulation factor and to running spend and conversion totals, all through direct
 * getters and setters with no checks.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

/**
 * @desc: roi赋值表（控制流速，按照日均流速指定的）
 */
public class RoiLogEntity {

    /**
     * Every field starts null and no getter substitutes a default, unlike StatisticData, so
     * callers must null-check the boxed values before unboxing them.
     */
    private String id;
    private String advertId;
    private String packageId;
    /**
     * 调控系数
     */
    private Double factor;
    /**
     * 当前消耗
     */
    private Long feeSum;
    /**
     * 当前转化数
     */
    private Long cvrSum;
    private String appId;
    private String slotId;
    private String materialId;
    /**
     * 是否为托管系数调整
     */
    private Integer trusteeship;
    /**
     * 按照哪个目标调控
     */
    private Integer releaseTarget;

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

    /**
     * Unboxing this into a primitive double throws NullPointerException when no factor was set.
     */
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

    /**
     * Like trusteeship, this is an Integer code that the setter accepts without any range check.
     */
    public Integer getReleaseTarget() {
        return releaseTarget;
    }

    public void setReleaseTarget(Integer releaseTarget) {
        this.releaseTarget = releaseTarget;
    }
}
