/*
 * Per-activity matching record for one slot and app: history measures (request, click, cost,
 * effect), an estimated conversion breakdown, type fields and derived scores such as per-PV click
 * and cost, form and non-form conversion, score, bias and per-UV values. Nothing is computed here;
 * callers fill the fields through setters and read them back, and toString renders every field as
 * one string.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

public class ActivityMatchInfo {

    //基础信息字段
    long activityId ;
    long slotId ;
    long appId ;
    double changeScore; //综合根据每条活动点击率预估cvr表单类和游戏类转化率
    /**
     * The history measures start as fresh ActivityVal objects, so their getters return non-null
     * until a setter replaces one, possibly with null.
     */
    ActivityVal hisRequest = new ActivityVal();
    ActivityVal hisClick = new ActivityVal();
    ActivityVal hisCost = new ActivityVal();
    ActivityVal hisEffect = new ActivityVal();
    /**
     * activityChangeVal has no initializer and stays null until setActivityChangeVal is called, so
     * readers must check it before dereferencing.
     */
    ActivityCvrInfo activityChangeVal ; //预估cvr
    int subType = 0;     //刮刮卡子分类
    long activityType; //活动类型  10-一屏多抽抽奖
    /**
     * isExcellent starts false explicitly; every double score below starts at 0.0, so an unset
     * score cannot be told apart from a computed zero.
     */
    boolean isExcellent = false;
    /**
     * The n-prefixed fields keep the lowercase n after get/set in their accessor names, such as
     * getnPvClick.
     */
    double nPvClick;
    double nPvCost;
    double nCvrForm;
    double nCvrNotForm;
    /**
     * nCvr sits beside the separate form and non-form values nCvrForm and nCvrNotForm; no code
     * here combines them.
     */
    double nCvr;
    double score;
    double cvrBias;
    double uvCost;
    double uvClick;
    double cvr;
    /**
     * ucRate starts at 0 and isSupport at false, the same defaults ActivityInfoData uses for these
     * two fields.
     */
    double ucRate = 0;
    boolean isSupport; //是否支持ucRate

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

    public double getChangeScore() {
        return changeScore;
    }

    public void setChangeScore(double changeScore) {
        this.changeScore = changeScore;
    }

    public ActivityVal getHisRequest() {
        return hisRequest;
    }

    /**
     * Setters store the reference passed in, so a shared ActivityVal is changed for every holder,
     * and passing null removes the non-null default.
     */
    public void setHisRequest(ActivityVal hisRequest) {
        this.hisRequest = hisRequest;
    }

    public ActivityVal getHisClick() {
        return hisClick;
    }

    public void setHisClick(ActivityVal hisClick) {
        this.hisClick = hisClick;
    }

    public ActivityVal getHisCost() {
        return hisCost;
    }

    public void setHisCost(ActivityVal hisCost) {
        this.hisCost = hisCost;
    }

    public ActivityCvrInfo getActivityChangeVal() {
        return activityChangeVal;
    }

    /**
     * A null argument is accepted and later prints as null in toString.
     */
    public void setActivityChangeVal(ActivityCvrInfo activityChangeVal) {
        this.activityChangeVal = activityChangeVal;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public long getActivityType() {
        return activityType;
    }

    public void setActivityType(long activityType) {
        this.activityType = activityType;
    }

    public boolean isExcellent() {
        return isExcellent;
    }

    /**
     * The excellent flag is exposed as isExcellent()/setExcellent(), which write the isExcellent
     * field.
     */
    public void setExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    public double getnPvClick() {
        return nPvClick;
    }

    public void setnPvClick(double nPvClick) {
        this.nPvClick = nPvClick;
    }

    public double getnPvCost() {
        return nPvCost;
    }

    public void setnPvCost(double nPvCost) {
        this.nPvCost = nPvCost;
    }

    public double getnCvrForm() {
        return nCvrForm;
    }

    public void setnCvrForm(double nCvrForm) {
        this.nCvrForm = nCvrForm;
    }

    public double getnCvrNotForm() {
        return nCvrNotForm;
    }

    public void setnCvrNotForm(double nCvrNotForm) {
        this.nCvrNotForm = nCvrNotForm;
    }

    public double getnCvr() {
        return nCvr;
    }

    public void setnCvr(double nCvr) {
        this.nCvr = nCvr;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getCvrBias() {
        return cvrBias;
    }

    public void setCvrBias(double cvrBias) {
        this.cvrBias = cvrBias;
    }

    public double getUvCost() {
        return uvCost;
    }

    public void setUvCost(double uvCost) {
        this.uvCost = uvCost;
    }

    public double getUvClick() {
        return uvClick;
    }

    public void setUvClick(double uvClick) {
        this.uvClick = uvClick;
    }

    public double getCvr() {
        return cvr;
    }

    public void setCvr(double cvr) {
        this.cvr = cvr;
    }

    public ActivityVal getHisEffect() {
        return hisEffect;
    }

    public void setHisEffect(ActivityVal hisEffect) {
        this.hisEffect = hisEffect;
    }

    public double getUcRate() {
        return ucRate;
    }

    public void setUcRate(double ucRate) {
        this.ucRate = ucRate;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public String toString() {
        // String concatenation calls toString on each ActivityVal and on activityChangeVal and
        // writes null for any that are unset; a new field must be added here too for the dump to
        // stay complete.
        return "ActivityMatchInfo{" +
                "activityId=" + activityId +
                ", slotId=" + slotId +
                ", appId=" + appId +
                ", changeScore=" + changeScore +
                ", hisRequest=" + hisRequest +
                ", hisClick=" + hisClick +
                ", hisCost=" + hisCost +
                ", hisEffect=" + hisEffect +
                ", activityChangeVal=" + activityChangeVal +
                ", subType=" + subType +
                ", activityType=" + activityType +
                ", isExcellent=" + isExcellent +
                ", nPvClick=" + nPvClick +
                ", nPvCost=" + nPvCost +
                ", nCvrForm=" + nCvrForm +
                ", nCvrNotForm=" + nCvrNotForm +
                ", nCvr=" + nCvr +
                ", score=" + score +
                ", cvrBias=" + cvrBias +
                ", uvCost=" + uvCost +
                ", uvClick=" + uvClick +
                ", cvr=" + cvr +
                ", ucRate=" + ucRate +
                ", isSupport=" + isSupport +
                '}';
    }
}
