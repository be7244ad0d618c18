/*
 * Holds one day's counters for an advert, orientation, app and slot, read through its
 * package-visible fields by BasePriceControl.getBasePriceRatio and used as the key of
 * BasePriceControl's result maps. Equality and hash use only advertId, orientId, appId and slotId,
 * so two infos with the same ids but different counters are the same key. Counters start at 0L, so
 * the zero checks before each division see 0 rather than null when a setter is never called.
 */
package cn.com.talrevex.nezha.alg.alg.basepricecontrol;

import java.util.Objects;

public class BasePriceInfo {

    /**
     * These four ids are the object's whole identity; changing one while the object is a map key
     * leaves it stored under its old hash, where lookups no longer find it.
     */
    Long advertId;
    Long orientId;
    Long appId;
    Long slotId;

    // 跑量类型
    Integer manageType;

    //定向当天跑量在不同出价区间的放出量
    Long orientCostToday = 0L;
    /**
     * Divisor for the three orientation level counts below; getBasePriceRatio also uses level
     * ratios only when this exceeds 200.
     */
    Long orientLaunchToday = 0L;
    /**
     * Launch counts per price level, each divided by orientLaunchToday; for example 60 of 300
     * launches gives 0.2.
     */
    Long orientLevel5PriceLaunchToday = 0L;
    Long orientLevel10PriceLaunchToday = 0L;
    Long orientLevel15PriceLaunchToday = 0L;
    /**
     * Divisor for orientCostToday in the cost per conversion; at 0 the raw cost is used instead.
     */
    Long orientConvertToday = 0L;

    //定向当天保底出价
    Long basePrice = 0L;
    Long orientBasePriceCostToday = 0L;

    //坑位当天跑量在不同出价区间的放出量
    Long slotCostToday = 0L;
    Long slotLaunchToday = 0L;
    Long slotLevel5PriceLaunchToday = 0L;
    Long slotLevel10PriceLaunchToday = 0L;
    Long slotLevel15PriceLaunchToday = 0L;

    //坑位当天保底出价
    Long slotBasePriceCostToday = 0L;

    // 定向-定位-坑位当天粒度跑量在不同出价区间的放出量
    Long orientSlotCostToday = 0L;
    /**
     * Divisor for the orientation-slot level counts; at 100 or more these ratios are blended 0.7
     * with 0.3 of the orientation ratios.
     */
    Long orientSlotLaunchToday = 0L;
    Long orientSlotLaunchG3day = 0L;
    Long orientSlotBasePriceCostToday = 0L;
    /**
     * Orientation-slot launch counts per price level; for example 45 of 150 launches gives 0.3.
     */
    Long orientSlotLevel5PriceLaunchToday = 0L;
    Long orientSlotLevel10PriceLaunchToday = 0L;
    Long orientSlotLevel15PriceLaunchToday = 0L;
    Long orientSlotConvertToday = 0L;

    //上一阶段平均出价
    Long afee = 0L;


    /**
     * Equal only to an object of exactly this class with the same four ids; Objects.equals makes
     * null ids match, so infos with no ids set are all equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BasePriceInfo that = (BasePriceInfo) o;
        return Objects.equals(advertId, that.advertId) &&
                Objects.equals(orientId, that.orientId) &&
                Objects.equals(appId, that.appId) &&
                Objects.equals(slotId, that.slotId);
    }

    /**
     * Hashes the same four ids that equals compares, keeping the two consistent for HashMap keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(advertId, orientId, appId, slotId);
    }

    public Long getAdvertId() {
        return advertId;
    }

    /**
     * Changes identity, so call it before the object is put into a result map, not after.
     */
    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Long getOrientId() {
        return orientId;
    }

    public void setOrientId(Long orientId) {
        this.orientId = orientId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public Integer getManageType() {
        return manageType;
    }

    /**
     * Only 2 and 3 make BasePriceControl update the give-up probabilities; the check unboxes this
     * value, so it needs one before the control runs.
     */
    public void setManageType(Integer manageType) {
        this.manageType = manageType;
    }

    public Long getOrientCostToday() {
        return orientCostToday;
    }

    public void setOrientCostToday(Long orientCostToday) {
        this.orientCostToday = orientCostToday;
    }

    public Long getOrientLaunchToday() {
        return orientLaunchToday;
    }

    /**
     * The > 0 and > 200 checks unbox this value, so it needs a number; the 0L default covers the
     * case where this is never called.
     */
    public void setOrientLaunchToday(Long orientLaunchToday) {
        this.orientLaunchToday = orientLaunchToday;
    }

    public Long getOrientLevel5PriceLaunchToday() {
        return orientLevel5PriceLaunchToday;
    }

    public void setOrientLevel5PriceLaunchToday(Long orientLevel5PriceLaunchToday) {
        this.orientLevel5PriceLaunchToday = orientLevel5PriceLaunchToday;
    }

    public Long getOrientLevel10PriceLaunchToday() {
        return orientLevel10PriceLaunchToday;
    }

    public void setOrientLevel10PriceLaunchToday(Long orientLevel10PriceLaunchToday) {
        this.orientLevel10PriceLaunchToday = orientLevel10PriceLaunchToday;
    }

    public Long getOrientLevel15PriceLaunchToday() {
        return orientLevel15PriceLaunchToday;
    }

    public void setOrientLevel15PriceLaunchToday(Long orientLevel15PriceLaunchToday) {
        this.orientLevel15PriceLaunchToday = orientLevel15PriceLaunchToday;
    }

    public Long getOrientConvertToday() {
        return orientConvertToday;
    }

    public void setOrientConvertToday(Long orientConvertToday) {
        this.orientConvertToday = orientConvertToday;
    }

    public Long getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Long basePrice) {
        this.basePrice = basePrice;
    }

    public Long getOrientBasePriceCostToday() {
        return orientBasePriceCostToday;
    }

    public void setOrientBasePriceCostToday(Long orientBasePriceCostToday) {
        this.orientBasePriceCostToday = orientBasePriceCostToday;
    }

    public Long getSlotCostToday() {
        return slotCostToday;
    }

    public void setSlotCostToday(Long slotCostToday) {
        this.slotCostToday = slotCostToday;
    }

    public Long getSlotLaunchToday() {
        return slotLaunchToday;
    }

    public void setSlotLaunchToday(Long slotLaunchToday) {
        this.slotLaunchToday = slotLaunchToday;
    }

    public Long getSlotLevel5PriceLaunchToday() {
        return slotLevel5PriceLaunchToday;
    }

    public void setSlotLevel5PriceLaunchToday(Long slotLevel5PriceLaunchToday) {
        this.slotLevel5PriceLaunchToday = slotLevel5PriceLaunchToday;
    }

    public Long getSlotLevel10PriceLaunchToday() {
        return slotLevel10PriceLaunchToday;
    }

    public void setSlotLevel10PriceLaunchToday(Long slotLevel10PriceLaunchToday) {
        this.slotLevel10PriceLaunchToday = slotLevel10PriceLaunchToday;
    }

    public Long getSlotLevel15PriceLaunchToday() {
        return slotLevel15PriceLaunchToday;
    }

    public void setSlotLevel15PriceLaunchToday(Long slotLevel15PriceLaunchToday) {
        this.slotLevel15PriceLaunchToday = slotLevel15PriceLaunchToday;
    }

    public Long getSlotBasePriceCostToday() {
        return slotBasePriceCostToday;
    }

    public void setSlotBasePriceCostToday(Long slotBasePriceCostToday) {
        this.slotBasePriceCostToday = slotBasePriceCostToday;
    }

    public Long getOrientSlotCostToday() {
        return orientSlotCostToday;
    }

    public void setOrientSlotCostToday(Long orientSlotCostToday) {
        this.orientSlotCostToday = orientSlotCostToday;
    }

    public Long getOrientSlotLaunchToday() {
        return orientSlotLaunchToday;
    }

    public void setOrientSlotLaunchToday(Long orientSlotLaunchToday) {
        this.orientSlotLaunchToday = orientSlotLaunchToday;
    }

    public Long getOrientSlotLaunchG3day() {
        return orientSlotLaunchG3day;
    }

    public void setOrientSlotLaunchG3day(Long orientSlotLaunchG3day) {
        this.orientSlotLaunchG3day = orientSlotLaunchG3day;
    }

    public Long getOrientSlotBasePriceCostToday() {
        return orientSlotBasePriceCostToday;
    }

    public void setOrientSlotBasePriceCostToday(Long orientSlotBasePriceCostToday) {
        this.orientSlotBasePriceCostToday = orientSlotBasePriceCostToday;
    }

    public Long getOrientSlotLevel5PriceLaunchToday() {
        return orientSlotLevel5PriceLaunchToday;
    }

    public void setOrientSlotLevel5PriceLaunchToday(Long orientSlotLevel5PriceLaunchToday) {
        this.orientSlotLevel5PriceLaunchToday = orientSlotLevel5PriceLaunchToday;
    }

    public Long getOrientSlotLevel10PriceLaunchToday() {
        return orientSlotLevel10PriceLaunchToday;
    }

    public void setOrientSlotLevel10PriceLaunchToday(Long orientSlotLevel10PriceLaunchToday) {
        this.orientSlotLevel10PriceLaunchToday = orientSlotLevel10PriceLaunchToday;
    }

    public Long getOrientSlotLevel15PriceLaunchToday() {
        return orientSlotLevel15PriceLaunchToday;
    }

    public void setOrientSlotLevel15PriceLaunchToday(Long orientSlotLevel15PriceLaunchToday) {
        this.orientSlotLevel15PriceLaunchToday = orientSlotLevel15PriceLaunchToday;
    }

    public Long getOrientSlotConvertToday() {
        return orientSlotConvertToday;
    }

    public void setOrientSlotConvertToday(Long orientSlotConvertToday) {
        this.orientSlotConvertToday = orientSlotConvertToday;
    }

    public Long getAfee() {
        return afee;
    }

    /**
     * Divides today's cost per conversion into the bias; 0 makes the bias 1.
     */
    public void setAfee(Long afee) {
        this.afee = afee;
    }
}
