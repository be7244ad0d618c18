/*
 * Holds one material's CTR and exposure figures at slot, app and global level plus a match score;
 * SlotMaterialSelect fills it while ranking and reads materailId and matchScore as package-private
 * fields, bypassing the accessors.
 */
package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

/**
 * Each CTR field is click divided by exposure, or 0 when exposure is not positive; exposures are
 * stored as doubles.
 */
public class MatchInfo {

    //id
    long materailId;
    //媒体
    long appId;
    //广告位
    long slotId;
    //广告位维度ctr
    double slotCtr;
    //广告位维度素材曝光数
    double slotExposure;
    //媒体下维度ctr
    double appCtr;
    //媒体下曝光数
    double appExposure;
    //全局ctr
    double globalCtr;
    //全局素材曝光数
    double globalExposure;
    //匹配分数
    double matchScore;

    public long getMaterailId() {
        return materailId;
    }

    public void setMaterailId(long materailId) {
        this.materailId = materailId;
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

    public double getSlotCtr() {
        return slotCtr;
    }

    public void setSlotCtr(double slotCtr) {
        this.slotCtr = slotCtr;
    }

    public double getSlotExposure() {
        return slotExposure;
    }

    public void setSlotExposure(double slotExposure) {
        this.slotExposure = slotExposure;
    }

    public double getAppCtr() {
        return appCtr;
    }

    public void setAppCtr(double appCtr) {
        this.appCtr = appCtr;
    }

    public double getAppExposure() {
        return appExposure;
    }

    public void setAppExposure(double appExposure) {
        this.appExposure = appExposure;
    }

    public double getGlobalCtr() {
        return globalCtr;
    }

    public void setGlobalCtr(double globalCtr) {
        this.globalCtr = globalCtr;
    }

    public double getGlobalExposure() {
        return globalExposure;
    }

    public void setGlobalExposure(double globalExposure) {
        this.globalExposure = globalExposure;
    }

    /**
     * The meaning depends on the queue holding the object: in the main candidate queue it is the
     * confidence-blended Wilson score, and in the per-dimension queues it is the raw app or slot
     * CTR; iComparator sorts descending on it.
     */
    public double getMatchScore() {
        return matchScore;
    }

    public void setMatchScore(double matchScore) {
        this.matchScore = matchScore;
    }
}
