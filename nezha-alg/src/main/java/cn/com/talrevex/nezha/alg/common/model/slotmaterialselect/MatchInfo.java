/*
 * Mutable data holder that ties a material to an app and a slot, carries its counters as Val
 * objects, and stores derived scores and a normalization flag; it has no logic beyond accessors
 * and toString.
 */
package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

public class MatchInfo {
    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * without going through the setters.
     */
    long materialId;
    int materialTag;
    int type;
    long appId;
    long slotId;
    /**
     * None of the five Val counters is initialized here, so each stays null until its setter or a
     * same-package class assigns it.
     */
    Val exposureCnt;
    Val clickCnt;
    Val activityCnt;
    Val activityPartCnt;
    Val cost;
    /**
     * matchScore, diffTime, nCtr and nPartRate default to zero, and isNorm defaults to false,
     * until they are set.
     */
    double matchScore;
    long diffTime;
    double nCtr;
    double nPartRate;
    boolean isNorm;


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

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public double getMatchScore() {
        return matchScore;
    }

    public void setMatchScore(double matchScore) {
        this.matchScore = matchScore;
    }

    public long getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(long diffTime) {
        this.diffTime = diffTime;
    }


    /**
     * The accessor names keep the field's lowercase n, as in getnCtr and setnPartRate, so callers
     * must use that exact spelling.
     */
    public double getnCtr() {
        return nCtr;
    }

    public void setnCtr(double nCtr) {
        this.nCtr = nCtr;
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

    public double getnPartRate() {
        return nPartRate;
    }

    public void setnPartRate(double nPartRate) {
        this.nPartRate = nPartRate;
    }

    /**
     * The boolean accessors are named isNorm and setNorm, while the field they read and write is
     * itself named isNorm.
     */
    public boolean isNorm() {
        return isNorm;
    }


    public void setNorm(boolean norm) {
        isNorm = norm;
    }

    public Val getCost() {
        return cost;
    }

    public void setCost(Val cost) {
        this.cost = cost;
    }

    @Override
    public String toString() {
        // Null counters print as null, and non-null counters appear through their own toString.
        return "MatchInfo{" +
                "materialId=" + materialId +
                ", materialTag=" + materialTag +
                ", type=" + type +
                ", appId=" + appId +
                ", slotId=" + slotId +
                ", exposureCnt=" + exposureCnt +
                ", clickCnt=" + clickCnt +
                ", activityCnt=" + activityCnt +
                ", activityPartCnt=" + activityPartCnt +
                ", cost=" + cost +
                ", matchScore=" + matchScore +
                ", diffTime=" + diffTime +
                ", nCtr=" + nCtr +
                ", nPartRate=" + nPartRate +
                ", isNorm=" + isNorm +
                '}';
    }
}
