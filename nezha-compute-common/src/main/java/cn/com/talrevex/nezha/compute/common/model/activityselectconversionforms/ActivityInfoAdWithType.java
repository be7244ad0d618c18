/*
 * Groups a list of AdvertWithType entries under one activity, slot and app id.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

import java.util.List;

public class ActivityInfoAdWithType {
    long activityId;
    long slotId;
    long appId;
    /**
     * Null until set; the setter and getter pass the same list reference, so later edits to the
     * caller's list show up here.
     */
    List<AdvertWithType> AdvertsWithType;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public List<AdvertWithType> getAdvertsWithType() {
        return AdvertsWithType;
    }

    public void setAdvertsWithType(List<AdvertWithType> AdvertsWithType) {
        this.AdvertsWithType = AdvertsWithType;
    }
}
