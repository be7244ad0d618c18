/*
 * Holds one row of cost and conversion statistics that the name-list rule reads: the identifying
 * ids, the row's type, tag and grained selectors, its counts and the target cost per convert. The
 * fields are package-private, so the rule in the same package reads them directly instead of
 * through the accessors.
 */
package cn.com.talrevex.nezha.alg.common.model.feedback;

public class CostConvertInfo {
    String appId;
    String slotId;
    String activityId;
    String orientationId;
    String advertId;
    String type;
    String tag;
    Integer grained;
    /**
     * Cost is compared with the spend thresholds 1000 and 5000 and divided by convert in whole
     * numbers.
     */
    Long cost;
    /**
     * A zero convert selects the spend-only checks, which avoids dividing by zero.
     */
    Long convert;
    Long launchCnt;
    /**
     * Must be positive for any rule branch to apply, and it is the divisor of the ratio.
     */
    Float adCostConvert;

    /**
     * Leaves every field null, so setters must fill type, tag, grained and adCostConvert before
     * the rule reads them.
     */
    public CostConvertInfo() {
    }


    /**
     * Takes the values in field order, with no validation.
     */
    public CostConvertInfo(String appId, String slotId, String activityId, String orientationId, String advertId, String type, String tag, Integer grained,
            Long cost, Long convert, Long launchCnt, Float adCostConvert) {
        this.appId = appId;
        this.slotId = slotId;
        this.activityId = activityId;
        this.orientationId = orientationId;
        this.advertId = advertId;
        this.type = type;
        this.tag = tag;
        this.grained = grained;
        this.cost = cost;
        this.convert = convert;
        this.launchCnt = launchCnt;
        this.adCostConvert = adCostConvert;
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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getOrientationId() {
        return orientationId;
    }

    public void setOrientationId(String orientationId) {
        this.orientationId = orientationId;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getGrained() {
        return grained;
    }

    public void setGrained(Integer grained) {
        this.grained = grained;
    }

    public Long getCost() {
        return cost;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    public Long getConvert() {
        return convert;
    }

    public void setConvert(Long convert) {
        this.convert = convert;
    }

    public Long getLaunchCnt() {
        return launchCnt;
    }

    public void setLaunchCnt(Long launchCnt) {
        this.launchCnt = launchCnt;
    }

    public Float getAdCostConvert() {
        return adCostConvert;
    }

    public void setAdCostConvert(Float adCostConvert) {
        this.adCostConvert = adCostConvert;
    }
}
