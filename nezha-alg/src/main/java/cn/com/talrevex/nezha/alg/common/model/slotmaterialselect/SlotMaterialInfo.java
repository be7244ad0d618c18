/*
 * Mutable data holder for one material in one slot and app, with a creation time and the same five
 * Val counters that MatchInfo carries, but without MatchInfo's score, ratio or flag fields; it has
 * only accessors and toString.
 */
package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

public class SlotMaterialInfo {
    /**
     * Fields have package access, so classes in this package can bypass the setters.
     */
    long materialId;
    int materialTag;
    int type;
    long appId;
    long slotId;
    /**
     * The explicit 0 matches Java's default for long, so an unset creation time reads as 0.
     */
    long createTime = 0;
    /**
     * The Val counters are not initialized and remain null until set.
     */
    Val exposureCnt;
    Val clickCnt;
    Val activityCnt;
    Val activityPartCnt;
    Val cost;

    /**
     * createTime is the only field here with no counterpart in MatchInfo.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public Val getExposureCnt() {
        return exposureCnt;
    }

    public void setExposureCnt(Val exposureCnt) {
        this.exposureCnt = exposureCnt;
    }

    public Val getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(Val clickCnt) {
        this.clickCnt = clickCnt;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public Val getActivityCnt() {
        return activityCnt;
    }

    public void setActivityCnt(Val activityCnt) {
        this.activityCnt = activityCnt;
    }

    public Val getActivityPartCnt() {
        return activityPartCnt;
    }

    public void setActivityPartCnt(Val activityPartCnt) {
        this.activityPartCnt = activityPartCnt;
    }

    public int getMaterialTag() {
        return materialTag;
    }

    public void setMaterialTag(int materialTag) {
        this.materialTag = materialTag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Val getCost() {
        return cost;
    }

    public void setCost(Val cost) {
        this.cost = cost;
    }

    @Override
    public String toString() {
        // Null counters print as null, and all other fields, createTime included, print as plain
        // values.
        return "SlotMaterialInfo{" +
                "materialId=" + materialId +
                ", materialTag=" + materialTag +
                ", type=" + type +
                ", appId=" + appId +
                ", slotId=" + slotId +
                ", createTime=" + createTime +
                ", exposureCnt=" + exposureCnt +
                ", clickCnt=" + clickCnt +
                ", activityCnt=" + activityCnt +
                ", activityPartCnt=" + activityPartCnt +
                ", cost=" + cost +
                '}';
    }
}
