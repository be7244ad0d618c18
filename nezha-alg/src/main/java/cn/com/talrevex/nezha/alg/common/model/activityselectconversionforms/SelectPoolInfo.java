/*
 * A mutable bean holding one activity's values for selection: reward, type, index, id,
 * changeScore, hrpm, arpm, grpm, request, subType, an excellent flag, scores and cvrBias. It
 * computes nothing itself. Each field keeps Java's default of 0, 0.0 or false until its setter
 * runs, and toString is the only method that reads all thirteen fields at once.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

public class SelectPoolInfo {
    private double reward;
    /**
     * The id and type are long, while index and subType are int, so callers passing ids from wider
     * sources need no cast here.
     */
    private long activityType;
    private int index;
    private long activityId;
    private double changeScore;
    private double hrpm;
    private double arpm;
    private double grpm;
    private double request;
    private int subType;
    private boolean excellent;
    private double scores;
    private double cvrBias;//校准偏差

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public long getActivityType() {
        return activityType;
    }

    public void setActivityType(long activityType) {
        this.activityType = activityType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public double getChangeScore() {
        return changeScore;
    }

    public void setChangeScore(double changeScore) {
        this.changeScore = changeScore;
    }

    public double getHrpm() {
        return hrpm;
    }

    public void setHrpm(double hrpm) {
        this.hrpm = hrpm;
    }

    public double getArpm() {
        return arpm;
    }

    public void setArpm(double arpm) {
        this.arpm = arpm;
    }

    public double getGrpm() {
        return grpm;
    }

    public void setGrpm(double grpm) {
        this.grpm = grpm;
    }

    public double getRequest() {
        return request;
    }

    public void setRequest(double request) {
        this.request = request;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see it as the property excellent.
     */
    public boolean isExcellent() {
        return excellent;
    }

    public void setExcellent(boolean excellent) {
        this.excellent = excellent;
    }

    public double getScores() {
        return scores;
    }

    public void setScores(double scores) {
        this.scores = scores;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public double getCvrBias() {
        return cvrBias;
    }

    public void setCvrBias(double cvrBias) {
        this.cvrBias = cvrBias;
    }

    /**
     * Lists every field in declaration order; a field added to the class appears in this text only
     * if it is also added here.
     */
    @Override
    public String toString() {
        return "SelectPoolInfo{" +
                "reward=" + reward +
                ", activityType=" + activityType +
                ", index=" + index +
                ", activityId=" + activityId +
                ", changeScore=" + changeScore +
                ", hrpm=" + hrpm +
                ", arpm=" + arpm +
                ", grpm=" + grpm +
                ", request=" + request +
                ", subType=" + subType +
                ", excellent=" + excellent +
                ", scores=" + scores +
                ", cvrBias=" + cvrBias +
                '}';
    }
}
